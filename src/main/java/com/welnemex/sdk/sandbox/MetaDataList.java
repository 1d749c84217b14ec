/*
 * Builds a fixed, ordered catalogue of named configuration keys, each wrapped in a MetaData holder
 * whose value starts empty and is filled in later through setValue. Constructing a MetaDataList
 * rebuilds the catalogue, and getList hands that same list to callers. The list sits in a static
 * field, so every instance sees whichever catalogue the most recent constructor call built.
 */
package com.welnemex.sdk.sandbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MetaDataList {

    /**
     * Static, so it is shared by all instances. It is reassigned on each construction rather than
     * appended to, so the catalogue never holds duplicates from repeated construction. getList can
     * only be reached through an instance, so it never sees this field still unset.
     */
    private static List<MetaData> metaDataEntries;

    /**
     * Adds 41 entries in a fixed order, and callers walking getList see them in that order. Every
     * entry gets only a name here; its value stays null until someone calls setValue on it.
     */
    public MetaDataList(Context context) {
        metaDataEntries = new ArrayList<>();

        // The local variable names only mirror the key strings. The string passed to MetaData is
        // the key that is actually stored.
        MetaData SDK_APP_ID = new MetaData("SDK_APP_ID");
        metaDataEntries.add(SDK_APP_ID);
        MetaData SDK_GAME_ID = new MetaData("SDK_GAME_ID");
        metaDataEntries.add(SDK_GAME_ID);
        MetaData SDK_GAME_CLIENT_SECRET = new MetaData("SDK_GAME_CLIENT_SECRET");
        metaDataEntries.add(SDK_GAME_CLIENT_SECRET);
        MetaData SDK_USER_SERVICE_TERM = new MetaData("SDK_USER_SERVICE_TERM");
        metaDataEntries.add(SDK_USER_SERVICE_TERM);
        MetaData SDK_GOOGLE_COMMEND_CONTROL = new MetaData("SDK_GOOGLE_COMMEND_CONTROL");
        metaDataEntries.add(SDK_GOOGLE_COMMEND_CONTROL);
        MetaData SDK_MODULE_MULTIDEX_CONTROL = new MetaData("SDK_MODULE_MULTIDEX_CONTROL");
        metaDataEntries.add(SDK_MODULE_MULTIDEX_CONTROL);
        MetaData SDK_APP_GUEST_TERM_POPUP_CONTROL = new MetaData("SDK_APP_GUEST_TERM_POPUP_CONTROL");
        metaDataEntries.add(SDK_APP_GUEST_TERM_POPUP_CONTROL);
        MetaData SDK_FIRST_AUTO_LOGIN_GUEST_CONTROL = new MetaData("SDK_FIRST_AUTO_LOGIN_GUEST_CONTROL");
        metaDataEntries.add(SDK_FIRST_AUTO_LOGIN_GUEST_CONTROL);
        MetaData SDK_MARKET_CHANNEL_CONTROL = new MetaData("SDK_MARKET_CHANNEL_CONTROL");
        metaDataEntries.add(SDK_MARKET_CHANNEL_CONTROL);
        MetaData SDK_SPLASH_PERMISSIONS_TIP_CONTROL = new MetaData("SDK_SPLASH_PERMISSIONS_TIP_CONTROL");
        metaDataEntries.add(SDK_SPLASH_PERMISSIONS_TIP_CONTROL);
        MetaData SDK_LOGIN_TYPE_SWITCH_GUEST = new MetaData("SDK_LOGIN_TYPE_SWITCH_GUEST");
        metaDataEntries.add(SDK_LOGIN_TYPE_SWITCH_GUEST);
        MetaData SDK_LOGIN_TYPE_SWITCH_FACEBOOK = new MetaData("SDK_LOGIN_TYPE_SWITCH_FACEBOOK");
        metaDataEntries.add(SDK_LOGIN_TYPE_SWITCH_FACEBOOK);
        MetaData SDK_LOGIN_TYPE_SWITCH_GOOGLE = new MetaData("SDK_LOGIN_TYPE_SWITCH_GOOGLE");
        metaDataEntries.add(SDK_LOGIN_TYPE_SWITCH_GOOGLE);
        MetaData SDK_LOGIN_TYPE_SWITCH_TWITTER = new MetaData("SDK_LOGIN_TYPE_SWITCH_TWITTER");
        metaDataEntries.add(SDK_LOGIN_TYPE_SWITCH_TWITTER);
        MetaData SDK_LOGIN_TYPE_SWITCH_NAVER = new MetaData("SDK_LOGIN_TYPE_SWITCH_NAVER");
        metaDataEntries.add(SDK_LOGIN_TYPE_SWITCH_NAVER);
        MetaData SDK_LOGIN_TYPE_SWITCH_WECHAT = new MetaData("SDK_LOGIN_TYPE_SWITCH_WECHAT");
        metaDataEntries.add(SDK_LOGIN_TYPE_SWITCH_WECHAT);
        MetaData SDK_LOGIN_TYPE_SWITCH_AMAZON = new MetaData("SDK_LOGIN_TYPE_SWITCH_AMAZON");
        metaDataEntries.add(SDK_LOGIN_TYPE_SWITCH_AMAZON);
        MetaData ADJUST_APPTOKEN = new MetaData("ADJUST_APPTOKEN");
        metaDataEntries.add(ADJUST_APPTOKEN);
        MetaData ADJUST_APPSECRET = new MetaData("ADJUST_APPSECRET");
        metaDataEntries.add(ADJUST_APPSECRET);
        // Unlike most keys, this one and the facebook key below use dotted names. Each is stored
        // exactly as written, so any lookup that compares names must use the same dotted form.
        MetaData com_google_android_gms_version = new MetaData("com.google.android.gms.version");
        metaDataEntries.add(com_google_android_gms_version);
        MetaData GOOGLE_CLIENT_ID = new MetaData("GOOGLE_CLIENT_ID");
        metaDataEntries.add(GOOGLE_CLIENT_ID);
        MetaData GOOGLE_DEV_URL = new MetaData("GOOGLE_DEV_URL");
        metaDataEntries.add(GOOGLE_DEV_URL);
        MetaData FIREBASE_APIKEY = new MetaData("FIREBASE_APIKEY");
        metaDataEntries.add(FIREBASE_APIKEY);
        MetaData FIREBASE_APPLICATIONID = new MetaData("FIREBASE_APPLICATIONID");
        metaDataEntries.add(FIREBASE_APPLICATIONID);
        MetaData FIREBASE_DATABASEURL = new MetaData("FIREBASE_DATABASEURL");
        metaDataEntries.add(FIREBASE_DATABASEURL);
        MetaData FIREBASE_GCMSENDERID = new MetaData("FIREBASE_GCMSENDERID");
        metaDataEntries.add(FIREBASE_GCMSENDERID);
        MetaData FIREBASE_PROJECTID = new MetaData("FIREBASE_PROJECTID");
        metaDataEntries.add(FIREBASE_PROJECTID);
        MetaData FIREBASE_STORAGEBUCKET = new MetaData("FIREBASE_STORAGEBUCKET");
        metaDataEntries.add(FIREBASE_STORAGEBUCKET);
        MetaData FIREBASE_FABRIC_CRASHLYTICS_BUILD_ID = new MetaData("FIREBASE_FABRIC_CRASHLYTICS_BUILD_ID");
        metaDataEntries.add(FIREBASE_FABRIC_CRASHLYTICS_BUILD_ID);
        MetaData com_facebook_sdk_ApplicationId = new MetaData("com.facebook.sdk.ApplicationId");
        metaDataEntries.add(com_facebook_sdk_ApplicationId);
        MetaData FACEBOOK_PAGE_URL = new MetaData("FACEBOOK_PAGE_URL");
        metaDataEntries.add(FACEBOOK_PAGE_URL);
        MetaData TWITTER_CONSUMER_KEY = new MetaData("TWITTER_CONSUMER_KEY");
        metaDataEntries.add(TWITTER_CONSUMER_KEY);
        MetaData TWITTER_CONSUMER_SECRET = new MetaData("TWITTER_CONSUMER_SECRET");
        metaDataEntries.add(TWITTER_CONSUMER_SECRET);
        MetaData NAVER_CLIENT_ID = new MetaData("NAVER_CLIENT_ID");
        metaDataEntries.add(NAVER_CLIENT_ID);
        MetaData NAVER_CLIENT_SECRET = new MetaData("NAVER_CLIENT_SECRET");
        metaDataEntries.add(NAVER_CLIENT_SECRET);
        MetaData ONESTORE_LICENSE_KEY = new MetaData("ONESTORE_LICENSE_KEY");
        metaDataEntries.add(ONESTORE_LICENSE_KEY);
        MetaData UNITYADS_GAMEID = new MetaData("UNITYADS_GAMEID");
        metaDataEntries.add(UNITYADS_GAMEID);
        MetaData VUNGLE_APPID = new MetaData("VUNGLE_APPID");
        metaDataEntries.add(VUNGLE_APPID);
        MetaData GOOGLE_ADMOB_APPID = new MetaData("GOOGLE_ADMOB_APPID");
        metaDataEntries.add(GOOGLE_ADMOB_APPID);
        // This key is mixed case, not upper case with underscores. A comparison that assumes
        // upper-case keys would not match it.
        MetaData AmazonAPIKey = new MetaData("AmazonAPIKey");
        metaDataEntries.add(AmazonAPIKey);
        MetaData WECHAT_APPID = new MetaData("WECHAT_APPID");
        metaDataEntries.add(WECHAT_APPID);
    }

    /**
     * Returns the live list, not a copy. Values set on its entries, or entries added or removed,
     * are visible to every holder of the list. A later constructor call swaps in a fresh list, so
     * a reference taken earlier keeps pointing at the old entries and their values.
     */
    public List<MetaData> getList() {
        return metaDataEntries;
    }

    /**
     * A static nested class, so it needs no outer instance. The name is fixed once the object is
     * constructed, while the value can be replaced at any time.
     */
    public static class MetaData {
        /**
         * Package-private, so other classes in this package read name and value directly instead
         * of through accessors.
         */
        String name, value;

        public MetaData(String name) {
            this.name = name;
        }

        /**
         * Overwrites any earlier value and accepts null. It returns the same object so calls can
         * be chained, for example new MetaData("X").setValue("1") yields an entry named X with
         * value 1.
         */
        public MetaData setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
