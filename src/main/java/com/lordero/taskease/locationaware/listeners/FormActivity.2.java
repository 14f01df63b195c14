package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.locationaware.adapters.MultiLineSpinnerAdapter;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.listeners.config.AppConfig;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormActivity extends Activity implements DirectionsListener, LocationCallback, PanelCallback, FlagCallback,
		QuickActionListener, SwipeListener, ImageSaveCallback {
	private ArrayList itemList;
	File photoFile;
	boolean exitConfirmNeeded = false;
	int cameraRequestCode;
	int galleryRequestCode;
	Button actionButton;
	Button actionButton2;
	SwipeGestureDetector formListener;
	FileLogger logger;

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		// Every touch is passed to the swipe detector first; the default handling still decides
		// the return value.
		formListener.dispatchTouch(touchevent);
		return super.onTouchEvent(touchevent);
	}

	int year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour;

	public Button dateButton;
	public Button timeButton;
	String defaultAmount;

	/**
	 * Opens the gallery to pick an image
	 */
	static void openGallery(FormActivity activity) {
		activity.startActivityForResult(new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.galleryRequestCode);
	}

	/**
	 * Opens the camera, storing the captured image in the image directory
	 */
	static void openCamera(FormActivity activity) {
		String fileName = String.valueOf(AppUtils.getUniqueId(activity)) + ".jpg";
		// The directory is created before the capture starts because the camera app writes
		// straight to photoFile.
		AppUtils.createDirectory(activity, AppConfig.imagePath);
		// The file is kept on the activity so that the camera result can be matched to the saved
		// image.
		activity.photoFile = new File(AppConfig.imagePath, fileName);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", Uri.fromFile(activity.photoFile));
		activity.startActivityForResult(intent, activity.cameraRequestCode);
	}

	/**
	 * Sets the Time on the corresponding field
	 */
	static void setTime(FormActivity activity, int hourIn, int minuteIn) {
		// Changing the time or date sets exitConfirmNeeded, so the form is treated as edited.
		activity.exitConfirmNeeded = true;
		String time = AppUtils.formatTime(hourIn, minuteIn);
		activity.timeButton.setText(AppUtils.toDisplayTime(time));
	}

	static void initCurrentTime(FormActivity activity) {
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY gives the 24-hour value, from 0 to 23.
		activity.hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		activity.minuteOfHour = calendar.get(Calendar.MINUTE);
	}

	static void initCurrentDate(FormActivity activity) {
		Calendar calendar = Calendar.getInstance();
		activity.year = calendar.get(Calendar.YEAR);
		activity.monthOfYear = calendar.get(Calendar.MONTH);
		activity.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Sets the Date on the corresponding field
	 */
	protected final void setDate(int yearIn, int monthIn, int dayIn) {
		// Calendar months start at 0, so 1 is added before formatting; a monthIn of 0 is formatted
		// as month 1.
		String date = AppUtils.formatDateDmy(yearIn, monthIn + 1, dayIn);
		exitConfirmNeeded = true;
		// The formatted date is also kept in defaultAmount, and that stored text is what the
		// button shows.
		defaultAmount = date;
		dateButton.setText(defaultAmount);
	}

	/**
	 * Only the descendants are toggled, at every depth; the group passed in keeps its own enabled
	 * state.
	 */
	private void setChildrenEnabled(ViewGroup vg, boolean bool) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			child.setEnabled(bool);
			if (child instanceof ViewGroup) {
				setChildrenEnabled((ViewGroup) child, bool);
			}
		}
	}

	private void setViewEnabled(View view, boolean bool) {
		if (view instanceof ViewGroup) {
			setChildrenEnabled((ViewGroup) view, bool);
		} else {
			view.setEnabled(bool);
		}
	}

	/**
	 * Parse the JSON and find the key corresponding to the value specified
	 */
	private static String findJsonKey(String jsonString, String value) {
		String key = value;
		try {
			// Removes every backslash and the spaces before quotes so escaped JSON stored in a
			// field label can be parsed. If parsing fails, or no value matches, the method returns
			// the input value itself, so a value that is already a key still compares equal to a
			// prefix.
			jsonString = jsonString.replace("\\", "");
			jsonString = jsonString.replace("  \"", "\"");
			jsonString = jsonString.replace(" \"", "\"");
			JSONObject data = new JSONObject(jsonString);
			for (Iterator<String> iter = data.keys(); iter.hasNext();) {
				String temp = iter.next();
				// Values are matched ignoring case and the first matching key wins; key order
				// follows JSONObject iteration.
				if (data.getString(temp).equalsIgnoreCase(value)) {
					key = temp;
					break;
				}
			}
		} catch (Exception e) {
		}
		return key;
	}

	/**
	 * Sets the enabled state on the associated fields and the children of these fields
	 */
	private void applyEnableRules(ArrayList fields, FormField field1, View convertView, boolean show) {
		for (int index2 = 0; index2 < fields.size(); index2++) {
			FormField field2 = (FormField) fields.get(index2);
			// itemList is parallel to fields: entry i holds the view id of fields[i], so the two
			// lists must have the same order and length.
			if (field1.name.equalsIgnoreCase(field2.hint)) {
				View childControl = convertView.findViewById((Integer) itemList.get(index2));
				if (field2.defaultValue.equalsIgnoreCase("Enable/Disable")) {
					// A level 1 field is itself a parent, so the rule is passed on to its own
					// children and the field is not toggled here.
					if (field2.level == 1) {
						applyEnableRules(fields, field2, convertView, show);
					} else {
						setViewEnabled(childControl, show);
					}
				}
			}
		}
	}

	/**
	 * Sets the visibility on the associated fields and the associated children
	 * of these fields
	 */

	private void applyVisibilityRules(ArrayList fields, FormField field1, View convertView, int visibility,
			View control) {
		for (int index2 = 0; index2 < fields.size(); index2++) {
			FormField field2 = (FormField) fields.get(index2);
			if (field1.name.equalsIgnoreCase(field2.hint)) {
				View childControl = convertView.findViewById((Integer) itemList.get(index2));
				if (field2.defaultValue.equalsIgnoreCase("Show/Hide")) {
					if (field2.level == 1) {
						applyVisibilityRules(fields, field2, convertView, visibility, childControl);
					} else {
						// A Choice control sits two levels inside its row, so the grandparent is
						// the container to hide; other controls hide their direct parent. The
						// values 0 and 8 are View.VISIBLE and View.GONE.
						if (field2.code.equalsIgnoreCase("Choice")) {
							View cView = (View) childControl.getParent().getParent();
							cView.setVisibility(visibility);
						} else if (control instanceof Spinner) {
							String value = ((Spinner) control).getSelectedItem().toString();
							String key = findJsonKey(field1.label, value);
							if (key.equalsIgnoreCase(field2.prefix) && visibility == 0) {
								View cView = (View) childControl.getParent();
								cView.setVisibility(0);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(8);
							}
						} else if (control instanceof FilterAutoCompleteView) {
							String value = ((FilterAutoCompleteView) control).getText().toString();
							String key = findJsonKey(field1.label, value);
							if (key.equalsIgnoreCase(field2.prefix) && visibility == 0) {
								View cView = (View) childControl.getParent();
								cView.setVisibility(0);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(8);
							}
						} else {
							View cView = (View) childControl.getParent();
							cView.setVisibility(visibility);
						}
					}
				}
			}
		}
	}

	/**
	 * Based on the changes in the parent control refreshes the associated child
	 * controls
	 */

	private void refreshDependentControls(ArrayList fields, View convertView) {
		String parentValue = "";
		// Goes through every level 1 parent and reapplies the enable and visibility rules of its
		// direct children from the parent's current value, for example after the form is filled
		// with saved data.
		for (int index = 0; index < fields.size(); index++) {
			FormField field = (FormField) fields.get(index);
			if (field.level == 1) {
				View control = convertView.findViewById((Integer) itemList.get(index));
				if (control instanceof Spinner) {
					parentValue = ((Spinner) control).getSelectedItem().toString();
				} else if (control instanceof FilterAutoCompleteView) {
					parentValue = ((FilterAutoCompleteView) control).getText().toString();
				}
				parentValue.replace("\"", "");
				for (int index1 = 0; index1 < fields.size(); index1++) {
					FormField field1 = (FormField) fields.get(index1);
					if (field.name.equalsIgnoreCase(field1.hint)) {
						View childControl = convertView.findViewById((Integer) itemList.get(index1));
						if (field1.defaultValue.equalsIgnoreCase("Enable/Disable")) {
							String key = findJsonKey(field.label, parentValue);
							if (key.equalsIgnoreCase(field1.prefix)) {
								setViewEnabled(childControl, true);
								if (field1.level == 1) {
									applyEnableRules(fields, field1, convertView, true);
								}
							} else {
								setViewEnabled(childControl, false);
								if (field1.level == 1) {
									applyEnableRules(fields, field1, convertView, false);
								}
							}
						} else if (field1.defaultValue.equalsIgnoreCase("Show/Hide")) {
							String key = findJsonKey(field.label, parentValue);
							if (key.equalsIgnoreCase(field1.prefix)) {
								if (field1.code.equalsIgnoreCase("Choice")) {
									View cView = (View) childControl.getParent().getParent();
									cView.setVisibility(0);
								} else {
									View cView = (View) childControl.getParent();
									cView.setVisibility(0);
								}
								if (field1.level == 1) {
									applyVisibilityRules(fields, field1, convertView, 0, childControl);
								}
							} else {
								if (field1.code.equalsIgnoreCase("Choice")) {
									View cView = (View) childControl.getParent().getParent();
									cView.setVisibility(8);
								} else {
									View cView = (View) childControl.getParent();
									cView.setVisibility(8);
								}
								if (field1.level == 1) {
									applyVisibilityRules(fields, field1, convertView, 8, childControl);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * reloading the child controls on change in value of the parent control
	 */
	public final void reloadChildControls(FormField field, ArrayList formfields, View control, int position) {
		try {
			View controls = null;
			// The row view containing every field control is the grandparent of the changed
			// control; child ids are looked up inside it.
			View convertView = (View) control.getParent().getParent();
			String parentValue = "";
			if (control instanceof Spinner) {
				// The value is read from the adapter at the given position instead of from the
				// widget's current selection or text.
				parentValue = (String) ((MultiLineSpinnerAdapter) ((Spinner) control).getAdapter()).getItem(position);
			} else if (control instanceof FilterAutoCompleteView) {
				parentValue = (String) ((MultiLineSpinnerAdapter) ((FilterAutoCompleteView) control).getAdapter())
						.getItem(position);
			}
			parentValue.replace("\"", "");
			for (int i = 0; i < formfields.size(); i++) {
				FormField field1 = (FormField) formfields.get(i);
				if (field.name.equalsIgnoreCase(field1.hint)) {
					View childControl = convertView.findViewById((Integer) itemList.get(i));
					if (field1.defaultValue.equalsIgnoreCase("Enable/Disable")) {
						String key = findJsonKey(field.label, parentValue);
						if (key.equalsIgnoreCase(field1.prefix)) {
							setViewEnabled(childControl, true);
							if (field1.level == 1) {
								applyEnableRules(formfields, field1, convertView, true);
							}
						} else {
							setViewEnabled(childControl, false);
							if (field1.level == 1) {
								applyEnableRules(formfields, field1, convertView, false);
							}
						}
					} else if (field1.defaultValue.equalsIgnoreCase("Show/Hide")) {
						// A text child is emptied before its visibility is decided, so a hidden
						// field does not keep an old entry.
						if (childControl instanceof EditText) {
							((EditText) childControl).setText("");
						}
						String key = findJsonKey(field.label, parentValue);
						if (key.equalsIgnoreCase(field1.prefix)) {
							if (field1.code.equalsIgnoreCase("Choice")) {
								View cView = (View) childControl.getParent().getParent();
								cView.setVisibility(0);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(0);
							}
							if (field1.level == 1) {
								applyVisibilityRules(formfields, field1, convertView, 0, childControl);
							}
						} else {
							if (field1.code.equalsIgnoreCase("Choice")) {
								View cView = (View) childControl.getParent().getParent();
								cView.setVisibility(8);
							} else {
								View cView = (View) childControl.getParent();
								cView.setVisibility(8);
							}
							if (field1.level == 1) {
								applyVisibilityRules(formfields, field1, convertView, 8, childControl);
							}
						}
					} else if (field1.defaultValue.equalsIgnoreCase("LoadData")) {
						if (childControl instanceof Spinner) {
							controls = (Spinner) childControl;
						} else {
							// Only Spinner and FilterAutoCompleteView children can take an option
							// list; any other control is skipped.
							if (!(childControl instanceof FilterAutoCompleteView)) {
								continue;
							}
							controls = (FilterAutoCompleteView) childControl;
						}
						String options = field1.label;
						String[] type;

						try {
							options = options.replace("\\", "");
							options = options.replace("  \"", "\"");
							options = options.replace(" \"", "\"");
							JSONObject data = new JSONObject(options);
							Object jsonValues = null;
							List<String> ListdataItems = new ArrayList<String>();
							try {
								// The parent value is tried as a key first; if it is not a key,
								// the parent's own label is searched for the key whose display
								// text equals it.
								jsonValues = data.get(parentValue);
							} catch (JSONException e) {
								// The parent value is a display text: look up its key instead
								String jsonString = field.label.replace("\\", "");
								jsonString = jsonString.replace("  \"", "\"");
								jsonString = jsonString.replace(" \"", "\"");
								JSONObject data2 = new JSONObject(jsonString);
								for (Iterator<String> iter = data2.keys(); iter.hasNext();) {
									String temp = iter.next();
									if (data2.getString(temp).equalsIgnoreCase(parentValue)) {
										jsonValues = data.get((String) temp);
										break;
									}
								}
							}

							// For an object, only its values become options and its keys are
							// dropped.
							if (jsonValues instanceof JSONObject) {
								JSONObject obj = (JSONObject) jsonValues;
								for (Iterator<String> iter = obj.keys(); iter.hasNext();) {
									ListdataItems.add(obj.getString((String) iter.next()));
								}
							} else {
								JSONArray obj = (JSONArray) jsonValues;
								for (int j = 0; j < obj.length(); j++) {
									ListdataItems.add(obj.getString(j));
								}
							}
							String dataItems[] = new String[ListdataItems.size()];
							dataItems = (String[]) ListdataItems.toArray(dataItems);
							type = dataItems;
						} catch (JSONException e) {
							// A label that is not JSON is read as a plain comma separated list,
							// for example "A,B,C" gives three options.
							type = options.split(",");
						}
						// Spinners use adapter mode 0 and FilterAutoCompleteView uses mode 1. The
						// auto-complete text is cleared so it no longer shows a value from the
						// previous option list.
						if (childControl instanceof Spinner) {
							((Spinner) controls).setAdapter(new MultiLineSpinnerAdapter(this, type, 0));
						} else if (childControl instanceof FilterAutoCompleteView) {
							((FilterAutoCompleteView) controls).setAdapter(new MultiLineSpinnerAdapter(this, type, 1));
							((FilterAutoCompleteView) controls).setText("");
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the update and is only logged, so children handled before the
			// failure keep their new state.
			logger.logMessage("Exception caused in reloadChildControls() in forms");
		}
	}

}
