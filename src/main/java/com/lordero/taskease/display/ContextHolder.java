/*
 * Stores the Context passed to the constructor in a private field.
 */
package com.lordero.taskease.display;

import android.content.Context;

public final class ContextHolder {

	private Context context;

	public ContextHolder(Context context) {
		this.context= context;

	}

}
