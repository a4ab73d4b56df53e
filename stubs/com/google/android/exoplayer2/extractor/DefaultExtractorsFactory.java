/* Stand-in for ExoPlayer 2.6 (not served at that version): written from this app's calls, no network, no decoding. */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
