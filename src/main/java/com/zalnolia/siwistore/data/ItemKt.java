/*
 * Key names for items, plus three item type values: Book, Card and Offer.
 */
package com.zalnolia.siwistore.data;

public final class ItemKt {

    /**
     * This holds the same string, item_type, as KEY_ITEM_TRACK_TYPE in ItemTrackKt, but the two
     * constants change separately.
     */
    public static final String KEY_ITEM_TYPE = "item_type";
    public static final String TYPE_BOOK = "Book";
    public static final String TYPE_CARD = "Card";
    public static final String TYPE_OFFER = "Offer";
    public static final String KEY_ITEM_STARTNUMBER = "start_number";
    public static final String KEY_ITEM_ENDNUMBER = "end_number";
    public static final String KEY_ITEM_MESSAGE = "message";
    public static final String KEY_ITEM_MESSAGE_PROMPT = "message_prompt";

}
