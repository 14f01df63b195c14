/*
 * Fills a recycled task list row from a TaskRecord. It sets section visibility from the task type
 * settings, the origin icon and the form-count badge, then dates, notes, status icons and
 * favourite buttons. Finally it appends one row per custom field, read from the record's JSON
 * column. The state is static: the context from the latest bind call is read by the click
 * listeners, and the type settings and custom field list are cached by type id, so consecutive
 * rows of one type skip the queries. Listeners passed in by the caller are attached unchanged.
 */
package com.lordero.taskease.locationaware.datetime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordero.taskease.data.dao.CustomFieldDao;
import com.lordero.taskease.data.dao.FormTaskReferenceDao;
import com.lordero.taskease.data.dao.LocationDao;
import com.lordero.taskease.data.dao.TaskCountQueries;
import com.lordero.taskease.data.model.FormItem;
import com.lordero.taskease.data.model.TaskEntry;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TaskItemBinder {
    /**
     * Created lazily by OpenFormsListener.
     */
    static LocationDao taskStore;
    /**
     * Written by OpenFormsListener when a form button is clicked.
     */
    static TaskRecord currentTask;
    /**
     * Overwritten on every bind; listeners and custom field rows use whichever context was bound
     * last.
     */
    static Context context;
    private static CustomFieldDao extraFieldStore;
    /**
     * Field list for cachedTaskType, replaced only when the type changes.
     */
    private static ArrayList extraFields;
    private static TaskCountQueries typeRegistry;
    /**
     * Settings for cachedTypeId. It stays null when the lookup finds nothing, and then no
     * visibility is changed.
     */
    private static TaskEntry typeConfig;
    private static LayoutInflater inflater = null;
    /**
     * Starting at 0 means a type id of 0 never triggers a field query, so such rows get no custom
     * fields until another type has been bound.
     */
    private static int cachedTaskType = 0;
    /**
     * Same as above for the type settings: a first record of type 0 leaves typeConfig null.
     */
    private static int cachedTypeId = 0;
    private static FormTaskReferenceDao countStore;
    /**
     * Shared by every attachment button, since the target travels in each button's tag.
     */
    private static View.OnClickListener tagClickListener = new TagClickListener();

    /**
     * Returns the same view it was given, so callers can hand back a recycled row.
     */
    public static View bindTaskItem(Context ctx, View taskView, TaskRecord record,
                                    Typeface primaryFont, Typeface boldFont,
                                    View.OnClickListener chatClickListener,
                                    View.OnClickListener closeSyncListener,
                                    View.OnClickListener addFavClickListener,
                                    View.OnClickListener removeFavClickListener) {
        // Stored first because bindOtherFields and every listener read it.
        context = ctx;
        taskView.findViewById(R.id.listItemLay);
        TextView validator1 = taskView.findViewById(R.id.green_line1);
        TextView validator2 = taskView.findViewById(R.id.green_line2);
        TextView createdTitle = taskView.findViewById(R.id.recieve_tle);
        TextView createdDate = taskView.findViewById(R.id.recieved_date);
        createdTitle.setTextColor(Color.parseColor("#387080"));
        createdDate.setTextColor(Color.parseColor("#387080"));
        TextView taskTitle = taskView.findViewById(R.id.taskText);
        TextView dueDate = taskView.findViewById(R.id.datedate);
        TextView dueTime = taskView.findViewById(R.id.datetime);
        TextView locationLabel = taskView.findViewById(R.id.locName);
        TextView addressLabel = taskView.findViewById(R.id.catAddress);
        ImageView completionFlag = taskView.findViewById(R.id.taskdone);
        ImageView notesFlag = taskView.findViewById(R.id.notesHistory);
        ImageView syncError = taskView.findViewById(R.id.sendFailed);
        TextView createdLbl = taskView.findViewById(R.id.dateLbl);
        TextView locationTitle = taskView.findViewById(R.id.locNameLbl);
        TextView addressTitle = taskView.findViewById(R.id.addrLbl);
        TextView notesTitle = taskView.findViewById(R.id.notesLbl);
        locationTitle.setTypeface(primaryFont, Typeface.BOLD);
        locationTitle.setTextSize(13);
        locationTitle.setTextColor(Color.parseColor("#214a56"));
        addressTitle.setTypeface(primaryFont, Typeface.BOLD);
        addressTitle.setTextSize(13);
        addressTitle.setTextColor(Color.parseColor("#214a56"));
        notesTitle.setTypeface(primaryFont, Typeface.BOLD);
        notesTitle.setTextSize(13);
        notesTitle.setTextColor(Color.parseColor("#214a56"));
        TextView notesValue = taskView.findViewById(R.id.notesData);
        TextView completionDate = taskView.findViewById(R.id.completedDate);
        TextView metaInfo = taskView.findViewById(R.id.otherfield);
        ImageView favButton = taskView.findViewById(R.id.addFavorite);
        ImageView unfavButton = taskView.findViewById(R.id.removeFavorite);
        ImageView reassignIcon = taskView.findViewById(R.id.reassigned);
        RelativeLayout bottomContainer = taskView.findViewById(R.id.listItemLay1);
        RelativeLayout dynamicFieldArea = taskView.findViewById(R.id.otherFieldLay);
        // Recycled rows still hold custom field rows from their last record, and bindOtherFields
        // only appends, so the area is emptied here.
        if (dynamicFieldArea != null) dynamicFieldArea.removeAllViews();
        int taskTypeId = record.taskTypeId;
        if (typeRegistry == null) typeRegistry = new TaskCountQueries();
        // The type query runs only when the id differs from the previous bind. A null result
        // leaves whatever visibility the recycled view already had.
        if (taskTypeId != cachedTypeId) {
            cachedTypeId = taskTypeId;
            typeConfig = typeRegistry.getTaskType(taskTypeId);
        }
        RelativeLayout createdSection = taskView.findViewById(R.id.layout9);
        // These look up the same views as createdLbl, dueDate, dueTime and taskTitle, so the type
        // settings control those views.
        TextView titleFromConfig = taskView.findViewById(R.id.dateLbl);
        TextView contactFromConfig = taskView.findViewById(R.id.datedate);
        TextView priorityFromConfig = taskView.findViewById(R.id.datetime);
        TextView formFromConfig = taskView.findViewById(R.id.taskText);
        if (typeConfig != null) {
            // Only the value 1 shows a section; any other value hides it.
            if (typeConfig.taskDescription == 1) formFromConfig.setVisibility(View.VISIBLE);
            else formFromConfig.setVisibility(View.GONE);
            if (typeConfig.dueDetails == 1) {
                titleFromConfig.setVisibility(View.VISIBLE);
                contactFromConfig.setVisibility(View.VISIBLE);
                priorityFromConfig.setVisibility(View.VISIBLE);
            } else {
                titleFromConfig.setVisibility(View.GONE);
                contactFromConfig.setVisibility(View.GONE);
                priorityFromConfig.setVisibility(View.GONE);
            }
            if (typeConfig.remindDetails == 1) {
                createdSection.setVisibility(View.VISIBLE);
            } else {
                createdSection.setVisibility(View.GONE);
            }
        }
        taskTitle.setTypeface(boldFont);
        createdTitle.setTypeface(boldFont);
        createdDate.setTypeface(boldFont);
        createdLbl.setTypeface(primaryFont);
        dueDate.setTypeface(boldFont);
        dueTime.setTypeface(boldFont);
        locationLabel.setTypeface(boldFont);
        addressLabel.setTypeface(boldFont);
        notesValue.setTypeface(boldFont);
        completionDate.setTypeface(boldFont);
        metaInfo.setTypeface(boldFont);

        ImageView originIcon = taskView.findViewById(R.id.taskFromImg);
        // "S" and "SI" count as server tasks and "W" as web tasks, both labelled "Received on";
        // any other source gets the mobile icon and "Created on".
        if (record.source.equalsIgnoreCase("S") || record.source.equalsIgnoreCase("SI")) {
            originIcon.setImageResource(R.drawable.servertask);
            createdTitle.setText("Received on");
        } else if (record.source.equalsIgnoreCase("W")) {
            originIcon.setImageResource(R.drawable.webtask);
            createdTitle.setText("Received on");
        } else {
            originIcon.setImageResource(R.drawable.mobtask);
            createdTitle.setText("Created on");
        }

        TextView formCount = taskView.findViewById(R.id.countbtn);
        ImageView formBtn = taskView.findViewById(R.id.taskOnForm);
        RelativeLayout countBg = taskView.findViewById(R.id.taskOncountlayoutid);
        // OpenFormsListener reads this local id back.
        formBtn.setTag(Integer.valueOf(record.id));
        if (countStore == null) countStore = new FormTaskReferenceDao();
        int totalFormCount = 0;
        // A backend id of "0" counts forms by local id; any other value is parsed as an int, so
        // non-numeric text throws NumberFormatException.
        if (!record.backendDbId.equalsIgnoreCase("0")) {
            totalFormCount = countStore.countByTaskBackEndId(Integer.parseInt(record.backendDbId));
            if (totalFormCount != 0) {
                formBtn.setVisibility(View.VISIBLE);
                formCount.setText(Integer.toString(totalFormCount));
                formCount.setVisibility(View.VISIBLE);
                countBg.setVisibility(View.VISIBLE);
            } else {
                formBtn.setVisibility(View.GONE);
                formCount.setText("");
                formCount.setVisibility(View.GONE);
                countBg.setVisibility(View.GONE);
            }
        } else {
            totalFormCount = countStore.countByTaskLocId(record.id);
            if (totalFormCount != 0) {
                formBtn.setVisibility(View.VISIBLE);
                formCount.setText(Integer.toString(totalFormCount));
                formCount.setVisibility(View.VISIBLE);
                countBg.setVisibility(View.VISIBLE);
            } else {
                formBtn.setVisibility(View.GONE);
                formCount.setText("");
                formCount.setVisibility(View.GONE);
                countBg.setVisibility(View.GONE);
            }
        }
        // A new listener is made on each bind; it needs only the tag, not the record.
        formBtn.setOnClickListener(new OpenFormsListener());
        notesFlag.setOnClickListener(chatClickListener);
        syncError.setOnClickListener(closeSyncListener);
        favButton.setOnClickListener(addFavClickListener);
        unfavButton.setOnClickListener(removeFavClickListener);

        if (taskTitle != null)
            taskTitle.setText(AppUtils.capitalize(record.description));
        if (createdDate != null) {
            // "0" means there is no date, so "Unknown" is shown.
            if (record.createdDate.equalsIgnoreCase("0"))
                createdDate.setText("Unknown");
            else
                createdDate.setText(AppUtils.formatShortDate(record.createdDate));
        }
        if (dueDate != null) {
            // The category holds the due date and the priority holds the due time; they are also
            // passed as such to isDueDatePassed.
            if (record.category.equalsIgnoreCase("0"))
                dueDate.setText("Unknown");
            else
                dueDate.setText(AppUtils.formatInformaticDate(record.category));
        }
        if (dueTime != null) {
            if (record.priority.equalsIgnoreCase("0"))
                dueTime.setText("Unknown");
            else {
                // The " at " prefix joins the time to the date text shown just before it.
                dueTime.setText(" at " + AppUtils.formatTime12Hour(record.priority));
            }
        }
        if (locationLabel != null)
            locationLabel.setText("" + AppUtils.capitalize(record.reference));
        // String concatenation shows a null title as "null".
        if (addressLabel != null)
            addressLabel.setText("" + record.title);
        if (notesValue != null) {
            notesValue.setText("" + record.notes);
            // Empty notes hide both the label and the value, and a background resource of 0
            // removes the chat icon.
            if (!record.notes.equalsIgnoreCase("")) {
                notesValue.setVisibility(View.VISIBLE);
                notesTitle.setVisibility(View.VISIBLE);
                notesFlag.setBackgroundResource(R.drawable.chat_historynew);
            } else {
                notesValue.setVisibility(View.GONE);
                notesTitle.setVisibility(View.GONE);
                notesFlag.setBackgroundResource(0);
            }
        }
        // The done state takes precedence: the overdue icon is checked only for groupId values
        // other than 1, and it is cleared otherwise.
        if (record.groupId == 1)
            completionFlag.setBackgroundResource(R.drawable.nworkdone_withgap);
        else if (AppUtils.isDueDatePassed(record.category, record.priority))
            completionFlag.setBackgroundResource(R.drawable.nworknotdone);
        else
            completionFlag.setBackgroundResource(0);
        int syncStatus = record.syncStatus;
        syncError.setVisibility(View.GONE);
        // The error icon shows for records that have no backend id or whose syncStatus is 0.
        if (record.backendDbId.equalsIgnoreCase("0") || record.syncStatus == 0)
            syncError.setVisibility(View.VISIBLE);
        else
            syncError.setVisibility(View.GONE);
        if (record.isFavorite == 0) {
            favButton.setVisibility(View.VISIBLE);
            unfavButton.setVisibility(View.GONE);
        } else {
            favButton.setVisibility(View.GONE);
            unfavButton.setVisibility(View.VISIBLE);
        }
        // Runs after the favourite choice and overrides it, so done tasks show neither button.
        if (record.groupId == 1) {
            favButton.setVisibility(View.GONE);
            unfavButton.setVisibility(View.GONE);
        }
        if (completionDate != null) {
            // "0" hides the line. Otherwise, for example, date D and time T show as "Completed on:
            // D T".
            if (record.completedDate.equalsIgnoreCase("0"))
                completionDate.setVisibility(View.GONE);
            else {
                completionDate.setVisibility(View.VISIBLE);
                completionDate.setText("Completed on: " + record.completedDate + " " + record.completedTime);
            }
        }
        String fieldData = record.otherColumns;
        Integer fieldFlag = record.readStatus;
        // Called after the area was emptied above, so the row holds only this record's fields.
        bindOtherFields(fieldData, record.taskTypeId, dynamicFieldArea, primaryFont, boldFont);
        // selectStatus 0 gives the first background and hides both markers; any other value shows
        // them.
        if (record.selectStatus == 0) {
            validator1.setVisibility(View.GONE);
            validator2.setVisibility(View.GONE);
            taskView.setBackgroundResource(R.drawable.listitem_unselect1);
        } else {
            taskView.setBackgroundResource(R.drawable.listitem_unselect2);
            validator1.setVisibility(View.VISIBLE);
            validator2.setVisibility(View.VISIBLE);
        }
        // A new toast listener is bound with the context just stored.
        if (record.isReassigned == 1) {
            reassignIcon.setVisibility(View.VISIBLE);
            reassignIcon.setOnClickListener(new ReassignedClickListener(context));
        } else {
            reassignIcon.setVisibility(View.GONE);
        }
        // readStatus 0 picks the select2 background, and any other value picks unselect2.
        if (record.readStatus == 0) {
            bottomContainer.setBackgroundResource(R.drawable.listitem_select2);
        } else {
            bottomContainer.setBackgroundResource(R.drawable.listitem_unselect2);
        }
        return taskView;
    }

    /**
     * Appends one label/value row per custom field configured for the task type, stacked
     * vertically, with values read from the record's JSON by each field's name.
     */
    private static void bindOtherFields(String data, int taskType, RelativeLayout container, Typeface primaryFont, Typeface boldFont) {
        if (extraFieldStore == null) extraFieldStore = new CustomFieldDao();
        if (taskType != cachedTaskType) {
            cachedTaskType = taskType;
            // Empties the old list object before it is replaced by the new query result.
            if (extraFields != null) extraFields.clear();
            extraFields = extraFieldStore.getListItemFields(taskType);
        }
        // A type with no configured fields adds nothing.
        if (extraFields == null) return;
        if (extraFields.size() == 0) return;
        try {
            // Invalid JSON throws before the loop, so no rows are added; later per-field lookups
            // catch their own errors.
            JSONObject payload = new JSONObject(data);
            for (int idx = 0; idx < extraFields.size(); idx++) {
                // The inflater is fetched again whenever the bound context differs from the one it
                // was made with.
                if (inflater == null || inflater.getContext() != context)
                    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout wrapper = new RelativeLayout(context);
                // Ids run from 1 to n and each row is placed below id idx, the row before it. For
                // example, idx 2 gets id 3 and sits below id 2, which is row idx 1.
                wrapper.setId(idx + 1);
                final RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (idx != 0)
                    wrapperParams.addRule(RelativeLayout.BELOW, idx);
                final View fieldView = inflater.inflate(R.layout.customlistitem_control, null);
                TextView title = fieldView.findViewById(R.id.otherFieldLbl);
                TextView sep = fieldView.findViewById(R.id.otherFieldColn);
                TextView value = fieldView.findViewById(R.id.otherFieldTxt);
                ImageView attachment = fieldView.findViewById(R.id.otherFieldBtn);
                attachment.setOnClickListener(tagClickListener);
                title.setTypeface(primaryFont);
                sep.setTypeface(primaryFont);
                value.setTypeface(boldFont);
                // These override the typefaces set just above, so the title ends bold in the
                // primary font and the value plain in the primary font.
                title.setTypeface(primaryFont, Typeface.BOLD);
                title.setTextSize(13);
                title.setTextColor(Color.parseColor("#214a56"));
                value.setTypeface(primaryFont);
                value.setTextSize(13);
                value.setTextColor(Color.parseColor("#1e1e1e"));
                if (title != null) {
                    // The field's suffix is used as its label.
                    title.setText(((FormItem) extraFields.get(idx)).suffix);
                }
                if (value != null) {
                    // These four codes show the attachment button instead of text; its tag is the
                    // stored value, which TagClickListener opens on click.
                    if (((FormItem) extraFields.get(idx)).code.equalsIgnoreCase("Signature") ||
                            ((FormItem) extraFields.get(idx)).code.equalsIgnoreCase("Image Upload") ||
                            ((FormItem) extraFields.get(idx)).code.equalsIgnoreCase("Camera") ||
                            ((FormItem) extraFields.get(idx)).code.equalsIgnoreCase("Dual Camera")) {
                        attachment.setVisibility(View.VISIBLE);
                        try {
                            attachment.setTag(payload.getString((((FormItem) extraFields.get(idx)).name)));
                            ImageOperations.bindFileView(context, attachment, attachment.getTag().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        attachment.setVisibility(View.GONE);
                        try {
                            // An empty stored value shows "----", while a missing key throws and
                            // leaves the inflated text unchanged.
                            if (payload.getString((((FormItem) extraFields.get(idx)).name)).equalsIgnoreCase("")) {
                                value.setText("----");
                            } else
                                value.setText(payload.getString((((FormItem) extraFields.get(idx)).name)));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Each wrapper is appended even when its value lookup failed.
                wrapper.addView(fieldView);
                container.addView(wrapper, wrapperParams);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
