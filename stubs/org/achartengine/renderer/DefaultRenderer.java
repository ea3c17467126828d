/* Stand-in for the AChartEngine charting library: the renderers of a chart's series. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public List<SimpleSeriesRenderer> getSeriesRenderers() {
		return renderers;
	}
}
