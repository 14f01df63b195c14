/*
 * Submit handler that checks a document has been chosen, then either uploads at once or first
 * shows a slow-network alert. On Wi-Fi it uploads directly. Otherwise it maps the telephony
 * network type to a level, and it warns only when that level is 3 or lower and a network is
 * connected. If no file has been chosen, it shows a short toast. Any exception is printed, and the
 * click then does nothing further.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.AppUtils;

final class UploadDocumentSubmitListener implements View.OnClickListener {

	UploadDocumentSubmitListener(UploadDocumentDialog uploadDocumentDialog) {
		this.dialog = uploadDocumentDialog;
	}

	public final void onClick(View v) {
		try{
			if (!dialog.filePath.equalsIgnoreCase("") && dialog.filePath != null) {
				if (!dialog.isWifiConnected()) {
					TelephonyManager mTM = (TelephonyManager) dialog
							.getSystemService(Context.TELEPHONY_SERVICE);

					int network = UploadDocumentDialog.convertNetworkType(mTM
							.getNetworkType());

					// Slower mobile networks ask for confirmation first
					if (network > 3)
						dialog.startUpload();
					else if (AppUtils.isNetworkConnected(dialog))
						dialog.showSlowNetworkAlert();
					else
						dialog.startUpload();
				} else {
					dialog.startUpload();
				}
			} else {
				Toast.makeText(dialog.getApplicationContext(),
						"Please choose a document", Toast.LENGTH_SHORT).show();
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	final UploadDocumentDialog dialog;
}
