/*
 * Loads every flower drawable once in onCreate and shows each one as the leading picture of a list
 * row. A tap returns the row's position, so list order must match array order.
 */
package com.landalin.flower;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landalin.flowerlib.R;

/**
 * Lists the flower pictures; picking one returns its index in R.array.flowers under "img_index".
 */
public class SelectImgActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedArray flowers = getResources().obtainTypedArray(R.array.flowers);
		Drawable[] pictures = new Drawable[flowers.length()];
		for (int i = 0; i < pictures.length; i++)
			pictures[i] = flowers.getDrawable(i);
		flowers.recycle();

		setListAdapter(new ArrayAdapter<Drawable>(this, R.layout.font_list_item, pictures) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast needs font_list_item's root to be a TextView; a new row is inflated on
				// each call.
				TextView row = (TextView) getLayoutInflater().inflate(R.layout.font_list_item,
						parent, false);
				// Only the left drawable is set, at its own intrinsic size.
				row.setCompoundDrawablesWithIntrinsicBounds(getItem(position), null, null, null);
				return row;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position doubles as the array index because the adapter holds the pictures in array
		// order.
		setResult(RESULT_OK, new Intent().putExtra("img_index", position));
		finish();
	}
}
