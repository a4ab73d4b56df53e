/*
 * The same picker as ListFragment2 with only pick changed. The inherited click listener calls this
 * override, which writes the title and URL into the Quad fields of the pane numbered by
 * QuadActivity.Quad, then asks the screen to rebuild.
 */
package ir.renvinex.sami;

import android.content.Context;

import java.util.List;

/**
 * The channel picker of QuadActivity's search dialog: a tap sets the channel of pane
 * QuadActivity.Quad (1 to 4).
 */
public class ListFragment4 {

    public static class SimpleStringRecyclerViewAdapter extends ListFragment2.SimpleStringRecyclerViewAdapter {

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            super(context, items);
        }

        @Override
        void pick(Sh_Flower item) {
            switch (QuadActivity.Quad) {
                case 1:
                    QuadActivity.Quad10 = item.getTitle();
                    QuadActivity.Quad11 = item.getMore1();
                    break;
                case 2:
                    QuadActivity.Quad20 = item.getTitle();
                    QuadActivity.Quad21 = item.getMore1();
                    break;
                case 3:
                    QuadActivity.Quad30 = item.getTitle();
                    QuadActivity.Quad31 = item.getMore1();
                    break;
                case 4:
                    QuadActivity.Quad40 = item.getTitle();
                    QuadActivity.Quad41 = item.getMore1();
                    break;
            }
            // If Quad is outside 1 to 4, no field changes, but clear still runs.
            QuadActivity.getInstance().clear();
        }
    }
}
