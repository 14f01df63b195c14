/*
 * Describes one field of a form, with integer flags for the required, visible, selected, enabled
 * and read-only states. It implements PlaceInfo by mapping that interface's getters onto field
 * data: name to name, label to address, suffix to phone, displayType to icon id, and hint to
 * notes.
 */
package com.lordero.taskease.data.model;

import com.lordero.taskease.locationaware.callback.PlaceInfo;

public final class FormField implements PlaceInfo {

    public int id;

    public int formId;

    public String code;

    public String name;

    public String label;

    public String hint;

    public int type;

    public int order;

    public int maxLength;

    public String defaultValue;

    public String prefix;

    public String suffix;

    public int required;

    public int visible;

    public int selected;

    public int enabled;

    public int readOnly;

    public int status;

    public int level;

    public int active;

    public int displayType;

    public String value;

    public int rowIndex;

    public String extra;

    public int sortOrder;

    public int flags;

    /**
     * Flag fields start off (0), while status, active and displayType start at 1. value, suffix
     * and extra start empty, so a new field reports icon id 1 and an empty phone.
     */
    public FormField() {
        this.suffix = "";
        this.required = 0;
        this.visible = 0;
        this.selected = 0;
        this.enabled = 0;
        this.readOnly = 0;
        this.status = 1;
        this.active = 1;
        this.displayType = 1;
        this.value = "";
        this.rowIndex = 0;
        this.extra = "";
        this.sortOrder = 0;
    }

    /**
     * Throws if name is null; getName returns the same value without that check.
     */
    @Override
    public final String toString() {
        return this.name.toString();
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getAddress() {
        return this.label;
    }

    @Override
    public final String getPhone() {
        return this.suffix;
    }

    @Override
    public final int getIconId() {
        return this.displayType;
    }

    @Override
    public final String getNotes() {
        return this.hint;
    }
}
