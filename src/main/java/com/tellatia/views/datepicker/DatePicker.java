/*
 * A bottom dialog whose year, month and day wheels edit one Calendar, selected. Each wheel's
 * callback passes its new value, with the other two current fields, to setDate. setDate cuts the
 * day to the month's length and turns all three wheels to match. setSelectedTime clamps a time
 * into the range before that, and Confirm dismisses and reports selected, clamped again to
 * minTime..maxTime.
 */
package com.tellatia.views.datepicker;

import android.content.Context;
import android.view.View;

import com.tellatia.R;
import com.tellatia.views.BottomDialog;
import com.tellatia.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom dialog choosing a date between minTime and maxTime on year, month and day wheels.
 * Confirming hands the chosen date (ms, kept within the range) to the listener.
 */
public class DatePicker extends BottomDialog implements View.OnClickListener {

	public interface OnDateSelectListener {
		void onDateSelect(long selectedTime);
	}

	OnDateSelectListener listener;
	long minTime;
	long maxTime;
	int minYear;
	/**
	 * Holds the chosen date; its time of day comes from the last time given to setSelectedTime.
	 */
	final Calendar selected = Calendar.getInstance();
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	final List<String> years = new ArrayList<String>();
	final List<String> months = new ArrayList<String>();

	public DatePicker(Context context, OnDateSelectListener listener, long minTime, long maxTime) {
		super(context);
		this.listener = listener;
		this.minTime = minTime;
		this.maxTime = maxTime;
		setContentView(R.layout.dialog_date_picker);
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		monthWheel = (WheelView) findViewById(R.id.wheel_month);
		dayWheel = (WheelView) findViewById(R.id.wheel_day);
		findViewById(R.id.btnConfirm).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(minTime);
		minYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(maxTime);
		// Years run from minTime's year to maxTime's year inclusive, so year-wheel index i means
		// minYear + i. For example, 2018 to 2020 gives three items.
		for (int year = minYear; year <= calendar.get(Calendar.YEAR); year++)
			years.add(String.valueOf(year));
		yearWheel.setItems(years, 0);
		// The labels read 1 to 12, while the wheel index is Calendar's zero-based month; the month
		// callback and setDate both use the index that way.
		for (int month = 1; month <= 12; month++)
			months.add(String.valueOf(month));
		monthWheel.setItems(months, 0);

		yearWheel.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				setDate(minYear + selectedIndex, selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
			}
		});
		monthWheel.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				setDate(selected.get(Calendar.YEAR), selectedIndex, selected.get(Calendar.DAY_OF_MONTH));
			}
		});
		dayWheel.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				// Day index 0 is day 1.
				setDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selectedIndex + 1);
			}
		});
		setSelectedTime(maxTime);
	}

	// sets the selection, the day cut to the month's length, and turns the wheels to it
	void setDate(int year, int month, int day) {
		// Setting day 1 first keeps the year and month changes from rolling over. Picking a 30-day
		// month while day 31 is selected would otherwise spill into the next month; here day 31
		// becomes 30.
		selected.set(Calendar.DAY_OF_MONTH, 1);
		selected.set(Calendar.YEAR, year);
		selected.set(Calendar.MONTH, month);
		int days = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
		selected.set(Calendar.DAY_OF_MONTH, Math.min(day, days));
		yearWheel.setItems(years, year - minYear);
		monthWheel.setItems(months, month);
		List<String> dayItems = new ArrayList<String>();
		for (int i = 1; i <= days; i++)
			dayItems.add(String.valueOf(i));
		dayWheel.setItems(dayItems, selected.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setSelectedTime(long time) {
		Calendar calendar = Calendar.getInstance();
		// Out-of-range times are pulled to the nearest end, and the clamped time's hour and minute
		// stay in selected.
		calendar.setTimeInMillis(Math.max(minTime, Math.min(time, maxTime)));
		selected.setTimeInMillis(calendar.getTimeInMillis());
		setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	public void setShowYear(boolean show) {
		yearWheel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setShowMonth(boolean show) {
		monthWheel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setShowDay(boolean show) {
		dayWheel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setCyclic(boolean cyclic) {
		yearWheel.setIsLoop(cyclic);
		monthWheel.setIsLoop(cyclic);
		dayWheel.setIsLoop(cyclic);
	}

	public void release() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The wheels allow any month and day of the edge years, so the result is clamped again.
		// Picking a month before minTime's month in that year reports minTime itself.
		if (v.getId() == R.id.btnConfirm && listener != null)
			listener.onDateSelect(Math.max(minTime, Math.min(selected.getTimeInMillis(), maxTime)));
	}
}
