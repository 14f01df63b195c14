/*
 * Keeps every link inside the WebView of a DocumentViewer, dismisses the viewer's loading dialog
 * when a page finishes, and reports load errors with a short toast.
 */
package com.lordero.taskease.locationaware.listeners;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public final class DocumentViewerWebViewClient extends WebViewClient
{
    final DocumentViewer activity;

    public DocumentViewerWebViewClient(DocumentViewer documentviewer)
    {
        super();
        activity = documentviewer;
    }

    @Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Loading the URL here and returning true stops the system from handing the link to
        // another app.
        webview.loadUrl(s);
        return true;
    }

    @Override
	public final void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        try
        {
            Log.i("Finished", (new StringBuilder("Finished loading URL: ")).append(s).toString());
            // The dismiss is inside a try block, so a null or already closed dialog only prints a
            // stack trace.
            activity.loadingDialog.dismiss();
            
        }
        catch (Exception exception)
        {
        	exception.printStackTrace();
        }
        
    }

    @Override
	public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        Log.e("Error", (new StringBuilder("Error: ")).append(s).toString());
        Toast.makeText(activity.getApplicationContext(), (new StringBuilder("Oh no! ")).append(s).toString(), Toast.LENGTH_SHORT).show();
    }
}
