/*
 * Filter panel built from a FilterNode tree. Construction first inserts a "全部" entry at the head
 * of each group's children, then inflates the panel layout and binds a ListView through
 * FilterAdapter. The adapter lays out the root's children as a header row, then rows of three leaf
 * labels, then one row per group; FilterGroupLayout draws each group's labels using absolute
 * margins. Selection lives in the nodes' selected flags, which the adapter, the group labels and
 * the recursive helpers here all share. After a leaf tap, clickListen updates those flags and asks
 * the ProductListCallback for a new count and a header refresh.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.fragment.ProductFilterFragment.DismissCallback;
import com.ixnorix.android.activities.view.ProductListViews.ProductListCallback;
import com.ixnorix.android.activities.view.ProductListViews.TreeGroupText;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.tp.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义树形控件
 */
public class MyTreeView extends RelativeLayout implements ViewLifecycle {

    /**
     * These layout-inflation constructors store nothing and build no views. Only the six-argument
     * constructor below sets rootNode and the callbacks and inflates the panel.
     */
    public MyTreeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Context context;
    private View rootView;
    FilterNode rootNode;
    private ListView listView;
    private RelativeLayout resetButton;
    RelativeLayout okButton;
    TextView okTextView;
    DismissCallback fragmentListener;
    ProductListCallback productListener;
    /**
     * Records whether no leaf in the tree is selected. It starts true, is recomputed by
     * getSelectAll, and is handed to the adapter's header row.
     */
    private boolean allSelected=true;
    FilterAdapter adapter;
    private int bottomPadding;//底部的填充距离

    /**
     * ensureAllNodes must run before initViews, because the adapter counts and indexes rootNode's
     * children when it is created, and the inserted "全部" nodes must already be among them.
     */
    public MyTreeView(Context context, FilterNode node, ProductListCallback listener, int selectMode, DismissCallback fragmentListener,int bottomPadding) {
        super(context);
        this.rootNode = node;
        this.productListener = listener;
        this.selectMode = selectMode;
        this.fragmentListener = fragmentListener;
        this.bottomPadding = bottomPadding;
        ensureAllNodes();
        initViews(context);
    }

    /**
     * Walks the given node's children. For each child with a non-empty child list whose first
     * entry's name lacks "全部", it inserts a new FilterNode named "全部" at index 0 and then descends
     * into that child. A group that already starts with "全部" is not descended into, and leaves are
     * left alone.
     */
    private void addAllNodes(FilterNode node) {
        for (FilterNode child : node.getChildren()) {
            if (child.getChildren() != null && child.getChildren().size() > 0) {
                if (!child.getChildren().get(0).getName().contains("全部")) {
                    FilterNode allChild = new FilterNode();
                    allChild.setName("全部");
                    // Index 0 matters: clickListen marks nodes.get(0) as selected when a "全部"
                    // entry is tapped.
                    child.getChildren().add(0, allChild);
                    addAllNodes(child);
                }

            }
        }
    }

    /**
     * 在有子节点的分组前插入“全部”节点
     */
    private void ensureAllNodes() {
        try {
            // Insertion happens only when the root's first child has both a non-zero node id and a
            // non-zero type. An empty child list makes get(0) throw, and the catch then leaves the
            // tree unchanged.
            if(rootNode.getChildren().get(0).getNodeId()!=0&&rootNode.getChildren().get(0).getType()!=0){
                addAllNodes(rootNode);
            }
        } catch (Exception e) {

        }
    }

    private int selectMode;

    /**
     * If inflation fails the method returns early, so the list, the buttons and the adapter stay
     * null.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.wanle_scree, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        rootView = findViewById(R.id.root_view);
        // The constructor's bottomPadding becomes the root view's bottom padding.
        rootView.setPadding(0, 0, 0, bottomPadding);
        rootView.setOnClickListener(new TreeCloseClickListener(this));
        okTextView = (TextView) findViewById(R.id.ok_tv);
        productListener.setProductCount(new TreeCountListener(this));
        listView = (ListView) findViewById(R.id.wanle_scree_lv);
        resetButton = (RelativeLayout) findViewById(R.id.reset_btn);
        okButton = (RelativeLayout) findViewById(R.id.ok_btn);
        adapter = new FilterAdapter(rootNode.getChildren());
        // getSelectAll must run before setSelectTopAll, so that the header row starts highlighted
        // only when no leaf is selected.
        getSelectAll(rootNode);
        adapter.setSelectTopAll(allSelected);
        listView.setAdapter(adapter);
        resetButton.setOnClickListener(new TreeResetClickListener(this));
        okButton.setOnClickListener(new TreeDismissClickListener(this));
    }

    @Override
    public void initForLoad() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Depth-first: clears the selected flag on every node in the list and on all of their
     * descendants.
     */
    public void clearChildTags(List<FilterNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getChildren() != null && nodes.get(i).getChildren().size() > 0) {
                clearChildTags(nodes.get(i).getChildren());
            }
            nodes.get(i).setSelected(0);
        }
    }

    /**
     * Depth-first scan that sets allSelected to false and returns at the first leaf whose selected
     * flag is 1; a group's own flag is ignored. Each recursive call resets allSelected to true
     * when its subtree has no selected leaf, so the caller checks the field right after recursing.
     * Example: children [A(0), G[x(0), y(1)]] sets false at y, and the outer loop stops as soon as
     * it sees false.
     */
    public void getSelectAll(FilterNode father) {
        for (int i = 0; i < father.getChildren().size(); i++) {
            if (father.getChildren().get(i).getChildren() != null && father.getChildren().get(i).getChildren().size() > 0) {
                getSelectAll(father.getChildren().get(i));
                if (!allSelected) {
                    return;
                }
            } else {
                if (father.getChildren().get(i).getSelected() == 1) {
                    allSelected = false;
                    return;
                }
            }
        }
        allSelected = true;
    }

    /**
     * Detaches the view from its current parent, if it has one, so that it can be added to another
     * layout.
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null && viewGroup instanceof ViewGroup) {
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * 判断子节点中是否有选中项
     */
    public boolean ChildIsSelect(FilterNode node) {
        // Returns true as soon as any descendant at any depth has selected == 1, checking a
        // child's subtree before the child itself. A null child list on the given node throws
        // inside the try, and the result is false.
        try {
            for (int i = 0; i < node.getChildren().size(); i++) {
                if ((node.getChildren().get(i).getChildren() != null && node.getChildren().get(i).getChildren().size() > 0)) {
                    if (ChildIsSelect(node.getChildren().get(i))) {
                        return true;
                    }
                }
                if (node.getChildren().get(i).getSelected() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Draws one group's labels into its own container: a blue bar and a title, then the child
     * nodes as labels in rows of three, placed by margins. The container field is built from the
     * tree view's stored context, which initViews sets before the list is bound.
     */
    public class FilterGroupLayout extends RelativeLayout {
        final MyTreeView treeView = MyTreeView.this;
        //创建容器对象
        RelativeLayout container = new RelativeLayout(context);
        private RelativeLayout contentLayout;
        private int spacing;

        public FilterGroupLayout(Context context) {
            super(context);
            initUI();
        }

        public FilterGroupLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FilterGroupLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void initUI() {
        }

        int offsetY;
        int offsetX;

        /**
         * Same reset as the outer clearChildTags; calls made inside this class reach this copy.
         */
        public void clearChildTags(List<FilterNode> nodes) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getChildren() != null && nodes.get(i).getChildren().size() > 0) {
                    clearChildTags(nodes.get(i).getChildren());
                }
                nodes.get(i).setSelected(0);
            }
        }

        public RelativeLayout getRelativeLayout() {
            return container;
        }

        /**
         * offsetX is the horizontal gap between labels and offsetY is the top of the title.
         * this.offsetY advances as rows are laid out, while the label width uses the offsetX
         * argument.
         */
        public void addChildenView(RelativeLayout root, List<FilterNode> nodes, int offsetX, int offsetY, final String titleText) {
            final List<TreeGroupText> labels = new ArrayList<TreeGroupText>();
            final FilterGroupLayout child = new FilterGroupLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            for (int i = 0; i < nodes.size(); i++) {
                // The first pass also draws a 7×40 px blue bar and the title. The node name set on
                // the TextView is replaced by titleText, and the labels start 35 dp lower.
                if (i == 0) {
                    ImageView imageView = new ImageView(context);
                    LayoutParams lp2 = new LayoutParams(7, 40);
                    lp2.setMargins(this.offsetX, this.offsetY + 5, 5, 5);// 第二个数是Y坐标
                    imageView.setLayoutParams(lp2);
                    imageView.setBackgroundColor(getResources().getColor(R.color.itrip_blue_color));
                    container.addView(imageView);

                    TextView textView = new TextView(context);
                    textView.setText(nodes.get(i).getName());
                    textView.setTextColor(getResources().getColor(R.color.c55555));
                    textView.setTextSize(15);
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(this.offsetX + 25, this.offsetY, 0, 0);// 第二个数是Y坐标
                    textView.setText(titleText);
                    textView.setLayoutParams(lp);
                    container.addView(textView);
                    this.offsetY = this.offsetY + ScreenUtils.dip2px(35);
                }
                final FilterNode node = nodes.get(i);

                // Label width is a third of (window width minus offsetX), less another offsetX.
                // Example: window 1080 px, offsetX 38: 1042 / 3 - 38 = 347 - 38 = 309.
                LayoutParams lp = new LayoutParams((ScreenUtils.getWindowWidth() - offsetX) / 3 - offsetX, LayoutParams.WRAP_CONTENT);//创建BUTTON Layout对象
                TreeGroupText newLabel = new TreeGroupText(context, (ScreenUtils.getWindowWidth() - offsetX) / 3 - offsetX);//创建自定义控件标签
                boolean hasChildren = false;//是否有子节点
                // The left margin for column i % 3 is offsetX * (col + 1) + width * col. With the
                // numbers above, the columns start at 38, 385 and 732 px, and the last one ends at
                // 1041.
                newLabel.setMargin(offsetX * (i % 3 + 1) + ((ScreenUtils.getWindowWidth() - offsetX) / 3 - offsetX) * (i % 3), this.offsetY, 0, 0);
                newLabel.setText(nodes.get(i).getName());
                // A group label gets style 2 when any descendant is selected, else style 0, and
                // the group's own flag is reset to 0 so that only leaves carry selection. A leaf
                // label takes its node's selected value as its style.
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    hasChildren = true;
                    if (ChildIsSelect(nodes.get(i))) {
                        newLabel.setTypeStyle(true, 2);
                        nodes.get(i).setSelected(0);
                    } else {
                        newLabel.setTypeStyle(true, 0);
                        nodes.get(i).setSelected(0);
                    }
                } else {
                    newLabel.setTypeStyle(false, nodes.get(i).getSelected());
                }
                labels.add(newLabel);//加入集合
                // After every third label, the next row starts 55 dp lower.
                if ((i + 1) % 3 == 0) {
                    this.offsetY = this.offsetY + ScreenUtils.dip2px(55);
                }
                // Each label's listener receives the whole nodes list, its index, the labels list
                // shared by the group, and the FilterGroupLayout created at the top of this call.
                final boolean isHasChildrens = hasChildren;
                //添加点击监听事件
                newLabel.setOnClickListener(new FilterNodeClickListener(this,nodes,i,labels,isHasChildrens,newLabel,child,titleText));
                container.addView(newLabel);//添加到容器控件
            }
            // If the container is already attached elsewhere, addView throws; the container is
            // then detached and added again.
            try{
                root.addView(container);
            }catch (Exception e){
                removeSelfFromParent(container);
                root.addView(container);
            }
        }
    }

    /**
     * Row layout: position 0 is the header, positions 1..leafRowCount hold three leaves each, and
     * each later position holds one group. The index arithmetic assumes every leaf comes before
     * every group in nodes.
     */
    class FilterAdapter extends BaseAdapter {
        final MyTreeView treeView = MyTreeView.this;
        List<FilterNode> nodes;
        private int leafRowCount;
        private int leafCount;
        private int rowCount;
        /**
         * Holds one flag per bound position, appended when a position is first seen.
         */
        List<Boolean> needsLoad = new ArrayList<>();
        private FilterGroupLayout childGroupLayout;
        private int totalCount;
        private int nodeCount;

        public void setSelectTopAll(boolean selectTopAll) {
            topAllSelected = selectTopAll;
        }

        boolean topAllSelected;

        FilterAdapter(List<FilterNode> nodes) {
            this.nodes = nodes;
            rowCount = computeRowCount();
            this.nodeCount = nodes.size();
            this.totalCount = nodes.size();
        }

        public int getCount() {
            return nodes != null ? rowCount : 0;
        }

        /**
         * Counts the leaves and groups among nodes, then adds one row for the header and one more
         * for a partial leaf row. Example: 7 leaves and 2 groups give leafRowCount 3 and 7 / 3 + 2
         * + 2 = 6 rows.
         */
        private int computeRowCount() {
            int groupCount = 0;
            int leafCount = 0;
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getChildren() != null && nodes.get(i).getChildren().size() > 0) {
                    groupCount++;
                } else {
                    leafCount++;
                }
            }
            if (leafCount % 3 == 0) {
                leafRowCount = leafCount / 3;
                this.leafCount = leafCount;
                return leafCount / 3 + groupCount + 1;
            } else {
                leafRowCount = leafCount / 3 + 1;
                this.leafCount = leafCount;
                return leafCount / 3 + groupCount + 2;
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //初始化listview item界面以及控件调用
            ViewHolder holder;
            // Recycled row views reuse the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.wanle_scree_child_item, null);
                holder = new ViewHolder();
                holder.firstText = (TextView) convertView.findViewById(R.id.text1);
                holder.secondText = (TextView) convertView.findViewById(org.angmarch.views.R.id.text2);
                holder.thirdText = (TextView) convertView.findViewById(R.id.text3);
                holder.childList = (RelativeLayout) convertView.findViewById(R.id.child_list);
                holder.positionZeroLayout = (LinearLayout) convertView.findViewById(R.id.postion_0);
                holder.positionText = (TextView) convertView.findViewById(R.id.postion_tv);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_linear);
                holder.positionOneLayout = (RelativeLayout) convertView.findViewById(R.id.postion_1);
                holder.titleText = (TextView) convertView.findViewById(com.huawei.hms.R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //数据填充对应界面
            if(needsLoad.size()-1<position){
                needsLoad.add(true);
            }
            // Header row: its label's selected state and text colour follow topAllSelected, and
            // the leaf row layout is hidden.
            if (position == 0) {
                holder.positionZeroLayout.setVisibility(View.GONE);
                //点击时设置标签高亮
                holder.positionText.setOnClickListener(new TreeHeaderClickListener(this));
                //初始化标签高亮
                holder.positionText.setSelected(topAllSelected);
                if (topAllSelected) {
                    holder.positionText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.positionText.setTextColor(getResources().getColor(R.color.c55555));
                }
                holder.itemLayout.setVisibility(View.GONE);
            } else {
                if (position <= leafRowCount) {//无子集分类
                    holder.positionZeroLayout.setVisibility(View.GONE);
                    holder.childList.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    // Row p shows leaves (p - 1) * 3 to (p - 1) * 3 + 2. The second and third are
                    // checked against leafCount because the last row may be partial.
                    if (nodes.get((position - 1) * 3).getSelected() == 1) {
                        holder.firstText.setSelected(true);
                        holder.firstText.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        holder.firstText.setSelected(false);
                        holder.firstText.setTextColor(getResources().getColor(R.color.c55555));
                    }
                    if (((position - 1) * 3) + 2 < leafCount) {
                        if (nodes.get((position - 1) * 3 + 2).getSelected() == 1) {
                            holder.thirdText.setSelected(true);
                            holder.thirdText.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            holder.thirdText.setSelected(false);
                            holder.thirdText.setTextColor(getResources().getColor(R.color.c55555));
                        }
                    }
                    if (((position - 1) * 3) + 1 < leafCount) {
                        if (nodes.get((position - 1) * 3 + 1).getSelected() == 1) {
                            holder.secondText.setSelected(true);
                            holder.secondText.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            holder.secondText.setTextColor(getResources().getColor(R.color.c55555));
                            holder.secondText.setSelected(false);
                        }
                    }
                    //设置textview名称
                    holder.firstText.setText(nodes.get((position - 1) * 3).getName());
                    if (((position - 1) * 3) + 1 < leafCount) {
                        holder.secondText.setText(nodes.get((position - 1) * 3 + 1).getName());
                        holder.secondText.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the view's space, so the text views stay in their
                        // columns. Example: with 7 leaves, row 3 shows only index 6.
                        holder.secondText.setVisibility(View.INVISIBLE);
                    }
                    if (((position - 1) * 3) + 2 < leafCount) {
                        holder.thirdText.setText(nodes.get((position - 1) * 3 + 2).getName());
                        holder.thirdText.setVisibility(View.VISIBLE);
                    } else {
                        holder.thirdText.setVisibility(View.INVISIBLE);
                    }
                    holder.firstText.setOnClickListener(new TreeItemClickListener(this,position,holder));
                    holder.secondText.setOnClickListener(new TreeItemSecondClickListener(this,position,holder));
                    holder.thirdText.setOnClickListener(new TreeItemThirdClickListener(this,position,holder));
                } else {
                    // A group row's labels are rebuilt on every binding, since the row view may be
                    // recycled; the flag is then cleared.
                    needsLoad.set(position, true);
                    if(needsLoad.get(position)) {//有子集分类
                        holder.itemLayout.setVisibility(View.GONE);
                        holder.childList.setVisibility(View.VISIBLE);
                        int index;
                        if (leafCount != 0) {
                            // Maps a group row to its node. With 7 leaves (leafRowCount 3),
                            // position 4 gives 4 - 1 - 3 + 7 = 7, the first group. With no leaves,
                            // both branches give position - 1.
                            index = position - 1 - leafRowCount + leafCount;
                        } else {
                            index = position - 1 + leafCount;
                        }
                        // Clears the previous group's labels from a recycled row before drawing
                        // this one.
                        holder.childList.removeAllViews();
                        addChildenView(holder.childList, nodes.get(index).getChildren(), 38, 20, nodes.get(index).getName());
                        needsLoad.set(position, false);
                    }
                }
            }

            return convertView;
        }

        //listview item界面里textview点击监听
        public void clickListen(int position, List<FilterNode> nodes, TextView textView) {
            // A tap on a "全部" entry clears the whole sibling list along with its descendants. It
            // then marks index 0, where addAllNodes put that entry, and unmarks the root.
            if (nodes.get(position).getName().contains("全部")) {
                clearChildTags(nodes);
                nodes.get(0).setSelected(1);
                rootNode.setSelected(0);
            } else {
                // selectMode 0 is single choice: siblings are cleared first, so the toggle below
                // always selects. Other modes toggle without clearing.
                if (selectMode == 0) {
                    clearChildTags(nodes);
                }
                if (nodes.get(position).getSelected() == 0) {
                    nodes.get(position).setSelected(1);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    nodes.get(position).setSelected(0);
                    textView.setTextColor(getResources().getColor(R.color.c55555));
                }
                // The root's flag mirrors whether anything in the tree is selected.
                if (ChildIsSelect(rootNode)) {
                    rootNode.setSelected(1);
                } else {
                    rootNode.setSelected(0);
                }
            }
            // Only the tapped TextView is recoloured here. The product callback then gets a new
            // count listener, setNoFilter(true) and refreshHeader(false).
            productListener.setProductCount(new TreeHolderCountListener(this));
            productListener.setNoFilter(true);
            productListener.refreshHeader(false);
        }

        public void addChildenView(RelativeLayout root,List<FilterNode> nodes, int offsetX, int offsetY, final String titleText){
            // A new FilterGroupLayout is made on each binding, and this field keeps only the
            // latest.
            childGroupLayout = new FilterGroupLayout(MyTreeView.this.context);
            childGroupLayout.addChildenView(root,nodes,offsetX,offsetY,titleText);
        }

        class ViewHolder {
            TextView titleText;
            TextView firstText;
            TextView secondText;
            TextView thirdText;
            RelativeLayout childList;
            RelativeLayout positionOneLayout;
            LinearLayout positionZeroLayout;
            TextView positionText;
            LinearLayout itemLayout;
        }
    }

}
