/*
 * Shows a four-entry menu of fitness reports and turns the chosen one into a time chart. Tapping a
 * row opens DateRangePicker with a request code that identifies the report, unless
 * FitRoidSettings.FITROID_TRIAL is set. onActivityResult then reads the START_DATE and END_DATE
 * extras and queries the matching content provider table through one of the get...Dataset methods.
 * It pairs the result with a one-series renderer for ChartFactory. Each dataset method returns
 * null when no rows match or a stored date fails to parse, and the caller shows the same alert in
 * both cases.
 */
package com.quavivio.fitroid;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quavivio.fitroid.database.fitroidDB;
import com.quavivio.fitroid.utilities.FitroidUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Extends ListActivity so the menu rows come from the list adapter set in onCreate and taps arrive
 * through onListItemClick.
 */
public class FitnessReports extends ListActivity 
{
	//Request codes for the date range picker
	private static final int ACTIVITY_BODYFAT_REPORT = 1;
	/**
	 * Each code travels from startActivityForResult to onActivityResult and is the only thing that
	 * tells the result which report was picked, so the values must stay distinct.
	 */
	private static final int ACTIVITY_BMI_REPORT = 2;
	private static final int ACTIVITY_WEIGHT_REPORT = 3;
	private static final int ACTIVITY_CALORIES_REPORT = 4;
	
	//Variables
	private String[] mMenuText; 
	/**
	 * Parallel to mMenuText: index x of both arrays describes menu row x, so the two must have the
	 * same length and order.
	 */
	private String[] mMenuSummary;
			
	//Projection array for the weight/bmi chart table
	private String[] BMI_CHARTING_PROJECTION = new String[] 
	{
		"charting_date",
		"bmi",
		"weight"
	};

	//Projection for the Body Fat percentage table
	private String[] BODY_FAT_CHARTING_PROJECTION = new String[] 
	{
		"charting_date",
		"body_fat_percent"
	};
		
	/**
	 * Columns read from the charted_sets table; getCalorieDataset locates charting_date and
	 * calories_burned in it by name.
	 */
	private String[] CHARTED_SETS_PROJECTION = new String [] 
	{
		"_id",
		"charting_date",
		"calories_burned"
	};
			

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Row order here fixes the list positions: 0 body fat, 1 BMI, 2 weight, 3 calories, which
        // onListItemClick maps to request codes one to one.
        mMenuText = new String[]
	   	{
	       	getResources().getString(R.string.lbl_body_fat_report),
	       	getResources().getString(R.string.lbl_bmi_report),
	       	getResources().getString(R.string.lbl_weight_report),
	       	getResources().getString(R.string.lbl_calories_burned_report)
	    };
               
       mMenuSummary = new String[]
      	{
	       	getResources().getString(R.string.lbl_body_fat_report_desc),
	       	getResources().getString(R.string.lbl_bmi_report_desc),
	       	getResources().getString(R.string.lbl_weight_report_desc),
	       	getResources().getString(R.string.lbl_calories_burned_report_desc)
	   	};
        
        // simple_list_item_2 has two text views; the adapter copies each map's name value into
        // text1 and its desc value into text2.
        setListAdapter(new SimpleAdapter(this, 
      		  getListValues(), 
      		  android.R.layout.simple_list_item_2, 
      		  new String[] { "name", "desc" }, 
      		  new int[] { android.R.id.text1, android.R.id.text2 } ));

    }
    
    /**
     * Builds one map per menu row so SimpleAdapter can bind it; the keys must match the from-array
     * given in onCreate.
     */
    private List<Map<String, String>> getListValues()
    {
		List<Map<String, String>> values = new ArrayList<Map<String, String>>();
		
		// The loop length comes from mMenuText only, so mMenuSummary must be at least as long or
		// indexing it throws ArrayIndexOutOfBoundsException.
		int count = mMenuText.length;
    	for(int x = 0; x < count; x++ ) 
    	{
    		Map<String, String> v = new HashMap<String, String>();
    		v.put("name", mMenuText[x]); 
    		v.put("desc", mMenuSummary[x]);
    		
    		values.add(v);
    		
    	};
    	
    	return values;
    }    

    /**
     * Builds a single BMI time series from bmi_charting, sorted by charting_date ascending. It
     * returns null instead of an empty dataset when no row falls in the range, and also when any
     * row's date cannot be parsed, so the caller only has to test for null.
     */
    private XYMultipleSeriesDataset getBMIDataset(String startDate, String endDate)
    {
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();		
		Cursor tempCursor;
		String selectString = null;
		String orderBy = "charting_date ASC";
		
		// If either bound is missing, the selection stays null and the query returns every row of
		// the table.
		if(startDate==null || endDate==null)
		{
			selectString = null;
		}
		else
		{
			// The dates are compared as text, which orders correctly only while both sides use the
			// zero-padded yyyy-MM-dd form the parser below expects. Both bounds are inclusive, so
			// a range whose start and end are the same day still returns that day's rows.
			selectString = "charting_date >= " + "'" + startDate + "'" + " AND " + "charting_date <= " + "'" + endDate + "'";
		}

		//Setup the BMI Series		
		tempCursor =  managedQuery(fitroidDB.bmi_charting.CONTENT_URI, BMI_CHARTING_PROJECTION, selectString, null, orderBy);							
		
		// moveToFirst is false for an empty result, which sends control to the else branch and a
		// null return.
		if(tempCursor.moveToFirst())
		{
			// Column indexes are looked up once before the loop; they stay valid for every row of
			// the same cursor.
			int chartingDateCol = tempCursor.getColumnIndex("charting_date");
			int bmiCol = tempCursor.getColumnIndex("bmi");
			
			TimeSeries seriesBMI = new TimeSeries(getResources().getString(R.string.lbl_bmi_graph));
			
			String strChartingDate;	
			float fBmi;
			
			do
			{
				//Get the charting date in String format
				strChartingDate = tempCursor.getString(chartingDateCol);
				
				//Get the bmi value based on current position in the table
				fBmi = tempCursor.getFloat(bmiCol);
			
				SimpleDateFormat format; 
				String strDatePattern;
				Date chartingDate;
				
				strDatePattern = "yyyy-MM-dd";
						
				// Parsing with yyyy-MM-dd yields midnight of that day in the device's default time
				// zone, which becomes the x value of the point.
				format = new SimpleDateFormat(strDatePattern);
				
			    try
			    {
			    	//get the Java date representing chartingDate
			    	chartingDate = format.parse(strChartingDate);
			    	
					//Add to the series
					seriesBMI.add(chartingDate,fBmi);
			    }
			    catch(ParseException e)
			    {
			    	e.printStackTrace();
			    	// One unparseable date discards every point gathered so far; the caller cannot
			    	// tell this apart from an empty range.
			    	return null;
			    }				
			}while(tempCursor.moveToNext()); 	
					
					
			// Exactly one series is added, matching the single series renderer from
			// getBMIReportRenderer.
			dataset.addSeries(seriesBMI);
			
		}
		else
		{
			dataset = null;
		}	
		
		return dataset;
    }

    /**
     * Same query and date filter as getBMIDataset on the same bmi_charting table, but plots the
     * weight column instead of bmi.
     */
    private XYMultipleSeriesDataset getWeightDataset(String startDate, String endDate)
    {
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();		
		Cursor tempCursor;
		String selectString;
		String orderBy = "charting_date ASC";
		
		if(startDate==null || endDate==null)
		{
			selectString = null;
		}
		else
		{
			selectString = "charting_date >= " + "'" + startDate + "'" + " AND " + "charting_date <= " + "'" + endDate + "'";
		}

		//Setup the weight Series		
		tempCursor =  managedQuery(fitroidDB.bmi_charting.CONTENT_URI, BMI_CHARTING_PROJECTION, selectString, null, orderBy);							
		
		if(tempCursor.moveToFirst())
		{
			int chartingDateCol = tempCursor.getColumnIndex("charting_date");
			// Weight is read with getInt, so each point is a whole number, while BMI from the same
			// rows is read as a float.
			int weightCol = tempCursor.getColumnIndex("weight");
			
			TimeSeries seriesWeight = new TimeSeries(getResources().getString(R.string.lbl_weight_graph));
			
			String strChartingDate;	
			int iWeight;
			
			do
			{
				//Get the charting date in String format
				strChartingDate = tempCursor.getString(chartingDateCol);
				
				//Get the weight value based on current position in the table
				iWeight = tempCursor.getInt(weightCol);
				
				SimpleDateFormat df;
				String strDatePattern;
				
				strDatePattern = "yyyy-MM-dd";
						
				df = new SimpleDateFormat(strDatePattern);
				
			    Date chartingDate;
			    
			    try
			    {
			    	//get the Java date representing chartingDate
			    	chartingDate = df.parse(strChartingDate);
			    	
					//Add to the series
					seriesWeight.add(chartingDate,iWeight);
			    }
			    catch(ParseException e)
			    {
			    	e.printStackTrace();
			    	return null;
			    }
				
			}while(tempCursor.moveToNext()); 	
					
					
			dataset.addSeries(seriesWeight);
			
		}
		else
		{
			dataset = null;
		}	
		
		return dataset;
    }

    /**
     * Reads charting_date and body_fat_percent from the body_fat_charting table; with no rows or a
     * bad date it returns null like the other dataset builders.
     */
    private XYMultipleSeriesDataset getBodyFatDataset(String startDate, String endDate)
    {
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();		
		Cursor tempCursor;
		String selectString;	
		String orderBy = "charting_date ASC";
		
		if(startDate==null || endDate==null)
		{
			selectString = null;
		}
		else
		{
			selectString = "charting_date >= " + "'" + startDate + "'" + " AND " + "charting_date <= " + "'" + endDate + "'";
		}
		
		//Setup the Body Fat Series		
		tempCursor =  managedQuery(fitroidDB.body_fat_charting.CONTENT_URI, BODY_FAT_CHARTING_PROJECTION, selectString, null, orderBy);							
		
		
		if(tempCursor.moveToFirst())
		{
			int chartingDateCol = tempCursor.getColumnIndex("charting_date");
			// The percentage is read as a float, so fractional values keep their decimals on the
			// chart.
			int fatCol = tempCursor.getColumnIndex("body_fat_percent");
			
			TimeSeries seriesBodyFat = new TimeSeries(getResources().getString(R.string.lbl_bodyfat_graph));

			String strChartingDate;	
			float fBodyFatPercent;
			
			do
			{
				//Get the charting date in String format
				strChartingDate = tempCursor.getString(chartingDateCol);
				
				//Get the body fat percentage based on current position in the table
				fBodyFatPercent = tempCursor.getFloat(fatCol);
				
				SimpleDateFormat format; 
				String strDatePattern;
				Date chartingDate;
				
				strDatePattern = "yyyy-MM-dd";
						
				format = new SimpleDateFormat(strDatePattern);
			
				
			    try
			    {
			    	//get the Java date representing chartingDate
			    	chartingDate = format.parse(strChartingDate);
			    	
					//Add to the series
					seriesBodyFat.add(chartingDate,fBodyFatPercent);
			    }
			    catch(ParseException e)
			    {
			    	e.printStackTrace();
			    	return null;
			    }
				
			}while(tempCursor.moveToNext()); 	
					
					
			dataset.addSeries(seriesBodyFat);
			
		}
		else
		{
			dataset = null;
		}	
		
		return dataset;
    }	

    /**
     * Builds the calories-burned series from charted_sets with one point per row, so several rows
     * with the same date appear as separate points on that day.
     */
    private XYMultipleSeriesDataset getCalorieDataset(String startDate, String endDate)
    {
    	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();		
		Cursor tempCursor;
		String selectString;
		String orderBy = "charting_date ASC";	
		
		if(startDate==null || endDate==null)
		{
			selectString = null;
		}
		else
		{
			// Only a bounded query adds calories_burned > 0; when either date is null the
			// selection is null and rows with zero calories are plotted too.
			selectString = "charting_date >= " + "'" + startDate + "'" + " AND " + "charting_date <= " + "'" + endDate + "'" + " AND " + "calories_burned > 0";
		}
		//Setup the Calories Burned Series		
		tempCursor =  managedQuery(fitroidDB.charted_sets.CONTENT_URI, CHARTED_SETS_PROJECTION, selectString, null, orderBy);							
		
		if(tempCursor.moveToFirst())
		{
			int chartingDateCol = tempCursor.getColumnIndex("charting_date");
			int caloriesCol = tempCursor.getColumnIndex("calories_burned");
			
			TimeSeries seriesCalories = new TimeSeries(getResources().getString(R.string.lbl_calories_graph));
			
			String strChartingDate;	
			int iCaloriesBurned;
			
			do
			{
				//Get the charting date in string format
				strChartingDate = tempCursor.getString(chartingDateCol);
				
				//Get the calories burned based on current position in the table
				iCaloriesBurned = tempCursor.getInt(caloriesCol);
				
				SimpleDateFormat df;
				String strDatePattern;
				
				strDatePattern = "yyyy-MM-dd";
						
				df = new SimpleDateFormat(strDatePattern);
			
				Date chartingDate;
			    
			    try
			    {
			    	//get the Java date representing chartingDate
			    	chartingDate = df.parse(strChartingDate);
			    				    	
					//Add to the series
					seriesCalories.add(chartingDate,iCaloriesBurned);
			    }
			    catch(ParseException e)
			    {
			    	e.printStackTrace();
			    	return null;
			    }
				
			}while(tempCursor.moveToNext()); 	
					
					
			dataset.addSeries(seriesCalories);
			
		}
		else
		{
			dataset = null;
		}	
		
		return dataset;
    }


    /**
     * Each renderer holds exactly one XYSeriesRenderer because each dataset holds exactly one
     * series. The axis titles are fixed English strings rather than resources.
     */
    private XYMultipleSeriesRenderer getBMIReportRenderer()
    {
       	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.GREEN);
        r.setPointStyle(PointStyle.SQUARE);
        r.setFillPoints(true);
        
        renderer.addSeriesRenderer(r);
        
        renderer.setXTitle("Date");
        renderer.setYTitle("BMI values");
        
        return renderer;
    }

    /**
     * Same green filled-square styling as the BMI renderer, differing only in the Y axis title.
     */
    private XYMultipleSeriesRenderer getWeightReportRenderer()
    {
       	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.GREEN);
        r.setPointStyle(PointStyle.SQUARE);
        r.setFillPoints(true);
        
        renderer.addSeriesRenderer(r);
        
        renderer.setXTitle("Date");
        renderer.setYTitle("weight values");
        
        return renderer;
    }

    private XYMultipleSeriesRenderer getBodyFatReportRenderer()
    {
       	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.GREEN);
        r.setPointStyle(PointStyle.SQUARE);
        r.setFillPoints(true);
        
        renderer.addSeriesRenderer(r);
        
        renderer.setXTitle("Date");
        renderer.setYTitle("body fat percentage");
        
        return renderer;
    }
    
    private XYMultipleSeriesRenderer getCaloriesReportRenderer()
    {
       	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.GREEN);
        r.setPointStyle(PointStyle.SQUARE);
        r.setFillPoints(true);
        
        renderer.addSeriesRenderer(r);
        
        renderer.setXTitle("Date");
        renderer.setYTitle("Calories Burned");
        
        return renderer;
    }
    
    /**
     * Starts the date range picker for the tapped report; the chart itself is produced later, in
     * onActivityResult.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
	    super.onListItemClick(l, v, position, id);
	    Intent i;
	    
	    //Display the date range picker and return to present the chart   
	    if(FitRoidSettings.FITROID_TRIAL)
	    {
	    	// In trial mode no picker is launched, so onActivityResult never runs for a report.
	    	FitroidUtilities.DisplayAlert(this, R.string.msg_feature_restricted);
	    }
	    else
	    {
		    // The list position selects the request code; this mapping must follow the order of
		    // mMenuText.
		    switch(position)
		    {
		    	case 0:
		    		i = new Intent(this, DateRangePicker.class);
		    		startActivityForResult(i, ACTIVITY_BODYFAT_REPORT);
		    		break;
		    		
		    	case 1:
		    		i = new Intent(this, DateRangePicker.class);
		    		startActivityForResult(i, ACTIVITY_BMI_REPORT);
		    		break;
		    		
		    	case 2:
		    		i = new Intent(this, DateRangePicker.class);
		    		startActivityForResult(i, ACTIVITY_WEIGHT_REPORT);
		    		break;
		    		
		    	case 3:
		    		i = new Intent(this, DateRangePicker.class);
		    		startActivityForResult(i, ACTIVITY_CALORIES_REPORT);
		    		break;
		    		
		    	// Positions beyond 3 do nothing, since the menu has only four rows.
		    	default:
		    		break;
		    }
	    }
    }
   
    /**
     * Handles the picker's return: it picks the dataset builder and renderer by request code, then
     * either opens the chart or shows the shared error alert.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        //Check which request we're responding to 
        switch(requestCode)
        {
	        case ACTIVITY_BODYFAT_REPORT: 
	        	// Declared inside the first case but visible to the later cases, because the whole
	        	// outer switch body is one scope; each case assigns them before use.
	        	String startDate;
	        	String endDate;
	        	XYMultipleSeriesDataset XY_dataset;        	
	        	
	        	//Make sure the request was successful 
	            switch(resultCode) 
	            { 
	            	// Only RESULT_OK is handled, so a cancelled picker returns silently to the
	            	// menu.
	            	case RESULT_OK: 
	            		
	            		//Extract the start and end date strings from 
	            		//the intent data   
	            		Bundle b = data.getExtras();
	            		// A missing extra gives null here, which makes the dataset builder query
	            		// without any date filter.
	            		startDate = b.getString("START_DATE");
	            		endDate = b.getString("END_DATE");
	            		
	            		XY_dataset = getBodyFatDataset(startDate, endDate);           		
	            		
	            		// Null covers both an empty date range and an unparseable stored date, so
	            		// fitroid_message_30 is shown for either.
	            		if(XY_dataset != null)
	            		{
	            			// The null last argument leaves the date label format to the chart
	            			// library's default.
	            			Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset, getBodyFatReportRenderer(), null);
	            			startActivity(intent);
	            		}
	            		else
	            		{
	            			//Display an error message - dataset is NULL!
	            			FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
	            		}
	            		
	            }
	            // Without this break, the body fat result would fall through into the BMI case and
	            // open a second chart.
	            break;
	            
	        case ACTIVITY_BMI_REPORT: 
	        	
	        	
	        	//Make sure the request was successful 
	            switch(resultCode) 
	            { 
	            	case RESULT_OK: 
	            		
	            		//Extract the start and end date strings from 
	            		//the intent data   
	            		Bundle b = data.getExtras();
	            		startDate = b.getString("START_DATE");
	            		endDate = b.getString("END_DATE");
	            		
	            		XY_dataset = getBMIDataset(startDate, endDate);
	            		
	            		if(XY_dataset != null)
	            		{
	            			Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset, getBMIReportRenderer(), null);
	            			startActivity(intent);    
	            		}
	            		else
	            		{
	            			//Display an error message - dataset is NULL!
	            			FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
	            		}
	            }
	            break;
	
	        case ACTIVITY_WEIGHT_REPORT: 
	        	
	        	
	        	//Make sure the request was successful 
	            switch(resultCode) 
	            { 
	            	case RESULT_OK: 
	            		
	            		//Extract the start and end date strings from 
	            		//the intent data   
	            		Bundle b = data.getExtras();
	            		startDate = b.getString("START_DATE");
	            		endDate = b.getString("END_DATE");
	            		
	            		XY_dataset = getWeightDataset(startDate, endDate);
	            		
	            		if(XY_dataset != null)
	            		{
	            			Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset, getWeightReportRenderer(), null);
	            			startActivity(intent);    
	            		}
	            		else
	            		{
	            			//Display an error message - dataset is NULL!
	            			FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
	            		}
	            }
	            break;
	            
	        case ACTIVITY_CALORIES_REPORT: 
	        	
	        	
	        	//Make sure the request was successful 
	            switch(resultCode) 
	            { 
	            	case RESULT_OK: 
	            		
	            		//Extract the start and end date strings from 
	            		//the intent data   
	            		Bundle b = data.getExtras();
	            		startDate = b.getString("START_DATE");
	            		endDate = b.getString("END_DATE");
	            		
	            		XY_dataset = getCalorieDataset(startDate, endDate);
	            		
	            		if(XY_dataset != null)
	            		{
	            			Intent intent = ChartFactory.getTimeChartIntent(this, XY_dataset, getCaloriesReportRenderer(), null);
	            			startActivity(intent);    
	            		}
	            		else
	            		{
	            			//Display an error message - dataset is NULL!
	            			FitroidUtilities.DisplayAlert(this, R.string.fitroid_message_30);
	            		}
	            }
	            break;
        }
    }

}
