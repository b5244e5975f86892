/*
 * Shows one filter category as a horizontal RecyclerView of chips, one per child of the chosen
 * FilterNode. FilterAdapter styles each chip by its selected value (0 unselected, 1 or 2 selected)
 * and by whether it has children. Taps go to FilterItemClickListener, which either toggles a leaf
 * or opens a MyTreeView popup under rootView. Closing runs through DismissCallbackAdapter and
 * PopupDismissListener, while ChildIsSelect and clearChildTags walk the node tree to keep parent
 * flags in step. Only the data constructor sets filterNode, and without it onCreate builds no
 * adapter.
 */
package com.ixnorix.android.activities.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorix.android.activities.view.MyTreeView;
import com.ixnorix.android.activities.view.ProductListViews.ProductListCallback;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.Data;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.ixnorix.android.utils.ScreenAdapter;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.ScreenUtils;
import com.widget.popup.window.CustomPopWindow;

import java.util.List;

@SuppressLint("ValidFragment")
@Instrumented
public class ProductFilterFragment extends Fragment {
    /**
     * Host callbacks into the product list: scroll position, header refresh, counts and the
     * destination popup.
     */
    ProductListCallback productListViews;
    Context context;
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private Data data;
    /**
     * The category node shown here. Its children are the chips, and its multiSelect and type
     * values steer clicks and popups.
     */
    FilterNode filterNode;
    /**
     * Holds the constructor's id argument, not the index used to pick filterNode.
     */
    private int position;
    private View rootView;
    private PopupWindow popupWindow;

    public FilterAdapter getRecyclerViewAdapter() {
        return adapter;
    }

    public ProductFilterFragment() {
    }

    public ProductFilterFragment(Data data, int position, ProductListCallback productListViews, View rootView, int id) {
        // The position argument indexes data.getFilterNode() and must be in range.
        this.filterNode = data.getFilterNode().get(position);
        this.productListViews = productListViews;
        this.rootView = rootView;
        this.position = id;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a node or a child list no adapter is made, and onCreateView then gives the
        // RecyclerView null, so no chips appear.
        if (filterNode != null && filterNode.getChildren() != null) {
            adapter = new FilterAdapter(filterNode.getChildren());
            adapter.setChildrens(filterNode.getChildren());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fr_simple_card, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the chips form one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Returns true when a direct child holds 1, or when a child with a non-empty child list has
     * such a descendant at any depth; the value 2 alone does not count. For node A whose child a1
     * holds 1, the recursive branch returns true. filterNode1 must have a non-null child list.
     */
    public boolean ChildIsSelect(FilterNode filterNode1) {
        boolean easyFilterSelected = false;
        for (int i = 0; i < filterNode1.getChildren().size(); i++) {
            if (filterNode1.getChildren().get(i).getChildren() != null && filterNode1.getChildren().get(i).getChildren().size() > 0
                    && ChildIsSelect(filterNode1.getChildren().get(i))) {
                easyFilterSelected = true;
                break;
            }
            if (filterNode1.getChildren().get(i).getSelected() == 1) {
                easyFilterSelected = true;
                break;
            }
        }
        return easyFilterSelected;
    }

    public boolean isNavigationBarShow() {
        // Compares the full display height with the app area height. For example, a real height of
        // 1920 against a usable 1794 means a bar takes the difference. context must be an
        // Activity.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            // Before API 17, a bar is assumed only when the device has neither a hardware menu key
            // nor a back key.
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !menu && !back;
        }
    }

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        /**
         * Copied from the fragment's root node on every bind and read by FilterItemClickListener,
         * where 0 means one leaf at a time.
         */
        int multiSelect;
        /**
         * The same object as this adapter, used by FilterItemClickListener to call
         * notifyDataSetChanged.
         */
        FilterAdapter self = this;
        // outer fragment, reached by the separate listener classes
        ProductFilterFragment owner = ProductFilterFragment.this;
        /**
         * Popup built by showPopWindow and closed through DismissCallbackAdapter. It stays null
         * until a chip with children is first opened.
         */
        CustomPopWindow dialog;
        /**
         * Set from the tree view's dismiss callback.
         */
        boolean dismissed = false;
        public List<FilterNode> getChildrens() {
            return children;
        }

        public void setChildrens(List<FilterNode> children) {
            this.children = children;
        }

        /**
         * Chips in display order; the positions held by listeners index this list.
         */
        List<FilterNode> children;

        public FilterAdapter(List<FilterNode> children) {
            this.children = children;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.product_list_tow_recy_item, null);
            FilterViewHolder filterViewHolder = new FilterViewHolder(view);
            return filterViewHolder;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            final FilterNode filterNode = children.get(position);
            // flag is true when the child has a non-empty child list, meaning the chip opens a
            // popup and shows an arrow.
            boolean flag = false;
            if (filterNode.getChildren() != null && filterNode.getChildren().size() > 0) {
                flag = true;
            }
            multiSelect = ProductFilterFragment.this.filterNode.getMultiSelect();
            holder.nameView.setText(filterNode.getName());
            setNameState(flag, filterNode.getSelected(), holder.nameView);
            // Values 1 and 2 show the blue up arrow and 0 the gray down arrow; any other value
            // leaves the recycled icon unchanged.
            if (filterNode.getSelected() == 1 || filterNode.getSelected() == 2) {
                if (flag) {
                    Glide.with(context).load(R.drawable.wanle_blue_up).into(holder.iconView);
                }
            } else if (filterNode.getSelected() == 0) {
                if (flag) {
                    Glide.with(context).load(R.drawable.wanle_gray_down).into(holder.iconView);
                }
            }
            if (flag) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so it carries the current position and
            // holder.
            holder.nameView.setOnClickListener(new FilterItemClickListener(this, position, flag, holder));
        }

        @Override
        public int getItemCount() {
            // Null or empty children give zero chips.
            return children != null && children.size() > 0 ? children.size() + 0 : 0;
        }

        /**
         * @param flag     是否有小浮标
         * @param selected 是否被选中 0：未选 1 选中
         */
        public void setNameState(boolean flag, int selected, TextView nameView) {
            // Chips with children are styled as text only, blue when selected. Leaf chips get a
            // filled background and white text when selected. Values other than 0, 1 and 2 keep
            // the view's previous style.
            if (selected == 1 || selected == 2) {
                if (flag) {
                    nameView.setTextColor(ProductFilterFragment.this.getResources().getColor(R.color.itrip_blue_color));
                    nameView.setBackgroundColor(ProductFilterFragment.this.getResources().getColor(R.color.transparent));
                } else {
                    nameView.setTextColor(ProductFilterFragment.this.getResources().getColor(R.color.white));
                    nameView.setBackgroundResource(R.drawable.product_list_simple_shape);
                }
            } else if (selected == 0) {
                if (flag) {
                    nameView.setTextColor(ProductFilterFragment.this.getResources().getColor(R.color.c55555));
                    nameView.setBackgroundColor(ProductFilterFragment.this.getResources().getColor(R.color.transparent));
                } else {
                    nameView.setBackgroundResource(R.drawable.prdouct_list_simple_selected_false);
                    nameView.setTextColor(ProductFilterFragment.this.getResources().getColor(R.color.c55555));
                }
            }
        }
        /**
         * Clears only nodes whose child list is null; a node with an empty list keeps its value.
         */
        public void resetChildren() {
            for (FilterNode filterNode1 : children) {
                if(filterNode1.getChildren() ==null) {
                    filterNode1.setSelected(0);
                }
            }
        }
        public void showPopWindow(final int multiSelect, final FilterNode filterNode, FilterViewHolder holder) {
            // A type 8 node hands the popup to productListViews instead of building a tree view
            // here.
            if (ProductFilterFragment.this.filterNode.getType() == 8) {
                productListViews.ShowDestPopWindow();
            } else {
                int availableItemCount = productListViews.getProductListItemHigh();
                // The tree view receives the shared dismiss callback and the item count reported
                // by productListViews.
                View contentView = new MyTreeView(ProductFilterFragment.this.context, filterNode, productListViews, multiSelect, dismissCallback, availableItemCount);
                int He;
                // The height runs from the header to the window bottom plus the notch height, and
                // without a visible bar the bar height is added as well. With a window height of
                // 1794, a header of 300 and no notch, a visible bar gives 1494.
                if (isNavigationBarShow()) {
                    He = ScreenUtils.getWindowHeight() - productListViews.getHeaderHight() + ScreenAdapter.getNotchHight(((Activity) ProductFilterFragment.this.context).getWindow());
                } else {
                    He = ScreenUtils.getWindowHeight() - productListViews.getHeaderHight() + ScreenUtils.getNavigationBarHeight(ProductFilterFragment.this.context) + ScreenAdapter.getNotchHight(((Activity) ProductFilterFragment.this.context).getWindow());
                }
                dialog = new CustomPopWindow.CustomPopWindowBuilder(ProductFilterFragment.this.context)
                        .setView(contentView)
                        .enableBackgroundDark(false)
                        .size(ScreenUtils.getWindowWidth(), He)//显示大小
                        .setBgDarkAlpha(1.0f)
                        .setOnDissmissListener(new PopupDismissListener(this, filterNode, holder))
                        .create();
                dialog.showAsDropDown(rootView);
            }
        }
        /**
         * Built once per adapter and shared by every tree view this adapter opens.
         */
        DismissCallback dismissCallback = new DismissCallbackAdapter(this);
        class FilterViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView iconView;

            public FilterViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv);
                iconView = (ImageView) itemView.findViewById(R.id.iv);
            }
        }
    }

    /**
     * Called by the tree view with the flag that DismissCallbackAdapter stores before closing the
     * popup.
     */
    public interface DismissCallback {
        void ondissmiss(boolean dismiss);
    }

    /**
     * Depth-first: descendants are cleared before each node itself is set to 0, so the whole
     * subtree ends unselected.
     */
    public void clearChildTags(List<FilterNode> filterNode1) {
        for (int i = 0; i < filterNode1.size(); i++) {
            if (filterNode1.get(i).getChildren() != null && filterNode1.get(i).getChildren().size() > 0) {
                clearChildTags(filterNode1.get(i).getChildren());
            }
            filterNode1.get(i).setSelected(0);
        }

    }

    /**
     * These lifecycle overrides forward each change to VdsAgent after the framework call, so page
     * tracking follows the fragment's visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
