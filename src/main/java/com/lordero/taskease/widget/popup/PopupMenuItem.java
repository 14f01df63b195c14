package com.lordero.taskease.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of an ActionMenu: a title, an icon and the listener that runs when it is tapped.
 */
public class PopupMenuItem {

	private String title;
	private Drawable icon;
	private View.OnClickListener listener;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public View.OnClickListener getListener() {
		return listener;
	}
}
