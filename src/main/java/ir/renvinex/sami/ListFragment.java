/*
 * Lists Sh_Flower items read from DBAdapter, choosing the query by the fragment's "FRG" argument.
 * "s0" loads every item, "s1" to "s13" load that group, and "FAV" loads favourites. The favourites
 * list is reloaded on each resume. The nested adapter shows each item's title, content and an
 * extra marker when more2 is set. A tap opens DetailActivity with the item's id.
 */
package ir.renvinex.sami;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {

    /**
     * The same list object is handed to the adapter, so onResume() can refill it in place and
     * notify the adapter.
     */
    List<Sh_Flower> items;
    RecyclerView rv;
    DBAdapter db;
    SimpleStringRecyclerViewAdapter listAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rv = (RecyclerView) inflater.inflate(R.layout.fragment_flowers_list, container, false);
        items = new ArrayList<>();
        db = new DBAdapter(getActivity());
        setupRecyclerView(rv);
        return rv;
    }



    /**
     * Needs a non-null "FRG" argument. An unmatched value leaves items as the empty list created
     * in onCreateView(), giving an empty list view.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {

        db.open();
        // For "s1" to "s13" the argument is passed unchanged to getAllItms, so "s7" queries group
        // "s7".
        switch (getArguments().getString("FRG")) {
            case "s0":
                items = db.getAllItms();
                break;
            case "s1":
                items = db.getAllItms("s1");
                break;
            case "s2":
                items = db.getAllItms("s2");
                break;
            case "s3":
                items = db.getAllItms("s3");
                break;
            case "s4":
                items = db.getAllItms("s4");
                break;
            case "s5":
                items = db.getAllItms("s5");
                break;
            case "s6":
                items = db.getAllItms("s6");
                break;
            case "s7":
                items = db.getAllItms("s7");
                break;
            case "s8":
                items = db.getAllItms("s8");
                break;
            case "s9":
                items = db.getAllItms("s9");
                break;
            case "s10":
                items = db.getAllItms("s10");
                break;
            case "s11":
                items = db.getAllItms("s11");
                break;
            case "s12":
                items = db.getAllItms("s12");
                break;
            case "s13":
                items = db.getAllItms("s13");
                break;
            case "FAV":
                items = db.getFavItms();
                break;
        }

        db.close();


        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        listAdapter = new SimpleStringRecyclerViewAdapter(getActivity(), items);
        recyclerView.setAdapter(listAdapter);

    }


    /**
     * Only the favourites list is reloaded here, since favourites can change while another screen
     * is open. Clearing and refilling keeps the list object the adapter already holds; assigning a
     * new list would leave the adapter showing stale data.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getArguments().getString("FRG").equals("FAV")) {
            db.open();
            items.clear();
            for (Sh_Flower e : db.getFavItms()) {
                items.add(e);
            }
            listAdapter.notifyDataSetChanged();
            db.close();
        }
    }


    public static class SimpleStringRecyclerViewAdapter extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private int mBackground;

        private final TypedValue mTypedValue = new TypedValue();
        Context mContext;
        private List<Sh_Flower> mValues;

        /**
         * Returns the title of the item at the given position.
         */
        public String getValueAt(int position) {
            return mValues.get(position).getTitle();
        }


        public SimpleStringRecyclerViewAdapter(Context context, List<Sh_Flower> items) {
            // Resolves the theme's selectableItemBackground so every row gets the standard touch
            // feedback set in onCreateViewHolder().
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            mValues = items;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            view.setBackgroundResource(mBackground);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The id is stored on the holder, so the click handler reads the item bound at click
            // time even after the holder is recycled.
            holder.mBoundID = mValues.get(position).getId();
            holder.mTextView1.setText(mValues.get(position).getTitle());
            holder.mTextView2.setText(mValues.get(position).getContent());


            // The extra marker appears only for items whose more2 value is non-null; GONE removes
            // it from the layout.
            if (mValues.get(position).getMore2() != null) holder.Card1.setVisibility(View.VISIBLE);
            else holder.Card1.setVisibility(View.GONE);


            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("flower_name", holder.mBoundID);
                    context.startActivity(intent);


                    // Disables the row for 1000 ms after a tap, so quick repeated taps do not
                    // start several DetailActivity screens.
                    holder.mView.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.mView.setEnabled(true);
                        }
                    }, 1000);
                }
            });

            // Every row loads the same drawable; the image does not depend on the item.
            Glide.with(holder.mImageView.getContext()).load(R.drawable.ss).into(holder.mImageView);
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView mImageView, Card1;
            public final TextView mTextView1, mTextView2;
            public int mBoundID;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mImageView = view.findViewById(R.id.avatar);
                mTextView1 = view.findViewById(R.id.text1);
                mTextView2 = view.findViewById(R.id.text2);
                Card1 = view.findViewById(R.id.card1);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mTextView1.getText();
            }
        }
    }
}
