package com.landator.kenkencalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Activity activity;

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
	}

	private void type(String number) {
		((EditText) view(R.id.editText1)).setText(number);
	}

	private List<String> rows() {
		Adapter adapter = ((ListView) view(R.id.listView1)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0 ; i < adapter.getCount() ; i++)
			rows.add((String) adapter.getItem(i));
		return rows;
	}

	private boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}

	@Test
	public void startsFromLauncherWithAdAndNoBackButton() throws Exception {
		activity = Launch.start();
		assertTrue(activity instanceof MainActivity);
		assertTrue(activity.getApplication() instanceof CalcApp);
		assertTrue(logged("AdView", "loadAd"));
		assertTrue(logged("Tracker", "Digitcalc"));
		assertEquals(View.GONE, view(R.id.back_to_game).getVisibility());
		assertTrue(((CompoundButton) view(R.id.op1)).isChecked());
		assertTrue(((CompoundButton) view(R.id.size4)).isChecked());
	}

	@Test
	public void searchListsCombinationsOfTheNumber() throws Exception {
		activity = Launch.start();
		tap(R.id.numpadBtn1);
		tap(R.id.numpadBtn6);
		tap(R.id.size2);
		assertEquals(Arrays.asList("2 8"), rows());
		tap(R.id.checkDup);
		assertEquals(Arrays.asList("2 8", "4 4"), rows());
	}

	@Test
	public void searchRules() throws Exception {
		activity = Launch.start();
		// Division and difference set the size to 2
		type("3");
		tap(R.id.op3);
		assertTrue(((CompoundButton) view(R.id.size2)).isChecked());
		assertEquals(Arrays.asList("1 3", "2 6", "3 9"), rows());
		tap(R.id.size4);
		tap(R.id.op4);
		assertEquals(Arrays.asList("1 4", "2 5", "3 6", "4 7", "5 8", "6 9"), rows());
		// Without Duplicates no digit repeats, in any column
		tap(R.id.op2);
		tap(R.id.size3);
		type("6");
		assertEquals(Arrays.asList("1 2 3"), rows());
		tap(R.id.checkDup);
		assertEquals(Arrays.asList("1 1 4", "1 2 3", "2 2 2"), rows());
		// An empty number lists nothing
		type("");
		assertEquals(Arrays.asList(), rows());
	}
}
