package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.lordero.taskease.data.dao.CatRouteDao;
import com.lordero.taskease.data.dao.CategoryDao;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.dao.TaskDao;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.Label;
import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.data.model.Route;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.Dialog.SearchListDialog;
import com.lordero.taskease.locationaware.callback.ClearableCallback;
import com.lordero.taskease.locationaware.callback.IndexCallback;
import com.lordero.taskease.locationaware.listeners.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.RouteCallback;
import com.lordero.taskease.locationaware.callback.SearchPanelListener;
import com.lordero.taskease.locationaware.constants.AppState;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.listeners.location.LocationHelper;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.FileSaver;
import com.lordero.taskease.locationaware.utils.HelperProvider;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONObject;

/**
 * Entry screen for a single task. The EntryStatus extra selects Add, Edit, Clone or FileShare
 * mode, and AppState.isSaving changes both the task types offered and the save button's label.
 */
public class ToDoEntry extends Activity implements DirectionsListener, LocationCallback,PanelCallback,IndexCallback,SearchPanelListener,
        RouteCallback,ClearableCallback,com.lordero.taskease.locationaware.listeners.LocationCallback,LocationCallback2,
        ImageSaveCallback
{
	Intent intent;
	private int imageWidth;
	private int imageHeight;
	private ScrollView scrollView;
	String mode;
	private Button clearButton;
	EditText latitudeField;
	EditText longitudeField;
	EditText dateText;
	EditText titleField;
	EditText addressField;
	private EditText autoGenField;
	private EditText referenceField;
	private TextView headerText;
	private TextView emailText;
	private TextView splFieldLabel;
	private TextView labelTitle;
	private TextView autoGenLabel;
	private TextView noteLabel;
	EditText choiceOneText;
	EditText reminderDateField;
	EditText dueTimeField;
	EditText reminderTimeField;
	EditText dateField;
	CheckBox locationCheckBox;
	RelativeLayout locationLayout;
	private RelativeLayout imageLayout;
	private RelativeLayout dueLayout;
	private RelativeLayout dateLayout;
	private Spinner categorySpinner;
	private Bundle extras;
	private Button clearDateButton;
	private Button getLocationButton;
	private Button getRouteButton;
	private Button todoListButton;
	Button cancelButton;
	private Button dateButton;
	private Button reminderDateButton;
	Button addressClearButton;
	private Button popupOptionsButton;
	private Button addNotesButton;
	Typeface regularFont;
	private Typeface boldFont;
	TaskDao taskDao;
	TaskRecord taskRecord;
	CategoryDao categoryDao;
	private Label entryHelper;
	private LinearLayout customParentLayout;
	private LinearLayout locationSection;
	private LinearLayout locationLayout2;
	private LinearLayout bottomLayout;
	private RelativeLayout customLayout;
	private RelativeLayout dateTimeLayout;
	private Route locationRecord;
	private CatRouteDao locationDao;
	ProgressDialog progressDialog;
	private JSONObject entryJson;
	private CategoryNameDialog addCategoryDialog;
	private ImageView docDownloadIcon;
	private TextView dateHeader;
	private TextView routeHelpOverlay;
	private TextView dueHeader;
	private TextView formHelpOverlay;
	private SwipeGestureDetector gestureHandler;
	private int entryId;
	private SearchListDialog taskTypeDialog;
	Notification notification;
	private TextView placeholderText;
	TextView cancelText;
	TextView reminderLabel;
	TextView categoryLabel;
	TextView remindText;
	RelativeLayout advancedLayout;
	LocationHelper locationHelper;
	FileLogger logger;
	Spinner statusSpinner;
	boolean isLoaded=false;
	boolean dateChanged=false;
	ActivityManager activityManager=null;
	private JSONObject entrySnapshot;
	private JSONObject entryJsonData;
	private ArrayList viewIds;
	private AdapterView.OnItemSelectedListener statusSelectedListener;
	private AdapterView.OnItemSelectedListener categorySelectedListener;
	private View.OnClickListener dateClickListener2;
	private View.OnClickListener reminderDateClickListener;
	private View.OnClickListener dateTextClickListener;
	private View.OnClickListener clearDateClickListener;
	private View.OnClickListener reminderDateTextClickListener;
	private View.OnClickListener dueTimeClickListener;
	private View.OnClickListener reminderTimeClickListener;
	private CompoundButton.OnCheckedChangeListener reminderCheckListener;
	private View.OnClickListener popupOptionsClickListener;
	private View.OnClickListener addNotesClickListener;
	private View.OnClickListener addressClickListener;
	private View.OnClickListener addressClearClickListener;
	private View.OnClickListener getRouteClickListener;
	private View.OnClickListener saveClickListener;
	private View.OnClickListener todoClearClickListener;
	private View.OnClickListener docDownloadClickListener;
	private BroadcastReceiver taskUpdateReceiver;
	private View.OnTouchListener editTouchListener;
	private TextWatcher fieldTextWatcher;

	private void chooseItemType() {

		ArrayList<Project> projectList = new ArrayList<Project>();
		TaskCountQueries query = new TaskCountQueries();
		projectList = query.getTaskCounts();
		// While saving, the list is narrowed to the types of the current form and replaces the
		// unfiltered list fetched just above.
		if (AppState.isSaving) {
			projectList = query
					.getTaskCountsByFormType(FormsList.currentForm.type);
		}

		// With no type available the user cannot go on. The dialog cannot be cancelled with Back,
		// and the only button offered is Ok.
		if (projectList.size() == 0) {
			final Dialog filterDialog = new Dialog(this);
			filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			filterDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			filterDialog.setContentView(R.layout.custom_dialog_layout);
			filterDialog.setCancelable(false);

			TextView infoTxt = (TextView) filterDialog
					.findViewById(R.id.infoTxt);
			infoTxt.setText("There is no item type for you to create new item. Pls contact your admin for further details.");
			TextView headerText1 = (TextView) filterDialog
					.findViewById(R.id.headerText1);
			headerText1.setText("Entry Item Alert");

			final ImageView icon = (ImageView) filterDialog
					.findViewById(R.id.title_icon);
			icon.setBackgroundResource(R.drawable.infoicon_option);

			final Button updateYesBtn = (Button) filterDialog
					.findViewById(R.id.updateYesBtn1);
			updateYesBtn.setText("Ok");
			updateYesBtn.setOnClickListener(new DismissAndFinishClickListener(
					this, filterDialog));

			final Button updateNoBtn = (Button) filterDialog
					.findViewById(R.id.updateNoBtn1);
			updateNoBtn.setVisibility(View.GONE);

			filterDialog.show();

		} else if (projectList.size() != 0) {

			// A single type needs no choice, so the panel is set up for it directly.
			if (projectList.size() == 1) {
				final Project selectedProject = projectList.get(0);
				setPanelState(selectedProject.id);
			} else {
				taskTypeDialog = new SearchListDialog(this, this,
						projectList);
				taskTypeDialog.setTitleText("Select Task type to add task");
				taskTypeDialog.show();
			}
		}
	}

	/** Called when the activity is first created. */
	// The to-do entry content page
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entryscreen);
		gestureHandler = new SwipeGestureDetector(this);
		Display display = getWindowManager().getDefaultDisplay();
		// The image size is half the display width by a quarter of its height. For example,
		// 1080x1920 gives 540x480.
		imageWidth=display.getWidth()/2;
		imageHeight=display.getHeight()/4;
		// Both flags start false every time the activity is created.
		isLoaded = false;
		dateChanged=false;
		Context context = getApplicationContext();
		logger = FileLogger.getInstance();
		intent = new Intent(
				"com.lordero.taskease.locationaware.e.ACTION_TASK_UPDATE");
		this.registerReceiver(taskUpdateReceiver, new IntentFilter(
				"com.TodoDetails.jsonObject"));
		FileSaver.getInstance().setListener(this);
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		// The ScrollView takes focus before its children, so the first text field does not get
		// focus when the screen opens.
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new FocusTouchListener(this));
		regularFont = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");
		boldFont = Typeface.createFromAsset(getAssets(), "Font/overlay.TTF");
		locationHelper = HelperProvider.getOrCreateHelper(
				getApplicationContext(), this);
		entryJson = new JSONObject();
		this.setTitle("TooDoo LocationAware");
		categoryDao = new CategoryDao();
		entryHelper = new Label();
		taskDao = new TaskDao(this.getApplicationContext());
		taskRecord = new TaskRecord();
		locationDao = new CatRouteDao();
		locationRecord= new Route();
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Loading. Please wait...");
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		autoGenField = (EditText) findViewById(R.id.auto_genField);
		referenceField = (EditText) findViewById(R.id.reference_field);
		autoGenLabel = (TextView) findViewById(R.id.autogen_label);
		noteLabel = (TextView) findViewById(R.id.reference_fieldLbl);
		headerText=(TextView)findViewById(R.id.headerText);
		imageLayout = (RelativeLayout) findViewById(R.id.splColumnLayout);
		splFieldLabel=(TextView)findViewById(R.id.splFieldLbl);
		labelTitle = (TextView) findViewById(R.id.statusLbl);
		dateHeader=(TextView)findViewById(R.id.doc_help_overlay);
	    routeHelpOverlay=(TextView)findViewById(R.id.route_help_overlay);
		dueHeader=(TextView)findViewById(R.id.notes_help_overlay);
		formHelpOverlay = (TextView) findViewById(R.id.form_help_overlay);
		dateField = (EditText) findViewById(R.id.splFieldVal);
		emailText = (TextView) findViewById(R.id.userText);
		getLocationButton = (Button) findViewById(R.id.getLocation);
		addressClearButton = (Button) findViewById(R.id.addrClearBtn);
		cancelButton = (Button) findViewById(R.id.ok_button);
        dateButton=(Button) findViewById(R.id.date_Btn);
        reminderDateButton=(Button) findViewById(R.id.rdate_Btn);
        getRouteButton=(Button) findViewById(R.id.getRouteBtn);
        todoListButton=(Button) findViewById(R.id.todolistBtn);
		statusSpinner = (Spinner) findViewById(R.id.statusVal);
        placeholderText = new TextView(this);
		categorySpinner = (Spinner) findViewById(R.id.choosecategory);
		addNotesButton=(Button)findViewById(R.id.addNotes);
		categorySpinner.setEnabled(true);
        popupOptionsButton=(Button) findViewById(R.id.popupOptionsBtn);
		advancedLayout = (RelativeLayout) findViewById(R.id.advtLayout);
		latitudeField = (EditText) findViewById(R.id.Latitudetext);
		longitudeField = (EditText) findViewById(R.id.Longitudetext);
		dateText = (EditText) findViewById(R.id.Descriptiontext);
		cancelText = (TextView) findViewById(R.id.dateLbl);
		reminderLabel = (TextView) findViewById(R.id.remindText1);
		categoryLabel = (TextView) findViewById(R.id.catText);
		remindText = (TextView) findViewById(R.id.remCheckText);
		titleField = (EditText) findViewById(R.id.AddressNametext);
		addressField = (EditText) findViewById(R.id.Addresstext);
		choiceOneText = (EditText) findViewById(R.id.datetext);
		choiceOneText.setHintTextColor(Color.parseColor("#B0B0B0"));
		clearButton = (Button) findViewById(R.id.todoClear);
		clearDateButton = (Button) findViewById(R.id.clearDate);
		reminderDateField=  (EditText) findViewById(R.id.rdatetext);
		reminderDateField.setHintTextColor(Color.parseColor("#B0B0B0"));
		dueTimeField = (EditText) findViewById(R.id.dtimetext);
		dueTimeField.setHintTextColor(Color.parseColor("#B0B0B0"));
		reminderTimeField = (EditText) findViewById(R.id.rtimetext);
		reminderTimeField.setHintTextColor(Color.parseColor("#B0B0B0"));
		locationCheckBox = (CheckBox) findViewById(R.id.rCheckBox);
		locationCheckBox.setBackgroundResource(R.drawable.checkboxblue_new);
		locationLayout=(RelativeLayout)findViewById(R.id.remindLay);
		customParentLayout=(LinearLayout)findViewById(R.id.customParentLayout);

		customLayout=(RelativeLayout)findViewById(R.id.customLayout);
		dateTimeLayout=(RelativeLayout)findViewById(R.id.dateTimeLayout);
		locationSection=(LinearLayout)findViewById(R.id.manidatoryLayout);
		locationLayout2=(LinearLayout)findViewById(R.id.locationLayout);
		dueLayout=(RelativeLayout)findViewById(R.id.dueLayout);
		dateLayout=(RelativeLayout)findViewById(R.id.remindLayout);
		bottomLayout=(LinearLayout)findViewById(R.id.mainParentLayout);

		docDownloadIcon=(ImageView)findViewById(R.id.docuDownload);
		dueTimeField.setOnClickListener(dueTimeClickListener);
		reminderTimeField.setOnClickListener(reminderTimeClickListener);
		locationCheckBox.setOnCheckedChangeListener(reminderCheckListener);
		// Checked after its listener is attached, so the listener sees this initial change.
		locationCheckBox.setChecked(true);
		clearDateButton.setOnClickListener(clearDateClickListener);
		reminderDateField.setOnClickListener(reminderDateTextClickListener);
		choiceOneText.setOnClickListener(dateTextClickListener);
		getRouteButton.setOnClickListener(getRouteClickListener);
		popupOptionsButton.setOnClickListener(popupOptionsClickListener);
		addressField.setOnClickListener(addressClickListener);
		addressClearButton.setOnClickListener(addressClearClickListener);
		getLocationButton.setOnClickListener(addressClickListener);
		cancelButton.setOnClickListener(saveClickListener);
		dateText.addTextChangedListener(fieldTextWatcher); 
		dateText.setOnTouchListener(editTouchListener); 
	    referenceField.addTextChangedListener(fieldTextWatcher);
		referenceField.setOnTouchListener(editTouchListener); 
		// While saving, this one button both saves and assigns, and its label says so.
		if (AppState.isSaving)
			cancelButton.setText("Save&Assign");
		else
			cancelButton.setText("Save");
		clearButton.setOnClickListener(todoClearClickListener);
		addNotesButton.setOnClickListener(addNotesClickListener);
		statusSpinner.setOnItemSelectedListener(statusSelectedListener);
		categorySpinner.setOnItemSelectedListener(categorySelectedListener);
		dateButton.setOnClickListener(dateClickListener2);
		reminderDateButton.setOnClickListener(reminderDateClickListener);
		docDownloadIcon.setOnClickListener(docDownloadClickListener);
		addCategoryDialog = new CategoryNameDialog(this,
				"Add", "", 0, new CategoryNameCallback(this, (byte) 0));

		try {
			extras = getIntent().getExtras();
			if (extras != null) {
				mode = extras.getString("EntryStatus");
				// With AppState.isSaving set, only Edit is handled separately. Every other mode
				// opens the type given by taskTypeIdAltKey, or the type picker when that id is 0.
				if (AppState.isSaving) {
					entryId=extras
							.getInt(Constants.taskTypeIdAltKey);
					if (mode.equalsIgnoreCase("Edit")) {
						docDownloadIcon.setVisibility(View.GONE);
						if (entryJsonData == null)
							entryJsonData = new JSONObject();
						if (taskDao == null)
							taskDao = new TaskDao(this
									.getApplicationContext());
						// In this path the extra columns come from getOtherColumns, not from
						// taskRecord.otherColumns as in the plain Edit and Clone paths.
						entryJsonData = taskDao.getOtherColumns(extras
								.getInt("SelectedLocId"));
						// entrySnapshot refers to the same JSONObject as entryJsonData, not a
						// copy, so a change to one shows in the other.
						entrySnapshot = entryJsonData;
						// SelectedLocId is stored as an int and widened to long for the lookup.
						taskRecord = taskDao.loadLocAware((long) extras
								.getInt("SelectedLocId"));
						setPanelState(entryId);
					}else{
						if(entryId != 0){
							setPanelState(entryId);
						}else {
							chooseItemType();
						}
					}
				}else if (mode.equalsIgnoreCase("Add")) {
					docDownloadIcon.setVisibility(View.GONE);
					// When opened from IncomingCallConfirm, the caller's number fills the
					// description field.
					if(extras.getString("FromClass").equalsIgnoreCase("IncomingCallConfirm")){
						dateText.setText(extras.getString("phoneNumber"));
					}
					chooseItemType();
				}else if (mode.equalsIgnoreCase("Edit")) {
					docDownloadIcon.setVisibility(View.GONE);
					entryId=extras.getInt(Constants.taskTypeIdAltKey);
					if (entryJsonData == null)
						entryJsonData = new JSONObject();
					if (taskDao == null)
						taskDao = new TaskDao(this.getApplicationContext());
					taskRecord = taskDao.loadLocAware((long) extras
							.getInt("SelectedLocId"));
					entryJsonData = new JSONObject(taskRecord.otherColumns);
					entrySnapshot = entryJsonData;
					setPanelState(entryId);
				}else if(mode.equalsIgnoreCase("Clone")){
					docDownloadIcon.setVisibility(View.GONE);
					entryId=extras.getInt(Constants.taskTypeIdAltKey);
					if (entryJsonData == null)
					entryJsonData = new JSONObject();
					if (taskDao == null)
						taskDao = new TaskDao(this.getApplicationContext());
					// Unlike Edit, the loaded record is passed through copy() before use.
					taskRecord = taskDao.loadLocAware((long) extras
							.getInt("SelectedLocId")).copy();
					entryJsonData = new JSONObject(taskRecord.otherColumns);
					entrySnapshot= entryJsonData;
					setPanelState(entryId);
				}else if(mode.equalsIgnoreCase("FileShare")){
					// The document download icon is shown only in FileShare mode. Every other mode
					// hides it.
					docDownloadIcon.setVisibility(View.VISIBLE);
					// Shared SMS text is placed in the description field before the type is
					// chosen.
					if(AppState.shareType.equalsIgnoreCase("SMS"))
						dateText.setText(AppState.sharedText);
					chooseItemType();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The swipe detector sees every touch on the activity first. Default handling still runs
		// and decides the return value.
		gestureHandler.dispatchTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Recurses into nested groups and sets every descendant, including the nested groups
	 * themselves. The parent's own state is left as it is.
	 */
	private void setChildrenEnabled(ViewGroup parent, boolean enabled) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup) {
				setChildrenEnabled((ViewGroup) child, enabled);
			}
		}
	}

	/**
	 * For a group, only its descendants change, never the group itself.
	 */
	private void setViewEnabled(View view, boolean enabled) {
		if (view instanceof ViewGroup) {
			setChildrenEnabled((ViewGroup) view, enabled);
		} else {
			view.setEnabled(enabled);
		}
	}

	/**
	 * Returns the first key, in iterator order, whose value equals value ignoring case. If nothing
	 * matches or the text does not parse, value itself comes back. Example:
	 * {"1":"Open","2":"Closed"} with "closed" gives "2", and with "Pending" gives "Pending".
	 */
	private static String findJsonKeyForValue(String jsonString, String value) {
		try {
			// Every backslash is removed, so escaped quotes become plain quotes. Spaces before a
			// quote are then dropped, two and then one, turning {"a": "Open"} into {"a":"Open"}.
			// The same spaces inside values are dropped too.
			String newStr=jsonString.replace("\\", "");
			newStr=newStr.replace("  \"", "\"");
			newStr=newStr.replace(" \"", "\"");
			// Create a JSONObject from the JSON string
			JSONObject jsonObject = new JSONObject(newStr);

			// Iterate over the keys in the JSONObject
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns a number or boolean value into its text form, so those values
				// are compared as text as well.
				String val = jsonObject.getString(key);
				if (val.equalsIgnoreCase(value)) {
					// If the value matches, return the key
					return key;
				}
			}
		} catch (Exception e) {
			// Malformed JSON: fall back to the value itself
		}
		return value; // Key not found for the specified value
	}

	/**
	 * Walks the form items whose value names fi (compared ignoring case) and applies isEnable to
	 * those hinted "Enable/Disable". viewList and viewIds run in parallel: viewIds.get(i) must be
	 * the view id of viewList.get(i), and viewList must hold only FormItem objects or the cast
	 * fails.
	 */
	private void applyDependentEnableState(ArrayList viewList, FormItem fi, View view, boolean isEnable) {
		for (int i = 0; i < viewList.size(); i++) {
			FormItem fi1 = (FormItem) viewList.get(i);
			if (fi.name.equalsIgnoreCase(fi1.value)) {
				View view1 = view.findViewById((Integer) viewIds.get(i));
				if (fi1.hint.equalsIgnoreCase("Enable/Disable")) {
					// Pass the state on to the fields that depend on this one
					if (fi1.taskId == 1) {
						applyDependentEnableState(viewList, fi1, view, isEnable);
					} else {
						setViewEnabled(view1, isEnable);
					}
				}
			}
		}
	}
}
