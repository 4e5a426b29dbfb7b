package com.zalnolia.siwistore.data;

// Question Keys For Parsing
public final class QuestionKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    private static final String KEY_QUESTION_SENT = "sent";
}
