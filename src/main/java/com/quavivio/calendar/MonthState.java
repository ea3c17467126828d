/*
 * Which month a day cell or navigation step refers to, relative to the shown month.
 */
package com.quavivio.calendar;

public enum MonthState { 
   BACKWARD, CURRENT, FORWARD 
}
