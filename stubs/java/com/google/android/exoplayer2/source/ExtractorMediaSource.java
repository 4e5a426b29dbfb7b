// Stands in for ExoPlayer 2.x's ExtractorMediaSource, which the served ExoPlayer 2.14.2 no longer
// has; its Factory hands on to 2.14.2's ProgressiveMediaSource.Factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Only what the app calls: new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri),
 * a progressive (single file) source.
 */
public final class ExtractorMediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            return factory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
