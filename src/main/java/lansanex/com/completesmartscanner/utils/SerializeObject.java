/*
 * Converts Picture objects, and lists of them, to and from JSON with one Gson instance built in
 * the constructor, so a Picture written by one method reads back through its counterpart.
 */
package lansanex.com.completesmartscanner.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import lansanex.com.completesmartscanner.database.Picture;

import java.util.Arrays;
import java.util.List;

public class SerializeObject {

    private static final String TAG = SerializeObject.class.getCanonicalName();
    private Gson gson;

    public SerializeObject() {
        gson = new GsonBuilder().create();
    }

    public String convertPictureToString(Picture picture) {
        return gson.toJson(picture);
    }

    public Picture getStringToPicture(String picture) {
        return gson.fromJson(picture, Picture.class);
    }

    public String convertListObjectToString(List<Picture> listObjects) {
        return gson.toJson(listObjects);
    }

    public List<Picture> stringToPictureList(String stringList) {
        Picture [] pictureList = gson.fromJson(stringList, Picture[].class);
        // Arrays.asList gives a fixed-size list backed by the array: add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(pictureList);
    }
}
