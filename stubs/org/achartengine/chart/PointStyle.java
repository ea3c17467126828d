/* Stand-in for the AChartEngine charting library: the point styles the app names. */
package org.achartengine.chart;

public enum PointStyle {
	SQUARE
}
