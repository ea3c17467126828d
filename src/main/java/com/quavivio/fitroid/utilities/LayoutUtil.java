/*
 * Hands out three shared LinearLayout parameter objects for fill, wrap, and fill-width/wrap-height
 * sizing.
 */
package com.quavivio.fitroid.utilities;

import android.widget.LinearLayout.LayoutParams;

public class LayoutUtil {
	
	/**
	 * Each getter returns this same instance every call, so changing one returned object changes
	 * it for all callers.
	 */
	private static final LayoutParams FILL = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	private static final LayoutParams WRAP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private static final LayoutParams FILL_WRAP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	private LayoutUtil() {}
	
	public static LayoutParams getFillLayoutParams() {
		return FILL;
	}
	
	public static LayoutParams getWrapLayoutParams() {
		return WRAP;
	}

	public static LayoutParams getFillWrapLayoutParams() {
		return FILL_WRAP;
	}
}
