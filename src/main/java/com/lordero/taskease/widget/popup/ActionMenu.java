/*
 * Builds a popup from the common popup layout, puts one centred text view per item into tracks,
 * and on show() measures the content, picks the side of the anchor, caps the scroller to the free
 * space and places the matching arrow. Items must be added after the constructor, which inflates
 * the views they go into.
 */
package com.lordero.taskease.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordero.taskease.R;

/**
 * The screens' options menu: a popup anchored to the tapped view that lists PopupMenuItems, each
 * running its own listener. It opens on the side of the anchor with more room, with the arrow
 * under the anchor's centre.
 */
public class ActionMenu extends BasePopupWindow {

	private final Context context;
	private final View root;
	private final ViewGroup tracks;
	private final ScrollView scroller;
	private final ImageView arrowUp;
	private final ImageView arrowDown;

	public ActionMenu(View anchor) {
		super(anchor);
		context = anchor.getContext();
		// Inflated with no parent, so root has no layout params until show() gives it wrap-content
		// ones.
		root = LayoutInflater.from(context).inflate(R.layout.common_popup_window, null);
		arrowDown = (ImageView) root.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) root.findViewById(R.id.arrow_up);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);
		scroller = (ScrollView) root.findViewById(R.id.scroller);
		// Kept by the base class too, so preShow() can set it on the window again before each
		// show.
		setContentView(root);
	}

	public void addItem(PopupMenuItem item) {
		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setGravity(Gravity.CENTER);
		view.setPadding(10, 10, 10, 10);
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
		view.setClickable(true);
		view.setFocusable(true);
		view.setOnClickListener(item.getListener());
		// Items appear in the order they are added, and each tap runs its item's listener.
		tracks.addView(view);
	}

	public void addActionItem(PopupMenuItem item) {
		addItem(item);
	}

	public void show() {
		preShow();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = root.getMeasuredHeight();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int spaceAbove = anchorRect.top;
		int spaceBelow = screenHeight - anchorRect.bottom;
		// A tie goes below. With the anchor from y 300 to 340 on an 800-pixel screen, above has
		// 300 and below has 460, so the menu opens at y 340; a 500-pixel menu gets its scroller
		// capped at 460.
		boolean above = spaceAbove > spaceBelow;
		int y;
		if (above) {
			if (rootHeight > spaceAbove) {
				scroller.getLayoutParams().height = spaceAbove - anchor.getHeight();
				rootHeight = spaceAbove - anchor.getHeight();
			}
			y = anchorRect.top - rootHeight;
		} else {
			if (rootHeight > spaceBelow) {
				scroller.getLayoutParams().height = spaceBelow;
			}
			y = anchorRect.bottom;
		}
		ImageView shown = above ? arrowDown : arrowUp;
		ImageView hidden = above ? arrowUp : arrowDown;
		shown.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shown.getLayoutParams();
		// The window opens at the anchor's left edge, so this margin is half the anchor's width
		// less half the arrow's. An 80-pixel anchor and a 20-pixel arrow give 30.
		params.leftMargin = anchorRect.centerX() - anchorRect.left - arrowUp.getMeasuredWidth() / 2;
		shown.setLayoutParams(params);
		hidden.setVisibility(View.INVISIBLE);
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, y);
	}

	public void hide() {
		dismiss();
	}

	public void close() {
		dismiss();
	}
}
