/*
 * Background task that builds a SharedFileAdapter over the shared task's record list. On the UI
 * thread it then attaches the adapter to the list view, or shows a No items toast when the list
 * was empty.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordero.taskease.locationaware.adapters.SharedFileAdapter;

final class SharedTaskLoadTask extends AsyncTask {
    final SharedTask sharedTask;

    private SharedTaskLoadTask(SharedTask sharedTask) {
        this.sharedTask = sharedTask;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    SharedTaskLoadTask(SharedTask sharedTask, byte b) {
        this(sharedTask);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        SharedFileAdapter sharedFileAdapter;
        // The adapter is also stored on the shared task, so it stays reachable after loading.
        if (this.sharedTask.tasks.size() != 0) {
            this.sharedTask.adapter = new SharedFileAdapter(this.sharedTask.getApplicationContext(), this.sharedTask.tasks);
            sharedFileAdapter = this.sharedTask.adapter;
        } else {
            sharedFileAdapter = null;
        }
        return sharedFileAdapter;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        SharedFileAdapter sharedFileAdapter = (SharedFileAdapter) result;
        // An exception while setting the adapter is shown as an error toast instead of escaping.
        try {
            if (sharedFileAdapter != null) {
                this.sharedTask.taskList.setAdapter(sharedFileAdapter);
            } else {
                Toast.makeText(this.sharedTask.getApplicationContext(), "No items", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.sharedTask.getApplicationContext(), "Error in task format", Toast.LENGTH_SHORT).show();
        }
    }
}
