/*
 * Sort panel: one list of sort options built from the entity's sort tab, with a single option
 * chosen. init fills the name and order arrays, inflates the layout, picks the option matching a
 * given sort and records it in currentSortType. Item clicks go to RightItemClickListener, which
 * receives this view. hide and show do nothing here.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.view.expandtabview.adapter.TextChooseAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewSelectionsEntity;
import com.ixnorix.android.phone.provider.entity.SortTypeEntity;

import java.util.List;

public class ViewRight extends RelativeLayout implements ExpandPanel {
    /**
     * Label of the chosen option; keeps this starting value if init returns early or is given a
     * null sort.
     */
    String showText = "item1";
    private ListView sortListView;
    /**
     * Same indexes as sortTypes; sortOrders holds each order as a string, so orders 1 and 0 become
     * "1" and "0".
     */
    String sortNames[];
    String sortOrders[];
    private Context context;
    private TextChooseAdapter sortAdapter;
    private String selectedValue;
    /**
     * Index into sortTypes of the chosen option; init resets it and reads currentSortType from it.
     */
    private int selectedPosition = 0;


    public ViewRight(Context context) {
        super(context);
        this.context = context;
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

	SortTypeEntity currentSortType;

	public SortTypeEntity getCurrentSortType() {
		return currentSortType;
	}

    public String getShowText() {
        return showText;
    }
    List<SortTypeEntity> sortTypes;

    /**
     * Without sort types it returns before inflating anything, leaving the view empty and
     * currentSortType unchanged.
     */
    public void init(NewSelectionsEntity entity, SortTypeEntity sort) {

        sortTypes = entity.getSortTab();
        if (sortTypes == null || sortTypes.size() == 0) {
            return;
        }
        selectedValue = null;

        // Must run before the adapter is built, because the adapter takes sortNames.
        initData();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_paixu, this, true);

        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right));
        sortListView = (ListView) findViewById(R.id.listView);

        sortAdapter = new TextChooseAdapter(context, sortNames, R.drawable.choose_item_right,
                R.drawable.choose_eara_item_selector);
        sortAdapter.setTextSize(17);

        // A sort matches only when both its type and its order are equal. If nothing matches,
        // the first sort type is selected.
        if (sort != null) {
			selectedPosition = 0;
			sortAdapter.setSelectedPositionNoNotify(0);
			showText = sortNames[0];
			for (int i = 0; i < sortTypes.size(); i++) {
				if ((sortTypes.get(i).getSortType() == sort.getSortType()) && (sortTypes.get(i).getSortOrder() == sort.getSortOrder())) {
					sortAdapter.setSelectedPositionNoNotify(i);
					showText = sortNames[i];
					selectedPosition = i;
					break;
				}
			}
		} else {
			// With no sort given, row 0 is chosen, but showText keeps its earlier value and the
			// adapter's selection is not set.
			selectedPosition = 0;
		}

        sortListView.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new RightItemClickListener(this));

        // selectedPosition is within sortTypes here, since the list is non-empty and a match index
        // comes from that same list.
        currentSortType = sortTypes.get(selectedPosition);
    }

    public void setOnSelectListener(RightSelectListener onSelectListener) {
        selectListener = onSelectListener;
    }

    public interface RightSelectListener {
        public void getValue(String distance, String showText);
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    RightSelectListener selectListener;

    /**
     * Fills both arrays by walking sortTypes in order, so init sets that list before calling this.
     */
    public void initData() {
        sortNames = new String[sortTypes.size()];
        sortOrders = new String[sortTypes.size()];
        int i = 0;
        for (SortTypeEntity en : sortTypes) {
            sortNames[i] = en.getSortName();
            sortOrders[i] = String.valueOf(en.getSortOrder());
            i++;
        }
    }

}
