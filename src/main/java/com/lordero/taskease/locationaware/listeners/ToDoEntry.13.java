package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import com.lordero.taskease.locationaware.datetime.FilterAutoCompleteView;
import java.util.ArrayList;

/**
 * Activity for entering a to-do. It receives the direction, location, panel, search, route and
 * image-save callbacks. onPanelOpened puts the fixed fields and every custom field back to its
 * starting value, with the Edit and Clone modes keeping some values.
 */
public class ToDoEntry extends Activity implements DirectionsListener,
        LocationCallback, PanelCallback, IndexCallback,
        SearchPanelListener, RouteCallback, ClearableCallback, com.lordero.taskease.locationaware.listeners.LocationCallback,
        LocationCallback2, ImageSaveCallback {
    String mode;
    EditText latitudeField;
    EditText longitudeField;
    EditText dateText;
    EditText titleField;
    EditText addressField;
    EditText choiceOneText;
    EditText reminderDateField;
    EditText dueTimeField;
    EditText reminderTimeField;
    EditText dateField;
    RelativeLayout locationLayout;
    boolean dateChanged = false;
    boolean groupVisible = false;
    private Button clearDateButton;
    Button addressClearButton;

    private CustomFieldDao fieldLoader;
    private int entryId;

    /**
     * Raw list; every element is cast to FormItem, so any other element type throws
     * ClassCastException and the outer catch ends the reset.
     */
    private ArrayList formFields;
    Notification notification;

    RadioButton[] radioButtons;

    /**
     * Top-level custom fields use baseViewId + index in formFields. Fields inside a group use
     * baseViewId2 + index within that group.
     */
    private int baseViewId, baseViewId2;

    @Override
    public final void onPanelOpened() {
        // mode must be non-null. It is read before anything is cleared, so a null mode throws
        // before any field changes. dateChanged ends up true only for Edit and Clone.
        if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone"))
            dateChanged = true;
        else
            dateChanged = false;

        dateText.setText("");
        // The choice, reminder date and time fields show "None" as their cleared value, while the
        // date text is emptied.
        choiceOneText.setText("None");
        reminderDateField.setText("None");
        dueTimeField.setText("None");
        reminderTimeField.setText("None");
        clearDateButton.setVisibility(View.GONE);
        addressClearButton.setVisibility(View.GONE);
        groupVisible = false;
        locationLayout.setVisibility(View.GONE);
        titleField.setVisibility(View.GONE);
        titleField.setText("");
        addressField.setText("");
        latitudeField.setText("");
        longitudeField.setText("");
        dateField.setText("");
        // The category spinner is rebuilt before the Label with id -1 is selected, so the
        // selection acts on the fresh list.
        setupCategorySpinner();
        Label category = new Label();
        category.id = -1;
        selectCategory(category);

        try {
            // Choice checkboxes are numbered from 7000, 100 ids per field.
            int a = 7000;
            // Each custom field's view id is baseViewId plus the field's position in formFields,
            // so the list order must match the order the views were created in. A missing view or
            // a view of another type throws here, and the outer catch then stops the reset for
            // this field and every later one.
            for (int i = 0; i < formFields.size(); i++) {
                // String.valueOf turns a null code into the text "null" here, but the branches
                // below call code directly. A null code therefore throws, and the reset stops at
                // that field through the outer catch.
                if (String.valueOf(((FormItem) (formFields.get(i))).code).equalsIgnoreCase("Option")) {
                    String[] choices = ((FormItem) (formFields.get(i))).label.split(",");
                    // String.split drops trailing empty strings, so a label made only of commas
                    // gives zero choices and the field is not touched. An empty label still gives
                    // one choice and takes the radio button branch.
                    if (choices.length != 0) {
                        // With more than two choices the field is a Spinner, reset to its first
                        // entry; with one or two it uses the radio buttons.
                        if (choices.length > 2) {
                            if (!mode.equalsIgnoreCase("Edit")) {
                                ((Spinner) findViewById(baseViewId + i)).setSelection(0);
                            } else {
                                // In Edit mode only fields with a non-zero status are reset;
                                // fields with status 0 keep their loaded values. Option fields
                                // test only "Edit", so in Clone mode they are always reset.
                                if (((FormItem) (formFields.get(i))).status != 0)
                                    ((Spinner) findViewById(baseViewId + i)).setSelection(0);
                            }
                        } else {
                            if (!mode.equalsIgnoreCase("Edit")) {
                                // radioButtons is one shared array, so every Option field with two
                                // or fewer choices checks the same first button. A null array is
                                // skipped.
                                if (radioButtons != null)
                                    radioButtons[0].setChecked(true);
                            } else {
                                if (((FormItem) (formFields.get(i))).status != 0) {
                                    if (radioButtons != null)
                                        radioButtons[0].setChecked(true);
                                }
                            }
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Date")) {
                    // At this level Date, Time, Route Map Text, Auto Text and Custom Option Search
                    // apply the status test in both Edit and Clone modes. Option, Choice, Text and
                    // the image fields test Edit only.
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((Button) findViewById(baseViewId + i)).setText(AppUtils.getCurrentDateStamp());
                    } else {
                        ((Button) findViewById(baseViewId + i)).setText(AppUtils.getCurrentDateStamp());
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Time")) {
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((Button) findViewById(baseViewId + i)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                    } else {
                        ((Button) findViewById(baseViewId + i)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Choice")) {
                    // A failure on one Choice field is caught here, so the fields after it are
                    // still reset. The block counter is not advanced for the failing field.
                    try {
                        if (!mode.equalsIgnoreCase("Edit")) {
                            String[] choices = ((FormItem) (formFields.get(i))).label.split(",");
                            for (int p = 0; p < choices.length; p++) {
                                if (((CheckBox) findViewById(a + p)).isChecked())
                                    ((CheckBox) findViewById(a + p)).setChecked(false);
                            }
                            // Each Choice field owns a block of 100 ids, so its checkboxes are a+0
                            // up to a+(choices-1). With three Choice fields all reset, the third
                            // uses ids from 7200. A field with more than 100 choices would reach
                            // into the next field's block.
                            a = a + 100;
                        } else {
                            if (((FormItem) (formFields.get(i))).status != 0) {
                                String[] choices = ((FormItem) (formFields.get(i))).label.split(",");
                                for (int p = 0; p < choices.length; p++) {
                                    if (((CheckBox) findViewById(a + p)).isChecked())
                                        ((CheckBox) findViewById(a + p)).setChecked(false);
                                }
                                // In Edit mode the block counter moves only for fields with a
                                // non-zero status, so a Choice field that is left alone does not
                                // use up a block of ids.
                                a = a + 100;
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Route Map Text")) {
                    if (!mode.equalsIgnoreCase("Edit") && !mode.equalsIgnoreCase("Clone")) {
                        // The route view holds the route text, from and to text, and four lat/lng
                        // labels. All of them are emptied, and the route text tag is cleared too.
                        View view = findViewById(baseViewId + i);
                        ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                        ((EditText) view.findViewById(R.id.showRouteText)).setTag("");
                        ((EditText) view.findViewById(R.id.fromText)).setText("");
                        ((EditText) view.findViewById(R.id.toText)).setText("");
                        ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                        ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                        ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                        ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            View view = findViewById(baseViewId + i);
                            ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                            ((EditText) view.findViewById(R.id.showRouteText)).setTag("");
                            ((EditText) view.findViewById(R.id.fromText)).setText("");
                            ((EditText) view.findViewById(R.id.toText)).setText("");
                            ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                            ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                            ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                            ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                        }

                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Auto Text")) {
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((AutoCompleteTextView) findViewById(baseViewId + i)).setText("");
                    } else {
                        ((AutoCompleteTextView) findViewById(baseViewId + i)).setText("");
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Grouping")) {
                    // The Grouping view is a RelativeLayout whose children are ViewGroups of field
                    // views. The group's fields are loaded for this entry and group id, and their
                    // order must match the order of the views.
                    RelativeLayout cField_RLayout = (RelativeLayout) findViewById(baseViewId + i);
                    int groupId = ((FormItem) (formFields.get(i))).id;
                    ArrayList tempList_Fields = fieldLoader.getFieldsByGroup(entryId, groupId);
                    // Choice checkboxes inside a group are numbered from 1500, 100 ids per field.
                    int b1 = 1500;
                    // An empty group layout is skipped, so nothing is loaded into b1's range.
                    if (cField_RLayout.getChildCount() != 0) {
                        for (int u = 0; u < cField_RLayout.getChildCount(); u++) {
                            ViewGroup vg = (ViewGroup) cField_RLayout.getChildAt(u);
                            // k starts again at 0 for every child u. The k-th view of each child
                            // is matched to the k-th field in tempList_Fields, so a child holding
                            // more views than the group has fields throws
                            // IndexOutOfBoundsException, and the outer catch ends the whole reset.
                            for (int k = 0; k < vg.getChildCount(); k++) {
                                if (String.valueOf(((FormItem) (tempList_Fields.get(k))).code).equalsIgnoreCase("Option")) {
                                    String[] choices = ((FormItem) (tempList_Fields.get(k))).label.split(",");
                                    if (choices.length != 0) {
                                        if (choices.length > 2) {
                                            if (!mode.equalsIgnoreCase("Edit")) {
                                                ((Spinner) vg.findViewById(baseViewId2 + k)).setSelection(0);
                                            } else {
                                                if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                                    ((Spinner) vg.findViewById(baseViewId2 + k)).setSelection(0);
                                            }
                                        } else {
                                            if (!mode.equalsIgnoreCase("Edit")) {
                                                if (radioButtons != null) {
                                                    radioButtons[0].setChecked(true);
                                                }
                                            } else {
                                                if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                                    if (radioButtons != null) {
                                                        radioButtons[0].setChecked(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Date")) {
                                    // Inside a group, Date, Time, Route Map Text and Auto Text
                                    // test Edit only, so in Clone mode they are always reset.
                                    if (mode.equalsIgnoreCase("Edit")) {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.getCurrentDateStamp());
                                    } else {
                                        ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.getCurrentDateStamp());
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Time")) {
                                    if (mode.equalsIgnoreCase("Edit")) {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                                    } else {
                                        ((Button) vg.findViewById(baseViewId2 + k)).setText(AppUtils.formatTime12Hour(AppUtils.getCurrentTime()));
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Choice")) {
                                    try {
                                        if (!mode.equalsIgnoreCase("Edit")) {
                                            String[] choices = ((FormItem) (tempList_Fields.get(k))).label.split(",");
                                            for (int p = 0; p < choices.length; p++) {
                                                if (((CheckBox) vg.findViewById(b1 + p)).isChecked())
                                                    ((CheckBox) vg.findViewById(b1 + p)).setChecked(false);
                                            }
                                            // b1 starts again at 1500 for each Grouping field but
                                            // carries on across all children of the same group,
                                            // 100 ids per Choice field.
                                            b1 = b1 + 100;
                                        } else {
                                            if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                                String[] choices = ((FormItem) (tempList_Fields.get(k))).label.split(",");
                                                for (int p = 0; p < choices.length; p++) {
                                                    if (((CheckBox) vg.findViewById(b1 + p)).isChecked())
                                                        ((CheckBox) vg.findViewById(b1 + p)).setChecked(false);
                                                }
                                                b1 = b1 + 100;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }

                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Route Map Text")) {
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        View view = vg.findViewById(baseViewId2 + k);
                                        ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                                        ((EditText) view.findViewById(R.id.fromText)).setText("");
                                        ((EditText) view.findViewById(R.id.toText)).setText("");
                                        ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                                        ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                                        ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                                        ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            View view = vg.findViewById(baseViewId2 + k);
                                            ((EditText) view.findViewById(R.id.showRouteText)).setText("");
                                            ((EditText) view.findViewById(R.id.showRouteText)).setTag("");
                                            ((EditText) view.findViewById(R.id.fromText)).setText("");
                                            ((EditText) view.findViewById(R.id.toText)).setText("");
                                            ((TextView) view.findViewById(R.id.f_Lat)).setText("");
                                            ((TextView) view.findViewById(R.id.f_Lng)).setText("");
                                            ((TextView) view.findViewById(R.id.t_Lat)).setText("");
                                            ((TextView) view.findViewById(R.id.t_Lng)).setText("");
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Auto Text")) {
                                    if (mode.equalsIgnoreCase("Edit")) {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((AutoCompleteTextView) vg.findViewById(baseViewId2 + k)).setText("");
                                    } else {
                                        ((AutoCompleteTextView) vg.findViewById(baseViewId2 + k)).setText("");
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Signature")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    // The add button is taken as the parent's child at index 1,
                                    // the same layout rule as for top-level image fields.
                                    Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.signature_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.signature_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Image Upload")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    final Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Camera")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    final Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Dual Camera")) {
                                    ImageView view_Images = (ImageView) findViewById(baseViewId2 + k);
                                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                                    final Button add_Images = (Button) parent.getChildAt(1);
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        view_Images.setTag("");
                                        view_Images.setVisibility(View.GONE);
                                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0) {
                                            view_Images.setTag("");
                                            view_Images.setVisibility(View.GONE);
                                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                                        }
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Custom Option Search")) {
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        ((FilterAutoCompleteView) vg.findViewById(baseViewId2 + k)).setText("");
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((FilterAutoCompleteView) vg.findViewById(baseViewId2 + k)).setText("");
                                    }
                                } else if (((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Text") || ((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("OTP Verification")
                                        || ((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Bar Code Scanner") || ((FormItem) (tempList_Fields.get(k))).code.equalsIgnoreCase("Number")) {
                                    if (!mode.equalsIgnoreCase("Edit")) {
                                        ((EditText) vg.findViewById(baseViewId2 + k)).setText("");
                                    } else {
                                        if (((FormItem) (tempList_Fields.get(k))).status != 0)
                                            ((EditText) vg.findViewById(baseViewId2 + k)).setText("");
                                    }
                                }
                            }

                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Signature")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    // The image and its add button share a parent, and the button must be that
                    // parent's child at index 1. Setting the tag to "" and hiding the image
                    // removes the picture, and the button gets back its signature_new drawable.
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.signature_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.signature_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Image Upload")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    // Same reset as Signature, but the button gets addimage_new. Camera and Dual
                    // Camera below follow the same layout rule and use the same drawable.
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Camera")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Dual Camera")) {
                    ImageView view_Images = (ImageView) findViewById(baseViewId + i);
                    ViewGroup parent = (ViewGroup) view_Images.getParent();
                    Button add_Images = (Button) parent.getChildAt(1);
                    if (!mode.equalsIgnoreCase("Edit")) {
                        view_Images.setTag("");
                        view_Images.setVisibility(View.GONE);
                        add_Images.setBackgroundResource(R.drawable.addimage_new);
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0) {
                            view_Images.setTag("");
                            view_Images.setVisibility(View.GONE);
                            add_Images.setBackgroundResource(R.drawable.addimage_new);
                        }
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Custom Option Search")) {
                    if (mode.equalsIgnoreCase("Edit") || mode.equalsIgnoreCase("Clone")) {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((FilterAutoCompleteView) findViewById(baseViewId + i)).setText("");
                    } else {
                        ((FilterAutoCompleteView) findViewById(baseViewId + i)).setText("");
                    }
                } else if (((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Text") || ((FormItem) (formFields.get(i))).code.equalsIgnoreCase("OTP Verification")
                        || ((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Bar Code Scanner") || ((FormItem) (formFields.get(i))).code.equalsIgnoreCase("Number")) {
                    if (!mode.equalsIgnoreCase("Edit")) {
                        ((EditText) findViewById(baseViewId + i)).setText("");
                    } else {
                        if (((FormItem) (formFields.get(i))).status != 0)
                            ((EditText) findViewById(baseViewId + i)).setText("");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the loop is printed and stops the reset, so fields after the
            // failing one keep their values.
            e.printStackTrace();
        }

    }

}
