package com.landalin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowActivity;

/**
 * What a user does on the screens: clicks on preference rows, drags and pinches.
 */
public final class Screens {

	/**
	 * Clicks the row of the preference with this key, as the user's tap on the list does.
	 */
	public static void click(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no row " + key);
	}

	/**
	 * Clicks the row and checks that it started this screen for a result with this request code.
	 */
	public static ShadowActivity.IntentForResult open(PreferenceActivity activity, String key,
			Class<?> screen, int requestCode) {
		click(activity, key);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	/**
	 * The first view of this type in the tree.
	 */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	public static void drag(View view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/**
	 * Two fingers about (x, y), one above the other, spread from 700 to 1400 pixels apart: a
	 * pinch that doubles the size.
	 */
	public static void pinch(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x, y - 300, 0, 600, 0));
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 300, 0, 600, 0, 1));
		for (float span : new float[] { 700, 1400 })
			view.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, x, y - span / 2, 0, span, 0, 1));
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 700, 0, 1400, 0, 1));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - 700, 0));
	}

	/**
	 * One event whose pointers carry the given ids in that order, finger id i at (x + 100 i, y).
	 */
	public static void touch(View view, int action, float x, float y, int... ids) {
		view.dispatchTouchEvent(event(SystemClock.uptimeMillis(), action, x, y, 100, 0, ids));
	}

	/**
	 * An event whose pointers carry the given ids in that order, finger id i at (x + dx i, y + dy i).
	 */
	private static MotionEvent event(long t, int action, float x, float y, float dx, float dy, int... ids) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + dx * ids[i];
			coords[i].y = y + dy * ids[i];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
