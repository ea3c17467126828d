/*
 * Lists foods ordered by description, limited to one food group or to favourites when the
 * launching intent or a later group pick asks for that, and narrowed further by typed text.
 * Clicking, selecting or long-pressing a row shows its description in mSelectedFood and stores its
 * id in mSelectedFoodId. The context menu uses that id to open nutrition information or the edit
 * screen, to mark the food as a favourite, or to delete it along with its food entries.
 * mSelectedFood must be found before initList runs, since the list listeners write to it.
 */
package com.quavivio.fitroid;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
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
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

public class BrowseFoods extends ListActivity implements AdapterView.OnItemSelectedListener {

    public BrowseFoods() {
    }

    /**
     * DESCRIPTION_COLUMN_INDEX of 2 points at description in this order, so adding or moving a
     * column means changing it too. The _id column supplies the row ids given to the listeners.
     */
    private static final String[] FOODS_PROJECTION = new String[] {
            "_id",
            "fdgrp_id",
            "description",
    };

    private static final int DESCRIPTION_COLUMN_INDEX = 2;

    private class FoodCursorConverter implements SimpleCursorAdapter.CursorToStringConverter {
        @Override
        public CharSequence convertToString(Cursor cursor) {
            return cursor.getString(DESCRIPTION_COLUMN_INDEX);
        }
     };

    /**
     * Food group id from the intent or from the group picker; 0 means no group filter.
     */
    private int foodGroupID = 0;
    /**
     * Above 0, it restricts the first list to favourites. It is read only at start.
     */
    private int mFavoritesFlag = 0;
    /**
     * Row id of the last clicked, selected or long-pressed food, used by every context menu
     * action.
     */
    private int mSelectedFoodId = 0;
    /**
     * Index of description in the current cursor. It is refreshed each time initList queries, and
     * the listeners read the row text through it.
     */
    private int mFoodDescColumnIndex;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pick_food);

        // Must be set before initList installs the listeners that write the chosen food's
        // description into this view.
        mSelectedFood = (TextView)findViewById(R.id.chosen_food);

        getListView().setOnItemSelectedListener(this);

        registerForContextMenu(getListView());

        // Without extras both filters stay 0 and every food is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            foodGroupID = bundle.getInt("FOOD_GROUP_ID", 0);
            mFavoritesFlag = bundle.getInt("FAVORITES_FLAG", 0);
        }

        initList(foodGroupID, mFavoritesFlag);
    }

    /**
     * Rebuilds the query and the adapter. When both arguments are positive, the favourite test
     * replaces the group test instead of joining it: group 5 with favourites 1 queries only
     * favorite = 1. With both 0 or less, all foods are listed.
     */
    private void initList(int filter_by_id, int filter_by_favorite) {
        String where = null;
        if (filter_by_id > 0) {
            where = "fdgrp_id = " + filter_by_id;
        }
        if (filter_by_favorite > 0) {
            where = "favorite = 1";
        }

        // The cursor is managed by the activity, so it is closed with the activity rather than
        // here.
        Cursor c = managedQuery(fitroidDB.foods_db.CONTENT_URI, FOODS_PROJECTION, where, null, "description");
        mFoodDescColumnIndex = c.getColumnIndex("description");

        SimpleCursorAdapter la = new SimpleCursorAdapter(
                this
                , R.layout.invigor_two_line_list_item2
                , c
                , new String[] { "description" }
                , new int[] { R.id.custom_list_text3 } );

        la.setCursorToStringConverter(new FoodCursorConverter());

        // Typed text t becomes UPPER(description) GLOB '*T*', a case-insensitive substring match
        // with t passed as a bound argument, joined to the list's group or favourite condition. A
        // null constraint returns the list's foods.
        final String listWhere = where;
        la.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {

                StringBuilder buffer = null;
                String[] args = null;
                if (constraint != null) {
                    buffer = new StringBuilder();
                    if (listWhere != null) {
                        buffer.append(listWhere).append(" AND ");
                    }
                    buffer.append("UPPER(");
                    buffer.append("description");
                    buffer.append(") GLOB ?");
                    args = new String[] { "*" + constraint.toString().toUpperCase() + "*"};
                }

                return getContentResolver().query(fitroidDB.foods_db.CONTENT_URI, FOODS_PROJECTION
                        , buffer == null ? listWhere : buffer.toString()
                        , args
                        , "description");
            }
        });

        setListAdapter(la);

        // Enable text filtering for this list
        getListView().setTextFilterEnabled(true);

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
                // Negative positions such as an invalid position are skipped. At a valid position
                // the item is the adapter's cursor moved to that row, so its description can be
                // read directly.
                if (position >= 0) {
                    Cursor cursor = (Cursor)av.getItemAtPosition(position);
                    mSelectedFood.setText(cursor.getString(mFoodDescColumnIndex));
                    mSelectedFoodId = (int)id;
                }
                // Returning false lets the long press go on to the context menu registered in
                // onCreate.
                return false;
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // This makes the same update as the long press and selection handlers, so whichever
        // happened last decides which food the menu acts on.
        if (position >= 0) {
            Cursor cursor = (Cursor)l.getItemAtPosition(position);
            mSelectedFood.setText(cursor.getString(mFoodDescColumnIndex));
            mSelectedFoodId = (int)id;
        }
    }

    // Implement the OnItemSelectedListener interface
    @Override
    public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
        if (position >= 0) {
            Cursor cursor = (Cursor)av.getItemAtPosition(position);
            mSelectedFood.setText(cursor.getString(mFoodDescColumnIndex));
            mSelectedFoodId = (int)id;
        }
    }

    // Implement the OnItemSelectedListener interface
    @Override
    public void onNothingSelected(AdapterView av) {
        // Only the label is reset; mSelectedFoodId keeps the last chosen id.
        mSelectedFood.setText(R.string.msg_select_food);
    }

    /**
     * Request code linking the food group picker's reply to onActivityResult.
     */
    private static final int ACTIVITY_PICK_FOODGROUP_FILTER = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intData) {
        switch(requestCode) {
        case ACTIVITY_PICK_FOODGROUP_FILTER:

            switch(resultCode) {
            case RESULT_OK:
                Bundle bundleExtras = intData.getExtras();
                // A missing CHOSEN_FOOD_GROUP_ID gives 0, which lists all foods. The favourites
                // condition is always dropped here because 0 is passed for it.
                foodGroupID = bundleExtras.getInt("CHOSEN_FOOD_GROUP_ID", 0);

                initList(foodGroupID, 0);

                break;
            default:
                break;
            }
            break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.browse_foods_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.browse_foods_menu_nutritioninfo:
                Intent intNutritionInformation = new Intent(this, NutritionInformation.class);
                // FOOD_ID carries the row id stored by the last click, selection or long press.
                intNutritionInformation.putExtra("FOOD_ID", mSelectedFoodId);
                startActivity(intNutritionInformation);
                return true;
            case R.id.browse_foods_menu_addtofavorite: {
                // Sets favorite to 1 on the selected row, so the food appears when the list is
                // opened with FAVORITES_FLAG. An update count above 0 shows the success message,
                // and 0 rows shows message 6.
                ContentValues values = new ContentValues();
                values.put("favorite", 1);

                Uri foodToUpdateUri = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI, mSelectedFoodId);
                if (getContentResolver().update(foodToUpdateUri, values, null, null) > 0) {
                    FitroidUtilities.DisplayAlert(BrowseFoods.this, R.string.fitroid_message_7);
                }
                else {
                    FitroidUtilities.DisplayAlert(BrowseFoods.this, R.string.fitroid_message_6);
                }
                return true;
            }
            case R.id.browse_foods_menu_edit: {

                // With the trial flag set, an alert replaces the edit screen and the item still
                // counts as handled.
                if (FitRoidSettings.FITROID_TRIAL) {
                    FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
                }
                else {
                    Intent intEditMeal = new Intent(this, EditMeal.class);
                    intEditMeal.putExtra("FOOD_ID", mSelectedFoodId);
                    startActivity(intEditMeal);
                }
                return true;
            }
            case R.id.browse_foods_menu_delete: {
                // First clear out any references to this custom food in FOOD_ENTRY table
                String where = "food_db_id = " + mSelectedFoodId;
                // Entries are deleted first so that none is left pointing at the food id once the
                // food row itself is removed.
                getContentResolver().delete(fitroidDB.food_entry.CONTENT_URI, where, null);

                Uri foodToDeleteUri = ContentUris.withAppendedId(fitroidDB.foods_db.CONTENT_URI, mSelectedFoodId);
                // The alert reports only whether the food row was removed; the count from the
                // entry deletion is not checked.
                if (getContentResolver().delete(foodToDeleteUri, null, null) > 0) {
                    FitroidUtilities.DisplayAlert(BrowseFoods.this, R.string.fitroid_message_11);
                }
                else {
                    FitroidUtilities.DisplayAlert(BrowseFoods.this, R.string.fitroid_message_6);
                }
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.browse_foods_menu2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRes = false;

        // Unknown items return false without going to the superclass.
        switch (item.getItemId()) {
        case R.id.browse_foods_menu_filter2:
        {
            Intent intFilter = new Intent(this, PickFoodGroupFilter.class);
            startActivityForResult(intFilter, ACTIVITY_PICK_FOODGROUP_FILTER);
            bRes = true;
            break;
        }
        case R.id.browse_foods_menu_clearfilter2:
        {
            // Lists every food again, with neither the group nor the favourite condition.
            initList(0, 0);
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
     * Label above the list showing the chosen food's description, or the select-food prompt when
     * nothing is selected.
     */
    private TextView mSelectedFood;
}
