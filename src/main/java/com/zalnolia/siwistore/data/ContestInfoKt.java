/*
 * Key names for contest info and a default contest name, Participants.
 */
package com.zalnolia.siwistore.data;

public final class ContestInfoKt {
    public static final String KEY_CONTEST_VOTE_INFO_CONTEST_NAME = "name";
    public static final String KEY_CONTEST_VOTE_INFO_TEXT = "instructions_text";

    public static final String CONTEST_DEFAULT_NAME = "Participants";
}
