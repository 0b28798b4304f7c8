/*
 * Binds trick records into paid_row list items, drawing one selected row in inverted colours and
 * loading each row's badge picture from the assets folder "paidpic/". Callers move the highlight
 * with setSelectedPosition, which stores the index and forces a rebind; getView then compares each
 * position against that index. The installed marker follows the per-item install flag only while
 * CommonObject.isAllButtonPressed is set, and stays hidden otherwise.
 */
package com.prirara.app;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PaidProductsAdapter extends ArrayAdapter<MagicInfo>{
	Activity context;
	List<MagicInfo> list;
	/**
	 * Field initializers run after the super(...) call in the constructor, so getContext() already
	 * returns the context passed in here.
	 */
	AssetManager assets = this.getContext().getAssets();
	/**
	 * -1 means no row is highlighted, since list positions start at 0.
	 */
	private int selectedPos = -1;	
	public PaidProductsAdapter(Activity context, List<MagicInfo> list) {
		super(context,R.layout.paid_row, list);
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// Makes the list rebind its visible rows so the old highlight is cleared and the new one
		// drawn.
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}
	static class ViewHolder {
		protected TextView heading;
		protected TextView price;
		protected TextView skill;
		protected TextView shortDesc;
		protected ImageView image;
		protected ImageView isInstalled;
	}
	ViewHolder holder;
	private LayoutInflater mInflater;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		// A recycled row view is reused as is; inflation happens only when the list has none to
		// offer.
		if (view == null) {
			view = mInflater.inflate(R.layout.paid_row, null);
		}
		MagicInfo magic = list.get(position);
		if (magic != null) {                
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.isInstalled = (ImageView) view.findViewById(R.id.isInstalled); 
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.heading = (TextView) view.findViewById(R.id.heading);
			holder.skill = (TextView) view.findViewById(R.id.skill);
			holder.shortDesc = (TextView) view.findViewById(R.id.shortDesc);
			holder.heading.setText(magic.getTitle());
			holder.skill.setText("Skill Level: "+magic.getSkill());
			holder.shortDesc.setText(magic.getShortDesc()+"");
			// The price text is the same for every item and does not come from the record.
			holder.price.setText("$ 1.25");
			// Both branches set the background and every text colour, because a recycled view may
			// still carry the previous row's highlight.
			if (selectedPos == position) {
				view.setBackgroundColor(context.getResources().getColor(R.color.DarkBlue));
				holder.heading.setTextColor(Color.WHITE);
				holder.skill.setTextColor(Color.WHITE);
				holder.price.setTextColor(Color.WHITE);
				holder.shortDesc.setTextColor(Color.WHITE);
			} else {
				view.setBackgroundColor(Color.WHITE);
				holder.heading.setTextColor(context.getResources().getColor(R.color.DarkBlue));
				holder.skill.setTextColor(context.getResources().getColor(R.color.DarkBlue));
				holder.price.setTextColor(context.getResources().getColor(R.color.DarkBlue));
				holder.shortDesc.setTextColor(context.getResources().getColor(R.color.DarkBlue));
			}
			if(CommonObject.isAllButtonPressed){
				// Only "0" and "1" change the marker; any other value leaves whatever visibility
				// the recycled view last had.
				if(list.get(position).getIsInstalled().equals("0")){
					holder.isInstalled.setVisibility(View.INVISIBLE);
				}else if(list.get(position).getIsInstalled().equals("1")){
					holder.isInstalled.setVisibility(View.VISIBLE);
				}
			}else{
				holder.isInstalled.setVisibility(View.INVISIBLE);
			}
			try {
				InputStream in = assets.open("paidpic/"+list.get(position).getBadgeImg());
				Drawable d = Drawable.createFromStream(in, "src");
				in.close();
				holder.image.setBackgroundDrawable(d);
			} catch (IOException e) {

			}
		}
		return view;
	}
}
