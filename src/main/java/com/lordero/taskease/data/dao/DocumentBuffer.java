/*
 * Wraps a private raw list of documents that is created empty and exposed by no method.
 */
package com.lordero.taskease.data.dao;

import java.util.ArrayList;

public final class DocumentBuffer {
    private ArrayList documents = new ArrayList<>();

    public DocumentBuffer() {

    }
}
