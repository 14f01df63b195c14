/*
 * Click handler that opens the task entry in Add mode through TestToDoList's static starter, plays
 * the grow and shrink transition and closes the list.
 */
package com.lordero.taskease.locationaware.listeners;

import android.view.View;

final class AddTaskForFormClickListener 
implements View.OnClickListener
{
	final TestToDoList list;
    AddTaskForFormClickListener(TestToDoList list)
    {
    	this.list = list;
    }

  
    @Override
    public final void onClick(View view)
    {
    		TestToDoList.startTaskEntry(list, "Add", "", "", "");
    	        	list.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle); 
      // finish runs after the start, so the list screen is not returned to.
      list.finish();
    }
}
