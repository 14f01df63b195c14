package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lordero.taskease.R;
import com.lordero.taskease.usersecurity.EncryptDecrypt;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class PasswordSettings extends Activity {

	private Button submitButton;
	private EditText newPasswordField;
	private EditText confirmPasswordField;
	private String userEmail;
	HttpParams httpParams;
	HttpPost httpPost;
	HttpResponse httpResponse;
	HttpClient httpClient;
	private JSONObject jsonBody;
	ProgressDialog progressDialog;
	/**
	 * Set by submitPasswordChange and stored by savePassword; null until a submission has been
	 * built.
	 */
	String hashedPassword;
	
	private View.OnClickListener submitClickListener = new PasswordSettingsClickListener(
			this);

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.passwordsettings);
		final Typeface fontChoice = Typeface.createFromAsset(getAssets(),
				"Font/HelveticaLT.ttf");

		httpParams = new BasicHttpParams();
		jsonBody = new JSONObject();
		httpClient = HttpClientHolder.createHttpClient();

		progressDialog = new ProgressDialog(this);

		// An empty string is sent as eMail when no email was ever saved.
		userEmail = this.getSharedPreferences("TODOLAPreferenceFile",
				MODE_PRIVATE).getString("User EmailId", "");

		newPasswordField = (EditText) findViewById(R.id.newpaswdText1);
		confirmPasswordField = (EditText) findViewById(R.id.newpaswdText2);

		submitButton = (Button) findViewById(R.id.pwdSubmitBtn);

		submitButton.setOnClickListener(submitClickListener);

		newPasswordField.setTypeface(fontChoice);
		confirmPasswordField.setTypeface(fontChoice);
		submitButton.setTypeface(fontChoice);
	}

	/**
	 * Returns true only when both fields are non-empty and equal. The comparison is
	 * case-sensitive, so "Abc" against "abc" fails with a toast. An empty field is reported ahead
	 * of a mismatch, with its own message.
	 */
	protected final boolean passwordsMatch() {
		boolean matches = false;
		if (newPasswordField.getText().toString().equalsIgnoreCase("")
				|| confirmPasswordField.getText().toString()
						.equalsIgnoreCase("")) {
			Toast.makeText(PasswordSettings.this.getApplicationContext(),
					"Fields cannot be Empty", Toast.LENGTH_SHORT).show();
		} else if (!newPasswordField
				.getText()
				.toString()
				.equals(confirmPasswordField.getText().toString())) {
			Toast.makeText(PasswordSettings.this.getApplicationContext(),
					"New Passwords Dont Match", Toast.LENGTH_SHORT).show();
		} else {
			matches = true;
		}
		return matches;
	}

	protected final void submitPasswordChange() {
		try {
			String oldPassword = this.getSharedPreferences(
					"TODOLAPreferenceFile", MODE_PRIVATE).getString(
					"User Password", "");
			
			// jsonBody is reused across submissions; each put replaces the same four keys rather
			// than adding new ones.
			jsonBody.put("eMail", userEmail);
			jsonBody.put("oldPassword", oldPassword);
			// The new password goes out twice: as the HashingMD5 result under newPassword, and
			// through EncryptDecrypt.encrypt under newUserPassword.
			hashedPassword = EncryptDecrypt.HashingMD5(newPasswordField.getText().toString());
			jsonBody.put("newPassword", hashedPassword);
			jsonBody.put("newUserPassword", EncryptDecrypt.encrypt(newPasswordField
					.getText().toString()));
			
			progressDialog.setMessage("Requesting. Please wait...");
			progressDialog.show();

			// Any exception thrown in this block is reported only by the toast below.
			new PasswordChangeTask(this, (byte)0).execute(jsonBody);

		} catch (Exception exception) {
			Toast.makeText(this.getApplicationContext(),
					"Submission Error. Please try again", Toast.LENGTH_LONG)
					.show();

		}

	}
	
	public final void clearPasswordChangedFlag() {
		SharedPreferences passwordStore = this.getSharedPreferences(
				"TODOLAPreferenceFile", MODE_PRIVATE);
		SharedPreferences.Editor passwordStoreEditor = passwordStore.edit();
		passwordStoreEditor.putBoolean("Password Changed",
				false);
		// commit writes synchronously, so the flag is stored before this method returns.
		passwordStoreEditor.commit();
	}
	
	public final void savePassword() {
		SharedPreferences.Editor passwordStoreEditor;
		SharedPreferences passwordStore = this.getSharedPreferences(
				"TODOLAPreferenceFile", MODE_PRIVATE);

		passwordStoreEditor = passwordStore.edit();
		// Storing the hash means the next password change sends this hashed value as oldPassword.
		passwordStoreEditor.putString("User Password",
				hashedPassword);

		passwordStoreEditor.commit();
		// Closes the screen once the new password is saved.
		this.finish();
	}
}
