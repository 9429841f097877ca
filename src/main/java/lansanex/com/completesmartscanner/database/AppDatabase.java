/*
 * Holds the app's single Room database of pictures, notes and wrappers at schema version 5, with
 * Converters handling column types. getInstance builds it on first use and keeps it in a static
 * field until destroyInstance closes it and clears the field. The three abstract methods give one
 * DAO per table.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

@Database(entities = {Picture.class, Note.class, Wrapper.class}, version = 5, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase
{
    private static AppDatabase appDatabase;
    private Context context;

    // A no-op step from 4 to 5, the tables being the same; getInstance registers it.
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    // Uses the application context so the static field never holds the caller's activity.
    // allowMainThreadQueries lets DAO calls made on the UI thread run instead of throwing.
    public static AppDatabase getInstance(Context context) {
        if(appDatabase == null){
            appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,"Picture-database")
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_4_5)
                    .build();
        }
        return appDatabase;
    }

    // Closes the open database and clears the reference.
    public static void destroyInstance() {
        if (appDatabase != null) {
            appDatabase.close();
        }
        appDatabase = null;
    }

    // Each accessor returns the DAO for one table: pictures, notes and wrappers in that order.
    public abstract PictureDao image();
    public abstract NoteDao summary();
    public abstract WrapperDao category();
}
