/* Stand-in for ExoPlayer 2.6 (not served at that version): written from this app's calls, no network, no decoding. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static class Factory implements TrackSelection.Factory {
        /**
         * Meter ignored; ExoPlayer adapts with it.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
