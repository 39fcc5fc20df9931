/*
 * Holds the four views of a script list row, so ScriptScanAdapter can fill a recycled row without
 * repeating findViewById. The public fields are assigned right after the row is inflated.
 */
package com.bravitor.autosimulate;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ViewHolder {
	final ScriptScanActivity activity;

	public ViewHolder(ScriptScanActivity activity) {
		this.activity = activity;
	}

	public ImageView icon;
	public TextView title;
	public TextView info;
	public RadioButton radio;
}
