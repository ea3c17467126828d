/*
 * Builds an AChartEngine pie chart of three nutrient totals. A caller passes the values to
 * executeWithValues, which stores them in mValues and then calls execute. execute builds a
 * three-colour category renderer and a CategorySeries titled from a string resource, and returns
 * the intent that ChartFactory creates for them. The array stays on the instance, so a later
 * execute call reuses the last values given.
 */
package com.quavivio.fitroid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.quavivio.fitroid.charting.AbstractChart;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class NutritionPieChart extends AbstractChart {
	private int[] mValues;
	public NutritionPieChart(){
		//Intentionally left blank
	}
	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
	    return "Budget chart";
	  }

	  /**
	   * Returns the chart description.
	   * 
	   * @return the chart description
	   */
	  public String getDesc() {
	    return "Pie chart comparing nutrient consumption (fat, carbs and protein)";
	  }

	  /**
	   * Executes the chart.
	   * 
	   * @param context
	   *          the context
	   * @return the built intent
	   */
	  public Intent execute(Context context) {
	    // Slice colours follow series order: blue for the first value, green for the second,
	    // magenta for the third.
	    DefaultRenderer renderer = buildCategoryRenderer(new int[] { Color.BLUE,
	        Color.GREEN, Color.MAGENTA });
	     return ChartFactory.getPieChartIntent(context, buildNutrientComparisonDataset(context
	          .getString(R.string.lbl_nutrient_comparison_title)), renderer);
	  }

	  private CategorySeries buildNutrientComparisonDataset(String title) {
	    CategorySeries series = new CategorySeries(title);
	    int k = 0;
	    String[] valueTag = new String[]{"Fat","Carbohydrates","Protein"};
	    // Values are labelled by position: index 0 is fat, 1 is carbohydrates and 2 is protein, so
	    // {120, 300, 90} gives three slices in that order; an array longer than three would run
	    // past valueTag.
	    for (int value : mValues) {
	      series.add(valueTag[k], value);
	      k++;
	    }
	    return series;
	  }
	  @Override
	  public Intent executeWithValues(Context context, int[] values){
		  mValues = values;
		  return execute(context);
	  }
}
