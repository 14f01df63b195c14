package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TaskItemActionListener 
implements View.OnClickListener
{
	final TestToDoList list;
    TaskItemActionListener(TestToDoList list)
    {
    	this.list = list;
    }

  
    /**
     * Mirrors the add-favorite listener. The task id is read from the view six levels up and then
     * removed from favorites.
     */
    @Override
    public final void onClick(View view)
    {
      // The task row that carries the task id sits six levels above the clicked view
      View rowView = (View)view.getParent().getParent().getParent().getParent().getParent().getParent();
      int i = rowView.getId();
      list.removeFavorite(i, view, rowView);
     
    }
}
