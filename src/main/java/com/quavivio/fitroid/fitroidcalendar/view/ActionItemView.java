/*
 * Shows one Action as a list row. A layout is inflated once in init and attached as the only
 * child, and setAction stores the action and copies its title and short-formatted date into that
 * layout's title and date text views. Key and touch events are inspected on the way down. A
 * release of the centre or enter key, or a touch release while the inflated child already has
 * focus, goes to notifyClick; a touch release on an unfocused child only requests focus for it.
 */
package com.quavivio.fitroid.fitroidcalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.fitroid.R;
import com.quavivio.fitroid.fitroidcalendar.domain.Action;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.LayoutUtil;

import java.util.Map;

public class ActionItemView extends LinearLayout {

	private View inflateView;

	private Action action;

	public ActionItemView(Context context) {
		super(context);
		init();
	}
	
	public ActionItemView(Context context, Action action, View.OnClickListener listener) {
		this(context);
		// setAction relies on init having run, because update looks up the title and date views
		// inside the inflated layout; chaining through this(context) ensures that order.
		setAction(action);
		setOnClickListener( listener );
	}

	public ActionItemView(Context ctx, AttributeSet as) {
		super(ctx);
		init();
	}

	public ActionItemView(Context ctx, AttributeSet as, Map<?, ?> omap) {
		super(ctx);
		init();
	}

	private void init() {
		LayoutInflater vi;
		vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no root, so the layout's own root layout params are ignored and the
		// fill/wrap params passed to addView apply instead.
		View view = vi.inflate(R.layout.action_item, null);
		inflateView = view;
		addView(view, LayoutUtil.getFillWrapLayoutParams());
	}
	
	public void setAction(Action action) {
		this.action = action;
		update(action);
	}
	
	public Action getAction() {
		return action;
	}
	
	/**
	 * task must be non-null, so setAction(null) fails here on getTitle.
	 */
	private void update(Action task) {
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(task.getTitle());
		
		String dateStr = DateUtil.getShortDateTimeFormat(task.getDate());
		TextView date = (TextView)findViewById(R.id.date);
		date.setText(dateStr);				
	}
	
	private void notifyClick() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction()== KeyEvent.ACTION_UP ){
			switch (event.getKeyCode()){
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				notifyClick();
				break;
			default:
				break;
			}
		}
		// The event is always passed to the superclass after the check, so inspecting it here
		// never consumes it.
		return super.dispatchKeyEvent(event);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// An unfocused row needs two taps: the first only moves focus to the inflated
				// child, and the second reaches notifyClick.
				if( inflateView.isFocused() ){
					notifyClick();
				} else {
					inflateView.requestFocus();
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev); 
	}	
}
