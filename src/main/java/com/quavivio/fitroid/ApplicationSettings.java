/*
 * The settings screen opened from the home screen's menu: a list whose rows open the theme
 * chooser and the backup and restore screen.
 */
package com.quavivio.fitroid;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ApplicationSettings extends ListActivity {

	/** The screens of the rows, in the order of the rows. */
	private static final Class<?>[] SETTINGS_SCREENS = { SetApplicationTheme.class, ManageData.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_settings);
		String[] rows = { getString(R.string.app_set_theme), getString(R.string.lbl_backup_menu) };
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(this, SETTINGS_SCREENS[position]));
	}
}
