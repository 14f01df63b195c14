/*
 * Uploads one file through SignatureUploader on a worker thread, then handles the server's reply
 * on the main thread. upload calls owner.uploadFile with the owner's fileID, filePath and
 * fileType, and keeps the result in the static SignatureUploader.lastResponse. onPostExecute reads
 * the body into owner.writer and parses it as JSON. When "success" is true, it deletes the queued
 * upload whose file name the server returned in "message". After the reply is handled, or one of
 * the caught exceptions is logged, it sets AppState.uploadFinished to true.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.lordero.taskease.data.dao.UploadQueries;
import com.lordero.taskease.locationaware.constants.AppState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadResponseTask extends AsyncTask
{
    final SignatureUploader owner;

    @Override
    protected final Object doInBackground(Object params[])
    {
        return upload();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        HttpResponse httpresponse;
        httpresponse = (HttpResponse)obj;
        try
        {
            SignatureUploader signatureuploader = owner;
            // A null response means uploadFile threw or returned nothing; upload has already
            // logged any exception.
            if (httpresponse == null)
            {
                owner.logger.logMessage((new StringBuilder("UploadDataAsync - ")).append("response null from server ").toString());
            } else
            {
                HttpEntity httpentity = httpresponse.getEntity();
                if (httpentity == null)
                {
                    owner.logger.logMessage((new StringBuilder("UploadDataAsync - ")).append("response null from server ").toString());
                } else
                {
                    Log.d("Response content length: ", String.valueOf(httpentity.getContentLength()));
                    InputStream inputstream = httpentity.getContent();
                    if (inputstream == null)
                    {
                        owner.logger.logMessage((new StringBuilder("UploadDataAsync -")).append(signatureuploader.writer.toString()).toString());
                        Log.e("Response nothing: ", "Nothing");
                    } else
                    {
                        // A new writer is used for each response so earlier bodies do not mix in.
                        // It is kept on the owner so the failure branch can log the same text.
                        signatureuploader.writer = new StringWriter();
                        // Reads 1024 chars at a time. read returns -1 at the end of the stream and
                        // otherwise the number of chars read, so only those i chars of each chunk
                        // are written.
                        char buffer[] = new char[1024];
                        try {
                            Reader reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
                            for (int i = reader.read(buffer); i != -1; i = reader.read(buffer))
                            {
                                signatureuploader.writer.write(buffer, 0, i);
                            }

                        } finally
                        {
                            // The stream is closed even when reading throws; that exception then
                            // reaches the catch blocks below.
                            inputstream.close();
                        }
                        Log.d("Response content:  ", String.valueOf(signatureuploader.writer.toString()));
                        // The body must be a JSON object with a boolean "success". A body that is
                        // not JSON, or lacks that key, throws JSONException, which is logged
                        // below.
                        JSONObject jsonobject = new JSONObject(signatureuploader.writer.toString());
                        if (jsonobject.getBoolean("success"))
                        {
                            // The shared queries object is created once, the first time a
                            // successful reply arrives.
                            if (SignatureUploader.uploadQueries == null)
                                SignatureUploader.uploadQueries = new UploadQueries();

                            UploadQueries uploadqueries = SignatureUploader.uploadQueries;
                            // On success, "message" carries the file name that identifies the
                            // upload row to remove.
                            UploadQueries.deleteUploadByFileName(jsonobject.getString("message"));
                        } else
                        {
                            // owner.writer is the same writer filled above, so this logs the whole
                            // failure body.
                            Log.e("Response Failure: ", owner.writer.toString());
                            owner.logger.logMessage((new StringBuilder("UploadDataAsync -")).append(owner.writer.toString()).toString());
                        }
                    }
                }
            }
        }
        catch (IllegalStateException exception)
        {
            owner.logger.logMessage((new StringBuilder("UploadDataAsync - ")).append("Exception is ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        catch (IOException exception)
        {
            owner.logger.logMessage((new StringBuilder("UploadDataAsync - ")).append("Exception is ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        catch (JSONException exception)
        {
            owner.logger.logMessage((new StringBuilder("UploadDataAsync - ")).append("Exception is ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        // Set after a handled reply or a caught exception, so code waiting on the flag sees the
        // upload as finished either way.
        AppState.uploadFinished = true;
    }

    private UploadResponseTask(SignatureUploader signatureuploader)
    {
        super();
        owner = signatureuploader;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    UploadResponseTask(SignatureUploader signatureuploader, byte unused)
    {
        this(signatureuploader);
    }

    private HttpResponse upload()
    {
    	try
        {
            // Cleared first so that a throwing uploadFile leaves null instead of the previous
            // upload's response, and onPostExecute then takes the no-response branch.
            SignatureUploader.lastResponse = null;
            SignatureUploader.lastResponse = owner.uploadFile(owner.fileID, owner.filePath, owner.fileType);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            owner.logger.logMessage((new StringBuilder("UploadDataAsync - ")).append("Exception is ").append(exception.getMessage()).toString());
        }
        return SignatureUploader.lastResponse;

    }
}
