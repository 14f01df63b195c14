/*
 * Checks that saving the same server document twice leaves one stored row holding the later name,
 * read back by its reference id.
 */
package com.lordero.taskease.data.dao;

import static org.junit.Assert.assertEquals;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.model.DocumentItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadDocumentStoreTest {

    @Before
    public void openDatabase() {
        TestSupport.openDatabase();
    }

    @Test
    public void savesTheServersDocumentsOnceAndReadsThemBackWithTheirReferenceType() {
        DocumentItem doc = new DocumentItem();
        doc.documentId = 41;
        doc.referenceId = 77;
        doc.documentName = "manual.pdf";
        doc.documentNameId = 5;
        doc.referenceType = "T";
        ArrayList<DocumentItem> fromServer = new ArrayList<>();
        fromServer.add(doc);
        DownloadDocumentStore.saveDocuments(fromServer);
        doc.documentName = "manual-v2.pdf";
        // Same documentId 41 with a new name: the test expects this save to change the stored row
        // rather than add a second one.
        DownloadDocumentStore.saveDocuments(fromServer);

        // The reference id is looked up as the string "77", though it was set as the int 77.
        ArrayList docs = DownloadDocumentStore.getDocumentsByReference("77");
        assertEquals(1, docs.size());
        DocumentItem read = (DocumentItem) docs.get(0);
        assertEquals("manual-v2.pdf", read.documentName);
        assertEquals("T", read.referenceType);
        // With only this document stored, the first one returned must be this one.
        assertEquals("T", DownloadDocumentStore.getFirstDocument().referenceType);
    }
}
