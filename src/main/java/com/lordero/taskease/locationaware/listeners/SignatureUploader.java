/*
 * Uploads a signature image from the download directory as a multipart POST. The constructor does
 * all the preparation: it loads the file as a bitmap, re-encodes it at quality 50 according to its
 * extension, and builds a request with fileID, fileType and fileData parts. If any step fails,
 * postRequest is left null. uploadSignatureAsync hands the object to UploadResponseTask, and
 * uploadFile sends the prepared request and keeps the buffered response. Several fields are
 * static, so the newest instance's context, image part and response replace those of earlier
 * instances.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lordero.taskease.data.dao.UploadQueries;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.listeners.HttpClientHolder;
import com.lordero.taskease.locationaware.utils.FileLogger;
import com.lordero.taskease.locationaware.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Writer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public final class SignatureUploader {

	public SignatureUploader(Context context, String fileID, String fileType) {
		super();
		SignatureUploader.context = context;
		this.fileID = fileID;
		this.filePath = Constants.downloadDirectory + fileID;
		this.fileType=fileType;
		if (logger == null) {
			logger = FileLogger.getInstance();
		}
		try {
			postRequest = new HttpPost("https://enterprise.server.example/tasks/WSUploadSignature.do");

			String extension="";
			// Extension example: for "sig/a.b/img.png" the last dot comes after the last slash, so
			// extension is "png". For "sig/a.b/img" the dot comes before the slash, so i > p fails
			// and extension stays empty.
			int i = filePath.lastIndexOf('.');
			int p = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));

			if (i > p) {
				extension = filePath.substring(i+1);
			}

			Bitmap bitMap = null;
			// On failure the same load is tried once more. An exception from the second try goes
			// to the outer catch and leaves postRequest null.
			try {

				bitMap = ImageUtils.loadBitmap(context,Uri.fromFile(new File(filePath)));
			} catch (Exception e1) {
				bitMap = ImageUtils.loadBitmap(context,Uri.fromFile(new File(filePath)));
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// Compress the image at quality 50.
			if (extension.equalsIgnoreCase("jpeg")	|| extension.equalsIgnoreCase("jpg")) {
				bitMap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			}else if(extension.equalsIgnoreCase("png")){
				bitMap.compress(Bitmap.CompressFormat.PNG, 50, bos);
			}

			byte[] data = bos.toByteArray(); // Get the binary byte array
			File file = new File(filePath);
			
			// The part carries the file's base name, taken from filePath.
			imagePart = new ByteArrayBody(data, file.getName());

			StringBody strFileTypePart = new StringBody(fileType);
			StringBody strFileIdPart = new StringBody(fileID);

			MultipartEntity mpEntity = new MultipartEntity();

			mpEntity.addPart("fileID", strFileIdPart);
			mpEntity.addPart("fileType", strFileTypePart);

			mpEntity.addPart("fileData", imagePart);
			postRequest.setEntity(mpEntity);
		} catch (Exception e) {
			postRequest = null;
			e.printStackTrace();
			if (logger != null) {
				logger.logMessage("uploadFileResponse : Exception is "
						+ e.getMessage());
			}
		}
	}

	/**
	 * Static, so each new instance replaces the context seen by all instances.
	 */
	static Context context;
	Writer writer = null;

	String fileID;
	String filePath;
	String fileType;
	FileLogger logger;
	HttpPost postRequest;
	/**
	 * Static and shared: a later constructor replaces this field, but each request already built
	 * keeps the entity it was given.
	 */
	static ByteArrayBody imagePart;
	/**
	 * Holds the latest response, or null after a failed send; shared by every instance.
	 */
	static HttpResponse lastResponse;
	static UploadQueries uploadQueries;

	/**
	 * Hands this instance to UploadResponseTask and executes it with a single empty-string
	 * argument.
	 */
	public final void uploadSignatureAsync() {
		new UploadResponseTask(this, (byte) 0)
				.execute(new String[] { "" });
	}

	
	/**
	 * The parameters only feed the log line and the existence check. The request actually sent is
	 * the postRequest built in the constructor, so its parts come from the constructor's
	 * arguments.
	 */
	public final HttpResponse uploadFile(String fileID, String filePath,
			String fileType) {
		if (logger != null)
			logger.logMessage("uploadFileResponse : " + fileID + " " + filePath
					+ " " + fileType);

		// When the file is gone, the pending upload row matching its base name is deleted and null
		// is returned without any network call.
		if (!(new File(filePath)).exists()) {
			if (uploadQueries == null)
				uploadQueries = new UploadQueries();
			uploadQueries
					.deleteUploadByFileName(String.valueOf(new File(filePath)
							.getName()));
			return null;
		}
		// A fresh client is made for each call, and its connection manager is shut down in finally
		// on success or failure.
		HttpClient httpClient = HttpClientHolder.createHttpClient();
		try {
			lastResponse = (HttpResponse) httpClient
					.execute(postRequest);
			// Read now: the connection is shut down below, before UploadResponseTask reads the answer.
			lastResponse.setEntity(new BufferedHttpEntity(lastResponse.getEntity()));
		} catch (Exception e) {
			// A send error also yields null, the same value returned for a missing file, so the
			// return value alone does not tell the two cases apart.
			lastResponse = null;
			e.printStackTrace();
			if (logger != null)
				logger.logMessage("uploadFileResponse : Exception is "
						+ e.getMessage());
		} finally {
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lastResponse;
	}
}
