package com.lordero.taskease.data.model;

/**
 * One task type of TaskTypeTbl: its name, its special column and which parts of a task (description,
 * due date, reminder, location, reference and auto-generated code) it shows or requires.
 */
public final class TaskEntry {

    public int taskTypeId;
    public String typeName;
    public String returnFormName;
    public String jobTypeId;
    public int lastUpdatedValue;
    public String specialColumnName;
    public int taskDescription;
    public int dueDetails;
    public int remindDetails;
    public int locationDetails;
    public int activeFlag;
    public int isAutoGenField;
    public int isReferenceField;
    public String autoGenFieldName;
    public String refFieldName;
    public String status;
}
