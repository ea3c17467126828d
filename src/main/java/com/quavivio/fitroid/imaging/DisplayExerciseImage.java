/*
 * Full-screen activity that shows the picture of one exercise. It reads EXERCISE_ID from the
 * launching intent, looks up that exercise's row through the exercises content URI, and decodes
 * the named image file from the fitroidimages folder on external storage into the image view. If
 * the file can't be opened, it shows an alert, reveals the missing-image message and shows a close
 * button that finishes the activity. The finally block attempts to close the streams and the
 * cursor.
 */
package com.quavivio.fitroid.imaging;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivio.fitroid.FitRoidSettings;
import com.quavivio.fitroid.R;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class DisplayExerciseImage extends Activity {
	public static final String TAG = "FITROID_TAG";

	/**
	 * Resolved once when the class loads, so the storage root stays fixed for the life of the
	 * process.
	 */
	private static final String MEDIA_PATH = Environment.getExternalStorageDirectory() + "/fitroidimages/";

	private static final String[] EXERCISES_PROJECTION = new String[] {
		"_id", // 0
		"description",// 1
		"image_file_name", //2
	};

	// selected exercise
	private int exerciseID = 0;

	//message zone when no image found.
	private LinearLayout blurbLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exercise_image);

		ImageView exImage = (ImageView) findViewById(R.id.exercise_image_view);
		blurbLayout = (LinearLayout) this.findViewById(R.id.missing_image_layout);

		// get exercise ID from the caller
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Without extras the id stays 0, and the query then asks for row 0.
			exerciseID = extras.getInt("EXERCISE_ID");
		}
		

		// get exercise from id
		String fileName = null;
		Uri tempUri = ContentUris.withAppendedId(
				fitroidDB.exercises.CONTENT_URI,exerciseID);
		Cursor tempCursor = getContentResolver().query(
				tempUri,
				EXERCISES_PROJECTION,
				null,
				null,
				null);

		// set the cursor to record
		if (tempCursor.moveToFirst()){
			//get image file name
			int fileNameCol = tempCursor.getColumnIndex("image_file_name");
			fileName= tempCursor.getString(fileNameCol);
			fileName = MEDIA_PATH + fileName;
		}
		FileInputStream fis = null;
		BufferedInputStream stream = null;
		try {
			// If no row matched, fileName is still null and new File(null) throws
			// NullPointerException, which the catch below turns into the missing-image display.
			File file = new File(fileName);
			fis = new FileInputStream(file);
			stream = new BufferedInputStream(fis);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			exImage.setImageBitmap(bitmap);
			
		} catch (Exception e) {
			FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_33);
			
			// Show the missing-image message and close button:
			blurbLayout.setVisibility(View.VISIBLE);
			
			Button btnClose = (Button) this.findViewById(R.id.image_view_close);
			// The null check lets the error display still appear if the layout has no close
			// button.
			if( btnClose != null ){
				btnClose.setBackgroundResource(FitRoidSettings.ButtonSettings.getSmallButtonResId());
				btnClose.setVisibility(Button.VISIBLE);
				btnClose.setOnClickListener( new View.OnClickListener(){
					public void onClick(View view){
						DisplayExerciseImage.this.finish();
					}
				});
			}
			
		} finally {
			//close resources:
			try {
				// Close failures are swallowed so they can't replace the outcome already shown.
				if (stream != null){stream.close();}
				if (fis != null){fis.close();}
					tempCursor.close();
			} catch(Exception e){}
		}

	}


}
