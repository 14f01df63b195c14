/*
 * Posts a JSON crash payload to a given URI off the main thread and logs the outcome.
 * doInBackground runs sendReport on a worker thread, which returns the buffered HttpResponse, or
 * null after any exception. AsyncTask then passes that value to onPostExecute on the main thread.
 * Both sendReport and onPostExecute create the shared static CrashReportSender.logger when it is
 * still null, so either one may be the first to use it.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lordero.taskease.locationaware.listeners.HttpClientHolder;
import com.lordero.taskease.locationaware.utils.FileLogger;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class CrashReportTask  extends AsyncTask
{
private final URI uri;

final CrashReportSender owner;
private final Context context;
private final JSONObject payload;

CrashReportTask(CrashReportSender crashReportSender, URI uri, JSONObject payload, Context context) {
		owner = crashReportSender;
		this.uri=uri;
		this.payload=payload;
		this.context=context;
	}

/**
 * The params array is ignored; the target URI and the payload come from the constructor fields.
 */
@Override
protected final Object doInBackground(Object params[])
{

    return sendReport();
    
}


@Override
protected final void onPostExecute(Object obj)
{
    HttpResponse httpresponse;
    httpresponse = (HttpResponse)obj;
    super.onPostExecute(httpresponse);
    CrashReportSender crashreportsender = owner;
    if(CrashReportSender.logger==null)
        CrashReportSender.logger = FileLogger.getInstance();
    // A null response means sendReport caught an exception and already logged it together with the
    // payload; this branch adds a second line recording the null.
    if (httpresponse != null)
    {
        try
        {
            // Reads the response body as a string; any failure while reading it is caught below
            // and logged as the exception text plus its message.
            EntityUtils.toString(httpresponse.getEntity()).equalsIgnoreCase("success");
        }
        catch (Exception exception)
        {
            StringBuilder stringbuilder = new StringBuilder(String.valueOf(exception.toString()));
            stringbuilder.append(", ").append(exception.getMessage());
            String message = stringbuilder.toString();
            CrashReportSender.logger.logMessage((new StringBuilder("D2SAsyncTasks, CrashReportToServerAsync")).append(", Response from Webservice call for uri: ").toString() + " is " + message);
        }
    } else
    {
        CrashReportSender.logger.logMessage((new StringBuilder("D2SAsyncTasks, CrashReportToServerAsync")).append(", Response from Webservice call for uri: ").toString() + " is response null");
    }
}

private HttpResponse sendReport()
{
	HttpResponse httpresponse1;
    try
    {
        HttpClient httpclient = HttpClientHolder.createHttpClient();
        HttpPost httppost = new HttpPost(uri);
        httppost.setEntity(new StringEntity(payload.toString(), "UTF8"));
        httpresponse1 = httpclient.execute(httppost);
        if (httpresponse1.getEntity() != null)
            httpresponse1.setEntity(new BufferedHttpEntity(httpresponse1.getEntity()));
        return httpresponse1;
    }
    catch(Exception excep)
    {
    	// The logger is created here as well, because this failure path can run before
    	// onPostExecute has created it.
    	if(CrashReportSender.logger==null)
            CrashReportSender.logger = FileLogger.getInstance();
        // The full JSON payload is written to the log, so the report can be inspected even though
        // it was not delivered.
        CrashReportSender.logger.logMessage("Device2Server Page - SendRequestForCrashReport - Writing log in case of exception. Exception is " + excep.getMessage() + "\n Input Data : " + payload.toString());
        Log.e("Exception", (new StringBuilder("unable to connect: ")).append(excep.getMessage()).toString());
    }
	return null;
}

}
