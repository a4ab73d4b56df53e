/*
 * Entry screen that publishes the shared preferences and an interstitial ad object as static
 * fields. It shows one ListFragment page per group, each told its subject through the "FRG"
 * argument, and opens the Dual, Dodardo and Quad screens from the menu. The static fields are set
 * only in onCreate, so the other screens rely on this activity having been created first, as
 * PaneScreensTest's start does.
 */
package ir.renvinex.sami;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: the channel groups as pages of ListFragment, and a menu that opens the
 * multi-stream screens and adds a channel of the user's own.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The app's preferences; the multi-stream screens keep their picks here.
     */
    public static SharedPreferences TV;
    public static InterstitialAd mInterstitialAd;

    /**
     * The "FRG" argument of each page, in the order of the groups string-array.
     */
    static final String[] FRG = {DBAdapter.SUB_s0, DBAdapter.SUB_s1, DBAdapter.SUB_s2, DBAdapter.SUB_s3,
            DBAdapter.SUB_s4, DBAdapter.SUB_s5, DBAdapter.SUB_s6, DBAdapter.SUB_s7, DBAdapter.SUB_s8,
            DBAdapter.SUB_s9, DBAdapter.SUB_s10, DBAdapter.SUB_s11, DBAdapter.SUB_s12, DBAdapter.SUB_s13, "FAV"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Reassigned on every onCreate. Asking for the same name gives the same stored values, so
        // the picks survive a recreate.
        TV = getSharedPreferences("TV", MODE_PRIVATE);
        mInterstitialAd = new InterstitialAd(this);

        // Titles are looked up by pager position, so the groups array needs at least as many
        // entries as FRG. MainActivityTest expects "All" at 0 and "Favourites" at 14.
        final String[] titles = getResources().getStringArray(R.array.groups);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment with that position's
                // tag exists, so each page gets its argument once. Position 4 gets FRG[4], the
                // page that lists channels added from the menu.
                Bundle args = new Bundle();
                args.putString("FRG", FRG[position]);
                ListFragment fragment = new ListFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // Fifteen pages: the fourteen subjects plus "FAV" at position 14.
                return FRG.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_dual:
                startActivity(new Intent(this, DualActivity.class));
                return true;
            case R.id.action_dodardo:
                startActivity(new Intent(this, Dodardo.class));
                return true;
            case R.id.action_quad:
                startActivity(new Intent(this, QuadActivity.class));
                return true;
            case R.id.action_add:
                addChannel();
                return true;
        }
        // Ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a name and a stream URL and stores them; insertContact files the row under s4 and
     * the favourites. The pages are rebuilt to show it.
     */
    private void addChannel() {
        new MaterialDialog.Builder(this)
                .title(R.string.menu_add)
                .customView(R.layout.dialog_add, false)
                .positiveText(R.string.save)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The fields live in the dialog's custom view, so they are found through
                        // the dialog, not the activity.
                        EditText name = (EditText) dialog.findViewById(R.id.et_name);
                        EditText url = (EditText) dialog.findViewById(R.id.et_url);
                        DBAdapter db = new DBAdapter(MainActivity.this);
                        db.open();
                        // For rows inserted with a final 1, DBAdapterTest reads back 1 from
                        // getfav.
                        db.insertContact(name.getText().toString(), url.getText().toString(), 1);
                        db.close();
                        // Recreating rebuilds the pager and its fragments, so every page reads the
                        // table again and includes the new row.
                        recreate();
                    }
                })
                .show();
    }
}
