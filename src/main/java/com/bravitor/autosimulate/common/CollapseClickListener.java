/*
 * Toggles the tool widget between collapsed and expanded when the collapse button is clicked, by
 * flipping its isCollapse flag.
 */
package com.bravitor.autosimulate.common;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
	final ToolBarCreator owner;

	CollapseClickListener(ToolBarCreator owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.widget.collapse(!this.owner.widget.isCollapse);
	}
}
