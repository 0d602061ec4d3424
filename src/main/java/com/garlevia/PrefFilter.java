/*
 * Edits the list display filter: a display mode chosen with three radio buttons, a from/count
 * range shown only for the middle mode, and a set of checked tags picked in a multi-choice dialog.
 * Each onResume reads the settings fresh into DisplayPrefs and pushes them into the views. Each
 * onPause runs saveSettings, which copies the views back and saves them. The radioIds array and
 * the switch in saveSettings both map displayType 0, 1 and 2 to the three buttons, so both must
 * keep the same order.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.DisplayPrefs;
import com.garlevia.data.LabelData;

public class PrefFilter extends android.support.v7.app.AppCompatActivity
{
	Toolbar toolbar;
	
	DisplayPrefs filterSettings;
	/**
	 * Holds the tag names and their checked flags. The tag dialog is built straight from its
	 * labels and checked arrays.
	 */
	LabelData tagFilter;
	
    private DiaryDatabase db;
    private RadioGroup modeGroup;
    private LinearLayout rangeLayout;
    EditText fromEdit;
    EditText countEdit;
    Button tagButton;
    
    /**
     * Indexed by displayType, so a stored value outside 0 to 2 would fail in onResume.
     */
    private static final int[] radioIds = { R.id.rb_01, R.id.rb_02, R.id.rb_03 };
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        db = new DiaryDatabase(this);
        tagFilter = new LabelData();
        
        initViews();
        modeGroup.setOnCheckedChangeListener(new FilterRadioListener(this));
        fromEdit.setOnFocusChangeListener(new FilterMinValueFocusListener(this));
        countEdit.setOnFocusChangeListener(new FilterMaxValueFocusListener(this));
        tagButton.setOnClickListener(new FilterTagButtonListener(this));

        // Gives initial focus to the ll_00 view instead of one of the edit fields.
        View layout00 = findViewById(R.id.ll_00);  
        layout00.requestFocus();  
    }

    @Override
    protected void onResume()
    {
    	db.open();
    	
        // Recreated on each resume, so values saved while this screen was in the background are
        // read again.
        filterSettings = new DisplayPrefs(this);

    	modeGroup.check(radioIds[filterSettings.displayType]);
        // Takes the radio id, not the index. Only rb_02 shows the range row.
        setRangeVisible(radioIds[filterSettings.displayType]);
    	
        Cursor cursor = db.queryLabels();
        // Labels come from cursor columns 0 and 1, and the cursor is closed once they are loaded.
        tagFilter.loadLabels(cursor, 0, 1);
        cursor.close();
        // Checks the tags named in the stored string, and the button then shows the checked tags
        // as text.
        tagFilter.setCheckedFromString(filterSettings.displayTags);
    	tagButton.setText(tagFilter.getCheckedDesc());   
    	
    	// Set counter
        fromEdit.setText("" + filterSettings.displayPeriod);
        countEdit.setText("" + filterSettings.displayCount);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
    	db.close();
    	// Runs on every pause, so leaving the screen always writes the current state of the views.
    	saveSettings();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }

	@Override
	public void onSaveInstanceState(Bundle outstate)
	{
		super.onSaveInstanceState(outstate);
	}

	@Override
	public void onRestoreInstanceState(Bundle instate)
	{
		super.onRestoreInstanceState(instate);
	}


    //== DIALOG =========================================================

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
            case 0:
            	// Only id 0 has a dialog; other ids return null.
            	dialog = createTagDialog();
            	break;
        }

        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
            case 0:
            	break;
        }
    }

    
	// == DIALOG ==========================================================

	public AlertDialog createTagDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The close button has no listener and only dismisses the dialog. Tag choices go through
		// FilterTagChoiceListener.
		builder.setTitle(R.string.share_tag)
				.setMultiChoiceItems(tagFilter.labels, tagFilter.checked, new FilterTagChoiceListener(this))
				.setNegativeButton(R.string.share_close, null);

		return builder.create();
	}

	
	//===================================================================
    
    public void initViews()
    {
    	setContentView(R.layout.pref_filter);
    	setupToolbar();
    	
    	modeGroup = (RadioGroup) findViewById(R.id.rg_01);
    	rangeLayout = (LinearLayout) findViewById(R.id.ll_01);
    	fromEdit = (EditText) findViewById(R.id.et_from);
    	countEdit = (EditText) findViewById(R.id.et_count);
    	tagButton = (Button) findViewById(R.id.bt_tag);
    }

    
    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        
        setTitle(R.string.preffilter_title);
    }
    
    
    public void saveSettings()
	{
	    int selectedId = modeGroup.getCheckedRadioButtonId();
	    
	    // If no button is checked, getCheckedRadioButtonId returns -1 and displayType keeps its
	    // old value.
	    switch (selectedId)
	    {
	    	case R.id.rb_01:
	    		filterSettings.displayType = 0;
	    		break;
	    		
	    	case R.id.rb_02:
	    		filterSettings.displayType = 1;
	    		break;
	    		
	    	case R.id.rb_03:
	    		filterSettings.displayType = 2;
	    		break;
	    }
	    
	    String minValue = fromEdit.getText().toString();
	    String maxValue = countEdit.getText().toString();
	    
	    try 
		{
	    	// Update count range
			filterSettings.displayPeriod = Integer.parseInt(minValue);
			// Both parses share one try block. With "7" in the from field and an empty count
			// field, displayPeriod becomes 7 but displayCount stays as it was. If the first parse
			// fails, neither value changes.
			filterSettings.displayCount = Integer.parseInt(maxValue);
		}
		catch (Exception e)
		{
			// keep the previous values on invalid input
		}
		
		// Update tag filter
    	filterSettings.displayTags = tagFilter.getCheckedDesc();
    	// Stores the checked tags as the same description text shown on the button, then persists
    	// every field.
    	filterSettings.save();
	}
    
    
    public void setRangeVisible(int id)
    {
    	switch (id)
    	{
    		// rb_01 and rb_03 hide the range; any other id, including rb_02, shows it.
    		case R.id.rb_01:
    		case R.id.rb_03:
    			rangeLayout.setVisibility(View.GONE); // hide data range
    			break;

    		default:
    			rangeLayout.setVisibility(View.VISIBLE); // show it          
    			break;
    	}
    }
}
