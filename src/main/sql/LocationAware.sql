-- Schema of LocationAware.sqlite, the database that LocationDatabase copies from the assets into
-- the app's data folder on the first start (database version 8, so onUpgrade never runs on it).
-- It holds each table and column that the app's SQL names. Several readers fetch rows with
-- SELECT * and read the columns by position, so the column order below is part of the schema.
-- Dates are stored as yyyyMMdd numbers, 0 meaning none; CreatedDate is the text "dd-MM-yyyy ...".
-- Rebuild the asset after a change (see README): sqlite3 src/main/assets/LocationAware.sqlite < this file

CREATE TABLE LocAwareTbl (
  LocID INTEGER PRIMARY KEY AUTOINCREMENT,
  CatId INTEGER DEFAULT 0,
  RowId INTEGER DEFAULT 0,
  Description TEXT,
  Date INTEGER DEFAULT 0,
  DueTime TEXT,
  ReminderDate INTEGER DEFAULT 0,
  RemindTime TEXT,
  Address TEXT,
  Latitude REAL,
  Longitude REAL,
  MarkedAsDone INTEGER DEFAULT 0,
  Posted INTEGER DEFAULT 0,
  AddrName TEXT,
  Type INTEGER,
  LocReminder INTEGER DEFAULT 0,
  SnoozeFlag INTEGER DEFAULT 0,
  SnoozeDay INTEGER DEFAULT 0,
  SnoozeTime TEXT,
  Notes TEXT,
  NotesDate INTEGER DEFAULT 0,
  NotesTime TEXT,
  Source TEXT,
  EventID INTEGER DEFAULT 0,
  ReminderID INTEGER DEFAULT 0,
  CalendarID INTEGER DEFAULT 0,
  GCalSyncFlag INTEGER DEFAULT 0,
  BackendDBID TEXT DEFAULT '0',
  D2SNotesUpdateFlag INTEGER DEFAULT 0,
  CompletedDate INTEGER DEFAULT 0,
  SnotesId INTEGER DEFAULT 0,
  SpecialColumn TEXT,
  TaskTypeId INTEGER DEFAULT 0,
  UserId INTEGER DEFAULT 0,
  OtherColumns TEXT,
  SyncStatus INTEGER DEFAULT 0,
  CreatedDate TEXT,
  ReadStatus INTEGER DEFAULT 0,
  TaskStatus TEXT,
  IsReassigned INTEGER DEFAULT 0,
  SelectStatus INTEGER DEFAULT 0,
  CompletedTime TEXT,
  NextAutoGenCode TEXT,
  ReferenceCode TEXT
);

CREATE TABLE CategoryTbl (
  categoryId INTEGER PRIMARY KEY AUTOINCREMENT,
  cName TEXT
);

CREATE TABLE MultipleCatLocs (
  rowId INTEGER PRIMARY KEY AUTOINCREMENT,
  categoryId INTEGER,
  cAddress TEXT,
  cLatitude REAL,
  cLongitude REAL,
  cAddrName TEXT
);

CREATE TABLE FavoriteListTbl (
  FavID INTEGER PRIMARY KEY AUTOINCREMENT,
  LocID INTEGER
);

CREATE TABLE FileShareTaskTbl (
  LocID INTEGER PRIMARY KEY AUTOINCREMENT,
  Description TEXT,
  Date INTEGER DEFAULT 0,
  DueTime TEXT,
  ReminderDate INTEGER DEFAULT 0,
  RemindTime TEXT,
  Address TEXT,
  Latitude REAL,
  Longitude REAL,
  MarkedAsDone INTEGER DEFAULT 0,
  AddrName TEXT,
  TaskTypeId INTEGER DEFAULT 0,
  LocReminder INTEGER DEFAULT 0,
  SnoozeFlag INTEGER DEFAULT 0,
  SnoozeDay INTEGER DEFAULT 0,
  SnoozeTime TEXT,
  Notes TEXT,
  NotesDate INTEGER DEFAULT 0,
  NotesTime TEXT,
  Source TEXT,
  BackendDBID TEXT,
  D2SNotesUpdateFlag INTEGER DEFAULT 0,
  CompletedDate INTEGER DEFAULT 0,
  SnotesId INTEGER DEFAULT 0,
  SpecialColumn TEXT,
  UserId INTEGER DEFAULT 0,
  OtherColumns TEXT,
  SyncStatus INTEGER DEFAULT 0,
  CreatedDate TEXT,
  ReadStatus INTEGER DEFAULT 0,
  TaskStatus TEXT,
  IsReassigned INTEGER DEFAULT 0,
  ItemType TEXT,
  Filepath TEXT
);

CREATE TABLE FileshareItem (
  ItemId INTEGER PRIMARY KEY AUTOINCREMENT,
  Description TEXT,
  Filepath TEXT,
  ItemType TEXT
);

CREATE TABLE TaskTypeTbl (
  TaskTypeId INTEGER PRIMARY KEY,
  TypeName TEXT,
  ReturnFormName TEXT,
  JobType TEXT,
  LastUpdatedValue INTEGER DEFAULT 0,
  SpecialColumn TEXT,
  TaskDescription INTEGER DEFAULT 0,
  DueDetails INTEGER DEFAULT 0,
  RemindDetails INTEGER DEFAULT 0,
  LocationDetails INTEGER DEFAULT 0,
  ActiveFlag INTEGER DEFAULT 1,
  IsAutoGenField INTEGER DEFAULT 0,
  IsReferenceField INTEGER DEFAULT 0,
  AutoGenFieldName TEXT,
  RefFieldName TEXT
);

-- SNotesTbl holds the short notes (task statuses) of each task type; the code names it sNotesTbl too.
CREATE TABLE SNotesTbl (
  SNotesId INTEGER,
  SNotesCode TEXT,
  Status TEXT,
  LastUpdatedvalue INTEGER DEFAULT 0,
  TaskTypeId INTEGER,
  IsManidatory INTEGER DEFAULT 0,
  IsMobEndState INTEGER DEFAULT 0,
  IsMobVisible INTEGER DEFAULT 1,
  snotes_order INTEGER DEFAULT 0
);

CREATE TABLE FormTypeTbl (
  FormTypeId INTEGER PRIMARY KEY,
  FormName TEXT,
  "Desc" TEXT,
  LastUpdatedValue INTEGER DEFAULT 0,
  ActiveFlag INTEGER DEFAULT 1
);

CREATE TABLE FormTaskTypeTbl (
  ItemId INTEGER PRIMARY KEY,
  FormTypeId INTEGER,
  TaskTypeId INTEGER,
  LastUpdatedValue INTEGER DEFAULT 0
);

CREATE TABLE FormFieldTbl (
  FormFieldId INTEGER PRIMARY KEY,
  FormTypeId INTEGER,
  FieldName TEXT,
  EntryType TEXT,
  DefaultValues TEXT,
  DisplayName TEXT,
  CharLimit INTEGER DEFAULT 0,
  IsGrouping INTEGER DEFAULT 0,
  GroupingKey INTEGER DEFAULT 0,
  LastUpdatedvalue INTEGER DEFAULT 0,
  IsListItem INTEGER DEFAULT 0,
  LItemSeqOrder INTEGER DEFAULT 0,
  ContentTypeID INTEGER DEFAULT 0,
  Format TEXT,
  MobileEdit INTEGER DEFAULT 1,
  Visible INTEGER DEFAULT 1,
  Mandatory INTEGER DEFAULT 0,
  Validator TEXT,
  DisplaySequence INTEGER DEFAULT 0,
  IsOtherOption INTEGER DEFAULT 0,
  IsParent INTEGER DEFAULT 0,
  ParentID TEXT,
  ParentActionType TEXT,
  ParentActionValue TEXT,
  ActiveFlag INTEGER DEFAULT 1
);

-- The task type's own fields. CustomFieldDao reads them by position: 6 MobileEdit, 7 Visible (a
-- row is shown when it is not 0), 8 Mandatory, 11 DisplayName (the label), 12 CharLimit and 18
-- ContentTypeID (the field's action). Format and Validator, which the sync leaves empty, stand at
-- 5 and 13, which ToDoEntry's grouped fields read as a name and a length.
CREATE TABLE CustomFieldTbl (
  CFormFieldId INTEGER PRIMARY KEY,
  TaskTypeId INTEGER,
  FieldName TEXT,
  EntryType TEXT,
  DefaultValues TEXT,
  Format TEXT,
  MobileEdit INTEGER DEFAULT 1,
  Visible INTEGER DEFAULT 1,
  Mandatory INTEGER DEFAULT 0,
  LastUpdatedValue INTEGER DEFAULT 0,
  IsGrouping INTEGER DEFAULT 0,
  DisplayName TEXT,
  CharLimit INTEGER DEFAULT 0,
  Validator TEXT,
  GroupingKey INTEGER DEFAULT 0,
  IsListItem INTEGER DEFAULT 0,
  LItemSeqOrder INTEGER DEFAULT 0,
  DisplaySequence INTEGER DEFAULT 0,
  ContentTypeID INTEGER DEFAULT 0,
  IsOtherOption INTEGER DEFAULT 0,
  IsParent INTEGER DEFAULT 0,
  ParentID TEXT,
  ParentActionType TEXT,
  ParentActionValue TEXT,
  ActiveFlag INTEGER DEFAULT 1
);

-- The content types whose actions ActionUtils tells apart: a call or message, a mail, a map, and
-- a web address for any other.
CREATE TABLE ContentTypeTbl (
  ContentID INTEGER PRIMARY KEY,
  ContentName TEXT
);
INSERT INTO ContentTypeTbl VALUES (1, 'Phone'), (2, 'Email'), (3, 'Address'), (4, 'Web');

CREATE TABLE FormItemTbl (
  FormItemId INTEGER PRIMARY KEY AUTOINCREMENT,
  FormTypeId INTEGER,
  FormData TEXT,
  TaskId INTEGER DEFAULT 0,
  Date INTEGER DEFAULT 0,
  Time TEXT,
  Latitude REAL,
  Longitude REAL,
  Address TEXT,
  SyncStatus INTEGER DEFAULT 0,
  ReadStatus INTEGER DEFAULT 0,
  Source TEXT,
  Assigned INTEGER DEFAULT 0,
  FormBackendId INTEGER DEFAULT 0,
  TaskTypeId INTEGER DEFAULT 0,
  LocTaskId INTEGER DEFAULT 0,
  SelectStatus INTEGER DEFAULT 0
);

CREATE TABLE FormTaskReferenceTbl (
  FormLocId INTEGER,
  FormBackEndId INTEGER DEFAULT 0,
  TaskLocId INTEGER,
  TaskBackEndId INTEGER DEFAULT 0
);

CREATE TABLE McRequestTbl (
  ReqId INTEGER,
  "Key" TEXT,
  Value TEXT,
  Others TEXT
);

CREATE TABLE ResendTbl (
  ResendId INTEGER PRIMARY KEY AUTOINCREMENT,
  Type TEXT,
  Data TEXT,
  SyncStatus INTEGER DEFAULT 0
);

-- Documents offered by the server; the readers take loc_id at 9 and ReferenceType at 10.
CREATE TABLE DownloadDocument (
  DocumentId INTEGER,
  ReferenceID INTEGER,
  DocumentName TEXT,
  Description TEXT,
  DocumentNameId INTEGER DEFAULT 0,
  Size TEXT,
  DocumentType TEXT,
  Remarks TEXT,
  LastUpdatedValue INTEGER DEFAULT 0,
  loc_id INTEGER DEFAULT 0,
  ReferenceType TEXT,
  IsBackEnd INTEGER DEFAULT 0,
  backend_id INTEGER DEFAULT 0
);

-- Files waiting for upload; UploadQueries reads file_name at 1 and file_type at 6.
CREATE TABLE UploadTbl (
  UploadId INTEGER PRIMARY KEY AUTOINCREMENT,
  file_name TEXT,
  loc_id INTEGER DEFAULT 0,
  backend_id INTEGER DEFAULT 0,
  file_path TEXT,
  status INTEGER DEFAULT 0,
  file_type TEXT
);

-- Per form type: how many of its form items are assigned to a task, unassigned, and in all.
CREATE VIEW FormType_View AS
  SELECT form.FormTypeId, form.FormName,
    (SELECT count(*) FROM FormItemTbl WHERE FormTypeId = form.FormTypeId AND TaskId != 0) AS Assigned,
    (SELECT count(*) FROM FormItemTbl WHERE FormTypeId = form.FormTypeId AND TaskId = 0) AS Unassigned,
    (SELECT count(*) FROM FormItemTbl WHERE FormTypeId = form.FormTypeId) AS TotalForm
  FROM FormTypeTbl form WHERE form.ActiveFlag = 1;

-- Per active task type: its open (not done, not reassigned) tasks that are read, unread, and in all.
CREATE VIEW TaskCountView AS
  SELECT T.TaskTypeId, T.TypeName,
    (SELECT count(*) FROM LocAwareTbl L WHERE L.TaskTypeId = T.TaskTypeId AND L.MarkedAsDone = 0 AND L.IsReassigned = 0 AND L.ReadStatus = 1) AS ReadCount,
    (SELECT count(*) FROM LocAwareTbl L WHERE L.TaskTypeId = T.TaskTypeId AND L.MarkedAsDone = 0 AND L.IsReassigned = 0 AND L.ReadStatus = 0) AS UnreadCount,
    (SELECT count(*) FROM LocAwareTbl L WHERE L.TaskTypeId = T.TaskTypeId AND L.MarkedAsDone = 0 AND L.IsReassigned = 0) AS TotalCount
  FROM TaskTypeTbl T WHERE T.ActiveFlag = 1;

-- The same counts over the task type's completed tasks.
CREATE VIEW CompletedTaskCountView AS
  SELECT T.TaskTypeId, T.TypeName,
    (SELECT count(*) FROM LocAwareTbl L WHERE L.TaskTypeId = T.TaskTypeId AND L.MarkedAsDone = 1 AND L.IsReassigned = 0 AND L.ReadStatus = 1) AS ReadCount,
    (SELECT count(*) FROM LocAwareTbl L WHERE L.TaskTypeId = T.TaskTypeId AND L.MarkedAsDone = 1 AND L.IsReassigned = 0 AND L.ReadStatus = 0) AS UnreadCount,
    (SELECT count(*) FROM LocAwareTbl L WHERE L.TaskTypeId = T.TaskTypeId AND L.MarkedAsDone = 1 AND L.IsReassigned = 0) AS TotalCount
  FROM TaskTypeTbl T WHERE T.ActiveFlag = 1;
