/*
 * Declares one private key name, expire_date, for events.
 */
package com.zalnolia.siwistore.data;

public final class EventKt {

    private static final String KEY_EVENT_EXPIRE_DATE = "expire_date";

}
