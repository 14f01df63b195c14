/*
 * Draws a compass arrow bitmap centred in the view and rotated by 360 minus the angle from
 * ThresholdHolder. The bitmap, matrix, paint, measured size and drawing flag are static, so all
 * instances share them and the last measured size is used by every one. onDraw skips a pass while
 * another draw holds the flag.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lordero.taskease.locationaware.utils.ThresholdHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class CompassView extends View {
	
	/**
	 * compareAndSet in onDraw lets only one draw run at a time; a call that finds the flag set
	 * draws nothing.
	 */
	private static final AtomicBoolean isDrawing = new AtomicBoolean( false );
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Set in onMeasure and used to centre the arrow.
	 */
	private static int viewWidth  = 0;
	private static int viewHeight = 0;
	
	private static Matrix matrix = null;
	
	private static Bitmap arrowBitmap = null;
	
	public CompassView(Context context) {
		super(context);
		
		loadArrowResources();
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadArrowResources();
	}

	/**
	 * Each construction decodes the arrow again and replaces the shared bitmap and matrix, which
	 * undoes any earlier shrinking.
	 */
	private void loadArrowResources() {
		matrix = new Matrix();

		Resources resources = getResources();
		arrowBitmap = BitmapFactory.decodeResource(resources, R.drawable.compass_arrow);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes are taken as given, whatever the measure mode.
		viewWidth  = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
	    if (canvas == null) {
	        throw new NullPointerException();
	    }
	    if(CompassView.isDrawing.compareAndSet( false, true )){
	    	float threshold = ThresholdHolder.getThreshold();
		    
	    	int originalArrowWidth  = arrowBitmap.getWidth();
	    	int originalArrowHeight = arrowBitmap.getHeight();

	    	int canvasWidth  = canvas.getWidth();
	    	int canvasHeight = canvas.getHeight();
	    		    	
	    	// An arrow larger than the canvas shrinks to 90% once per draw and replaces the shared
	    	// bitmap. For example, an arrow 300 wide on a 250-wide canvas becomes 270, then 243 on
	    	// the next draw.
	    	if( (arrowBitmap.getWidth() > canvasWidth) || (arrowBitmap.getHeight() > canvasHeight )) {
	    		arrowBitmap = Bitmap.createScaledBitmap(arrowBitmap, (int) (originalArrowWidth*.9), (int) (originalArrowHeight*.9), true);
	    	}
	    	
	    	int displayBitmapWidth  = arrowBitmap.getWidth()/2;
	    	int displayBitmapHeight = arrowBitmap.getHeight()/2;

	    	int displayViewWidth  = viewWidth/2;
	    	int displayViewHeight = viewHeight/2;

	    	// The rotation is reversed and cut to whole degrees; for example 90.7 becomes 269.3
	    	// and then 269.
	    	threshold = 360 - threshold;
		    threshold = (int)threshold;
		 
		    matrix.reset();
		    // Rotating about the bitmap's centre and then translating puts that centre at the
		    // view's centre. A 100 by 60 arrow in a 200 by 200 view rotates about (50, 30) and
		    // then moves by (50, 70).
		    matrix.setRotate(threshold, displayBitmapWidth, displayBitmapHeight);
		    matrix.postTranslate(displayViewWidth - displayBitmapWidth, displayViewHeight - displayBitmapHeight);

		    canvas.drawBitmap(arrowBitmap, matrix, paint);

		    CompassView.isDrawing.set( false );
	    }
	}	
}
