/*
 * Shows an untitled dialog that lists the app's main screens and opens the one tapped. The
 * constructor keeps the host context, which must be an Activity that implements
 * QuickActionListener, and a mode number. onCreate inflates the layout, applies one asset font to
 * every label, makes this dialog the click handler of each row and hides the rows that the mode
 * names. onClick dismisses the dialog first. It then either starts the matching activity with a
 * grow/shrink transition or, for add task, calls back into the host.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class QuickActionMenu extends Dialog implements View.OnClickListener {

	private LinearLayout dashboardLayout;
	private LinearLayout addTaskLayout;
	private LinearLayout taskListLayout;
	private LinearLayout formsListLayout;
	private LinearLayout favoriteLayout;
	private LinearLayout helpLayout;
	private LinearLayout settingLayout;
	
	private LinearLayout notificationLayout;
	private LinearLayout routeLayout;

	private TextView dashboardView;
	private TextView addTaskView;
	private TextView taskListView;
	private TextView formsListView;
	private TextView favoriteView;
	private TextView routeTaskView;
	private TextView helpMenuView;
	private TextView settingView;
	private TextView notificationView;

	/**
	 * Intents are created on the first tap and cached for as long as this dialog exists; the
	 * category list intent is the exception and is rebuilt on each tap.
	 */
	private Intent todoListIntent, formListIntent, notifyIntent, favoriteIntent, routeIntent;
	private Intent helpIntent, dashboardIntent, settingIntent;

	private Context context;
	/**
	 * Selects which rows onCreate hides; 0 and any value outside 1 to 14 hide none.
	 */
	private int mode = 0;
	
	public QuickActionMenu(Context context, int mode) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException here if the context does not implement
		// QuickActionListener; onClick also casts the same context to Activity.
		listener = (QuickActionListener) this.context;
		this.mode = mode;
	}

	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		// A transparent window background means only the inflated layout is drawn, without the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.quick_action_menu);

		// The font is loaded from assets on every onCreate; the category list label also gets it
		// but has no field.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaLT.ttf");

		dashboardView = (TextView) findViewById(R.id.dashboard);
		addTaskView = (TextView) findViewById(R.id.addTask);
		taskListView = (TextView) findViewById(R.id.taskList);
		formsListView = (TextView) findViewById(R.id.formsList);
		favoriteView = (TextView) findViewById(R.id.favorite);
		routeTaskView = (TextView) findViewById(R.id.routeTask);
		helpMenuView = (TextView) findViewById(R.id.helpMenu);
		settingView = (TextView) findViewById(R.id.setting);
		notificationView = (TextView) findViewById(R.id.notification);

		dashboardView.setTypeface(font);
		addTaskView.setTypeface(font);
		taskListView.setTypeface(font);
		formsListView.setTypeface(font);
		favoriteView.setTypeface(font);
		routeTaskView.setTypeface(font);
		helpMenuView.setTypeface(font);
		settingView.setTypeface(font);
		notificationView.setTypeface(font);
		((TextView) findViewById(R.id.categoryList)).setTypeface(font);

		// Rows lay1 to lay9 are dashboard, add task, forms, task list, favorites, route,
		// notifications, settings and help; lay10 is the category list. Note that lay3 is forms
		// and lay4 is the task list.
		dashboardLayout = (LinearLayout) findViewById(R.id.lay1);
		addTaskLayout = (LinearLayout) findViewById(R.id.lay2);
		formsListLayout = (LinearLayout) findViewById(R.id.lay3);
		taskListLayout = (LinearLayout) findViewById(R.id.lay4);
		favoriteLayout = (LinearLayout) findViewById(R.id.lay5);
		routeLayout = (LinearLayout) findViewById(R.id.lay6);
		notificationLayout = (LinearLayout) findViewById(R.id.lay7);
		settingLayout = (LinearLayout) findViewById(R.id.lay8);
		helpLayout = (LinearLayout) findViewById(R.id.lay9);

		dashboardLayout.setOnClickListener(this);
		addTaskLayout.setOnClickListener(this);
		formsListLayout.setOnClickListener(this);
		taskListLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		routeLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		findViewById(R.id.lay10).setOnClickListener(this);
		
		// Modes 1 to 9 hide the row with the same lay number, and mode 2 also hides forms (lay3).
		// Modes 10, 13 and 14 act like mode 2, 11 like mode 6, and 12 like mode 4.
		switch (mode) {

		case 1:
			dashboardLayout.setVisibility(View.GONE);
			break;
		case 2:
			addTaskLayout.setVisibility(View.GONE);
			formsListLayout.setVisibility(View.GONE);
			break;
		case 3:
			formsListLayout.setVisibility(View.GONE);
			break;
		case 4:
			taskListLayout.setVisibility(View.GONE);
			break;
		case 5:
			favoriteLayout.setVisibility(View.GONE);
			break;
		case 6:
			routeLayout.setVisibility(View.GONE);
			break;
		case 7:
			notificationLayout.setVisibility(View.GONE);
			break;
		case 8:
			settingLayout.setVisibility(View.GONE);
			break;
		case 9:
			helpLayout.setVisibility(View.GONE);
			break;
		case 10:
			addTaskLayout.setVisibility(View.GONE);
			formsListLayout.setVisibility(View.GONE);
			break;
		case 11:
			routeLayout.setVisibility(View.GONE);
			break;
		case 12:
			taskListLayout.setVisibility(View.GONE);
			break;
		case 13:
			addTaskLayout.setVisibility(View.GONE);
			formsListLayout.setVisibility(View.GONE);
			break;
		case 14:
			addTaskLayout.setVisibility(View.GONE);
			formsListLayout.setVisibility(View.GONE);
			break;
		}
	}

  /**
   * Back only closes the menu; the host activity stays as it was.
   */
  public final void onBackPressed() {
    this.dismiss();
  }
  
  /**
   * Every branch dismisses the dialog before acting. Failures to start an activity are logged and
   * ignored in every branch except lay10, whose exception leaves onClick.
   */
  public final void onClick(View v) {
    switch (v.getId()) {
    case R.id.lay1:
        if (dashboardIntent == null) {
        	dashboardIntent = new Intent(context, TaskListDashboard.class);
        }
        try {
    		this.dismiss();
        	((Activity) context).startActivity(dashboardIntent);
        	((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        } catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
			e.printStackTrace();
		}
        break;
    case R.id.lay2:
		this.dismiss();
		// Add task opens no activity here; the host handles it through onAddTaskSelected after the
		// dialog closes.
		listener.onAddTaskSelected();
		break;
    case R.id.lay3:
        if (formListIntent == null) {
        	formListIntent = new Intent(context, FormsList.class);
        }
        // Extras are written on each tap, overwriting the values stored on the cached intent by
        // earlier taps.
        formListIntent.putExtra("Action Status", 1);
        formListIntent.putExtra("Filter Type", 6);
        // FLAG_ACTIVITY_NEW_TASK is set for forms, task list, category list, favorites, settings
        // and help, but not for dashboard, route or notifications.
        formListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
			this.dismiss();
			((Activity) context).startActivity(formListIntent);
			((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> formListIntent");
			e.printStackTrace();
		}
            break;
    case R.id.lay4:
        if (todoListIntent == null) {
          todoListIntent = new Intent(context, TestToDoList.class);
        }
        todoListIntent.putExtra("Action Status", 1);
        todoListIntent.putExtra("Filter Type", 6);
        todoListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
			this.dismiss();
			((Activity) context).startActivity(todoListIntent);
			((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            Log.d("startActivity", "TaskListDashboard -> todoListIntent -> calledddddd");	
		} catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> todoListIntent");
			e.printStackTrace();
		}
            break;
    case R.id.lay10:
        // Unlike the other rows, this one builds a new intent on every tap and has no try block,
        // so a failed start propagates out of onClick.
        Intent categoryListIntent = new Intent(context, TestCategoryList.class);
        categoryListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.dismiss();
        ((Activity) context).startActivity(categoryListIntent);
        ((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            break;
    case R.id.lay5:
        if (favoriteIntent == null) {
        	favoriteIntent = new Intent(context, FavoriteList.class);
        }
        favoriteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
			this.dismiss();
			((Activity) context).startActivity(favoriteIntent);
			((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> favoriteIntent");
			e.printStackTrace();
		}
            break;
    case R.id.lay6:
        if (routeIntent == null) {
        	routeIntent = new Intent(context, GetRouteDisplay2.class);
        }
        // Extra keys are matched by exact string, so "RouteDiaplay" has to stay as spelled unless
        // the receiving screen changes as well.
        routeIntent.putExtra("RouteDiaplay", true);
        routeIntent.putExtra("GetAddress", false);
        routeIntent.putExtra("DEFAULT", false);
        routeIntent.putExtra("Address Attached", false);
        // Route and notifications start for a result with request code 1, which arrives in the
        // host activity's onActivityResult.
        try {
			this.dismiss();
			((Activity) context).startActivityForResult(routeIntent, 1);
			((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> routeIntent");
			e.printStackTrace();
		}
            break;
    case R.id.lay7:
        if (notifyIntent == null) {
        	notifyIntent = new Intent(context, NearestList.class);
        }
        try {
			this.dismiss();
			((Activity) context).startActivityForResult(notifyIntent, 1);
			((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> notifyIntent");
			e.printStackTrace();
		}
            break;
    case R.id.lay8:
		if (settingIntent == null) {
			settingIntent = new Intent(context, ToDoSettings.class);
		}
		settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.dismiss();
			((Activity) context).startActivity(settingIntent);
			((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> settingIntent");
			e.printStackTrace();
		}
            break;
    case R.id.lay9:
        if (helpIntent == null) {
        	helpIntent = new Intent(context, Help.class);
        }
        helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
			this.dismiss();
			((Activity) context).startActivity(helpIntent);
			((Activity) context).overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
		} catch (Exception e) {
			Log.d("startActivity", "TaskListDashboard -> GenerateActionItems -> helpIntent");
			e.printStackTrace();
		}
            break;
    }
  }

  /**
   * Host callback for the add-task row, taken from the context in the constructor.
   */
  private QuickActionListener listener;
}
