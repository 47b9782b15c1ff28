/*
 * Keeps the logged-in user's session in a private SharedPreferences file and reads it back.
 * createSession writes every profile field and a logged-in flag in one commit, destroySession
 * wipes the whole file, and the getters read values with defaults. Numeric ids are stored as
 * strings and parsed on read, while the ad timestamp and database version are stored as native
 * long and int. One Editor, created in the constructor, is shared by every writer, and each
 * writing method commits synchronously.
 */
package welvaren.com.vindentest.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import javax.inject.Inject;

public class SessionManager {
    // Shared preferences file name
    private static final String PREFERENCES_NAME = "VindenPref";
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGED_IN = "IS_LOGGED_IN";

    // Session data
    public static final String KEY_ID = "ID";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_LAST_NAME = "LAST_NAME";
    public static final String KEY_USER_NAME = "USER_NAME";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_TOKEN = "TOKEN";
    public static final String KEY_CITY_ID = "CITY_ID";
    public static final String KEY_GENDER_ID = "GENDER_ID";
    public static final String KEY_BIRTHDAY = "BIRTHDAY";
    public static final String KEY_RADIO_IN_METERS = "RADIO_IN_METERS";
    public static final String KEY_FB_ID = "FB_ID";
    public static final String KEY_VERSION_DB = "VERSION_DB";
    public static final String KEY_LAST_AD_TIMESTAMP = "LAST_AD_TIMESTAMP";

    private SharedPreferences mSharedPreferences;
    /**
     * Obtained once and reused by every setter; because each setter commits, edits do not wait for
     * a later call.
     */
    private SharedPreferences.Editor mEditor;

    @Inject
    public SessionManager(Context context){
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, PRIVATE_MODE);
        mEditor = mSharedPreferences.edit();
    }

    public void createSession(String name, String last_name, String user_name,  long id, String email, String token,
                              long city_id, int gender_id, String birthday, String facebook_id){
        // isLoggedIn reads this flag, and it goes out in the same commit as the profile.
        mEditor.putBoolean(KEY_IS_LOGGED_IN, true);
        // Ids are stored as decimal strings, e.g. city_id 12 becomes "12", which getCityId parses
        // back with Long.parseLong.
        mEditor.putString(KEY_ID, Long.toString(id));
        mEditor.putString(KEY_NAME, name);
        mEditor.putString(KEY_LAST_NAME, last_name);
        mEditor.putString(KEY_USER_NAME, user_name);
        mEditor.putString(KEY_EMAIL, email);
        mEditor.putString(KEY_TOKEN, token);
        mEditor.putString(KEY_CITY_ID, Long.toString(city_id));
        mEditor.putString(KEY_GENDER_ID, Integer.toString(gender_id));
        mEditor.putString(KEY_BIRTHDAY, birthday);
        mEditor.putString(KEY_FB_ID, facebook_id);
        // commit() writes synchronously before returning.
        mEditor.commit();
    }

    public void destroySession(){
        // clear() removes every key in the file, including the radius, database version and ad
        // timestamp, so afterwards getVersionDb returns 1 and getRadioInMeters returns 500.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * Builds a fresh map keyed by the public KEY_ constants. Missing entries are null, except the
     * radius, which defaults to "500". The database version and ad timestamp are not included.
     */
    public HashMap<String, String> getLoggedUser(){
        HashMap<String, String> user = new HashMap<>();

        user.put(KEY_ID, mSharedPreferences.getString(KEY_ID, null));
        user.put(KEY_NAME, mSharedPreferences.getString(KEY_NAME, null));
        user.put(KEY_LAST_NAME, mSharedPreferences.getString(KEY_LAST_NAME, null));
        user.put(KEY_USER_NAME, mSharedPreferences.getString(KEY_USER_NAME, null));
        user.put(KEY_EMAIL, mSharedPreferences.getString(KEY_EMAIL, null));
        user.put(KEY_TOKEN, mSharedPreferences.getString(KEY_TOKEN, null));
        user.put(KEY_CITY_ID, mSharedPreferences.getString(KEY_CITY_ID, null));
        user.put(KEY_GENDER_ID, mSharedPreferences.getString(KEY_GENDER_ID, null));
        user.put(KEY_BIRTHDAY, mSharedPreferences.getString(KEY_BIRTHDAY, null));
        user.put(KEY_RADIO_IN_METERS, mSharedPreferences.getString(KEY_RADIO_IN_METERS, "500"));
        user.put(KEY_FB_ID, mSharedPreferences.getString(KEY_FB_ID, null));

        return user;
    }

    /**
     * Kept as a string so getLoggedUser can return it with the other string values;
     * getRadioInMeters parses it back.
     */
    public void setRadio (int radioInMeters){
        mEditor.putString(KEY_RADIO_IN_METERS, String.valueOf(radioInMeters));
        mEditor.commit();
    }

    /**
     * Precondition: a session must exist. Otherwise the stored value is null and Long.parseLong
     * throws NumberFormatException, which is why SyncAdapter checks isLoggedIn first.
     */
    public long getCityId(){
        String cityId = mSharedPreferences.getString(KEY_CITY_ID, null);
        return Long.parseLong(cityId);
    }

    public String getEmail(){
        return mSharedPreferences.getString(KEY_EMAIL, null);
    }

    /**
     * Gives 500 when the radius was never set or after destroySession.
     */
    public int getRadioInMeters(){
        String radioInMeters = mSharedPreferences.getString(KEY_RADIO_IN_METERS, "500");
        return Integer.parseInt(radioInMeters);
    }

    /**
     * SyncAdapter writes the server's data version here after a completed sync.
     */
    public void setVersionDb(int versionDb){
        mEditor.putInt(KEY_VERSION_DB, versionDb);
        mEditor.commit();
    }

    /**
     * Returns 0 when no ad time has been stored.
     */
    public long getLastAdTimestamp(){
        return mSharedPreferences.getLong(KEY_LAST_AD_TIMESTAMP, 0);
    }

    public void setLastAdTimestamp(long timeStamp){
        mEditor.putLong(KEY_LAST_AD_TIMESTAMP, timeStamp);
        mEditor.commit();
    }

    /**
     * Returns 1 when no version was ever written.
     */
    public int getVersionDb(){
        return mSharedPreferences.getInt(KEY_VERSION_DB, 1);
    }

    /**
     * False until createSession runs, and false again after destroySession clears the file.
     */
    public boolean isLoggedIn(){
        return mSharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

}
