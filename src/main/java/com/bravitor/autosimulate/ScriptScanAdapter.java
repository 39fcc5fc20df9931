/*
 * List adapter that builds one row per entry of the activity's scripts list. Rows are inflated
 * from script_scan_item and recycled through a ViewHolder stored as the view's tag. Each row's
 * radio button only mirrors whether its position equals the activity's selectedIndex. To change
 * the selection, the activity must update selectedIndex and then refresh the list.
 */
package com.bravitor.autosimulate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

public class ScriptScanAdapter extends BaseAdapter {
	final ScriptScanActivity activity;
	private LayoutInflater inflater;

	public ScriptScanAdapter(ScriptScanActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null scripts list is shown as an empty list rather than causing a failure.
		return activity.scripts == null ? 0 : activity.scripts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for a new row; a recycled convertView already
		// carries its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder(activity);
			convertView = inflater.inflate(R.layout.script_scan_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.script_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.script_title);
			holder.info = (TextView) convertView.findViewById(R.id.script_info);
			holder.radio = (RadioButton) convertView
					.findViewById(R.id.script_radio_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each entry must be a Map whose "img" value is an Integer resource id and whose "title"
		// and "info" values are Strings; otherwise these casts throw.
		holder.icon.setBackgroundResource((Integer) ((Map<?, ?>) activity.scripts
				.get(position)).get("img"));
		holder.title.setText((String) ((Map<?, ?>) activity.scripts
				.get(position)).get("title"));
		holder.info.setText((String) ((Map<?, ?>) activity.scripts
				.get(position)).get("info"));
		// With the radio unclickable and unfocusable, taps reach the list row, and the checked
		// state comes only from selectedIndex.
		holder.radio.setClickable(false);
		holder.radio.setFocusable(false);
		holder.radio.setId(position);
		holder.radio.setChecked(position == activity.selectedIndex);
		return convertView;
	}
}
