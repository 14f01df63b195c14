package com.lordero.taskease.locationaware.datetime;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Date and time picker shared by the DateTime fields of a screen. The callback hears of the
 * picked values only when Set closes the dialog; closing it any other way reports nothing.
 * The callback gets the calendar, the year, the month counted from 0, the hour from 1 to 12,
 * the minute and "AM" or "PM".
 */
public final class DateTimeDialog {

	private final Context context;
	private final DateTimeCallback callback;
	private Dialog dialog;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Calendar calendar;
	private boolean confirmed;
	int selectedHour;
	int selectedMinute;

	public DateTimeDialog(Context context, DateTimeCallback callback) {
		this.context = context;
		this.callback = callback;
		this.calendar = Calendar.getInstance();
	}

	/**
	 * Builds the dialog's views. It must run before setCalendar and show.
	 */
	public final void initialize() {
		dialog = new Dialog(context);
		dialog.setTitle("Set Date and Time");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(false);
		timePicker.setOnTimeChangedListener(new TimeChangeListener(this));
		Button setButton = new Button(context);
		setButton.setText("Set");
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmed = true;
				dialog.dismiss();
			}
		});
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(setButton);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DismissListener(this));
	}

	public final void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		selectedMinute = calendar.get(Calendar.MINUTE);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(selectedHour);
		timePicker.setCurrentMinute(selectedMinute);
	}

	public final void show() {
		confirmed = false;
		dialog.show();
	}

	final void onDialogDismissed() {
		if (!confirmed) {
			return;
		}
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				selectedHour, selectedMinute);
		int hour = selectedHour % 12 == 0 ? 12 : selectedHour % 12;
		callback.onDateTimeSet(calendar, datePicker.getYear(), datePicker.getMonth(), hour,
				selectedMinute, selectedHour < 12 ? "AM" : "PM");
	}
}
