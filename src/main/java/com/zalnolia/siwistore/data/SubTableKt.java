package com.zalnolia.siwistore.data;

// Subtopic Keys For Parsing
public final class SubTableKt {
    // Used to get fields from the Subtable rows
    // ***********************************************
    // JSON Keys
    private static final String KEY_DISPLAY_VALUE = "display_value";
}
