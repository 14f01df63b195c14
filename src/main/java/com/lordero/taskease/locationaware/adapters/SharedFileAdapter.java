package com.lordero.taskease.locationaware.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.listeners.R;

import java.util.ArrayList;

/**
 *
 * 		<code><pre>
 * CLASS:
 *  Adapts files to a list.
 *
 * RESPONSIBILITIES:
 * 	Show the icons according to the file type
 *
 * USAGE:
 * 	See each method.
 * </pre></code>
 *
 */
public final class SharedFileAdapter extends ArrayAdapter {

    /**
	 * 
	 * {@link #context} : Declaration of the context.
	 */
    private final Context context;

    /**
     *
     * {@link #items} : ArrayList to store all the items.
     */
    private final ArrayList items;

    /**
     * 
     * SharedFileAdapter() : Fetch and adapt items.
     * 
     * @param : 
     * 		context : the context.
     * 		items : the items to be adapters.
     * 
     */  
    public SharedFileAdapter(Context context, ArrayList items) {
        super(context, R.layout.sharedtasklist, items);
        this.context = context;
        this.items = items;
    }

    /**
     * 
     * getCount() : Get the count of the items.
     * 
     * @return: 
     * 		size : the size of the items.
     * 
     */  
    public int getCount() {
        // This is the same count as super, taken from the list passed to the constructor.
        return super.getCount();
    }

    /**
     * 
     * getView() : Creating the corresponding view.
     * 
     * @param : 
     * 		position : the position.
     * 		convertView : the view to be converted.
     * 		parent : the parent view group.
     * 
     * @return: 
     * 		view : the converted view.
     * 
     */  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated for every row and convertView is ignored, so thumbnails are
        // decoded again on each bind.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fileshare_list_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.description);
        textView.setText(((TaskRecord)this.items.get(position)).description);
        // The extension is the text after the last dot. For example, "/sd/a.report.PDF" gives
        // "PDF", and the pdf icon is shown because case is ignored. With no dot, lastIndexOf
        // returns -1 and the whole path is compared.
        int dotPosition = ((TaskRecord)this.items.get(position)).filePath.lastIndexOf(".");
        String fileExtension = ((TaskRecord)this.items.get(position)).filePath.substring(dotPosition + 1);
        // The checks run in this order: doc/docx word, pdf, ppt/pptx, xls/xlsx/csv excel, mp4/avi
        // thumbnail, mp3 audio, image types, txt text, otherwise unknown.
        if (!fileExtension.equalsIgnoreCase("doc") && !fileExtension.equalsIgnoreCase("docx")) {
            if (fileExtension.equalsIgnoreCase("pdf")) {
                imageView.setImageResource(R.drawable.pdf);
            } else if (!fileExtension.equalsIgnoreCase("ppt") && !fileExtension.equalsIgnoreCase("pptx")) {
                if (!fileExtension.equalsIgnoreCase("xls") && !fileExtension.equalsIgnoreCase("xlsx") && !fileExtension.equalsIgnoreCase("csv")) {
                    if (fileExtension.equalsIgnoreCase("mp4") || fileExtension.equalsIgnoreCase("avi")) {
                    	// A video that cannot be decoded shows the unknown icon. The micro
                    	// thumbnail is scaled to 64x64.
                    	Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(((TaskRecord)this.items.get(position)).filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    	if (thumbnail != null) {
                    		imageView.setImageBitmap(Bitmap.createScaledBitmap(thumbnail, 64, 64, false));
                    	} else {
                    		imageView.setImageResource(R.drawable.unknown);
                    	}
                    } else if (fileExtension.equalsIgnoreCase("mp3")) {
                        imageView.setImageResource(R.drawable.audio);
                    } else if (!fileExtension.equalsIgnoreCase("png") && !fileExtension.equalsIgnoreCase("jpg") && !fileExtension.equalsIgnoreCase("bmp") && !fileExtension.equalsIgnoreCase("jpeg") && !fileExtension.equalsIgnoreCase("JPEG") && !fileExtension.equalsIgnoreCase("PNG")) {
                        if (fileExtension.equalsIgnoreCase("txt")) {
                            imageView.setImageResource(R.drawable.text);
                        } else {
                            imageView.setImageResource(R.drawable.unknown);
                        }
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // A sample size of 4 decodes at a quarter of the width and height, e.g.
                        // 4000x3000 to 1000x750, before scaling to 64x64.
                        options.inSampleSize = 4;
                        options.inPurgeable = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(((TaskRecord)this.items.get(position)).filePath, options);
                        // 0 is View.VISIBLE.
                        imageView.setVisibility(View.VISIBLE);
                        if (bitmap != null) {
                            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 64, 64, false));
                        } else {
                            imageView.setImageResource(R.drawable.unknown);
                        }
                    }
                } else {
                    imageView.setImageResource(R.drawable.excel);
                }
            } else {
                imageView.setImageResource(R.drawable.ppt);
            }
        } else {
            imageView.setImageResource(R.drawable.word);
        }

        return view;
    }

}
