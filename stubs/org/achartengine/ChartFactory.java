/*
 * Stand-in for the AChartEngine charting library, which no registry here serves: instead of
 * drawing, each chart intent opens GraphicalActivity with the chart's title, axis titles and
 * points as lines of text computed from the data given here.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChartFactory {

	public static final String CHART_LINES = "chart_lines";

	private ChartFactory() {}

	public static Intent getTimeChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String title) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		ArrayList<String> lines = new ArrayList<String>();
		lines.add(renderer.getXTitle() + " / " + renderer.getYTitle());
		for (TimeSeries series : dataset.getSeries()) {
			lines.add(series.getTitle());
			for (int i = 0; i < series.getItemCount(); i++) {
				lines.add(dateFormat.format(series.getDate(i)) + ": " + series.getValue(i));
			}
		}
		if (title != null) {
			lines.add(0, title);
		}
		return chartIntent(context, lines);
	}

	public static Intent getPieChartIntent(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		ArrayList<String> lines = new ArrayList<String>();
		for (int i = 0; i < dataset.getItemCount(); i++) {
			lines.add(dataset.getCategory(i) + ": " + dataset.getValue(i));
		}
		lines.add(0, dataset.getTitle());
		return chartIntent(context, lines);
	}

	private static Intent chartIntent(Context context, ArrayList<String> lines) {
		return new Intent(context, GraphicalActivity.class).putStringArrayListExtra(CHART_LINES, lines);
	}
}
