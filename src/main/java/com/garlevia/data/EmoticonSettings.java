/*
 * Keeps the user's choice of marker icons from a fixed table of 108 drawable resources, along with
 * label descriptions and a default group index. The constructor reads the selection string and the
 * default group from shared preferences and loads descriptions from resources. It then calls
 * reload, which turns the ~-joined index string into a boolean flag array and an id list.
 * selectionString rebuilds the string from the flag array, and findDescIndex maps a label to a
 * description index. Nothing here writes preferences back.
 */
package com.garlevia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garlevia.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonSettings {
	
// ATTRIB	
	public static final int iconResIds[] = {
		R.drawable.star_blue, R.drawable.star_violet, R.drawable.star_red,
		R.drawable.star_orange, R.drawable.star_yellow, R.drawable.star_gray,

		R.drawable.emo_im_angel, R.drawable.emo_im_cool, R.drawable.emo_im_crying,
		R.drawable.emo_im_embarrassed, R.drawable.emo_im_foot_in_mouth, R.drawable.emo_im_happy,
		R.drawable.emo_im_kissing, R.drawable.emo_im_laughing, R.drawable.emo_im_lips_are_sealed,
		R.drawable.emo_im_money_mouth, R.drawable.emo_im_sad, R.drawable.emo_im_surprised,
		R.drawable.emo_im_tongue_sticking_out, R.drawable.emo_im_undecided, R.drawable.emo_im_winking,
		R.drawable.emo_im_wtf, R.drawable.emo_im_yelling, R.drawable.emo_im_unconscious,

		R.drawable.emo1_im_angel, R.drawable.emo1_im_cool, R.drawable.emo1_im_crying,
		R.drawable.emo1_im_embarrassed, R.drawable.emo1_im_footinmouth, R.drawable.emo1_im_happy,
		R.drawable.emo1_im_kiss, R.drawable.emo1_im_laughing, R.drawable.emo1_im_lipsaresealed,
		R.drawable.emo1_im_moneymouth, R.drawable.emo1_im_sad, R.drawable.emo1_im_surprised,
		R.drawable.emo1_im_love, R.drawable.emo1_im_cute, R.drawable.emo1_im_wink, R.drawable.emo1_im_wtf,
		R.drawable.emo1_im_yelling, R.drawable.emo1_im_unconscious,

		R.drawable.circle_blue, R.drawable.circle_violet, R.drawable.circle_red,
		R.drawable.circle_orange, R.drawable.circle_yellow, R.drawable.circle_gray,

		R.drawable.heart_blue, R.drawable.heart_violet, R.drawable.heart_red,
		R.drawable.heart_orange, R.drawable.heart_yellow, R.drawable.heart_gray,  

		R.drawable.marker1_a, R.drawable.marker1_b, R.drawable.marker1_c,
		R.drawable.marker1_d, R.drawable.marker1_e, R.drawable.marker1_f,
		R.drawable.marker1_g, R.drawable.marker1_h, R.drawable.marker1_i,
		R.drawable.marker1_j, R.drawable.marker1_k, R.drawable.marker1_l,
		R.drawable.marker1_m, R.drawable.marker1_n, R.drawable.marker1_o,
		R.drawable.marker1_p, R.drawable.marker1_q, R.drawable.marker1_r,
		R.drawable.marker1_s, R.drawable.marker1_t, R.drawable.marker1_u,
		R.drawable.marker1_v, R.drawable.marker1_w, R.drawable.marker1_x,
		R.drawable.marker1_y, R.drawable.marker1_z, R.drawable.marker1_0,
		
		R.drawable.marker1_1, R.drawable.marker1_2, R.drawable.marker1_3,
		R.drawable.marker1_4, R.drawable.marker1_5, R.drawable.marker1_6,
		R.drawable.marker1_7, R.drawable.marker1_8, R.drawable.marker1_9,
		R.drawable.marker1_10,
		
		R.drawable.weather_cloud, R.drawable.weather_crescent, R.drawable.weather_fullmoon, 
		R.drawable.weather_hot, R.drawable.weather_partial, R.drawable.weather_rain,
		R.drawable.weather_sunshine, R.drawable.weather_thunder, R.drawable.weather_snow,
		R.drawable.weather_thinmoon, R.drawable.weather_stars, R.drawable.weather_stars_cloud, 
		R.drawable.weather_rainbow, R.drawable.weather_tornado, R.drawable.weather_windy,
		R.drawable.weather_fog, R.drawable.weather_heavy_rain
	};


	public static final int iconCount = iconResIds.length;
	
	// selected icon indexes joined with "~"
	public String markerSelection;
	/**
	 * Indexed by icon position; selectionString reads only this array, not selectedIds.
	 */
	public boolean selected[];
	/**
	 * Holds ids in the order they appear in markerSelection, including any repeated ones.
	 */
	public List<Integer> selectedIds;	
	
	/**
	 * findDescIndex returns positions in this array.
	 */
	public String descriptions[];
	public int defaultGroupId;
	
// Attribs from preferences
private SharedPreferences prefs;
	
// CONST
	
public EmoticonSettings(Context context){
	prefs = PreferenceManager.getDefaultSharedPreferences(context);
	// The default lists every index from 0 to 107, so all 108 icons start out selected.
	markerSelection = prefs.getString("marker_selected", "0~1~2~3~4~5~6~7~8~9~10~11~12~13~14~15~16~17~18~19~20~21~22~23~24~25~26~27~28~29~30~31~32~33~34~35~36~37~38~39~40~41~42~43~44~45~46~47~48~49~50~51~52~53~54~55~56~57~58~59~60~61~62~63~64~65~66~67~68~69~70~71~72~73~74~75~76~77~78~79~80~81~82~83~84~85~86~87~88~89~90~91~92~93~94~95~96~97~98~99~100~101~102~103~104~105~106~107");
	defaultGroupId = prefs.getInt("default_groupid", 81);
	descriptions = context.getResources().getStringArray(R.array.emoticon_desc);
	// This call must follow the markerSelection read, because reload parses that field.
	reload();
}


public void reload()
{
	// Both collections are rebuilt on every call, so no earlier selection carries over.
	selected = new boolean[iconCount];
	for (int k=0; k<iconCount; k++)
		selected[k] = false;
	selectedIds = new ArrayList<Integer>();

	// A null or empty string leaves every flag false and the id list empty.
	if (markerSelection != null && markerSelection.length() > 0){
		String[] sids = markerSelection.split("~");
		if (sids != null && sids.length > 0)
			for (String sid : sids)
				try {
					int id = Integer.parseInt(sid);
					// A non-numeric piece or an index outside 0..107 throws here and is skipped by
					// the catch, so it never reaches selectedIds.
					selected[id] = true;
					selectedIds.add(id);
				} catch (Exception e) {
					continue;
				}
	} // if string
	
}

public String selectionString()
{
	StringBuilder s = new StringBuilder();
	// The loop walks the flags in index order, so the output is ascending with no repeats; flags 2
	// and 5 give "2~5".
	for(int i=0; i<iconCount; i++)
		if (selected[i]){
			if (s.length() >0)
				s.append("~");
			s.append(i);
		}
	return s.toString();
}

public int findDescIndex(String label)
{
	// A null, blank or unmatched label falls back to defaultGroupId.
	if (label == null)
		return defaultGroupId;

	// The label is trimmed and lowercased; descriptions are lowercased but not trimmed, so spaces
	// around a description stop it matching.
	label = label.trim().toLowerCase();
	if (label.length() == 0)
		return defaultGroupId;
			
	int n1 = descriptions.length;
	
	// The first matching description wins.
	for(int i=0; i<n1; i++)
		if (descriptions[i].toLowerCase().equals(label))
			return i;
	
	return defaultGroupId;
}


// STATIC METHOD
public static int iconResource(int iconIndex)
{
	// An index outside the table returns the icon at index 81 instead of throwing.
	if (iconIndex < 0 || iconIndex >= iconResIds.length) 
		return iconResIds[81];
	else 
		return iconResIds[iconIndex];
}

	

}
