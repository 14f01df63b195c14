package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.lordero.taskease.locationaware.directions.DirectionsListener;
import com.lordero.taskease.locationaware.callback.LocationCallback;
import com.lordero.taskease.locationaware.callback.PanelCallback;
import com.lordero.taskease.locationaware.callback.FlagCallback;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.ImageSaveCallback;
import java.util.ArrayList;

public class FormActivity extends Activity implements DirectionsListener,
		LocationCallback, PanelCallback, FlagCallback, QuickActionListener,
		SwipeListener, ImageSaveCallback {


	boolean dataChanged = false;

	/**
	 * Read only by the back key handler; updateDataChangedFlag is the only shown writer.
	 */
	boolean exitConfirmNeeded = false;

	@Override
	public final void onAddTaskSelected() {
	}

	@Override
	public final void onVisibilityChanged(boolean isVisible) {

	}

	@Override
	public final void onEnabledChanged(boolean isEnabled) {
		if (isEnabled == true) { // Upload succeeded

			Toast.makeText(getApplicationContext(), "Form added to server successfully", Toast.LENGTH_LONG)
					.show();

			// Broadcast only after a successful upload, so listeners refresh just when the server
			// copy changed.
			Intent intent = new Intent("com.lordero.taskease.locationaware.e.ACTION_FORM_UPDATE");
			sendBroadcast(intent);

		} else { // Upload failed

			Toast.makeText(getApplicationContext(), "Form added to server unsuccessfully", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public final void onSwipe(int arg) {
		if (arg == 4) {
			// A null or non-Edit formMode takes the second message.
			if (formMode != null && formMode.equals("Edit")) {
				AppUtils.showMessageDialog(this, 14);
			} else {
				AppUtils.showMessageDialog(this, 13);
			}
		}

	}

	// [[START Key Adapter]]//

	ArrayList fieldList;

	/**
	 * Back closes the page at once unless fields exist and exitConfirmNeeded is set. Every other
	 * key returns false without reaching super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fieldList == null) {
				return super.onKeyDown(keyCode, event);
			} else if (fieldList.size() == 0) {
				return super.onKeyDown(keyCode, event);
			} else {
				// With the dialog shown, super is skipped so back does not close the page; the
				// later return false also leaves it unclosed.
				if (exitConfirmNeeded)
					showExitConfirmation();
				else
					return super.onKeyDown(keyCode, event);
			}
		}

		return false;

	}

	final void showExitConfirmation() {
		Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Color 0 is fully transparent, leaving the layout's own background as the dialog's look.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.setContentView(R.layout.autoupdateconfirmation);

		TextView txt = (TextView) dialog.findViewById(R.id.infoTxt);
		txt.setText("Do you want to Close this page,You may have chance to lose your typed data?");

		Button dialogYesBtn = (Button) dialog.findViewById(R.id.updateYesBtn);
		dialogYesBtn.setText("Sure");
		dialogYesBtn.setOnClickListener(new DialogDismissAndFinishListener(
				this, dialog));

		Button dialogNoBtn = (Button) dialog.findViewById(R.id.updateNoBtn);
		dialogNoBtn.setText("Never mind");
		dialogNoBtn
				.setOnClickListener(new DialogDismissOnlyListener(this, dialog));

		dialog.show();
	}

	/**
	 * Copies dataChanged into exitConfirmNeeded, so it must run after each change to dataChanged
	 * or the back key keeps the old choice.
	 */
	protected final void updateDataChangedFlag() {

		Log.d("SetDataChangedFlag", String.valueOf(dataChanged));
		if (!dataChanged) {
			exitConfirmNeeded = false;
		} else {
			exitConfirmNeeded = true;
		}

	}

	String formMode;

	// [[START ImageHandling]] //

	int code;
	Dialog confirmDialog;
	private Button addButton;
	private Button editButton;
	private ImageView closePicButton;
	Button actionButton;
	EditText inputField;

	public final void showImagePicker() {
		confirmDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		confirmDialog.setContentView(R.layout.pick_image);

		confirmDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		addButton = (Button) confirmDialog.findViewById(R.id.camera);
		editButton = (Button) confirmDialog.findViewById(R.id.gallery);
		closePicButton = (ImageView) confirmDialog.findViewById(R.id.closepicbtn);

		// The listener fields are read now; assigning them after this call does not rebind these
		// buttons.
		addButton.setOnClickListener(cameraListener);
		editButton.setOnClickListener(addressClickListener);
		closePicButton.setOnClickListener(closeListener);
		confirmDialog.show();
	}

	// [[START Listeners Initial]]//

	private View.OnClickListener addressClickListener;

	private View.OnClickListener cameraListener;

	private View.OnClickListener closeListener;
}
