/*
 * Parses a custom configuration response off the main thread through the owner. Afterwards it
 * tells the owner's short notes listener on the main thread, whether or not the parsing succeeded.
 */
package com.lordero.taskease.locationaware.e.d2s;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

public final class ProcessResponseTask extends AsyncTask {
        final D2SAsyncTasks owner;

@Override
protected final Object doInBackground(Object... params){
        // The arguments must arrive as an HttpResponse array, and only its first element is
        // parsed.
        return processResponses((HttpResponse[]) params);
        }

@Override
protected final void onPostExecute(Object obj) {
        owner.shortNotesListener.onPanelOpened();
        }

public ProcessResponseTask(D2SAsyncTasks owner) {
        this.owner = owner;
        }

private String processResponses(HttpResponse... responses){
        try {
                owner.parseCustomConfigResponse(responses[0]);
                } catch(Exception exp) {
                exp.printStackTrace();
                } 
        return "";
        }
}
