/*
 * Runs the Note table's SQL for NoteDao against a RoomDatabase. Inserts and deletes go through
 * entity adapters, and the text update goes through a shared prepared statement. Each write runs
 * in its own transaction, which commits only once setTransactionSuccessful is reached, so an
 * exception rolls it back. Both lookups by picture read the first matching row and return null
 * when there is none. getNoteById also reruns its query whenever the Note table changes.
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

import java.util.Set;

public class NoteDao_Impl implements NoteDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfNote;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNote;
  /**
   * A reused compiled statement. updateNote acquires it and releases it in its finally block, so
   * it is freed even when the update throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNote;

  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so a new Note gets a fresh rowid; a nonzero id replaces that row.
        return "INSERT OR REPLACE INTO `Note`(`id`,`pictureId`,`notes`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPictureId());
        // A null note is stored as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.getNotes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotes());
        }
      }
    };
    this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed Note do not matter. An id with
        // no row deletes nothing.
        return "DELETE FROM `Note` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update Note Set notes = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNote(Note note) {
    __db.beginTransaction();
    try {
      // The new id is not written back, so the passed Note keeps its old id (0 for a new note).
      __insertionAdapterOfNote.insert(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNote(Note note) {
    __db.beginTransaction();
    try {
      // If handle throws, the transaction is never marked successful and endTransaction rolls it
      // back.
      __deletionAdapterOfNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNote(String content, int id) {
    // Acquired before the transaction begins, and released after it ends in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNote.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (content == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, content);
      }
      // Argument 2 is the note's own row id, not its picture id. An id with no row changes nothing
      // and raises no error.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNote.release(_stmt);
    }
  }

  @Override
  public Note isNote(int pictureId) {
    // LIMIT 1 keeps one row. With no ORDER BY, SQLite decides which one if a picture has several
    // notes.
    final String _sql = "Select * from Note where pictureId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pictureId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so their order in the table does not matter. A missing column
      // throws here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPictureId = _cursor.getColumnIndexOrThrow("pictureId");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final Note _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPictureId;
        _tmpPictureId = _cursor.getInt(_cursorIndexOfPictureId);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        // The constructor takes no id, so the id is set after the object is built.
        _result = new Note(_tmpPictureId,_tmpNotes);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released even when reading throws. This query serves a single call, so it is
      // released right away.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Note> getNoteById(int pictureId) {
    final String _sql = "Select * from Note where pictureId = ? LIMIT 1";
    // Bound once. The LiveData below reuses this statement on every recompute, so it is released
    // only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pictureId);
    return new ComputableLiveData<Note>() {
      private Observer _observer;

      @Override
      protected Note compute() {
        // Created on the first compute only, so later recomputes do not register a second
        // observer.
        if (_observer == null) {
          _observer = new Observer("Note") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the Note table marks this stale, not only a change to this picture's
              // row, and a new compute follows.
              invalidate();
            }
          };
          // Registered weakly. The _observer field keeps it reachable for as long as this LiveData
          // object lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPictureId = _cursor.getColumnIndexOrThrow("pictureId");
          final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
          // No row gives null, which the LiveData emits as is.
          final Note _result;
          if(_cursor.moveToFirst()) {
            final int _tmpPictureId;
            _tmpPictureId = _cursor.getInt(_cursorIndexOfPictureId);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _result = new Note(_tmpPictureId,_tmpNotes);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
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
}
