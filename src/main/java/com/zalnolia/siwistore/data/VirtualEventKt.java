/*
 * Gathers string constants naming keys for virtual-event values, plus a display date pattern; only
 * KEY_VIRTUAL_EVENT is visible outside this class.
 */
package com.zalnolia.siwistore.data;

public final class VirtualEventKt {
   public static final String KEY_VIRTUAL_EVENT = "virtual_event";
   private static final String KEY_VIRTUAL_EVENT_ACCESS_URL = "access_link_url";
   private static final String KEY_VIRTUAL_EVENT_ENROLLED_DESCR = "enrolled_descr";
   private static final String KEY_VIRTUAL_EVENT_ENROLLED_HEADLINE = "enrolled_headline";
   private static final String KEY_VIRTUAL_EVENT_ENROLLED_VIDEO = "enrolled_video_url";
   private static final String KEY_VIRTUAL_EVENT_SCHEDULES = "schedules";
   private static final String KEY_VIRTUAL_EVENT_START_DATE = "start_date";
   /**
    * Read as a java.text date pattern, this gives the full month name, the day of month without
    * padding and a four-digit year, separated by spaces.
    */
   private static final String DISPLAY_DATE_FORMAT = "MMMM d yyyy";
}
