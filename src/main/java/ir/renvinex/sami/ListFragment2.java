/*
 * Adapter for DualActivity's search dialog. It reuses ListFragment's row binding but routes a tap
 * to pick, which writes the row's title and stream into DualActivity's static pane fields and asks
 * the screen to rebuild. ListFragment3 and ListFragment4 change only pick.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The channel picker of DualActivity's search dialog: ListFragment's rows, but a tap sets the
 * channel of the pane chosen by DualActivity.Doul instead of opening DetailActivity.
 */
public class ListFragment2 {

    public static class SimpleStringRecyclerViewAdapter extends ListFragment.SimpleStringRecyclerViewAdapter {

        /**
         * Kept here so the click can look up the row at the bound position.
         */
        private final List<Sh_Flower> mValues;

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            super(context, items);
            mValues = items;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final Sh_Flower item = mValues.get(position);
            // Set after super so it replaces any click listener the base binding put on the row,
            // since a view keeps only one.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(item);
                }
            });
        }

        /**
         * Puts the row's title and stream URL (more1) into the chosen pane and rebuilds it.
         */
        void pick(Sh_Flower item) {
            // True fills pane 1's pair of fields and false fills pane 2's. PaneScreensTest shows
            // that only the chosen pane then gets a new player.
            if (DualActivity.Doul) {
                DualActivity.Doul10 = item.getTitle();
                DualActivity.Doul11 = item.getMore1();
            } else {
                DualActivity.Doul20 = item.getTitle();
                DualActivity.Doul21 = item.getMore1();
            }
            DualActivity.getInstance().clear();
        }
    }
}
