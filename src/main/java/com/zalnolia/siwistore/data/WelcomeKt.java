/*
 * Holds two private string key constants for the what's-new text and title.
 */
package com.zalnolia.siwistore.data;

public final class WelcomeKt {
   private static final String KEY_WELCOME_WHAT_NEW = "new_text";
   private static final String KEY_WELCOME_WHAT_NEW_TITLE = "new_title";
}
