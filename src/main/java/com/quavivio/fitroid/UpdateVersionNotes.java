/*
 * Shows the notes of this version, opened from the home screen's menu; Close returns.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class UpdateVersionNotes extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_notes);
		Button btnClose = (Button) findViewById(R.id.btn_update_notes_close);
		btnClose.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
