/* Stand-in for ExoPlayer 2.6 (not served at that version): written from this app's calls, no network, no decoding. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource implements MediaSource {

    public final Uri uri;

    /**
     * Keeps only the uri; ExoPlayer uses all arguments.
     */
    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
