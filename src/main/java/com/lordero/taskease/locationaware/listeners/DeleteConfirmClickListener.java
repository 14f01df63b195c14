/*
 * Confirms deleting the selected tasks of the to-do list. Tasks whose source is "S" or "SI" are
 * skipped with a toast. Every other task has its location row and form references removed, and
 * each one removed successfully is then resolved for sync, deleted on the server by backendDbId
 * and recorded in a "Task deleted" note. Afterwards the selection is cleared, the action bar is
 * hidden, the list is reloaded and the dialog is closed.
 */
package com.lordero.taskease.locationaware.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordero.taskease.locationaware.utils.NotesLocationUpdater;

final class DeleteConfirmClickListener 
implements View.OnClickListener {
	final TestToDoList list;
    private final Dialog dialog;
   DeleteConfirmClickListener(TestToDoList list, Dialog dialog) {
    	this.list = list;
      this.dialog = dialog;
    }
   
    @Override
    public final void onClick(View view) {
	    if(list.selectedCount == 1) {
        // The task is reloaded from locationDao by its id, so source and backendDbId reflect what
        // is stored.
        list.selectedTask = list.locationDao.loadLocAware(list.selectedIds.get(0));  
        // Tasks that came from the server cannot be deleted locally
        if (list.selectedTask.source.equalsIgnoreCase("S") || list.selectedTask.source.equalsIgnoreCase("SI")) {
    		// This early return skips the cleanup at the end, so selectedIds and the visible
    		// action bar stay as they were.
    		Toast.makeText(list, "Sorry!, You can't able to delete server task", Toast.LENGTH_SHORT).show();
    		dialog.dismiss();
    		return;
    	}
        
        boolean result = list.locationDao.deleteLocation(list.selectedTask.id);
        // Runs whether or not deleteLocation succeeded, while the sync, server delete and note
        // below run only on success.
        list.deleteFormReferences(list.selectedTask.id, list.selectedTask.backendDbId);
        if(result){
        	
        	list.resolveSyncFlag(list.selectedTask, false);
        	list.deletedIds = (list.selectedTask).backendDbId;
            list.deleteTask(list.deletedIds);
            
            if (list.notesLocationUpdater == null)
            list.notesLocationUpdater = new NotesLocationUpdater(list);
            
            list.notesLocationUpdater.setNoteDetails(list.deletedIds, "Task deleted", "TS");
            // A single deletion is saved with saveNote, while the multiple path below calls
            // syncNotes.
            list.notesLocationUpdater.saveNote();
            
        }
      } else if(list.selectedCount > 1){
        list.deletedIds = "";
        boolean isServerTypeTask = false;
        // Server tasks are skipped inside the loop, and only the flag is kept, so the toast
        // appears once no matter how many there were.
        for(int i=0;i<list.selectedIds.size();i++){
        	list.selectedTask  = list.locationDao.loadLocAware(list.selectedIds.get(i));
            if (list.selectedTask.source.equalsIgnoreCase("S") || list.selectedTask.source.equalsIgnoreCase("SI")) {
            	isServerTypeTask = true;
                continue;
        	}
            
            boolean result = list.locationDao.deleteLocation(list.selectedTask.id);
            list.deleteFormReferences(list.selectedTask.id, list.selectedTask.backendDbId);
            if(result){
            	
            	try{
            	// If resolveSyncFlag throws, this task's id is never appended, so no server delete
            	// or note is made for it.
            	list.resolveSyncFlag(list.selectedTask, false);
                // Collect the backend ids as a comma separated list
                list.deletedIds = list.deletedIds + (list.selectedTask).backendDbId + ",";
            }catch(Exception e){
            	Log.e("delete group error",e.toString()+"");
            }
            }
        }
        
        if (isServerTypeTask) {
        	Toast.makeText(list, "Sorry!, You can't able to delete server task", Toast.LENGTH_SHORT).show();
        }
        
        if(!list.deletedIds.equalsIgnoreCase("")){
            // Removes the trailing comma, for example "a,b," becomes "a,b". This is skipped when
            // nothing was deleted, for example when every selected task came from the server.
            list.deletedIds = list.deletedIds.substring(0, list.deletedIds.lastIndexOf(","));
            list.deleteTask(list.deletedIds);
            
            if (list.notesLocationUpdater == null)
            list.notesLocationUpdater = new NotesLocationUpdater(list);
            
            list.notesLocationUpdater.setTaskNoteDetails(list.deletedIds.split(","), "Task deleted", "TS");
            list.notesLocationUpdater.syncNotes();
         }
        
      }
        // This cleanup runs for any selectedCount, including 0, except after the single
        // server-task return above.
        list.selectedIds.clear();
        list.scrollView.setVisibility(View.GONE);
        list.refreshList();
        dialog.dismiss();
	   
    }
}
