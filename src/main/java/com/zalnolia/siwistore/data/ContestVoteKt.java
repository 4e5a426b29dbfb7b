/*
 * Key names for a contest vote, two of them built from the member key.
 */
package com.zalnolia.siwistore.data;

public final class ContestVoteKt {
    public static final String KEY_CONTEST_VOTE_MEMBER = "member";
    /**
     * Concatenated constants fold at compile time, giving member.ID here and member.name below;
     * changing KEY_CONTEST_VOTE_MEMBER changes both.
     */
    private static final String KEY_CONTEST_VOTE_MEMBER_ID = KEY_CONTEST_VOTE_MEMBER + ".ID";
    private static final String KEY_CONTEST_VOTE_NAME = KEY_CONTEST_VOTE_MEMBER + ".name";
    public static final String KEY_CONTEST_VOTE_CONTEST_PARTICIPANT = "contest_participant";
    public static final String KEY_CONTEST_VOTE_COMMENT = "comment";
    public static final String KEY_CONTEST_VOTE_PRIVATE = "private";
}
