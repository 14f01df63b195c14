package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class TaskItemClickListener3
implements View.OnClickListener
{
	final TestToDoList list;
    TaskItemClickListener3(TestToDoList list)
    {
    	this.list = list;
    }

  
    /**
     * Row views carry the task id as their view id, so this id is the task to add to favorites.
     * The six-level nesting must match the row layout.
     */
    @Override
    public final void onClick(View view)
    {
      // The task row that carries the task id sits six levels above the clicked view
      View rowView = (View)view.getParent().getParent().getParent().getParent().getParent().getParent();
      int i = rowView.getId();
      list.addFavorite(i, view, rowView);
      
    }
}
