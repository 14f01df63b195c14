package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lordero.taskease.data.model.Project;
import com.lordero.taskease.locationaware.listeners.R;

import java.util.ArrayList;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Adapting TaskTypes to the corresponding view.
 *
 * RESPONSIBILITIES:
 * 	Generate the structure for the listview of TaskType
 * 	Filter the items.
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
public final class TaskTypeAdapter extends ArrayAdapter
{

    /**
     *
     * {@link #primaryTypeface} : Declaration of the primaryTypeface.
     */
    Typeface primaryTypeface = null;

    /**
     *
     * {@link #secondaryTypeface} : Declaration of the secondaryTypeface.
     */
    Typeface secondaryTypeface = null;

    /**
     *
     * {@link #displayedItems} : ArrayList to store all the displayed items.
     */
    ArrayList displayedItems = null;

    /**
     *
     * {@link #allItems} : ArrayList to store all the all items.
     */
    ArrayList allItems = null;

    /**
     *
     * {@link #context} : Declaration of the context.
     */
    private Context context;

    /**
     * 
     * TaskTypeAdapter() : Fetch and adapt items.
     * 
     * @param : 
     * 		context : the context.
     * 		categories : the categories.
     * 
     */  
    public TaskTypeAdapter(Context context, ArrayList categories)
    {
        // The list goes to super, but getCount, getItem and getView read displayedItems instead.
        super(context, R.layout.custom_task_type_item, categories);
        // Both fields start as the same list object. Filtering replaces displayedItems with a new
        // list while allItems keeps the full set.
        displayedItems = categories;
        allItems = categories;
        this.context = context;
        primaryTypeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaNeue.ttf");
        secondaryTypeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaLT.ttf");
    }

    /**
     * 
     * getTaskType() : Get the displayed task type.
     * 
     * @param : 
     * 		position : the position.
     * 
     */  
    public Project getTaskType(int position)
    {
        // Every element must be a Project, or this cast throws.
        return (Project)displayedItems.get(position);
    }

    /**
     * 
     * getCount() : Get the count of the items.
     * 
     * @return: 
     * 		size : the size of the items.
     * 
     */  
    public int getCount()
    {
        // Return the size
        return displayedItems.size();
    }

    /**
     * 
     * getItem() : Get the item.
     * 
     * @param : 
     * 		position : the position.
     * 
     */  
    public Object getItem(int position)
    {
        // Return the item
        return getTaskType(position);
    }

    /**
     * 
     * getView() : Creating the corresponding view.
     * 
     * @param : 
     * 		position : the project's position.
     * 		convertView : the view to be converted.
     * 		parent : the parent view group.
     * 
     * @return: 
     * 		convertView : the converted view.
     * 
     */  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView taskTypeName, totalTaskCount, readTaskCount, unReadTaskCount;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This inflates task_entry_items, not the layout given to super. With a null parent,
            // the root's layout params are not applied.
            view = inflater.inflate(R.layout.task_entry_items, null);
        }
        // A null project leaves a recycled view showing its previous row.
        final Project project = (Project)displayedItems.get(position);
        if (project != null)
        {
            taskTypeName = (TextView)view.findViewById(R.id.taskTypeLbl);
            totalTaskCount = (TextView)view.findViewById(R.id.totalTaskLbl);
            readTaskCount = (TextView)view.findViewById(R.id.readTaskLbl);
            unReadTaskCount = (TextView)view.findViewById(R.id.unreadTaskLbl);
            // All four labels must exist in the layout, since each gets its typeface before any
            // null check below.
            taskTypeName.setTypeface(primaryTypeface);
            totalTaskCount.setTypeface(primaryTypeface);
            readTaskCount.setTypeface(primaryTypeface);
            unReadTaskCount.setTypeface(primaryTypeface);
            // The row view carries the project id, so listeners can read it from the clicked view.
            view.setId(project.id);
            if (taskTypeName != null)
            {
                taskTypeName.setText(project.name);
            }
            if (totalTaskCount != null)
            {
                // flags holds the total here. Zero shows "No task available" and hides the read
                // and unread labels.
                if (project.flags == 0)
                {
                    totalTaskCount.setText("No task available");
                }
                else
                {
                    totalTaskCount.setText("Total : " + project.flags);
                }
            }
            if (readTaskCount != null)
            {
                // count is shown as read and position as unread. For example, count 3 gives "Read
                // : 3" with the number in white bold.
                readTaskCount.setText(Html.fromHtml("Read : <font color='#ffffff'><b>" + project.count + "</b></font>"));
                if (project.flags == 0)
                {
                    readTaskCount.setVisibility(View.GONE);
                }
                else
                {
                    readTaskCount.setVisibility(View.VISIBLE);
                }
            }
            if (unReadTaskCount != null)
            {
                unReadTaskCount.setText(Html.fromHtml("Unread : <font color='#F79128'><b>" + project.position + "</b></font>"));
                if (project.flags == 0)
                {
                    unReadTaskCount.setVisibility(View.GONE);
                }
                else
                {
                    unReadTaskCount.setVisibility(View.VISIBLE);
                }
            }
            // A project with id 0 always shows numeric counts, e.g. "Total : 0" instead of "No
            // task available".
            if (project.id == 0)
            {
                readTaskCount.setText(Html.fromHtml("Read : <font color='#ffffff'><b>" + project.count + "</b></font>"));
                unReadTaskCount.setText(Html.fromHtml("Unread : <font color='#F79128'><b>" + project.position + "</b></font>"));
                totalTaskCount.setText("Total : " + project.flags);
            }
        	// Both counts end up visible for every non-null project, overriding the GONE set above
        	// when flags is 0.
        	readTaskCount.setVisibility(View.VISIBLE);
        	unReadTaskCount.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * 
     * {@link #getFilter()} : Creates the filter for the task types.
     * 
     */  
    @Override
    public Filter getFilter()
    {
        // Return custom filter
        return new TaskTypeFilter(this);
    }

}
