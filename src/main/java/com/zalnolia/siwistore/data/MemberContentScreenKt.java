package com.zalnolia.siwistore.data;

// Members Content Keys For Parsing
public final class MemberContentScreenKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    private static final String KEY_MEMBER_CONTENT_CALLTOACTIONTEXT = "mem_action_bar_text";
    /**
     * Action bar text and URL come as a pair of keys.
     */
    private static final String KEY_MEMBER_CONTENT_CALLTOACTIONURL = "mem_action_bar_url";
    private static final String KEY_MEMBER_CONTENT_DESCR = "mem_descr";

    /**
     * The reg_ keys mirror the mem_ keys one for one. Renaming either set must keep the JSON field
     * names exact.
     */
    private static final String KEY_MEMBER_CONTENT_REGISTER_CALLTOACTIONTEXT = "reg_action_bar_text";
    private static final String KEY_MEMBER_CONTENT_REGISTER_CALLTOACTIONURL = "reg_action_bar_url";
    private static final String KEY_MEMBER_CONTENT_REGISTER_DESCR = "reg_descr";
}
