/*
 * Stand-in for the AChartEngine chart screen: shows the chart that ChartFactory described as
 * plain text, one line per title, series and point.
 */
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class GraphicalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(TextUtils.join("\n", getIntent().getStringArrayListExtra(ChartFactory.CHART_LINES)));
		setContentView(text);
	}
}
