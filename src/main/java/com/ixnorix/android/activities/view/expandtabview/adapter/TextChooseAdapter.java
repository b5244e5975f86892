/*
 * Adapter for a single-choice text list backed either by a List or by an array, where each row is
 * a TextView inflated from choose_item. The selection is kept as the chosen text, so getView
 * highlights every row whose text equals selectedText, while a separate position-to-Boolean map
 * adds a trailing icon to marked rows. All rows share one TextItemClickListener, which reads the
 * row position from the view tag and calls setSelectedPosition before notifying the item listener.
 */
package com.ixnorix.android.activities.view.expandtabview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.List;
import java.util.Map;

public class TextChooseAdapter extends ArrayAdapter<String> {

	/**
	 * The first item starts out selected; with a null or empty list, selectedText keeps its
	 * initial value.
	 */
	public TextChooseAdapter(Context context, List<String> items, int selectedDrawableId, int normalDrawableId) {
		super(context, R.string.no_data, items);
		this.context = context;
		this.items = items;
		selectedDrawable = this.context.getResources().getDrawable(selectedDrawableId);
		this.normalDrawableId = normalDrawableId;
		if (items != null && items.size() > 0) {
		    selectedText = items.get(0);
		}
		
		initClickListener();
	}
	
	public TextChooseAdapter(Context context, String[] texts, int selectedDrawableId, int normalDrawableId) {
		super(context, R.string.no_data, texts);
		this.context = context;
		this.texts = texts;
		selectedDrawable = this.context.getResources().getDrawable(selectedDrawableId);
		this.normalDrawableId = normalDrawableId;
		if (texts != null && texts.length > 0) {
            selectedText = texts[0];
        }
		
		initClickListener();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			 tv = (TextView) (LayoutInflater.from(context)
					.inflate(R.layout.choose_item, parent, false));
		} else {
			tv = (TextView) convertView;			
		}

		// TextItemClickListener casts this tag back to the row position, so it must stay an
		// Integer.
		tv.setTag(position);
		String text = "";
        // A List takes priority over the array; a position beyond the data renders as an empty
        // row.
        if (items != null) {
            if (position < items.size()) text = items.get(position);
        } else if (texts != null && position < texts.length) {
            text = texts[position];
        }
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		// The highlight is decided by text equality, so two rows with the same text both appear
		// selected.
		if (selectedText == null || !selectedText.equals(text)) {
		    tv.setBackgroundDrawable(this.context.getResources().getDrawable(normalDrawableId));
		    tv.setTextColor(this.context.getResources()
                    .getColor(R.color.expand_view_normal_text_color));
			
		} else {
		    tv.setBackgroundDrawable(selectedDrawable);
		    tv.setTextColor(this.context.getResources()
					.getColor(R.color.expand_view_selected_text_color));
		}
		
		if (selectedMap != null && selectedMap.containsKey(position)
				&& selectedMap.get(position)) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; selectedIcon must already be set whenever the map marks a
			// position true.
			selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(),
					selectedIcon.getMinimumHeight());
			tv.setCompoundDrawables(null, null, selectedIcon, null);
			tv.setCompoundDrawablePadding(10);
		} else {
			tv.setCompoundDrawables(null, null, null, null);
			tv.setCompoundDrawablePadding(0);
		}
		tv.setPadding(20, 0, 0, 0);
		

		tv.setOnClickListener(clickListener);
		return tv;

	}

	OnItemClickListener itemClickListener;
	int selectedPosition = -1;
	private View.OnClickListener clickListener;
	private String selectedText = "";
	
	private void initClickListener() {
	    clickListener = new TextItemClickListener(this);
	}
	
	/**
	 * Positions at or beyond the data size are ignored, leaving the previous selection in place
	 * with no refresh.
	 */
	public void setSelectedPosition(int position) {
        if (items != null && position < items.size()) {
            this.selectedPosition = position;
            selectedText = items.get(position);
            notifyDataSetChanged();
        } else if (texts != null && position < texts.length) {
            this.selectedPosition = position;
            selectedText = texts[position];
            notifyDataSetChanged();
        }
	}
	
    /**
     * Unlike setSelectedPosition, the index is stored even when out of range, and the list is not
     * refreshed, so the caller redraws it.
     */
    public void setSelectedPositionNoNotify(int position) {
        this.selectedPosition = position;
        if (items != null && position < items.size()) {
            selectedText = items.get(position);
        } else if (texts != null && position < texts.length) {
            selectedText = texts[position];
        }
    }
	
	/**
	 * Returns -1 when the stored index lies past the end of the data; for example, with three
	 * texts and selectedPosition 5, neither branch matches. The initial value is also -1.
	 */
	public int getSelectedPosition() {
		if (texts != null && selectedPosition < texts.length) {
            return selectedPosition;
        } else if (items != null && selectedPosition < items.size()) {
            return selectedPosition; 
        }
        return -1;
	}
	
	public void setTextSize(float value) {
	    this.textSize = value;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public Drawable getChildHaveSelectIcon() {
		return selectedIcon;
	}

	public void setChildHaveSelectIcon(Drawable selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public Map<Integer, Boolean> getIsChildHaveSelectMap() {
		return selectedMap;
	}

	/**
	 * The map is kept as given, and the list is redrawn at once.
	 */
	public void setIsChildHaveSelectMap(Map<Integer, Boolean> selectedMap) {
		this.selectedMap = selectedMap;
		notifyDataSetChanged();
	}

	private Drawable selectedIcon;
	private Map<Integer, Boolean> selectedMap;
	private Context context;
	private List<String> items;
	private String[] texts;
	private Drawable selectedDrawable;
	private int normalDrawableId;
	private float textSize;
}
