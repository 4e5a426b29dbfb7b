package com.zalnolia.siwistore.data;

// Summit Keys For Parsing
public final class SummitKt {
    // Used to get fields from the Response Object
    // ********************************************
    // JSON Keys
    private static final String KEY_SUMMIT_ACCESS_URL = "access_link_url";
    private static final String KEY_SUMMIT_CONTENT_VIDEO_URL = "content_video_url";
    private static final String KEY_SUMMIT_LEADER_URL = "host_image_url";
    /**
     * DISPLAY_DATE_FORMAT "MMMM d yyyy" renders a full month name, unpadded day and four-digit
     * year, with no commas.
     */
    private static final String KEY_SUMMIT_START_DATE = "start_date";
    private static final String KEY_SUMMIT_MESSAGE = "summit_msg";

    // These are the formats for the dates
    // *****************************************
    private static final String DISPLAY_DATE_FORMAT = "MMMM d yyyy";
}
