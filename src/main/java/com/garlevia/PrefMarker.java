/*
 * Shows every emoticon in a grid and lets the user toggle which ones are selected, with a line
 * giving the selected count out of EmoticonSettings.iconCount. Each toggle flips one flag in
 * markerStore.selected and saves the whole selection string under marker_selected in the default
 * preferences. It then refreshes the grid and the count. The grid adapter is rebuilt from
 * markerStore.selected on each onResume.
 */
package com.garlevia;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.icon.IconAdapter;

public class PrefMarker extends android.support.v7.app.AppCompatActivity
{
	Toolbar toolbar;
	
	private EmoticonSettings markerStore;
    private TextView instructionText;
    private GridView iconGrid;
    private IconAdapter iconAdapter;

    private SharedPreferences prefs;
    /**
     * Created once in onCreate and reused for every toggle.
     */
    private SharedPreferences.Editor prefsEditor;

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        markerStore = new EmoticonSettings(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        initViews();
        iconGrid.setOnItemClickListener(new PrefMarkerItemClickListener(this));
    }

    @Override
    protected void onResume()
    {
    	// Rebuilt on each resume from the icon ids, their descriptions and the current selection
    	// flags.
    	iconAdapter = new IconAdapter(this, EmoticonSettings.iconResIds, MyApp.emoticonDesc, markerStore.selected);
		iconGrid.setAdapter(iconAdapter);
		updateSelectedCount();
    	
    	super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }

    
    //== DIALOG =========================================================

    @Override
    protected Dialog onCreateDialog(int id)
    {
        return null;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
    	if (MyApp.debug) Log.e("PrefMarker", "onPrepareDialog");
    }

    
    
    //===================================================================
    
    public void initViews()
    {
    	setContentView(R.layout.mod_marker_view);
    	setupToolbar();
    	
    	instructionText = (TextView) findViewById(R.id.tv_instr);
    	iconGrid = (GridView) findViewById(R.id.gv_01);
    	// Each column is 76 density-independent pixels, scaled to pixels by MyApp.density.
    	iconGrid.setColumnWidth((int) (76 * MyApp.density));
    }
    
    
    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        
        setTitle(R.string.share_m_icon_select_icons);
    }
    
    
    public void updateSelectedCount()
    {
    	int selectedcount = 0;
    	
		// Counts flags only over the first iconCount entries, so selected must be at least that
		// long.
		for (int i = 0; i < EmoticonSettings.iconCount; i++)
		{
			if (markerStore.selected[i])
			{
				selectedcount++;
			}
		}
		
		// With 3 of 20 icons selected, the first line ends in ": 3/20" and the instruction text
		// follows on the next line.
		instructionText.setText(getString(R.string.share_m_icon_total_selected) + ": " + selectedcount + "/" + EmoticonSettings.iconCount + "\n" +
								getString(R.string.share_m_icon_instr));
    }
    

	public void toggleIcon(int index)
	{
		// index must lie within markerStore.selected.
		markerStore.selected[index] = ! markerStore.selected[index];
		
		// Serializes every flag, not just the one that changed, so the stored string always
		// reflects the full selection.
		String markersettings = markerStore.selectionString();
		prefsEditor.putString("marker_selected", markersettings);
		// commit writes on the calling thread before the grid and the count are refreshed.
		prefsEditor.commit();
		
		iconAdapter.notifyDataSetChanged();
		updateSelectedCount();
	}
}
