package com.quavivio.fitroid.fitroidcalendar.activity;

import android.app.Activity;

/**
 * Base of the calendar screens, which read the provider through managedQuery.
 */
public abstract class PersistentActivity extends Activity {
}
