package com.quavivio.fitroid.fitroidcalendar.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivio.fitroid.fitroidcalendar.domain.Action;
import com.quavivio.fitroid.utilities.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base of the calendar screens, which read the provider through managedQuery. It also keeps the
 * calendar's actions, in a small database of their own.
 */
public abstract class PersistentActivity extends Activity {

	private static final String DATABASE_NAME = "fitroid_actions.db";
	private static final String TABLE_NAME = "actions";
	private static final String[] PROJECTION = new String[] { "_id", "title", "description", "date" };

	private ActionsHelper helper;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helper != null) {
			helper.close();
		}
	}

	private SQLiteDatabase getDatabase() {
		if (helper == null) {
			helper = new ActionsHelper(this);
		}
		return helper.getWritableDatabase();
	}

	/**
	 * A new action (id 0) is inserted; one with an id replaces the stored row of that id.
	 */
	protected void saveAction(Action action) {
		ContentValues values = new ContentValues();
		values.put("title", action.getTitle());
		values.put("description", action.getDescription());
		values.put("date", action.getDate());

		if (action.getId() == 0) {
			getDatabase().insert(TABLE_NAME, null, values);
		}
		else {
			getDatabase().update(TABLE_NAME, values, "_id = ?", new String[] { String.valueOf(action.getId()) });
		}
	}

	/**
	 * Returns null when no action has this id.
	 */
	protected Action loadAction(long id) {
		List<Action> actions = queryActions("_id = ?", new String[] { String.valueOf(id) });
		return actions.isEmpty() ? null : actions.get(0);
	}

	/**
	 * The actions from midnight of the given day to the next midnight, earliest first.
	 */
	public List<Action> loadDayActions(long date) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(date);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);

		long start = day.getTimeInMillis();
		return queryActions("date >= ? AND date < ?",
				new String[] { String.valueOf(start), String.valueOf(DateUtil.getNextDay(start)) });
	}

	private List<Action> queryActions(String selection, String[] selectionArgs) {
		List<Action> actions = new ArrayList<Action>();
		Cursor cursor = getDatabase().query(TABLE_NAME, PROJECTION, selection, selectionArgs, null, null, "date");
		while (cursor.moveToNext()) {
			actions.add(new Action(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
		}
		cursor.close();
		return actions;
	}

	private static class ActionsHelper extends SQLiteOpenHelper {

		ActionsHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " title TEXT, description TEXT, date INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
