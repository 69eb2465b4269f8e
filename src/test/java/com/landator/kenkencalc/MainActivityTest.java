/*
 * Robolectric tests that drive the combination calculator the way a user or a calling game would,
 * and check the rows it lists, the digit filters, the stored menu option and the result it hands
 * back. Each test first sets the activity field, either through Launch.start for a launcher start
 * or through call for a start with game extras. Only after that do the view, tap, type, rows and
 * menu helpers work. result then reads the reply that the activity set before finishing.
 */
package com.landator.kenkencalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared by every helper, so each test must assign it before touching a view; call and
	 * Launch.start both do.
	 */
	private Activity activity;
	/**
	 * Set only by call, so the lifecycle steps later in a test are possible only after a start
	 * with extras.
	 */
	private ActivityController<MainActivity> controller;

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
	}

	private void type(String number) {
		((EditText) view(R.id.editText1)).setText(number);
	}

	/**
	 * Reads the list's adapter item by item, casting each to String, so the order asserted is the
	 * order the activity filled the list in.
	 */
	private List<String> rows() {
		Adapter adapter = ((ListView) view(R.id.listView1)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0 ; i < adapter.getCount() ; i++)
			rows.add((String) adapter.getItem(i));
		return rows;
	}

	/**
	 * ShadowLog keeps every entry made during the current test, so a later check can also match
	 * text logged by an earlier start in the same test.
	 */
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
		// The ad view and the tracker log each request they get, which lets the test see that a
		// launcher start loads an ad and records a screen.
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
		// Digits are tapped in as 1 then 6, giving 16; with two cells only 2 × 8 fits digits 1 to
		// 9 once duplicates are barred, and ticking duplicates adds 4 × 4.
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
		// Two cells whose ratio is 3: 1 and 3, 2 and 6, 3 and 9; a ratio of 3 starting at 4 would
		// need 12.
		assertEquals(Arrays.asList("1 3", "2 6", "3 9"), rows());
		tap(R.id.size4);
		tap(R.id.op4);
		// Two cells that differ by 3, from 1 and 4 up to 6 and 9.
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

	private void assertColor(int color, int buttonId) {
		// The theme's button background is a ripple over the shape that the filter tints
		Drawable shape = ((LayerDrawable) view(buttonId).getBackground()).getDrawable(0);
		// PorterDuffColorFilter compares equal on colour and mode, so a new filter built here
		// matches the one the activity set.
		assertEquals(new PorterDuffColorFilter(color, Mode.MULTIPLY), shape.getColorFilter());
	}

	/** The options menu, made by the activity as the window has it made. */
	private Menu menu() {
		// A bare menu is filled by the same call the window makes, so the items and their checked
		// state come from the activity itself.
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	@Test
	public void longPressStepsDigitFiltersAndClearResetsThem() throws Exception {
		activity = Launch.start();
		type("12");
		tap(R.id.size3);
		tap(R.id.checkDup);
		// With duplicates allowed, 12 over three cells is 1·2·6, 1·3·4 and 2·2·3.
		assertEquals(Arrays.asList("1 2 6", "1 3 4", "2 2 3"), rows());
		Button two = (Button) view(R.id.numpadBtn2);
		TextView twoLabel = (TextView) view(R.id.numpadDup2);
		// First long press turns 2 red and drops every row holding a 2, leaving 1 3 4; the other
		// buttons stay grey.
		two.performLongClick();
		assertColor(0xFFFF0000, R.id.numpadBtn2);
		assertColor(0xFFCCCCCC, R.id.numpadBtn1);
		assertEquals(Arrays.asList("1 3 4"), rows());
		// Second press turns it green and keeps only rows holding a 2.
		two.performLongClick();
		assertColor(0xFF00FF00, R.id.numpadBtn2);
		assertEquals(Arrays.asList("1 2 6", "2 2 3"), rows());
		// The label then counts the required 2s: with "2" only 2 2 3 is left, with "3" nothing is
		// left, and a fifth press clears the filter and restores all three rows.
		two.performLongClick();
		assertEquals("2", twoLabel.getText().toString());
		assertEquals(Arrays.asList("2 2 3"), rows());
		two.performLongClick();
		assertEquals("3", twoLabel.getText().toString());
		assertEquals(Arrays.asList(), rows());
		two.performLongClick();
		assertEquals("", twoLabel.getText().toString());
		assertEquals(Arrays.asList("1 2 6", "1 3 4", "2 2 3"), rows());
		assertEquals("12", ((EditText) view(R.id.editText1)).getText().toString());
		// 0 and Clear take no filter
		view(R.id.numpadBtn10).performLongClick();
		assertEquals(Arrays.asList("1 2 6", "1 3 4", "2 2 3"), rows());

		// Three presses leave a count of 2 on the button, so Clear is shown below to reset the
		// filter and the number together.
		two.performLongClick();
		two.performLongClick();
		two.performLongClick();
		tap(R.id.numpadBtn11);
		assertEquals("", ((EditText) view(R.id.editText1)).getText().toString());
		assertEquals(Arrays.asList(), rows());
		assertColor(0xFFCCCCCC, R.id.numpadBtn2);
		assertEquals("", twoLabel.getText().toString());
		type("12");
		assertEquals(Arrays.asList("1 2 6", "1 3 4", "2 2 3"), rows());
	}

	@Test
	public void longTouchModeSwapsTapAndLongPressAndIsStored() throws Exception {
		activity = Launch.start();
		Menu menu = menu();
		assertFalse(menu.findItem(R.id.longtouchmode).isChecked());
		// Selecting the item ticks it and swaps the gestures: a tap now sets a filter and a long
		// press enters the digit.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.longtouchmode));
		assertTrue(menu.findItem(R.id.longtouchmode).isChecked());
		tap(R.id.numpadBtn2);
		assertEquals("", ((EditText) view(R.id.editText1)).getText().toString());
		assertColor(0xFFFF0000, R.id.numpadBtn2);
		view(R.id.numpadBtn3).performLongClick();
		assertEquals("3", ((EditText) view(R.id.editText1)).getText().toString());

		// A fresh start still shows the item ticked, so the choice is kept beyond the activity
		// instance.
		activity = Launch.start();
		assertTrue(menu().findItem(R.id.longtouchmode).isChecked());
	}

	@Test
	public void helpShowsTheHelpTextInAWebView() throws Exception {
		activity = Launch.start();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(R.id.help));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Help", shadowOf(dialog).getTitle().toString());
		// The dialog's view holds a group whose first child is the web view that the help text is
		// loaded into.
		ViewGroup helpText = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		WebView webView = (WebView) helpText.getChildAt(0);
		assertEquals(activity.getString(R.string.dialog_help_body), shadowOf(webView).getLastLoadData().data);
	}

	@Test
	public void storeItemOpensTheStoreOrSaysItCannot() throws Exception {
		activity = Launch.start();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(R.id.mathdokuext));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.landator.mathdokuext", started.getDataString());

		// With this set, Robolectric makes starting an activity that nothing resolves throw, so
		// the second selection exercises the path that shows the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(R.id.mathdokuext));
		assertEquals(activity.getString(R.string.not_able_to_open), ShadowToast.getTextOfLatestToast());
	}

	private Activity call(int number, int factors, String operation, boolean duplicates,
			ArrayList<Integer> filled, int callMode) {
		// Builds the intent a calling game would send; filled holds one entry per digit, index i
		// standing for digit i + 1, where 1 requires the digit and 2 excludes it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("number", number)
				.putExtra("operation", operation)
				.putExtra("duplicates", duplicates)
				.putIntegerArrayListExtra("filled", filled)
				.putExtra("callMode", callMode);
		// A factors of 0 leaves the extra out, so the activity's own default cell count is tested.
		if (factors > 0)
			intent.putExtra("factors", factors);
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return activity = controller.get();
	}

	private List<String> result() {
		// The reply carries a version of 1 and the rows with their digits run together, as in 26
		// and 34 for 12 over two cells.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra("version", 0));
		return result.getStringArrayListExtra("possibleValues");
	}

	@Test
	public void callFromGameReturnsAtOnce() throws Exception {
		// Modes 1, 2 and 3 finish straight away without loading an ad; each logs its own screen
		// name.
		call(12, 2, "*", false, null, 1);
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("26", "34"), result());
		assertEquals(null, view(R.id.adView));
		assertFalse(logged("AdView", "loadAd"));
		assertTrue(logged("Tracker", "Mathdoku Return"));

		// 4 required, 6 excluded
		call(24, 3, "*", false, new ArrayList<Integer>(Arrays.asList(0, 0, 0, 1, 0, 2, 0, 0, 0)), 2);
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("234"), result());
		assertTrue(logged("Tracker", "Mathdoku Multi"));

		// Division is for two cells, whatever the factors
		call(2, 0, "/", false, null, 3);
		assertTrue(activity.isFinishing());
		// Ratio 2 over two cells, from 1 and 2 up to 4 and 8.
		assertEquals(Arrays.asList("12", "24", "36", "48"), result());
	}

	@Test
	public void callFromGameStaysUntilBackToGame() throws Exception {
		// 4 excluded
		call(6, 3, "+", true, new ArrayList<Integer>(Arrays.asList(0, 0, 0, 2, 0, 0, 0, 0, 0)), 0);
		assertFalse(activity.isFinishing());
		assertTrue(((CompoundButton) view(R.id.op2)).isChecked());
		assertTrue(((CompoundButton) view(R.id.size3)).isChecked());
		assertTrue(((CompoundButton) view(R.id.checkDup)).isChecked());
		// Sums of 6 over three cells with duplicates, minus 1 1 4 because 4 is excluded.
		assertEquals(Arrays.asList("1 2 3", "2 2 2"), rows());
		assertTrue(logged("AdView", "loadAd"));
		assertTrue(logged("Tracker", "Mathdoku View"));
		assertEquals(View.VISIBLE, view(R.id.back_to_game).getVisibility());

		// Leaving the screen and coming back keeps what the user changed
		type("7");
		// Takes the activity through pause, stop and restart; the typed 7 and its rows must still
		// be there, so the extras are not applied again.
		controller.pause().stop().restart().start().resume();
		assertEquals("7", ((EditText) view(R.id.editText1)).getText().toString());
		assertEquals(Arrays.asList("1 1 5", "1 3 3", "2 2 3"), rows());

		tap(R.id.back_to_game);
		assertTrue(activity.isFinishing());
		// Back to game returns what is on screen then, the sums of 7, not the sums of 6 from the
		// extras.
		assertEquals(Arrays.asList("115", "133", "223"), result());
	}
}
