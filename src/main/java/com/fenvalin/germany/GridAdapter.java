/*
 * Backs the topic grid. Tile i shows names[i] with the drawable images[i]. A tap stores the enum
 * value at the same position as the selected topic and then opens CategoryActivity, so the tile
 * order must follow the chudeTiengAnh order.
 */
package com.fenvalin.germany;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The topic grid of MainActivity. Tile i is the topic clsData.chudeTiengAnh.values()[i]; a tap
 * selects it and opens CategoryActivity.
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int[] images;

	public GridAdapter(Context context, String[] names, int[] images) {
		this.context = context;
		this.names = names;
		this.images = images;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused as it is, so the image, the text and the click listener must
		// all be set again on every call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		((ImageView) view.findViewById(R.id.grid_item_image)).setImageResource(images[position]);
		((TextView) view.findViewById(R.id.grid_item_text)).setText(names[position]);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position indexes values() directly, so names must have no more entries than
				// the enum has values, or this lookup throws.
				clsData.SELECTED_CHUDE = clsData.chudeTiengAnh.values()[position].toString();
				context.startActivity(new Intent(context, CategoryActivity.class));
			}
		});
		return view;
	}
}
