package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * What the replacement task server (TaskServer) holds: its users, tasks with their notes, forms,
 * documents, short notes (task statuses), configuration items and mobile client requests, and
 * what devices have sent and acknowledged. Kept in memory; the admin side is these methods.
 */
public final class Store {

	public static final class User {
		public final String email;
		public String passwordHash;
		public String imei;
		public boolean active = true;
		public final String code;
		public String serviceStart = "07:00";
		public String serviceEnd = "19:00";
		public int serviceEnabler = 1;
		public final List<JSONObject> locations = new ArrayList<JSONObject>();

		User(String email, String passwordHash, String code) {
			this.email = email;
			this.passwordHash = passwordHash;
			this.code = code;
		}
	}

	public static final class Task {
		public final int id;
		public String assignee;
		/** The fields as the app names them (taskDescription, dueDate, TasktypeID ...). */
		public final JSONObject fields;
		public String status = "Open";
		public int snotesId;
		public boolean deleted;
		public final List<JSONObject> notes = new ArrayList<JSONObject>();
		/** Users whose device acknowledged receiving the task. */
		public final Set<String> receivedBy = new HashSet<String>();
		public final Set<String> deleteAckedBy = new HashSet<String>();
		public final Set<String> formerAssignees = new HashSet<String>();
		public final Set<String> reassignAckedBy = new HashSet<String>();

		Task(int id, String assignee, JSONObject fields) {
			this.id = id;
			this.assignee = assignee;
			this.fields = fields;
		}
	}

	public static final class Form {
		public final int id;
		public final String owner;
		public final JSONObject fields;
		public boolean delivered;

		Form(int id, String owner, JSONObject fields) {
			this.id = id;
			this.owner = owner;
			this.fields = fields;
		}
	}

	public static final class Document {
		public final int id;
		public final String name;
		public final byte[] data;
		public final String referenceId;
		public final String referenceType;
		public String description = "";
		public String remarks = "";
		public int lastUpdated;
		public boolean deleted;
		public final Set<String> deleteAckedBy = new HashSet<String>();

		Document(int id, String name, byte[] data, String referenceId, String referenceType) {
			this.id = id;
			this.name = name;
			this.data = data;
			this.referenceId = referenceId;
			this.referenceType = referenceType;
		}
	}

	public static final class McRequest {
		public final int id;
		public final String email;
		public final String key;
		public final String value;
		public boolean synched;

		McRequest(int id, String email, String key, String value) {
			this.id = id;
			this.email = email;
			this.key = key;
			this.value = value;
		}
	}

	/** A file a device uploaded: a log answering a client request, or a signature. */
	public static final class Upload {
		public final String email;
		public final String name;
		public final byte[] data;
		public final String reference;

		Upload(String email, String name, byte[] data, String reference) {
			this.email = email;
			this.name = name;
			this.data = data;
			this.reference = reference;
		}
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	final Map<Integer, Form> forms = new LinkedHashMap<Integer, Form>();
	final Map<Integer, Document> documents = new LinkedHashMap<Integer, Document>();
	final Map<Integer, McRequest> mcRequests = new LinkedHashMap<Integer, McRequest>();
	/** Short notes (the task statuses), each as the app reads it (snotesId, snotes ...). */
	final List<JSONObject> shortNotes = new ArrayList<JSONObject>();
	/** Configuration items by kind: tasktype, customfield, formtype, formfield, formtasktype. */
	final Map<String, List<JSONObject>> config = new LinkedHashMap<String, List<JSONObject>>();
	public final List<Upload> uploads = new ArrayList<Upload>();
	public final List<JSONObject> receipts = new ArrayList<JSONObject>();
	public final List<String> crashReports = new ArrayList<String>();
	public int latestVersion = 1;
	private int nextId = 1;

	public synchronized User addUser(String email, String passwordHash) {
		User user = new User(email, passwordHash, "U" + (users.size() + 1));
		users.put(email, user);
		return user;
	}

	public synchronized User user(String email) {
		return users.get(email);
	}

	public synchronized Task addTask(String assignee, JSONObject fields) {
		Task task = new Task(nextId++, assignee, fields);
		tasks.put(task.id, task);
		return task;
	}

	public synchronized List<Task> tasks() {
		return new ArrayList<Task>(tasks.values());
	}

	/** A note written on the web side (deviceFlag "S"). */
	public synchronized void addNote(Task task, String author, String text, String date, String time) {
		addNote(task, author, text, date, time, "S");
	}

	/** A note under the task's short note, from the web side (deviceFlag "S") or a device ("M"). */
	synchronized void addNote(Task task, String author, String text, String date, String time, String deviceFlag) {
		try {
			task.notes.add(new JSONObject().put("notes", text).put("notesUpdatedDate", date)
					.put("notesUpdatedTime", time).put("snotesId", task.snotesId).put("userName", author)
					.put("deviceFlag", deviceFlag));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public synchronized void deleteTask(Task task) {
		task.deleted = true;
	}

	public synchronized void reassignTask(Task task, String assignee) {
		task.formerAssignees.add(task.assignee);
		task.assignee = assignee;
	}

	public synchronized Form addForm(String owner, JSONObject fields) {
		Form form = new Form(nextId++, owner, fields);
		forms.put(form.id, form);
		return form;
	}

	public synchronized List<Form> forms() {
		return new ArrayList<Form>(forms.values());
	}

	public synchronized List<Document> documents() {
		return new ArrayList<Document>(documents.values());
	}

	public synchronized Document addDocument(String name, byte[] data, String referenceId, String referenceType) {
		Document document = new Document(nextId++, name, data, referenceId, referenceType);
		document.lastUpdated = document.id;
		documents.put(document.id, document);
		return document;
	}

	public synchronized McRequest addMcRequest(String email, String key, String value) {
		McRequest request = new McRequest(nextId++, email, key, value);
		mcRequests.put(request.id, request);
		return request;
	}

	public synchronized void addShortNote(JSONObject shortNote) {
		shortNotes.add(shortNote);
	}

	/** kind: tasktype, customfield, formtype, formfield or formtasktype. */
	public synchronized void addConfig(String kind, JSONObject item) {
		config.get(kind).add(item);
	}

	JSONObject shortNote(int snotesId) {
		for (JSONObject note : shortNotes) {
			if (note.optInt("snotesId") == snotesId) {
				return note;
			}
		}
		return null;
	}

	Store() {
		for (String kind : new String[] { "tasktype", "customfield", "formtype", "formfield", "formtasktype" }) {
			config.put(kind, new ArrayList<JSONObject>());
		}
	}
}
