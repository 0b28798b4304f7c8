package com.prirara.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The screen the splash opens: one tab for the free tricks, the paid and installed tricks, the
 * favourites and the intro video.
 */
public class Tabs extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		TabHost tabHost = getTabHost();
		// The order here is the tab order. Each label is also its tab's tag, which Start uses to
		// name the screenshots.
		addTab(tabHost, "Free", ProductListings.class);
		addTab(tabHost, "Paid", PaidProductsActivity.class);
		addTab(tabHost, "Favorites", FavoriteListing.class);
		addTab(tabHost, "Intro", PlayVideo.class);
	}

	private void addTab(TabHost tabHost, String label, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label)
				.setContent(new Intent(this, activity)));
	}
}
