/*
 * Stacks views in a LinearLayout and follows each view added through addViewWithGap with a
 * non-focusable 5-pixel spacer, so consecutive entries are visually separated.
 */
package com.quavivio.fitroid.fitroidcalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.fitroid.utilities.LayoutUtil;

import java.util.Map;

public class ListLayout extends LinearLayout {

	public ListLayout(Context context) {
		super(context);
	}
	
	public ListLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public ListLayout(Context context, AttributeSet attributeSet, Map<?, ?> inflateParams) {
		super(context, attributeSet);
	}
	
	public void addViewWithGap(View view) {
		addView(view, LayoutUtil.getFillWrapLayoutParams());
		// The spacer's wrap params set in its constructor are replaced by the fill/wrap params
		// passed here.
		addView( new Gap(getContext()), LayoutUtil.getFillWrapLayoutParams() );
	}
	
	private class Gap extends TextView {

		public Gap(Context ctx) {
			super(ctx);
			setLayoutParams( LayoutUtil.getWrapLayoutParams() );
			// Not focusable, so key navigation skips the spacer and moves directly between the
			// real entries.
			setFocusable( false );
			setHeight( 5 );
		}
	}
}
