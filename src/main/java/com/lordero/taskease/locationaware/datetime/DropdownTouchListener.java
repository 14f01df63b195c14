/*
 * On finger-down, records the touched field as the last focused one, hides the soft keyboard,
 * opens the suggestion dropdown and takes focus.
 */
package com.lordero.taskease.locationaware.datetime;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.lordero.taskease.locationaware.utils.AppUtils;

import java.lang.ref.WeakReference;

final class DropdownTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The cast assumes the listener is only attached to FilterAutoCompleteView fields.
                AutoCompleteFields.lastFocusedView = new WeakReference<>((FilterAutoCompleteView) v);
                AppUtils.hideKeyboard(v.getContext(), v);
                ((AutoCompleteTextView)v).showDropDown();
                ((AutoCompleteTextView)v).requestFocus();
                ((AutoCompleteTextView)v).setCursorVisible(true);
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }
