/*
 * Follows the path from the Favourites page into DetailActivity and back. A stored favourite is
 * opened by tapping its row, and the started intent builds the detail screen, whose title and
 * playback are checked. Unchecking and then rechecking the box must change the Favourites page
 * each time MainActivity comes back to the front.
 */
package ir.renvinex.sami;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** The stream a player was prepared with. */
    static String stream(SimpleExoPlayer player) {
        // Unwraps the LoopingMediaSource that DetailActivity prepares to reach the HlsMediaSource
        // inside and its URI.
        return ((HlsMediaSource) ((LoopingMediaSource) player.getMediaSource()).childSource).uri.toString();
    }

    @Test
    public void showsPlaysAndStoresFavouriteShownOnReturn() {
        ListFragmentTest.id("Sport");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Page 14 is the "FAV" page. ListFragmentTest.id stores channels as favourites, so the one
        // row there is Sport.
        RecyclerView fav = ListFragmentTest.page(main.get(), 14);
        assertEquals(1, fav.getAdapter().getItemCount());
        ListFragmentTest.row(fav, 0).performClick();
        // MainActivity is paused and stopped as it would be under the new activity, so its later
        // restart runs its resume path.
        main.pause().stop();

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // Idling lets the player reach the ready state before it is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Sport", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        SimpleExoPlayer player = ((SimpleExoPlayerView) detail.findViewById(R.id.player_view)).getPlayer();
        assertEquals("http://localhost/Sport.m3u8", stream(player));
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, player.getPlaybackState());

        CheckBox box = (CheckBox) detail.findViewById(R.id.fav);
        assertTrue(box.isChecked());
        box.performClick();
        // Restarting MainActivity after the uncheck must drop the row, and a pause and resume
        // after the recheck must bring it back.
        main.restart().resume();
        assertEquals(0, fav.getAdapter().getItemCount());

        box.performClick();
        main.pause().resume();
        assertEquals(1, fav.getAdapter().getItemCount());
    }
}
