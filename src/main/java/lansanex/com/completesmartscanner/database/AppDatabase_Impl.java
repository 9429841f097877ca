/*
 * Concrete Room database for AppDatabase: it creates the three tables, checks their shape after a
 * migration, and hands out one DAO object per table. createOpenHelper wraps a RoomOpenHelper
 * delegate for version 5 whose callbacks create, drop, open and validate the schema. The hash
 * stored in room_master_table is what RoomOpenHelper compares when the file opens. The
 * invalidation tracker watches the same three tables so observing queries rerun after writes.
 * clearAllTables empties every table in one transaction, and the DAO getters build each
 * implementation once and reuse it.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked null check in the getter sees a DAO built by another thread in
  // full.
  private volatile PictureDao _pictureDao;

  private volatile NoteDao _noteDao;

  private volatile WrapperDao _wrapperDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With foreign keys on, deleting a Wrapper row deletes its Picture rows, and deleting a
        // Picture row deletes its Note rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Picture` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wrapperId` INTEGER NOT NULL, `filename` TEXT, `original` TEXT, `filesize` INTEGER NOT NULL, `created` INTEGER, FOREIGN KEY(`wrapperId`) REFERENCES `Wrapper`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pictureId` INTEGER NOT NULL, `notes` TEXT, FOREIGN KEY(`pictureId`) REFERENCES `Picture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Wrapper` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `displayName` TEXT, `pages` INTEGER NOT NULL, `size` INTEGER NOT NULL, `created` INTEGER NOT NULL)");
        // room_master_table keeps a single row with id 42, whose hash RoomOpenHelper checks
        // against the expected one on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5a90e6533041611b4ee844b1e0149787\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Picture`");
        _db.execSQL("DROP TABLE IF EXISTS `Note`");
        _db.execSQL("DROP TABLE IF EXISTS `Wrapper`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs any callbacks added through the builder, after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off, so this line is what makes the
        // CASCADE rules take effect.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's bookkeeping on this connection before any user callback runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after a migration. For each table it builds the expected columns, foreign keys and
      // indices and compares them with what TableInfo.read finds in the file, throwing at the
      // first table that differs. Column arguments are name, type, not-null and primary-key
      // position, so id is the first and only key column.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPicture = new HashMap<String, TableInfo.Column>(6);
        _columnsPicture.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPicture.put("wrapperId", new TableInfo.Column("wrapperId", "INTEGER", true, 0));
        _columnsPicture.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
        _columnsPicture.put("original", new TableInfo.Column("original", "TEXT", false, 0));
        _columnsPicture.put("filesize", new TableInfo.Column("filesize", "INTEGER", true, 0));
        _columnsPicture.put("created", new TableInfo.Column("created", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPicture = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the on-delete action, the on-update action, then the
        // child and parent column lists.
        _foreignKeysPicture.add(new TableInfo.ForeignKey("Wrapper", "CASCADE", "NO ACTION",Arrays.asList("wrapperId"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPicture = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPicture = new TableInfo("Picture", _columnsPicture, _foreignKeysPicture, _indicesPicture);
        final TableInfo _existingPicture = TableInfo.read(_db, "Picture");
        if (! _infoPicture.equals(_existingPicture)) {
          throw new IllegalStateException("Migration didn't properly handle Picture(lansanex.com.completesmartscanner.database.Picture).\n"
                  + " Expected:\n" + _infoPicture + "\n"
                  + " Found:\n" + _existingPicture);
        }
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(3);
        _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNote.put("pictureId", new TableInfo.Column("pictureId", "INTEGER", true, 0));
        _columnsNote.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNote.add(new TableInfo.ForeignKey("Picture", "CASCADE", "NO ACTION",Arrays.asList("pictureId"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "Note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle Note(lansanex.com.completesmartscanner.database.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsWrapper = new HashMap<String, TableInfo.Column>(6);
        _columnsWrapper.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWrapper.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWrapper.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsWrapper.put("pages", new TableInfo.Column("pages", "INTEGER", true, 0));
        _columnsWrapper.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsWrapper.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWrapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWrapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWrapper = new TableInfo("Wrapper", _columnsWrapper, _foreignKeysWrapper, _indicesWrapper);
        final TableInfo _existingWrapper = TableInfo.read(_db, "Wrapper");
        if (! _infoWrapper.equals(_existingWrapper)) {
          throw new IllegalStateException("Migration didn't properly handle Wrapper(lansanex.com.completesmartscanner.database.Wrapper).\n"
                  + " Expected:\n" + _infoWrapper + "\n"
                  + " Found:\n" + _existingWrapper);
        }
      }
    }, "5a90e6533041611b4ee844b1e0149787", "5f271da7d613af063ce07a6c3cdf6673");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above so that writes to them notify observers.
    return new InvalidationTracker(this, "Picture","Note","Wrapper");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Lets the tables be emptied in any order, with key checks postponed to commit, when every
        // table is already empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `Picture`");
      _db.execSQL("DELETE FROM `Note`");
      _db.execSQL("DELETE FROM `Wrapper`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Runs even if a delete failed. The full checkpoint moves the write-ahead log into the main
      // file, and VACUUM, which cannot run inside a transaction, then shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: once the DAO exists the first read skips the lock, and the second
  // check inside the lock stops two threads from building two instances.
  @Override
  public PictureDao image() {
    if (_pictureDao != null) {
      return _pictureDao;
    } else {
      synchronized(this) {
        if(_pictureDao == null) {
          _pictureDao = new PictureDao_Impl(this);
        }
        return _pictureDao;
      }
    }
  }

  // Same lazy, locked construction as image, for the note DAO.
  @Override
  public NoteDao summary() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }

  // Same lazy, locked construction as image, for the wrapper DAO.
  @Override
  public WrapperDao category() {
    if (_wrapperDao != null) {
      return _wrapperDao;
    } else {
      synchronized(this) {
        if(_wrapperDao == null) {
          _wrapperDao = new WrapperDao_Impl(this);
        }
        return _wrapperDao;
      }
    }
  }
}
