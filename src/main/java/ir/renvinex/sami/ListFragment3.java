/*
 * The same picker as ListFragment2 with only pick changed. The inherited click listener calls
 * pick, so a tap now fills Dodardo's fields instead: Do true is pane 1 and false is pane 2.
 */
package ir.renvinex.sami;

import android.content.Context;

import java.util.List;

/**
 * The channel picker of Dodardo's search dialog: a tap sets the channel of the pane chosen by
 * Dodardo.Do.
 */
public class ListFragment3 {

    public static class SimpleStringRecyclerViewAdapter extends ListFragment2.SimpleStringRecyclerViewAdapter {

        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            super(context, items);
        }

        @Override
        void pick(Sh_Flower item) {
            if (Dodardo.Do) {
                Dodardo.Do10 = item.getTitle();
                Dodardo.Do11 = item.getMore1();
            } else {
                Dodardo.Do20 = item.getTitle();
                Dodardo.Do21 = item.getMore1();
            }
            Dodardo.getInstance().clear();
        }
    }
}
