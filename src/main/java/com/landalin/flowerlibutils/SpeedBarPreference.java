/*
 * Stores a value from min to max, while the bar itself runs from 0 to max minus min and is offset
 * by min. With min 1 and max 10 the bar's max is 9, and a stored 5 shows as progress 4. The
 * no-range constructor uses the speed range; subclasses pass their own, as BrightnessBarPreference
 * does.
 */
package com.landalin.flowerlibutils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A seek bar under the preference's title that stores its value as an int under the key, from
 * MIN_SPEED to MAX_SPEED.
 */
public class SpeedBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private final int min, max, def;

	public SpeedBarPreference(Context context, AttributeSet attrs) {
		this(context, attrs, Constants.MIN_SPEED, Constants.MAX_SPEED, Constants.DEF_SPEED);
	}

	protected SpeedBarPreference(Context context, AttributeSet attrs, int min, int max, int def) {
		super(context, attrs);
		this.min = min;
		this.max = max;
		this.def = def;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		// The title view comes first, so the SeekBar is child 1, which is what onBindView reads.
		row.addView(super.onCreateView(parent));
		row.addView(new SeekBar(getContext()));
		return row;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar bar = (SeekBar) ((ViewGroup) view).getChildAt(1);
		// The listener is detached first, so setMax and setProgress cannot fire onProgressChanged
		// and persist a value while binding.
		bar.setOnSeekBarChangeListener(null);
		bar.setMax(max - min);
		// When nothing is stored yet, def shows but is not written.
		bar.setProgress(getPersistedInt(def) - min);
		bar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Writes on every change, whether from the user or not, translating progress back into the
		// min to max range.
		persistInt(min + progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
