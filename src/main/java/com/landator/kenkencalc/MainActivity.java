/*
 * Finds digit combinations for a target number: an operation (product, sum, division or
 * difference), a length from 2 to 6 and per-digit filters set which rows fillList queries from the
 * Kenkencalc table through DBAdapter, and each matching row is shown in the list. Every input
 * change ends in fillList, including a text edit, a radio or checkbox click, or a digit filter
 * step. fillList reads the shared fields currOp, lengthNumber and resultNumber plus the digit
 * buttons' tags. When started with a positive "number" extra, onResume copies the caller's values
 * into the controls once, the matches are also put into the activity result, and, unless the
 * "callMode" extra says otherwise, the screen finishes at once. A stored preference decides
 * whether a tap or a long press on a digit types it or cycles its filter.
 */
package com.landator.kenkencalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity  {

	/**
	 * Indices 0 to 9 come from numpadBtn1 to numpadBtn10 and get a tag and both listeners; index
	 * 10 is numpadBtn11 with a click listener only; fillList reads filter state from indices 0 to
	 * 8 only.
	 */
	private Button[] numPadButton;
	/**
	 * Duplicate labels beside digits 1 to 9; only indices 0 to 8 are filled, so the last two slots
	 * stay null.
	 */
	private TextView[] numPadTxtdup;
	DBAdapter dbAdapter;
	/**
	 * Column name pasted straight into the WHERE clause of fillList, so it must be one of Prod,
	 * Sum, Div or Diff.
	 */
	private String currOp = "Prod";
	/**
	 * Raw text of the target field; fillList strips everything but digits before using it.
	 */
	private String resultNumber = "0"; 
	/**
	 * Kept as text because it is pasted into the SQL, and parsed in fillList to decide how many
	 * columns of each row to show.
	 */
	private String lengthNumber = "4"; 
	/**
	 * One Intent reused for every result, so each fillList call overwrites its extras.
	 */
	private Intent intentResult = new Intent();
	private Button btn_back;
	private ArrayAdapter<String> listAdapter ; 
	private EditText editText;
	/**
	 * Matches without spaces, in the same order as the list adapter, sent back as
	 * "possibleValues".
	 */
	private ArrayList<String> listResults = new ArrayList<String>();
	private ListView listView;
	/**
	 * Uptime at the end of the last onResume; dispatchTouchEvent drops touches older than this.
	 */
	private long resumeTime = 0;
	/**
	 * Set once the caller's extras have been copied into the controls, so later resumes skip them.
	 */
	private boolean extrasApplied = false;
	private SharedPreferences preferences;
	/**
	 * Kept from onCreateOptionsMenu so checkLongTouchMode can update the check mark; null until
	 * the menu exists.
	 */
	private Menu mMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
	    MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		
		preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Load database
		dbAdapter = DBAdapter.getDBAdapterInstance(this);
		try 
    	{
    		// A failure here is only logged, so the screen still opens.
    		dbAdapter.createDataBase();
    	}
    	catch (IOException ioe) 
    	{ 
    		Log.i("*** select ",ioe.getMessage());
    	}
		
		listView = (ListView) findViewById(R.id.listView1);
		
		// first parameter - Context, second - Layout resource
		listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow); 

		listView.setAdapter( listAdapter );


		//  create OnClickListener
		OnClickListener listRadioButtonClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matches on the exact class name, so only plain RadioButton and Button views
				// enter these branches; a CheckBox click falls through to the fillList call at the
				// end, which is how toggling duplicates refreshes the list.
				if (v.getClass().getSimpleName().equals("RadioButton"))
				{
					RadioButton radioButton = (RadioButton)v;
					// The first character of the label picks the action: 2 to 6 sets the length,
					// and the operator symbols set currOp.
					if (radioButton.getText().charAt(0) >= '2' && radioButton.getText().charAt(0) <= '6')	
						lengthNumber = radioButton.getText().toString();

					else if (radioButton.getText().charAt(0) == '*')	
						currOp = "Prod";

					else if (radioButton.getText().charAt(0) == '+')	
						currOp = "Sum";
					
					else if (radioButton.getText().charAt(0) == '/')
					{	currOp = "Div";
						((RadioButton)findViewById(R.id.size2)).setChecked(true);
						// Calling setChecked does not fire this click listener, so the length
						// field is set here too; division and difference always take two digits.
						lengthNumber = "2";
					}
					else if (radioButton.getText().charAt(0) == '-')
					{	currOp = "Diff";
						((RadioButton)findViewById(R.id.size2)).setChecked(true);
						lengthNumber = "2";
					}
						
				}
				else if (v.getClass().getSimpleName().equals("Button"))
				{
					Button button = (Button) v;
				
					// Digits go through touchButtonAction, which either types the digit or cycles
					// its filter, depending on the long-touch preference.
					if (button.getText().charAt(0) >= '0' && button.getText().charAt(0) <= '9')	
						touchButtonAction(button, false);
					
					else if (button.getText().charAt(0) == '<')	
					{	int cursorPos = editText.getSelectionStart();
						// Moves the cursor one step left, stopping at the start of the text.
						if (cursorPos > 0)
							editText.setSelection(cursorPos - 1);
					}
					else if (button.getText().charAt(0) == '>')
					{	int cursorPos = editText.getSelectionStart();
						if (cursorPos < editText.getText().length())
							editText.setSelection(cursorPos + 1);
					}
					else if (button.getText().equals("Clear"))
					{	
						
						// Emptying the text also fires afterTextChanged, which refreshes the list.
						// The loop then returns digits 1 to 9 to state 0, grey and without label.
						editText.setText("");
						PorterDuffColorFilter filter1 = new PorterDuffColorFilter(
					        color[0], Mode.MULTIPLY);
						
						for (int i = 0 ; i < 9 ; i++)
						{	numPadButton[i].setTag(0);
							numPadTxtdup[i].setText("");
							Drawable drawable = numPadButton[i].getBackground();
					    	drawable.setColorFilter(filter1);
						}
					}
					else if (button.getText().equals("Back to game"))
					{	
						// Any result set by fillList is already on the activity, so the caller
						// receives it.
						finish();
					}
					
				
				}
			
				// Runs after every click, including ones that changed nothing.
				fillList();
			}
		};
		
		//  create OnLongClickListener
		OnLongClickListener listButtonLongClickListener = new OnLongClickListener() {
	        @Override
			public boolean onLongClick(View v) {
	        	if (v.getClass().getSimpleName().equals("Button"))
	        	{	
					Button button = (Button)v;
	        		touchButtonAction(button, true);
	        	}
	    
	            // Returning true consumes the press, so no normal click follows the long press.
	            return true;
	        }

	  		
	    };

		// Views are looked up by building their ID names, so the layout must define op1 to op4 and
		// size2 to size6.
		for  (int i = 1; i <= 4; i++)
		{	String radioButtonID = "op" + i;
			RadioButton radioButton = (RadioButton) findViewById(getResources().getIdentifier(radioButtonID, "id", getPackageName()));
			radioButton.setOnClickListener(listRadioButtonClickListener);
		}
		for  (int i = 2; i <= 6; i++)
		{	String radioButtonID = "size" + i;
			RadioButton radioButton = (RadioButton)  findViewById(getResources().getIdentifier(radioButtonID, "id", getPackageName()));
			radioButton.setOnClickListener(listRadioButtonClickListener);
		}
		((CheckBox)findViewById(R.id.checkDup)).setOnClickListener(listRadioButtonClickListener);
		
		TableRow [] row= new TableRow[4];
		for  (int i = 1; i <= 4; i++)
		{	String tableRowID = "tableRow" + i;
			row[i-1] = (TableRow) findViewById(getResources().getIdentifier(tableRowID, "id", getPackageName()));
		}
		
		PorterDuffColorFilter filter = new PorterDuffColorFilter(
            color[0], Mode.MULTIPLY);
		
		numPadButton = new Button[11];
		numPadTxtdup = new TextView[11];

		
		for ( int i = 0 ; i < 10 ; i++)
		{	
			String buttonID = "numpadBtn" + (i  + 1);
			String txtdupID = "numpadDup" + (i  + 1);
			int resID = getResources().getIdentifier(buttonID, "id", getPackageName());
			numPadButton[i] = (Button) findViewById(resID);
			numPadButton[i].setOnClickListener(listRadioButtonClickListener );
			
			Drawable drawable = numPadButton[i].getBackground();
	    	// Multiplying the background by light grey marks filter state 0; one filter object is
	    	// shared by all these buttons.
	    	drawable.setColorFilter(filter);
	    	
	    	numPadButton[i].setTag(0);
	    	numPadButton[i].setOnLongClickListener(listButtonLongClickListener);
	    	if ( i < 9)
	    	{	
	    		resID = getResources().getIdentifier(txtdupID, "id", getPackageName());
	    		numPadTxtdup[i] = (TextView) findViewById(resID);
	    		numPadTxtdup[i].setText("");
	    	}
		}
		numPadButton[10] = (Button) findViewById(R.id.numpadBtn11);
		numPadButton[10].setOnClickListener(listRadioButtonClickListener);
		Drawable drawable = numPadButton[10].getBackground();
		drawable.setColorFilter(filter);
		
		btn_back = (Button) findViewById(R.id.back_to_game);
		LinearLayout linear = (LinearLayout) findViewById(R.id.LinearLayout1);
        
		AdView mAdView = (AdView) findViewById(R.id.adView);
        
		
		
		Bundle extras = getIntent().getExtras();
		
		// A positive "number" extra means another screen started this one: the back button is
		// shown and results are returned.
		if (extras != null && (extras.getInt("number", -1) > 0))
		{
			btn_back.setVisibility(View.VISIBLE);
			btn_back.setOnClickListener(listRadioButtonClickListener);
			
			
			KKCCallType kkcCallType = null;
			
			int callMode = extras.getInt("callMode", -1);
			// The extra is an ordinal of KKCCallType; a missing or out-of-range value leaves it
			// null, which takes the first branch below, so the ad is removed.
			if (callMode >= 0 && callMode < KKCCallType.values().length)
			{
				kkcCallType = KKCCallType.values()[callMode];
			}
			
			// Only SINGLE_CALL_NO_IMMED keeps and loads the ad; the other modes finish in onResume
			// right after the result is set.
			if (kkcCallType != KKCCallType.SINGLE_CALL_NO_IMMED)
			{
				// Ad must not been showed
				linear.removeView(mAdView);

				// Send tracking
				if (kkcCallType == KKCCallType.SINGLE_CALL_IMMED)
				{
					sendScreenTracker("Mathdoku Return");
				}
				else if (kkcCallType == KKCCallType.MULTI_CALL_FIRST)
				{
					sendScreenTracker("Mathdoku Multi");
				}
				
			}
			else
			{
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("TEST_EMULATOR")
				.addTestDevice("A86C6576D67ABC3D69E8F3C20ADB1E2A")
				.addTestDevice("8C588EB45E7CA709236EFBCFECFD7A1E")
				.addTestDevice("6CFEE6564093DF643CB00896D28DC199")
				.addTestDevice("E79C328451ED97C4DFFE7FD395734B52")
				.addTestDevice("20C3C99DA6120C1A051E74FB37852549")
				.addTestDevice("B742B79DCCB58822F61866B9FB43436D")
				.addTestDevice("B516B070BE82F939F3B64A7ADDA2BB29") 					 
				.build();
				mAdView.loadAd(adRequest);
				sendScreenTracker("Mathdoku View");
			}
		
		}
		else
		{
			btn_back.setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("TEST_EMULATOR")
			.addTestDevice("A86C6576D67ABC3D69E8F3C20ADB1E2A")
			.addTestDevice("8C588EB45E7CA709236EFBCFECFD7A1E")
			.addTestDevice("6CFEE6564093DF643CB00896D28DC199")
			.addTestDevice("E79C328451ED97C4DFFE7FD395734B52")
			.addTestDevice("20C3C99DA6120C1A051E74FB37852549")
			.addTestDevice("B742B79DCCB58822F61866B9FB43436D")
			.addTestDevice("B516B070BE82F939F3B64A7ADDA2BB29") 						 
			.build();
			
		    mAdView.loadAd(adRequest);
		    
		    sendScreenTracker("Digitcalc");
		}

		
		editText = (EditText) findViewById(R.id.editText1);
		 
	      // Each edit, including setText from Clear or onResume, stores the text and requeries.
	      editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				resultNumber = s.toString();
				fillList();
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
	     });

   
		
		
	}
	
	/**
	 * Tint for each filter state, indexed by the button tag: grey for none, red for excluded,
	 * green for required once, at least twice or at least three times.
	 */
	int color [] = { Color.LTGRAY, Color.RED, Color.GREEN, Color.GREEN, Color.GREEN };
	private void touchButtonAction(Button button, boolean bLongTouch) {
		
		// With the preference off, a tap types the digit and a long press cycles its filter; with
		// it on, the roles swap.
		boolean bLongTouchMode = preferences.getBoolean("longtouchmode", false);
		// As there is only a distinction needed between true (= long touch event) and false (= normal touch event)
		// only the "!=" operator is needed here
		if (bLongTouchMode != bLongTouch)
		{
			// Filter digits
			filterDigits(button);
		}
		else
		{
			editText.append(button.getText());
		}
	}

	private void filterDigits(Button button)
	{
		// Digits 1 to 9 map to indices 0 to 8; a label starting with 0 gives -1 and is skipped.
		int idx = button.getText().charAt(0) - '1';
		if (idx >= 0){
			// The tag cycles 0, 1, 2, 3, 4, 0; for example a digit at state 2 (required, green)
			// becomes 3, stays green and shows the label 2, meaning it must appear at least twice.
			int col = ((Integer)numPadButton[idx].getTag() + 1) % 5;
			numPadButton[idx].setTag(col);
			
			PorterDuffColorFilter filter1 = new PorterDuffColorFilter(
			       color[col], Mode.MULTIPLY);
			Drawable drawable = numPadButton[idx].getBackground();
			drawable.setColorFilter(filter1);
			if (col == 3)
				numPadTxtdup[idx].setText("2");
			else if (col == 4)
				numPadTxtdup[idx].setText("3");
			else
				numPadTxtdup[idx].setText("");
			
			
			fillList();
		}
	}
	
	  @Override
	  protected void onResume() {  
		  
		  Bundle extras = getIntent().getExtras();
		  
		  // The extras are applied on the first resume only, so a return to the screen keeps what
		  // the user has changed since.
		  if (!extrasApplied && extras != null && (extras.getInt("number", -1) > 0))
			{
			  extrasApplied = true;
			  // Setting the text fires afterTextChanged, which queries with the old length and
			  // operation; the fillList call further down runs again once every field is set.
			  resultNumber = extras.getInt("number", -1) + "";
			  editText.setText(resultNumber);
			  
			  // A missing "factors" extra gives 0, which checks no size radio button but still
			  // becomes lengthNumber.
			  int len = extras.getInt("factors");
			  lengthNumber = len + "";
			  String op = extras.getString("operation");
				// With no "operation" extra the product is used.
				char c = '*';
				if (op != null)
					c = op.charAt(0);
			  if (c == '*')  
			  {	currOp = "Prod";
				  ((RadioButton) findViewById(R.id.op1)).setChecked(true);
			  }
			  else if (c == '+')  
			  {	((RadioButton) findViewById(R.id.op2)).setChecked(true);
				currOp = "Sum";  
			  }
			  else if (c == '/')  
			  {	((RadioButton) findViewById(R.id.op3)).setChecked(true);
				currOp = "Div";  
				// Division and difference override the passed length, since they take two digits.
				lengthNumber = "2";  
				len = 2;
			  }
			  else if (c == '-')  
			  {	((RadioButton) findViewById(R.id.op4)).setChecked(true);
				currOp = "Diff";   
				lengthNumber = "2";  
				len = 2;
			  }
			  if (len == 2)
				  ((RadioButton) findViewById(R.id.size2)).setChecked(true);
			  else if (len == 3)
				  ((RadioButton) findViewById(R.id.size3)).setChecked(true);
			  else if (len == 4)
				  ((RadioButton) findViewById(R.id.size4)).setChecked(true);
			  else if (len == 5)
				  ((RadioButton) findViewById(R.id.size5)).setChecked(true);
			  else if (len == 6)
				  ((RadioButton) findViewById(R.id.size6)).setChecked(true);
			  
			 boolean dup = extras.getBoolean("duplicates");
			 ((CheckBox)findViewById(R.id.checkDup)).setChecked(dup);
			 
			 // Entry i applies to numPadButton[i]: 0 leaves the digit unfiltered, 1 cycles it
			 // twice to required, and any other nonzero value cycles it once to excluded; this
			 // relies on the tags still being 0 from onCreate.
			 ArrayList<Integer>  filled = extras.getIntegerArrayList("filled");
			 
			 if (filled != null)
			 {	for (int i = 0 ; i < filled.size() ; i++)
				 {	if (filled.get(i) != 0)
					{	
					    filterDigits(numPadButton[i]);
						if (filled.get(i) == 1)
						{  
						    filterDigits(numPadButton[i]);
						}
					}
				 }
			 }
			 // Runs with every field set, so this result is the one handed back.
			 fillList();
			
			int callMode = extras.getInt("callMode", -1);
			
			KKCCallType kkcCallType = null;
			if (callMode >= 0 && callMode < KKCCallType.values().length)
			{
				kkcCallType = KKCCallType.values()[callMode];
			}
			
			
			// A null mode also finishes here, so only SINGLE_CALL_NO_IMMED lets the user stay on
			// the screen.
			if (kkcCallType != KKCCallType.SINGLE_CALL_NO_IMMED)
			{
				finish();
			}

		}

 	     super.onResume(); 
 	     // Set after super.onResume, so touches queued before this moment are dropped.
 	     resumeTime = SystemClock.uptimeMillis();
		}

	  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		mMenu = menu;
		// Syncs the check mark with the stored preference without changing it; mMenu must be set
		// first.
		checkLongTouchMode(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.longtouchmode:
			// App is switching the current long touch mode
			checkLongTouchMode(true);
			return true;
		case R.id.help:
			openHelpDialog();
			return true;
		case R.id.mathdokuext:
			
			// Opens the store listing through a market URI; if no app can handle it, a short toast
			// is shown.
			Uri uri = Uri.parse("market://details?id=com.landator.mathdokuext");
		    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		    try {
		        startActivity(myAppLinkToMarket);
		    } catch (ActivityNotFoundException e) {
		        Toast.makeText(this, getString(R.string.not_able_to_open), Toast.LENGTH_SHORT).show();
		    }
		    return true;
		    
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Event times and resumeTime share the uptime clock, so a press left over from before the
		// resume, such as the one that opened this screen, is swallowed.
		if (ev.getEventTime() < resumeTime) {
			// Ignore the event (don't pass on) if the event happened before the 
			// app got focus 
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	

	private void openHelpDialog() {
		Context context = this;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.helpview, null);
		ViewParent parent = view.getParent();
		if (parent != null && parent instanceof View)
		{
			((View)parent).setBackgroundColor(Color.RED);
		}
		

		WebView wv1=new WebView(context);
		wv1.setVerticalScrollBarEnabled(false);
		ViewGroup vg = (ViewGroup) view;
		// The help layout must have a LinearLayout as its first child to hold the WebView.
		LinearLayout ll = (LinearLayout) vg.getChildAt(0);
		ll.addView(wv1);
	
		// The help text is an HTML string resource rendered in the WebView.
		wv1.loadData(getString(R.string.dialog_help_body), "text/html", "utf-8");

		new AlertDialog.Builder(context).setTitle(getResources()
				.getString(R.string.help)).setView(view).show();

	}

	
	private void fillList() {
		listAdapter.clear();
		
		String select = " SELECT z1, z2, z3, z4, z5, z6 FROM Kenkencalc ";
		
		// Only digits of the entered number are put into the query
		String number = resultNumber.replaceAll("[^0-9]", "");
		
		// Use the tag property at this stage as it is the easiest way to store some data without making this all too complex
		String where = " WHERE LEN = " + lengthNumber + "   AND " + currOp + " <> 0   AND " +  currOp + " = 0" + number;
		
		// With target 24, length 3 and product, the clause so far reads WHERE LEN = 3 AND Prod <>
		// 0 AND Prod = 024; with an empty field it ends in = 0, which together with <> 0 matches
		// no row.
		for (int i = 1 ; i <= 9 ; i++)
		{
			Integer val = (Integer)numPadButton[i-1].getTag();
			// State 1 excludes digit i from every column.
			if (val == 1)
			{	
				where += " AND z1 <> " +  i + 
						" AND z2 <> " +  i + 
						" AND z3 <> " +  i +
						" AND z4 <> " +  i +
						" AND z5 <> " +  i +
						" AND z6 <> " +  i;
			}
			// State 2 requires digit i in at least one column.
			if (val == 2)
			{	
				where += " AND (z1 = " +  i + " OR " +
						      "z2 = " +  i + " OR " +
						      "z3 = " +  i + " OR " +
						      "z4 = " +  i + " OR " +
						      "z5 = " +  i + " OR " +
						      "z6 = " +  i + ")";
			}
			// States 3 and 4 count how many columns hold digit i and require at least two or three
			// of them.
			if (val == 3)
			{	
				where += " AND (CASE WHEN Z1 = " +  i + " THEN 1 ELSE 0 END) + " +  
				     "     (CASE WHEN Z2 = " +  i + " THEN 1 ELSE 0 END) + " + 
				     "     (CASE WHEN Z3 = " +  i + " THEN 1 ELSE 0 END) + " +
				     "     (CASE WHEN Z4 = " +  i + " THEN 1 ELSE 0 END) + " +
				     "     (CASE WHEN Z5 = " +  i + " THEN 1 ELSE 0 END) + " +
				     "     (CASE WHEN Z6 = " +  i + " THEN 1 ELSE 0 END) >= 2 "
						;
			}
			if (val == 4)
			{	
				where += " AND (CASE WHEN Z1 = " +  i + " THEN 1 ELSE 0 END) + " +  
				     "     (CASE WHEN Z2 = " +  i + " THEN 1 ELSE 0 END) + " + 
				     "     (CASE WHEN Z3 = " +  i + " THEN 1 ELSE 0 END) + " +
				     "     (CASE WHEN Z4 = " +  i + " THEN 1 ELSE 0 END) + " +
				     "     (CASE WHEN Z5 = " +  i + " THEN 1 ELSE 0 END) + " +
				     "     (CASE WHEN Z6 = " +  i + " THEN 1 ELSE 0 END) >= 3 "
						;
			}
		}
		// Without duplicates allowed, z1 and z2 must differ from every column, while z3 to z6 are
		// compared only when nonzero, so unused trailing columns holding 0 do not fail the test.
		if (!((CheckBox)findViewById(R.id.checkDup)).isChecked())
		{
			where += " AND z1 <> z2 AND z1 <> z3 AND z1 <> z4 AND z1 <> z5 AND z1 <> z6 " +
					 " AND z2 <> z3 AND z2 <> z4 AND z2 <> z5 AND z2 <> z6 " + 
					 " AND (z3 == 0 OR (z3 <> z4 AND z3 <> z5 AND z3 <> z6)) " +
					 " AND (z4 == 0 OR (z4 <> z5 AND z4 <> z6)) " +
					 " AND (z5 == 0 OR (z5 <> z6)) " ;
		}
		String sql = select + where;
		
		// The database is opened and closed around each query.
		dbAdapter.openDataBase();

		ArrayList<ArrayList<String>> arrFields = dbAdapter.selectRecordsFromDBList(sql, null);
		listResults.clear();
		// Only the first size columns of each row are used; for example row 1, 2, 3, 0, 0, 0 with
		// size 3 shows "1 2 3" and returns "123".
		int size = Integer.parseInt(lengthNumber);
		for (int i = 0 ; i < arrFields.size(); i ++)
		{	ArrayList<String> rij = arrFields.get(i);
			String list = "";
			String all = "";
			for (int j = 0 ; j < size ; j ++)
			{	String key = rij.get(j);
				list +=  key;
				all +=  key + (j < size -1 ? " " :"");
			}
			listAdapter.add(all); 
			listResults.add(list);
			
		}

		dbAdapter.close();
		
		// Publishes the matches after every refresh when a caller is waiting.
		setResult();
	}
	
	protected void setResult() {
		// The back button is visible only when a positive "number" extra started the screen, so a
		// plain launch sets no result.
		if (btn_back.getVisibility()==View.VISIBLE)
		{
			// Also passes the app's version code; getVersion returns 0 if the lookup fails.
			intentResult.putExtra("version", getVersion());
			intentResult.putStringArrayListExtra("possibleValues", listResults);
			setResult(RESULT_OK, intentResult);
		}

	}
	
	private int getVersion()
	{
		int retVal = 0;
		try 
		{	
			retVal = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		return retVal;		
	}
	
	private void checkLongTouchMode(boolean bSwitch)
	{   boolean bLongTouch = true;
	    if (preferences == null ) bSwitch = true;
	    else 
	       bLongTouch = preferences.getBoolean("longtouchmode", false);
		if (bSwitch)
		{	// Toggle the stored value
			// Flips the value and commits it at once, so touchButtonAction reads the new mode on
			// the next press.
			bLongTouch = !bLongTouch;
			SharedPreferences.Editor edit=preferences.edit();
			edit.putBoolean("longtouchmode", bLongTouch);
			edit.commit();
		}	
		// Requires the menu to have been created.
		mMenu.findItem(R.id.longtouchmode).setChecked(bLongTouch);
	}
	
	private void sendScreenTracker(String screenName)
	{
		// Track which Activity will be in use
		CalcApp calcApp = (CalcApp) getApplication();
		// The application object must be CalcApp, which hands out the tracker; the screen name is
		// set before the view hit is sent.
		Tracker tracker = calcApp.getTracker(CalcApp.TrackerName.APP_TRACKER);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.AppViewBuilder().build());		
	}

	
	/**
	 * Passed in as an ordinal in the "callMode" extra, so the order of these constants must match
	 * the caller's.
	 */
	private enum KKCCallType 
	{
		SINGLE_CALL_NO_IMMED,
		SINGLE_CALL_IMMED,
		MULTI_CALL_FIRST,
		MULTI_CALL_REST
	}

}
