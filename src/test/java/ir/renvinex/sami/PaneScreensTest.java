/*
 * Tests the three multi-stream screens: DualActivity and Dodardo with two panes, and QuadActivity
 * with four. Views are looked up by a base name plus the pane number, so the same helpers serve
 * every screen. The tests cover picking a channel for one pane through its search dialog, saving
 * picks to MainActivity.TV on back and showing them on the next start, mute and volume controls,
 * the loading indicator, search filtering, and full-screen flags after rotation. Players appear
 * only after posted work runs, so tests idle the looper before reading them.
 */
package ir.renvinex.sami;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PaneScreensTest {

    /**
     * Matches the URL that ListFragmentTest.id stores for a channel titled "Sport".
     */
    static final String SPORT = "http://localhost/Sport.m3u8";

    /** Starts the screen the way the app does, after MainActivity, and builds its players. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        // MainActivity must run first because the screens read and write MainActivity.TV, which it
        // sets.
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        // 500 ms of looper time lets the posted player building run before the caller reads any
        // player.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    static View view(Activity a, String name, int pane) {
        // getIdentifier turns, for example, "player_view" and 2 into the id of player_view2.
        return a.findViewById(a.getResources().getIdentifier(name + pane, "id", a.getPackageName()));
    }

    static SimpleExoPlayer player(Activity a, int pane) {
        return ((SimpleExoPlayerView) view(a, "player_view", pane)).getPlayer();
    }

    static String title(Activity a, int pane) {
        return ((TextView) view(a, "texttv", pane)).getText().toString();
    }

    /** Opens the pane's search dialog. */
    static MaterialDialog search(Activity a, int pane) {
        view(a, "list", pane).performClick();
        shadowOf(getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static RecyclerView rows(MaterialDialog dialog) {
        return (RecyclerView) dialog.findViewById(R.id.recyclerview);
    }

    /** Picks the first channel of the pane's search dialog and checks the pane plays it, the others untouched. */
    static void pick(Activity a, int pane, int panes) {
        // Indexed by pane number, so slot 0 stays empty.
        SimpleExoPlayer[] before = new SimpleExoPlayer[panes + 1];
        for (int i = 1; i <= panes; i++) before[i] = player(a, i);
        MaterialDialog dialog = search(a, pane);
        // Tapping the first row calls this screen's picker adapter's pick.
        rows(dialog).findViewHolderForAdapterPosition(0).itemView.performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Sport", title(a, pane));
        for (int i = 1; i <= panes; i++) {
            // assertNotSame and assertSame compare object identity, so a rebuilt pane shows up as
            // a new player instance.
            if (i == pane) assertNotSame(before[i], player(a, i));
            else assertSame(before[i], player(a, i));
        }
        assertEquals(SPORT, DetailActivityTest.stream(player(a, pane)));
    }

    /** Back saves the picks and finishes; the next start shows them again. */
    static <T extends Activity> void backAndRestart(ActivityController<T> controller, int pane, String titleKey, String urlKey) {
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // The keys differ per screen and pane, for example tv2a and tv2b for Dual's pane 2.
        assertEquals("Sport", MainActivity.TV.getString(titleKey, null));
        assertEquals(SPORT, MainActivity.TV.getString(urlKey, null));
        controller.pause().stop().destroy();

        // The old instance is destroyed before the new one is built, so the pane's title and
        // stream can only come from the stored keys.
        Activity again = Robolectric.buildActivity(controller.get().getClass()).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Sport", title(again, pane));
        assertEquals(SPORT, DetailActivityTest.stream(player(again, pane)));
    }

    @Test
    public void dualPicksChannelForPaneTwo() {
        ListFragmentTest.id("Sport");
        ActivityController<DualActivity> dual = start(DualActivity.class);
        pick(dual.get(), 2, 2);
        // Pane 1 keeps the title it started with.
        assertEquals("IRIBSport", title(dual.get(), 1));
        backAndRestart(dual, 2, "tv2a", "tv2b");
    }

    @Test
    public void dodardoPicksChannelForPaneOne() {
        ListFragmentTest.id("Sport");
        ActivityController<Dodardo> dodardo = start(Dodardo.class);
        pick(dodardo.get(), 1, 2);
        assertEquals("IRIBSport", title(dodardo.get(), 2));
        backAndRestart(dodardo, 1, "tv1az", "tv1bz");
    }

    @Test
    public void quadPicksChannelForPaneThree() {
        ListFragmentTest.id("Sport");
        ActivityController<QuadActivity> quad = start(QuadActivity.class);
        pick(quad.get(), 3, 4);
        assertEquals("IRIB2", title(quad.get(), 2));
        backAndRestart(quad, 3, "tv3aa", "tv3bb");
    }

    static int icon(Activity a, int pane) {
        // Robolectric's drawable shadow reports the resource id the drawable was created from,
        // which tells the mute and volume icons apart.
        return shadowOf(((ImageView) view(a, "mute", pane)).getDrawable()).getCreatedFromResId();
    }

    static void checkMute(Activity a, int pane) {
        view(a, "mute", pane).performClick();
        // Each click flips the volume between 0 and 1 and swaps the icon to match.
        assertEquals(0f, player(a, pane).getVolume(), 0);
        assertEquals(R.drawable.ic_mute, icon(a, pane));
        view(a, "mute", pane).performClick();
        assertEquals(1f, player(a, pane).getVolume(), 0);
        assertEquals(R.drawable.ic_volume_up, icon(a, pane));
    }

    @Test
    public void muteTogglesVolumeAndIconAndVolumeBarSetsVolume() {
        DualActivity dual = start(DualActivity.class).get();
        checkMute(dual, 1);
        checkMute(dual, 2);
        SeekBar bar = (SeekBar) view(dual, "volumeSeekBar", 2);
        // Progress 50 gives volume 0.5 with the volume icon, and progress 0 gives volume 0 with
        // the mute icon.
        bar.setProgress(50);
        assertEquals(0.5f, player(dual, 2).getVolume(), 0.001);
        assertEquals(R.drawable.ic_volume_up, icon(dual, 2));
        bar.setProgress(0);
        assertEquals(0f, player(dual, 2).getVolume(), 0);
        assertEquals(R.drawable.ic_mute, icon(dual, 2));

        Dodardo dodardo = start(Dodardo.class).get();
        checkMute(dodardo, 1);
        checkMute(dodardo, 2);
        QuadActivity quad = start(QuadActivity.class).get();
        for (int pane = 1; pane <= 4; pane++) checkMute(quad, pane);
    }

    @Test
    public void controlsAndBackBeforePlayersAreBuilt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Class<? extends Activity>[] screens = new Class[]{DualActivity.class, Dodardo.class, QuadActivity.class};
        String[] titleKeys = {"tv1a", "tv1az", "tv1aa"};
        for (int s = 0; s < screens.length; s++) {
            // Each screen is set up without idling, so its players are not built yet when mute and
            // back run.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screens[s]).setup();
            view(controller.get(), "mute", 1).performClick();
            controller.get().onBackPressed();
            // Back still saves the title pane 1 shows under the screen's first key.
            assertEquals(title(controller.get(), 1), MainActivity.TV.getString(titleKeys[s], null));
            controller.pause().stop().destroy();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            // Once the screen is destroyed, the posted building never produces a player.
            assertEquals(null, player(controller.get(), 1));
        }
        // A volume set on the bar before the players exist is applied once they are built.
        DualActivity dual = Robolectric.buildActivity(DualActivity.class).setup().get();
        ((SeekBar) view(dual, "volumeSeekBar", 2)).setProgress(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, player(dual, 2).getVolume(), 0);
    }

    @Test
    public void loadingIndicatorShowsOnlyWhileBuffering() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Class<? extends Activity>[] screens = new Class[]{DualActivity.class, Dodardo.class, QuadActivity.class};
        int[] panes = {2, 2, 4};
        for (int s = 0; s < screens.length; s++) {
            Activity a = Robolectric.buildActivity(screens[s]).setup().get();
            // One posted task shows the indicator in every pane, and draining the looper hides it
            // again.
            shadowOf(getMainLooper()).runOneTask();
            for (int pane = 1; pane <= panes[s]; pane++) assertEquals(View.VISIBLE, view(a, "avi", pane).getVisibility());
            shadowOf(getMainLooper()).idle();
            for (int pane = 1; pane <= panes[s]; pane++) assertEquals(View.GONE, view(a, "avi", pane).getVisibility());
        }
    }

    @Test
    public void searchFiltersByTextOnlyWhileSpinnerShowsList() {
        ListFragmentTest.id("Sport");
        ListFragmentTest.id("Music");
        Activity[] screens = {start(DualActivity.class).get(), start(Dodardo.class).get(), start(QuadActivity.class).get()};
        for (Activity a : screens) {
            MaterialDialog dialog = search(a, 1);
            EditText text = (EditText) dialog.findViewById(R.id.et_srch);
            // Both stored channels are listed before any text is typed, and "mus" keeps only
            // Music.
            assertEquals(2, rows(dialog).getAdapter().getItemCount());
            text.setText("mus");
            assertEquals(1, rows(dialog).getAdapter().getItemCount());
            Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_subjs);
            // With the spinner holding one unknown subject, the next text change searches that
            // subject, so even empty text lists nothing.
            spinner.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_item, new String[]{"other"}));
            text.setText("");
            assertEquals(0, rows(dialog).getAdapter().getItemCount());
        }
    }

    @Test
    public void immersiveModeComesBackAfterRotation() {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Class<? extends Activity> screen : new Class[]{Dodardo.class, QuadActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity a = controller.get();
            View decor = a.getWindow().getDecorView();
            // The flags are cleared first so the check proves the rotation sets them again.
            decor.setSystemUiVisibility(0);
            Configuration rotated = new Configuration(a.getResources().getConfiguration());
            rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(rotated);

            // The controller keeps the same instance, so the screen handles the rotation itself
            // instead of being recreated.
            assertSame(a, controller.get());
            assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                    decor.getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
        }
    }
}
