package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordero.taskease.locationaware.listeners.R;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Adapts objects to a spinner.
 *
 * RESPONSIBILITIES:
 * 	Generate the structure for the spinner
 * 	Obtain data according to the objects
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
public final class MultiLineSpinnerAdapter extends ArrayAdapter
{
    /**
	 * 
	 * selectedStyle : Declaration of the selected style.
	 */
    int selectedStyle = 0;

    /**
     *
     * {@link #typeface} : Declaration of the type face.
     */
    Typeface typeface = null;

    /**
     *
     * {@link #context} : Declaration of the context.
     */
    private Context context;

    /**
     *
     * {@link #items} : Array to store all the items.
     */
    String[] items = null;

    /**
     * 
     * MultiLineSpinnerAdapter() : Fetch and adapt items.
     * 
     * @param : 
     * 		context : the context.
     * 		items : the items to be adapters.
     * 		selectedStyle : the selected style.
     * 
     */  
    public MultiLineSpinnerAdapter(Context context, String[] items, int selectedStyle)
    {
        // super.getView inflates multi_line_spinner_item with these items for both the closed
        // spinner and the drop-down rows.
        super(context, R.layout.multi_line_spinner_item, items);
        this.selectedStyle = selectedStyle;
        this.context = context;
        this.items = items;
        this.typeface = Typeface.createFromAsset(this.context.getAssets(),"Font/HelveticaLT.ttf");
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // The drop-down reuses the closed-view layout, which must contain android.R.id.text1.
        View v = super.getView(position, cnvtView, prnt);
        TextView myTv = (TextView)v.findViewById(android.R.id.text1);
        // setSingleLine(false) resets the line limit, so setMaxLines must follow it. Rows wrap up
        // to 5 lines.
        myTv.setSingleLine(false);
        myTv.setMaxLines(5);
        myTv.setTypeface(typeface); 
        myTv.setTextSize(14);
        myTv.setTextColor(Color.BLACK);
        return v;
    }

    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt) {
        // The root is cast to TextView, so the layout root must be a TextView.
        View v = super.getView(position, cnvtView, prnt);
        TextView myTv = (TextView)v.findViewById(android.R.id.text1);
        ((TextView) v).setTypeface(typeface);
        ((TextView) v).setTextSize(16);
        // A selectedStyle of 0 gives white text; any other value gives black.
        if(this.selectedStyle == 0)
        {
            ((TextView) v).setTextColor(Color.WHITE);
        }
        else
        {
            ((TextView) v).setTextColor(Color.BLACK);
        }
        ((TextView) v).setSingleLine(true);
        // myTv is returned, and findViewById matches the view itself, so the root must carry the
        // id text1 or null is returned.
        return myTv;
    }



}
