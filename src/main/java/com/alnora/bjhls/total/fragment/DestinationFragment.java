/*
 * Shows a vertical list of three cards, each holding a two-column grid of up to four city tiles
 * taken from one of three city lists passed to setData. DestinationAdapter maps card positions 0,
 * 1 and 2 to a section title and to the list at the same index in cityData, and builds a new
 * CityAdapter for the inner grid on each bind. measureGrid computes the tile size once per view
 * creation, and both the tile views and the inner grid heights are derived from it. Tapping a tile
 * opens DetailActivity with a shared-element transition on its image, and each card's more view
 * opens MoreActivity with a type code for its section. Data may arrive before or after the view
 * exists, and isViewLoaded decides whether setData refreshes at once.
 */
package com.alnora.bjhls.total.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;
import com.alnora.bjhls.total.DetailActivity;
import com.alnora.bjhls.total.MoreActivity;
import com.alnora.bjhls.total.MyActivity;
import com.alnora.bjhls.total.imagedownloader.ImageDownloaderAsyncTask;
import com.alnora.bjhls.total.imagedownloader.OnImageDownloadedReturn;
import com.alnora.bjhls.total.model.CityObject;
import com.alnora.bjhls.total.model.OnRecyclerOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class DestinationFragment extends MyFragment {

     /**
      * Becomes true only in onViewCreated. Until then destinationAdapter may still be null, so
      * setData must not touch it.
      */
     private boolean isViewLoaded = false;
     private int rv_width;
    private RecyclerView recyclerViewRoot;
    /**
     * Side length in pixels of one square grid tile, set by measureGrid and read when sizing tiles
     * and the height of each inner grid.
     */
    private int bigGridWidthAndHeight;

    private DestinationAdapter destinationAdapter;

    /**
     * Lists are read by index: the first fills the hot-city card, the second the local card, the
     * third the foreign card. Card bodies are bound only when exactly three lists are passed; with
     * any other count the cards show titles only.
     */
    public void setData(List<CityObject>... list) {
        // Clearing instead of reassigning keeps the same list object that destinationAdapter
        // holds, so the adapter sees the new lists after a refresh.
        cityData.clear();
        for (List<CityObject> o : list) {
            cityData.add(o);
        }
        // Before the view exists there is nothing to refresh; onViewCreated calls
        // notifyDataSetChanged itself and picks up whatever was set here.
        if (isViewLoaded) {
            destinationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout linearLayout = new LinearLayout(container.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerViewRoot = new RecyclerView(getActivity());
        recyclerViewRoot.setBackgroundColor(
            getActivity().getResources().getColor(R.color.color_index_bg));
        recyclerViewRoot.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The outer list always has three items, so a cache of three keeps cards that scroll off
        // screen without rebinding and rebuilding their inner grids.
        recyclerViewRoot.setItemViewCacheSize(3);
        linearLayout.addView(recyclerViewRoot);
        recyclerViewRoot.setLayoutManager(
            new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter receives cityData itself rather than a copy, so later setData calls show
        // through after notifyDataSetChanged.
        destinationAdapter = new DestinationAdapter(cityData);
        recyclerViewRoot.setAdapter(destinationAdapter);

        // Must run before any holder is created or bound, because tile views and grid heights read
        // bigGridWidthAndHeight. Binding happens only after this view is laid out.
        measureGrid();
        return linearLayout;
    }

    // Two grid cells fill the screen width minus the card margins on both sides.
    private void measureGrid() {

        // Example: a 1080 px screen with a 16 px margin gives (1080 - 32) / 2 = 524 px per tile.
        float leftMargin = getResources().getDimension(R.dimen.card_left_right_margin);
        float bigGridWidth = (screenWidth() - 2 * leftMargin) / 2;
        // The cast truncates, so 524.5 becomes 524. Two tiles then never exceed the available
        // width.
        bigGridWidthAndHeight = (int) bigGridWidth;
        rv_width = 2 * bigGridWidthAndHeight;
        Log.e("minglan", bigGridWidthAndHeight+",2");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is set before the refresh so that any later setData call also refreshes. This
        // refresh covers data that was set before the view existed.
        isViewLoaded = true;
        destinationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Outer list of section lists, in the order hot, local, foreign. destinationAdapter holds the
     * same object.
     */
    private List<List<CityObject>> cityData = new ArrayList<>();
    /**
     * Expects o[0] to be the tapped CityObject and o[1] the view to animate. CityAdapter passes
     * the city and its tile image.
     */
    private OnRecyclerOnClickListener onCityOnClickListener =
        new OnRecyclerOnClickListener() {
            @Override @SuppressLint("NewApi")
            public void onRecyclerOnClick(int position, Object... o) {
                if (o[0] != null && o[0] instanceof CityObject) {
                    CityObject object = (CityObject) o[0];
                    View view = (View) o[1];
                    Log.e("minglan", object.getName());
                    // The tapped image becomes the shared element under the transition name
                    // "image". The destination screen must use the same name for the animation to
                    // connect.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        view, "image");
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    // getActivity returns null once the fragment is detached. The check stops a
                    // late click from starting an activity with no context.
                    if (activity != null) {
                        Intent intent = new Intent(activity, DetailActivity.class);
                        Bundle bundle = new Bundle();
                        // DetailActivity receives the whole city as a Serializable extra under the
                        // key "object".
                        bundle.putSerializable("object", object);
                        intent.putExtras(bundle);
                        // The startActivity overload that takes an options bundle exists from API
                        // 16 (JELLY_BEAN) on. Older devices open the detail screen without the
                        // transition.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivity(intent, options.toBundle());
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        };
    /**
     * Outer adapter with one card per city section. Each card holds its own nested grid
     * RecyclerView.
     */
    public class DestinationAdapter
        extends RecyclerView.Adapter<DestinationAdapter.DestinationViewHolder> {

        public List<List<CityObject>> lists;

        public DestinationAdapter(List<List<CityObject>> lists) {
            this.lists = lists;
        }

        @Override public DestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_destination,parent,false);
            return new DestinationViewHolder(view);
        }

        /**
         * The title depends only on position. The grid is filled only when cityData holds exactly
         * three lists, and an empty or null section list hides the whole card.
         */
        @Override public void onBindViewHolder(DestinationViewHolder holder, int position) {

            if (position == 0) {
                holder.tv_title.setText(getString(R.string.hot_city));
            } else if (position == 1) {
                holder.tv_title.setText(getString(R.string.local_city));
            } else if (position == 2) {
                holder.tv_title.setText(getString(R.string.foreign_city));
            }
            if (cityData != null && cityData.size() == 3) {
                List<CityObject> citys = cityData.get(position);
                // A two-column grid. Setting a new layout manager on each bind means a recycled
                // holder never keeps the previous card's layout state.
                holder.rv_item.setLayoutManager(new GridLayoutManager(getContext(),2));
                if (citys != null && citys.size() > 0) {
                    ViewGroup.LayoutParams rv_lp = holder.rv_item.getLayoutParams();
                    // With two columns, one or two cities fill one row and three or four fill two
                    // rows. CityAdapter shows at most four tiles, so two rows are always enough.
                    // For example, three cities give a height of 2 × 524 = 1048 px.
                    if (citys.size() <= 2) {
                        rv_lp.height = bigGridWidthAndHeight;
                    } else {
                        rv_lp.height = 2 * bigGridWidthAndHeight;
                    }
                    holder.rv_item.setLayoutParams(rv_lp);
                        // A new inner adapter on each bind binds the card to the list for its
                        // current position.
                        CityAdapter cityAdapter = new CityAdapter(citys);
                        holder.rv_item.setAdapter(cityAdapter);
                    holder.cardView.setVisibility(View.VISIBLE);
                } else {
                    holder.cardView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Fixed at three to match the three titles and the three indexes of cityData.
         */
        @Override public int getItemCount() {
            return 3;
        }

        public class DestinationViewHolder extends RecyclerView.ViewHolder{

            public CardView cardView;
            public TextView tv_title;
            public View v_recommend_more;
            public RecyclerView rv_item;

            @SuppressLint("NewApi")
            public DestinationViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cardView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                v_recommend_more = itemView.findViewById(R.id.v_recommend_more);
                rv_item = (RecyclerView) itemView.findViewById(R.id.rv_item);
                // With nested scrolling off, drags on the inner grid pass to the outer list,
                // because the inner grid is sized to show all its rows.
                rv_item.setNestedScrollingEnabled(false);

                v_recommend_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getLayoutPosition gives this card's current position (0, 1 or 2), which
                        // gotoMore turns into a section type.
                        gotoMore(getLayoutPosition());
                    }
                });
            }
        }

    }

    /**
     * Maps card 0 to 4, card 1 to 5 and card 2 to 6. Any other position sends -1. The value goes
     * to MoreActivity as the int extra "data".
     */
    private void gotoMore(int layoutPosition) {
        Log.e("test", layoutPosition + "");
        int type = -1;

        if (layoutPosition == 0) {
            type = 4;
        } else if (layoutPosition == 1) {
            type = 5;
        } else if (layoutPosition == 2) {
            type = 6;
        }

        Intent intent = new Intent(getContext(), MoreActivity.class);
        intent.putExtra("data", type);
        startActivity(intent);
    }

    /**
     * Inner grid adapter. Each tile is built in code, and its child views are tagged so that
     * CityViewHolder can find them again.
     */
    public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

        private List<CityObject> citys;

        public CityAdapter(List<CityObject> citys) {
            this.citys = citys;
        }

        @Override public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout rootView = new LinearLayout(parent.getContext());
            // Each tile is a square of the computed tile size, so a row of two fills the card
            // width.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(bigGridWidthAndHeight,
                bigGridWidthAndHeight));
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            rootView.setTag("rootView");

            // The image is 8 dp smaller than the tile, which leaves 4 dp on each side when
            // centred. For example, with a 524 px tile at a density of 3, 524 - 24 gives a 500 px
            // image.
            int imageWidth = bigGridWidthAndHeight - dp2Px(8);
            RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag("image");

            // A 24 dp bar pinned to the bottom of the image, with the name on the left and the
            // visit count on the right.
            RelativeLayout relativeLayout_name = new RelativeLayout(parent.getContext());
            RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(24));
            rl_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout_name.setLayoutParams(rl_lp);
            relativeLayout_name.setBackgroundColor(
                getResources().getColor(R.color.color_card_item_spot_name_shape_height));
            TextView textView = new TextView(parent.getContext());
            RelativeLayout.LayoutParams textLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            textLayoutParams.leftMargin = dp2Px(8);
            textView.setLayoutParams(textLayoutParams);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.card_item_spot_name_shape_name_text_size));
            textView.getPaint().setFakeBoldText(true);
            textView.setTag("textView");

            TextView textView2 = new TextView(parent.getContext());

            RelativeLayout.LayoutParams textView2Params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView2Params.addRule(RelativeLayout.CENTER_VERTICAL);
            textView2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView2Params.rightMargin = dp2Px(8);
            textView2.setLayoutParams(textView2Params);
            textView2.setTextColor(
                getResources().getColor(R.color.color_card_item_spot_name_shape_num));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.card_item_spot_name_shape_num_text_size));
            textView2.setTag("textView2");

            // Full-size overlay that takes the clicks and draws the theme's selectable background
            // on top of the image.
            View view = new View(parent.getContext());
            view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Overlay with the theme's ripple/selection background
            try {
                // The drawable is read before recycle returns the TypedArray to the pool. If this
                // fails, the overlay has no background but still takes clicks.
                int[] attrs = new int[] { android.R.attr.selectableItemBackground };
                TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(attrs);
                Drawable drawable = typedArray.getDrawable(0);
                typedArray.recycle();
                view.setBackgroundDrawable(drawable);
            } catch (Exception e) {

            }
            view.setTag("view");

            // The order of addView sets the drawing order: image at the bottom, name bar above it,
            // and the click overlay on top, so taps reach the overlay.
            relativeLayout_name.addView(textView);
            relativeLayout_name.addView(textView2);
            relativeLayout.addView(imageView);
            relativeLayout.addView(relativeLayout_name);
            relativeLayout.addView(view);
            rootView.addView(relativeLayout);

            return new CityViewHolder(rootView);
        }

        @Override public void onBindViewHolder(final CityViewHolder holder, final int position) {
            final CityObject cityObject = citys.get(position);
            // Starts from the default bitmap so that a recycled tile does not show the previous
            // city's image while the new one loads.
            holder.image.setImageBitmap(ImageDownloaderAsyncTask.default_bmp);

            if (cityObject != null) {
                // Loads the thumbnail for the city's thumb file id into holder.image. The
                // callbacks below decide what is finally shown.
                MyApp.getInstance()
                    .loadMidImage(cityObject.getThumb_file_id(), holder.image, new OnImageDownloadedReturn() {
                        @Override
                        public void onSuccess(Bitmap bmp, ImageView iv) {
                            try {
                                // Each loaded bitmap is also added to the host activity's bmps
                                // list. If the host is not a MyActivity or is gone, the exception
                                // is caught and the image is left as the default.
                                MyActivity myActivity  = (MyActivity) getActivity();
                                myActivity.bmps.add(bmp);
                                iv.setImageBitmap(bmp);
                            }catch (Exception e){}
                        }

                        @Override
                        public void onFailed() {
                            holder.image.setImageBitmap(ImageDownloaderAsyncTask.default_bmp);
                        }
                    });

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Passes the city and its image view, as onCityOnClickListener expects in
                        // o[0] and o[1].
                        onCityOnClickListener.onRecyclerOnClick(position, cityObject, holder.image);
                    }
                });
                holder.textView.setText(cityObject.getName());
                // The visit count is put in place of the literal "%d" in the string resource. For
                // example, a count of 12 puts "12" there.
                holder.textView2.setText(getString(R.string.been)
                    .replace("%d", cityObject.getTo_num() + ""));
            }
        }

        @Override
        public int getItemCount() {
            // Shows at most four tiles: six cities show 4, three show 3, and a null list shows 0.
            return citys ==null? 0:citys.size() <= 4? citys.size():4;
        }

        public class CityViewHolder extends RecyclerView.ViewHolder{

            public LinearLayout rootView;
            public ImageView image;
            public TextView textView, textView2;
            public View view;

            /**
             * findViewWithTag searches itemView and all its children, using the tags set in
             * onCreateViewHolder.
             */
            public CityViewHolder(View itemView) {
                super(itemView);
                rootView = (LinearLayout) itemView.findViewWithTag("rootView");
                image = (ImageView) itemView.findViewWithTag("image");
                textView = (TextView) itemView.findViewWithTag("textView");
                view = itemView.findViewWithTag("view");
                textView2 = (TextView) itemView.findViewWithTag("textView2");
            }
        }
    }
}
