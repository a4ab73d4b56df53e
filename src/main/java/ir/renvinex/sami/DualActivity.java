/*
 * Plays two HLS live streams side by side, each pane with its own volume bar, mute button,
 * buffering indicator and title label. Each pane's title and stream address live in the static
 * Doul fields. They are read from MainActivity.TV with defaults in onCreate() and written back in
 * onDestroy() and onBackPressed(). Both players are built 500 ms after creation by playerz1() and
 * playerz2(), which take the address and the volume bar's level at that moment. A list icon sets
 * Doul to pick a pane and opens a database search dialog. clear() then releases and rebuilds that
 * pane's player from the current Doul fields and closes the dialog.
 */
package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DualActivity extends AppCompatActivity implements VideoRendererEventListener {

    /**
     * Null until the delayed build in onCreate() runs. After that, clear() replaces one of them
     * with a new instance.
     */
    public SimpleExoPlayer player1, player2;
    public SimpleExoPlayerView simpleExoPlayerView1, simpleExoPlayerView2;
    AVLoadingIndicatorView avi1, avi2;
    SeekBar volumeSeekBar1, volumeSeekBar2;
    /**
     * Mute toggle state per pane. Only the mute buttons flip these; dragging a bar to zero changes
     * the icon but not the flag.
     */
    boolean mutes1 = false, mutes2 = false;
    TextView texttv1, texttv2;
    MaterialDialog dialog;
    /**
     * Pane chosen for clear(): true means pane 1, false means pane 2. The list icons set it just
     * before opening Search().
     */
    public static Boolean Doul = false;
    /**
     * Doul10 and Doul20 are the titles shown in texttv1 and texttv2. Doul11 and Doul21 are parsed
     * as the stream URIs for player1 and player2.
     */
    public static String Doul10, Doul11, Doul20, Doul21;
    ImageView List1, List2, mute2, mute1;
    DBAdapter db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getInstance() returns the most recently created activity until it is destroyed.
        instance = this;

        db = new DBAdapter(this);

        volumeSeekBar1 = findViewById(R.id.volumeSeekBar1);
        volumeSeekBar2 = findViewById(R.id.volumeSeekBar2);
        texttv1 = findViewById(R.id.texttv1);
        texttv2 = findViewById(R.id.texttv2);

        List1 = findViewById(R.id.list1);
        List2 = findViewById(R.id.list2);
        mute1 = findViewById(R.id.mute1);
        mute2 = findViewById(R.id.mute2);
        avi1 = findViewById(R.id.avi1);
        avi2 = findViewById(R.id.avi2);
        avi1.hide();
        avi2.hide();


        // The second argument of each getString is the value used when the key has never been
        // saved.
        Doul10 = MainActivity.TV.getString("tv1a", "IRIBSport");
        Doul11 = MainActivity.TV.getString("tv1b", "http://bit.do/sami_varzesh");

        Doul20 = MainActivity.TV.getString("tv2a", "IRIB3");
        Doul21 = MainActivity.TV.getString("tv2b", "http://bit.do/sami_tv3");


        // Both players are built 500 ms after onCreate(), unless the activity was destroyed by
        // then. Until then player1 and player2 are null, so anything touching them checks first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                playerz1();
                playerz2();
            }
        }, 500);

        // setUpControls() sets the seek bars before attaching their listeners; the players take
        // the bars' level when they are built.
        setUpControls();
        showTitles();
    }

    /**
     * Copies the static titles into the two labels, so it must run again after the Doul fields
     * change, as clear() does.
     */
    public void showTitles() {
        texttv1.setText(Doul10);
        texttv2.setText(Doul20);
    }

    /**
     * Cleared in onDestroy() only while it still points at this activity, so a newer instance is
     * not wiped.
     */
    static DualActivity instance;

    public static DualActivity getInstance() {
        return instance;
    }

    /**
     * Needs Search() to have set dialog and the chosen player to be already built; otherwise
     * release() or dismiss() is called on null. playerz1()/playerz2() read Doul11/Doul21 afresh,
     * so the rebuilt player streams whatever address the static fields now hold.
     */
    public void clear() {
        if (Doul) {
            player1.release();
            playerz1();
            dialog.dismiss();
            showTitles();

        } else {
            player2.release();
            playerz2();
            dialog.dismiss();
            showTitles();

        }
    }

    /**
     * Builds a fresh dialog on every call and overwrites the dialog field, which clear() later
     * dismisses. The results list is refreshed once at open, on every spinner selection, and on
     * every text change.
     */
    public void Search() {

        dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.alert_search, false)
                .build();

        dialog.show();

        final Spinner sp_subjs = (Spinner) dialog.findViewById(R.id.sp_subjs);
        final EditText et_srch = (EditText) dialog.findViewById(R.id.et_srch);

        // The first refresh uses the literal text "ALL" as the search string, before anything is
        // typed.
        refreshSearchList(dialog, sp_subjs, "ALL");


        sp_subjs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshSearchList(dialog, sp_subjs, et_srch.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        et_srch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so each character reopens the database and rebuilds
                // the list.
                refreshSearchList(dialog, sp_subjs, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Returns an empty list unless the spinner's selected item reads exactly "list"; only then is
     * db.findSh_Flower(srch) queried. A new layout manager and adapter are installed on every
     * call, rather than updating the existing one.
     */
    private void refreshSearchList(MaterialDialog dialog, Spinner sp_subjs, String srch) {
        List<Sh_Flower> items = new ArrayList<>();

        db.open();
        if (sp_subjs.getSelectedItem().toString().equals("list"))
            items = db.findSh_Flower(srch);
        db.close();

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview);

        ListFragment2.SimpleStringRecyclerViewAdapter listAdapter = new ListFragment2.SimpleStringRecyclerViewAdapter(DualActivity.this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Wires the list icons, the mute buttons and the volume bars of both panes; the two panes use
     * identical logic on separate fields.
     */
    private void setUpControls() {

        // Runs before the listeners exist, so it moves only the bar. The players take its level
        // when they are built.
        volumeSeekBar1.setProgress(99);
        volumeSeekBar2.setProgress(99);


        List1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Doul = true;
                Search();
            }
        });
        List2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Doul = false;
                Search();
            }
        });
        // Unmuting always restores full volume (bar 100, volume 1.0), not the level before muting.
        // Moving the bar also triggers the bar listener, which sets the same volume and icon
        // again.
        mute1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Before the delayed build, taps are ignored and the mute flag stays unchanged.
                if (player1 == null) return;
                if (mutes1) {
                    volumeSeekBar1.setProgress(100);
                    mute1.setImageResource(R.drawable.ic_volume_up);
                    player1.setVolume(1);
                    mutes1 = false;
                } else {
                    volumeSeekBar1.setProgress(0);
                    mute1.setImageResource(R.drawable.ic_mute);
                    player1.setVolume(0);
                    mutes1 = true;
                }
            }
        });
        mute2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (player2 == null) return;
                if (mutes2) {
                    volumeSeekBar2.setProgress(100);
                    mute2.setImageResource(R.drawable.ic_volume_up);
                    player2.setVolume(1);
                    mutes2 = false;
                } else {
                    volumeSeekBar2.setProgress(0);
                    mute2.setImageResource(R.drawable.ic_mute);
                    player2.setVolume(0);
                    mutes2 = true;
                }
            }
        });

        // Maps the bar to the player's 0.0–1.0 volume; with a bar max of 100, progress 99 gives
        // 0.99 and 0 gives silence with the mute icon.
        volumeSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar may move before player1 exists; the level is then picked up by
                // playerz1() when it builds the player.
                if (player1 != null) player1.setVolume(progress / 100f);
                if (progress == 0) {
                    mute1.setImageResource(R.drawable.ic_mute);
                } else {
                    mute1.setImageResource(R.drawable.ic_volume_up);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volumeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (player2 != null) player2.setVolume(progress / 100f);
                if (progress == 0) {
                    mute2.setImageResource(R.drawable.ic_mute);
                } else {
                    mute2.setImageResource(R.drawable.ic_volume_up);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }


    /**
     * Each call creates a new SimpleExoPlayer and overwrites player1 without releasing the old
     * one, so callers such as clear() release it first. The stream address is taken from Doul11 at
     * call time.
     */
    public void playerz1() {

        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        // 2. Create a default LoadControl
        LoadControl loadControl = new DefaultLoadControl();

        // 3. Create the player
        player1 = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory), loadControl);
        // At startup the bar holds 99, so the player starts at 0.99 volume.
        player1.setVolume(volumeSeekBar1.getProgress() / 100f);
        // 4. Bind the player to the view.

        simpleExoPlayerView1 = findViewById(R.id.player_view1);
        simpleExoPlayerView1.setUseController(true);
        simpleExoPlayerView1.requestFocus();
        simpleExoPlayerView1.setPlayer(player1);

        // Measures bandwidth during playback. Can be null if not required.
        Uri uri = Uri.parse(Doul11);
        DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter1);
        // This is the MediaSource representing the media to be played.
        // Failed loads are retried once (minimum retry count 1). No event handler or listener is
        // passed.
        MediaSource mediaSource = new HlsMediaSource(uri, dataSourceFactory, 1, null, null);

        // Restarts the stream from the beginning whenever it reaches its end, instead of stopping.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);

        // Prepare the player with the source.
        player1.prepare(loopingSource);

        player1.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            // Any playback error stops the player, prepares the same looping source again and
            // resumes playback, with no retry limit or delay.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                player1.stop();
                player1.prepare(loopingSource);
                player1.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The indicator is visible only while buffering.
                if (playbackState == Player.STATE_BUFFERING) {
                    avi1.show();
                } else {
                    avi1.hide();
                }
            }

        });
        // 5. Set the player to be prepared.
        player1.setPlayWhenReady(true);
        // Routes video renderer events to this activity's VideoRendererEventListener callbacks,
        // which do nothing.
        player1.setVideoDebugListener(this);

    }

    /**
     * Same build as playerz1() for pane 2: it reads Doul21, volumeSeekBar2, player_view2 and avi2,
     * and overwrites player2 without releasing it.
     */
    public void playerz2() {

        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        // 2. Create a default LoadControl
        LoadControl loadControl = new DefaultLoadControl();

        // 3. Create the player
        player2 = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory), loadControl);
        player2.setVolume(volumeSeekBar2.getProgress() / 100f);
        // 4. Bind the player to the view.

        simpleExoPlayerView2 = findViewById(R.id.player_view2);
        simpleExoPlayerView2.setUseController(true);
        simpleExoPlayerView2.requestFocus();
        simpleExoPlayerView2.setPlayer(player2);

        // Measures bandwidth during playback. Can be null if not required.
        Uri uri = Uri.parse(Doul21);
        DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter1);
        // This is the MediaSource representing the media to be played.
        MediaSource mediaSource = new HlsMediaSource(uri, dataSourceFactory, 1, null, null);

        // Captured by the error handler below, so a retry re-prepares this same looping source.
        LoopingMediaSource loopingSource2 = new LoopingMediaSource(mediaSource);

        // Prepare the player with the source.
        player2.prepare(loopingSource2);

        player2.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // As for player1, each error restarts playback at once, however often errors
                // repeat.
                player2.stop();
                player2.prepare(loopingSource2);
                player2.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Shows pane 2's indicator only while buffering, as for pane 1.
                if (playbackState == Player.STATE_BUFFERING) {
                    avi2.show();
                } else {
                    avi2.hide();
                }
            }
        });
        // 5. Set the player to be prepared.
        player2.setPlayWhenReady(true);
        player2.setVideoDebugListener(this);
    }


    /**
     * The video renderer callbacks all do nothing; they exist only because the activity is
     * registered as the video debug listener.
     */
    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
    }


    /**
     * Releases the players that were built and saves each pane's title and URI under the keys
     * onCreate() reads. apply() writes asynchronously.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;

        if (player1 != null) player1.release();
        if (player2 != null) player2.release();

        SharedPreferences.Editor ed = MainActivity.TV.edit();
        ed.putString("tv1a", Doul10);
        ed.putString("tv1b", Doul11);
        ed.putString("tv2a", Doul20);
        ed.putString("tv2b", Doul21);
        ed.apply();
    }

    @Override
    public void onBackPressed() {
        // Saving state and releasing the players happen after super.onBackPressed(), with the Doul
        // fields as they are then.
        super.onBackPressed();

        // Null checks cover a back press within 500 ms of creation, before the players are built.
        if (player1 != null) player1.release();
        if (player2 != null) player2.release();

        SharedPreferences.Editor ed = MainActivity.TV.edit();
        ed.putString("tv1a", Doul10);
        ed.putString("tv1b", Doul11);
        ed.putString("tv2a", Doul20);
        ed.putString("tv2b", Doul21);
        ed.apply();

        // Shows MainActivity's interstitial only if one has finished loading; otherwise the
        // activity just closes.
        if (MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
        }

        finish();
    }

}
