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

import com.lordero.taskease.data.model.Group;
import com.lordero.taskease.locationaware.listeners.R;

import java.util.ArrayList;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Adapting TaskForm to a list.
 *
 * RESPONSIBILITIES:
 * 	Generate structure for the form listview
 * 	Filter the list.
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
public final class TaskFormAdapter extends ArrayAdapter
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
     * {@link #displayedItems} : ArrayList to store all the displayedItems.
     */
    ArrayList displayedItems = null;
    /**
     *
     * {@link #allItems} : ArrayList to store all the allItems.
     */
    ArrayList allItems = null;

    /**
     *
     * {@link #context} : Declaration of the context.
     */
    private Context context;

    /**
     * 
     * TaskFormAdapter() : Fetch and adapt items.
     * 
     * @param : 
     * 		context : the context.
     * 		categories : the categories to be adapters.
     * 
     */  
    public TaskFormAdapter(Context context, ArrayList categories)
    {
        // The list goes to super, but getCount, getItem and getView read displayedItems.
        super(context, R.layout.custom_task_type_item, categories);
        // Both fields start as the same list object. Filtering replaces only displayedItems.
        this.displayedItems = categories;
        this.allItems = categories;
        this.context = context;
        this.primaryTypeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaNeue.ttf");
        this.secondaryTypeface = Typeface.createFromAsset(context.getAssets(), "Font/HelveticaLT.ttf");
    }

    /**
     * 
     * getForm() : Get the displayed form.
     * 
     * @param : 
     * 		position : the position.
     * 
     */ 
    public Group getForm(int position)
    {
        // Every element must be a Group, or this cast throws.
        return (Group)this.displayedItems.get(position);
    }

    /**
     * 
     * getView() : Creating the corresponding view.
     * 
     * @param : 
     * 		position : the position.
     * 		view : the view to be converted.
     * 		viewGroup : the parent view group.
     * 
     * @return: 
     * 		view : the converted view.
     * 
     */ 
    public View getView(int position, View view, ViewGroup viewGroup) {
        View newView = view;

        // Any exception while building the row is printed and swallowed, and the view is returned
        // as far as it was built.
        try {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null parent means the root's layout params are not applied.
                newView = inflater.inflate(R.layout.task_entry_items, (ViewGroup)null);
            }

            Group group = (Group)this.displayedItems.get(position);
            // A null group leaves a recycled view showing its previous row.
            if (group != null) {
                TextView formName = (TextView)newView.findViewById(R.id.taskTypeLbl);
                TextView totalTaskCount = (TextView)newView.findViewById(R.id.totalTaskLbl);
                TextView readTaskCount = (TextView)newView.findViewById(R.id.readTaskLbl);
                TextView unReadTaskCount = (TextView)newView.findViewById(R.id.unreadTaskLbl);
                // All four labels must exist, since each gets its typeface before any null check
                // below.
                formName.setTypeface(this.primaryTypeface);
                totalTaskCount.setTypeface(this.primaryTypeface);
                readTaskCount.setTypeface(this.primaryTypeface);
                unReadTaskCount.setTypeface(this.primaryTypeface);
                // The row view carries the group id, so listeners can read it from the clicked
                // view.
                newView.setId(group.id);
                if (formName != null) {
                    formName.setText(group.name);
                }

                if (totalTaskCount != null) {
                    // flags holds the total. Zero shows "No form available" and hides both counts.
                    if (group.flags == 0) {
                        totalTaskCount.setText("No form available");
                    } else {
                        totalTaskCount.setText("Total :" + group.flags);
                    }
                }

                if (readTaskCount != null) {
                    // count is shown as assigned and position as unassigned. For example, count 2
                    // gives "Assigned : 2" with the number in white bold.
                    readTaskCount.setText(Html.fromHtml("Assigned : <font color='#ffffff'><b>" + group.count + "</b></font>"));
                    if (group.flags == 0) {
                        readTaskCount.setVisibility(View.GONE);
                    } else {
                        readTaskCount.setVisibility(View.VISIBLE);
                    }
                }

                if (unReadTaskCount != null) {
                    unReadTaskCount.setText(Html.fromHtml("Unassigned : <font color='#F79128'><b>" + group.position + "</b></font>"));
                    // The counts stay hidden when flags is 0, because no later step makes them
                    // visible again.
                    if (group.flags == 0) {
                        unReadTaskCount.setVisibility(View.GONE);
                    } else {
                        unReadTaskCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newView;
    }

    public int getCount() {
        return this.displayedItems.size();
    }

    public Object getItem(int position) {
        return getForm(position);
    }

    public Filter getFilter() {
        // A new filter is created on each call.
        return new TaskFormFilter(this);
    }

}
