/*
 * Lists six nutrition reports and turns a picked entry into a chart. Each list position maps to a
 * request code: five rows first open DateRangePicker for a result, and the sixth starts
 * NutrientAverages directly. When the picker returns RESULT_OK, onActivityResult reads START_DATE
 * and END_DATE and queries the daily totals provider for that range. It then either launches a
 * time chart of one column or, for the comparison, sums fat, carbs and protein and hands them to
 * the pie chart.
 */
package com.quavivio.fitroid;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quavivio.fitroid.charting.IChart;
import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class NutritionReports extends ListActivity 
{
	/**
	 * Parallel to mMenuSummary: entry i of each becomes the title and subtitle of list row i, and
	 * that order must match the positions handled in onListItemClick.
	 */
	private String[] mMenuText;
	private String[] mMenuSummary;
	
	/**
	 * Index into mCharts for the pie chart that the comparison report uses.
	 */
	private static final int NUTRITION_PIECHART_INDEX = 0;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each is one
	 * greater than its list position. The averages row uses startActivity, so no result arrives
	 * for it.
	 */
	private static final int ACTIVITY_CALORIES_REPORT = 1;
	private static final int ACTIVITY_FAT_REPORT = 2;
	private static final int ACTIVITY_CARBS_REPORT = 3;
	private static final int ACTIVITY_SODIUM_REPORT = 4;
	private static final int ACTIVITY_NUTRIENT_COMPARISON  = 5;
	private static final int ACTIVITY_NUTRIENT_AVERAGES = 6;
	
	/**
	 * Shared column list for every query on the daily totals table; each method then looks up only
	 * the columns it needs by name through getColumnIndex.
	 */
	private String[] CHARTED_MEALS_DAILY_TOTALS_PROJECTION = new String[] {
			"_id",
			"meal_date",
			"calories_consumed",
			"fat_consumed",
			"carbs_consumed",
			"sodium_consumed",
			"protein_consumed"};
	
	/**
	 * Holds a single chart, so NUTRITION_PIECHART_INDEX must stay 0.
	 */
	private IChart[] mCharts = new IChart[] {
	        new NutritionPieChart()
	  };
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mMenuText = new String[] {
				getResources().getString(R.string.lbl_calorie_report),
				getResources().getString(R.string.lbl_fat_report),
				getResources().getString(R.string.lbl_carbs_report),
				getResources().getString(R.string.lbl_sodium_report),
				getResources().getString(R.string.lbl_nutrient_comparison),
				getResources().getString(R.string.lbl_nutrient_averages)
		};
		
		mMenuSummary = new String[] {
				getResources().getString(R.string.lbl_calorie_report_desc),
				getResources().getString(R.string.lbl_fat_report_desc),
				getResources().getString(R.string.lbl_carbs_report_desc),
				getResources().getString(R.string.lbl_sodium_report_desc),
				getResources().getString(R.string.lbl_nutrient_comparison_desc),
				getResources().getString(R.string.lbl_nutrient_averages_desc)
		};
		
		// The keys name and desc send each row's strings to text1 and text2 of the built-in
		// two-line layout.
		setListAdapter(new SimpleAdapter(this, getListValues(),
				android.R.layout.simple_list_item_2,
				new String[] {"name", "desc"},
				new int[] {android.R.id.text1, android.R.id.text2}));
	}
	
	/**
	 * Builds one map per menu entry; this relies on mMenuSummary being at least as long as
	 * mMenuText, and onCreate sets both arrays before the adapter is built.
	 */
	private List<Map<String, String>> getListValues() {
		List<Map<String, String>> values = new ArrayList<Map<String, String>>();
		int length = mMenuText.length;
		for (int i = 0; i < length; i++) {
			Map<String, String> v = new HashMap<String, String>();
			v.put("name", mMenuText[i]);
			v.put("desc", mMenuSummary[i]);
			values.add(v);
		}
		return values;
	}
	
	/**
	 * Returns a one-series time dataset of daily calories. It returns null when no row falls in
	 * the range or when any meal_date fails to parse, and the caller treats both cases as no data.
	 */
	private XYMultipleSeriesDataset getCaloriesDataset(String startDate, String endDate)
	{
		SimpleDateFormat df;
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		String whereClause = null;
		String[] whereArgs = null;
		
		// The range filter applies only when both ends are given, so a missing date charts every
		// row; both ends are inclusive and are bound as query arguments.
		if (startDate != null && endDate != null)
		{
			whereClause = "meal_date >= ? AND meal_date <= ?";
			whereArgs = new String[] {startDate, endDate};
		}
		
		// Query the charted_meals_daily_totals table - giving useful totals for the purpose of reports
		Uri uriTemp = fitroidDB.charted_meals_daily_totals.CONTENT_URI;
			
		// Ascending date order feeds points to the time series chronologically; managedQuery
		// leaves the cursor's lifecycle to the activity.
		Cursor tempCursor = managedQuery(uriTemp,this.CHARTED_MEALS_DAILY_TOTALS_PROJECTION,whereClause,whereArgs,"meal_date ASC");
			
		// A false moveToFirst means an empty result; otherwise the do-while reads the first row
		// before advancing, so no row is skipped.
		if (tempCursor.moveToFirst())
		{
			int mealDateCol = tempCursor.getColumnIndex("meal_date");
			int caloriesCol = tempCursor.getColumnIndex("calories_consumed");
			
			TimeSeries seriesCalories = new TimeSeries(getResources().getString(R.string.lbl_calorie_graph));
			String strMealDate;
			int iCalories;
			
			do
			{
				strMealDate = tempCursor.getString (mealDateCol);
				iCalories = tempCursor.getInt(caloriesCol);
				
				// meal_date text must match yyyy-MM-dd for parse to succeed.
				String strDatePattern = "yyyy-MM-dd"; // Java dates start with year!
				
				df = new SimpleDateFormat(strDatePattern);
				
				try
				{
					seriesCalories.add(df.parse(strMealDate), iCalories);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					// One unparsable date discards the whole series, not just that point.
					return null;
				}
				
			} while (tempCursor.moveToNext());
			
			dataset.addSeries(seriesCalories);
		}
		else
		{
			// No records found
			dataset = null;
		}
		
		return dataset;
	}
	
	/**
	 * Same flow and failure rules as getCaloriesDataset, but it charts fat_consumed under the fat
	 * graph label.
	 */
	private XYMultipleSeriesDataset getFatDataset(String startDate, String endDate)
	{
		SimpleDateFormat df;
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		String whereClause = null;
		String[] whereArgs = null;
		
		if (startDate != null && endDate != null)
		{
			whereClause = "meal_date >= ? AND meal_date <= ?";
			whereArgs = new String[] {startDate, endDate};
		}
		
		// Query the charted_meals_daily_totals table - giving useful totals for the purpose of reports
		Uri uriTemp = fitroidDB.charted_meals_daily_totals.CONTENT_URI;
			
		Cursor tempCursor = managedQuery(uriTemp,this.CHARTED_MEALS_DAILY_TOTALS_PROJECTION,whereClause,whereArgs,"meal_date ASC");
			
		if (tempCursor.moveToFirst())
		{
			int mealDateCol = tempCursor.getColumnIndex("meal_date");
			int fatCol = tempCursor.getColumnIndex("fat_consumed");
			
			TimeSeries seriesFat = new TimeSeries(getResources().getString(R.string.lbl_fat_graph));
			String strMealDate;
			int iFat;
			
			do
			{
				strMealDate = tempCursor.getString (mealDateCol);
				iFat = tempCursor.getInt(fatCol);
				
				String strDatePattern = "yyyy-MM-dd"; // Java dates start with year!
				
				df = new SimpleDateFormat(strDatePattern);
				
				try
				{
					seriesFat.add(df.parse(strMealDate), iFat);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					return null;
				}
				
			} while (tempCursor.moveToNext());
			
			dataset.addSeries(seriesFat);
		}
		else
		{
			// No records found
			dataset = null;
		}
		
		return dataset;
	}
	
	/**
	 * Same flow as getCaloriesDataset, charting carbs_consumed under the carbs graph label.
	 */
	private XYMultipleSeriesDataset getCarbsDataset(String startDate, String endDate)
	{
		SimpleDateFormat df;
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		String whereClause = null;
		String[] whereArgs = null;
		
		if (startDate != null && endDate != null)
		{
			whereClause = "meal_date >= ? AND meal_date <= ?";
			whereArgs = new String[] {startDate, endDate};
		}
		
		// Query the charted_meals_daily_totals table - giving useful totals for the purpose of reports
		Uri uriTemp = fitroidDB.charted_meals_daily_totals.CONTENT_URI;
			
		Cursor tempCursor = managedQuery(uriTemp,this.CHARTED_MEALS_DAILY_TOTALS_PROJECTION,whereClause,whereArgs,"meal_date ASC");
			
		if (tempCursor.moveToFirst())
		{
			int mealDateCol = tempCursor.getColumnIndex("meal_date");
			int carbsCol = tempCursor.getColumnIndex("carbs_consumed");
			
			TimeSeries seriesCarbs = new TimeSeries(getResources().getString(R.string.lbl_carbs_graph));
			String strMealDate;
			int iCarbs;
			
			do
			{
				strMealDate = tempCursor.getString (mealDateCol);
				iCarbs = tempCursor.getInt(carbsCol);
				
				String strDatePattern = "yyyy-MM-dd"; // Java dates start with year!
				
				df = new SimpleDateFormat(strDatePattern);
				
				try
				{
					seriesCarbs.add(df.parse(strMealDate), iCarbs);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					return null;
				}
				
			} while (tempCursor.moveToNext());
			
			dataset.addSeries(seriesCarbs);
		}
		else
		{
			// No records found
			dataset = null;
		}
		
		return dataset;
	}
	
	/**
	 * Same flow as getCaloriesDataset, charting sodium_consumed under the sodium graph label.
	 */
	private XYMultipleSeriesDataset getSodiumDataset(String startDate, String endDate)
	{
		SimpleDateFormat df;
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		String whereClause = null;
		String[] whereArgs = null;
		
		if (startDate != null && endDate != null)
		{
			whereClause = "meal_date >= ? AND meal_date <= ?";
			whereArgs = new String[] {startDate, endDate};
		}
		
		// Query the charted_meals_daily_totals table - giving useful totals for the purpose of reports
		Uri uriTemp = fitroidDB.charted_meals_daily_totals.CONTENT_URI;
			
		Cursor tempCursor = managedQuery(uriTemp,this.CHARTED_MEALS_DAILY_TOTALS_PROJECTION,whereClause,whereArgs,"meal_date ASC");
			
		if (tempCursor.moveToFirst())
		{
			int mealDateCol = tempCursor.getColumnIndex("meal_date");
			int sodiumCol = tempCursor.getColumnIndex("sodium_consumed");
			
			TimeSeries seriesSodium = new TimeSeries(getResources().getString(R.string.lbl_sodium_graph));
			String strMealDate;
			int iSodium;
			
			do
			{
				strMealDate = tempCursor.getString (mealDateCol);
				iSodium = tempCursor.getInt(sodiumCol);
				
				String strDatePattern = "yyyy-MM-dd"; // Java dates start with year!
				
				df = new SimpleDateFormat(strDatePattern);
				
				try
				{
					seriesSodium.add(df.parse(strMealDate), iSodium);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					return null;
				}
				
			} while (tempCursor.moveToNext());
			
			dataset.addSeries(seriesSodium);
		}
		else
		{
			// No records found
			dataset = null;
		}
		
		return dataset;
	}
	
	/**
	 * One green series renderer with filled square points; the library pairs series renderers with
	 * series by index, and each dataset here holds exactly one series.
	 */
	private XYMultipleSeriesRenderer getCaloriesReportRenderer()
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer r = new XYSeriesRenderer();

		r.setColor(Color.GREEN);
		r.setPointStyle(PointStyle.SQUARE);
		r.setFillPoints(true);

		renderer.addSeriesRenderer(r);
				
		renderer.setXTitle("Date");
		renderer.setYTitle("Calories Consumed");
		
		return renderer;
	}
	
	/**
	 * Identical to the calorie renderer except for the y-axis title, which states grams.
	 */
	private XYMultipleSeriesRenderer getFatReportRenderer()
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer r = new XYSeriesRenderer();

		r.setColor(Color.GREEN);
		r.setPointStyle(PointStyle.SQUARE);
		r.setFillPoints(true);

		renderer.addSeriesRenderer(r);
				
		renderer.setXTitle("Date");
		renderer.setYTitle("Total Fat Consumed (g)");
		
		return renderer;
	}
	
	/**
	 * Identical to the calorie renderer except for the y-axis title in grams.
	 */
	private XYMultipleSeriesRenderer getCarbsReportRenderer()
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer r = new XYSeriesRenderer();

		r.setColor(Color.GREEN);
		r.setPointStyle(PointStyle.SQUARE);
		r.setFillPoints(true);

		renderer.addSeriesRenderer(r);
				
		renderer.setXTitle("Date");
		renderer.setYTitle("Carbs Consumed (g)");
		
		return renderer;
	}
	
	/**
	 * Identical to the calorie renderer except for the y-axis title, which states milligrams.
	 */
	private XYMultipleSeriesRenderer getSodiumReportRenderer()
	{
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer r = new XYSeriesRenderer();

		r.setColor(Color.GREEN);
		r.setPointStyle(PointStyle.SQUARE);
		r.setFillPoints(true);

		renderer.addSeriesRenderer(r);
				
		renderer.setXTitle("Date");
		renderer.setYTitle("Sodium Consumed (mg)");
		
		return renderer;
	}
	
	/**
	 * Sums fat, carbs and protein over every row in the range into a three-element array ordered
	 * fat, carbs, protein, which is the order NutritionPieChart labels. With no rows it returns
	 * all zeros, because a new int array starts at zero. For example, two days with fat 50 and 70
	 * give 120 at index 0.
	 */
	private int[] getNutritionComparisonValues(String startDate, String endDate){
		String whereClause = null;
		String[] whereArgs = null;
		
		if (startDate != null && endDate != null)
		{
			whereClause = "meal_date >= ? AND meal_date <= ?";
			whereArgs = new String[] {startDate, endDate};
		}
		
		Uri uriTemp = fitroidDB.charted_meals_daily_totals.CONTENT_URI;
		
		Cursor tempCursor = managedQuery(uriTemp,this.CHARTED_MEALS_DAILY_TOTALS_PROJECTION,whereClause,whereArgs,"meal_date ASC");
		
		final int FatIndex = 0;
		final int CarbsIndex = 1;
		final int ProteinIndex = 2;
		int[] totalValues = new int[3];
		
		if(tempCursor.moveToFirst()){
			totalValues[FatIndex] = 0;
			totalValues[CarbsIndex] = 0;
			totalValues[ProteinIndex] = 0;
			
			int iFatColumn = tempCursor.getColumnIndex("fat_consumed");
			int iCarbsColumn = tempCursor.getColumnIndex("carbs_consumed");
			int iProteinColumn = tempCursor.getColumnIndex("protein_consumed");
			
			 do{
				// Running totals across all rows; each getInt reads the current row before
				// moveToNext advances.
				totalValues[FatIndex]+= tempCursor.getInt(iFatColumn);
				totalValues[CarbsIndex] += tempCursor.getInt(iCarbsColumn);
				totalValues[ProteinIndex] += tempCursor.getInt(iProteinColumn);
			}while(tempCursor.moveToNext());
		}
		
		return totalValues;
	}
	
	/**
	 * Maps a tapped list position to its report; the cases follow mMenuText order, so reordering
	 * that array means changing these positions too.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		
		// The trial flag blocks every report, including averages, before any picker opens.
		if(FitRoidSettings.FITROID_TRIAL) {
			FitroidUtilities.DisplayAlert(NutritionReports.this, R.string.msg_feature_restricted);
		}
		else {
			switch (position)
			{
			
			case 0: // Calorie Report
					Intent i = new Intent(this, DateRangePicker.class);
					startActivityForResult(i,ACTIVITY_CALORIES_REPORT);
				break;
			
			case 1: // Fats Report
					i = new Intent(this, DateRangePicker.class);
					startActivityForResult(i,ACTIVITY_FAT_REPORT);
				break;
			
			case 2: // Carbs Report
				i = new Intent(this, DateRangePicker.class);
				startActivityForResult(i,ACTIVITY_CARBS_REPORT);
				break;
	
			case 3: // Sodium Report
				i = new Intent(this, DateRangePicker.class);
				startActivityForResult(i,ACTIVITY_SODIUM_REPORT);
				break;
			case 4:
				i = new Intent(this, DateRangePicker.class);
				startActivityForResult(i,ACTIVITY_NUTRIENT_COMPARISON);
				break;
			case 5:
				// This report asks for no date range, so no result comes back to onActivityResult
				// for it.
				i = new Intent(this, NutrientAverages.class);
				startActivity(i);
				break;
			default:
				break;
			}
		}
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is acted on; any other result returns to the list with nothing shown.
		switch (requestCode)
		{
		case ACTIVITY_CALORIES_REPORT:
			
			switch (resultCode)
			{
			case RESULT_OK:
				// A missing START_DATE or END_DATE makes getString return null, which leaves the
				// dataset query unfiltered.
				Bundle b = data.getExtras();
				
				String startDate = b.getString("START_DATE");
				String endDate = b.getString("END_DATE");
				
				XYMultipleSeriesDataset XY_dataset = getCaloriesDataset(startDate, endDate);
				
				if (XY_dataset != null)
				{
					Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset,
							getCaloriesReportRenderer(), null);
					startActivity(intent);
				}
				else
				{
					// Reached both when the range has no rows and when a stored date failed to
					// parse.
					FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
				}
				
				break;
			default:
				break;
			}
			break;
			
		case ACTIVITY_FAT_REPORT:
			
			switch (resultCode)
			{
			case RESULT_OK:
				Bundle b = data.getExtras();
				
				String startDate = b.getString("START_DATE");
				String endDate = b.getString("END_DATE");
				
				// Same handling as the calorie case, using the fat dataset and renderer.
				XYMultipleSeriesDataset XY_dataset = getFatDataset(startDate, endDate);
				
				if (XY_dataset != null)
				{
					Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset,
							getFatReportRenderer(), null);
					startActivity(intent);
				}
				else
				{
					FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
				}
				
				break;
			default:
				break;
			}
			break;
			
		case ACTIVITY_CARBS_REPORT:
			
			switch (resultCode)
			{
			case RESULT_OK:
				Bundle b = data.getExtras();
				
				String startDate = b.getString("START_DATE");
				String endDate = b.getString("END_DATE");
				
				// Same handling as the calorie case, using the carbs dataset and renderer.
				XYMultipleSeriesDataset XY_dataset = getCarbsDataset(startDate, endDate);
				
				if (XY_dataset != null)
				{
					Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset,
							getCarbsReportRenderer(), null);
					startActivity(intent);
				}
				else
				{
					FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
				}
				
				break;
			default:
				break;
			}
			break;
		case ACTIVITY_SODIUM_REPORT:
			
			switch (resultCode)
			{
			case RESULT_OK:
				Bundle b = data.getExtras();
				
				String startDate = b.getString("START_DATE");
				String endDate = b.getString("END_DATE");
				
				// Same handling as the calorie case, using the sodium dataset and renderer.
				XYMultipleSeriesDataset XY_dataset = getSodiumDataset(startDate, endDate);
				
				if (XY_dataset != null)
				{
					Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset,
							getSodiumReportRenderer(), null);
					startActivity(intent);
				}
				else
				{
					FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
				}
				
				break;
			default:
				break;
			}
			break;
		case ACTIVITY_NUTRIENT_COMPARISON:
			switch (resultCode){
			case RESULT_OK:
				Bundle b = data.getExtras();
				String startDate = b.getString("START_DATE");
		        String endDate = b.getString("END_DATE");
		        // Unlike the time charts, there is no empty check here: an empty range yields an
		        // all-zero array and the pie chart still opens.
		        int[] values = getNutritionComparisonValues(startDate, endDate);
		        
				// executeWithValues stores the array on the shared chart instance before it builds
				// the intent.
				Intent intent = mCharts[NutritionReports.NUTRITION_PIECHART_INDEX].executeWithValues(this, values);
				startActivity(intent);
				
			default:
				break;
			}
		}
	}
}
