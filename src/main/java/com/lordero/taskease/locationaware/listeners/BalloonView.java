/*
 * Builds a map-style balloon: a padded frame holding one container filled from the address_balloon
 * layout, whose title and snippet views are found once in the constructor and then updated through
 * the two setters.
 */
package com.lordero.taskease.locationaware.listeners;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class BalloonView extends FrameLayout {
        private LinearLayout balloonContainer;
        private TextView titleView;
        private TextView snippetView;

        public BalloonView(Context context, int balloonBottomOffset) {
            super(context);
            // Left and right get 10 px, and the bottom padding lifts the content
            // balloonBottomOffset pixels above the frame's lower edge.
            setPadding(10, 0, 10, balloonBottomOffset);
            
            balloonContainer = new LinearLayout(context);
            balloonContainer.setVisibility(VISIBLE);
                                    
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the layout to balloonContainer and returns
            // that container, so the lookups below search its inflated children.
            View v = inflater.inflate(R.layout.address_balloon, balloonContainer);
            titleView = (TextView) v.findViewById(R.id.balloon_item_title);
            snippetView = (TextView) v.findViewById(R.id.balloon_item_snippet);
            
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.NO_GRAVITY;
            addView(balloonContainer, params);
        }

        public final void setTitle(String title) {
            titleView.setText(title);
        }

        public final void setSnippet(String snippet) {
            snippetView.setText(snippet);
        }

}
