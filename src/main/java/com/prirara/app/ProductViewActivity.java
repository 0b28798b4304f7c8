/*
 * Shows one paid trick, found by the rowid passed in the "id" extra, and lets the user buy it
 * through BillingHelper. onCreate loads the record into magicInfo, wires the buy button, fills the
 * text and image views, then starts BillingService and registers mTransactionHandler as the
 * completion handler. When a purchase message arrives and the latest purchase is marked purchased,
 * the handler writes install=1 and a timestamp to that Tricks row, sets CommonObject.isPurchased
 * and closes the screen. onDestroy stops the billing service.
 */
package com.prirara.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.magic.in_app.BillingHelper;
import com.app.magic.in_app.BillingService;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class ProductViewActivity extends Activity {

	ArrayList<MagicInfo> magicInfo;
	private Context mContext;
	int rowId;

	private static final String TAG = "BillingService";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productview);
		mContext = this;
		try{
			AdView adView = (AdView)this.findViewById(R.id.banner);  
			AdRequest re = new AdRequest();
			re.setGender(AdRequest.Gender.FEMALE);
			adView.loadAd(re);
		}catch(Exception e){}

		Bundle bundle = getIntent().getExtras();
		rowId = bundle.getInt("id");
		// Fills the magicInfo field; every view below reads element 0, so a matching row must
		// exist.
		fetchData(rowId);
		ImageButton buyBtn = (ImageButton) findViewById(R.id.buyBtn);
		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				if (BillingHelper.isBillingSupported()) {
					// The purchase is requested by the record's product_id column, not by rowid.
					BillingHelper.requestPurchase(mContext, magicInfo.get(0).getProduct_id());
				} else {
					Log.i(TAG, "Can't purchase on this device");
				}
			}
		});

		TextView title = (TextView) findViewById(R.id.heading);
		title.setText(magicInfo.get(0).getTitle());
		TextView fileSize = (TextView) findViewById(R.id.fileSize);
		// The fileSize view shows the skill text, already prefixed by fetchData.
		fileSize.setText(magicInfo.get(0).getSkill());
		TextView shortDesc = (TextView) findViewById(R.id.shortDesc);
		shortDesc.setText(magicInfo.get(0).getShortDesc());
		shortDesc.setMovementMethod(new ScrollingMovementMethod());
		TextView price = (TextView) findViewById(R.id.price);
		price.setText("$ "+"1.25");
		ImageView badge = (ImageView) findViewById(R.id.image);
		ImageView previewImg = (ImageView) findViewById(R.id.previewImage);
		// Both images share one try block, so if the badge asset fails to open, the preview image
		// is not loaded either.
		try {
			InputStream in = getApplicationContext().getAssets().open("paidpic/"+magicInfo.get(0).getBadgeImg());
			Drawable d = Drawable.createFromStream(in, "src");
			in.close();
			badge.setBackgroundDrawable(d);
			in = getApplicationContext().getAssets().open("free/"+magicInfo.get(0).getImage());
			d = Drawable.createFromStream(in, "src");
			in.close();
			previewImg.setBackgroundDrawable(d);
		} catch (IOException e) {
		}

		// The handler is registered right after the service starts, so a completed purchase can
		// report back to this screen.
		startService(new Intent(mContext, BillingService.class));
		BillingHelper.setCompletedHandler(mTransactionHandler);
	}

	/**
	 * Reads the result from BillingHelper.latestPurchase rather than from the message; states
	 * other than purchased are only logged.
	 */
	public Handler mTransactionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.e(TAG, "Transaction complete");
			Log.e(TAG, "Transaction status: " + BillingHelper.latestPurchase.purchaseState);
			Log.e(TAG, "Item purchased is: " + BillingHelper.latestPurchase.productId);

			if (BillingHelper.latestPurchase.isPurchased()) {
				DataBaseManager dbManager = new DataBaseManager(ProductViewActivity.this);
				// Builds a "yyyy-MM-dd HH:mm:00" string by hand: Calendar.MONTH counts from 0, so
				// it gets +1, and HOUR is 0 to 11, so PM adds 12. For example, MONTH 2 becomes
				// "03", and 3:07 PM gives 3 + 12 = 15 and minute "07", so the time part reads
				// "15:07:00".
				Calendar c = Calendar.getInstance();
				int currentYear = c.get(Calendar.YEAR);
				int currentMonth = c.get(Calendar.MONTH) + 1;
				int currentDay = c.get(Calendar.DAY_OF_MONTH);
				int currentHour  = c.get(Calendar.HOUR);
				int currentMin  = c.get(Calendar.MINUTE);
				int AM_PM = c.get(Calendar.AM_PM);
				if(AM_PM == Calendar.PM){
					currentHour = currentHour+12;
				}
				String date = (currentYear)+"-";
				if(currentMonth < 10){
					date+= "0"+currentMonth+"-";
				}else{
					date+= currentMonth+"-";
				}
				if(currentDay < 10){
					date+= "0"+currentDay+" ";
				}else{
					date+= currentDay+" ";
				}
				// Single digits get a leading zero so every field is two characters wide.
				if(currentHour < 10){
					date+= "0"+currentHour+":";
				}else{
					date+= currentHour+":";
				}
				if(currentMin < 10){
					date+= "0"+currentMin+":";
				}else{
					date+= currentMin+":";
				}
				date+= "00";
				Log.e("date",date);
				// rowId is an int, so the concatenated SQL gets a plain number for the row.
				dbManager.insert_update("Update Tricks set install=1,datetime = '"+date+"' where rowid ="+rowId);
				// The flag set here is shared through CommonObject with other screens.
				CommonObject.isPurchased = true;
				finish();
			}

		}
	};

	/**
	 * Columns are read by name through getColumnIndex, so the order of the select list does not
	 * affect the values read.
	 */
	private ArrayList<MagicInfo> fetchData(int rowid){
		DataBaseManager dbManager = new DataBaseManager(ProductViewActivity.this);
		magicInfo = new ArrayList<MagicInfo>();
		Cursor freeMagic = dbManager.selectQuery("Select title,image,short_desc,long_desc,price,size,skill,install,paid,badge_images,favorite,performance_link,lesson_link,length,length_explanation,install,product_id from Tricks where rowid="+rowid);
		int count = freeMagic.getCount();
		if(count > 0){
			do{
				MagicInfo data = new MagicInfo();
				data.setId(rowid);
				data.setTitle(freeMagic.getString(freeMagic.getColumnIndex("title")));
				data.setShortDesc(freeMagic.getString(freeMagic.getColumnIndex("short_desc")));
				data.setLongDesc(freeMagic.getString(freeMagic.getColumnIndex("long_desc")));
				data.setImage(freeMagic.getString(freeMagic.getColumnIndex("image")));
				// Keeps the same "Skill Level: " prefix as the free list.
				data.setSkill("Skill Level: "+freeMagic.getString(freeMagic.getColumnIndex("skill")));
				data.setIsPaid(freeMagic.getString(freeMagic.getColumnIndex("paid")));
				data.setIsInstalled(freeMagic.getString(freeMagic.getColumnIndex("install")));
				data.setPrice(freeMagic.getString(freeMagic.getColumnIndex("price")));
				data.setSize(freeMagic.getString(freeMagic.getColumnIndex("size")));
				data.setBadgeImg(freeMagic.getString(freeMagic.getColumnIndex("badge_images")));
				data.setProduct_id(freeMagic.getString(freeMagic.getColumnIndex("product_id")));
				magicInfo.add(data);
			}while(freeMagic.moveToNext());
		}
		freeMagic.close();
		return magicInfo;
	}

	protected void onPause() {
		Log.i(TAG, "onPause())");
		super.onPause();
	}

	protected void onDestroy() {
		// The billing service is stopped before the activity finishes tearing down.
		BillingHelper.stopService();
		super.onDestroy();
	}
}
