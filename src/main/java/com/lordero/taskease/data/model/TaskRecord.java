/*
 * Full task row covering location, form, schedule, assignment, sync, notes and completion data,
 * with text and counter defaults set by the constructor. copy produces a new unsaved record that
 * keeps the descriptive and placement fields but resets counters, amounts, sync state and
 * versioning; clone delegates to copy. The status and marker constants are plain static ints
 * assigned once in a static initializer when the class loads.
 */
package com.lordero.taskease.data.model;

public final class TaskRecord {

    public int id;
    public int locationId;
    public int formId;
    public String title;
    public double latitude;
    public double longitude;
    public String address;
    public int type;
    public String category;
    public String description;
    public String startDate;
    public String endDate;
    public String priority;
    public String dueDate;
    public String assignedTo;
    public String assignee;
    public boolean completed;
    public int flags;
    public String notes;
    public String owner;
    public String remarks;
    public String extraInfo;
    public String reference;
    public String tagList;
    public int parentId;
    public String code;
    public String label;
    public int groupId;
    public String subtitle;
    public String summary;
    public String team;
    public int count;
    public int weight;
    public int ownerId;
    public int stage;
    public String stageName;
    public int depth;
    public int sequence;
    public int syncFlag;
    public double distance;
    public String amount;
    public int repeatCount;
    public int subtaskCount;
    public int score;
    public int retries;
    public int attempts;
    public int attachmentCount;
    public String recurrence;
    public String hash;
    public String amountText;
    public String signature;
    /**
     * These are boxed, so either can be null if assigned that way. The constructor sets both to 0,
     * and copy keeps cost but resets estimate to 0.
     */
    public Integer estimate;
    public Integer cost;
    public String comment;
    public String statusText;
    public int checkpoint;
    public int version;
    public String notesDate;
    public String notesTime;
    public String source;
    public int eventId;
    public int calendarId;
    public int gCalSyncFlag;
    public int reminderId;
    public String backendDbId;
    public int d2sNotesUpdateFlag;
    public String completedDate;
    public String completedTime;
    public int snotesId;
    public String sNotes;
    public String specialColumn;
    public int isFavorite;
    public int favoriteFlag;
    public int taskTypeId;
    public String otherColumns;
    public int syncStatus;
    public int readStatus;
    public String taskStatus;
    public int isReassigned;
    public int selectStatus;
    public String createdDate;
    public int userId;
    public String nextAutoGenCode;
    public String referenceCode;
    public String filePath;
    public String itemType;
    // Sent with a notes update or set from the server's task; no column holds them.
    public String notesType;
    public int forceAutoEnd;
    public int personalTask;
    public int modified;
    public int active;
    /**
     * These are not final; the static block below gives them their values before any code can read
     * them.
     */
    public static int INVALID_VALUE;
    public static int NO_VALUE;
    public static int STATUS_DONE;
    public static int STATUS_IN_PROGRESS;
    public static int STATUS_OPEN;

    static {
        // Status codes rise from open (1) through in progress (2) to done (3). NO_VALUE (-1) and
        // INVALID_VALUE (-2) are negative, so they never equal a status code.
        TaskRecord.STATUS_OPEN = 1;
        TaskRecord.STATUS_IN_PROGRESS = 2;
        TaskRecord.STATUS_DONE = 3;
        TaskRecord.NO_VALUE = -1;
        TaskRecord.INVALID_VALUE = -2;
    }

    /**
     * Amount fields are strings, with "0" as the zero value. recurrence "N" and statusText "Open"
     * are the defaults that copy() also restores. backendDbId "0" means no server copy yet.
     */
    public TaskRecord() {
        // Text fields such as tagList, signature, hash and createdDate start empty rather than
        // null. Fields not set here, such as id, title, status and the completion, sync and notes
        // fields, keep Java's defaults of 0, false or null.
        this.syncFlag = 0;
        this.amount = "0";
        this.recurrence = "N";
        this.amountText = "0";
        this.comment = "";
        this.retries = 0;
        this.attempts = 0;
        this.tagList = "";
        this.repeatCount = 0;
        this.subtaskCount = 0;
        this.attachmentCount = 0;
        this.signature = "";
        this.hash = "";
        this.estimate = 0;
        this.cost = 0;
        this.statusText = "Open";
        this.checkpoint = 0;
        this.version = 0;
        this.createdDate = "";
        this.backendDbId = "0";
    }

    /**
     * Returns the result of copy(), so a clone never keeps the original's id or counters.
     */
    @Override
    public final Object clone() {
        return this.copy();
    }

    /**
     * Returns title, which may be null.
     */
    @Override
    public final String toString() {
        return this.title;
    }

    /**
     * Starts from a new TaskRecord, so any field not assigned here keeps its constructor default.
     * That leaves id 0 and backendDbId "0", and startDate, assignedTo, subtitle, team,
     * completedDate, eventId, calendarId, syncStatus, userId, referenceCode and nextAutoGenCode
     * are not carried over.
     */
    public final TaskRecord copy() {
        final TaskRecord copy = new TaskRecord();
        copy.id = 0;
        copy.locationId = this.locationId;
        copy.formId = this.formId;
        copy.title = this.title;
        copy.latitude = this.latitude;
        copy.longitude = this.longitude;
        copy.address = this.address;
        copy.description = this.description;
        copy.category = this.category;
        copy.priority = this.priority;
        copy.assignee = this.assignee;
        copy.completed = this.completed;
        copy.dueDate = this.dueDate;
        copy.groupId = this.groupId;
        copy.remarks = this.remarks;
        copy.type = this.type;
        copy.distance = this.distance;
        copy.reference = this.reference;
        copy.sequence = this.sequence;
        copy.parentId = this.parentId;
        copy.flags = this.flags;
        copy.code = this.code;
        copy.label = this.label;
        // syncFlag, amount, count, recurrence, amountText, retries, attempts, hash, estimate,
        // statusText, checkpoint and version return to their defaults instead of following the
        // source.
        copy.syncFlag = 0;
        copy.weight = this.weight;
        copy.depth = this.depth;
        copy.ownerId = this.ownerId;
        copy.stage = this.stage;
        copy.stageName = this.stageName;
        copy.endDate = this.endDate;
        copy.notes = this.notes;
        copy.amount = "0";
        copy.count = 0;
        copy.recurrence = "N";
        copy.amountText = "0";
        copy.summary = this.summary;
        copy.score = this.score;
        copy.owner = this.owner;
        copy.retries = 0;
        copy.attempts = 0;
        copy.tagList = this.tagList;
        copy.extraInfo = this.extraInfo;
        // repeatCount is copied but subtaskCount and attachmentCount are reset: a source with
        // repeatCount 3 and subtaskCount 2 gives a copy with 3 and 0.
        copy.repeatCount = this.repeatCount;
        copy.subtaskCount = 0;
        copy.attachmentCount = 0;
        copy.signature = this.signature;
        copy.hash = "";
        copy.estimate = 0;
        // cost is carried over as-is and may be null, while estimate is always 0 in the copy.
        copy.cost = this.cost;
        copy.statusText = "Open";
        copy.checkpoint = 0;
        copy.version = 0;
        return copy;
    }
}
