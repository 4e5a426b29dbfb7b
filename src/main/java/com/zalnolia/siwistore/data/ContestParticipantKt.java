/*
 * Key names for a contest participant record, and a subtopic label, Tap Here.
 */
package com.zalnolia.siwistore.data;

public final class ContestParticipantKt {
    public static final String KEY_CONTEST_PARTICIPANT_ID = "participant_id";
    /**
     * The values name and message also appear as key values in other classes, such as ItemTrackKt,
     * so editing one constant leaves the others unchanged.
     */
    public static final String KEY_CONTEST_PARTICIPANT_NAME = "name";
    public static final String KEY_CONTEST_PARTICIPANT_EMAIL = "email";
    public static final String KEY_CONTEST_PARTICIPANT_BIO = "bio_text";
    public static final String KEY_CONTEST_PARTICIPANT_MESSAGE = "message";
    public static final String KEY_CONTEST_PARTICIPANT_DOCUMENT_URL = "document_url";

    public static final String SUBTOPIC_TAP_HERE = "Tap Here";
}
