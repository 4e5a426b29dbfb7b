package com.zalnolia.siwistore.data;

public final class SummitInfoKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    public static final String KEY_SUMMIT_INFO_NAME = "name";
    /**
     * A display string, not a JSON key, unlike KEY_SUMMIT_INFO_NAME.
     */
    public static final String SUMMIT_DEFAULT_NAME = "Summits";
}
