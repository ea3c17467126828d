/* Stand-in for the AChartEngine charting library: a titled series of dated values. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {

	private final String title;
	private final List<Date> dates = new ArrayList<Date>();
	private final List<Double> values = new ArrayList<Double>();

	public TimeSeries(String title) {
		this.title = title;
	}

	/**
	 * Points stay in call order here, unlike AChartEngine, whose series keeps them sorted by x.
	 */
	public void add(Date date, double value) {
		dates.add(date);
		values.add(value);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return dates.size();
	}

	public Date getDate(int index) {
		return dates.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
