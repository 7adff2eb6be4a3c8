/*
 * Lists the bundled font files as rows, each showing the same time string drawn in that row's
 * font, so the user can compare them. The row texts and fontPathList are parallel arrays of equal
 * length, so a tapped position indexes straight into fontPathList. The chosen asset path goes back
 * to the caller as the clock_font extra and the activity finishes.
 */
package com.landalin.clock;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalin.utilities.Time;

public class FontListActivity extends ListActivity implements View.OnClickListener {
	private ArrayAdapter<String> mAdapter;
	final String[] fontPathList = new String[] { "fonts/DidactGothic.ttf",
			"fonts/HURTM.otf", "fonts/JustBreatheBd.otf",
			"fonts/PrintClearly_TT.ttf", "fonts/Typo_RL.otf",
			"fonts/Ubuntu-L.ttf", "fonts/HAIR1.TTF", "fonts/KBL.TTF", "fonts/TRS_L.TTF" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The time is taken once here, so the preview text stays fixed while the list is open.
		String strTime = Time.getCurrentTime();

		String[] items = new String[fontPathList.length];

		for (int n = 0; n < items.length; n++)
			items[n] = strTime;

		mAdapter = new MyArrayAdapter(this, items, fontPathList);
		setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Object o = this.getListAdapter().getItem(position);
		// The adapter item is the time string, so the toast shows the time rather than the font
		// path.
		Toast.makeText(this, "You selected: " + o.toString(), Toast.LENGTH_SHORT)
				.show();
		Intent intent = new Intent();
		intent.putExtra("clock_font", fontPathList[position]);

		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * values and fonts must each have at least as many entries as there are rows, since getView
	 * indexes both by position.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] values;
		private final String[] fonts;

		public MyArrayAdapter(Context context, String[] values, String[] fonts) {
			super(context, R.layout.font_list_item, values);
			this.context = context;
			this.values = values;
			this.fonts = fonts;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its typeface loaded from assets on every call.
			// createFromAsset throws a RuntimeException if the path is not found in assets.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.font_list_item, parent,
					false);

			TextView textView = rowView.findViewById(R.id.item_text);

			textView.setText(values[position]);
			Typeface face = Typeface.createFromAsset(getResources().getAssets(),
					fonts[position]);
			textView.setTypeface(face);

			return rowView;
		}
	}
}
