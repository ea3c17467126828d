/*
 * Edit screen. On each start it loads the action whose id came in the intent and fills in the
 * fields. Saving builds an Action with that same id and the edited values, and hands it to
 * saveAction.
 */
package com.quavivio.fitroid.fitroidcalendar.activity;

import com.quavivio.fitroid.fitroidcalendar.domain.Action;

public class EditActionActivity extends DetailActionActivity {

	public static final String ID_PARAMETER = "id";
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		updateView(loadAction(getIdParameter()));
	}
	
	private long getIdParameter(){
		return getIntent().getLongExtra(ID_PARAMETER, -1);
	}

	private void updateView(Action action) {
		setTitle(action.getTitle());
		setDate(action.getDate());
		setDescription(action.getDescription());
	}

	@Override
	void processAction(String title, long date, String description) {
		saveAction(new Action(getIdParameter(), title, description, date));
	}
}
