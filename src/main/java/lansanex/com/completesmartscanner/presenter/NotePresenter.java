/*
 * Reads and writes the note text attached to a picture id through the note DAO. showPictureNote
 * pushes the stored text into an EditText each time it changes. updatePictureNote updates the
 * existing row or inserts a new one.
 */
package lansanex.com.completesmartscanner.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.widget.EditText;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Note;
import lansanex.com.completesmartscanner.database.NoteDao;

public class NotePresenter {

    private static final String TAG = "NotePresenter";
    private NoteDao noteDao;
    private Context context;

    public NotePresenter(Context context) {
        this.context = context;
        noteDao = AppDatabase.getInstance(context).summary();
    }

    public void showPictureNote(int pictureId, EditText pictureNotes) {
        // The context must be a LifecycleOwner, such as an activity, or the cast throws. The
        // observer stops with that owner's lifecycle.
        noteDao.getNoteById(pictureId).observe((LifecycleOwner) context, notes -> {
            if(notes != null){
                pictureNotes.setText(notes.getNotes());
            }
        });
    }

    public void updatePictureNote(int pictureId, String notes){
        // An existing note for the picture is updated through its own row id; otherwise a new row
        // is inserted.
        Note pictureNote = noteDao.isNote(pictureId);
        if(pictureNote != null){
            noteDao.updateNote(notes, pictureNote.getId());
        }else{
            Note note = new Note(pictureId, notes);
            noteDao.insertNote(note);
        }
    }
}
