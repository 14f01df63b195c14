package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.lordero.taskease.data.dao.FormFieldDao;
import com.lordero.taskease.data.model.FormField;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import com.lordero.taskease.locationaware.datetime.ImageOperations;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormActivity extends Activity implements
		DirectionsListener, LocationCallback,
		PanelCallback, FlagCallback, 
		QuickActionListener, SwipeListener, ImageSaveCallback {
	
	private FormFieldDao fieldBuilder;
	private int fieldIdBase;
	ImageView imageView;
	Button actionButton2, actionButton3;
	CheckBox checkBox2;
	Spinner spinner;
	private String dateValue, lastQuery; 
	int formId;
	
	// Collects the values of every row of the group into a JSON array, one object per row.
	// Returns null when a required field is left empty.
	private JSONArray addGroups(int selectedGroup, RelativeLayout groupingLayout) {
		// Child view j of each row is read with the definition at index j of this list, and its
		// view id is fieldIdBase + j. Rows must be built with their children in exactly this
		// order, one child per field.
		List<FormField> field = fieldBuilder.getFormFieldsByGroup(formId, selectedGroup);
		JSONArray groupsArray = new JSONArray();
		String vLabel = "", fValue = "";
		// Checkbox ids for Choice fields start here and move up by 100 after each Choice field.
		// This counter is not reset between rows, so the second Choice field met (in this row or a
		// later one) uses 1600 + k. It also leaves room for at most 100 options per field before
		// ids overlap.
		int chkBoxBaseId = 1500;
		// An empty layout yields an empty array, not null. Null only ever means that a required
		// field was left empty.
		if(groupingLayout.getChildCount() != 0) {
			for(int i = 0; i < groupingLayout.getChildCount(); i++) {
				JSONObject groupFormObj = new JSONObject();
				View linLayout = groupingLayout.getChildAt(i);
				ViewGroup viewGroup = (ViewGroup) linLayout;
				
				for(int j = 0; j < viewGroup.getChildCount(); j++) {
					// String.valueOf turns a null code into "null", so this first test cannot
					// match a null code.
					String s1 = String.valueOf(field.get(j).code);
					if(s1.equalsIgnoreCase("Custom Option Search")) {
						String s2 = field.get(j).label;
						String sp[] = null;
						boolean isJson = false;
						JSONObject obj_p_options = null;
						try {
							// The label is cleaned so it can be parsed as a JSON options object.
							// The cleanup strips backslashes and the spaces before quotes. If
							// parsing fails, the catch treats the label as a plain comma-separated
							// list.
							s2 = s2.replace("\\", "");
							s2 = s2.replace("  \"","\"");
							s2 = s2.replace(" \"","\"");
							obj_p_options = new JSONObject(s2);
							// For a label {"1":"Red","2":"Blue"}, removing the braces and
							// splitting on "," gives "1":"Red and 2":"Blue". The text after the
							// first colon, with quotes removed, is Red and Blue.
							s2 = s2.replace("{", "");
							s2 = s2.replace("}", "");
							sp = s2.split("\",\"");
							int spLen = sp.length;
							sp  = s2.split("\",\"");
							for(int sp_i = 0; sp_i < spLen; sp_i++) {
								String sp_1 = sp[sp_i];
								sp_1 = sp_1.split(":")[1];
								sp_1 = sp_1.replace("\"", "");
								sp[sp_i] = sp_1;
							}
							// Only a label that parsed as JSON sets this. The stored value is then
							// looked up in the options map by the text the user sees, rather than
							// being the text itself.
							isJson = true;
						} catch (JSONException je) {
							sp = s2.split(",");
							if(sp.length > 2) {
								sp = s2.split(",");
							}
						}
						if(sp.length != 0) {
							int id = fieldIdBase + j;
							vLabel = ((FilterAutoCompleteView) findViewById(id)).getText().toString(); 
							if(field.get(j).active == 1) {
								if(vLabel.equalsIgnoreCase("")) {
									// A field is required only when it is active (1) and its
									// status is non-zero. Its suffix is shown as the field name.
									// Returning null drops the rows collected so far.
									if(field.get(j).status != 0) {
										((FilterAutoCompleteView) findViewById(id)).requestFocus();
										Toast.makeText(getApplicationContext(), 
												field.get(j).suffix + " is not allowed empty.", Toast.LENGTH_LONG).show();
										return null;
									}
								}
							}
							try {
								if(isJson == true) {
									Map<String, String> map = new HashMap<String, String>();
									AppUtils.jsonToMap(obj_p_options, map);
									// If the shown text is not a key in the map, get returns null,
									// and org.json removes the key instead of storing a value.
									groupFormObj.put(field.get(j).name, map.get(vLabel));
								} else {
									groupFormObj.put(field.get(j).name, vLabel);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
 						} 
					} else if(String.valueOf(field.get(j).code).equalsIgnoreCase("Option")) {
						String s2 = field.get(j).label;
						String sp[] = null;
						boolean isJson = false;
						JSONObject obj_p_options = null;
						try {
							s2 = s2.replace("\\", "");
							s2 = s2.replace("  \"","\"");
							s2 = s2.replace(" \"","\"");
							obj_p_options = new JSONObject(s2);
							s2 = s2.replace("{", "");
							s2 = s2.replace("}", "");
							sp = s2.split("\",\"");
							int spLen = sp.length;
							sp  = s2.split("\",\"");
							for(int sp_i = 0; sp_i < spLen; sp_i++) {
								String sp_1 = sp[sp_i];
								sp_1 = sp_1.split(":")[1];
								sp_1 = sp_1.replace("\"", "");
								sp[sp_i] = sp_1;
							}
							isJson = true;
						} catch (JSONException je) {
							sp = s2.split(",");
							if(sp.length > 2) {
								sp = s2.split(",");
							}
						}
						if(sp.length != 0) {
							// More than two options are shown in a Spinner, and two or fewer in a
							// RadioGroup. The id lookup must match the widget type that was built.
							if(sp.length > 2) {
								int id = fieldIdBase + j;
								spinner = (Spinner) linLayout.findViewById(id);
								vLabel = spinner.getSelectedItem().toString();
								if(field.get(j).active == 1) {
									if(vLabel.equalsIgnoreCase("")) {
										if(field.get(j).status != 0) {
											spinner.setFocusable(true);
											spinner.setFocusableInTouchMode(true);
											spinner.requestFocus();
											Toast.makeText(getApplicationContext(), field.get(j).suffix + 
													" is not allowed empty.", Toast.LENGTH_LONG).show();
											spinner.setFocusable(true);
											spinner.setFocusableInTouchMode(true);
											return null;
										}
									}
								}
								try {
									if(isJson == true) {
										Map<String, String> map = new HashMap<String, String>();
										AppUtils.jsonToMap(obj_p_options, map);
										groupFormObj.put(field.get(j).name, map.get(vLabel));
									} else {
										groupFormObj.put(field.get(j).name, vLabel);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								int id = fieldIdBase + j;
								RadioGroup radioGroup = (RadioGroup) linLayout.findViewById(id);
								// This reads whichever radio button in the group is checked.
								RadioButton radioButton = (RadioButton) radioGroup.getChildAt(radioGroup.indexOfChild(
										radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
								String radioText = (String) radioButton.getText();
								if(field.get(j).active == 1) {
									if(radioText.equalsIgnoreCase("")) {
										if(field.get(j).status != 0) {
											radioButton.requestFocus();
											Toast.makeText(getApplicationContext(), field.get(j).suffix
													+ " is not allowed empty", Toast.LENGTH_LONG).show();
											return null;
										}
									}
								}
								try {
									if(isJson == true) {
										Map<String, String> map = new HashMap<String, String>();
										AppUtils.jsonToMap(obj_p_options, map);
										groupFormObj.put(field.get(j).name, map.get(radioText));
									} else {
										groupFormObj.put(field.get(j).name, radioText);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					} else if(field.get(j).code.equalsIgnoreCase("Date")) {
						int id = fieldIdBase + j;
						actionButton3 = (Button) linLayout.findViewById(id);
						dateValue = actionButton3.getText().toString();
						if(field.get(j).active == 1) {
							// The placeholder text counts as empty for a required date.
							if ((dateValue.contains("DD-MMM-YYYY")) || (dateValue.equalsIgnoreCase(""))) {
								if(field.get(j).status != 0) {
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), 
											field.get(j).suffix + " is not allowed this 'DD-MMM-YYYY' values", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							}
						} else {
							// An optional date still showing its placeholder is sent to parseDate
							// as "0".
							if(dateValue.contains("DD-MMM-YYYY")) {
								dateValue = "0";
							}
						}
						try {
							groupFormObj.put(field.get(j).name, String.valueOf(AppUtils.parseDate(dateValue)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("DateTime")) {
						int id = fieldIdBase + j;
						actionButton3 = (Button) linLayout.findViewById(id);
						lastQuery = actionButton3.getText().toString();
						if(field.get(j).active == 1) {
							// For DateTime only an empty string fails the required check. No
							// placeholder text is tested here.
							if (lastQuery.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), 
											field.get(j).suffix + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							}
						}
						try {
							groupFormObj.put(field.get(j).name, AppUtils.parseDateTime(lastQuery));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Time")) {
						int id = fieldIdBase + j;
						actionButton3 = (Button) linLayout.findViewById(id);
						lastQuery = actionButton3.getText().toString();
						if(field.get(j).active == 1) {
							// The "HH:MM" placeholder counts as empty for a required time. An
							// optional time still showing it is stored as an empty string.
							if ((lastQuery.equalsIgnoreCase("HH:MM")) || (lastQuery.equalsIgnoreCase(""))) {
								if(field.get(j).status != 0) {
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), 
											field.get(j).suffix + " is not allowed this 'HH:MM' values", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							}
						} else {
							if(lastQuery.equalsIgnoreCase("HH:MM")) {
								lastQuery = "";
							}
						}
						try {
							groupFormObj.put(field.get(j).name, lastQuery);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Choice")) {
						// Any exception in this branch is caught by the outer catch below. The
						// field is then left out of the row object and collection goes on.
						try {
							String s2 = field.get(j).label;
							String sp[] = null;
							boolean isJson = false;
							JSONObject obj_p_options = null;
							try {
								s2 = s2.replace("\\", "");
								s2 = s2.replace("  \"","\"");
								s2 = s2.replace(" \"","\"");
								obj_p_options = new JSONObject(s2);
								s2 = s2.replace("{", "");
								s2 = s2.replace("}", "");
								sp = s2.split("\",\"");
								int spLen = sp.length;
								sp  = s2.split("\",\"");
								for(int sp_i = 0; sp_i < spLen; sp_i++) {
									String sp_1 = sp[sp_i];
									sp_1 = sp_1.split(":")[1];
									sp_1 = sp_1.replace("\"", "");
									sp[sp_i] = sp_1;
								}
								isJson = true;
							} catch (JSONException je) {
								sp = s2.split(",");
							}
							// The texts of the checked boxes are collected, or their mapped values
							// when the options are JSON. They are joined with commas. For example,
							// checking Red and Blue stores "Red,Blue".
							ArrayList<String> arrayList = new ArrayList<String>();
							int len = sp.length;
							for(int k = 0; k < len; k++) {
								checkBox2 = (CheckBox) linLayout.findViewById(chkBoxBaseId + k);
								if(checkBox2.isChecked()) {
									String checkedString = ((CheckBox) findViewById(chkBoxBaseId + k)).getText().toString();
									if(isJson == true) {
										Map<String, String> map = new HashMap<String, String>();
										AppUtils.jsonToMap(obj_p_options, map);
										arrayList.add(map.get(checkedString));
									} else {
										arrayList.add(checkedString);
									}
								}
							}
							// This runs whether or not any box was checked, so ids stay in step
							// with the way the checkboxes were numbered when built.
							chkBoxBaseId = chkBoxBaseId + 100;
							String arrayListString = "";
							if(arrayList.size() != 0) {
								arrayListString = AppUtils.join(arrayList, ","); 
							}
							if(field.get(j).active == 1) {
								if(arrayListString.equalsIgnoreCase("")) {
									if(field.get(j).status != 0) {
										// Focus goes to the last checkbox examined in the loop
										// above.
										checkBox2.setFocusable(true);
										checkBox2.setFocusableInTouchMode(true);
										checkBox2.requestFocus();
										Toast.makeText(getApplicationContext(), field.get(j).suffix +
												" is not allowed empty", Toast.LENGTH_LONG).show();
										checkBox2.setFocusable(false);
										checkBox2.setFocusableInTouchMode(false);
										return null;
									} 
								}
							}
							try {
								groupFormObj.put(field.get(j).name, arrayListString);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Route Map Text")) {
						int id = fieldIdBase + j;
						View view = linLayout.findViewById(id);
						EditText distanceTxt = (EditText) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.showRouteText);
						String distance = distanceTxt.getText().toString();
						// The waypoints are kept in the tag of the distance field, not in its
						// text.
						String waypoints = distanceTxt.getTag().toString();
						String A_from = ((Button) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.fromText)).getText().toString();
						String A_to = ((Button) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.toText)).getText().toString();
						String fa_lat = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.f_Lat)).getText().toString();
						String fa_lng = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.f_Lng)).getText().toString();
						String ta_lat = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.t_Lat)).getText().toString();
						String ta_lng = ((TextView) view.findViewById(com.lordero.taskease.locationaware.listeners.R.id.t_Lng)).getText().toString();
						// Only the distance text is checked for a required route. The from/to
						// labels and coordinates are stored as they are, even when empty.
						if(field.get(j).active == 1) {
							if(distance.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									distanceTxt.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix + 
											" RouteMapText is not allowed empty", Toast.LENGTH_LONG).show();
									return null;
								}
							}
						}
						try {
							// The route is stored as a nested object, not a string. Its keys are
							// the from/to coordinates, the waypoints, the from/to labels and the
							// distance text.
							JSONObject routeMapObj = new JSONObject();
							routeMapObj.put("FA_LAT", fa_lat);
							routeMapObj.put("FA_LNG", fa_lng);
							routeMapObj.put("TA_LAT", ta_lat);
							routeMapObj.put("TA_LNG", ta_lng);
							routeMapObj.put("WAYPOINTS", waypoints);
							routeMapObj.put("FA", A_from);
							routeMapObj.put("TA", A_to);
							routeMapObj.put("RMT", distance);
							groupFormObj.put(field.get(j).name, routeMapObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						fValue = distance;
					} else if(field.get(j).code.equalsIgnoreCase("Auto Text")) {
						int id = fieldIdBase + j;
						AutoCompleteTextView autoTxt = (AutoCompleteTextView) linLayout.findViewById(id);
						fValue = autoTxt.getText().toString();
						try {
							groupFormObj.put(field.get(j).name, fValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Bar Code Scanner")) {
						int id = fieldIdBase + j;
						EditText barCodeScan = (EditText) linLayout.findViewById(id);
						fValue = barCodeScan.getText().toString();
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									((EditText) linLayout.findViewById(id)).requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix 
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									return null;
								}
							}
						}
						try {
							groupFormObj.put(field.get(j).name, fValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Signature")) {
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							// The tag may hold a JSONObject or a JSON string. A null tag casts to
							// null without an exception, and that leads to the empty value below.
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									// The control given focus is child 1 of the image's parent,
									// which is cast to a Button. The layout must keep a Button at
									// that position.
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							// The image is processed before the values are put, and the field type
							// is passed along. The name goes under the field name, and the whole
							// tag object goes under the field name plus "SIG".
							ImageOperations.processImage(fValue, "Signature");
							groupFormObj.put(field.get(j).name, fValue);
							groupFormObj.put(field.get(j).name + "SIG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Image Upload")) {
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							ImageOperations.processImage(fValue, "Image Upload");
							groupFormObj.put(field.get(j).name, fValue);
							// Uploaded images store their tag object under the field name plus
							// "IMG", the same suffix used by both camera types.
							groupFormObj.put(field.get(j).name + "IMG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Camera")) {
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							ImageOperations.processImage(fValue, "Camera");
							groupFormObj.put(field.get(j).name, fValue);
							groupFormObj.put(field.get(j).name + "IMG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Dual Camera")) {
						int id = fieldIdBase + j;
						imageView = (ImageView) linLayout.findViewById(id);
						JSONObject obj = null;
						try {
							obj = ((JSONObject) imageView.getTag());
						} catch (ClassCastException e) {
							e.printStackTrace();
							try {
								obj = new JSONObject(imageView.getTag().toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						if(obj != null) {
							try {
								fValue = obj.getString("Name");
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						} else {
							fValue = "";
						}
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									actionButton3 = (Button) ((ViewGroup) imageView.getParent()).getChildAt(1);
									actionButton3.setFocusable(true);
									actionButton3.setFocusableInTouchMode(true);
									actionButton3.requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix
											+ " is not allowed empty", Toast.LENGTH_LONG).show();
									actionButton3.setFocusable(false);
									actionButton3.setFocusableInTouchMode(false);
									return null;
								}
							} 
						}
						try {
							ImageOperations.processImage(fValue, "Dual Camera");
							groupFormObj.put(field.get(j).name, fValue);
							groupFormObj.put(field.get(j).name + "IMG", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(field.get(j).code.equalsIgnoreCase("Text") 
							|| field.get(j).code.equalsIgnoreCase("Number") || 
							field.get(j).code.equalsIgnoreCase("Alphanumeric")) {
						// Text, Number and Alphanumeric are read the same way, as raw text. No
						// format is checked here, only emptiness when the field is required.
						int id = fieldIdBase + j;
						EditText editText = (EditText) linLayout.findViewById(id);
						fValue = editText.getText().toString();
						if(field.get(j).active == 1) {
							if(fValue.equalsIgnoreCase("")) {
								if(field.get(j).status != 0) {
									((EditText) linLayout.findViewById(id)).requestFocus();
									Toast.makeText(getApplicationContext(), field.get(j).suffix + " is not allowed empty"
											, Toast.LENGTH_LONG).show();
									return null;
								}
							}
						}
						try {
							groupFormObj.put(field.get(j).name, fValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} 
				// Each row adds one object, even when none of its fields had a known code. Fields
				// with an unknown code add no key.
				groupsArray.put(groupFormObj);
			}
		} return groupsArray;
	}

}
