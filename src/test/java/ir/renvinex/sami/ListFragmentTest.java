/*
 * Tests ListFragment pages through MainActivity's pager. It covers which rows each group page
 * lists, what a row shows, which rows show the card icon, and that a tap opens DetailActivity with
 * the row id. The static helpers are shared with the other screen tests.
 */
package ir.renvinex.sami;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    /** Shows MainActivity's page at position and gives its list. */
    static RecyclerView page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        // Idling lets the pager attach and lay out the page's fragment before its list is read.
        shadowOf(getMainLooper()).idle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id and
        // position. That tag finds the page without the test holding a reference to it.
        return ((ListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)).rv;
    }

    static View row(RecyclerView rv, int position) {
        // A view holder exists only for rows already laid out, and the tests read only the first
        // rows.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int id(String title) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        int id = (int) db.insertContact(title, "http://localhost/" + title + ".m3u8", 1);
        db.close();
        return id;
    }

    @Test
    public void pageListsItsGroupAndRowOpensDetail() throws InterruptedException {
        int id = id("Sport");
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        DBAdapterTest.putRow(db, "News", "s1", null);
        db.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView s4 = page(activity, 4);
        // Page 4 holds only the s4 row. Page 0 lists both rows and page 1 only the s1 row.
        assertEquals(1, s4.getAdapter().getItemCount());
        assertEquals("Sport", ((TextView) row(s4, 0).findViewById(R.id.text1)).getText().toString());
        assertEquals("my Channel", ((TextView) row(s4, 0).findViewById(R.id.text2)).getText().toString());
        ImageView avatar = (ImageView) row(s4, 0).findViewById(R.id.avatar);
        // Waits up to 100 rounds of 20 ms, about two seconds, for the avatar image.
        for (int i = 0; i < 100 && avatar.getDrawable() == null; i++) {
            Thread.sleep(20); // Glide decodes on its own threads, then posts to the main looper
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(avatar.getDrawable());
        assertEquals(2, page(activity, 0).getAdapter().getItemCount());
        assertEquals(1, page(activity, 1).getAdapter().getItemCount());

        row(s4, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the row id, which DetailActivity passes to getItm.
        assertEquals(id, started.getIntExtra("flower_name", -1));
    }

    @Test
    public void cardIconShowsOnlyWhenMore2IsSet() {
        id("Plain");
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        DBAdapterTest.putRow(db, "Carded", "s4", "x");
        db.close();
        RecyclerView s4 = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 4);

        // Rows appear in insert order. Plain, stored without more2, hides the card icon, and
        // Carded, with more2 "x", shows it.
        assertEquals(View.GONE, row(s4, 0).findViewById(R.id.card1).getVisibility());
        assertEquals(View.VISIBLE, row(s4, 1).findViewById(R.id.card1).getVisibility());
    }

    @Test
    public void unknownGroupListsNothing() {
        id("Sport");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        // "s14" is not one of the pager's arguments. The fragment is committed with commitNow so
        // its list exists before the check.
        args.putString("FRG", "s14");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(0, fragment.rv.getAdapter().getItemCount());
    }
}
