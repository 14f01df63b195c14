package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lordero.taskease.data.model.TaskEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Adapts objects to a filterable list.
 *
 * RESPONSIBILITIES:
 * 	Generate the structure for the filterable list
 * 	Obtain data according to the objects
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
public final class FilterableListAdapter extends BaseAdapter implements Filterable {

    /**
     *
     * {@link #filter} : Declaration of the filter instance.
     */
    private FilterableListFilter filter;
    /**
     *
     * {@link #inflater} : Declaration of the layout inflater.
     */
    private LayoutInflater inflater;
    /**
     *
     * {@link #entryList} : Declaration of the ArrayList.
     */
    private ArrayList entryList;
    /**
     *
     * {@link #context} : Declaration of the context.
     */
    private Context context;

    /**
     *
     * FilterableListAdapter() : Initializing the layout inflater, list, context and resources.
     * 						   : Loading the typeface.
     *
     * @param :
     * 		context : the context.
     * 		objects : the objects.
     */
    @SuppressWarnings("unchecked")
    public FilterableListAdapter(Context context, Object[] objects) {
        // Arrays.asList gives a fixed-size list backed by the passed array, so add or remove on it
        // throws UnsupportedOperationException, and later writes to the array show in the list.
        List<Object> libraryList = Arrays.asList(objects);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both resources are the platform single-TextView layout, which lets createItemView treat
        // the inflated root as the TextView while textViewId is 0.
        this.dropDownResource = android.R.layout.simple_list_item_1;
        this.itemResource = android.R.layout.simple_list_item_1;
        this.objects = libraryList;
        this.textViewId = 0;

        // The font is loaded once per adapter here rather than on every row bind.
        this.typeface = Typeface.createFromAsset(this.context.getAssets(),"Font/TradeGothicLTStd-Bold.otf");
    }

    /**
     *
     * {@link #typeface} : Declaration of the type face.
     */
    private Typeface typeface = null;

    /**
     *
     * {@link #lock} : To lock the objects.
     */
    final Object lock = new Object();

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dataChanged = true;
    }

    /**
     *
     * {@link #textViewId} : Declaration of the textViewId resource.
     */
    private int textViewId = 0;

    /**
     *
     * {@link #dropDownResource} : Resource for the drop down items.
     */
    private int dropDownResource;

    /**
     *
     * {@link #itemResource} : Resource for the simple items.
     */
    private int itemResource;

    /**
     *
     * {@link #objects} : List of the displayed objects.
     */
    List<Object> objects;

    /**
     *
     * {@link #dataChanged} : Set when the data set changes.
     */
    private boolean dataChanged = true;

    /**
     *
     * {@link #allItems} : ArrayList to store all the items.
     */
    ArrayList allItems;

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public Object getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when filtering replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent, this.itemResource);
    }

    /**
     *
     * createItemView : Creating view for the objects.
     *
     * @param : 
     * 		position : the object's position.
     * 		convertView : the view to convert.
     * 		parent : the parent view group.
     * 		resource : the resource.
     * 
     * @return
     * 		view : the corresponding view.
     * 
     */
    private View createItemView(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        // When entryList is set, it must hold TaskEntry objects at least as far as every displayed
        // position, or the get or the cast throws.
        if (convertView == null) {
            view = this.inflater.inflate(resource, parent, false);
            if (this.entryList != null) {
                view.setId(((TaskEntry)this.entryList.get(position)).taskTypeId);
            }
        } else {
            if (this.entryList != null) {
                convertView.setId(((TaskEntry)this.entryList.get(position)).taskTypeId);
            }
            view = convertView;
        }

        TextView textView;
        try {
            // A textViewId of 0 means the layout root itself must be the TextView.
            if (this.textViewId == 0) {
                textView = (TextView) view;
            } else {
                textView = (TextView) view.findViewById(this.textViewId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        Object item = this.getItem(position);
        // CharSequence items keep any spans; other objects are shown through toString. Both
        // branches apply the same styling.
        if (item instanceof CharSequence) {
            textView.setText((CharSequence) item);
            textView.setTextSize(14);
            // setSingleLine(false) resets the line limit, so setMaxLines must come after it for
            // rows to wrap up to 20 lines.
            textView.setSingleLine(false);
            textView.setMaxLines(20);
            textView.setTypeface(typeface);
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setSingleLine(false);
            textView.setMaxLines(20);
            textView.setTypeface(typeface);
            textView.setText(item.toString());
            textView.setTextSize(14);
            textView.setTextColor(Color.BLACK);
        }

        // The TextView is returned, which is a child of the inflated view when textViewId is
        // non-zero.
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent, this.dropDownResource);
    }

    /**
     *
     * getFilter() : Creates the filter on first use.
     */
    @Override
    public Filter getFilter() {
        // One filter per adapter, so every filtering pass shares the same allItems snapshot.
        if (this.filter == null) {
            this.filter = new FilterableListFilter(this);
        }

        return this.filter;
    }
}
