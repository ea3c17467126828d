/*
 * Android screen that writes the app's SQLite data out to an XML file and reads such a file back
 * in, and can also copy the raw database file. Button handlers in onCreate check that external
 * storage is mounted before starting an AsyncTask; an import starts only after the user confirms a
 * warning dialog. Each task shows a progress dialog first, then opens its own handle on the
 * database named by DATABASE_NAME in the background and closes it in a finally block. Finally it
 * dismisses the dialog and shows a success or failure toast. The export and import tasks signal
 * failure by returning a non-null string, while the file-copy task returns a Boolean.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quavivio.fitroid.database.DatabaseBackup;
import com.quavivio.fitroid.database.DatabaseRestoreSAX;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ManageData extends Activity {
    
	/**
	 * This name is used both for openOrCreateDatabase and for getDatabasePath, so the XML tasks
	 * and the raw copy all work on the same database file.
	 */
	private static final String DATABASE_NAME = "fitroidDB.db";

	private Button btnExportDbAsXml;
	private Button btnExportDbToSd;
	private Button btnExportUserData;
	private Button btnImportUserData;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_backup);
        
        btnExportUserData = (Button)findViewById(R.id.btnExportUserData);
        // The null check lets this code run with a layout that lacks the button; in that case no
        // listener is attached.
        if( btnExportUserData != null ) {
	        btnExportUserData.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
	        btnExportUserData.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (isExternalStorageAvail()) {
							// ExportDataAsXmlTask reads these arguments by position: database
							// name, export file name, export code and memory choice. USER limits
							// the export to user data, and EXTERNAL selects the true storage flag.
							new ExportDataAsXmlTask().execute(new String[]{DATABASE_NAME, "fitroidDBUserData", "USER", "EXTERNAL"});
						}
						else {
							FitroidUtilities.DisplayAlert(ManageData.this, R.string.fitroid_message_48);
						}
					}
				}
			);
        }

        btnImportUserData = (Button)findViewById(R.id.btnImportUserData);
        if( btnImportUserData != null ) {
	        btnImportUserData.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
	        btnImportUserData.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (isExternalStorageAvail()) {
							
					        // The Cancel listener below is empty, so choosing it just closes the
					        // dialog and nothing is imported.
					        new AlertDialog.Builder(ManageData.this)
					        .setIcon(R.drawable.alert_dialog_icon)
					        .setTitle(R.string.lbl_warning)
					        .setMessage(R.string.lbl_alert_dialog_backup)
					        .setPositiveButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
					                
									// ImportUserDataXmlTask reads these arguments by position: the
									// file name to restore from, then the memory choice.
									new ImportUserDataXmlTask().execute(new String[]{"fitroidDBUserData", "EXTERNAL"});
					                
					            }
					        })
					        .setNegativeButton(R.string.lbl_cancel, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
					                
					            }
					        })
					        .show();						
						}
						else {
							FitroidUtilities.DisplayAlert(ManageData.this, R.string.fitroid_message_48);
						}
					}
				}
			);
        }
       
    }
    
    /**
     * Returns true only for MEDIA_MOUNTED. Any other state, such as read-only or removed media,
     * yields false, and the callers then show an alert instead of starting a task.
     */
    private boolean isExternalStorageAvail() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageAvailable = true;
		}
		
		return mExternalStorageAvailable;
    }
   
	/**
	 * Runs the same XML restore as ImportUserDataXmlTask, but on the calling thread, with its own
	 * progress dialog around it. It returns the restorer's message, where null means success, and
	 * closes both the database and the dialog in finally even if the restore throws.
	 */
	private String ImportUserDataNoTask(String importFile, String memToUse) {
		String errMsg = null;
		
		final ProgressDialog dialog = new ProgressDialog(this);
		
		SQLiteDatabase myTempDB = this.openOrCreateDatabase(DATABASE_NAME, 0, null);
		DatabaseRestoreSAX dbrestore = new DatabaseRestoreSAX(myTempDB);
		
        dialog.setMessage(this.getResources().getString(R.string.msg_exporting_db_as_xml));
        dialog.show();
        
		try {
			// INTERNAL passes false to readXMLFileSAX. Any other value passes true.
			if( memToUse.equals("INTERNAL") ) {
				errMsg = dbrestore.readXMLFileSAX(importFile, false);
			}
			else {
				errMsg = dbrestore.readXMLFileSAX(importFile, true);
			}
		}
		finally {
			if (myTempDB != null) {
				myTempDB.close();
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		return errMsg;

	}
	
	private class ExportDataAsXmlTask extends AsyncTask<String, Void, String> {
		/**
		 * This dialog belongs to the task instance: onPreExecute shows it and onPostExecute
		 * dismisses it, and both run on the UI thread.
		 */
		private final ProgressDialog dialog = new ProgressDialog(ManageData.this);

		@Override
        protected void onPreExecute() {
            this.dialog.setMessage(getResources().getString(R.string.msg_exporting_db_as_xml));
            this.dialog.show();
        }
        
        @Override
        protected String doInBackground(final String... args) {
			// The handle is opened on the background thread and closed in the finally block below,
			// whether the export completes or throws IOException.
			SQLiteDatabase myTempDB = ManageData.this.openOrCreateDatabase(DATABASE_NAME, 0, null);
			DatabaseBackup dbbk = new DatabaseBackup(myTempDB);
        	
			try {
				String dbName = args[0];
				String exportFileName = args[1];
				String exportCode = args[2];
				String memToUse = args[3];

				// An export code matching neither WHOLE nor USER writes nothing and still returns
				// null, which onPostExecute shows as success. For example, USER with EXTERNAL
				// calls exportFitroidUserData(dbName, exportFileName, true).
				if( exportCode.equals("WHOLE") ) {
		            if( memToUse.equals("INTERNAL") ) {
		    			dbbk.export(dbName, exportFileName, false);
		            }
		            else {
		    			dbbk.export(dbName, exportFileName, true);
		            }
				}
				else if( exportCode.equals("USER") ) {
		            if( memToUse.equals("INTERNAL") ) {
		    			dbbk.exportFitroidUserData(dbName, exportFileName, false);
		            }
		            else {
		    			dbbk.exportFitroidUserData(dbName, exportFileName, true);
		            }
				}
				
			} catch (IOException e) {
				Log.e("FITROID_TAG", "FITROID: " + e.getMessage(), e);
				// The exception's text is returned as the error marker; it is never null, so
				// onPostExecute reports the failure.
				return e.toString();
	        }
			finally {
				if (myTempDB != null) {
					myTempDB.close();
				}
			}
			
            // Null is the success marker that onPostExecute checks.
            return null;
        }

        @Override
        protected void onPostExecute(final String errMsg) {
            // The isShowing check skips dismissing a dialog that is no longer on screen.
            if (this.dialog.isShowing()) {
            	this.dialog.dismiss();
            }
        	
			if( errMsg == null ) {
				Toast.makeText(ManageData.this, getResources().getString(R.string.msg_export_successfull), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(ManageData.this, getResources().getString(R.string.msg_export_failed), Toast.LENGTH_SHORT).show();
			}

        }
	}
	
	private class ImportUserDataXmlTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(ManageData.this);

		@Override
        protected void onPreExecute() {
            this.dialog.setMessage(getResources().getString(R.string.msg_importing_user_data));
            this.dialog.show();
        }
        
        @Override
        protected String doInBackground(final String... args) {
			String errMsg = null;
			
			// As in the export task, this handle is used only on the background thread and is
			// closed in finally.
			SQLiteDatabase myTempDB = ManageData.this.openOrCreateDatabase(DATABASE_NAME, 0, null);
			DatabaseRestoreSAX dbrestore = new DatabaseRestoreSAX(myTempDB);
			
			String importFileName = args[0];
			String memToUse = args[1];
			
			try {
				if( memToUse.equals("INTERNAL") ) {
					errMsg = dbrestore.readXMLFileSAX(importFileName, false);
				}
				else {
					errMsg = dbrestore.readXMLFileSAX(importFileName, true);
				}
			}
			finally {
				if (myTempDB != null) {
					myTempDB.close();
				}
			}
			
            // The restorer's message is passed through unchanged: null gives the success toast,
            // and any other value gives the failure toast.
            return errMsg;
        }

        @Override
        protected void onPostExecute(final String errMsg) {
            if (this.dialog.isShowing()) {
            	this.dialog.dismiss();
            }
        	
			if( errMsg == null ) {
				Toast.makeText(ManageData.this, getResources().getString(R.string.msg_import_successfull), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(ManageData.this, getResources().getString(R.string.msg_import_failed), Toast.LENGTH_SHORT).show();
			}
        	
        }
	}

	/**
	 * Copies the database file byte for byte into a fitroid folder at the root of external
	 * storage, keeping the file's name. It returns true only when the copy finished without an
	 * IOException.
	 */
	private  class ExportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
	    private final ProgressDialog dialog = new ProgressDialog(ManageData.this);

	    @Override
	    protected void onPreExecute() {
	        this.dialog.setMessage("Exporting Database...");
	        this.dialog.show();
	    }
	    
	    @Override
	    protected Boolean doInBackground(final String... args) {
	        // The same file that openOrCreateDatabase opens under this name.
	        File dbFile=getDatabasePath(DATABASE_NAME);

	        File exportDir = new File(Environment.getExternalStorageDirectory(), "fitroid");
	        // mkdirs also creates any missing parent folders. If the folder still cannot be made,
	        // createNewFile below throws IOException and the task reports failure.
	        if (!exportDir.exists()) {
	             exportDir.mkdirs();
	        }
	        // For example, the copy lands at fitroid/fitroidDB.db under the external storage
	        // directory.
	        File file = new File(exportDir, dbFile.getName());
	        
	        Boolean success = false;
	        
	        try {
	             // createNewFile returns false when the file already exists. The FileOutputStream
	             // in copyFile then truncates it, so an earlier export is overwritten.
	             file.createNewFile();
	             this.copyFile(dbFile, file);
	             success = true;
	        } catch (IOException e) {
	        	Log.e("FITROID_TAG", "FITROID: + " + e.getMessage(), e);
	        }
	        
	        return success;
	    }

	    @Override
	    protected void onPostExecute(final Boolean success) {
	        if (this.dialog.isShowing()) {
	            this.dialog.dismiss();
	        }
	        if (success) {
	            Toast.makeText(ManageData.this, getResources().getString(R.string.msg_export_successfull), Toast.LENGTH_SHORT).show();
	        } else {
	            Toast.makeText(ManageData.this, getResources().getString(R.string.msg_export_failed), Toast.LENGTH_SHORT).show();
	        }
	    }

	    /**
	     * Streams src into dst through NIO channels with a single transferTo call from offset 0
	     * over the source's full size. Both channels are closed in finally.
	     */
	    void copyFile(File src, File dst) throws IOException {
	        FileChannel inChannel = new FileInputStream(src).getChannel();
	        FileChannel outChannel = new FileOutputStream(dst).getChannel();
	        try {
	            inChannel.transferTo(0, inChannel.size(), outChannel);
	        } finally {
	            if (inChannel != null)
	                inChannel.close();
	            if (outChannel != null)
	                outChannel.close();
	        }
	    }
	}

}
