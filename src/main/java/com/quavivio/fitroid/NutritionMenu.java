/*
 * Builds the nutrition hub screen: onCreate inflates the layout, colours the title for the current
 * theme, and gives each of five buttons the shared medium button background and a click handler
 * that starts another activity. Two buttons open the same food browser, and one of them adds an
 * extra that asks for favourites. The custom-food button is gated by the trial flag. The options
 * menu holds a single batch-delete entry, which onOptionsItemSelected routes.
 */
package com.quavivio.fitroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavivio.fitroid.utilities.FitroidUtilities;

public class NutritionMenu extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nutrition_menu);
		
		TextView txtTitle = (TextView) this.findViewById(R.id.txt_nutrition_menu_title);
		txtTitle.setTextColor(FitRoidSettings.TextSettings.getTextColorForTheme());
		
		// Every button lookup is null-checked, so a layout without that id leaves the entry
		// unwired instead of throwing.
		Button mealAddButton = (Button) this.findViewById(R.id.btnAddMeal);
		if (mealAddButton != null){
			mealAddButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			mealAddButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View viewParam) {
					Intent mealAddIntent = new Intent(NutritionMenu.this, MealSetup.class);
					startActivity(mealAddIntent);
				}
			});
		}
		
		Button customFoodButton = (Button) this.findViewById(R.id.btnAddCustomFood);
		if (customFoodButton != null) {
			customFoodButton.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			customFoodButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View viewParam) {
					
					// The trial check runs on every click; when it is set, only the
					// restricted-feature alert is passed to DisplayAlert and AddCustomMeal is
					// never started.
					if(FitRoidSettings.FITROID_TRIAL) {
						FitroidUtilities.DisplayAlert(viewParam.getContext(), R.string.msg_feature_restricted);
					}
					else {
						Intent customFoodIntent = new Intent(NutritionMenu.this, AddCustomMeal.class);
						startActivity(customFoodIntent);
					}
				}
			});
		}
		
		// Plain browse launch with no extras, in contrast to the favourites button below, which
		// targets the same activity.
		Button browseFoodsButton_2 = (Button) this.findViewById(R.id.btnBrowseFoods2);
		if (browseFoodsButton_2 != null) {
			browseFoodsButton_2.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			browseFoodsButton_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View viewParam) {
					Intent browseFoodsIntent_2 = new Intent(NutritionMenu.this, BrowseFoods.class);
					startActivity(browseFoodsIntent_2);
				}
			});
		}
		
		Button browseFavsBtn = (Button) NutritionMenu.this.findViewById(R.id.btnNutritionMenuBrowseFavs);
		
		if(browseFavsBtn != null){
			browseFavsBtn.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			browseFavsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View viewParam) {
					Intent browseFoodsIntent = new Intent(NutritionMenu.this, BrowseFoods.class);
					// The integer extra under FAVORITES_FLAG is the only thing that separates this
					// launch from the plain browse launch above.
					browseFoodsIntent.putExtra("FAVORITES_FLAG", 1);
					startActivity(browseFoodsIntent);
				}
			});
		}
		
		Button nutritionReportsBtn = (Button) NutritionMenu.this.findViewById(R.id.btnNutritionReports);
		if (nutritionReportsBtn != null) {
			nutritionReportsBtn.setBackgroundResource(FitRoidSettings.ButtonSettings.getMediumButtonResId());
			nutritionReportsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View viewParam) {
					Intent nutritionReportsIntent = new Intent(NutritionMenu.this, NutritionReports.class);
					startActivity(nutritionReportsIntent);
				}
			});
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.nutrition_options_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays false for any item other than batch delete, so the framework goes on with its
		// normal handling of that item.
		boolean returnVal = false;
		
		switch (item.getItemId()) 
		{
		case R.id.nutrition_options_menu_batchdelete:
			Intent i = new Intent(this, BatchDeleteMeals.class);
			startActivity(i);
			returnVal = true;
			break;
		}
		return returnVal;
	}
}
