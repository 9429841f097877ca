/*
 * Dumps objects to standard output as indented JSON through Gson, one JSON text per object for a
 * list. A new Gson is built on each call, and null fields are left out, as Gson omits them by
 * default.
 */
package lansanex.com.completesmartscanner.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class PrintObject {
    private final static String TAG = PrintObject.class.getSimpleName();

    public static void printObjectProperties(Object object) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonString = gson.toJson(object);
        System.out.println(jsonString);
    }

    public static void printListObjects(List<Object> listObjects) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        for (Object obj : listObjects) {
            String jsonString = gson.toJson(obj);
            System.out.println(jsonString);
        }
    }
}
