/*
 * Shows an arrowed popup beside an anchor view, where the user sets a distance in kilometres or
 * miles for the tasks shown along a route. The constructor inflates the frame and the arrows, and
 * casts the anchor's context. show2 adds the distance page, wires the three listeners and measures
 * the popup to decide whether it opens above or below the anchor. showAtAnchor uses those results
 * to place the arrow, pick an animation and show the window. updateDistance syncs the bar, header
 * and unit buttons. show2 must run before the other two, which read the fields it sets.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordero.taskease.locationaware.callback.ValueCharListener;
import com.lordero.taskease.widget.popup.BasePopupWindow;

import java.text.DecimalFormat;

public final class RadiusSelector extends BasePopupWindow
{
    private ViewGroup tracksContainer;
    private ScrollView scroller;
    /**
     * The anchor's screen rectangle from locateView, set by show2 and read by showAtAnchor for
     * arrow and window placement.
     */
    Rect anchorRect;
    /**
     * True when there is more room above the anchor than below; this selects the down arrow and
     * the pop-up animations.
     */
    boolean showAbove;
    int screenWidth;
    DecimalFormat formatter;
    
    TextView headerText;
    private final View contentView;
    /**
     * The last unit passed to updateDistance: 'K' means kilometres, and any other char is shown as
     * miles.
     */
    char unit;
    float distance;
    RadioButton kmsButton;
	RadioButton milesButton;
    private SeekBar distanceBar;
    private Button doneButton;
    private RadioGroup queryGroup;
	private View anchorView;
	private final LayoutInflater inflater;
	private final ImageView arrowDown;
	private final ImageView arrowUp;
	Context context;
	ValueCharListener listener;
	GetRouteDisplay2 routeDisplay;

	/**
	 * Selects the animation rule in showAtAnchor. It is set only in the constructor, to 5, the
	 * position-based case.
	 */
	private int animationMode;;

    
    public RadiusSelector(View anchor) {
		super(anchor);
		anchorRect = null;
		showAbove = false;
		screenWidth = 0;
		anchorView = anchor;; // On which window to anchor
	    formatter=new DecimalFormat("0.00");
	    context=anchorView.getContext();
	    // The anchor's context must implement ValueCharListener and be a GetRouteDisplay2, or
	    // these casts throw ClassCastException.
	    listener=(ValueCharListener) context;
	    routeDisplay=(GetRouteDisplay2) context;
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    contentView = (ViewGroup) inflater.inflate(R.layout.common_popup_window, null);
	    arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);
		setContentView(contentView);
		tracksContainer=(ViewGroup) contentView.findViewById(R.id.tracks);
	    scroller=(ScrollView) contentView.findViewById(R.id.scroller);
	    animationMode=5;
	}
    
    
    public final void show2() {
    	 try
         {
             preShow();
             int location[] = new int[2];
             anchorView.getLocationOnScreen(location);
             // The top is fixed at 36 whatever the anchor's real position, so the above/below
             // choice depends only on anchor and screen height. For example, with a screen 800
             // high and an anchor 50 high, the room above is 36 and below is 714, so the popup
             // opens below.
             location[1] = 36;
             Rect rect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
             LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             View view = layoutinflater.inflate(R.layout.dist_change_page, null);
             kmsButton = (RadioButton)view.findViewById(R.id.kmsBtn);
             milesButton = (RadioButton)view.findViewById(R.id.milesBtn);
             distanceBar = (SeekBar)view.findViewById(R.id.distanceSeekBar);
             doneButton = (Button)view.findViewById(R.id.doneBtn);
             headerText = (TextView)view.findViewById(R.id.headerText);
             queryGroup = (RadioGroup)view.findViewById(R.id.QueGroup);
             Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Font/TradeGothicLTStd-Bold.otf");
             headerText.setTypeface(typeface);
             kmsButton.setTypeface(typeface);
             milesButton.setTypeface(typeface);
             // Each call adds a freshly inflated page to tracksContainer, and the listeners built
             // in the field initialisers are attached to it.
             queryGroup.setOnCheckedChangeListener(radioListener);
             doneButton.setOnClickListener(doneListener);
             distanceBar.setOnSeekBarChangeListener(seekListener);
             tracksContainer.addView(view);
             android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
             contentView.setLayoutParams(layoutparams);
             contentView.measure(-2, -2);
             int popupHeight = contentView.getMeasuredHeight();
             screenWidth = windowManager.getDefaultDisplay().getWidth();
             int screenHeight = windowManager.getDefaultDisplay().getHeight();
             int spaceAbove = rect.top;
             int spaceBelow = screenHeight - rect.bottom;
             showAbove = spaceAbove > spaceBelow;
             // When the measured popup is taller than the room on the chosen side, the scroller is
             // shortened. Above, it is cut to that room minus the anchor height; below, to the
             // full room.
             if (showAbove)
             {
                 if (popupHeight > spaceAbove)
                     scroller.getLayoutParams().height = spaceAbove - anchorView.getHeight();
             } else
             if (popupHeight > spaceBelow)
                 scroller.getLayoutParams().height = spaceBelow;
             // Final placement uses the anchor's real screen location, not the fixed-top rectangle
             // used for sizing.
             anchorRect = locateView(anchorView);
         }
         catch (Exception exception)
         {
             Log.d("initializeWindow", exception.getMessage());
         }
    }

    public final void showAtAnchor()
    {
        try
        {
            int popDownRight = R.style.Animations_PopDownMenu_Right;
            int popDownLeft = R.style.Animations_PopDownMenu_Left;
            int popDownCenter = R.style.Animations_PopDownMenu_Center;
            int arrowId;
            // The arrow points toward the anchor: down when the popup sits above it, up when it
            // sits below.
            if (showAbove)
                arrowId = R.id.arrow_down;
            else
                arrowId = R.id.arrow_up;
            int centerX = anchorRect.centerX();
            View shownArrow;
            if (arrowId == R.id.arrow_up)
                shownArrow = arrowUp;
            else
                shownArrow = arrowDown;
            View hiddenArrow = arrowId == R.id.arrow_up ? arrowDown : arrowUp;
            // Both arrows are centred using arrowUp's measured width, and the left margin puts the
            // arrow's middle on the anchor's centre x.
            int arrowWidth = arrowUp.getMeasuredWidth();
            shownArrow.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) shownArrow.getLayoutParams();
            marginlayoutparams.leftMargin = centerX - arrowWidth / 2;
            shownArrow.setLayoutParams(marginlayoutparams);
            shownArrow.requestLayout();
            hiddenArrow.setVisibility(View.INVISIBLE);
            int width = screenWidth;
            boolean above = showAbove;
            int arrowLeft = anchorRect.centerX() - arrowUp.getMeasuredWidth() / 2;
            // Case 5 splits the screen into quarters by arrowLeft. With width 480, an anchor
            // centred at 200 and a 20 px arrow, arrowLeft is 190. That lies between 120 and 360,
            // so the centre animation is used. At or below 120 the left animation is used, and at
            // or above 360 the right one.
            switch(animationMode) {
            case 1: 
            	window.setAnimationStyle(above ? R.style.Animations_PopUpMenu_Left : popDownLeft);
            	break;
            case 2: 
            	window.setAnimationStyle(above ? R.style.Animations_PopUpMenu_Right : popDownRight);
            	break;
            case 3: 
            	window.setAnimationStyle(above ? R.style.Animations_PopUpMenu_Center : popDownCenter);
            	break;
            case 4: 
            	window.setAnimationStyle(above ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
            	break;
				
            case 5: 
            	if(arrowLeft <= width/4)
            	{
            		window.setAnimationStyle(above?R.style.Animations_PopUpMenu_Left:R.style.Animations_PopDownMenu_Left);
            	} else 
            	if(arrowLeft>width/4&&arrowLeft <(width/4)*3)
            	{
            		window.setAnimationStyle(above?R.style.Animations_PopUpMenu_Center:R.style.Animations_PopDownMenu_Center);
            	} else
            	{
            		window.setAnimationStyle(above?R.style.Animations_PopUpMenu_Right:R.style.Animations_PopDownMenu_Right);
            	}
            	break;
            default:
            	break;
            }
            // Gravity 0 places the window at the anchor's left edge and bottom. If show2 never
            // reached locateView, anchorRect is null and the call ends in the logged catch.
            window.showAtLocation(anchorView, 0, anchorRect.left, anchorRect.bottom);
            
        }
        catch (Exception exception)
        {
            Log.d("show", exception.getMessage());
        }
    }

    public final void updateDistance(float f, char c) {
    	// The bar counts half units, so a distance of 2.5 sets progress 5, and the header shows it
    	// as 2.50. Call show2 first, because the bar, header and buttons are inflated there.
    	distanceBar.setProgress((int) (2.0F * f));
    	distance = f;
    	this.unit = c;
    	if (c == 'K') {
    		headerText.setText("Show Tasks on Route For " + formatter.format((double) f) + " Kms");
    		kmsButton.setChecked(true);
    		milesButton.setChecked(false);
    	} else {
    		headerText.setText("Show Tasks on Route For " + formatter.format((double) f) + " Miles");
    		kmsButton.setChecked(false);
    		milesButton.setChecked(true);
    	}
    }
    
    /**
     * Returns the view's screen rectangle with the right edge pulled in by 7 px. It returns null
     * when the view is null or the location lookup throws NullPointerException.
     */
    private static Rect locateView(View view) {
		Rect rect = null;
		int[] locaton = new int[2];
		if (view != null) {
			try {
				view.getLocationOnScreen(locaton);
			} catch (NullPointerException e) {
				Log.d("locateView method", e.getMessage());
				return rect;
			}
			rect = new Rect();
			rect.left = locaton[0];
			rect.top = locaton[1];
			rect.right = rect.left + view.getWidth()-7;
			rect.bottom = rect.top + view.getHeight();
		}
		return rect;
	}
    
    
	
    /**
     * These listeners are built by the field initialisers, which run before the constructor body,
     * and are attached to each new page in show2.
     */
    private android.widget.SeekBar.OnSeekBarChangeListener seekListener = new DistanceSeekListener(this);

    private android.widget.RadioGroup.OnCheckedChangeListener radioListener = new UnitRadioListener(
			this);;
    
    public View.OnClickListener doneListener = new DoneClickListener(this);
   
}
