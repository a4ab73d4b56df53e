package ir.renvinex.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithOnePagePerGroup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(MainActivity.TV);
        assertNotNull(MainActivity.mInterstitialAd);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(15, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(0));
        assertEquals("Favourites", pager.getAdapter().getPageTitle(14));
        ListFragment first = (ListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("s0", first.getArguments().getString("FRG"));
    }
}
