/*
 * String keys for an about-app record: title, description and image-URL keys for three numbered
 * apps, plus a database-version key.
 */
package com.zalnolia.siwistore.data;

public final class AboutAppKt {
    /**
     * Every key here is private, so only this class can refer to it; the three sets differ only in
     * their app1, app2 or app3 prefix.
     */
    private static final String KEY_ABOUT_APP_APP1TITLE = "app1_title";
    private static final String KEY_ABOUT_APP_APP1DESCR = "app1_descr";
    private static final String KEY_ABOUT_APP_APP1IMAGE = "app1_image_url";
    private static final String KEY_ABOUT_APP_APP2TITLE = "app2_title";
    private static final String KEY_ABOUT_APP_APP2DESCR = "app2_descr";
    private static final String KEY_ABOUT_APP_APP2IMAGE = "app2_image_url";
    private static final String KEY_ABOUT_APP_APP3TITLE = "app3_title";
    private static final String KEY_ABOUT_APP_APP3DESCR = "app3_descr";
    private static final String KEY_ABOUT_APP_APP3IMAGE = "app3_image_url";
    private static final String KEY_ABOUT_APP_DBVERSION = "db_version";// version of database
}
