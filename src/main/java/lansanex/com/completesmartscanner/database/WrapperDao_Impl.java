/*
 * Reads and writes the Wrapper table through a Room database, and can join each Wrapper with its
 * Picture rows. The constructor builds one insertion adapter, one deletion adapter and two
 * reusable update statements, all tied to the same RoomDatabase. Each write runs in its own
 * transaction, which is committed only if setTransactionSuccessful is reached before
 * endTransaction. getAllWrappers and getFolderWithImage return LiveData that is recomputed
 * whenever the invalidation tracker reports a change to the tables they watch. The three
 * single-row lookups run their query immediately and return null when no row matches.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WrapperDao_Impl implements WrapperDao {
  /**
   * This database is shared by every adapter and statement below, so all writes go through its
   * transaction methods.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfWrapper;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWrapper;
  /**
   * A pooled statement: each use must acquire it and later release it, so the same compiled SQL
   * can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWrapper;
  private final SharedSQLiteStatement __preparedStmtOfUpdateWrapperName;

  public WrapperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWrapper = new EntityInsertionAdapter<Wrapper>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a Wrapper with id 0 is inserted without an
        // explicit key. OR REPLACE makes a row that conflicts on a constraint be replaced rather
        // than rejected.
        return "INSERT OR REPLACE INTO `Wrapper`(`id`,`name`,`displayName`,`pages`,`size`,`created`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wrapper value) {
        // Placeholders 1 to 6 follow the column order in the INSERT. A null name or displayName is
        // bound as SQL NULL, because bindString is never passed null.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        stmt.bindLong(4, value.getPages());
        stmt.bindLong(5, value.getSize());
        stmt.bindLong(6, value.getCreated());
      }
    };
    this.__deletionAdapterOfWrapper = new EntityDeletionOrUpdateAdapter<Wrapper>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed Wrapper play no part in
        // the delete.
        return "DELETE FROM `Wrapper` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wrapper value) {
        // If no row has this id, nothing is deleted and no error is raised.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateWrapper = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here (pages, size, id) must match the bind indexes 1, 2 and 3 used
        // in updateWrapper.
        final String _query = "Update Wrapper Set pages = ?, size = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWrapperName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update Wrapper set name = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Wrapper wrapper) {
    __db.beginTransaction();
    try {
      // The returned value is the row id that the insert reports. This method does not write the
      // new id back into the passed Wrapper.
      long _result = __insertionAdapterOfWrapper.insertAndReturnId(wrapper);
      // Without this call, endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWrapper(Wrapper wrapper) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWrapper.handle(wrapper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWrapper(int pages, int size, int id) {
    // The statement is acquired before the transaction begins and released in the finally block
    // after endTransaction, so it returns to the pool even if binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWrapper.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // For example, updateWrapper(3, 2048, 7) sets pages to 3 and size to 2048 on the row with id
      // 7. If no row has id 7, zero rows change and no error is raised.
      _stmt.bindLong(_argIndex, pages);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, size);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWrapper.release(_stmt);
    }
  }

  @Override
  public void updateWrapperName(String name, int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWrapperName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null name is stored as SQL NULL instead of being passed to bindString.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWrapperName.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Wrapper>> getAllWrappers() {
    final String _sql = "Select * from Wrapper ORDER BY id ASC";
    // The query has no arguments, hence 0. This statement object is kept for the whole life of the
    // returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the first evaluation and again after each invalidate call. Its result is the
    // value delivered to observers.
    return new ComputableLiveData<List<Wrapper>>() {
      private Observer _observer;

      @Override
      protected List<Wrapper> compute() {
        // The observer is created and registered only once, on the first compute. The tracker
        // holds it weakly, so this field keeps it alive for as long as the LiveData object exists.
        if (_observer == null) {
          _observer = new Observer("Wrapper") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the Wrapper table marks the data stale and triggers a new compute.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
          final int _cursorIndexOfPages = _cursor.getColumnIndexOrThrow("pages");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          // The list is pre-sized to the row count. An empty table yields an empty list, not null.
          final List<Wrapper> _result = new ArrayList<Wrapper>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Wrapper _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final int _tmpPages;
            _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            // The constructor does not take id, so it is set on the object afterwards.
            _item = new Wrapper(_tmpName,_tmpDisplayName,_tmpPages,_tmpSize,_tmpCreated);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this object is finalized, because every recompute
        // reuses it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<WrapperPicture>> getFolderWithImage() {
    // Because of the LEFT JOIN, a Wrapper with no pictures still appears, with its Picture columns
    // NULL. GROUP BY name yields one row per distinct name, and the query does not say which
    // Picture row stands for each group.
    final String _sql = "Select Picture.*, Wrapper.* from Wrapper LEFT JOIN Picture ON Wrapper.id = Picture.wrapperId Group by Wrapper.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<WrapperPicture>>() {
      private Observer _observer;

      @Override
      protected List<WrapperPicture> compute() {
        if (_observer == null) {
          // The result depends on both tables, so a change to either one triggers a recompute.
          _observer = new Observer("Wrapper","Picture") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Both tables have columns named id and created, and a lookup by name always returns the
          // same index. So the pairs of lookups for id and for created each point to one column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfWrapperId = _cursor.getColumnIndexOrThrow("wrapperId");
          final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
          final int _cursorIndexOfOriginal = _cursor.getColumnIndexOrThrow("original");
          final int _cursorIndexOfFilesize = _cursor.getColumnIndexOrThrow("filesize");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          // This lookup has the same name as the one above, so it gives the same index. The later
          // setId and setCreated calls write the same values a second time.
          final int _cursorIndexOfId1 = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPages = _cursor.getColumnIndexOrThrow("pages");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final int _cursorIndexOfCreated1 = _cursor.getColumnIndexOrThrow("created");
          final List<WrapperPicture> _result = new ArrayList<WrapperPicture>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WrapperPicture _item;
            // Each row fills one WrapperPicture through setters. Picture and Wrapper fields end up
            // in the same object.
            _item = new WrapperPicture();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpWrapperId;
            _tmpWrapperId = _cursor.getInt(_cursorIndexOfWrapperId);
            _item.setWrapperId(_tmpWrapperId);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            _item.setFilename(_tmpFilename);
            final String _tmpOriginal;
            _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
            _item.setOriginal(_tmpOriginal);
            final int _tmpFilesize;
            _tmpFilesize = _cursor.getInt(_cursorIndexOfFilesize);
            _item.setFilesize(_tmpFilesize);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final int _tmpId1;
            _tmpId1 = _cursor.getInt(_cursorIndexOfId1);
            _item.setId(_tmpId1);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpPages;
            _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            _item.setPages(_tmpPages);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpCreated1;
            _tmpCreated1 = _cursor.getLong(_cursorIndexOfCreated1);
            _item.setCreated(_tmpCreated1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Wrapper getLastWrappers() {
    // Ordering by id descending with LIMIT 1 picks the row with the highest id.
    final String _sql = "Select * from Wrapper ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfPages = _cursor.getColumnIndexOrThrow("pages");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final Wrapper _result;
      // On an empty table moveToFirst returns false, so the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final int _tmpPages;
        _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result = new Wrapper(_tmpName,_tmpDisplayName,_tmpPages,_tmpSize,_tmpCreated);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query is used only once, so the statement is released right after the cursor is
      // closed. The LiveData queries instead wait for finalize.
      _statement.release();
    }
  }

  @Override
  public Wrapper getWrapperContentById(int id) {
    // id is matched exactly, and LIMIT 1 means at most one row is mapped.
    final String _sql = "Select * from Wrapper where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The lookup runs synchronously on the caller's thread; nothing here moves it to another
    // thread.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfPages = _cursor.getColumnIndexOrThrow("pages");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final Wrapper _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final int _tmpPages;
        _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result = new Wrapper(_tmpName,_tmpDisplayName,_tmpPages,_tmpSize,_tmpCreated);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Wrapper getWrapperByName(String folderName) {
    // In SQL, name = NULL is never true. So a null folderName binds NULL below and the method
    // always returns null.
    final String _sql = "Select * from Wrapper where name = ? Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfPages = _cursor.getColumnIndexOrThrow("pages");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final Wrapper _result;
      // If several rows share the name, the query has no ORDER BY, so which one is returned is not
      // fixed.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final int _tmpPages;
        _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result = new Wrapper(_tmpName,_tmpDisplayName,_tmpPages,_tmpSize,_tmpCreated);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the statement is released, and both steps run even if reading
      // a column throws.
      _statement.release();
    }
  }
}
