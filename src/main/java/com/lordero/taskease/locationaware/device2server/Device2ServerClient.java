/*
 * Sends the app's HTTP POST requests to the server and returns the raw response, or null when an
 * exception occurs. Each send method reads stored credentials from the private preference file,
 * builds a fresh client with createHttpClient, and puts the credentials into the JSON body,
 * multipart parts or request headers. Failures are caught and logged, and two methods also set
 * Constants.flagU.
 */
package com.lordero.taskease.locationaware.device2server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordero.taskease.data.model.Note;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.utils.AppUtils;
import com.lordero.taskease.locationaware.utils.FileLogger;

import java.io.File;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public final class Device2ServerClient {
	/**
	 * Shared by all methods and reassigned by those that log on entry; the upload method relies on
	 * an earlier call or its own catch block to set it.
	 */
	static FileLogger logger;

	/**
	 * Send the request to the server, adding the stored credentials to the JSON body.
	 * 
	 * @return the response from the server, or null on failure
	 */
	public static HttpResponse sendRequest(Context context, URI uri, JSONObject jsonObject) {

		logger = FileLogger.getInstance();
		// Logged before the credentials are added, so this line carries only the caller's fields.
		logger.logMessage("Device2Server Page ::: SendRequest - Data Connection\n InputData :" + jsonObject.toString());

		HttpResponse httpresponse = null;

		try {
			SharedPreferences sharedpreferences = context.getSharedPreferences("TODOLAPreferenceFile",
					Context.MODE_PRIVATE);
			HttpClient httpclient = createHttpClient();

			// put replaces any same-named keys in the caller's object, which stays modified after
			// the call. Missing preferences become empty strings, and a missing device IMEI
			// becomes "0".
			jsonObject.put("eMail", sharedpreferences.getString("User EmailId", ""));
			jsonObject.put("password", sharedpreferences.getString("User Password", ""));
			jsonObject.put("mobileIMEINumber", sharedpreferences.getString("Device Imei", "0"));

			HttpPost httppost = new HttpPost(uri);
			httppost.setEntity(new StringEntity(jsonObject.toString(), "UTF8"));

			// Any status code, including error statuses, comes back as a response; only exceptions
			// such as timeouts or refused connections lead to null.
			httpresponse = httpclient.execute(httppost);

		} catch (Exception e) {
			if(logger == null) {
				logger = FileLogger.getInstance();
			}

			// The password was added to the caller's object above, so it is removed before the
			// object is written to the log; the object leaves this method without it.
			jsonObject.remove("password");
			logger.logMessage("Device2Server Page - SendRequest - Writing log in case of exception. Exception is "
					+ e.getMessage() + "\n Input Data : " + jsonObject.toString());
			Log.e("Device2Server", "unable to connect: " + e.getMessage());
			// flagU ends false for most failures and true only when the message contains "Time".
			// The check is case sensitive: "Timeout waiting for connection" sets it, "Read timed
			// out" does not.
			Constants.flagU = false;
			if(e.getMessage() != null && e.getMessage().contains("Time")) {
				Constants.flagU = true;
			}

		}
		return httpresponse;
	}

	/**
	 * Upload the file as a multipart request for the given note.
	 * 
	 * @return the response from the server, or null on failure
	 */
	public static HttpResponse sendFileUploadRequest(Context context, File file, Note note) {

		HttpResponse httpresponse = null;
		try {
			SharedPreferences sharedpreferences = context.getSharedPreferences("TODOLAPreferenceFile",
					Context.MODE_PRIVATE);
			DefaultHttpClient httpclient = createHttpClient();
			// The upload always goes to this fixed address, not to a URI from the caller.
			HttpPost httppost = new HttpPost("https://enterprise.example/server/WSMobileClientFileUpload.do");

			FileBody bin = new FileBody(file);

			// Three parts are sent: the file, the note's request id as text and the stored email;
			// the password and device IMEI are not part of this request.
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("file", bin);
			reqEntity.addPart("MCRequestID", new StringBody(String.valueOf(note.reqId)));
			reqEntity.addPart("eMail", new StringBody(sharedpreferences.getString("User EmailId", "")));

			httppost.setEntity(reqEntity);
			httpresponse = httpclient.execute(httppost);
		} catch (Exception e) {
			// logger may still be null here because this method never fetches it on entry.
			if(logger == null) {
				logger = FileLogger.getInstance();
			}

			logger.logMessage("Device2Server Page - SendRequestForMCRequest - Writing log in case of exception. Exception is " + e.getMessage());
		}
		return httpresponse;
	}

	public static HttpResponse sendShortNotesRequest(Context context, URI uri, JSONObject jsonObject) {

		logger = FileLogger.getInstance();
		logger.logMessage("Device2Server Page ::: SendRequestForShortNotes - Data Connection" + AppUtils.getDataActivityDescription(context) + "\n InputData :" + jsonObject.toString());

		HttpResponse httpresponse = null;

		try {
			SharedPreferences sharedpreferences = context.getSharedPreferences("TODOLAPreferenceFile",
					Context.MODE_PRIVATE);
			HttpClient httpclient = createHttpClient();

			jsonObject.put("eMail", sharedpreferences.getString("User EmailId", ""));
			jsonObject.put("password", sharedpreferences.getString("User Password", ""));
			jsonObject.put("mobileIMEINumber", sharedpreferences.getString("Device Imei", "0"));

			HttpPost httppost = new HttpPost(uri);
			httppost.setEntity(new StringEntity(jsonObject.toString(), "UTF8"));

			httpresponse = httpclient.execute(httppost);

		} catch (Exception e) {

			jsonObject.remove("password");

			if(logger == null) {
				logger = FileLogger.getInstance();
			}

			logger.logMessage("Device2Server Page - SendRequestForShortNotes - Writing log in case of exception. Exception is "
					+ e.getMessage() + "\n Input Data : " + jsonObject.toString());
			Log.e("Device2Server", "unable to connect: " + e.getMessage());
			// Unlike sendRequest, every failure here sets flagU to true.
			Constants.flagU = true;

		}
		return httpresponse;
	}

	public static HttpResponse sendDownloadRequest(Context context, URI uri, JSONObject jsonObject, int downloadId) {

		logger = FileLogger.getInstance();
		logger.logMessage("Device2Server Page ::: SendRequest - Data Connection\n InputData :" + jsonObject.toString());

		HttpResponse httpresponse = null;

		try {
			SharedPreferences sharedpreferences = context.getSharedPreferences("TODOLAPreferenceFile",
					Context.MODE_PRIVATE);
			HttpClient httpclient = createHttpClient();

			HttpPost httppost = new HttpPost(uri);
			// Credentials travel as request headers here, while the body is the caller's JSON
			// without them.
			httppost.addHeader("eMail", sharedpreferences.getString("User EmailId", ""));
			httppost.addHeader("password", sharedpreferences.getString("User Password", ""));
			httppost.addHeader("mobileIMEINumber", sharedpreferences.getString("Device Imei", "0"));
			httppost.addHeader("DocumentNameID", String.valueOf(downloadId));
			// getString throws when ReferenceType is absent; that is caught below and the method
			// returns null without sending.
			httppost.addHeader("ReferenceType", String.valueOf(jsonObject.getString("ReferenceType")));

			httppost.setEntity(new StringEntity(jsonObject.toString(), "UTF8"));
			httpresponse = httpclient.execute(httppost);

		} catch (Exception e) {

			jsonObject.remove("password");

			if(logger == null) {
				logger = FileLogger.getInstance();
			}

			logger.logMessage("Device2Server Page - SendRequestForDownlaod - Writing log in case of exception. Exception is "
					+ e.getMessage() + "\n Input Data : " + jsonObject.toString());
			Log.e("Device2Server", "unable to connect: " + e.getMessage());
		}
		return httpresponse;
	}

	public static HttpResponse sendImageDownloadRequest(Context context, URI uri, String fileId) {
		HttpResponse httpresponse = null;
		try {
			SharedPreferences sharedpreferences = context.getSharedPreferences("TODOLAPreferenceFile",
					Context.MODE_PRIVATE);
			HttpClient httpclient = createHttpClient();
			HttpPost httppost = new HttpPost(uri);
			httppost.addHeader("eMail", sharedpreferences.getString("User EmailId", ""));
			httppost.addHeader("password", sharedpreferences.getString("User Password", ""));
			httppost.addHeader("mobileIMEINumber", sharedpreferences.getString("Device Imei", "0"));
			// Only headers are sent, with no body, and a failure returns null after a debug log
			// only.
			httppost.addHeader("fileid", fileId);
			httpresponse = httpclient.execute(httppost);

		} catch (Exception e) {

			Log.d("SendRequestForImageDownlaod", String.valueOf(e.getMessage()));
		}
		return httpresponse;
	}

	/**
	 * Create the Http client used for all server requests.
	 */

	public static DefaultHttpClient createHttpClient() {
		DefaultHttpClient httpClient;

		try {
			// An empty key store of the default type; load(null, null) initialises it so
			// CustomSslSocketFactory can be built with it.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			SSLSocketFactory sf = new CustomSslSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sf, 80));
			schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));
			final HttpParams params = new BasicHttpParams();

			// Connection attempts give up after 15000 ms and a blocked read after 7000 ms; the
			// resulting exceptions are what the send methods catch.
			HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
			HttpConnectionParams.setSoTimeout(params, 7 * 1000);
			// At most 15 pooled connections in total and 10 per route.
			params.setParameter("http.conn-manager.max-total", 15);
			params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(10));
			// Request bodies go out at once instead of waiting for a 100-continue reply.
			params.setParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "utf8");

			ClientConnectionManager conman = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(conman, params);

		} catch (Exception e) {

			e.printStackTrace();
			// On any setup failure a default client is returned, so it has neither the timeouts
			// above nor the custom socket factories.
			httpClient = new DefaultHttpClient();
		}

		return httpClient;
	}
}
