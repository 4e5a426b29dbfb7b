/*
 * Key names for an item track record, plus a private display date pattern.
 */
package com.zalnolia.siwistore.data;

public final class ItemTrackKt {

    public static final String KEY_ITEM_TRACK_STARTED = "started_track";
    public static final String KEY_ITEM_TRACK_LOCATION = "location";

    public static final String KEY_ITEM_TRACK_MEMBER = "member";
    public static final String KEY_ITEM_TRACK_NAME = "name";
    public static final String KEY_ITEM_TRACK_ITEM_ID = "item_id";
    public static final String KEY_ITEM_TRACK_DATE_ADDED = "date_added";
    public static final String KEY_ITEM_TRACK_RECEIVE_MSGS = "receive_msgs";
    public static final String KEY_ITEM_TRACK_TYPE = "item_type";
    /**
     * Here the prompt key is item_message_prompt, while ItemKt uses message_prompt, so the two
     * records do not share that key.
     */
    public static final String KEY_ITEM_TRACK_MESSAGE_PROMPT = "item_message_prompt";
    public static final String KEY_ITEM_TRACK_MESSAGE = "message";

    /**
     * The pattern letters give the full month name, the day without padding and a four-digit year,
     * separated by spaces.
     */
    private static final String DISPLAY_DATE_FORMAT = "MMMM d yyyy";// date format for display

}
