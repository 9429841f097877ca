/*
 * Carries out PictureDao's SQL on the Picture table through a RoomDatabase. The insert binds a
 * Picture through an adapter and returns the new id. The path update, filename update and delete
 * each acquire a shared statement, bind it, run it in their own transaction and release it.
 * getPictureById reads one row at once and returns null when none matches. getPicturesInCategory
 * returns LiveData that reruns its query on any change to the Picture table. Both readers turn the
 * created column back into a Date through Converters and keep NULL as null.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class PictureDao_Impl implements PictureDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfPicture;
  /**
   * There is one shared statement per update or delete query. Each method acquires its statement
   * and releases it in finally, so the compiled statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePicturePath;
  private final SharedSQLiteStatement __preparedStmtOfUpdateFilename;
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PictureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPicture = new EntityInsertionAdapter<Picture>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so a new Picture gets a fresh rowid; an existing id makes the
        // insert fail.
        return "INSERT OR ABORT INTO `Picture`(`id`,`wrapperId`,`filename`,`original`,`filesize`,`created`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Picture value) {
        // Bind positions 1 to 6 follow the column list in createQuery, so a change to one needs
        // the same change in the other.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWrapperId());
        // Null strings are stored as SQL NULL through bindNull.
        if (value.getFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilename());
        }
        if (value.getOriginalImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginalImagePath());
        }
        stmt.bindLong(5, value.getFileSize());
        // The Date goes through Converters; a null date is stored as SQL NULL.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    this.__preparedStmtOfUpdatePicturePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update Picture Set original = ? where wrapperId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update Picture Set filename = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Picture where id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Picture picture) {
    __db.beginTransaction();
    try {
      // Returns the id SQLite assigned. The passed Picture is not updated, so callers must take
      // its id from this value. A duplicate nonzero id makes the insert throw instead.
      long _result = __insertionAdapterOfPicture.insertAndReturnId(picture);
      // Reached only when the insert did not throw. Otherwise endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePicturePath(String path, int wrapperId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePicturePath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null path is written as NULL for every picture of the folder.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _argIndex = 2;
      // Every row with this wrapperId changes. A folder of 5 pages has 5 rows rewritten, and a
      // folder with no pages changes nothing.
      _stmt.bindLong(_argIndex, wrapperId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePicturePath.release(_stmt);
    }
  }

  @Override
  public void updateFilename(String filename, int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFilename.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (filename == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, filename);
      }
      _argIndex = 2;
      // Only the row with this id changes. An unknown id changes nothing and raises no error.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFilename.release(_stmt);
    }
  }

  @Override
  public void updateFilenameById(String filename, int id) {
    // Same statement as updateFilename.
    updateFilename(filename, id);
  }

  @Override
  public void delete(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The affected-row count from executeUpdateDelete is discarded, so a call with an unknown id
      // gives no sign that nothing was deleted.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Picture getPictureById(int id) {
    // The lookup is by primary key, so at most one row can match.
    final String _sql = "Select * from Picture where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWrapperId = _cursor.getColumnIndexOrThrow("wrapperId");
      final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
      final int _cursorIndexOfOriginalImagePath = _cursor.getColumnIndexOrThrow("original");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("filesize");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final Picture _result;
      if(_cursor.moveToFirst()) {
        final int _tmpWrapperId;
        _tmpWrapperId = _cursor.getInt(_cursorIndexOfWrapperId);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        final String _tmpOriginalImagePath;
        _tmpOriginalImagePath = _cursor.getString(_cursorIndexOfOriginalImagePath);
        final int _tmpFileSize;
        _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
        final Date _tmpCreated;
        final Long _tmp;
        // getLong cannot return null, so a NULL created value is checked first and kept as null
        // instead of being turned into a Date.
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmpCreated = Converters.fromTimestamp(_tmp);
        // The id is not a constructor argument, so it is set after the object is built.
        _result = new Picture(_tmpWrapperId,_tmpFilename,_tmpOriginalImagePath,_tmpFileSize,_tmpCreated);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away because this statement serves one call only, unlike the LiveData query
      // below.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Picture>> getPicturesInCategory(int wrapperId) {
    final String _sql = "Select * from Picture where wrapperId = ?";
    // Bound once. The same statement is reused on each recompute and released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, wrapperId);
    return new ComputableLiveData<List<Picture>>() {
      private Observer _observer;

      @Override
      protected List<Picture> compute() {
        if (_observer == null) {
          // Observes the whole Picture table, so a change to any folder's pictures reruns this
          // query too.
          _observer = new Observer("Picture") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Added only on the first compute, and held weakly. The _observer field keeps it alive
          // while this LiveData object lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfWrapperId = _cursor.getColumnIndexOrThrow("wrapperId");
          final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
          final int _cursorIndexOfOriginalImagePath = _cursor.getColumnIndexOrThrow("original");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("filesize");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          // Sized to the row count. No rows give an empty list, never null.
          final List<Picture> _result = new ArrayList<Picture>(_cursor.getCount());
          // With no ORDER BY, rows arrive in whatever order SQLite returns them.
          while(_cursor.moveToNext()) {
            final Picture _item;
            final int _tmpWrapperId;
            _tmpWrapperId = _cursor.getInt(_cursorIndexOfWrapperId);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            final String _tmpOriginalImagePath;
            _tmpOriginalImagePath = _cursor.getString(_cursorIndexOfOriginalImagePath);
            final int _tmpFileSize;
            _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
            final Date _tmpCreated;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = Converters.fromTimestamp(_tmp);
            _item = new Picture(_tmpWrapperId,_tmpFilename,_tmpOriginalImagePath,_tmpFileSize,_tmpCreated);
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

      // Runs only when this object is garbage collected. Until then, compute may run again and
      // needs the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
