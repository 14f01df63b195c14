/*
 * Builds list rows for document items. Each row is inflated fresh from document_list_item, filled
 * with the item's name and size, and given a file-type logo chosen from its documentType
 * extension. A second check puts a download icon on rows whose type is not jpg, jpeg, png or txt.
 * The list given to the constructor is also handed to the ArrayAdapter base, so the count and the
 * rows come from the same items.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordero.taskease.data.model.DocumentItem;

import java.util.ArrayList;

public final class DocumentListAdapter extends ArrayAdapter
{
  private final Context context;
  private final ArrayList documents;
  
  public DocumentListAdapter(Context context, ArrayList documents)
  {
    // The base adapter gets the same list object that getView reads by position.
    super(context, R.layout.documentlist, documents);
    this.context = context;
    this.documents = documents;
  }
  
  /**
   * Returns the base adapter's count, which is the size of the list passed to the constructor.
   */
  public final int getCount()
  {
    return super.getCount();
  }

  /**
   * convertView is not reused, so every call inflates a new row view.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView; 
    ImageView logoView;
    ImageView viewIcon;
    TextView nameText;
    TextView sizeText;
    
    LayoutInflater inflater = 
      (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating against the parent with attachToRoot false gives the row the parent's layout
    // params without adding it; the list attaches the returned view itself.
    rowView = 
      inflater.inflate(R.layout.document_list_item, parent, false);
    logoView = (ImageView)rowView.findViewById(R.id.fileLogo);
    viewIcon = (ImageView)rowView.findViewById(R.id.viewicon);
    nameText = (TextView)rowView.findViewById(R.id.fileName);
    sizeText = (TextView)rowView.findViewById(R.id.fileSize);
    
    nameText.setText(((DocumentItem)
      documents.get(position)).documentName);
    sizeText.setText(((DocumentItem)
      documents.get(position)).size);
    
    // documentType is compared without regard to case, so "PDF" and "pdf" both select the pdf
    // logo; a null value throws at the first comparison.
    String extension = 
      ((DocumentItem)documents.get(position)).documentType;
    
    // Example: "docx" matches here and gets the word logo; "gif" matches no branch and falls
    // through to the unknown logo.
    if(extension.equalsIgnoreCase("doc")
      || extension.equalsIgnoreCase("docx"))
    {
      logoView.setImageResource(R.drawable.word);
    }
    else if(extension.equalsIgnoreCase("pdf"))
    {
      logoView.setImageResource(R.drawable.pdf);
    }
    else if(extension.equalsIgnoreCase("ppt")
      || extension.equalsIgnoreCase("pptx"))
    {
      logoView.setImageResource(R.drawable.ppt);
    }
    else if(extension.equalsIgnoreCase("xls")
      || extension.equalsIgnoreCase("xlsx")
      || extension.equalsIgnoreCase("csv"))
    {
      logoView.setImageResource(R.drawable.excel);
    }
    else if(extension.equalsIgnoreCase("mp4")
      || extension.equalsIgnoreCase("avi"))
    {
      logoView.setImageResource(R.drawable.video);
    }
    else if(extension.equalsIgnoreCase("mp3"))
    {
      logoView.setImageResource(R.drawable.audio);
    }
    else if(extension.equalsIgnoreCase("png")
      || extension.equalsIgnoreCase("jpg")
      || extension.equalsIgnoreCase("bmp") 
      || extension.equalsIgnoreCase("jpeg"))
    {
      logoView.setImageResource(R.drawable.image);
    }
    else if(extension.equalsIgnoreCase("txt"))
    {
      logoView.setImageResource(R.drawable.text);
    }
    else
    {
      logoView.setImageResource(R.drawable.unknown);
    }
    // Only files that cannot be viewed inline get the download icon
    if(!(extension.equalsIgnoreCase("jpg")
      || extension.equalsIgnoreCase("jpeg")
      || extension.equalsIgnoreCase("png")
      || extension.equalsIgnoreCase("txt")
      || extension.equalsIgnoreCase("JPG")
      || extension.equalsIgnoreCase("JPEG")
      || extension.equalsIgnoreCase("PNG")
      || extension.equalsIgnoreCase("TXT")))
    {
      // For "pdf" the download icon is set; for "PNG" the negated test is false, so viewicon keeps
      // the image the layout gives it.
      viewIcon.setImageResource(R.drawable.downloadicon);
    }
    
    return rowView;
  }
}
