/*
 * Lets the user unlock the app by entering an email and a registration code split across five
 * fields. On a click of Activate, the trimmed parts are joined with hyphens and handed to a
 * `DecodeRegCode` built from the fixed `CONFIGURATION` string, and the email is set on it. If the
 * code validates, an encrypted marker is written to the private `FitroidPrefs` preferences and the
 * in-memory `FitRoidSettings.FITROID_TRIAL` flag is cleared. An alert reports the outcome either
 * way. `onCreateDialog` supplies a non-cancelable progress dialog for the `PROGRESS_DIALOG` id.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.fitroid.utilities.DecodeRegCode;
import com.quavivio.fitroid.utilities.DesEncrypter;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class ActivateFitroid extends Activity
{

	/**
	 * Name of the private preferences file that receives the activation marker; it is public, so
	 * other code can open the same file.
	 */
	public static final String PREFS_NAME = "FitroidPrefs";
	/**
	 * Dialog id recognised by `onCreateDialog`; any other id falls through to the superclass.
	 */
	private final static int PROGRESS_DIALOG = 1;
	/**
	 * The five code segments, read in order 1 to 5 and joined in that order, so swapping two
	 * fields changes the code checked.
	 */
	private EditText lcode_1 = null;
	private EditText lcode_2 = null;
	private EditText lcode_3 = null;
	private EditText lcode_4 = null;
	private EditText lcode_5 = null;
	private EditText txtUserEmail = null;
	private Button btnActivate = null;

	/**
	 * Passed unchanged to the `DecodeRegCode` constructor on every activation attempt.
	 */
	private static final String CONFIGURATION = "SUPPLIERID:6FHKV%E:4%N:1%H:1%COMBO:ee%SDLGTH:10%CONSTLGTH:1%CONSTVAL:F%SEQL:1%ALTTEXT:Contact support@vendor.example to obtain your registration code%SCRMBL:U2,,S0,,U6,,U8,,D2,,U3,,U9,,U0,,C0,,D3,,U1,,D0,,U7,,U4,,D1,,U5,,%ASCDIG:2%MATH:5A,,5A,,5S,,5S,,5A,,5A,,5S,,5S,,5A,,5A,,5S,,5S,,5A,,5A,,5S,,5S,,%BASE:30%BASEMAP:F486RND2G7J3C1APKXHUQWY09MTLE5%REGFRMT:#####-#####-#####-#####-##^";	
	private boolean dubug = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation);

		TextView txtTitle = (TextView)findViewById(R.id.txt_activation_title);
		// Title colour follows the current theme setting rather than a fixed layout colour.
		txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		lcode_1 = (EditText) findViewById(R.id.activate_code_1);
		lcode_2 = (EditText) findViewById(R.id.activate_code_2);
		lcode_3 = (EditText) findViewById(R.id.activate_code_3);
		lcode_4 = (EditText) findViewById(R.id.activate_code_4);
		lcode_5 = (EditText) findViewById(R.id.activate_code_5);
		txtUserEmail = (EditText) findViewById(R.id.activate_email);		
		btnActivate = (Button) findViewById(R.id.btn_activate_fitroid);

		// The button and its listener are only wired when the layout supplies the button; without
		// it the screen shows but cannot activate.
		if (btnActivate != null)
		{
			btnActivate.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			btnActivate.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{

					// Validate it then...
					String strUserEmail = txtUserEmail.getText().toString();							 
					// Each code part is trimmed, but the email is not, and the email check below
					// counts untrimmed length, so only a completely empty field is refused.
					String strLcode_1 = lcode_1.getText().toString().trim();
					String strLcode_2 = lcode_2.getText().toString().trim();
					String strLcode_3 = lcode_3.getText().toString().trim();
					String strLcode_4 = lcode_4.getText().toString().trim();
					String strLcode_5 = lcode_5.getText().toString().trim();	
					
					if (txtUserEmail.getText().length() == 0)
					{
						FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_must_enter_email);
					} else
					{
						// Parts "11111", "22222", "33333", "44444" and "55555" become
						// "11111-22222-33333-44444-55555"; empty parts still leave their hyphens.
						String license = strLcode_1 + "-" + strLcode_2 + "-"
								+ strLcode_3 + "-" + strLcode_4 + "-"
								+ strLcode_5;
						// A fresh decoder is built for each click, so no state carries over
						// between attempts.
						DecodeRegCode decodeCode = new DecodeRegCode(false, CONFIGURATION);
						decodeCode.decode(license);
						// The email is set after `decode` and before the validity check is read.
						decodeCode.setEmail(strUserEmail);
						if (decodeCode.isRegCodeValidated()) {
							
							/* Encryption */			
							DesEncrypter ec = new DesEncrypter("INVIGOR_FITROID");
							
							/* Reading and Writing to Preferences */
							SharedPreferences settings = ActivateFitroid.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
							// `commit` writes synchronously on the UI thread and returns only when
							// the marker is stored.
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("IMELIPIWA", ec.encrypt("NDIYO"));
							// Commit the edits!
							editor.commit();				
							/* End Encryption */
							
							FitRoidSettings.FITROID_TRIAL = false;
							// The trial flag is changed only in memory here; the stored marker is
							// what remains after the process ends.
							FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_successfull_activation);
							
						} else
						{
							FitroidUtilities.DisplayAlert(v.getContext(), R.string.msg_unsuccessfull_activation);							
						}
					}
				}
			});

		}

	}

	/**
	 * Builds the dialog the first time a given id is shown through the activity's managed-dialog
	 * mechanism; `setCancelable(false)` keeps the back key from dismissing it.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
			case PROGRESS_DIALOG:
				ProgressDialog progressDialog = new ProgressDialog(ActivateFitroid.this);
				progressDialog.setMessage(getResources().getString(R.string.lbl_activation_in_progress));
				progressDialog.setCancelable(false);
				dialog = progressDialog;
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}


}
