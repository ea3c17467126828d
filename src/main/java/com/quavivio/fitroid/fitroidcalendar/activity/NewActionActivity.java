/*
 * Create screen. On each start the date field is set from the intent's date, or from the current
 * time when that extra is absent (-1). Saving hands saveAction an Action built without an id.
 */
package com.quavivio.fitroid.fitroidcalendar.activity;

import com.quavivio.fitroid.fitroidcalendar.domain.Action;

public class NewActionActivity extends DetailActionActivity {
	
	public static final String DATE_PARAMETER = "date";

	
	
	@Override
	protected void onStart() {
		super.onStart();
		setDate(getDateParameter());
	}
	
	private long getDateParameter(){
		long date = getIntent().getLongExtra(DATE_PARAMETER, -1);
		
		if(date == -1){
			date = System.currentTimeMillis();
		}
		
		return date;
	}

	@Override
	void processAction(String title, long date, String description) {
		saveAction(new Action(title, description, date));
	}
}
