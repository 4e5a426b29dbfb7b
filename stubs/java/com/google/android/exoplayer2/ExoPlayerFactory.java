// Stands in for ExoPlayer 2.x's ExoPlayerFactory, which the served ExoPlayer 2.14.2 no longer has;
// it hands on to 2.14.2's SimpleExoPlayer.Builder.
package com.google.android.exoplayer2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Only the overload the app calls: newSimpleInstance(context, renderersFactory, trackSelector,
 * loadControl). The context is declared nullable, as the 2.x factory took it unannotated and the
 * callers pass Fragment.getActivity(); a null context still fails, in the builder.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(@Nullable Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }
}
