/*
 * Drives the WebView of a DocumentViewActivity. Links open in place, and the activity's loading
 * dialog is dismissed when a page finishes. A load error raises both a toast and a dialog showing
 * the error text. The dialog reuses a two-button layout, hides the "no" button and wires the other
 * button to ErrorDialogClickListener, which dismisses the dialog.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps navigation inside the WebView and sends activity.params as extra HTTP headers on every
 * load that stays on the current page's host.
 */
public final class DocumentWebViewClient extends WebViewClient
{
    final DocumentViewActivity activity;

    public DocumentWebViewClient(DocumentViewActivity viewActivity)
    {
        super();
        activity = viewActivity;
    }

    @Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        String current = webview.getUrl();
        String host = Uri.parse(s).getHost();
        // Headers are sent only when both hosts are known and match ignoring case. A link to
        // another page on the same host gets activity.params; a link to another host, or a load
        // while no page is current yet, gets none.
        if (current != null && host != null && host.equalsIgnoreCase(Uri.parse(current).getHost()))
        {
            webview.loadUrl(s, activity.params);
        }
        else
        {
            webview.loadUrl(s);
        }
        return true;
    }

    @Override
	public final void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        try
        {
            Log.i("Finished", (new StringBuilder("Finished loading URL: ")).append(s).toString());
            activity.loadingDialog.dismiss();
            
        }
        catch (Exception exception)
        {
        	exception.printStackTrace();
        }
        
    }

    @Override
	public final void onReceivedError(WebView webview, int i, String s, String s1) {
	     // A color value of 0 is fully transparent, so the dialog window shows only its layout.
	     ColorDrawable colordrawable = new ColorDrawable(0);
	     Log.e("Error", (new StringBuilder("Error: ")).append(s).toString());
	     Toast.makeText(activity.getApplicationContext(), (new StringBuilder("Oh no! ")).append(s).toString(), Toast.LENGTH_SHORT).show();
	           
	     final Dialog dialog = new Dialog(activity);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     dialog.getWindow().setBackgroundDrawable(colordrawable);
	     dialog.setContentView(R.layout.autoupdateconfirmation);
	    
	     ((TextView)dialog.findViewById(R.id.infoTxt)).setText((new StringBuilder("Error : ")).append(s).toString());
	     ((Button)dialog.findViewById(R.id.updateYesBtn)).setText((new StringBuilder("Ok, ")).toString());
	     ((Button)dialog.findViewById(R.id.updateYesBtn)).setOnClickListener(new ErrorDialogClickListener(this, dialog));
	     ((Button)dialog.findViewById(R.id.updateNoBtn)).setVisibility(View.GONE);
	     dialog.show();
	   
	 }
}
