// Stand-in for the Google Mobile Ads view (com.google.android.gms.ads), an ad service that no
// registry serves: a view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no ad to let go of. */
    public void destroy() {
    }
}
