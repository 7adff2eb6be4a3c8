/*
 * Reads the colour array once in onCreate into boxed ints. Each list row is then a fresh item view
 * painted in its colour, and a tap ends the activity with that colour as its result.
 */
package com.landalin.clocklib;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landalin.flowerlib.R;

/**
 * Lists colour swatches of R.array.picker_colors; picking one returns its colour under
 * "back_color".
 */
public class ColorPickerActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedArray colors = getResources().obtainTypedArray(R.array.picker_colors);
		Integer[] swatches = new Integer[colors.length()];
		for (int i = 0; i < swatches.length; i++)
			swatches[i] = colors.getColor(i, 0);
		// The values are already copied, so the TypedArray can be released before the adapter is
		// built.
		colors.recycle();

		setListAdapter(new ArrayAdapter<Integer>(this, R.layout.font_list_item, swatches) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, so convertView is never reused.
				View row = getLayoutInflater().inflate(R.layout.font_list_item, parent, false);
				row.setBackgroundColor(getItem(position));
				return row;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// This is the same Integer stored in onCreate, unboxed.
		int color = (Integer) getListAdapter().getItem(position);
		setResult(RESULT_OK, new Intent().putExtra("back_color", color));
		finish();
	}
}
