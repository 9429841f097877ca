/*
 * Singleton wrapper over one private SharedPreferences file that stores a JSON string, a photo id
 * and a camera flag. Each value is read back with a default when absent. getInstance must run
 * before any getter or setter, because the preferences are loaded there.
 */
package lansanex.com.completesmartscanner.preference;

import android.content.Context;
import android.content.SharedPreferences;

import lansanex.com.completesmartscanner.utils.Constants;

public class CustomPreference{

    private static SharedPreferences sharedPref;
    private static CustomPreference prefObject = new CustomPreference();

    private CustomPreference(){}

    /**
     * Only the first context is used; later calls return the same object without reloading.
     */
    public static CustomPreference getInstance(Context context){
        if(sharedPref == null){
            sharedPref  = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        }
        return prefObject;
    }

    public void saveJsonString(String jsonString){
        sharedPref.edit().putString(Constants.JSON_STRING, jsonString).apply();
    }

    public String getJsonString(){
        return sharedPref.getString(Constants.JSON_STRING, "");
    }

    public void savePhotoId(long photoId){
        sharedPref.edit().putLong(Constants.IMAGE_PHOTO_ID, photoId).apply();
    }

    public long getPhotoId(){
        // 0 is returned when no id has been saved.
        return sharedPref.getLong(Constants.IMAGE_PHOTO_ID, 0);
    }

    public void saveIsCameraImage(boolean isCameraImage){
        sharedPref.edit().putBoolean(Constants.IS_CAMERA, isCameraImage).apply();
    }

    public boolean getIsCameraImage(){
        return sharedPref.getBoolean(Constants.IS_CAMERA, false);
    }
}
