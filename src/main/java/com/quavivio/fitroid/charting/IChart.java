/*
 * Contract for a chart that builds an Intent to display itself, optionally from int values, and
 * reports its name and description.
 */
package com.quavivio.fitroid.charting;

import android.content.Context;
import android.content.Intent;

public interface IChart {

    public Intent execute(Context context);

    public Intent executeWithValues(Context context, int[] values);

    public String getName();

    public String getDesc();

    public static final String DESC = "desc";

    public static final String NAME = "name";
}
