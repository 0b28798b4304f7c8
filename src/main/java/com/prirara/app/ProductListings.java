/*
 * Lists the free tricks (paid=0) from the Tricks table, oldest datetime first, through a
 * FreeAdapter. Tapping a row highlights it and opens MagicDescription with that row's database id.
 * onResume stops the intro video if PlayVideo left it playing. Pressing back asks for confirmation
 * before finishing.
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

public class ProductListings extends Activity {

	ListView infoList; 
	ArrayList<MagicInfo> info;
	FreeAdapter adapter;
	int selected,index;
	boolean isItemSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_listing);
		try{
			AdView adView = (AdView)this.findViewById(R.id.banner);  
			AdRequest re = new AdRequest();
			re.setGender(AdRequest.Gender.FEMALE);
			adView.loadAd(re);
		}catch(Exception e){}
		info = fetchData();
		adapter = new FreeAdapter(this, info);
		infoList = (ListView) findViewById(R.id.infoList);
		infoList.setAdapter(adapter);
		infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = parent.getFirstVisiblePosition();
				index = position;
				isItemSelected = true;
				// The row is highlighted before the new screen starts, so it shows as selected on
				// return.
				adapter.setSelectedPosition(position);
				Intent intent = new Intent(ProductListings.this, MagicDescription.class);  
				// The extra under key "id" carries the rowid read by fetchData.
				intent.putExtra("id", info.get(position).getId());
				startActivity(intent);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		try{
			// PlayVideo.vv is null once PlayVideo is destroyed or if it never ran; the catch
			// absorbs the resulting exception.
			if(PlayVideo.vv.isPlaying()){
				PlayVideo.vv.stopPlayback();
			}
		}catch(Exception e){}
	}
	
	private ArrayList<MagicInfo> fetchData(){
		DataBaseManager dbManager = new DataBaseManager(ProductListings.this);
		ArrayList<MagicInfo> info = new ArrayList<MagicInfo>();
		// Column order here fixes the indexes read below: 0 title, 1 image, 2 skill, 3 rowid.
		Cursor freeMagic = dbManager.selectQuery("Select title,image,skill,rowid,datetime from Tricks where paid=0 order by datetime asc");
		int count = freeMagic.getCount();
		// An empty result skips the loop and returns an empty list, and the cursor is still
		// closed.
		if(count > 0){
			do{
				MagicInfo data = new MagicInfo();
				data.setImage(freeMagic.getString(1));
				// The "Skill Level: " prefix is stored with the value, so the adapter shows it as
				// given.
				data.setSkill("Skill Level: "+freeMagic.getString(2));
				data.setTitle(freeMagic.getString(0));
				data.setId(freeMagic.getInt(3));
				info.add(data);
			}while(freeMagic.moveToNext());
		}
		freeMagic.close();
		return info;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm Close");
			builder.setMessage("Are you sure you want to close?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					ProductListings.this.finish();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		return false;
	}
}
