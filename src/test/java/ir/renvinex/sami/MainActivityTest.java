/*
 * Checks MainActivity's start-up, the statics it publishes and its page set. It also drives the
 * add-channel dialog the way a user would, through the menu item and the positive button.
 */
package ir.renvinex.sami;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithOnePagePerGroup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Both statics are set in onCreate, and the other screens read TV.
        assertNotNull(MainActivity.TV);
        assertNotNull(MainActivity.mInterstitialAd);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // One page per entry of FRG: fourteen subjects plus favourites.
        assertEquals(15, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(0));
        assertEquals("Favourites", pager.getAdapter().getPageTitle(14));
        // The first fragment the manager holds is page 0, whose argument is "s0".
        ListFragment first = (ListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("s0", first.getArguments().getString("FRG"));
    }

    static void addChannel(MainActivity activity, String name, String url) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        // The latest dialog is the one the menu item just opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the recreate triggered by the positive button and any posted work finish
        // before the next step.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addsChannelsFromTheMenu() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        addChannel(main.get(), "First", "http://localhost/1.m3u8");
        addChannel(main.get(), "Second", "http://localhost/2.m3u8");

        RecyclerView all = ListFragmentTest.page(main.get(), 0);
        // Both rows are on the All page in the order they were added, and the second row's URL is
        // stored in more1.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("First", ((TextView) ListFragmentTest.row(all, 0).findViewById(R.id.text1)).getText().toString());
        assertEquals("Second", ((TextView) ListFragmentTest.row(all, 1).findViewById(R.id.text1)).getText().toString());
        DBAdapter db = new DBAdapter(main.get()).open();
        assertEquals("http://localhost/2.m3u8", db.findSh_Flower("Second").get(0).getMore1());
        db.close();
    }
}
