package com.quavivio.view;

import android.content.Context;
import android.view.View;

/**
 * A plain view that TodaysActivity keeps a field of.
 */
public class CrossView extends View {

	public CrossView(Context context) {
		super(context);
	}
}
