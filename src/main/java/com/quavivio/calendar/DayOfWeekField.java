/*
 * A bold weekday header button that cannot take focus, fixed at 43 by 42 pixels, the same width as
 * a day cell.
 */
package com.quavivio.calendar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Map;

public class DayOfWeekField extends Button {

    private static final Typeface fontBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

    public DayOfWeekField(Context context) {

        super(context);

        setupAppearance();
    }

    public DayOfWeekField(Context context, AttributeSet attrs) {

        super(context, attrs);

        setupAppearance();
    }

    /**
     * The inclusion map is ignored; this behaves like the two-argument constructor.
     */
    public DayOfWeekField(Context context, AttributeSet attrs, Map<?, ?> inclusion) {

        super(context, attrs);

        setupAppearance();
    }

    public DayOfWeekField(Context context, AttributeSet attrs, Map<?, ?> inclusion, int defStyle) {

        super(context, attrs, defStyle);

        setupAppearance();
    }

    private void setupAppearance() {

        setTypeface(fontBold);
        setPaintFlags(Paint.ANTI_ALIAS_FLAG);

        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with fixed pixels, whatever the parent's spec.
        setMeasuredDimension(43, 42);
    }
}
