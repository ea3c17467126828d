/*
 * Renders one day cell of a week strip with a day label, a month-day number and an image that
 * appears when the day has actions. The highlight also marks the selection: the active cell is the
 * one whose background is the shared focusedSrc drawable. Focus changes, touch-downs and
 * clearActiveBackground move that drawable between the children of the parent given to setParent.
 * getActiveWeekDay scans that parent and casts each child to WeekDay, so setParent must be called
 * before any focus or touch handling, and every child of that parent must be a WeekDay.
 */
package com.quavivio.fitroid.fitroidcalendar.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.fitroid.R;
import com.quavivio.fitroid.fitroidcalendar.domain.Action;
import com.quavivio.fitroid.utilities.DateUtil;

import java.util.List;
import java.util.Map;

public class WeekDay  extends LinearLayout {

	/**
	 * Static, so all cells share one pair. Each constructor reassigns both, and isActive compares
	 * against focusedSrc by identity.
	 */
	private static Drawable focusedSrc;
	private static Drawable unFocusedSrc;
	private int actionImgId = R.drawable.action;
	private ViewGroup parent;
	
	private List<Action> actions;
	private long date;

	
	public WeekDay(Context ctx, AttributeSet attributeSet) {
		super( ctx, attributeSet );
		setFocusableInTouchMode( true );
		focusedSrc = getResources().getDrawable( R.drawable.week_day_a );
		unFocusedSrc = getBackground();
		// Added before setDayLabel, setDate or setActions can run, because those methods find
		// their views by id inside this layout.
		addView( getInflateView(), new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );
		setBackgroundDrawable( unFocusedSrc );
	}
	
	public WeekDay(Context ctx, AttributeSet attributeSet, Map<?, ?> inflateParams) {
		super( ctx, attributeSet );
		setFocusableInTouchMode( true );
		focusedSrc = getResources().getDrawable( R.drawable.week_day_a );
		unFocusedSrc = getBackground();
		addView( getInflateView(), new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );
		setBackgroundDrawable( unFocusedSrc );
	}
	
	public void setParent(ViewGroup parent) {
		this.parent = parent;
	}

	private View getInflateView() {
		LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(R.layout.week_day, null);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if( gainFocus ) {
			switch( direction ) {
				// Focus arriving from above makes this cell the active one. The old highlight is
				// cleared first so that only one cell carries focusedSrc.
				case View.FOCUS_DOWN:
					// Move Down One
					clearActiveBackground();
					setBackgroundDrawable( focusedSrc );
					break;
	
				// Focus arriving from below is handed back to the active cell, keeping the
				// highlight where it was; with no active cell, this cell keeps the focus.
				case View.FOCUS_UP:
					// Move Up One
					WeekDay active = getActiveWeekDay();
					if( active != null ) active.requestFocus();
					break;
					
				case View.FOCUS_LEFT:
				case View.FOCUS_RIGHT:
					// Left or Right
					clearActiveBackground();
					setBackgroundDrawable( focusedSrc );
					// Only left and right focus moves reach the superclass; the other directions
					// skip the base focus handling.
					super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
					
					break;
				default:
					break;
			}
		}
	}
	
	private void clearActiveBackground() {
		WeekDay active = getActiveWeekDay();
		if( active != null ) {
			active.setBackgroundDrawable( unFocusedSrc );
		}
	}

	public void setDayLabel(String dayLabel) {
		setText( R.id.firstLine, dayLabel );
	}
	
	public void setDate(long millis) {
		this.date = millis;
		setText( R.id.secondLine, DateUtil.getMonthDay( millis ) + "" );
	}
	
	public long getDate() {
		return date;
	}
	
	private void setText(int viewId, String text) {
		((TextView)findViewById(viewId)).setText( text );		
	}
	
	public boolean isActive() {
		// Identity comparison: only a cell whose background is the exact shared focusedSrc object
		// counts as active.
		return getBackground() == focusedSrc;
	}
	
	private WeekDay getActiveWeekDay() {
		WeekDay active = null;
		// Returns the first highlighted child, or null when no child is highlighted, for example
		// right after the cells are built.
		int count = parent.getChildCount();
		for( int i=0; i< count; ++i ) {
			WeekDay day = (WeekDay)parent.getChildAt( i );
			if( day.isActive() ) {
				active = day;
				break;
			}
		}
		return active;
	}
	
	public boolean onMotionEvent(MotionEvent motionEvent) {
		boolean res= false;
		if( motionEvent.getAction() == MotionEvent.ACTION_DOWN  ) {
			WeekDay active = getActiveWeekDay();
			if( active != null ) {
				active.setBackgroundDrawable( unFocusedSrc );
			}
			// requestFocus() uses FOCUS_DOWN, so when focus actually moves, onFocusChanged takes
			// the FOCUS_DOWN branch and highlights this cell. The performClick result is returned
			// as whether the event was handled.
			requestFocus();
			res = performClick();
		}
		return res;
	}
	
	public void setActions(List<Action> actions) {
		this.actions = actions;
		// actions must be non-null. An empty list removes the marker image, and any entries show
		// the action drawable.
		updateImage( actions.size() != 0 );
	}
	
	public List<Action> getActions() {
		return actions;
	}
	
	private void updateImage(boolean isHasActions) {
		ImageView view = (ImageView)findViewById( R.id.imageLine );
		if( isHasActions ) {
			view.setImageResource( actionImgId );
		} else {
			view.setImageDrawable( null );
		}
	}
}
