// Stand-in for the ad service's banner view: no ad is fetched; it is a plain grey placeholder.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	/**
	 * Empty here; the SDK's loadAd fetches an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
