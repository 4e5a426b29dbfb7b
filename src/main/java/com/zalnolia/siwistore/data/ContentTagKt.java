/*
 * Key names for content tags, the three type labels Content, Virtual Event and Summit, and three
 * excluded tag values.
 */
package com.zalnolia.siwistore.data;

public final class ContentTagKt {
    public static final String KEY_CONTENT_TAGGING_ID = "tagging_id";
    public static final String KEY_CONTENT_TAGGING_NAME = "tagging_name";
    public static final String KEY_CONTENT_EMAIL = "email";
    public static final String TYPE_CONTENT = "Content";

    /**
     * Unlike the other two type labels, this value contains a space.
     */
    public static final String TYPE_EVENT = "Virtual Event";
    public static final String TYPE_SUMMIT = "Summit";

    public static final String EXCLUDED_TAG = "NOTAG";
    public static final String EXCLUDED_EVENTTAG = "NOEVENTTAG";
    public static final String EXCLUDED_SUMMITTAG = "NOSUMMITTAG";
}
