/*
 * Wraps the app's private "MyPrefs" preference file with typed getters and setters for login
 * state, user profile, language, country, news category and cached filter data. Each named
 * accessor delegates to a generic get or set method keyed by one of the constants. The getter
 * chosen decides the default returned for a missing key: an empty string, "0", "3" or the bundled
 * category JSON. Every write goes through one editor created in the constructor and is committed
 * immediately.
 */
package com.pelvetia.carnews2day.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    // Shared Preferences
    SharedPreferences sharedpreferences;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context context;


    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * The key itself is the string "0". Because getImageBgNum reads it through getString, it
     * returns an empty string until a value is stored.
     */
    public static final String ImageBgNum = "0";
    public static final String isUserLogin = "isLoginKey";
    public static final String login = "loginKey";
    public static final String Phone = "phoneKey";
    public static final String Password = "passwordKey";
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    public static final String Address = "addressKey";
    public static final String Gender = "genderKey";
    public static final String NewsCategory = "newKey";
    public static final String Language = "langKey";
    public static final String Country = "countryKey";
    public static final String CountryCode = "countryCodeKey";
    public static final String UserID = "idKey";
    /**
     * Reads of this key fall back to OFFLINE_DATA below instead of to an empty string.
     */
    public static final String OFFLINE_FILTERED_DATA = "offlineFilterDataKey";

    /**
     * Fallback JSON listing nine news categories, each with an id, a name, an image URL and a
     * background image URL. getOfflineFilterData returns it when nothing has been stored under
     * OFFLINE_FILTERED_DATA.
     */
    String OFFLINE_DATA = "{\n" +
            "    \"status\": \"success\",\n" +
            "    \"status_code\": \"get_news_categories_success\",\n" +
            "    \"status_desc\": \"get_news_categories successfully\",\n" +
            "    \"results\": {\n" +
            "        \"categories\": [\n" +
            "            {\n" +
            "                \"id\": \"3\",\n" +
            "                \"name\": \"Khaleej News\",\n" +
            "                \"image\": \"http://media.example/contents/categories/bd1dc-khaleej.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/605a8-khaleej_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"4\",\n" +
            "                \"name\": \"Egypt & World News\",\n" +
            "                \"image\": \"http://media.example/contents/categories/83ee1-egypt.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/225ae-egypt_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"5\",\n" +
            "                \"name\": \"Test Drive\",\n" +
            "                \"image\": \"http://media.example/contents/categories/d4ef6-test_drive.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/cf1f6-test_drive_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"6\",\n" +
            "                \"name\": \"Motor Show\",\n" +
            "                \"image\": \"http://media.example/contents/categories/4336e-motor_show.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/2953f-motor_show_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"7\",\n" +
            "                \"name\": \"Formula 1\",\n" +
            "                \"image\": \"http://media.example/contents/categories/d82c4-formula1.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/aca79-formula1_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"8\",\n" +
            "                \"name\": \"Rally\",\n" +
            "                \"image\": \"http://media.example/contents/categories/e56c0-rally.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/3de2d-rally_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"9\",\n" +
            "                \"name\": \"Moto GP\",\n" +
            "                \"image\": \"http://media.example/contents/categories/1e849-moto_gp.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/598c8-moto_gp_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"11\",\n" +
            "                \"name\": \"mono3at\",\n" +
            "                \"image\": \"http://media.example/contents/categories/390d3-mono3at.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/b80e2-mono3at_img.png\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\": \"13\",\n" +
            "                \"name\": \"Cars tube\",\n" +
            "                \"image\": \"http://media.example/contents/categories/4aa14-cars_tube.png\",\n" +
            "                \"bg_image\": \"http://media.example/contents/categories/23215-cars_tube_img.png\"\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}";

    /**
     * Opens the preference file in private mode and creates the single editor that every setter
     * reuses for the life of this object.
     */
    public SharedPref(Context con) {
        this.context = con;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    public void setString(String key, String val) {
        // commit() writes to storage synchronously on the calling thread, and its boolean result
        // is not passed back to the caller.
        editor.putString(key, val).commit();
    }

    public String getString(String key) {
        return sharedpreferences.getString(key, "");
    }

    /**
     * Besides the user id, this default-"0" reader backs getLogin, getPhone, getAddress, getGender
     * and getEmail. Each of those returns "0" when its key was never written.
     */
    public String getStringUserID(String key) {
        return sharedpreferences.getString(key, "0");
    }

    public String getStringCategoryID(String key) {
        // The default "3" is the id of the first category in OFFLINE_DATA, so getNewsCategory
        // returns that category's id when none was saved.
        return sharedpreferences.getString(key, "3");
    }

    public void setInteger(String key, int val) {
        editor.putInt(key, val).commit();
    }

    /**
     * A missing integer key reads as 0.
     */
    public int getInteger(String key) {
        return sharedpreferences.getInt(key, 0);
    }

    public void setBoolean(String key, boolean val) {
        editor.putBoolean(key, val).commit();
    }

    /**
     * A missing boolean key reads as false, so isUserLoggedIn returns false until
     * setIsUserLoggedIn(true) has been stored.
     */
    public boolean getBoolean(String key) {
        return sharedpreferences.getBoolean(key, false);
    }


    public String getImageBgNum() {
        return getString(ImageBgNum);
    }

    public void setImageBgNum(String val) {
        setString(ImageBgNum, val);
    }


    public boolean isUserLoggedIn() {
        return getBoolean(isUserLogin);
    }

    public void setIsUserLoggedIn(boolean val) {
        setBoolean(isUserLogin, val);
    }

    public String getLogin() {
        return getStringUserID(login);
    }

    /**
     * Stored under loginKey, separate from the user id key; resetUserData does not clear it.
     */
    public void setLogin(String val) {
        setString(login, val);
    }

    public String getPhone() {
        return getStringUserID(Phone);
    }

    public void setPhone(String val) {
        setString(Phone, val);
    }

    /**
     * Password reads default to an empty string, while email, address and gender default to "0".
     */
    public String getUserPassword() {
        return getString(Password);
    }

    public void setUserPassword(String val) {
        setString(Password, val);
    }

    public String getName() {
        return getString(Name);
    }

    public void setName(String val) {
        setString(Name, val);
    }

    public String getAddress() {
        return getStringUserID(Address);
    }

    public void setAddress(String val) {
        setString(Address, val);
    }

    public String getGender() {
        return getStringUserID(Gender);
    }

    public void setGender(String val) {
        setString(Gender, val);
    }

    public String getEmail() {
        return getStringUserID(Email);
    }

    public void setEmail(String val) {
        setString(Email, val);
    }


    public String getNewsCategory() {
        return getStringCategoryID(NewsCategory);
    }

    public void setNewsCategory(String val) {
        setString(NewsCategory, val);
    }


    public String getCountryCode() {
        return getString(CountryCode);
    }

    public void setCountryCode(String val) {
        setString(CountryCode, val);
    }

    public String getCountry() {
        return getString(Country);
    }

    public void setCountry(String val) {
        setString(Country, val);
    }

    public String getUserID() {
        return getStringUserID(UserID);
    }

    public void setUserID(String val) {
        setString(UserID, val);
    }

    public String getLanguage() {
        return getString(Language);
    }

    public void setLanguage(String val) {
        setString(Language, val);
    }

    public void setOfflineFilterData(String val) {
        setString(OFFLINE_FILTERED_DATA, val);
    }

    public String getOfflineFilterData() {
        return getStringOFFLINEDATA(OFFLINE_FILTERED_DATA);
    }

    /**
     * Overwrites the profile keys rather than removing them, which changes what the getters
     * return. For example, getUserID yields "0" on a fresh install but "" after a reset, because
     * the stored empty string takes precedence over the default. Login, phone, country, language,
     * news category and cached data are left untouched, and each of the seven setter calls commits
     * separately.
     */
    public void resetUserData() {
        setIsUserLoggedIn(false);
        setUserID("");
        setName("");
        setUserPassword("");
        setEmail("");
        setAddress("");
        setGender("");
    }

    /**
     * If the key is absent, this returns the bundled category JSON, whichever key is passed.
     */
    public String getStringOFFLINEDATA(String key) {
        return sharedpreferences.getString(key, OFFLINE_DATA);
    }

}
