/*
 * Reads the display's pixel width and height once, at construction, from the context's display
 * metrics; later rotation does not update them.
 */
package com.lordero.taskease.display;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenSize {

	private Context context;
	public Integer width;
	public  Integer height;

	public ScreenSize(Context context){
		this.context= context;
		DisplayMetrics metrics= this.context.getResources().getDisplayMetrics();
		width= metrics.widthPixels;
		height= metrics.heightPixels;
	}
}
