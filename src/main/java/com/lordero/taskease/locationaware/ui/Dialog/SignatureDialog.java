/*
 * Activity that captures a signature on a SignatureView added inside the signatureView layout and
 * writes it as a PNG, named by a unique id, in Constants.downloadDirectory. onCreate prepares the
 * directory, the file and the pad, and wires the save, clear and close buttons to their listener
 * classes. readSignatureBytes loads that file, clears the pad, finishes the activity and passes
 * the bytes to FileSaver. The back key asks for save confirmation only once the pad reports a
 * signature.
 */
package com.lordero.taskease.locationaware.ui.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileSaver;
import com.lordero.taskease.locationaware.utils.SignatureView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SignatureDialog extends Activity {
	RelativeLayout signatureView;
	/**
	 * Created once in onCreate and null before that, which onKeyDown checks.
	 */
	SignatureView  signaturePad;
	private Button closeButton;
    private Button clearButton;
    private Button saveButton;
    private TextView headerText;
    private TextView signText;
    private Typeface typeface;
    private String fileName;
    public String signatureDir = Constants.downloadDirectory ;
    /**
     * Holds only the file name with .png, not the directory; signatureFile joins it with
     * signatureDir.
     */
    public String signaturePath = null; 
	private File signatureFile;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature_dialog);
		/*				
		 * SET THE TITLE LAYTOUT
		*/
		typeface = Typeface.createFromAsset(getAssets(),"Font/TradeGothicLTStd-Bold.otf");
		headerText  = (TextView)findViewById(R.id.headerText);
		signText    = (TextView)findViewById(R.id.signTxt);
		signatureView  = (RelativeLayout)findViewById(R.id.signatureView);
		closeButton    = (Button)findViewById(R.id.closeBtn);
		clearButton    = (Button)findViewById(R.id.signClrBtn);
		saveButton     = (Button)findViewById(R.id.signSaveBtn);
		
		saveButton.setOnClickListener(new SignatureSaveListener(this));
		clearButton.setOnClickListener(new SignatureClearListener(this));
		closeButton.setOnClickListener(new SignatureSubmitListener(this));
		headerText.setTypeface(typeface);
		signText.setTypeface(typeface);
		saveButton.setTypeface(typeface);
		clearButton.setTypeface(typeface);
		int rotation = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		if (rotation != 0) { 
		    Settings.System.putInt(getApplicationContext().getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, rotation); 
		}
		// The directory must exist before the pad writes signatureFile.
		AppUtils.ensureDirectoryExists(SignatureDialog.this,signatureDir);
		fileName       =  AppUtils.generateUniqueId(this);
		// If generateUniqueId returns abc, signaturePath is abc.png and the file is abc.png inside
		// signatureDir.
		signaturePath = (new StringBuilder(String.valueOf(fileName))).append(".png").toString();
		signatureFile  = new File(signatureDir,signaturePath);
		// The pad fills signatureView and writes its output to signatureFile, which is set just
		// below.
		if(signaturePad == null){
			   signaturePad = new SignatureView(SignatureDialog.this,signatureView);
			   signaturePad.setBackgroundColor(Color.WHITE); 
			   signatureView.addView(signaturePad, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		   }
		signaturePad.setOutputFile(signatureFile);
	}
	
	/**
	 * READS THE SIGNATURE FILE, CLOSES THE DIALOG AND HANDS THE BYTES TO THE FILE SAVER
	 * @param path
	 */
	final byte[] readSignatureBytes(String path)
    {
		/**
		 * FIRST READ THE BYTES
		 */
	byte bytes[] = null;
    /**
     * BUFFERED INPUT STREAM IS THE KEY TO READ THE BYTES
     */
	BufferedInputStream bufferedInputStream = null;
        try
        {
        	bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
			bytes = new byte[bufferedInputStream.available()];
			bufferedInputStream.read(bytes);
			// Only the name part of the path is given to FileSaver.
			File file=new File(path);
			String fileName=file.getName();
			try{
		    final String encodedString0 = new String(bytes);		

			    // Base64 round trip of the raw bytes
			    byte[] data1 = Base64.decode(Base64.encodeToString(bytes, Base64.DEFAULT), Base64.DEFAULT);
	                
			    // The round trip returns the same bytes; both strings serve only the debug log.
			    final String encodedString = new String(data1);
			
	        	Log.d(encodedString0,encodedString);
			// The pad is cleared and the activity finished before FileSaver gets the bytes; any
			// exception in this block is printed and the read bytes are still returned.
			signaturePad.clear();
			finish();
			FileSaver.getInstance().save(bytes, fileName);
			}catch(Exception exception) {
				exception.printStackTrace();	
			}
		}
        
        catch(Exception exception){
			exception.printStackTrace();
		}
        finally {
			// Closed on every path once opened.
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		 // Null if the file could not be opened or sized, otherwise the array, even when saving
		 // failed.
		 return bytes;
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        
	    // Back with a signed pad opens the save prompt, and back with an empty pad goes back;
	    // every key except back with a null pad returns false without calling super.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        if(signaturePad == null)
	            return super.onKeyDown(keyCode, event);
	        else
	        {
	            if(signaturePad.isSigned())
	            	 showSaveConfirmation();
	            else
	            	onBackPressed();
	        }
	    }   
	    return false;
	}
	
	/**
	 * Reuses the auto-update dialog layout: its yes button, relabelled Sure, goes to
	 * SignatureSaveClickListener, and its no button, Not now, goes to
	 * SignatureClearAndExitListener, both holding the prompt.
	 */
	final void showSaveConfirmation() {
		final Dialog savePrompt = AppUtils.createAutoUpdateDialog(this);
		((TextView) savePrompt.findViewById(R.id.infoTxt)).setText("Are you sure,You want to save the signature ?");
		Button btn = (Button) savePrompt.findViewById(R.id.updateYesBtn);
		btn.setText("Sure");
		btn.setOnClickListener(new SignatureSaveClickListener(this,savePrompt));
		btn = (Button) savePrompt.findViewById(R.id.updateNoBtn);
		btn.setText("Not now");
		btn.setOnClickListener(new SignatureClearAndExitListener(this,savePrompt));	
		savePrompt.show();
	}
}
