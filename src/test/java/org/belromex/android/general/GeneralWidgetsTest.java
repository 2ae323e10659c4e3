/*
 * Checks the shared widgets under Robolectric: DynamicSimpleAdapter's list edits and its binder,
 * ImageTextButton's image-over-text layout, OnTouchConsumer swallowing touches, and where
 * AnimationHelper's menu and head animations end. Each test builds its widgets directly on the
 * test application without starting a screen.
 */
package org.belromex.android.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.belromex.daily.prayers.android.tw.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeneralWidgetsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a one-entry row under "title", the key the adapter maps to the text view.
	 */
	private static HashMap<String, Object> row(Object title) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("title", title);
		return row;
	}

	/**
	 * A null convertView forces a fresh row; the root of simple_list_item_1 is itself the
	 * TextView, so the cast holds.
	 */
	private String shown(DynamicSimpleAdapter<HashMap<String, Object>, Object> adapter, int position) {
		return ((TextView) adapter.getView(position, null, null)).getText().toString();
	}

	@Test
	public void dynamicSimpleAdapterEditsItsListAndRebinds() {
		ArrayList<HashMap<String, Object>> source = new ArrayList<HashMap<String, Object>>();
		source.add(row("甲"));
		DynamicSimpleAdapter<HashMap<String, Object>, Object> adapter = new DynamicSimpleAdapter<HashMap<String, Object>, Object>(
				app, source, android.R.layout.simple_list_item_1, new String[] {"title"}, new int[] {android.R.id.text1});
		// The count stays 1 after this add, so the adapter holds its own list and not the
		// caller's.
		source.add(row("ignored"));
		assertEquals(1, adapter.getCount());

		adapter.add(row("乙"));
		assertEquals("乙", shown(adapter, 1));
		// After the add only indexes 0 and 1 exist; an out-of-range replace, set or remove returns
		// false instead of throwing.
		assertTrue(adapter.replaceAt(1, row("丙")));
		assertFalse(adapter.replaceAt(2, row("丁")));
		// A CharSequence value is bound as the row's text, as the shown check after it proves.
		assertTrue(adapter.setValueAt(0, "title", new SpannableStringBuilder("戊")));
		assertEquals("戊", shown(adapter, 0));
		assertFalse(adapter.setValueAt(-1, "title", "x"));
		assertFalse(adapter.remove(5));
		assertTrue(adapter.remove(0));
		assertEquals("丙", shown(adapter, 0));
		// Asking past the end returns null.
		assertNull(adapter.get(3));

		ArrayList<HashMap<String, Object>> replacement = new ArrayList<HashMap<String, Object>>();
		// After replaceList the adapter edits the given list in place, so replacement grows to one
		// row when a row is added.
		adapter.replaceList(replacement);
		adapter.add(row("己"));
		assertEquals(1, replacement.size());
		adapter.clear();
		assertEquals(0, adapter.getCount());

		// MyBinder is an inner class, so it is created from an adapter instance.
		DynamicSimpleAdapter<HashMap<String, Object>, Object>.MyBinder binder = adapter.new MyBinder();
		ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
		// An Integer bound to a ProgressBar becomes its progress; a String value, or a view that
		// is not a ProgressBar, returns false and leaves binding to the default path.
		assertTrue(binder.setViewValue(bar, 40, "40"));
		assertEquals(40, bar.getProgress());
		assertFalse(binder.setViewValue(bar, "x", "x"));
		assertFalse(binder.setViewValue(new TextView(app), "plain", "plain"));
	}

	@Test
	public void imageTextButtonStacksImageOverText() {
		ImageTextButton button = new ImageTextButton(app, R.drawable.title_func_01, R.string.back);
		assertTrue(button.getChildAt(0) instanceof ImageView);
		assertEquals(app.getString(R.string.back), ((TextView) button.getChildAt(1)).getText().toString());
		button.setText("新字");
		assertEquals("新字", ((TextView) button.getChildAt(1)).getText().toString());
		assertTrue(button.isClickable());
	}

	@Test
	public void onTouchConsumerSwallowsTouches() {
		View view = new View(app);
		boolean[] clicked = {false};
		view.setOnClickListener(v -> clicked[0] = true);
		view.setOnTouchListener(new OnTouchConsumer());
		long now = SystemClock.uptimeMillis();
		// Down and up both report consumed, yet the click listener never fires, so no click forms.
		assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0)));
		assertFalse(clicked[0]);
	}

	/**
	 * Runs an animation from its start to far past its end and returns the final vertical
	 * translation and alpha; the 100 by 100 sizes give relative values their base.
	 */
	private static float[] endOf(Animation animation) {
		animation.initialize(100, 100, 100, 100);
		Transformation t = new Transformation();
		// The first call fixes the start time at 0, so the call at 10000 ms lands past any
		// duration and yields the end state.
		animation.getTransformation(0, t);
		animation.getTransformation(10000, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return new float[] {values[Matrix.MTRANS_Y], t.getAlpha()};
	}

	@Test
	public void menuAnimationsSlideTheMenuInAndOut() {
		AnimationHelper helper = new AnimationHelper();
		float[] in = endOf(helper.getMenuIn());
		assertEquals(0f, in[0], 0.01f);
		assertEquals(1f, in[1], 0.01f);
		// At this size, menu out ends 400 pixels down and head out 150 pixels up.
		assertEquals(400f, endOf(helper.getMenuOut())[0], 0.01f);
		assertEquals(-150f, endOf(helper.getHeadSkyOneOut())[0], 0.01f);
		View head = new View(app);
		// The variant that takes a view sets it to GONE once the animation ends.
		Animation hide = helper.getHeadSkyOneOut(true, head);
		endOf(hide);
		assertEquals(View.GONE, head.getVisibility());
	}
}
