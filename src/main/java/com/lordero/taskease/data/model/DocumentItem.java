package com.lordero.taskease.data.model;

/**
 * A document that the server offers for download, as one row of the DownloadDocument table.
 */
public final class DocumentItem {

    public int documentId;
    public int referenceId;
    public String documentName;
    public String description;
    public int documentNameId;
    public String size;
    public String documentType;
    public String remarks;
    public int lastUpdatedValue;
    public String referenceType;
    public int locId;
    // IsBackEnd: 1 once the document is on the server.
    public int syncStatus;
    public int lockFlag;
    public String documentPath;
    public String updatedDate;
}
