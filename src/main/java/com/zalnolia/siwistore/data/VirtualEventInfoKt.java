package com.zalnolia.siwistore.data;

public final class VirtualEventInfoKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    public static final String KEY_VIRTUAL_EVENT_INFO_NAME = "name";
    /**
     * A display string, not a JSON key, unlike KEY_VIRTUAL_EVENT_INFO_NAME.
     */
    public static final String VIRTUAL_EVENT_DEFAULT_NAME = "Virtual Events";
}
