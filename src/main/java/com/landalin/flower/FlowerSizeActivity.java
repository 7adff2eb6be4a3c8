/*
 * Shows the selected flower image in a FlowerView at its stored position and size. When OK is
 * pressed, it returns the view's current relative centre and size as flower_rx, flower_ry and
 * flower_size for FlowerSettingsActivity to save. Image index, position and size are read from the
 * shared preferences file at start, and nothing is written here.
 */
package com.landalin.flower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.landalin.flowerlib.R;
import com.landalin.flowerlibutils.Constants;

public class FlowerSizeActivity extends Activity {
	FlowerView flowerView;
	float flowerSize;
	private SharedPreferences mPrefs = null;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPrefs = getSharedPreferences(getResources().getString(R.string.prefs_name), Context.MODE_PRIVATE);
		setContentView(R.layout.flower_activity);
		flowerView = findViewById(R.id.flower_view);
		flowerView.setFocusableInTouchMode(true);

		float rx = mPrefs.getFloat("flower_rx", 0.5f);
		float ry = mPrefs.getFloat("flower_ry", 0.5f);
		// DEF_SIZE is the size used until a size has been saved.
		flowerSize = mPrefs.getFloat("flower_size_key", Constants.DEF_SIZE);
		// A value of 0 picks the first entry of the flowers array when no image has been chosen.
		int imgIndex = mPrefs.getInt("img_index", 0);
		flowerView.setFlower(getFlowPict(imgIndex), rx, ry, flowerSize);

		okButton = findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are read from the view when OK is tapped, so they reflect the drags and
				// pinch zoom done in FlowerView since onCreate.
				Intent intent = new Intent();
				intent.putExtra("flower_rx", flowerView.getFlowerRelCenter().x);
				intent.putExtra("flower_ry", flowerView.getFlowerRelCenter().y);
				intent.putExtra("flower_size", flowerView.getFlowerSize());

				setResult(RESULT_OK, intent);

				finish();
			}
		});
	}

	/**
	 * Looks up the index in the flowers resource array. The drawable is fetched before recycle
	 * because a recycled TypedArray must not be used again. Each entry must be a BitmapDrawable
	 * for the cast to succeed.
	 */
	public Bitmap getFlowPict(int index) {
		TypedArray imgs = getResources().obtainTypedArray(R.array.flowers);
		Drawable d = imgs.getDrawable(index);
		imgs.recycle();
		return ((BitmapDrawable) d).getBitmap();
	}
}
