/*
 * Opens the file reference stored in the clicked view's tag, using the context last stored by
 * bindTaskItem.
 */
package com.lordero.taskease.locationaware.datetime;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ImageOperations.openFile(TaskItemBinder.context, v.getTag().toString());
        }
    }
