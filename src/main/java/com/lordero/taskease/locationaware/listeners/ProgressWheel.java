/*
 * Draws a circular progress indicator made of a full rim ring, a bar arc, a filled inner circle
 * and centred multi-line text. The bar either sweeps from the top by the progress value or, while
 * spinning, is a fixed-length arc rotated by that value. The constructor reads styled attributes
 * into fields, onAttachedToWindow turns them into paints and bounds, and onDraw uses those paints
 * and bounds. As a result, colour and size setters other than setBarColor reach the paints only at
 * the next attach.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View 
{
	//Sizes (with defaults)
	private int circleRadius = 100;
	/**
	 * Starts 20 below circleRadius but is recomputed from the layout width in onAttachedToWindow.
	 */
	private int innerRadius = circleRadius - 20;
	private int arcLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int textSize = 20;
	private int paddingTopValue = 5;
	private int paddingBottomValue = 5;
	private int paddingLeftValue = 5;
	private int paddingRightValue = 5;
	
	//Colors (with defaults)
	private int barColor = 0xAA000000;
	private int circleColor = 0x00000000;
	private int rimColor = 0xAADDDDDD;
	private int textColor = 0xFF000000;
	
	//Paints
	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint textPaint = new Paint();
	
	//Rectangles
	private RectF circleBounds = new RectF();
	private RectF arcBounds = new RectF();
	
	//Animation
	int spacing = 2; 
	int rotationDelay = 0;
	/**
	 * setProgress sends message 0 to this handler instead of invalidating the view directly.
	 */
	Handler invalidateHandler = new SpinHandler(this);
	/**
	 * In progress mode this is the sweep in degrees; in spinning mode it is the arc's rotation
	 * from the top.
	 */
	int increment = 0;
	//Other
	boolean spinning = false;
	private String text = "";
	private String[] textLines = new String[0];
	
	
	public ProgressWheel(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// Each attribute is read by index with the current field as its default, so a missing
		// attribute keeps the value above.
		TypedArray typedArrays = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		barWidth = (int) typedArrays.getDimension(10, barWidth);
		rimWidth = (int) typedArrays.getDimension(5, rimWidth);
		spacing = (int) typedArrays.getDimension(6, spacing);
		rotationDelay = typedArrays.getInteger(7, rotationDelay);

		// A negative delay from XML is clamped to 0.
		if (rotationDelay < 0)
		{
			rotationDelay = 0;
		}
		
		barColor = typedArrays.getColor(3, barColor);
		arcLength = (int) typedArrays.getDimension(11, arcLength);
		textSize = (int) typedArrays.getDimension(2, textSize);
		textColor = typedArrays.getColor(1, textColor);
		setText(typedArrays.getString(0));
		rimColor = typedArrays.getColor(4, rimColor);
		circleColor = typedArrays.getColor(8, circleColor);
		typedArrays.recycle();
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		paddingTopValue = super.getPaddingTop();
		paddingBottomValue = super.getPaddingBottom();
		paddingLeftValue = super.getPaddingLeft();
		paddingRightValue = super.getPaddingRight();
		
		// Bounds use the layout params' width and height rather than the measured size, so those
		// must be pixel values. Example: with width and height 200, padding 5 and barWidth 20,
		// circleBounds is (5,5,195,195) and arcBounds is (25,25,175,175).
		circleBounds = new RectF(paddingLeftValue,
				paddingTopValue,
				this.getLayoutParams().width - paddingRightValue,
				this.getLayoutParams().height - paddingBottomValue);
		
		arcBounds = new RectF(paddingLeftValue + barWidth,
				paddingTopValue + barWidth,
				this.getLayoutParams().width - paddingRightValue
				- barWidth,
				this.getLayoutParams().height - paddingBottomValue
				- barWidth);
		
		// In the same example, (200 - 5 - 20) / 2 gives 87 by integer division, and innerRadius is
		// 87 - 20 + 1 = 68.
		circleRadius = (this.getLayoutParams().width - paddingRightValue -
				barWidth)/2;
		innerRadius = circleRadius - barWidth + 1; 
		
		//Set up the paint for the barPaint
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		
		//Set up the paint for the rim
		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		
		//Set up the paint for the inner circle
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		
		//Set up the paint for the text
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		
		
		this.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		//Draw the rim circle
		canvas.drawArc(arcBounds, 360, 360, false, rimPaint);
		
		//Draw the spinner
		if (spinning) 
		{
			// Subtracting 90 puts angle 0 at the top; with increment 90, the arcLength arc starts
			// at three o'clock.
			canvas.drawArc(arcBounds, increment-90, arcLength, false, barPaint);
		}
		else 
		{
			// Sweeps clockwise from the top; increment 90 fills a quarter, from twelve to three
			// o'clock.
			canvas.drawArc(arcBounds, -90, increment, false, barPaint);
		}
		
		//Draw the inner circle
		canvas.drawCircle((arcBounds.width() / 2) + rimWidth + paddingLeftValue, (arcBounds.height() / 2) + rimWidth + paddingTopValue, innerRadius, circlePaint);
		//Draw the text (centered).  Need to account for the different text widths
		
		int lineIndex = 0;
		for (String s : textLines)
		{		  
			float horizontalTextOffset = textPaint.measureText(s) / 2;
			// Each line is shifted left by half its measured width, and lines sit textSize apart
			// around the middle. For 3 lines, textSize 20 and height 200, the baselines land at
			// 80, 100 and 120.
			canvas.drawText(s, 
					(getWidth() / 2) - horizontalTextOffset, 
					(getHeight() / 2) + textSize * lineIndex - (textLines.length - 1) * (textSize / 2), 
					textPaint);
			lineIndex++;
		}
	}
	
	/**
	 * Switches to progress mode, so onDraw sweeps i degrees from the top.
	 */
	public final void setProgress(int i)
	{
		spinning = false;
		increment = i;
		invalidateHandler.sendEmptyMessage(0);
	}
	
	/**
	 * A null text is ignored and keeps the previous lines; otherwise each newline starts a new
	 * drawn line.
	 */
	public final void setText(String text)
	{
		if (text != null)
		{
			this.text = text;
			this.textLines = (this.text).split("\n");
		}
	}
	
	/**
	 * Only the field changes: onDraw's line spacing uses it at once, but textPaint gets the new
	 * size only at the next attach.
	 */
	public final void setTextSize(int size)
	{
		this.textSize = size;
	}
	
	/**
	 * These padding getters return the values captured in onAttachedToWindow, or 5 before the
	 * first attach.
	 */
	public int getPaddingTop() 
	{ 
		return this.paddingTopValue; 
	}
	public int getPaddingBottom() 
	{ 
		return this.paddingBottomValue; 
	}
	public int getPaddingLeft() 
	{ 
		return this.paddingLeftValue; 
	}
	public int getPaddingRight() 
	{ 
		return this.paddingRightValue; 
	}
	
	/**
	 * Unlike the other setters, this one updates the paint and redraws immediately.
	 */
	public final void setBarColor(int barColor)
	{
		this.barColor = barColor;
		barPaint.setColor(barColor);
		invalidate();
	}
    
	/**
	 * rimPaint picks up this colour only at the next onAttachedToWindow.
	 */
	public final void setRimColor(int rimColor)
	{
		this.rimColor = rimColor;
	}
	
	/**
	 * Sets opaque white in the field only; textPaint uses it after the next attach.
	 */
	public final void resetTextColor()
	{
		this.textColor = 0xFFFFFFFF;
	}
}
