/*
 * A focusable grid button for one day that holds its month state, weekend flag and
 * epoch-millisecond date, showing the state by text colour and scheduled actions by underline.
 * CalendarView sets the text, state and date on each refresh and reads the day number back from
 * the text.
 */
package com.quavivio.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Map;

public class DayOfMonthField extends Button {

    private MonthState state = MonthState.CURRENT;
    private boolean isScheduled;
    /**
     * Must be set before setState for the red weekend colour to apply.
     */
    private boolean isWeekEnd;
    
    private long date;

    public DayOfMonthField(Context context) {
        super(context);

        setupAppearance();
    }

    public DayOfMonthField(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupAppearance();
    }

    /**
     * The map argument is ignored.
     */
    public DayOfMonthField(Context context, AttributeSet attrs, Map<?, ?> incl, int defStyle) {
        super(context, attrs, defStyle);

        setupAppearance();
    }

    private void setupAppearance() {

        setPaintFlags(Paint.ANTI_ALIAS_FLAG);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setState(final MonthState state) {

        // The month is checked first, so an adjacent-month day is grey even in a weekend column.
        if (MonthState.CURRENT != state) {
            setTextColor(Color.GRAY);
        }
        else if (isWeekEnd) {
            setTextColor(Color.RED);
        }
        else {
            setTextColor(Color.WHITE);
        }

        this.state = state;
    }

    public void setWeekEnd(boolean isWeekEnd) {
        this.isWeekEnd = isWeekEnd;
    }

    public MonthState getState() {
        return state;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean isScheduled) {

        this.isScheduled = isScheduled;

        // The underline is the only sign of scheduled actions; anti-aliasing is kept either way.
        if (isScheduled) {
            setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        }
        else {
            setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    public int getDay() {
        // Relies on the text being a bare number, as CalendarView writes it; any other text throws
        // NumberFormatException.
        return Integer.parseInt(getText().toString());
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent offered with a fixed 43 by 38 pixels.
        setMeasuredDimension(43, 38);
    }

    public long getDate() {
        return date;
    }
}
