/*
 * Lets the user pick a food by typing into an AutoCompleteTextView backed by a cursor over the
 * foods content provider. onCreate reads FOOD_GROUP_ID from the Intent, runs a managed query for
 * the foods in that group ordered by description, and hands the resulting cursor to
 * FoodListAdapter. As the user types, the adapter's runQueryOnBackgroundThread supplies a fresh
 * cursor of prefix matches within that group. newView and bindView render each row's
 * description, and convertToString gives the text placed in the field once a row is chosen.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quavivio.fitroid.database.fitroidDB;

/**
 * Displays the foods of a food group in an autocomplete field.
 */
public class myAutoComplete extends Activity {
    /**
     * This list adapter will be responsible for displaying each item.  This
     * should run inside of an AutoCompleteTextView, called the drop-down
     * adapter.
     */
    public static class FoodListAdapter extends CursorAdapter implements Filterable {
        /**
         * Obtained from the constructor's context so that filter queries, which run off the UI
         * thread, can reach the foods provider.
         */
        private ContentResolver mContent;
        /**
         * The food-group condition of the list, kept by every filter query.
         */
        private String mCategory;

        public FoodListAdapter(Context context, Cursor c, String category) {
            super(context, c);
            mContent = context.getContentResolver();
            mCategory = category;
        }
        
        /**
         * CursorAdapter calls this after newView for new rows and on its own for recycled rows, so
         * the row text is set here and not in newView.
         */
        @Override public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view).setText(cursor.getString(DESCRIPTION_COLUMN_INDEX));
        }

        @Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final TextView view = (TextView) inflater.inflate(
                    android.R.layout.simple_dropdown_item_1line, parent, false);
            // The tag holds the description of the row the view was first created for; bindView
            // does not refresh it when the view is reused for another row.
            view.setTag(cursor.getString(DESCRIPTION_COLUMN_INDEX));
            return view;
        }

        /**
         * Invoked by the AutoCompleteTextView field to get completions
         * for the current input.
         *
         * @param constraint The input entered thus far.  The resulting query
         * will search the group's foods for those whose description begins with this string.
         * @return A Cursor over the matching foods.
         */
        @Override public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            Cursor c;
            // A FilterQueryProvider, if one is set, replaces the built-in query entirely.
            if (getFilterQueryProvider() != null) {
                c = getFilterQueryProvider().runQuery(constraint);
            } else {
                final StringBuilder buffer;
                final String[] args;
                if (constraint != null) {
                    buffer = new StringBuilder();
                    buffer.append(mCategory).append(" AND ");
                    buffer.append("UPPER(");
                    buffer.append("description");
                    buffer.append(") GLOB ?");
                    // Case-insensitive prefix match: typing "app" binds "APP*", so
                    // UPPER(description) GLOB matches rows such as "Apple" and "Applesauce".
                    args = new String[] { constraint.toString().toUpperCase() + "*" };
                } else {
                    // With no input, only the group condition is kept, and the query returns
                    // the group's foods ordered by description.
                    buffer = null;
                    args = null;
                }
                c = mContent.query(fitroidDB.foods_db.CONTENT_URI, FOODS_PROJECTION,
                        buffer == null ? mCategory : buffer.toString(), args,
                        "description");
            }
            return c;
        }

        /**
         * Called by the AutoCompleteTextView field to get the text that will be
         * entered in the field after a choice has been made.
         * 
         * @param cursor The cursor, positioned to a particular row in the list.
         * @return A String representing the row's text value.  (Note that this
         * specializes the base class return value for this method, which is
         * {@link CharSequence}.)
         */
        @Override public String convertToString(Cursor cursor) {
            return cursor.getString(DESCRIPTION_COLUMN_INDEX);
        }
    }

    private static final String[] FOODS_PROJECTION = new String[] {
        "_id",
        "fdgrp_id",
        "description"
    };
    /**
     * Zero-based index of "description" in FOODS_PROJECTION. It must change with that entry if the
     * projection order changes, since every getString call in the adapter relies on it.
     */
    private static final int DESCRIPTION_COLUMN_INDEX = 2;
    private String foodGroupDesc;
    /**
     * Stays 0 when the Intent carries no extras, which makes the selection read fdgrp_id = 0.
     */
    private int foodGroupID; //used by query

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pick_food_old);

 		//Store the intent parameters sent to the UI.   
  		Bundle extras = getIntent().getExtras();
  		if(extras != null){
  			foodGroupID = extras.getInt("FOOD_GROUP_ID");
  		}
  		
  		//Restrict the foods to the selected food group
  		String category = "fdgrp_id = " + foodGroupID;
  		
  		//Invoke the query against the database (note: method is built into the Activity class)
  		final Cursor c = managedQuery(fitroidDB.foods_db.CONTENT_URI,
  		             FOODS_PROJECTION, category, null,
  		             "description");
        
        // The cursor comes from managedQuery, so the activity manages its lifecycle; the adapter
        // only reads from it.
        final FoodListAdapter adapter = new FoodListAdapter(this, c, category);
        final AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.edit);
        textView.setAdapter(adapter);
    }
}
