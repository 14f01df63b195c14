/*
 * Adapts a list of Status entries to rows of the custommarkersitem layout for the route screen's
 * marker options, reusing a recycled row when one is given.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordero.taskease.data.model.Status;

import java.util.ArrayList;

final class OptionsAdapter extends ArrayAdapter
{
  
  /**
   * activity supplies the inflater and the bold typeface. context and items go to ArrayAdapter,
   * and items is also kept for getView.
   */
  public OptionsAdapter(GetRouteDisplay2Original activity, Context context, ArrayList items) 
  {
    super(context, R.layout.custommarkersitem, items);
    this.activity = activity;
    this.items = items;
  }
 
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemViewLayout = convertView;
    
    if(itemViewLayout == null)
    {
      LayoutInflater layoutInflater =
        (LayoutInflater)activity.
          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      itemViewLayout = layoutInflater.inflate(R.layout.custommarkersitem, null);
    }

    Status item = (Status)items.get(position);
    
    if (item != null) 
    {
      TextView optionName = (TextView)itemViewLayout.findViewById(R.id.optionName);
      ImageView markerImage = (ImageView)itemViewLayout.findViewById(R.id.markerImg);
      
      // The bold font is applied only when the activity has loaded one.
      if(activity.boldFont != null)
      {
        optionName.setTypeface(activity.boldFont);
      }
      
      // The row view takes the Status id, so a click handler can get the option back from the view
      // alone.
      itemViewLayout.setId(item.id);

      // Id 1 gets the green marker button and id 2 the red one; rows with any other id get neither
      // text nor image set here.
      if(item.id==1) 
      {
        if(optionName != null) 
        {
          optionName.setText(item.name + "");
        }
        
        if(markerImage != null)
        {
          markerImage.setBackgroundResource(R.drawable.nmapgreenbtn);
        }
      }
      else if(item.id==2)
      {
        if(optionName != null) 
        {
          optionName.setText(item.name + "");
        }
        
        if(markerImage != null)
        {
          markerImage.setBackgroundResource(R.drawable.nmapredbtn);
        }
      }
    }
    return itemViewLayout;
  }
  
  private ArrayList items;
  final GetRouteDisplay2Original activity;   
}
