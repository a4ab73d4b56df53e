/*
 * Plays two live HLS streams on one immersive full-screen page, each slot with its own title,
 * channel-list button, mute toggle and buffering spinner. onCreate loads each slot's title and
 * stream URL from the MainActivity.TV preferences into static fields and wires the controls, then
 * builds both players 500 ms later. Tapping a list button records the slot in Do and opens a
 * search dialog filled from DBAdapter. clear() then rebuilds only that slot's player from the
 * current static fields and closes the dialog. Leaving through back or destroy releases the
 * players and writes the four fields back to preferences.
 */
package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class Dodardo extends AppCompatActivity implements VideoRendererEventListener {
    /**
     * Do10 is the first slot's title and Do11 its stream URL; showTitles and playerz1 read them
     * and both exit paths save them, so they must be set before clear rebuilds the slot.
     */
    public static String Do10;
    public static String Do11;
    /**
     * Same pair for the second slot, read by showTitles and playerz2.
     */
    public static String Do20;
    public static String Do21;
    /**
     * Both players stay null until the delayed runnable in onCreate builds them.
     */
    public SimpleExoPlayer player1;
    public SimpleExoPlayer player2;
    public SimpleExoPlayerView simpleExoPlayerView1;
    public SimpleExoPlayerView simpleExoPlayerView2;
    // true while the channel list was opened for the first player
    public static Boolean Do=false;
    TextView texttv1;
    TextView texttv2;
    ImageView List1;
    ImageView List2;
    ImageView mute1;
    ImageView mute2;
    /**
     * Each flag mirrors its mute icon: true means that player's volume was set to 0.
     */
    boolean mutes1=false;
    boolean mutes2=false;
    AVLoadingIndicatorView loadingIndicator1;
    AVLoadingIndicatorView loadingIndicator2;
    DBAdapter db;
    MaterialDialog dialog;
    /**
     * Static handle returned by getInstance, so code outside this activity can reach the live
     * screen.
     */
    static Dodardo instance;
    /**
     * activity is the root view whose fitsSystemWindows is switched off, and decorView receives
     * the system UI flags.
     */
    private View activity, decorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodardo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set here so that getInstance returns this activity until it is destroyed.
        instance=this;
        // The adapter is opened and closed around each query in refreshSearchList rather than held
        // open.
        db=new DBAdapter(this);
        texttv1= findViewById(R.id.texttv1);
        texttv2= findViewById(R.id.texttv2);
        List1 = findViewById(R.id.list1);
        List2 = findViewById(R.id.list2);
        mute1=findViewById(R.id.mute1);
        mute2=findViewById(R.id.mute2);
        loadingIndicator1 = findViewById(R.id.avi1);
        loadingIndicator2 = findViewById(R.id.avi2);
        activity = findViewById(R.id.activity_d);
        decorView = getWindow().getDecorView();
        loadingIndicator1.hide();
        loadingIndicator2.hide();
        // The second argument is the fallback when a key is absent, so a first launch shows the
        // title "IRIB3" in slot one.
        Do10 = MainActivity.TV.getString("tv1az", "IRIB3");
        Do11 = MainActivity.TV.getString("tv1bz", "http://tv.example/channel3");
        Do20 = MainActivity.TV.getString("tv2az", "IRIBSport");
        Do21 = MainActivity.TV.getString("tv2bz", "http://tv.example/sport");

        // player1 and player2 stay null until this runs 500 ms after onCreate, so any code that
        // touches them checks first. A destroyed activity builds none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            if (isDestroyed()) return;
            playerz1();
            playerz2();
            }
        }, 500);

        // Controls are wired before the players exist, which is why each mute handler checks for
        // null first.
        setUpControls();
        showTitles();
        enterImmersiveMode();
    }
    /**
     * Reapplies immersive mode because clear calls this right after dismissing the dialog.
     */
    public void showTitles() {
        texttv1.setText(Do10);
        texttv2.setText(Do20);
        enterImmersiveMode();
    }
    /**
     * Returns the activity most recently created, or null if onCreate has not run yet or that
     * activity was destroyed.
     */
    public static Dodardo getInstance() {
        return instance;
    }
    /**
     * Rebuilds only the slot named by Do: true for the first, false for the second. It calls
     * dialog.dismiss, so Search must have run first to create the dialog. The old player is
     * released before playerz creates a new one and attaches it to the same view. The mute flag
     * and icon are then reset to match the new player.
     */
    public void clear() {
        if (Do) {
            player1.release();
            playerz1();
            // A new player starts at full volume, so the icon and flag go back to unmuted.
            mute1.setImageResource(R.drawable.ic_volume_up);
            mutes1=false;
            dialog.dismiss();
            showTitles();
        }else {
            player2.release();
            playerz2();
            mute2.setImageResource(R.drawable.ic_volume_up);
            mutes2=false;
            dialog.dismiss();
            showTitles();
        }

    }
    /**
     * Builds a fresh dialog on every call and stores it in the dialog field, which clear later
     * dismisses.
     */
    public void Search() {
        dialog = new MaterialDialog.Builder(Dodardo.this)
                .customView(R.layout.alert_search, false)
                .build();
        dialog.show();
        final Spinner sp_subjs = (Spinner) dialog.findViewById(R.id.sp_subjs);
        final EditText et_srch = (EditText) dialog.findViewById(R.id.et_srch);
        // The first fill passes "ALL" as the search text instead of the edit box's contents.
        refreshSearchList(dialog, sp_subjs, "ALL");
        sp_subjs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the spinner re-runs the search with whatever text is in the box now.
                refreshSearchList(dialog, sp_subjs, et_srch.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        et_srch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the list from the full current text. Typing "sp" runs
                // one search for "s" and then one for "sp".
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
     * Queries the database only when the spinner's selected item reads exactly "list", and shows
     * an empty list for any other choice. With "list" selected and the text "sport", the rows come
     * from db.findSh_Flower("sport"). Each call also creates a new adapter and layout manager.
     */
    private void refreshSearchList(MaterialDialog dialog, Spinner sp_subjs, String srched) {
        List<Sh_Flower> flowers= new ArrayList<>();
        db.open();
        if ( sp_subjs.getSelectedItem().toString().equals("list"))
            flowers = db.findSh_Flower(srched);
        db.close();
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview);
        // The adapter from ListFragment3 receives this activity as its context.
        ListFragment3.SimpleStringRecyclerViewAdapter adapter=new ListFragment3.SimpleStringRecyclerViewAdapter(Dodardo.this, flowers);
        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }
    /**
     * Each list button sets Do before opening the search, so clear later knows which slot to
     * rebuild.
     */
    private void setUpControls() {
        List1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Do=true;
                Search();
            }
        });
        List2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Do=false;
                Search();
            }
        });
        mute1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap during the first 500 ms does nothing, because the player has not been
                // built yet.
                if (player1 == null) return;
                if (mutes1){
                    mute1.setImageResource(R.drawable.ic_volume_up);
                    // A volume of 1 is full level, and 0 silences the player while it keeps
                    // playing.
                    player1.setVolume(1);
                    mutes1=false;
                }
                else {
                    mute1.setImageResource(R.drawable.ic_mute);
                    player1.setVolume(0);
                    mutes1=true;
                }
            }
        });
        mute2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (player2 == null) return;
                if (mutes2){
                    mute2.setImageResource(R.drawable.ic_volume_up);
                    player2.setVolume(1);
                    mutes2=false;
                }
                else {
                    mute2.setImageResource(R.drawable.ic_mute);
                    player2.setVolume(0);
                    mutes2=true;
                }
            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateForOrientation(newConfig.orientation);
    }

    /**
     * Both orientations reapply immersive mode. Any other orientation value changes nothing.
     */
    public void updateForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterImmersiveMode();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            enterImmersiveMode();
        }
    }
    /**
     * Turning off fitsSystemWindows lets the layout draw under the system bars. The sticky flag
     * hides the status and navigation bars, which come back only briefly after an edge swipe.
     */
    private void enterImmersiveMode() {
        activity.setFitsSystemWindows(false);
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    /**
     * Creates a new player with adaptive track selection, binds it to player_view1, prepares the
     * HLS stream at Do11 and starts it at once. It overwrites player1 without releasing the old
     * one, so clear releases first.
     */
    public void playerz1(){
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory1 = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player1 = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory1), new DefaultLoadControl());
        simpleExoPlayerView1 = findViewById(R.id.player_view1);
        simpleExoPlayerView1.setUseController(true);
        simpleExoPlayerView1.requestFocus();
        simpleExoPlayerView1.setPlayer(player1);
        Uri videoUri = Uri.parse(Do11);
        BandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter1);
        // The third argument is the minimum loadable retry count. No event handler or listener is
        // attached.
        HlsMediaSource mediaSource = new HlsMediaSource(videoUri, dataSourceFactory,1, null, null);
        // Wrapping the source in a loop restarts it from the beginning whenever its timeline ends.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        player1.prepare(loopingSource);
        player1.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
            @Override
            public void onLoadingChanged(boolean isLoading) {}
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows only while the player is buffering. The ready, ended and idle
                // states all hide it.
                if(playbackState == Player.STATE_BUFFERING){
                    loadingIndicator1.show();
                }else{
                    loadingIndicator1.hide();
                }
            }
            @Override
            public void onRepeatModeChanged(int repeatMode) {}
            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Stops, re-prepares the same looping source and resumes. An error that keeps
                // recurring reruns this restart every time.
                player1.stop();
                // restart the stream after an error
                player1.prepare(loopingSource);
                player1.setPlayWhenReady(true);
            }
            @Override
            public void onPositionDiscontinuity(int reason) {}
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
            @Override
            public void onSeekProcessed() {}
        });
        player1.setPlayWhenReady(true);
        // This activity's video renderer callbacks are all empty, so this registration has no
        // visible effect.
        player1.setVideoDebugListener(this);
    }
    /**
     * Mirrors playerz1 for the second slot, using Do21, player_view2, loadingIndicator2 and
     * player2.
     */
    public void playerz2(){
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory2 = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player2 = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory2), new DefaultLoadControl());
        simpleExoPlayerView2 = findViewById(R.id.player_view2);
        simpleExoPlayerView2.setUseController(true);
        simpleExoPlayerView2.requestFocus();
        simpleExoPlayerView2.setPlayer(player2);
        Uri videoUri = Uri.parse(Do21);
        BandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter1);
        HlsMediaSource mediaSource = new HlsMediaSource(videoUri, dataSourceFactory,1, null, null);
        final LoopingMediaSource loopingSource2 = new LoopingMediaSource(mediaSource);
        player2.prepare(loopingSource2);
        player2.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
            @Override
            public void onLoadingChanged(boolean isLoading) {}
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if(playbackState == Player.STATE_BUFFERING){
                    loadingIndicator2.show();
                }else{
                    loadingIndicator2.hide();
                }
            }
            @Override
            public void onRepeatModeChanged(int repeatMode) {}
            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                player2.stop();
                // restart the stream after an error
                player2.prepare(loopingSource2);
                player2.setPlayWhenReady(true);
            }
            @Override
            public void onPositionDiscontinuity(int reason) {}
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
            @Override
            public void onSeekProcessed() {}
        });
        player2.setPlayWhenReady(true);
        player2.setVideoDebugListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        enterImmersiveMode();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
        if (player1 != null) player1.release();
        if (player2 != null) player2.release();
        SharedPreferences.Editor editor = MainActivity.TV.edit();
        editor.putString("tv1az", Do10);
        editor.putString("tv1bz", Do11);
        editor.putString("tv2az", Do20);
        editor.putString("tv2bz", Do21);
        editor.apply();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (player1 != null) player1.release();
        if (player2 != null) player2.release();
        SharedPreferences.Editor editor = MainActivity.TV.edit();
        editor.putString("tv1az", Do10);
        editor.putString("tv1bz", Do11);
        editor.putString("tv2az", Do20);
        editor.putString("tv2bz", Do21);
        editor.apply();
        if(MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
        }
        finish();
    }

    /**
     * The VideoRendererEventListener callbacks below are all left empty.
     */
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
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }
}
