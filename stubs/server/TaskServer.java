package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the company's task server and for Google's geocoding and directions services,
 * which can't be had here. It listens on 127.0.0.1, port 80 (http) and 443 (https, with the
 * self-signed certificate in stubs/server/taskserver.p12, which the app trusts only through the
 * JVM's trust store setting), and answers every path the app calls from what its Store holds and
 * what it is sent. stubs/hosts points the app's host names here.
 */
public final class TaskServer {

	static final String KEYSTORE = "stubs/server/taskserver.p12";
	static final char[] KEYSTORE_PASSWORD = "taskserver".toCharArray();
	/** The package of the version that Checkversion.do offers (a plain stand-in, see the file). */
	static final String UPDATE_PACKAGE = "stubs/server/FieldDeskRevamp.apk";
	private static final String FAILURE = "{\"message\":\"Failure\"}";

	private static final int HTTP_PORT = 80;
	private static final int HTTPS_PORT = 443;

	public final Store store = new Store();
	private HttpServer http;
	private HttpsServer https;

	/** Starts the replacement with a demo user (demo@taskease.example, password "demo"). */
	public static void main(String[] args) throws Exception {
		TaskServer server = new TaskServer();
		server.store.addUser("demo@taskease.example", md5("demo"));
		server.start();
		System.out.println("TaskEase replacement server on 127.0.0.1:" + HTTP_PORT + " and :" + HTTPS_PORT);
	}

	/** Binds both ports, waiting up to a minute while another run still holds them. */
	public synchronized TaskServer start() throws IOException {
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
				https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
				break;
			} catch (BindException e) {
				if (http != null) {
					http.stop(0);
				}
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw new IOException(ie);
				}
			}
		}
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		http.createContext("/", this::handle);
		https.createContext("/", this::handle);
		http.start();
		https.start();
		return this;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
		}
	}

	private static SSLContext sslContext() throws IOException {
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, KEYSTORE_PASSWORD);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, KEYSTORE_PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			Object answer;
			if (path.endsWith("/geocode/json")) {
				answer = Places.geocode(query.get("address"), query.get("latlng"));
			} else if (path.endsWith("/directions/json")) {
				answer = Places.directions(query.get("origin"), query.get("destination"), query.get("mode"));
			} else if (path.endsWith("/maps/geo")) {
				answer = Places.geo(query.get("q"));
			} else {
				String name = path.substring(path.lastIndexOf('/') + 1);
				synchronized (store) {
					answer = answer(name, exchange.getRequestHeaders(), body);
				}
			}
			if (answer == null) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				send(exchange, 200, "application/octet-stream", (byte[]) answer);
			} else {
				send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The answer to the path's last segment: JSON (object, array or text), file bytes, or null. */
	private Object answer(String name, Headers headers, byte[] raw) throws Exception {
		if (name.equals("WSMobileClientFileUpload.do") || name.equals("WSUploadSignature.do")
				|| name.equals("WSUploadDocument.do")) {
			return upload(name, headers, raw);
		}
		String text = new String(raw, StandardCharsets.UTF_8).trim();
		JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		switch (name) {
		case "authenticationUser.htm":
			return login(body);
		case "forgetUserPswd.htm":
			return forgotPassword(body);
		case "passwordReset.htm":
			return changePassword(body);
		case "WSErrorFinder.do":
			store.crashReports.add(body.optString("crashReportData"));
			return new JSONObject().put("message", new JSONObject().put("crashReportID", body.optString("crashReportID")));
		case "Checkversion.do":
			return new JSONObject().put("status", store.latestVersion > body.optInt("version") ? "available" : "unavailable")
					.put("version", String.valueOf(store.latestVersion));
		case "FieldDeskRevamp.apk":
			return Files.readAllBytes(Paths.get(UPDATE_PACKAGE));
		default:
			break;
		}
		Store.User user = authenticate(body, headers);
		switch (name) {
		case "request.htm":
			return user == null ? FAILURE : readTasks(user);
		case "response.htm":
			return acknowledgeTasks(user, body.optJSONArray("listOfTasksId"));
		case "WSDeletedAckknowledge.do":
		case "WSTaskReassignAck.do":
			for (Store.Task task : tasks(body.optString("TaskIDs"))) {
				if (user != null) {
					(name.startsWith("WSDeleted") ? task.deleteAckedBy : task.reassignAckedBy).add(user.email);
				}
			}
			return new JSONObject().put("success", user != null).put("message", user != null ? "Success" : "Failure");
		case "WSCreateTask.do":
			return user == null ? new JSONArray() : createTasks(user, body.optJSONArray("tasks"));
		case "WSDeleteTask.do":
			return deleteTasks(user, body.optString("TaskIDs"));
		case "taskStatusUpdateMobileService.htm":
			return updateStatus(user, body);
		case "updateNotesMobileService.htm":
			return updateNotes(user, body);
		case "readTaskNotesHistory.htm":
			return notesHistory(user, body.optString("taskID"));
		case "shortNotesSyncMobile.htm":
			return shortNotes(user, body.optInt("snotesLastUpdatedCnt"));
		case "readUserServiceStartEnd.htm":
			return user == null ? FAILURE : new JSONObject().put("message", new JSONObject().put("serviceTime",
					new JSONObject().put("serviceStartTime", user.serviceStart).put("serviceEndTime", user.serviceEnd)
							.put("serviceEnabler", user.serviceEnabler)));
		case "WSCustomReadSync.do":
			return configuration(body);
		case "WSReadForm.do":
			return user == null ? FAILURE : readForms(user);
		case "WSReadAcknowladgement.do":
			return acknowledgeForms(user, body.optJSONArray("listOfFormsId"));
		case "WSCreateForm.do":
			return user == null ? new JSONArray() : createForms(user, body.optJSONArray("Forms"));
		case "WSReadDocument.do":
			return readDocuments(user, body);
		case "WSDocumentDeletedAckknowledge.do":
			return acknowledgeDeletedDocuments(user, body.optJSONArray("documentID"));
		case "WSDownloadDocument.do":
			return download(user, headers, body);
		case "WSDocumentDelete.do":
			return deleteDocuments(user, body.optString("documentDeleteArr"));
		case "WSMobileClientRequestCntrl.do":
			return clientRequests(user);
		case "WSMobileClientSynched.do":
			for (String id : body.optString("MCRequestID").split(",")) {
				Store.McRequest request = store.mcRequests.get(number(id));
				if (user != null && request != null && request.email.equals(user.email)) {
					request.synched = true;
				}
			}
			// The text PendingFileUploadTask compares, as for a log upload.
			return user != null ? "{success: true, message : 'Success'}" : "{success: false, message : 'Failure'}";
		case "receiptsFromMobile.htm":
			if (user != null) {
				store.receipts.add(body);
			}
			// Receipts kept on the device and sent again: their resend ids, in a message of its own.
			List<String> resentReceipts = new ArrayList<String>();
			JSONArray receipts = body.optJSONArray("receipts");
			for (int i = 0; user != null && receipts != null && i < receipts.length(); i++) {
				if (receipts.getJSONObject(i).has("resendId")) {
					resentReceipts.add(receipts.getJSONObject(i).optString("resendId"));
				}
			}
			return new JSONObject().put("message", user == null ? "" : resentReceipts.isEmpty() ? "Success"
					: new JSONObject().put("message", String.join(",", resentReceipts)).toString());
		default:
			return null;
		}
	}

	private Store.User authenticate(JSONObject body, Headers headers) {
		String email = body.optString("eMail", headers.getFirst("eMail"));
		String password = body.optString("password", headers.getFirst("password"));
		Store.User user = store.users.get(email);
		return user != null && user.active && user.passwordHash.equals(password) ? user : null;
	}

	private JSONObject login(JSONObject body) throws JSONException {
		Store.User user = store.users.get(body.optString("eMail"));
		String imei = body.optString("mobileIMEINumber");
		String message;
		if (user == null || !user.passwordHash.equals(body.optString("password"))) {
			message = "Login-Failure";
		} else if (!user.active) {
			message = "Deactivate User";
		} else if (user.imei != null && !user.imei.equals(imei)) {
			message = "IMEI-Invalid-Failure";
		} else {
			user.imei = imei;
			int own = 0;
			for (Store.Task task : store.tasks.values()) {
				own += task.assignee.equals(user.email) ? 1 : 0;
			}
			return new JSONObject().put("message", "IMEI-valid-Success").put("userCode", user.code)
					.put("nextAutoGenCode", user.code + "-" + (own + 1));
		}
		return new JSONObject().put("message", message);
	}

	/** A new password for a known user: its hash goes back quoted; the password goes by mail. */
	private JSONObject forgotPassword(JSONObject body) throws JSONException {
		Store.User user = store.users.get(body.optString("eMail"));
		if (user == null) {
			return new JSONObject().put("message", "Failure");
		}
		String password = Long.toString(Double.doubleToLongBits(Math.random()) & 0xffffffffL, 36);
		user.passwordHash = md5(password);
		System.out.println("Mail to " + user.email + ": your new TaskEase password is " + password);
		return new JSONObject().put("message", "Password sent to " + user.email + " \"" + user.passwordHash + "\"");
	}

	private JSONObject changePassword(JSONObject body) throws JSONException {
		Store.User user = store.users.get(body.optString("eMail"));
		boolean ok = user != null && user.passwordHash.equals(body.optString("oldPassword"))
				&& body.optString("newPassword").length() > 0;
		if (ok) {
			user.passwordHash = body.optString("newPassword");
		}
		return new JSONObject().put("message", ok ? "Success" : "Failure");
	}

	/** The user's tasks not yet received, and the received ones deleted or reassigned since. */
	private JSONObject readTasks(Store.User user) throws JSONException {
		JSONArray read = new JSONArray();
		JSONArray deleted = new JSONArray();
		JSONArray reassigned = new JSONArray();
		for (Store.Task task : store.tasks.values()) {
			String id = String.valueOf(task.id);
			if (task.deleted) {
				if (task.receivedBy.contains(user.email) && !task.deleteAckedBy.contains(user.email)) {
					deleted.put(id);
				}
			} else if (task.assignee.equals(user.email)) {
				if (!task.receivedBy.contains(user.email)) {
					read.put(taskJson(task));
				}
			} else if (task.formerAssignees.contains(user.email) && task.receivedBy.contains(user.email)
					&& !task.reassignAckedBy.contains(user.email)) {
				reassigned.put(id);
			}
		}
		return new JSONObject().put("taskRead", read).put("taskDeleted", deleted).put("taskReassigned", reassigned);
	}

	private JSONObject taskJson(Store.Task task) throws JSONException {
		JSONObject json = new JSONObject(task.fields.toString());
		String lastNote = task.notes.isEmpty() ? "" : task.notes.get(task.notes.size() - 1).optString("notes");
		json.put("taskID", String.valueOf(task.id)).put("taskStatus", task.status).put("snotesId", task.snotesId)
				.put("notesTO", new JSONObject().put("snotesId", task.snotesId).put("notes", lastNote));
		String[][] defaults = { { "taskDescription", "" }, { "TasktypeID", "0" }, { "Others", "{}" },
				{ "IsFavourite", "0" }, { "TaskDifferentiation", "S" },
				{ "createdDate", new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date()) } };
		for (String[] d : defaults) {
			if (!json.has(d[0]) || json.isNull(d[0])) {
				json.put(d[0], d[1]);
			}
		}
		return json;
	}

	private JSONObject acknowledgeTasks(Store.User user, JSONArray ids) throws JSONException {
		int count = 0;
		for (int i = 0; user != null && ids != null && i < ids.length(); i++) {
			Store.Task task = store.tasks.get(idIn(ids.get(i), "taskID"));
			if (task != null && task.assignee.equals(user.email)) {
				count += task.receivedBy.add(user.email) ? 1 : 0;
			}
		}
		return new JSONObject().put("message", user != null ? "Success" : "Failure").put("totalCount", count);
	}

	/** New tasks made on the device, or changes to the user's tasks: [{taskID, taskIDFrmMobile}]. */
	private JSONArray createTasks(Store.User user, JSONArray sent) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject item = sent.optJSONObject(i);
			if (item == null) {
				continue;
			}
			Store.Task task = store.tasks.get(number(item.optString("taskID")));
			if (task == null || !task.assignee.equals(user.email) || task.deleted) {
				task = store.addTask(user.email, new JSONObject());
			}
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("taskID") && !key.equals("taskIDFrmMobile") && !key.equals("sync")) {
					task.fields.put(key, item.get(key));
				}
			}
			if (item.optString("taskStatus").length() > 0) {
				task.status = item.optString("taskStatus");
			}
			task.snotesId = item.optInt("snotesId", task.snotesId);
			task.receivedBy.add(user.email);
			result.put(new JSONObject().put("taskID", String.valueOf(task.id))
					.put("taskIDFrmMobile", item.optString("taskIDFrmMobile", "0")));
		}
		return result;
	}

	private Object deleteTasks(Store.User user, String ids) throws JSONException {
		JSONArray deleted = new JSONArray();
		for (Store.Task task : tasks(ids)) {
			if (user != null && task.assignee.equals(user.email) && !task.deleted) {
				task.deleted = true;
				task.deleteAckedBy.add(user.email);
				deleted.put(String.valueOf(task.id));
			}
		}
		if (deleted.length() == 0) {
			return "{deletedids:[],totalCount:0,success:false}";
		}
		return new JSONObject().put("deletedids", deleted).put("totalCount", deleted.length()).put("success", true);
	}

	private JSONObject updateStatus(Store.User user, JSONObject body) throws JSONException {
		Store.Task task = store.tasks.get(number(body.optString("taskID")));
		if (user == null || task == null || task.deleted || !task.assignee.equals(user.email)) {
			return new JSONObject().put("message", "Failure");
		}
		task.status = body.optInt("markedAsDone") == 1 ? "Completed" : "Open";
		return new JSONObject().put("message", "Success");
	}

	/** Notes on tasks (notesUpdates) and the user's own positions (locationdetails). */
	private JSONObject updateNotes(Store.User user, JSONObject body) throws JSONException {
		int saved = 0;
		List<String> resent = new ArrayList<String>();
		JSONArray notes = body.optJSONArray("notesUpdates");
		for (int i = 0; user != null && notes != null && i < notes.length(); i++) {
			JSONObject note = notes.getJSONObject(i);
			if (number(note.optString("taskID")) == 0) {
				// The user's own start or end of service (notesType S or E), where the user is.
				user.locations.add(note);
				saved++;
				continue;
			}
			Store.Task task = store.tasks.get(number(note.optString("taskID")));
			if (task == null || task.deleted || !task.assignee.equals(user.email)) {
				continue;
			}
			task.snotesId = note.optInt("snotesId", task.snotesId);
			store.addNote(task, user.email, note.optString("notes"), note.optString("notesUpdatedDate"),
					note.optString("notesUpdatedTime"), note.optString("deviceFlag", "M"));
			JSONObject shortNote = store.shortNote(task.snotesId);
			if (shortNote != null && shortNote.optInt("IsMobEndState") == 1) {
				task.status = "Completed";
			}
			if (note.has("resendId")) {
				resent.add(note.optString("resendId"));
			}
			saved++;
		}
		JSONArray places = body.optJSONArray("locationdetails");
		for (int i = 0; user != null && places != null && i < places.length(); i++) {
			user.locations.add(places.getJSONObject(i));
			saved++;
		}
		int open = 0;
		for (Store.Task task : store.tasks.values()) {
			open += user != null && !task.deleted && task.assignee.equals(user.email) && !task.status.equals("Completed") ? 1 : 0;
		}
		// Notes kept on the device and sent again: the ids of their resend rows that were taken.
		String message = !resent.isEmpty() ? String.join(",", resent) : saved > 0 ? "Success" : "";
		return new JSONObject().put("message", message).put("taskCount", open);
	}

	private JSONObject notesHistory(Store.User user, String taskId) throws JSONException {
		Store.Task task = store.tasks.get(number(taskId));
		if (user == null || task == null || !(task.assignee.equals(user.email) || task.receivedBy.contains(user.email))) {
			return new JSONObject().put("message", "Failure");
		}
		JSONArray notes = new JSONArray();
		for (JSONObject note : task.notes) {
			notes.put(note);
		}
		return new JSONObject().put("message", new JSONObject().put("listOfTask",
				new JSONArray().put(new JSONObject().put("taskID", String.valueOf(task.id)).put("taskNotes", notes))));
	}

	private Object shortNotes(Store.User user, int lastCount) throws JSONException {
		if (user == null) {
			return new JSONObject().put("message", new JSONObject().put("success", false));
		}
		JSONArray changed = new JSONArray();
		for (JSONObject note : store.shortNotes) {
			if (note.optInt("snotesLastUpdatedCnt") > lastCount) {
				changed.put(note);
			}
		}
		return new JSONObject().put("message", new JSONObject().put("success", true).put("shortnotes", changed));
	}

	/** Configuration items changed since the last values the device holds. */
	private Object configuration(JSONObject body) throws JSONException {
		String[][] kinds = { { "tasktype", "TaskTypeLUV" }, { "customfield", "CustomFieldLUV" },
				{ "formtype", "FormTypeLUV" }, { "formfield", "FormFieldLUV" }, { "formtasktype", "FormTaskTypeLUV" } };
		JSONObject result = new JSONObject();
		int total = 0;
		for (String[] kind : kinds) {
			JSONArray changed = new JSONArray();
			for (JSONObject item : store.config.get(kind[0])) {
				if (item.optInt("LastUpdatedValue") > body.optInt(kind[1])) {
					changed.put(item);
				}
			}
			total += changed.length();
			result.put(kind[0], changed);
		}
		if (total == 0) {
			return "{tasktype:[],customfield:[],formtype:[],formfield:[],formtasktype:[],totalCount:0,success:false}";
		}
		return result.put("totalCount", total).put("success", true);
	}

	private JSONObject readForms(Store.User user) throws JSONException {
		JSONArray forms = new JSONArray();
		for (Store.Form form : store.forms.values()) {
			if (form.owner.equals(user.email) && !form.delivered) {
				JSONObject json = new JSONObject(form.fields.toString()).put("FormItemID", form.id);
				String[][] defaults = { { "FormTypeID", "0" }, { "FormData", "" }, { "TaskID", "0" }, { "Time", "" },
						{ "Latitude", "0" }, { "Longitude", "0" }, { "Address", "" }, { "FormAppFlag", "S" } };
				for (String[] d : defaults) {
					if (!json.has(d[0])) {
						json.put(d[0], d[1]);
					}
				}
				forms.put(json);
			}
		}
		return new JSONObject().put("message", new JSONObject().put("Form", forms));
	}

	private JSONObject acknowledgeForms(Store.User user, JSONArray ids) throws JSONException {
		int count = 0;
		for (int i = 0; user != null && ids != null && i < ids.length(); i++) {
			Store.Form form = store.forms.get(idIn(ids.get(i), "formID"));
			if (form != null && form.owner.equals(user.email) && !form.delivered) {
				form.delivered = true;
				count++;
			}
		}
		return new JSONObject().put("message", user != null ? "Success" : "Failure").put("totalCount", count);
	}

	/** Forms filled in on the device: [{formBackendId, MobileFormID}]. */
	private JSONArray createForms(Store.User user, JSONArray sent) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject item = sent.optJSONObject(i);
			if (item == null) {
				continue;
			}
			Store.Form form = store.forms.get(item.optInt("formBackendId"));
			if (form == null || !form.owner.equals(user.email)) {
				form = store.addForm(user.email, new JSONObject().put("FormAppFlag", "M"));
			}
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("MobileFormID") && !key.equals("formBackendId")) {
					form.fields.put(key, item.get(key));
				}
			}
			form.delivered = true;
			result.put(new JSONObject().put("formBackendId", String.valueOf(form.id))
					.put("MobileFormID", item.optString("MobileFormID", "0")));
		}
		return result;
	}

	/** Documents of a task or form newer than the device's last value, and those deleted. */
	private Object readDocuments(Store.User user, JSONObject body) throws JSONException {
		if (user == null) {
			return FAILURE;
		}
		JSONArray documents = new JSONArray();
		JSONArray deleted = new JSONArray();
		for (Store.Document d : store.documents.values()) {
			if (!d.referenceId.equals(body.optString("ReferenceID")) || !d.referenceType.equals(body.optString("ReferenceType"))) {
				continue;
			}
			if (d.deleted) {
				if (!d.deleteAckedBy.contains(user.email)) {
					deleted.put(d.id);
				}
			} else if (d.lastUpdated > body.optInt("LastUpdatedValue")) {
				String type = d.name.contains(".") ? d.name.substring(d.name.lastIndexOf('.') + 1) : "";
				documents.put(new JSONObject().put("DocumentID", d.id).put("DocumentNameID", d.id)
						.put("DocumentName", d.name).put("Size", String.valueOf(d.data.length)).put("DocumentType", type)
						.put("Remarks", d.remarks).put("Description", d.description).put("ReferenceID", number(d.referenceId))
						.put("ReferenceType", d.referenceType).put("LastUpdatedValue", d.lastUpdated));
			}
		}
		if (documents.length() == 0 && deleted.length() == 0) {
			return "{document:[],totalCount:0,success:true}";
		}
		return new JSONObject().put("document", documents).put("deletedID", deleted)
				.put("totalCount", documents.length()).put("success", true);
	}

	private JSONObject acknowledgeDeletedDocuments(Store.User user, JSONArray ids) throws JSONException {
		for (int i = 0; user != null && ids != null && i < ids.length(); i++) {
			Store.Document d = store.documents.get(number(ids.optString(i)));
			if (d != null && d.deleted) {
				d.deleteAckedBy.add(user.email);
			}
		}
		return new JSONObject().put("success", user != null).put("message", user != null ? "Success" : "Failure");
	}

	private byte[] download(Store.User user, Headers headers, JSONObject body) {
		String id = headers.getFirst("DocumentNameID");
		Store.Document d = store.documents.get(number(id != null ? id : body.optString("DocumentNameID")));
		return user == null || d == null || d.deleted ? null : d.data;
	}

	private String deleteDocuments(Store.User user, String ids) {
		StringBuilder deleted = new StringBuilder();
		for (String id : ids.split(",")) {
			Store.Document d = store.documents.get(number(id));
			if (user != null && d != null && !d.deleted) {
				d.deleted = true;
				d.deleteAckedBy.add(user.email);
				deleted.append(deleted.length() > 0 ? "," : "").append(d.id);
			}
		}
		return deleted.length() == 0 ? "{documentDeleteArr : ''}" : "{\"documentDeleteArr\":\"" + deleted + "\"}";
	}

	private Object clientRequests(Store.User user) throws JSONException {
		JSONArray pending = new JSONArray();
		for (Store.McRequest request : store.mcRequests.values()) {
			if (user != null && request.email.equals(user.email) && !request.synched) {
				pending.put(new JSONObject().put("MCRequestID", request.id).put("KeyValue", request.key)
						.put("Value", request.value));
			}
		}
		if (pending.length() == 0) {
			return "{MCRequest:[],totalCount:0,success:true}";
		}
		return new JSONObject().put("MCRequest", pending).put("totalCount", pending.length()).put("success", true);
	}

	/** Multipart uploads: a log file for a client request (by eMail), a signature, or a document. */
	private String upload(String name, Headers headers, byte[] raw) throws JSONException {
		Map<String, Multipart.Part> parts = Multipart.parse(headers.getFirst("Content-Type"), raw);
		if (name.equals("WSUploadDocument.do")) {
			Multipart.Part file = parts.get("fileData");
			Store.User user = authenticate(new JSONObject(), headers);
			if (file == null || user == null || !parts.containsKey("ReferenceID") || !parts.containsKey("ReferenceType")) {
				return new JSONObject().put("success", false).put("message", "Failure").toString();
			}
			Store.Document d = store.addDocument(file.fileName, file.data, parts.get("ReferenceID").text(),
					parts.get("ReferenceType").text());
			d.description = Multipart.text(parts, "Description", "");
			d.remarks = Multipart.text(parts, "Remarks", "");
			return new JSONObject().put("success", true).put("message", file.fileName).toString();
		}
		if (name.equals("WSUploadSignature.do")) {
			Multipart.Part file = parts.get("fileData");
			if (file == null) {
				return new JSONObject().put("success", false).put("message", "No file").toString();
			}
			store.uploads.add(new Store.Upload(null, file.fileName, file.data, Multipart.text(parts, "fileID", file.fileName)));
			return new JSONObject().put("success", true).put("message", file.fileName).toString();
		}
		Multipart.Part file = parts.get("file");
		Store.User user = store.users.get(Multipart.text(parts, "eMail", null));
		if (file == null || user == null) {
			return "{success: false, message : 'Failure'}";
		}
		String requestId = Multipart.text(parts, "MCRequestID", "");
		store.uploads.add(new Store.Upload(user.email, file.fileName, file.data, requestId));
		Store.McRequest request = store.mcRequests.get(number(requestId));
		if (request != null && request.email.equals(user.email)) {
			request.synched = true;
		}
		return "{success: true, message : 'Success'}";
	}

	private List<Store.Task> tasks(String ids) {
		List<Store.Task> list = new ArrayList<Store.Task>();
		for (String id : ids.split(",")) {
			Store.Task task = store.tasks.get(number(id));
			if (task != null) {
				list.add(task);
			}
		}
		return list;
	}

	/** An acknowledged id: the item itself, or its key when the device sends it as an object (or its text). */
	private static int idIn(Object item, String key) throws JSONException {
		String text = String.valueOf(item);
		return number(text.startsWith("{") ? new JSONObject(text).optString(key) : text);
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
