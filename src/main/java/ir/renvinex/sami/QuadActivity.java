/*
 * Plays four HLS streams side by side, each in its own ExoPlayer pane with a title, a mute toggle,
 * a buffering spinner and a list button. Each pane's title and URL live in the static
 * QuadN0/QuadN1 fields, which onCreate loads from MainActivity.TV and which the back press and
 * onDestroy write back. The players are built half a second after onCreate. A list button stores
 * its pane number in Quad and opens a search dialog whose rows come from DBAdapter. clear() then
 * rebuilds only the pane named by Quad, reading that pane's URL again and resetting its mute
 * state, while immersive full-screen mode is re-applied on create, resume, title refresh and
 * orientation change.
 */
package ir.renvinex.sami;

import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class QuadActivity extends AppCompatActivity implements VideoRendererEventListener {

    /**
     * Root layout view. enterImmersiveMode turns off its fitsSystemWindows so the content can
     * extend under the hidden system bars.
     */
    private View activity;

    /**
     * Window decor view, cached in onCreate because enterImmersiveMode sets the system UI flags on
     * it.
     */
    private View decorView;

    /**
     * One player per pane. Each stays null until the delayed start in onCreate runs, and clear()
     * replaces the selected one with a new instance.
     */
    public SimpleExoPlayer player1;
    public SimpleExoPlayer player2;
    public SimpleExoPlayer player3;
    public SimpleExoPlayer player4;
    /**
     * Player views from the layout. playerzN looks each one up again and binds the new player to
     * it.
     */
    public SimpleExoPlayerView simpleExoPlayerView1;
    public SimpleExoPlayerView simpleExoPlayerView2;
    public SimpleExoPlayerView simpleExoPlayerView3;
    public SimpleExoPlayerView simpleExoPlayerView4;
    /**
     * Title labels for panes one to four, filled by showTitles from Quad10, Quad20, Quad30 and
     * Quad40.
     */
    TextView texttv1;
    TextView texttv2;
    TextView texttv3;
    TextView texttv4;
    /**
     * List buttons. A click records the pane number in Quad and opens the search dialog.
     */
    ImageView List1;
    ImageView List2;
    ImageView List3;
    ImageView List4;
    /**
     * Mute buttons. Their icon switches between the volume and mute images to match the mutesN
     * flags.
     */
    ImageView mute1;
    ImageView mute2;
    ImageView mute3;
    ImageView mute4;
    /**
     * True while pane N's player volume is 0. A player newly built by clear() starts at full
     * volume, so clear() sets the matching flag back to false.
     */
    boolean mutes1 = false;
    boolean mutes2 = false;
    boolean mutes3 = false;
    boolean mutes4 = false;
    /**
     * Loading spinners. They are hidden at start and afterwards shown only while the matching
     * player reports STATE_BUFFERING.
     */
    AVLoadingIndicatorView avi1;
    AVLoadingIndicatorView avi2;
    AVLoadingIndicatorView avi3;
    AVLoadingIndicatorView avi4;
    /**
     * Latest search dialog built by Search(). clear() dismisses it after reloading a pane, so
     * Search() must have run before clear() is called.
     */
    MaterialDialog dialog;
    /**
     * Pane targeted by the next clear(), from 1 to 4, set by the list buttons before the dialog
     * opens. Any other value makes clear() do nothing. Because it is static, it keeps its value
     * across instances.
     */
    public static int Quad = 1;
    /**
     * Database helper. refreshSearchList opens it for each query and closes it before building the
     * list.
     */
    DBAdapter db;
    /**
     * Set to the newest instance in onCreate, and cleared in onDestroy only if it still points to
     * the activity being destroyed.
     */
    static QuadActivity instance;
    /**
     * QuadN0 holds pane N's title and QuadN1 its stream URL. showTitles() reads the titles,
     * playerzN reads the URLs, and both are saved back to MainActivity.TV on exit.
     */
    public static String Quad10;
    public static String Quad11;
    public static String Quad20;
    public static String Quad21;
    public static String Quad30;
    public static String Quad31;
    public static String Quad40;
    public static String Quad41;

    /**
     * Keeps the display on while the panes play, finds all views, hides the spinners and loads
     * each pane's title and URL from MainActivity.TV with built-in defaults. It then schedules the
     * players and wires the buttons.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quad);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        instance = this;
        db = new DBAdapter(this);
        texttv1 = findViewById(R.id.texttv1);
        texttv2 = findViewById(R.id.texttv2);
        texttv3 = findViewById(R.id.texttv3);
        texttv4 = findViewById(R.id.texttv4);
        List1 = findViewById(R.id.list1);
        List2 = findViewById(R.id.list2);
        List3 = findViewById(R.id.list3);
        List4 = findViewById(R.id.list4);
        mute1 = findViewById(R.id.mute1);
        mute2 = findViewById(R.id.mute2);
        mute3 = findViewById(R.id.mute3);
        mute4 = findViewById(R.id.mute4);
        avi1 = findViewById(R.id.avi1);
        avi2 = findViewById(R.id.avi2);
        avi3 = findViewById(R.id.avi3);
        avi4 = findViewById(R.id.avi4);
        activity = findViewById(R.id.activity_d);

        decorView = getWindow().getDecorView();

        // Spinners start hidden; each player's state listener takes over once that player exists.
        avi1.hide();
        avi2.hide();
        avi3.hide();
        avi4.hide();

        // Keys tvNaa hold the titles and tvNbb the URLs. The defaults apply only when a key has
        // never been saved, for example on first launch.
        Quad10 = MainActivity.TV.getString("tv1aa", "IRIB1");
        Quad11 = MainActivity.TV.getString("tv1bb", "http://streams.example/tv1");
        Quad20 = MainActivity.TV.getString("tv2aa", "IRIB2");
        Quad21 = MainActivity.TV.getString("tv2bb", "http://streams.example/tv2");
        Quad30 = MainActivity.TV.getString("tv3aa", "IRIB3");
        Quad31 = MainActivity.TV.getString("tv3bb", "http://streams.example/tv3");
        Quad40 = MainActivity.TV.getString("tv4aa", "IRIBSport");
        Quad41 = MainActivity.TV.getString("tv4bb", "http://streams.example/sport");

        // The four players are built 500 ms after onCreate, unless the activity was destroyed by
        // then. Until this runs, player1..player4 are null, so the mute buttons and release calls
        // check them first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The check matters because onDestroy has already released whatever players
                // existed. Players built after that point would never be released.
                if (isDestroyed()) return;
                playerz1();
                playerz2();
                playerz3();
                playerz4();
            }
        }, 500);
        // Controls and titles are set up at once, so labels and buttons are ready half a second
        // before any video starts.
        setUpControls();
        showTitles();
        enterImmersiveMode();
    }

    /**
     * Copies the four static titles into the labels, so a title changed elsewhere appears once
     * clear() calls this. It also re-applies immersive mode.
     */
    public void showTitles() {
        enterImmersiveMode();
        texttv1.setText(Quad10);
        texttv2.setText(Quad20);
        texttv3.setText(Quad30);
        texttv4.setText(Quad40);
    }

    /**
     * Forwards the new orientation so full-screen mode is restored after a rotation handled in
     * place.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateForOrientation(newConfig.orientation);
    }

    /**
     * Landscape and portrait both re-enter immersive mode. Any other value, such as
     * ORIENTATION_UNDEFINED, leaves the flags as they are.
     */
    public void updateForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterImmersiveMode();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            enterImmersiveMode();
        }
    }

    /**
     * Hides the status and navigation bars. The LAYOUT_* flags keep the layout the same size
     * whether or not the bars show, and IMMERSIVE_STICKY lets a swipe reveal the bars briefly
     * before they hide again, without clearing the flags.
     */
    private void enterImmersiveMode() {
        activity.setFitsSystemWindows(false);
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN);

    }

    /**
     * Returns the activity set by the latest onCreate. It is null before any QuadActivity has been
     * created, and after that activity is destroyed.
     */
    public static QuadActivity getInstance() {
        return instance;
    }

    /**
     * Reloads the pane chosen by Quad. It releases the old player, builds a new one from the
     * pane's current URL field, resets mute, closes the search dialog and refreshes all titles.
     * Release must come before playerzN, because playerzN overwrites the field and the old player
     * could no longer be reached. For example, with Quad = 3 only player3 is rebuilt, and panes 1,
     * 2 and 4 keep playing.
     */
    public void clear() {
        if (Quad == 1) {
            player1.release();
            playerz1();
            // A freshly built player starts at full volume, so the icon and flag go back to
            // unmuted.
            mute1.setImageResource(R.drawable.ic_volume_up);
            mutes1 = false;
            dialog.dismiss();
            showTitles();
        } else if (Quad == 2) {
            player2.release();
            playerz2();
            mute2.setImageResource(R.drawable.ic_volume_up);
            mutes2 = false;
            dialog.dismiss();
            showTitles();
        } else if (Quad == 3) {
            player3.release();
            playerz3();
            mute3.setImageResource(R.drawable.ic_volume_up);
            mutes3 = false;
            dialog.dismiss();
            showTitles();
        } else if (Quad == 4) {
            player4.release();
            playerz4();
            mute4.setImageResource(R.drawable.ic_volume_up);
            mutes4 = false;
            dialog.dismiss();
            showTitles();
        }
    }

    /**
     * Opens the search dialog for the pane in Quad. The list is filled once with the text "ALL",
     * then filled again whenever the spinner selection or the search text changes.
     */
    public void Search() {
        dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.alert_search, false)
                .build();
        dialog.show();
        // These views belong to the dialog's custom layout, so they are looked up on the dialog
        // after it is built and shown.
        final Spinner sp_subjs = (Spinner) dialog.findViewById(R.id.sp_subjs);
        final EditText et_srch = (EditText) dialog.findViewById(R.id.et_srch);
        refreshSearchList(dialog, sp_subjs, "ALL");
        sp_subjs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A new spinner choice re-runs the query with whatever text is in the field at
                // that moment.
                refreshSearchList(dialog, sp_subjs, et_srch.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });
        et_srch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each edit queries the database again with the full current text, not just the
                // changed characters.
                refreshSearchList(dialog, sp_subjs, s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a fresh list for the dialog. Rows are fetched only when the spinner shows the entry
     * "list"; with any other selection the list stays empty. For example, typing "ab" with "list"
     * selected shows whatever db.findSh_Flower("ab") returns.
     */
    private void refreshSearchList(MaterialDialog d, Spinner sp, String s) {

        List<Sh_Flower> items = new ArrayList<>();
        // The database is open only for the lookup and is closed before any view is touched.
        db.open();
        if (sp.getSelectedItem().toString().equals("list")) {

            items = db.findSh_Flower(s);
        }


        db.close();

        RecyclerView rv = (RecyclerView) d.findViewById(R.id.recyclerview);
        // Every call installs a new adapter and layout manager, so the list shows only the rows
        // from the latest query.
        ListFragment4.SimpleStringRecyclerViewAdapter adapter = new ListFragment4.SimpleStringRecyclerViewAdapter(this, items);
// Attach the adapter to the recyclerview to populate items
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
    }

    /**
     * List buttons only record their pane and open the dialog. Mute buttons flip the pane's volume
     * between 0 and 1 and keep the icon and flag in step.
     */
    private void setUpControls() {
        List1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Quad = 1;
                Search();
            }
        });
        List2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Quad = 2;
                Search();
            }
        });
        List3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Quad = 3;
                Search();
            }
        });
        List4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Quad = 4;
                Search();
            }
        });
        mute1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the delayed start changes nothing, and the flag stays false.
                if (player1 == null) return;
                // A true flag means the volume is 0 now, so this restores full volume and the
                // volume icon. Otherwise it mutes and shows the mute icon.
                if (mutes1) {
                    mute1.setImageResource(R.drawable.ic_volume_up);
                    player1.setVolume(1);
                    mutes1 = false;
                } else {
                    mute1.setImageResource(R.drawable.ic_mute);
                    player1.setVolume(0);
                    mutes1 = true;
                }
            }
        });
        // Same toggle as pane 1, applied to player2 and mutes2.
        mute2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player2 == null) return;
                if (mutes2) {
                    mute2.setImageResource(R.drawable.ic_volume_up);
                    player2.setVolume(1);
                    mutes2 = false;
                } else {
                    mute2.setImageResource(R.drawable.ic_mute);
                    player2.setVolume(0);
                    mutes2 = true;
                }
            }
        });
        // Same toggle as pane 1, applied to player3 and mutes3.
        mute3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player3 == null) return;
                if (mutes3) {
                    mute3.setImageResource(R.drawable.ic_volume_up);
                    player3.setVolume(1);
                    mutes3 = false;
                } else {
                    mute3.setImageResource(R.drawable.ic_mute);
                    player3.setVolume(0);
                    mutes3 = true;
                }
            }
        });
        // Same toggle as pane 1, applied to player4 and mutes4.
        mute4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player4 == null) return;
                if (mutes4) {
                    mute4.setImageResource(R.drawable.ic_volume_up);
                    player4.setVolume(1);
                    mutes4 = false;
                } else {
                    mute4.setImageResource(R.drawable.ic_mute);
                    player4.setVolume(0);
                    mutes4 = true;
                }
            }
        });
    }


    /**
     * Builds and starts pane 1's player. An adaptive track selector picks the video quality from
     * measured bandwidth, the view is bound with its on-screen controller, and an HLS source built
     * from Quad11 is wrapped so it loops. It assigns player1 without releasing any earlier
     * instance, which is why clear() releases first.
     */
    public void playerz1() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        player1 = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl
                ());
        simpleExoPlayerView1 = findViewById(R.id.player_view1);
        simpleExoPlayerView1.setUseController(true);
        simpleExoPlayerView1.requestFocus();
        simpleExoPlayerView1.setPlayer(player1);
        // The URL is read when the player is built, so a new value in Quad11 takes effect only
        // after clear() rebuilds this pane.
        Uri videoUri = Uri.parse(Quad11);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        // The arguments after the factory ask for at least one retry of each failed load and
        // register no event handler or listener for source events.
        HlsMediaSource mediaSource = new HlsMediaSource(videoUri, dataSourceFactory, 1, null, null);
        // Looping restarts the source from its beginning when it ends. The same source object is
        // reused when recovering from errors.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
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

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner is visible only in STATE_BUFFERING; idle, ready and ended all hide
                // it.
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    avi1.show();
                } else {
                    avi1.hide();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error stops the player, prepares it again with the same source and
                // resumes playback. There is no retry count or delay, so a stream that keeps
                // failing is retried each time it fails.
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
            public void onSeekProcessed() {


            }
        });

        // Playback begins as soon as enough data has been buffered.
        player1.setPlayWhenReady(true);

        // Video renderer events go to this activity's VideoRendererEventListener methods, all of
        // which are empty.
        player1.setVideoDebugListener(this);
    }

    /**
     * Same steps as playerz1 for pane 2: builds player2 on player_view2 from Quad21, with the same
     * looping, spinner and error recovery.
     */
    public void playerz2() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory2 =
                new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        DefaultTrackSelector trackSelector2 =
                new DefaultTrackSelector(videoTrackSelectionFactory2);
        player2 = ExoPlayerFactory.newSimpleInstance(this, trackSelector2, new DefaultLoadControl
                ());
        simpleExoPlayerView2 = findViewById(R.id.player_view2);
        simpleExoPlayerView2.setUseController(true);
        simpleExoPlayerView2.requestFocus();
        simpleExoPlayerView2.setPlayer(player2);
        Uri videoUri2 = Uri.parse(Quad21);
        DefaultBandwidthMeter bandwidthMeter2 = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory2 = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter2);
        HlsMediaSource mediaSource2 = new HlsMediaSource(videoUri2, dataSourceFactory2, 1, null, null);
        final LoopingMediaSource loopingSource2 = new LoopingMediaSource(mediaSource2);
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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    avi2.show();
                } else {
                    avi2.hide();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Restarts with loopingSource2, the source captured for this player.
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
            public void onSeekProcessed() {


            }
        });

        player2.setPlayWhenReady(true);

        player2.setVideoDebugListener(this);
    }

    /**
     * Same steps as playerz1 for pane 3: builds player3 on player_view3 from Quad31, with the same
     * looping, spinner and error recovery.
     */
    public void playerz3() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory3 =
                new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        DefaultTrackSelector trackSelector3 =
                new DefaultTrackSelector(videoTrackSelectionFactory3);
        player3 = ExoPlayerFactory.newSimpleInstance(this, trackSelector3, new DefaultLoadControl
                ());
        simpleExoPlayerView3 = findViewById(R.id.player_view3);
        simpleExoPlayerView3.setUseController(true);
        simpleExoPlayerView3.requestFocus();
        simpleExoPlayerView3.setPlayer(player3);
        Uri videoUri3 = Uri.parse(Quad31);
        DefaultBandwidthMeter bandwidthMeter3 = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory3 = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "exoplayer3example"), bandwidthMeter3);
        HlsMediaSource mediaSource3 = new HlsMediaSource(videoUri3, dataSourceFactory3, 1, null, null);
        final LoopingMediaSource loopingSource3 = new LoopingMediaSource(mediaSource3);
        player3.prepare(loopingSource3);
        player3.addListener(new ExoPlayer.EventListener() {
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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    avi3.show();
                } else {
                    avi3.hide();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Restarts with loopingSource3, the source captured for this player.
                player3.stop();
                player3.prepare(loopingSource3);
                player3.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {


            }
        });

        player3.setPlayWhenReady(true);

        player3.setVideoDebugListener(this);
    }

    /**
     * Same steps as playerz1 for pane 4: builds player4 on player_view4 from Quad41, with the same
     * looping, spinner and error recovery.
     */
    public void playerz4() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory4 =
                new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        DefaultTrackSelector trackSelector4 =
                new DefaultTrackSelector(videoTrackSelectionFactory4);
        player4 = ExoPlayerFactory.newSimpleInstance(this, trackSelector4, new DefaultLoadControl
                ());
        simpleExoPlayerView4 = findViewById(R.id.player_view4);
        simpleExoPlayerView4.setUseController(true);
        simpleExoPlayerView4.requestFocus();
        simpleExoPlayerView4.setPlayer(player4);
        Uri videoUri4 = Uri.parse(Quad41);
        DefaultBandwidthMeter bandwidthMeter4 = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory4 = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "exoplayer4example"), bandwidthMeter4);
        HlsMediaSource mediaSource4 = new HlsMediaSource(videoUri4, dataSourceFactory4, 1, null, null);
        final LoopingMediaSource loopingSource4 = new LoopingMediaSource(mediaSource4);
        player4.prepare(loopingSource4);
        player4.addListener(new ExoPlayer.EventListener() {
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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    avi4.show();
                } else {
                    avi4.hide();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Restarts with loopingSource4, the source captured for this player.
                player4.stop();
                player4.prepare(loopingSource4);
                player4.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {


            }
        });

        player4.setPlayWhenReady(true);

        player4.setVideoDebugListener(this);
    }


    /**
     * Hides the system bars again when the activity comes back to the front.
     */
    protected void onResume() {
        super.onResume();
        enterImmersiveMode();
    }

    /**
     * Frees each player that was built and saves the current titles and URLs under the keys read
     * in onCreate, so the next launch reopens the same four streams. apply() writes in the
     * background without blocking the main thread.
     */
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if no newer instance has replaced it.
        if (instance == this) instance = null;
        // The null checks cover a destroy within the first 500 ms, before the players are built.
        if (player1 != null) player1.release();
        if (player2 != null) player2.release();
        if (player3 != null) player3.release();
        if (player4 != null) player4.release();
        SharedPreferences.Editor editor = MainActivity.TV.edit();
        editor.putString("tv1aa", Quad10);
        editor.putString("tv1bb", Quad11);
        editor.putString("tv2aa", Quad20);
        editor.putString("tv2bb", Quad21);
        editor.putString("tv3aa", Quad30);
        editor.putString("tv3bb", Quad31);
        editor.putString("tv4aa", Quad40);
        editor.putString("tv4bb", Quad41);
        editor.apply();
    }

    /**
     * Releases the players and saves the four title and URL pairs the same way onDestroy does. It
     * then shows the interstitial held by MainActivity if one has finished loading, and finishes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (player1 != null) player1.release();
        if (player2 != null) player2.release();
        if (player3 != null) player3.release();
        if (player4 != null) player4.release();
        SharedPreferences.Editor editor = MainActivity.TV.edit();
        editor.putString("tv1aa", Quad10);
        editor.putString("tv1bb", Quad11);
        editor.putString("tv2aa", Quad20);
        editor.putString("tv2bb", Quad21);
        editor.putString("tv3aa", Quad30);
        editor.putString("tv3bb", Quad31);
        editor.putString("tv4aa", Quad40);
        editor.putString("tv4bb", Quad41);
        editor.apply();
        // The ad is shown only when it is already loaded; otherwise the activity closes without
        // it.
        if (MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
        }

        finish();
    }

    /**
     * VideoRendererEventListener callbacks, registered on all four players through
     * setVideoDebugListener. Each one ignores its event.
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
