// Stand-in for the CustomListView library's item long-click listener (com.custom.vg.list).
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {

    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
