/*
 * Lists tricks that are paid or installed on two tabs. The All tab uses rows with paid=1 or
 * install=1, newest datetime first; the Installed tab uses rows with install='1'. Each tab switch
 * sets a new PaidProductsAdapter over the matching list, records the choice in
 * CommonObject.isAllButtonPressed and shows "No record found" when the list is empty. Tapping a
 * row opens MagicDescription for an installed trick or ProductViewActivity for one not yet
 * installed, passing the rowid as "id". onResume reloads both lists and switches to the Installed
 * tab after a purchase, and the back key asks before closing.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PaidProductsActivity extends Activity{

	/**
	 * The selected state of allBtn and installedBtn is the tab state that the item click handler
	 * and onResume read.
	 */
	ImageButton restoreBtn,doneBtn,installedBtn,allBtn;
	TextView price,shortDesc,heading;
	ListView infoList;
	
	/**
	 * A row position indexes whichever of these lists backs the current adapter.
	 */
	ArrayList<MagicInfo> paidMagics,installMagics;
	PaidProductsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paid_products_layout);
		// The All tab is the default when the screen opens.
		CommonObject.isAllButtonPressed=true;
		
		paidMagics=fetchData();
		installMagics=fetchInstalledData();
		
		infoList=(ListView)findViewById(R.id.paidProductList);
		if(paidMagics.size()>0)
		{
			adapter=new PaidProductsAdapter(this,paidMagics);
			infoList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter=new PaidProductsAdapter(this,paidMagics);
			infoList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			showDialog();
		}
		
		// The handler reads allBtn and installedBtn only when a row is tapped, and by then
		// onCreate has assigned both below.
		infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				view.setSelected(true);
				view.setPressed(true);
				// On the Installed tab the adapter holds installMagics, so position indexes that
				// list.
				if(installedBtn.isSelected())
				{
					adapter.setSelectedPosition(position);
					Intent in = new Intent(PaidProductsActivity.this,MagicDescription.class);
					in.putExtra("id", installMagics.get(position).getId());
					startActivity(in);
				}
				
				if(allBtn.isSelected())
				{
					// not yet installed tricks open the product page, installed ones the description
					if(paidMagics.get(position).getIsInstalled().equals("0")){
						adapter.setSelectedPosition(position);
						Intent in = new Intent(PaidProductsActivity.this,ProductViewActivity.class);
						in.putExtra("id", paidMagics.get(position).getId());
						startActivity(in);
					}
					else
					{
						adapter.setSelectedPosition(position);
						Intent in = new Intent(PaidProductsActivity.this,MagicDescription.class);
						in.putExtra("id", paidMagics.get(position).getId());
						startActivity(in);
					}
				}
			}
		});
		
		allBtn=(ImageButton)findViewById(R.id.allBtn);
		allBtn.setSelected(true);
		allBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				allBtn.setSelected(true);
				installedBtn.setSelected(false);
				CommonObject.isAllButtonPressed=true;
				
				if(paidMagics.size()>0)
				{
					adapter=new PaidProductsAdapter(PaidProductsActivity.this,paidMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter=new PaidProductsAdapter(PaidProductsActivity.this,paidMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					showDialog();
				}
			}
		});
		
		installedBtn=(ImageButton)findViewById(R.id.installedBtn);
		installedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				installedBtn.setSelected(true);
				allBtn.setSelected(false);
				CommonObject.isAllButtonPressed=false;
				
				if(installMagics.size()>0)
				{
					adapter=new PaidProductsAdapter(PaidProductsActivity.this,installMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter=new PaidProductsAdapter(PaidProductsActivity.this,installMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					showDialog();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// After a purchase the screen moves to the Installed tab, clears the flag and reloads both
		// lists from the database.
		if(CommonObject.isPurchased)
		{
			allBtn.setSelected(false);
			installedBtn.setSelected(true);
			CommonObject.isPurchased=false;
			CommonObject.isAllButtonPressed=false;
			paidMagics=fetchData();
			installMagics=fetchInstalledData();
			
			// allBtn was just deselected, so of the two branches only the Installed one runs here.
			if(allBtn.isSelected())
			{
				if(paidMagics.size()>0)
				{
					adapter=new PaidProductsAdapter(this,paidMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter=new PaidProductsAdapter(this,paidMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					showDialog();
				}
			}
			
			if(installedBtn.isSelected())
			{
				if(installMagics.size()>0)
				{
					adapter=new PaidProductsAdapter(this,installMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter=new PaidProductsAdapter(this,installMagics);
					infoList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					showDialog();
				}
			}
		}
		// Any exception from stopping PlayVideo.vv is ignored, so onResume still completes.
		try{
			if(PlayVideo.vv.isPlaying()) 
				PlayVideo.vv.stopPlayback();
		}
		catch(Exception e){}
	}
	
	/**
	 * Builds a MagicInfo for each row paid or installed, newest first. The do-while reads the
	 * current row before moveToNext, so it expects selectQuery to return a cursor already on its
	 * first row.
	 */
	private ArrayList<MagicInfo> fetchData()
	{
		MagicInfo data;
		DataBaseManager dbManager=new DataBaseManager(this);
		ArrayList<MagicInfo> paidMagics=new ArrayList<MagicInfo>();
		Cursor freeMagic=dbManager.selectQuery("Select rowid,title,short_desc,long_desc,image,skill,paid,install,price,size,badge_images from Tricks where paid=1 or install =1 order by datetime desc");
		int count=freeMagic.getCount();
		if(count>0)
		{
			do
			{
				data =new MagicInfo();
				// id comes from column 0, the rowid; the other fields are found by column name.
				data.setId(freeMagic.getInt(0));
				data.setTitle(freeMagic.getString(freeMagic.getColumnIndex("title")));
				data.setShortDesc(freeMagic.getString(freeMagic.getColumnIndex("short_desc")));
				data.setLongDesc(freeMagic.getString(freeMagic.getColumnIndex("long_desc")));
				data.setImage(freeMagic.getString(freeMagic.getColumnIndex("image")));
				data.setSkill(freeMagic.getString(freeMagic.getColumnIndex("skill")));
				data.setIsPaid(freeMagic.getString(freeMagic.getColumnIndex("paid")));
				data.setIsInstalled(freeMagic.getString(freeMagic.getColumnIndex("install")));
				data.setPrice(freeMagic.getString(freeMagic.getColumnIndex("price")));
				data.setSize(freeMagic.getString(freeMagic.getColumnIndex("size")));
				data.setBadgeImg(freeMagic.getString(freeMagic.getColumnIndex("badge_images")));
				paidMagics.add(data);
			}
			while(freeMagic.moveToNext());
		}	
		freeMagic.close();
		return paidMagics;
	}
	
	/**
	 * Maps rows the same way as fetchData but keeps only install='1', with no ORDER BY, so the
	 * database decides the order.
	 */
	private ArrayList<MagicInfo> fetchInstalledData()
	{
		MagicInfo data;
		DataBaseManager dbManager=new DataBaseManager(this);
		ArrayList<MagicInfo> paidMagics=new ArrayList<MagicInfo>();
		Cursor freeMagic=dbManager.selectQuery("Select rowid,title,short_desc,long_desc,image,skill,paid,install,price,size,badge_images from Tricks where install='1'");
		int count=freeMagic.getCount();
		if(count>0)
		{
			do
			{
				data =new MagicInfo();
				data.setId(freeMagic.getInt(0));
				data.setTitle(freeMagic.getString(freeMagic.getColumnIndex("title")));
				data.setShortDesc(freeMagic.getString(freeMagic.getColumnIndex("short_desc")));
				data.setLongDesc(freeMagic.getString(freeMagic.getColumnIndex("long_desc")));
				data.setImage(freeMagic.getString(freeMagic.getColumnIndex("image")));
				data.setSkill(freeMagic.getString(freeMagic.getColumnIndex("skill")));
				data.setIsPaid(freeMagic.getString(freeMagic.getColumnIndex("paid")));
				data.setIsInstalled(freeMagic.getString(freeMagic.getColumnIndex("install")));
				data.setPrice(freeMagic.getString(freeMagic.getColumnIndex("price")));
				data.setSize(freeMagic.getString(freeMagic.getColumnIndex("size")));
				data.setBadgeImg(freeMagic.getString(freeMagic.getColumnIndex("badge_images")));
				paidMagics.add(data);
			}
			while(freeMagic.moveToNext());
		}	
		freeMagic.close();
		return paidMagics;
	}

	/**
	 * Tells the user that the chosen tab has no rows; the list is already set to an empty adapter.
	 */
	public void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Notification");
		builder.setMessage("No record found")
	           .setCancelable(true)
	           .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	           			  dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	/**
	 * Back opens a confirmation dialog and returns true so the default back action does not run;
	 * Yes finishes the activity. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Confirm Close");
			builder.setMessage("Are you sure you want to close?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	dialog.cancel();
	           		finish();
	            }
	        });
	        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	           		 dialog.cancel();
	            }
	        });
	        AlertDialog dialog=builder.create();
	        dialog.show();
	        handled = true;
	    }
	    return handled;
	}
}
