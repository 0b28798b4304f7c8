/*
 * Adapter that turns a MagicInfo list into rows showing the title, the skill text and an image
 * loaded from the free folder of the app assets. setSelectedPosition can highlight one position,
 * and calling it redraws the list.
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

public class FreeAdapter extends ArrayAdapter<MagicInfo> {
	Activity context;
	List<MagicInfo> list;
	ViewHolder holder;
	/**
	 * Field initializers run after the super constructor, so getContext already returns the passed
	 * activity here.
	 */
	AssetManager assets = getContext().getAssets();
	/**
	 * -1 matches no row index, so no row starts highlighted.
	 */
	private int selectedPos = -1;
	private LayoutInflater mInflater;

	public FreeAdapter(Activity context, List<MagicInfo> list) {
		super(context, R.layout.free_row, list);
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.free_row, null);
		}
		MagicInfo info = list.get(position);
		if (info != null) {
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.heading = (TextView) view.findViewById(R.id.heading);
			holder.skill = (TextView) view.findViewById(R.id.skill);
			holder.heading.setText(list.get(position).getTitle());
			holder.skill.setText(list.get(position).getSkill());
			int blue = context.getResources().getColor(R.color.DarkBlue);
			// Both colors are set on every call because a recycled row keeps the colors of its
			// last position; the selected row gets a dark blue background and white text.
			view.setBackgroundColor(selectedPos == position ? blue : Color.WHITE);
			holder.heading.setTextColor(selectedPos == position ? Color.WHITE : blue);
			holder.skill.setTextColor(selectedPos == position ? Color.WHITE : blue);

			try {
				// Image names are relative to the free folder, so x.png opens free/x.png; an
				// IOException leaves the image view unchanged.
				InputStream in = assets.open("free/" + list.get(position).getImage());
				Drawable d = Drawable.createFromStream(in, "src");
				in.close();
				holder.image.setBackgroundDrawable(d);
			} catch (IOException e) {
			}
		}
		return view;
	}

	static class ViewHolder {
		protected ImageView image;
		protected TextView heading, skill;
	}

}
