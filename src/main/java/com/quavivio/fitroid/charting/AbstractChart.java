package com.quavivio.fitroid.charting;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Base of the app's charts: builds the renderers that the charts share.
 */
public abstract class AbstractChart implements IChart {

	/**
	 * Builds a category renderer with one series renderer per colour, in the order given.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
