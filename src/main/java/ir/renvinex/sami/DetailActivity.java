/*
 * Shows one channel row, read from the database by the id in the starting intent. It shows the
 * row's title, plays its stream in a looping HLS player, and has a checkbox that writes the
 * favourite flag back as soon as it changes. The database is opened only around each read or
 * write, and the player lives from onCreate to onDestroy.
 */
package ir.renvinex.sami;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * One channel, opened from a ListFragment row with the row's id in "flower_name": its title, its
 * stream and a favourite box.
 */
public class DetailActivity extends AppCompatActivity {

    SimpleExoPlayer player;
    DBAdapter db;
    Sh_Flower item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        db = new DBAdapter(this);
        db.open();
        // With no extra the id is 0. For an id with no row, getItm returns an Sh_Flower with unset
        // fields rather than null, as DBAdapterTest shows.
        item = db.getItm(getIntent().getIntExtra("flower_name", 0));
        db.close();

        ((TextView) findViewById(R.id.title)).setText(item.getTitle());

        // Plays the stream (more1) as the panes do: a looping HLS source that starts when ready.
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())), new DefaultLoadControl());
        ((SimpleExoPlayerView) findViewById(R.id.player_view)).setPlayer(player);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"), new DefaultBandwidthMeter());
        // The 1 is the minimum retry count for failed loads, and the two nulls mean no event
        // handler or listener. LoopingMediaSource repeats the source whenever it reaches its end.
        player.prepare(new LoopingMediaSource(new HlsMediaSource(Uri.parse(item.getMore1()), dataSourceFactory, 1, null, null)));
        player.setPlayWhenReady(true);

        CheckBox fav = findViewById(R.id.fav);
        fav.setChecked(item.getfav() == 1);
        fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The field is set before the write because updateFavItem takes the whole row.
                // DetailActivityTest shows the Favourites page reflecting this value once
                // MainActivity is back in front.
                item.setfav(isChecked ? 1 : 0);
                db.open();
                db.updateFavItem(item);
                db.close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without release, the player's loading and decoding would keep running after the screen
        // is gone.
        player.release();
    }
}
