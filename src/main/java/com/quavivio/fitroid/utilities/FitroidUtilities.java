package com.quavivio.fitroid.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quavivio.fitroid.R;

/**
 * Purpose: Fitroid App contains various utility methods 
 * and hence this class is used as a Catch-all class for common routines
 */
public class FitroidUtilities {
	public static Context ctxPtr ;
	
	private FitroidUtilities() {
	}

	/**
	 * Method Description: Shows an Alert based on the resourceID passed
	 * @param ctx
	 * @param resourceID
	 */
	public static void DisplayAlert( Context ctx, int resourceID ) {
		new AlertDialog.Builder(ctx)
	  		.setTitle(R.string.lbl_fitroid_alert_title)
	  		.setMessage(ctx.getResources().getString(resourceID))
	  		.setNeutralButton( R.string.lbl_ok, new DialogInterface.OnClickListener() {
	  			
	  			@Override
	  			public void onClick(DialogInterface dialog, int whichButton) {
	  			}
	  		}
	  	).show();
	}

	public static void DisplayAlert( Context ctx, String message ) {
		new AlertDialog.Builder(ctx)
	  		.setTitle(R.string.lbl_fitroid_alert_title)
	  		.setMessage(message)
	  		.setNeutralButton( R.string.lbl_ok, new DialogInterface.OnClickListener() {
	  			
	  			@Override
	  			public void onClick(DialogInterface dialog, int whichButton) {
	  			}
	  		}
	  	).show();
	}
}
