/*
 * Shows the select_period layout; it holds no logic or results of its own.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.os.Bundle;

public class SelectTimePeriod extends Activity{
	
	//The string content for different time periods
	private String[] mPeriodStrings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_period);
		
		
	}

}
