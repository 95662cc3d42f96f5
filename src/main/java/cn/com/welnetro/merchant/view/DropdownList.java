package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Pop-up list of the given width, shown under an anchor view; a tap outside closes it.
 */
public class DropdownList extends PopupWindow {

	public DropdownList(Context context, ListAdapter adapter, int width, AdapterView.OnItemClickListener listener) {
		super(context);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		setContentView(listView);
		setWidth(width);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
