package com.lordero.taskease.widget.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow tied to an anchor view; a touch outside its content closes it.
 */
public class BasePopupWindow {

	protected final View anchor;
	protected final PopupWindow window;
	protected final WindowManager windowManager;
	private View root;

	public BasePopupWindow(View anchor) {
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());
		this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContentView(View root) {
		this.root = root;
		window.setContentView(root);
	}

	/**
	 * Readies the window before it is shown: wrapped size, focus, and closing on an outside touch
	 * (which needs a background).
	 */
	protected void preShow() {
		window.setBackgroundDrawable(new BitmapDrawable(anchor.getResources()));
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(root);
	}

	public void dismiss() {
		window.dismiss();
	}
}
