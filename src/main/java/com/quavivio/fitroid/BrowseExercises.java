/*
 * Shows every exercise sorted by description in a list that can be narrowed by typed text or by a
 * primary muscle picked on another screen. initList builds a fresh managed query and adapter each
 * time it runs: at start, after a muscle is picked, when the filter is cleared, and after the
 * delete dialog's OK. Clicking, selecting or long-pressing a row stores its id in
 * mSelectedExerciseId. The context menu then passes that id as EXERCISE_ID to the picture or
 * workout history screens.
 */
package com.quavivio.fitroid;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.imaging.DisplayExerciseImage;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class BrowseExercises extends ListActivity implements AdapterView.OnItemSelectedListener {

    public BrowseExercises() {
    }

    /**
     * Row id of the last clicked, selected or long-pressed exercise. It stays 0 until one of those
     * happens, and every context menu action reads it.
     */
    private int mSelectedExerciseId = 0;

    /**
     * Column order matters here. DESCRIPTION_COLUMN_INDEX and the converter read position 1, and
     * SimpleCursorAdapter needs the _id column to supply the row ids passed to the listeners.
     */
    private static final String[] EXERCISES_PROJECTION = new String[] {
            "_id",
            "description",
    };

    private static final int DESCRIPTION_COLUMN_INDEX = 1;

    /**
     * Gives the description of the current cursor row as the adapter's string form of that row.
     */
    private class ExercisesCursorConverter implements SimpleCursorAdapter.CursorToStringConverter {
        @Override
        public CharSequence convertToString(Cursor cursor) {
            return cursor.getString(DESCRIPTION_COLUMN_INDEX);
        }
     };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browse_exercises);

        // The activity itself gets keyboard or trackball selection changes through onItemSelected.
        getListView().setOnItemSelectedListener(this);

        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());

        // 0 means no muscle filter, so every exercise is listed.
        initList(0);
    }

    /**
     * Replaces the list's adapter with a new one over a fresh query, always ordered by
     * description. A filter_by_id above 0 limits rows to exercises whose primary_muscle equals it,
     * while 0 or less lists them all.
     */
    private void initList(final int filter_by_id) {
        String where = null;
        if (filter_by_id > 0) {
            where = "primary_muscle = " + filter_by_id;
        }

        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor c = managedQuery(fitroidDB.exercises.CONTENT_URI, EXERCISES_PROJECTION, where, null, "description");

        SimpleCursorAdapter la = new SimpleCursorAdapter(
                this,
                R.layout.invigor_two_line_list_item2
                , c
                , new String[] { "description" }
                , new int[] { R.id.custom_list_text3 } );

        la.setCursorToStringConverter(new ExercisesCursorConverter());
        // Runs for text typed into the list. Typing curl queries UPPER(description) GLOB '*CURL*',
        // which matches case-insensitively because both sides are uppercased and GLOB itself is
        // case-sensitive. A null constraint adds no text condition. A filter_by_id above 0 keeps
        // limiting the rows to that primary_muscle, so typed text searches the listed exercises.
        la.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {

                StringBuilder buffer = null;
                String[] args = null;
                if (constraint != null) {
                    buffer = new StringBuilder();
                    buffer.append("UPPER(");
                    buffer.append("description");
                    buffer.append(") GLOB ?");
                    args = new String[] { "*" + constraint.toString().toUpperCase() + "*"};
                }
                if (filter_by_id > 0) {
                    buffer = buffer == null ? new StringBuilder("primary_muscle = ?") : buffer.append(" AND primary_muscle = ?");
                    args = args == null ? new String[] { String.valueOf(filter_by_id) }
                            : new String[] { args[0], String.valueOf(filter_by_id) };
                }

                // Sorted by description like the first query, so rows keep the same order while
                // filtering.
                return getContentResolver().query(fitroidDB.exercises.CONTENT_URI, EXERCISES_PROJECTION
                        , buffer == null ? null : buffer.toString(),
                        args,
                        "description");
            }
        });
        setListAdapter(la);

        // Enable text filtering for this list
        getListView().setTextFilterEnabled(true);

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
                // Remember the long-pressed item for the context menu
                mSelectedExerciseId = (int)id;
                // Returning false leaves the long press unconsumed, so the list still goes on to
                // open its context menu.
                return false;
            }
        });
    }

    /**
     * Deletes the exercise row addressed as CONTENT_URI followed by the id, e.g. id 12 gives
     * CONTENT_URI/12, and returns the number of rows the provider removed.
     */
    private int deleteExercise(int exerciseID) {

        // delete exercise
        Uri.Builder uriBuilder = fitroidDB.exercises.CONTENT_URI.buildUpon();
        ContentUris.appendId(uriBuilder, exerciseID);
        Uri exerciseToDelete = uriBuilder.build();

        return getContentResolver().delete(exerciseToDelete, null, null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.browse_exercises_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every action uses mSelectedExerciseId, which the long press that opened this menu has
        // just set.
        switch (item.getItemId()) {
            case R.id.browse_exercises_menu_picture: {

                // With the trial flag set, a restricted-feature alert replaces the picture screen,
                // and the item is still reported as handled.
                if (FitRoidSettings.FITROID_TRIAL) {
                    FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
                }
                else {
                    Intent intPics = new Intent(this, DisplayExerciseImage.class);
                    intPics.putExtra("EXERCISE_ID", mSelectedExerciseId);

                    startActivity(intPics);
                }
                return true;
            }
            case R.id.browse_exercises_menu_history: {

                if (FitRoidSettings.FITROID_TRIAL) {
                    FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
                }
                else {
                    Intent intWorkoutHistory = new Intent(this, WorkoutHistory.class);
                    intWorkoutHistory.putExtra("EXERCISE_ID", mSelectedExerciseId);

                    startActivity(intWorkoutHistory);
                }
                return true;
            }
            case R.id.browse_exercises_menu_delete: {

                // Shows a confirmation dialog. OK deletes the exercise and rebuilds the list with no
                // muscle filter through initList(0), and Cancel just closes the dialog.
                new AlertDialog.Builder(BrowseExercises.this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.lbl_alert_dialog_delete_exercise)
                .setPositiveButton(R.string.lbl_ok,
                                   new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // User clicked OK so delete the exercise and reload the list
                        deleteExercise(mSelectedExerciseId);
                        BrowseExercises.this.initList(0);
                    }
                })
                .setNegativeButton(R.string.lbl_cancel,
                                   new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        return;
                    }
                })
                .show();

                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.browse_exercises_menu2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRes = false;

        // Items not handled here return false without calling the superclass.
        switch (item.getItemId()) {
        case R.id.browse_exercises_menu_filter2:
            {
                Intent intFilter = new Intent(this, PickMuscleFilter.class);
                // The chosen muscle comes back in onActivityResult under this request code.
                startActivityForResult(intFilter, ACTIVITY_PICK_MUSCLE_FILTER);
                bRes = true;
                break;
            }
        case R.id.browse_exercises_menu_clearfilter2:
            {
                // Drops the muscle filter by rebuilding the list with every exercise.
                initList(0);
                bRes = true;
                break;
            }
        case R.id.browse_exercises_menu_add2:
            {
                Intent intAddExercise = new Intent(this, AddCustomExercise.class);
                startActivity(intAddExercise);
                bRes = true;
                break;
            }
        default:
            bRes = false;
            break;
        }

        return bRes;
    }

    /**
     * Request code that ties the muscle picker's reply to onActivityResult; other request codes
     * are ignored there.
     */
    private static final int ACTIVITY_PICK_MUSCLE_FILTER = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intData) {
        switch(requestCode) {
        case ACTIVITY_PICK_MUSCLE_FILTER:

            switch(resultCode) {
            // Only a RESULT_OK reply changes the list, so a cancelled pick keeps the current
            // filter. A missing CHOSEN_MUSCLE_ID reads as 0, which lists all exercises.
            case RESULT_OK:
                Bundle bundleExtras = intData.getExtras();
                int chosenMuscleId = bundleExtras.getInt("CHOSEN_MUSCLE_ID", 0);

                initList(chosenMuscleId);

                break;
            default:
                break;
            }
            break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View arg1, int position, long id) {
        // The row id arrives as the _id long and is narrowed to int, the type sent as the
        // EXERCISE_ID extra.
        mSelectedExerciseId = (int)id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        mSelectedExerciseId = (int)id;
    }
}
