/*
 * Holds process-wide settings as public static fields and turns the current theme index in
 * FITROID_THEME into a text color or a drawable resource id. The nested TextSettings and
 * ButtonSettings classes cannot be instantiated and expose only static getters. Each getter reads
 * FITROID_THEME at the moment it is called and picks its result with a switch over the five theme
 * constants. Nothing caches the result, so assigning a new theme affects the next lookup but not
 * views that were already styled; screens have to query again after a change.
 */
package com.quavivio.fitroid;

import android.graphics.Color;

public class FitRoidSettings 
{
	/**
	 * Class to store application variables 
	 */
	//Upgrading database flag
	public static boolean IS_UPGRADING_DATABASE = false;
	
	//Market Version flag
	public static boolean IS_MARKET_VERSION = false;
	
	//Trial Version flag
	public static boolean FITROID_TRIAL = false;
	
	//enable Analytics 
	public static boolean ANALYTICS_ENABLED = true;
	
	//Trial Version number of days left 
	public static int FITROID_TRIAL_DAYS_LEFT;

	//Activation flag
	public static boolean FITROID_ACTIVATED = true;
	
	//Theme Constants
	private static final int GREEN_THEME = 0;
	/**
	 * Together with GREEN_THEME, which is 0, these run from 0 to 4 and are the values
	 * FITROID_THEME is expected to hold. Being compile-time constants is what lets them serve as
	 * case labels in every getter below.
	 */
	private static final int BLUE_THEME = 1;
	private static final int RED_THEME = 2;
	private static final int YELLOW_THEME = 3;
	private static final int PINK_THEME = 4;
	
	//Set the default theme
	public static int FITROID_THEME= GREEN_THEME;
	
	/**
	 * Class to encapsulate text setting related logic
	 */
	public static class TextSettings
	{
		/**
		 * Private so the class only serves as a namespace for its static lookup.
		 */
		private TextSettings()
		{
			//Hide the constructor
		}
		
		/**
		 * Returns an android.graphics.Color int for the current theme; the blue theme maps to CYAN
		 * and the pink theme to MAGENTA rather than to colors named after them.
		 */
		public static int getTextColorForTheme()
		{
			// Seeded with the green value, which every path through the switch overwrites before
			// the return.
			int textColor = Color.GREEN;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					textColor = Color.GREEN;
					break;
	
				case BLUE_THEME:
					textColor = Color.CYAN;
					break;
					
				case RED_THEME:
					textColor = Color.RED;
					break;
					
				case YELLOW_THEME:
					textColor = Color.YELLOW;
					break;
					
				case PINK_THEME:
					textColor = Color.MAGENTA;
					break;
					
				// Any FITROID_THEME outside 0 to 4, such as -1 or 7, falls back to green instead
				// of failing.
				default:
					textColor = Color.GREEN;
					break;
			}
			
			return textColor;
		}	
		
	}

	/**
	 * Class to encapsulate button setting related logic
	 */
	public static class ButtonSettings
	{
		/**
		 * Private for the same reason as in TextSettings: only the static getters are meant to be
		 * used.
		 */
		private ButtonSettings()
		{
			//Hide the constructor
		}

		/**
		 * Method to return the appropriate resource id of large button based on current theme
		 */
		public static int getLargeButtonResId()
		{
			// Each button getter follows one pattern: green is the starting value and the default,
			// and themes 0 to 4 select the matching drawable of that size. Adding a theme means
			// adding a case to every getter here and in TextSettings.
			int resId = R.drawable.green_button_large;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					resId = R.drawable.green_button_large;
					break;
	
				case BLUE_THEME:
					resId = R.drawable.blue_button_large;
					break;
					
				case RED_THEME:
					resId = R.drawable.red_button_large;
					break;
					
				case YELLOW_THEME:
					resId = R.drawable.yellow_button_large;
					break;
					
				case PINK_THEME:
					resId = R.drawable.pink_button_large;
					break;
					
				default:
					resId = R.drawable.green_button_large;
					break;
			}
			
			return resId;
		}
		
		/**
		 * Method to return the appropriate resource id of medium button based on current theme
		 */
		public static int getMediumButtonResId()
		{
			int resId = R.drawable.green_button_medium;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					resId = R.drawable.green_button_medium;
					break;
	
				case BLUE_THEME:
					resId = R.drawable.blue_button_medium;
					break;
					
				case RED_THEME:
					resId = R.drawable.red_button_medium;
					break;
					
				case YELLOW_THEME:
					resId = R.drawable.yellow_button_medium;
					break;
					
				case PINK_THEME:
					resId = R.drawable.pink_button_medium;
					break;
					
				default:
					resId = R.drawable.green_button_medium;
					break;
			}
			
			return resId;
		}
		
		/**
		 * Method to return the appropriate resource id of small button based on current theme
		 */
		public static int getSmallButtonResId()
		{
			int resId = R.drawable.green_button_small;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					resId = R.drawable.green_button_small;
					break;
	
				case BLUE_THEME:
					resId = R.drawable.blue_button_small;
					break;
					
				case RED_THEME:
					resId = R.drawable.red_button_small;
					break;
					
				case YELLOW_THEME:
					resId = R.drawable.yellow_button_small;
					break;
					
				case PINK_THEME:
					resId = R.drawable.pink_button_small;
					break;
					
				default:
					resId = R.drawable.green_button_small;
					break;
			}
			
			return resId;
		}
		
		/**
		 * Method to return the appropriate resource id of Previous button based on current theme
		 */
		public static int getPreviousButtonResId()
		{
			// The arrow drawables use the name aqua for the blue theme, matching the cyan text
			// color that theme gets.
			int resId = R.drawable.left_green;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					resId = R.drawable.left_green;
					break;
	
				case BLUE_THEME:
					resId = R.drawable.left_aqua;
					break;
					
				case RED_THEME:
					resId = R.drawable.left_red;
					break;
					
				case YELLOW_THEME:
					resId = R.drawable.left_yellow;
					break;
					
				case PINK_THEME:
					resId = R.drawable.left_pink;
					break;
					
				default:
					resId = R.drawable.left_green;
					break;
			}
			
			return resId;
		}
		
		/**
		 * Method to return the appropriate resource id of Next button based on current theme
		 */
		public static int getNextButtonResId()
		{
			// Mirrors getPreviousButtonResId with the right-pointing drawables, so both arrows
			// always share one theme.
			int resId = R.drawable.right_green;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					resId = R.drawable.right_green;
					break;
	
				case BLUE_THEME:
					resId = R.drawable.right_aqua;
					break;
					
				case RED_THEME:
					resId = R.drawable.right_red;
					break;
					
				case YELLOW_THEME:
					resId = R.drawable.right_yellow;
					break;
					
				case PINK_THEME:
					resId = R.drawable.right_pink;
					break;
					
				default:
					resId = R.drawable.right_green;
					break;
			}
			
			return resId;
		}
		
		/**
		 * Method to return the appropriate resource id of calendar Navigation button based on current theme
		 */
		public static int getCalendarNavResId()
		{
			// Returns the calendar navigation button drawable; an unknown theme index again falls
			// back to the green variant.
			int resId = R.drawable.calendar_button_green;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					resId = R.drawable.calendar_button_green;
					break;
	
				case BLUE_THEME:
					resId = R.drawable.calendar_button_blue;
					break;
					
				case RED_THEME:
					resId = R.drawable.calendar_button_red;
					break;
					
				case YELLOW_THEME:
					resId = R.drawable.calendar_button_yellow;
					break;
					
				case PINK_THEME:
					resId = R.drawable.calendar_button_pink;
					break;
					
				default:
					resId = R.drawable.calendar_button_green;
					break;
			}
			
			return resId;
		}
	
		
		/**
		 * Method to return the appropriate resource id of calendar top bar based on current theme
		 */
		public static int getCalendarTopbarResId()
		{
			// Top bar drawable for the current theme; themes 0 to 4 each map to their own topbar
			// drawable.
			int resId = R.drawable.topbar_green;
			
			switch(FITROID_THEME)
			{
				case GREEN_THEME:
					resId = R.drawable.topbar_green;
					break;
	
				case BLUE_THEME:
					resId = R.drawable.topbar_blue;
					break;
					
				case RED_THEME:
					resId = R.drawable.topbar_red;
					break;
					
				case YELLOW_THEME:
					resId = R.drawable.topbar_yellow;
					break;
					
				case PINK_THEME:
					resId = R.drawable.topbar_pink;
					break;
					
				default:
					resId = R.drawable.calendar_button_green;
					break;
			}
			
			return resId;
		}

	
	}
}
