/*
 * Callback that receives the epoch-millisecond date of a clicked day cell.
 */
package com.quavivio.calendar;

public interface CalendarDateListener {
	void onClick(long date);
}
