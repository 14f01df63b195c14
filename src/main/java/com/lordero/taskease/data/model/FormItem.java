/*
 * One entered item of a form, exposed through PlaceInfo: name as name, label as address, suffix as
 * phone, status as icon id and value as notes.
 */
package com.lordero.taskease.data.model;

import com.lordero.taskease.locationaware.callback.PlaceInfo;

public final class FormItem implements PlaceInfo {

    public int id;

    public int formId;

    public String code;

    public String name;

    public String label;

    public int sortOrder;

    public int type;

    public String defaultValue;

    public int maxLength;

    public int minLength;

    public String hint;

    public String prefix;

    public String suffix;

    public int taskId;

    public String value;

    public int rowIndex;

    public int required;

    public int visible;

    public int selected;

    public int enabled;

    public int status;

    public int order;

    public int level;

    public int flags;

    /**
     * Only prefix, suffix, selected and enabled get defaults. value stays null, so getNotes
     * returns null until it is set, and status 0 gives icon id 0.
     */
    public FormItem() {
        this.prefix = "";
        this.suffix = "";
        this.selected = 0;
        this.enabled = 0;
    }

    /**
     * Throws when name is null.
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
        return this.status;
    }

    @Override
    public final String getNotes() {
        return this.value;
    }
}
