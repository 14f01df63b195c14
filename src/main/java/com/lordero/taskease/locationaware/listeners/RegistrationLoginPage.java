package com.lordero.taskease.locationaware.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.a;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.HttpClientHolder;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.PreferenceStore;
import com.lordero.taskease.usersecurity.EncryptDecrypt;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class RegistrationLoginPage extends Activity {
	ProgressDialog progressDialog;
	Button loginPageButton, alreadyRegButton, backToRegButton;
	EditText emailField;
	private EditText passwordField;
	TextView emailHintView;
	private TextView forgotPwdHintView;
	TextView forgotPasswordView, remPwdTextView;
	RelativeLayout emailLayout, passwordLayout, alreadyRegLayout,
	forgotPasswordLayout, splashLayout;
	CheckBox rememberCheckBox;
	private RelativeLayout checkBoxLayout;
	LinearLayout contentLayout;
	ImageView bannerView;
	HttpClient httpClient;
	HttpPost httpPost;
	HttpParams httpParams;
	HttpResponse httpResponse;
	JSONObject params;
	private JSONObject forgotPasswordParams;
	private Button submitButton;
	Button registerButton, loginButton;
	private Typeface typeface;
	/**
	 * Read by the splash thread from its own thread; while true the thread keeps waiting, and
	 * setting it false ends the wait early.
	 */
	protected boolean splashActive = true;
	/**
	 * Upper bound in milliseconds on the splash thread's active waiting, counted in 100 ms steps.
	 */
	protected int splashDurationMs = 2000;
	SharedPreferences prefs;
	boolean registrationFlag = false, loginStatus = false;
	/**
	 * imei is set in onCreate, passwordHash and email in registerUser or saveCredentials;
	 * saveLoginDetails later writes these fields to preferences, so it sees whatever the last of
	 * those calls left.
	 */
	String imei = "", passwordHash = "", email = "";
	AnimationDrawable splashAnimation;
	FileLogger logger;
	/**
	 * Activity the splash thread opens; if still null when the splash ends the dashboard is used,
	 * and a FileSharing extra replaces it either way.
	 */
	Intent entryIntent;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpage);
        
        // On API 14 and above the thread policy permits everything, so disk or network work done
        // on the main thread is not reported or stopped by StrictMode.
        if (Build.VERSION.SDK_INT >= 14)
		{
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
		}
        
        // GCM registration is tried only with a network and only while no RegisteredDeviceId is
        // stored, so a device with a stored id skips it.
        if(AppUtils.isNetworkConnected(RegistrationLoginPage.this)){
			if (PreferenceStore.getStringWithDefault(getApplicationContext(), "RegisteredDeviceId", "").equalsIgnoreCase("")){
				registerGcmDevice();			
				}
			}
        
        getApplicationContext();
        logger = FileLogger.getInstance();
		imei = AppUtils.getDeviceId(this);
		typeface =Typeface.createFromAsset(getAssets(), "Font/HelveticaLT.ttf");
		
		httpParams = new BasicHttpParams();
		// Both JSON objects are created once and reused, so later requests overwrite the same keys
		// instead of building fresh objects.
		params = new  JSONObject();
		forgotPasswordParams = new JSONObject();
		httpClient = HttpClientHolder.createHttpClient();
		progressDialog = new ProgressDialog(this);
		// The dialog can't be closed by back press or an outside touch, so it stays up until code
		// calls dismiss.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		
		passwordField = (EditText) findViewById(R.id.password);
		emailField  = (EditText) findViewById(R.id.emailId);
		submitButton = (Button) findViewById(R.id.submitBtn);
		registerButton = (Button) findViewById(R.id.registerBtn);
		loginButton = (Button) findViewById(R.id.loginBtn);
		forgotPasswordView= (TextView) findViewById(R.id.forgotPasswordBtn);
		loginPageButton = (Button) findViewById(R.id.loginPageBtn);
		alreadyRegButton = (Button) findViewById(R.id.alreadyRegBtn);
		backToRegButton = (Button) findViewById(R.id.backToRegBtn);
		rememberCheckBox = (CheckBox) findViewById(R.id.paswdcheckBox);
		forgotPwdHintView = (TextView) findViewById(R.id.forgotPwdHint);
		emailHintView = (TextView) findViewById(R.id.emailIdHint);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		splashLayout = (RelativeLayout) findViewById(R.id.splashLayout);
		bannerView = (ImageView) findViewById(R.id.banner);
		alreadyRegLayout = (RelativeLayout) findViewById(R.id.alreadyRegLayout);
		checkBoxLayout = (RelativeLayout) findViewById(R.id.checkBoxLayout);
		passwordLayout = (RelativeLayout) findViewById(R.id.passwordLayout);
		emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
		forgotPasswordLayout = (RelativeLayout) findViewById(R.id.forgotPasswordLayout);
		remPwdTextView = (TextView) findViewById(R.id.remPwdText);
		emailField.setTypeface(typeface);
		passwordField.setTypeface(typeface);
		forgotPwdHintView.setTypeface(typeface);
		submitButton.setTypeface(typeface);
		loginPageButton.setTypeface(typeface);
		emailHintView.setTypeface(typeface);
		remPwdTextView.setTypeface(typeface);
		registerButton.setTypeface(typeface);
		loginButton.setTypeface(typeface);
		alreadyRegButton.setTypeface(typeface);
		forgotPasswordView.setTypeface(typeface);
		backToRegButton.setTypeface(typeface);
		
		// A true "Login Status", written by saveCredentials or by saveLoginDetails when
		// remember-me is checked, skips the form: only the splash layout is shown and
		// openDashboard hands off after the splash delay.
		prefs =getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		loginStatus = prefs.getBoolean("Login Status", false);
		if (loginStatus){
			contentLayout.setVisibility(View.GONE);
			bannerView.setVisibility(View.GONE);
			splashLayout.setVisibility(View.VISIBLE);
			openDashboard();
		}else{
			showLoginView();
		}
    }
	
	/**
	 * registers gcm device through google gcm service
	 * required fields are android API version name, context and google project no
	 */
	final void registerGcmDevice() {
		// Every failure in here, including the two unsupported-device exceptions thrown below,
		// lands in the outer catch and is only printed, so onCreate carries on.
		try{
			if (AppUtils.isNetworkConnected(RegistrationLoginPage.this)) {
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		        // Make sure the device has the proper dependencies.
		        if (currentapiVersion < 8) {
		            throw new UnsupportedOperationException(
		                    "Device must be at least API Level 8 (instead of " + currentapiVersion + ")");
		        }
		        PackageManager manager = getPackageManager();
		        try {
		            // The lookup only checks that the com.google.android.gsf package is installed;
		            // if it is absent, the exception ends registration through the outer catch.
		            manager.getPackageInfo("com.google.android.gsf", 0);
		        } catch (PackageManager.NameNotFoundException e) {
		            throw new UnsupportedOperationException(
		                    "Device does not have package com.google.android.gsf");
		        }
		        a.a(RegistrationLoginPage.this);		        	
				String regId = a.b(RegistrationLoginPage.this);
				// Only an empty regId leads to the second call; any other value is just logged as
				// already registered.
				if (regId.equals("")) {
					a.a(this, "YOUR_GCM_SENDER_ID");
				} else {
					Log.d("LoginPage : GetRegisterId", "Already registered");
				}
			} else {
				Toast.makeText(getApplicationContext(),"No Network Connection", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the service by action, limited to this package, and only when AppUtils reports it is
	 * not running, so repeated calls send no second start.
	 */
	protected final void startLocationService() {
		if (!AppUtils.isServiceRunning(getApplicationContext(),
				Constants.todoServiceClassName)) {
			Intent i = new Intent();
			i.setAction(Constants.todoServiceClassName);
			i.setPackage(getPackageName());
			startService(i);
		}
	}
	
	/**
	 * Stores the typed email and the MD5 hash of the typed password and sets Login Status true,
	 * which makes the next onCreate go straight to the splash. If hashing throws, the previous
	 * passwordHash field value is saved instead; the email also goes to the file log.
	 */
	protected final void saveCredentials() {
		try{
			passwordHash = EncryptDecrypt.HashingMD5(passwordField.getText().toString());//hashing password
		}catch (Exception e){
		Log.d("EncryptPwd in registration page", e.getMessage());
		}
		email = emailField.getText().toString();
		SharedPreferences prefs = getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEdit = prefs.edit();
		prefsEdit.putBoolean("Login Status", true);
		prefsEdit.putString("User EmailId", email);
		prefsEdit.putString("User Password",passwordHash);
		prefsEdit.commit();
		logError("SaveCredentials", email);
	}
	
	/**
	 * Switches the shared layout to the login form by toggling visibilities and binding the
	 * login-mode listeners; remember-me starts checked, so saveLoginDetails keeps Login Status
	 * true unless the user unchecks it.
	 */
	final void showLoginView() {
		final String title = "Login Here";
		setTitle(title);
		passwordLayout.setVisibility(View.VISIBLE);
		emailLayout.setVisibility(View.VISIBLE);
		rememberCheckBox.setVisibility(View.VISIBLE);
		remPwdTextView.setVisibility(View.VISIBLE);
		registerButton.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
		emailHintView.setVisibility(View.GONE);
		loginPageButton.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		forgotPwdHintView.setVisibility(View.GONE);
		forgotPasswordView.setVisibility(View.VISIBLE);
		alreadyRegLayout.setVisibility(View.GONE);
		backToRegButton.setVisibility(View.GONE);
		forgotPasswordLayout.setVisibility(View.VISIBLE);
		
		//set listeners
		passwordField.setOnEditorActionListener(passwordEditorListener);
		loginButton.setOnClickListener(loginListener);
        rememberCheckBox.setOnCheckedChangeListener(rememberListener);
        forgotPasswordView.setOnClickListener(forgotClickListener);
		backToRegButton.setOnClickListener(backToRegListener);
		contentLayout.setVisibility(View.VISIBLE);
		splashLayout.setVisibility(View.GONE);
		bannerView.setVisibility(View.VISIBLE);
		rememberCheckBox.setChecked(true);		
	}
	
	/**
	 * Empties both fields and hides the password row so only an email is entered;
	 * setOnClickListener replaces any earlier binding, so calling this repeatedly leaves one
	 * listener per button.
	 */
	protected final void showForgotPasswordView(){
		//forgot password view
		emailField.setText("");
		passwordField.setText("");				
		passwordLayout.setVisibility(View.GONE);
		emailLayout.setVisibility(View.VISIBLE);
		rememberCheckBox.setVisibility(View.GONE);
		remPwdTextView.setVisibility(View.GONE);
		registerButton.setVisibility(View.GONE);
		loginButton.setVisibility(View.GONE);
		emailHintView.setVisibility(View.GONE);
		loginPageButton.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		forgotPwdHintView.setVisibility(View.VISIBLE);
		forgotPasswordLayout.setVisibility(View.GONE);
		submitButton.setOnClickListener(forgotSubmitListener);
		loginPageButton.setOnClickListener(forgotBackListener);
		
	}
	
	/**
	 * Sends the entered credentials to the server for authentication.
	 */
	protected final void registerUser() {
		try {
			passwordHash = EncryptDecrypt.HashingMD5(passwordField.getText().toString());//hashing password
			email = emailField.getText().toString();			
			// The body carries email, MD5 password hash, IMEI, the stored GCM device id (empty if
			// none) and OS type; the same JSON is saved under Constants.loginCredentialJsonKey
			// before the task starts, and clearLoginDetails empties that entry.
			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				params.put("eMail", email);
				params.put("password",passwordHash);
				params.put("mobileIMEINumber", imei);
				params.put("deviceID",PreferenceStore.getStringWithDefault(getApplicationContext(),"RegisteredDeviceId",""));
				params.put("osType", "ANDROID");
				PreferenceStore.putString(getApplicationContext(),Constants.loginCredentialJsonKey,params.toString() );
				//call authentication task to authenticate the credentials
				AuthenticationTask authenticationTask = new AuthenticationTask(this, (byte) 0);
				authenticationTask.execute(params);
				
			} else {
				Toast.makeText(getApplicationContext(), "Network disconnected. Please try again.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			// Any exception, from hashing, JSON or task start, dismisses the dialog, shows an
			// error toast and writes the exception to the file log.
			progressDialog.dismiss();
			final String message = "Authentication Error. Please try again";
			Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
			final String event = "AuthenticationProcess";
			logError(event, ex.toString());
		}
	}

	/**
	 * Requesting for forget password
	 */
	protected final void requestPasswordReset() {
		try {
			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				// Only the typed email is sent; the dialog is shown before the task starts and is
				// dismissed here if an exception occurs.
				forgotPasswordParams.put("eMail", emailField.getText().toString());
				progressDialog.setMessage("Requesting. Please wait...");
				progressDialog.show();
				ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(this, (byte) 0);
				forgotPasswordTask.execute(forgotPasswordParams);
				
			} else {
				Toast.makeText(getApplicationContext(),"Network disconnected. Please try again.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			progressDialog.dismiss();
			final String message = "Requisition Error. Please try again";
			Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
			final String event = "ForgotPasswordProcess";
			logError(event, ex.toString());
		}
	}
	
	/**
	 * Compares the typed email case-sensitively with the stored one and the MD5 of the typed
	 * password with the stored hash; if hashing throws, typedHash stays empty and can only match a
	 * stored empty password.
	 */
	protected final boolean isSavedCredentialValid(){
		SharedPreferences prefs = getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		String email = prefs.getString("User EmailId", "");
		String password = prefs.getString("User Password", "");
		// The stored password is the MD5 hash that saveCredentials and saveLoginDetails keep.
		String typedHash = "";
		try {
			typedHash = EncryptDecrypt.HashingMD5(passwordField.getText().toString());
		} catch (Exception e) {
			Log.d("EncryptPwd in registration page", e.getMessage());
		}
		
		if (emailField.getText().toString().equals(email)&& typedHash.equals(password))
			return true; 
		else 
			return false;
	}
	
	/**
	 * Starts the splash thread, which waits up to splashDurationMs, then
	 * finishes this activity and opens the entry activity.
	 */
	protected final void openDashboard()	{
		new RegistrationLoginPage$11(this).start();
	}
	
	/**
	 * Checks email before password and toasts only the first failure; unlike
	 * validateRegistrationInput it does not check the email format.
	 */
	protected final boolean validateNonEmptyFields(){
		boolean result = true;
		if(emailField.getText().toString().equalsIgnoreCase("")){
    		final String message = "Email ID Field cannot be Empty"; 
    		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    		result = false;
    		}else if(passwordField.getText().toString().equalsIgnoreCase("")){
    		final String message = "Password Field cannot be Empty"; 
    		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    		result = false;
    		}	
		return result;
	}
	
	protected final boolean validateRegistrationInput(){
		boolean result= true;
		if(emailField.getText().toString().equalsIgnoreCase("")){
    		final String message = "Email ID Field cannot be Empty"; 
    		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    		result = false;
    		}else if(passwordField.getText().toString().equalsIgnoreCase("")){
    		final String message = "Password Field cannot be Empty"; 
    		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    		result = false;
    		}else if(!isValidEmail(emailField.getText().toString())) {
    			final String message = "Invalid Email ID";
    			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    			result = false;
    		}
		return result;
	}
	
	/**
	 * Same checks as validateRegistrationInput but password emptiness is tested first, so with
	 * both fields empty the user sees the password message.
	 */
	protected final boolean validateLoginInput(){
		boolean result= true;
		if (passwordField.getText().toString().equalsIgnoreCase("")) {
			final String message = "Password Field cannot be Empty";
			Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
			result = false;
		} else if (emailField.getText().toString().equalsIgnoreCase("")) {
			final String message = "Email ID Field cannot be Empty";
			Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
			result = false;
		} else if (!isValidEmail(emailField.getText().toString())) {
			final String message = "Invalid Email ID";
			Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	/**
	 * Checks only the email field: non-empty first, then isValidEmail.
	 */
	protected final boolean validateEmailInput(){
		boolean result= true;
    	if(emailField.getText().toString().equalsIgnoreCase("")){
    		final String message = "Email ID Field cannot be Empty"; 
    		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    		result=false;
    		} else if (!isValidEmail(emailField.getText().toString())) {
    			final String message = "Invalid Email ID";
    			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    			result=false;
    			}
		return result;
	}
	
	private static boolean isValidEmail(String email) {
		final String EMAIL_PATTERN =".+@.+\\.[a-z]+";
		final Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		boolean regResult = pattern.matcher(email).matches();
		
		StringTokenizer tokenizer = new StringTokenizer(email, ".");
		String last=null;
		
		while (tokenizer.hasMoreTokens()) {
			last = tokenizer.nextToken();
		}
		// the last part after a dot must have at least two characters
		boolean finalResult =  regResult && last.length() >= 2 && email.length() - 1 != last.length();
		return finalResult;
	}

	/**
	 * Stores the login details after a successful authentication.
	 */
	static void saveLoginDetails(RegistrationLoginPage page) {
		// Registration flags are always set, but Login Status follows the remember-me box, so an
		// unchecked box stores the credentials without auto-login on the next launch. The saved
		// password is the passwordHash field, so it must already be set by registerUser.
		page.email = page.emailField.getText().toString();
		SharedPreferences.Editor prefsEdit = page.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).edit();
		prefsEdit.putBoolean("Registration Status", true);
		prefsEdit.putBoolean("Registered User", true);
		if (page.rememberCheckBox.isChecked())
			prefsEdit.putBoolean("Login Status", true);
		else
			prefsEdit.putBoolean("Login Status", false);
		prefsEdit.putString("User Password", page.passwordHash);
		prefsEdit.putString("User EmailId", page.email);
		prefsEdit.putString("Device Imei", page.imei);
		prefsEdit.commit();
	}

	/**
	 * Clears the stored login details after a failed authentication.
	 */
	static void clearLoginDetails(RegistrationLoginPage page) {
		// Resets all three flags, empties the stored email and password, sets Device Imei to "0"
		// and empties the stored login JSON that registerUser wrote.
		SharedPreferences prefs = page.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEdit = prefs.edit();
		prefsEdit.putBoolean("Registration Status", false);
		prefsEdit.putBoolean("Login Status", false);
		prefsEdit.putBoolean("Registered User", false);
		prefsEdit.putString("User Password", "");
		prefsEdit.putString("User EmailId", "");
		prefsEdit.putString("Device Imei", "0");
		prefsEdit.commit();
		PreferenceStore.putString(page.getApplicationContext(), Constants.loginCredentialJsonKey, "");
		if (prefs.getBoolean("Login Status", false)) {
			SharedPreferences prefs1 = page.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE);
			if (AppUtils.isWithinServiceHours(page.getApplicationContext())
					&& prefs1.getInt("Service_Auto_Enabled", 2) == 1) {
				final String toast = "You are in Service Time. So you can't logout the application";
				Toast.makeText(page.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
			} else {
				if (AppUtils.isServiceRunning(page.getApplicationContext(), Constants.todoServiceClassName)) {
					final Intent intent = new Intent();
					intent.setAction(Constants.todoServiceClassName);
					intent.setPackage(page.getPackageName());
					page.stopService(intent);
				}
				prefsEdit = prefs1.edit();
				prefsEdit.putBoolean("Login Status", false);
				prefsEdit.putString("User EmailId", "");
				prefsEdit.putString("User Password", "");
				prefsEdit.commit();
				final Intent intent = new Intent();
				intent.setAction("com.package.ACTION_LOGOUT");
				page.sendBroadcast(intent);
				PreferenceStore.putString(page.getApplicationContext(), Constants.loginCredentialJsonKey, "");
				page.finish();
			}
		}
	}

	/**
	 * Only toasts when there is no network; it starts no request itself.
	 */
	static void checkNetworkForRegistration(RegistrationLoginPage page) {
		try {
			if (!AppUtils.isNetworkConnected(page.getApplicationContext())) {
				Toast.makeText(page.getApplicationContext(), "Network disconnected. Please try again.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			Toast.makeText(page.getApplicationContext(), "Registration Error. Please try again", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.package.ACTION_LOGOUT");
		// The flag keeps repeated resumes from registering the receiver twice; onPause does not
		// unregister or reset it, so the receiver stays registered until onDestroy.
		if (!logoutReceiverRegistered) {
			registerReceiver(logoutReceiver, intentFilter);
			logoutReceiverRegistered = true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (logoutReceiver != null)
			unregisterReceiver(logoutReceiver);
	}

	/**
	 * Sets the "Password Changed" flag with a synchronous commit, so the value is on disk before
	 * the method returns.
	 */
	public final void markPasswordChanged()
	{
		SharedPreferences prefs=getSharedPreferences("TODOLAPreferenceFile",MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor=prefs.edit();
		prefsEditor.putBoolean("Password Changed", true);
		prefsEditor.commit();	
	}

	/**
	 * Stores the given value unchanged, without hashing; isSavedCredentialValid compares this
	 * entry with the MD5 of the typed password, so only a value in that form will match.
	 */
	public final void savePassword(String encryptedPwd)
	{
		SharedPreferences prefs=getSharedPreferences("TODOLAPreferenceFile",MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor=prefs.edit();
		prefsEditor.putString("User Password",encryptedPwd);
		prefsEditor.commit();	
	}

	/**
	 * Registration counterpart of showLoginView: shows the email hint and the already-registered
	 * row, hides remember-me and login, and binds registerListener and alreadyRegListener; unlike
	 * showLoginView it leaves bannerView and the remember-me state unchanged.
	 */
	static void showRegistrationView(RegistrationLoginPage page) {
		page.setTitle("Register Here");
		page.passwordLayout.setVisibility(View.VISIBLE);
		page.emailLayout.setVisibility(View.VISIBLE);
		page.registerButton.setVisibility(View.VISIBLE);
		page.rememberCheckBox.setVisibility(View.GONE);
		page.remPwdTextView.setVisibility(View.GONE);
		page.loginButton.setVisibility(View.GONE);
		page.emailHintView.setVisibility(View.VISIBLE);
		page.loginPageButton.setVisibility(View.GONE);
		page.forgotPasswordView.setVisibility(View.GONE);
		page.alreadyRegLayout.setVisibility(View.VISIBLE);
		page.backToRegButton.setVisibility(View.GONE);
		page.forgotPasswordLayout.setVisibility(View.VISIBLE);
		page.registerButton.setOnClickListener(page.registerListener);
		page.alreadyRegButton.setOnClickListener(page.alreadyRegListener);
		page.contentLayout.setVisibility(View.VISIBLE);
		page.splashLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Registered for com.package.ACTION_LOGOUT in onResume and unregistered in onDestroy.
	 */
	private BroadcastReceiver logoutReceiver = new FinishReceiver4(this);
	
	private boolean logoutReceiverRegistered = false;
    
	
	/**
	 * Field initializers run before onCreate, so these listener objects, each holding this page,
	 * already exist when showLoginView and the other view switchers bind them.
	 */
	private CompoundButton.OnCheckedChangeListener rememberListener = new RememberMeListener(this);
	
	private View.OnClickListener loginListener = new LoginButtonClickListener(this);
	
	private View.OnClickListener forgotClickListener = new CreateAccountClickListener(this);
	
	private View.OnClickListener backToRegListener = new ShowLoginClickListener(this);
	
	TextView.OnEditorActionListener passwordEditorListener = new DoneActionListener(this);

	private View.OnClickListener forgotSubmitListener = new ForgotSubmitClickListener(
			this);
	
	private View.OnClickListener forgotBackListener = new ClearEmailClickListener(
			this);

	/**
	 * Already registered button listener
	 */
	View.OnClickListener alreadyRegListener = new ShowForgotClickListener(this);
	
	/**
	 * Register button listener
	 */
	View.OnClickListener registerListener = new RegistrationClickListener(this);
	
	/**
	 * Prefixes each entry with the page name and event; logger is assigned in onCreate, so this
	 * needs onCreate to have run first.
	 */
	void logError(final String event, final String exception) {
		logger.logMessage("Login Page - " + event
				+ " - Writing log in case of exception. Exception is "
				+ exception);
	}
}
