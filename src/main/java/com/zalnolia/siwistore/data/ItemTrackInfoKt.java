/*
 * Two key names for item track instructions: the text and a video URL.
 */
package com.zalnolia.siwistore.data;

public final class ItemTrackInfoKt {
    public static final String KEY_TRACK_INFO_INSTRUCTIONS = "instructions_text";
    public static final String KEY_TRACK_INFO_INSTRUCTIONS_VIDEO = "instructions_video_url";
}
