/*
 * Shows the trick rows whose favorite flag is set, with two banner ads, and opens a trick's
 * description screen when a row is tapped. fetchData reads rows from the Tricks table into
 * MagicInfo objects, and FreeAdapter displays them. A tap records the scroll position and the row
 * index. After onResume rebuilds the list, it uses these to restore the scroll and the highlight.
 * The back key asks for confirmation before the activity finishes.
 */
package com.prirara.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

public class FavoriteListing extends Activity {
	FreeAdapter adapter;
	ListView infoList;
	boolean isItemSelected;
	int index;
	int selected;
	ArrayList<MagicInfo> info;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_listing);
		// ****************Ad Code ***************
		try {
			// Each banner loads in its own try, so a failure with the first still lets the second
			// load; errors are ignored.
			AdView adView = (AdView) this.findViewById(R.id.banner);
			AdRequest re = new AdRequest();
			re.setGender(AdRequest.Gender.FEMALE);
			adView.loadAd(re);
		} catch (Exception ex) {
		}
		try {
			AdView adView = (AdView) this.findViewById(R.id.banner2);
			AdRequest re = new AdRequest();
			re.setGender(AdRequest.Gender.FEMALE);
			adView.loadAd(re);
		} catch (Exception ex) {
		}
		// **********************Ad code end***********

		info = fetchData();
		adapter = new FreeAdapter(this, info);
		infoList = (ListView) findViewById(R.id.infoList);
		infoList.setAdapter(adapter);
		infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first visible row is saved so onResume can scroll back to it; the tapped
				// row's database rowid is passed on as the id extra.
				selected = parent.getFirstVisiblePosition();
				index = position;
				isItemSelected = true;
				adapter.setSelectedPosition(position);
				Intent intent = new Intent(FavoriteListing.this,
						MagicDescription.class);
				intent.putExtra("id", info.get(position).getId());
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds one MagicInfo per favorite row, reading columns in select order: 0 title, 1 image, 2
	 * skill, 3 rowid. With no matching rows the list comes back empty.
	 */
	private ArrayList<MagicInfo> fetchData() {
		DataBaseManager dbManager = new DataBaseManager(this);
		ArrayList<MagicInfo> info = new ArrayList<MagicInfo>();
		Cursor freeMagic = dbManager
				.selectQuery("Select title,image,skill,rowid from Tricks where favorite = 1");
		if (freeMagic.getCount() > 0) {
			do {				
				MagicInfo data = new MagicInfo();
				data.setImage(freeMagic.getString(1));
				data.setSkill("Skill Level: " + freeMagic.getString(2));
				data.setTitle(freeMagic.getString(0));
				data.setId(freeMagic.getInt(3));
				info.add(data);
			} while (freeMagic.moveToNext());
		}
		freeMagic.close();
		return info;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh list and adapter are built on every resume, so rows whose favorite flag changed
		// while away are added or dropped.
		info = fetchData();
		adapter = new FreeAdapter(this, info);
		infoList.setAdapter(adapter);
		// Runs only after a tap: it scrolls back to the saved row, then highlights the tapped
		// index, and clears the flag so later resumes skip this step.
		if (isItemSelected) {
			infoList.setSelection(selected);
			adapter.notifyDataSetChanged();
			isItemSelected = false;
			adapter.setSelectedPosition(index);
		}
		// stop the video player if it is still playing
		try {
			// Any exception from checking or stopping the shared player is ignored.
			if (PlayVideo.vv.isPlaying()) {
				PlayVideo.vv.stopPlayback();
			}
		} catch (Exception ex) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Returning true consumes the back key, and the activity finishes only when Yes is chosen;
		// other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// ****************************dialog**************
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm Close");
			builder.setMessage("Are you sure you want to close?");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			handled = true;
		}
		return handled;
	}

}
