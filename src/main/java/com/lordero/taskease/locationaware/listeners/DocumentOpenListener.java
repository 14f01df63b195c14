package com.lordero.taskease.locationaware.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

final class DocumentOpenListener implements View.OnClickListener {
	final ToDoEntry todoEntry;

	DocumentOpenListener(ToDoEntry todoEntry){
		this.todoEntry = todoEntry;
	}

	@Override
	public final void onClick(View v) {
		// A referenceId of "0" means no server reference. FileShare tasks still open the list with
		// reference 0, and other local tasks only get a toast.
		if(!todoEntry.taskRecord.backendDbId.equalsIgnoreCase("0")){
			Bundle bundle = new Bundle();
			Intent intent = new Intent(todoEntry, DocumentListAcitivty.class);
			bundle.putString("ReferenceID", todoEntry.taskRecord.backendDbId);
			bundle.putString("ReferenceType", "T");
			intent.putExtras(bundle);
			todoEntry.startActivity(intent);
		}else if(todoEntry.mode.equalsIgnoreCase("FileShare")){
			Bundle bundle = new Bundle();
			Intent intent = new Intent(todoEntry, DocumentListAcitivty.class);
			bundle.putString("ReferenceID", "0");
			bundle.putString("ReferenceType", "T");
			intent.putExtras(bundle);
			todoEntry.startActivity(intent);
		}else{
			Toast.makeText(todoEntry.getApplicationContext(), "Unable to show document for this local task", Toast.LENGTH_SHORT).show();
		}
		
	}
}
