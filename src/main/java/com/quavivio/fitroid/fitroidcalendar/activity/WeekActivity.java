/*
 * Week screen. Seven WeekDay views in the days_bar row each hold one date of the week and its
 * actions, and a list below shows the active day's actions as formatted strings. onCreate labels
 * the days and wires the listeners once. onStart rebuilds the week from the date stored in the
 * intent, so the week is redrawn whenever the screen comes back. A focus change on a day refills
 * the list, a click on a focused day opens either the day screen or a new-action screen, and week
 * navigation stores a new date and then rebuilds.
 */
package com.quavivio.fitroid.fitroidcalendar.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.fitroid.R;
import com.quavivio.fitroid.fitroidcalendar.domain.Action;
import com.quavivio.fitroid.fitroidcalendar.view.WeekDay;
import com.quavivio.fitroid.utilities.DateUtil;
import com.quavivio.fitroid.utilities.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class WeekActivity extends PersistentActivity {
	
	public static final String DATE_PARAMETER = "date";

	/**
	 * This request code is used only for the new-action screen; the other screens are started with
	 * UNHANDLED_CODE.
	 */
	private static final int CREATE_CODE = 1;
	private static final int UNHANDLED_CODE = 0;
	
	/**
	 * Backing data for the list adapter. It is cleared and refilled in place, so the adapter keeps
	 * pointing at this same list.
	 */
	private List<String> tasks = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.week_view);
        initData();
        setControls();
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		initWeekModel(getSelectedDate());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Each item's id is its own string resource id, and handleMenuAnswer switches on that id.
		menu.add(0, R.string.menu_view_day, Menu.NONE, R.string.menu_view_day).setIcon(R.drawable.day_actions);
		menu.add(0, R.string.menu_add_event, Menu.NONE, R.string.menu_add_event).setIcon(R.drawable.add_action);
		menu.add(0, R.string.menu_view_month, Menu.NONE, R.string.menu_view_month).setIcon(R.drawable.month_actions);
		menu.add(0, R.string.menu_previous_week, Menu.NONE, R.string.menu_previous_week).setIcon(R.drawable.previous);
		menu.add(0, R.string.menu_next_week, Menu.NONE, R.string.menu_next_week).setIcon(R.drawable.next);
		menu.add(0, R.string.menu_back, Menu.NONE, R.string.menu_back).setIcon(R.drawable.menu_back);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleMenuAnswer(item.getItemId());
		return false;
	}

	private void handleMenuAnswer(int data) {
		switch (data) {
		case R.string.menu_view_day:
			// Menu actions use the active day's date, or the stored week date when no day is
			// active.
			doShowDayActions(getActiveDate());
			break;
			
		case R.string.menu_view_month:
			doShowMonth(getActiveDate());
			break;
		
		case R.string.menu_add_event:
			doShowNewAction(getActiveDate());
			break;		
			
		case R.string.menu_next_week:
			doNextWeek();
			break;
			
		case R.string.menu_previous_week:
			doPreviousWeek();
			break;			
		case R.string.menu_back:
			finish();
			break;			
		default:
			break;
		}
	}

	private void initData() {
		
		// Indices 0 through 6 are read, so the array must hold at least seven labels.
		String[] DAYS = DateUtil.getDaysLabels();

		ViewGroup parent = (ViewGroup)findViewById(R.id.days_bar);
		
		setDayLabel(R.id.day0, DAYS[0], parent);
		setDayLabel(R.id.day1, DAYS[1], parent);
		setDayLabel(R.id.day2, DAYS[2], parent);
		setDayLabel(R.id.day3, DAYS[3], parent);
		setDayLabel(R.id.day4, DAYS[4], parent);
		setDayLabel(R.id.day5, DAYS[5], parent);
		setDayLabel(R.id.day6, DAYS[6], parent);

		// The rows use R.layout.list_item and read their text from tasks.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, tasks);
		ListView list = (ListView)findViewById(R.id.day_of_week_tasks);
		list.setAdapter(adapter);
		
		findViewById(R.id.next_week).setOnClickListener(NEXT_WEEK);
		findViewById(R.id.previous_week).setOnClickListener(PREVIOUS_WEEK);
	}

	private void setControls() {
		// Every day gets the same two listeners, which tell the days apart through the view passed
		// to them.
		setControls(R.id.day0, DAY_CHANGE_LISTENER, VIEW_DAY_LISTENER);
		setControls(R.id.day1, DAY_CHANGE_LISTENER, VIEW_DAY_LISTENER);
		setControls(R.id.day2, DAY_CHANGE_LISTENER, VIEW_DAY_LISTENER);
		setControls(R.id.day3, DAY_CHANGE_LISTENER, VIEW_DAY_LISTENER);
		setControls(R.id.day4, DAY_CHANGE_LISTENER, VIEW_DAY_LISTENER);
		setControls(R.id.day5, DAY_CHANGE_LISTENER, VIEW_DAY_LISTENER);
		setControls(R.id.day6, DAY_CHANGE_LISTENER, VIEW_DAY_LISTENER);
		
		ListView list = (ListView)findViewById(R.id.day_of_week_tasks);
		list.setOnItemClickListener(VIEW_ACTION_LISTENER);
	}

	private void setControls(int resId, View.OnFocusChangeListener onChange, View.OnClickListener onClick) {
		findViewById(resId).setOnFocusChangeListener(onChange);
		findViewById(resId).setOnClickListener(onClick);		
	}


	private void initWeekModel(long date) {
		
		initTitle(date);
		initModel(date);
		
		// With no active day, the list keeps whatever it showed before.
		if(getActiveDay() != null) {
			updateDayActions(getActiveDay().getActions());
		}
	}

	private void initModel(long selDay) {
		// Element i goes to the view dayi, so the array's order is the on-screen order, and at
		// least seven entries are needed.
		Long[] weekDays = DateUtil.getWeekDays(selDay);
		setModel(R.id.day0, weekDays[0]);
		setModel(R.id.day1, weekDays[1]);
		setModel(R.id.day2, weekDays[2]);
		setModel(R.id.day3, weekDays[3]);
		setModel(R.id.day4, weekDays[4]);
		setModel(R.id.day5, weekDays[5]);
		setModel(R.id.day6, weekDays[6]);
	}

	private void initTitle(long date) {
		String title = FormatUtil.createTitle(date);
		
		TextView titleView = (TextView)findViewById(R.id.title_right);
		titleView.setText(title);
	}

	private void setDayLabel(int resId, String text, ViewGroup parent) {
		WeekDay day = (WeekDay)findViewById(resId);
		day.setDayLabel(text);
		day.setParent(parent);
	}
	
	private void setModel(int resId, long date) {
		WeekDay day = (WeekDay)findViewById(resId);
		day.setDate(date);
		// Each day's actions are reloaded on every rebuild, so changes made in other screens
		// appear when this one starts again.
		day.setActions(loadDayActions(date));
	}
	
	private long getSelectedDate() {
		// 0 marks a missing extra and is replaced by the current time.
		Long date = getIntent().getLongExtra(DATE_PARAMETER, 0);
		
		if(date == 0)
			date = System.currentTimeMillis();
		
		return date;
	}
	
	private void setSelectedDate(long date) {
		// The date is stored on the intent so the next onStart rebuilds this same week.
		getIntent().putExtra(DATE_PARAMETER, date);
	}

	
	/**
	 * Loads the actions for the date afresh instead of taking the day view's cached list.
	 */
	private void updateDayActions(long date) {
		updateDayActions(loadDayActions(date));
	}
	
	private void updateDayActions(List<Action> actions) {
		tasks.clear();
		
		for (Action action : actions) {
			tasks.add(FormatUtil.createActionDescription(action));
		}
		ListView list = (ListView)findViewById(R.id.day_of_week_tasks);
		// An empty list is made unfocusable, and a list with rows becomes focusable again.
		list.setFocusable(tasks.size() != 0);
		// Forces the rows to redraw from the refilled tasks.
		list.invalidateViews();
	}
	
	private View.OnFocusChangeListener DAY_CHANGE_LISTENER = 
		new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus refills the list; losing focus leaves it unchanged.
				if(hasFocus){
					updateDayActions(((WeekDay)v).getDate());
				}
			}
		};
	
	private View.OnClickListener VIEW_DAY_LISTENER = 
		new View.OnClickListener() {
			public void onClick(View v) {
				// The first click on a day only focuses it and shows its actions. A click on the
				// day that is already focused opens it.
				if(v.isFocused()){
					doShowDay(((WeekDay)v).getDate());
				}else{
					v.requestFocus();
					updateDayActions(((WeekDay)v).getActions());
				}
			}
		};
		
	private AdapterView.OnItemClickListener VIEW_ACTION_LISTENER = 
		new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				view.requestFocus();
				// position is used as an index into the active day's actions, so the list rows
				// must be in the same order that getActions() returns.
				doShowAction(getActiveDay().getActions().get(position).getId());
			}
		};
		
	private View.OnClickListener NEXT_WEEK = new View.OnClickListener() {
		public void onClick(View v) {
			doNextWeek();
		}
	};
	private View.OnClickListener PREVIOUS_WEEK = new View.OnClickListener() {
		public void onClick(View v) {
			doPreviousWeek();
		}
	};

	private void doShowDay(long date) {
		// tasks holds the shown day's actions. For example, a focused day with no actions goes
		// straight to the new-action screen, while a day with one or more actions opens the day
		// screen.
		if(tasks.size() == 0)
			doShowNewAction(date);
		else
			doShowDayActions(date);
	}

	private void doPreviousWeek() {
		// The jump is made from the active day, or from the date stored in the intent while no
		// day is active.
		changeWeek(DateUtil.getPreviousWeek(getActiveDate()));
	}

	private void doNextWeek() {
		// Like the previous-week jump, this starts from getActiveDate.
		changeWeek(DateUtil.getNextWeek(getActiveDate()));
	}

	private void changeWeek(long date) {
		// The date is stored first so that later onStart calls rebuild the new week.
		setSelectedDate(date);
		// The active day, if there is one, is focused before the seven days receive the new week's
		// dates.
		if(getActiveDay() != null) getActiveDay().requestFocus();
		initWeekModel(date);
	}
	
	private void doShowDayActions(long date) {
		ActivityManager.getInstance().showDayActivity(this, date, UNHANDLED_CODE);
	}
	
	private void doShowNewAction(long date) {
		ActivityManager.getInstance().showNewActivity(this, date, CREATE_CODE);
	}
	
	private void doShowMonth(long date) {
		ActivityManager.getInstance().showMonthActivity(this, date, UNHANDLED_CODE);
	}
	
	private void doShowAction(long actionId) {
		ActivityManager.getInstance().showEditActivity(this, actionId, UNHANDLED_CODE);
	}

	private long getActiveDate(){
		// Falls back to the stored intent date when no day is active.
		return getActiveDay() != null ? getActiveDay().getDate() : getSelectedDate();
	}

	private WeekDay getActiveDay(){
		ViewGroup parent = (ViewGroup)findViewById(R.id.days_bar);
		
		int childrenNumber = parent.getChildCount();
		for (int i = 0; i < childrenNumber; i++) {
			WeekDay day = (WeekDay)parent.getChildAt(i);
			// The first active child is returned. Every child of days_bar is cast, so each one
			// must be a WeekDay.
			if(day.isActive()) return day;
		}
		return null;
	}
}
