/*
 * Builds an SQL where clause, its bound arguments and a short HTML description for filtering
 * entries by tags, date range and word. reset gives the default filter with no arguments.
 * buildSearch replaces all three values from its inputs, and toString dumps them for logging.
 */
package com.garlevia.data;

import android.content.Context;
import android.util.Log;

import com.garlevia.R;
import com.britenex.share.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchSelection {

public String where; 
public String[] whereArgs; 
public String description;
private List<String> tagLabels;


public SearchSelection()
{
	reset();
}

public void reset()
{
	where = "trash ='N'"; 
	whereArgs = null; 
	description = "";
	tagLabels = new ArrayList<String>();
}

/**
 * Tag and date search with OR matching on tags and no word filter.
 */
public void buildFromTagAndDates(Context context, LabelManager ls, String tagString, 
									long fromMillis, long toMillis)
{
	buildSearch(context, ls, tagString, "OR", fromMillis, toMillis, "");
}


public void buildSearch(Context context, LabelManager labels, String tagString, String tagOp, 
						long fromMillis, long toMillis, String word)
{
	String labelTitle = context.getString(R.string.share_tag);
	String periodTitle = context.getString(R.string.share_period);
	String wordTitle = context.getString(R.string.share_srch_word);
	
	List<String>args = new ArrayList<String>();
	StringBuilder w = new StringBuilder();
	StringBuilder txt = new StringBuilder();
	
	// This clause is always present, so each later clause starts with AND; it excludes T and M,
	// whereas reset keeps only N.
	w.append("trash NOT IN ('T','M') ");
	
	
	// Tags AND, OR addition
	if (tagString != null && tagString.length() > 0){
		LabelList tagList  = labels.getLabels();
		tagList.setCheckedFromString(tagString);
		
		StringBuilder sKeys = new StringBuilder();
		// Each checked label adds its name as an argument and one placeholder; three labels make
		// sKeys "?,?,?".
		for (int i=0, size=tagList.items.size(); i < size; i++)
			if (tagList.items.get(i).checked) {
				args.add(tagList.items.get(i).name);
				
				if (sKeys.length() > 0)
					sKeys.append(",");
				sKeys.append("?");
			}

		if (args != null && args.size() > 0){
			if (w.length()>0)
				w.append(" AND ");
			if (txt.length() > 0)
				txt.append("<br>");
		
			// 1.show entries that matches with any labels
			if (tagOp.equals("OR"))  
	            w.append("_id IN ( SELECT noteid FROM lbl WHERE label IN ("+ sKeys.toString() + ")) ");
			
			// 2.show only entries that contain ALL the labels
			else { 
				// Any tagOp other than OR means AND: one subquery per label, so two labels give
				// two IN subqueries joined by AND.
				StringBuilder clause = new StringBuilder();
				for (int i=0, size=args.size(); i<size; i++){
					if (clause.length() > 0)
						clause.append(" AND ");
					clause.append("_id IN ( SELECT noteid FROM lbl WHERE label=? )");
				}
	            w.append(clause.toString());
			}
			txt.append(labelTitle + ": " + tagList.getCheckedDesc());
			// The operator is shown only when more than one label is chosen.
			if (args.size() > 1) txt.append(" ("  + tagOp +")");
		} 
	} // tags

	
	// Date range
	String fromText="", toText="";
	// Zero or negative millis means no bound; the bounds are written into the SQL as numbers, not
	// bound arguments.
	if (fromMillis >0) {
		if (w.length()>0) w.append(" AND ");
		w.append("created>=" + fromMillis);
		fromText = DateUtils2.formatDate(MyApp.dateFormat, fromMillis);
	}
	if (toMillis >0) {
		if (w.length()>0) w.append(" AND ");
		w.append("created<=" + toMillis);
		toText = DateUtils2.formatDate(MyApp.dateFormat, toMillis);
	}
	if (fromMillis > 0 || toMillis > 0) {
		if (txt.length() > 0)
			txt.append("<br>");
		// When only one bound is set, the other side of ~ stays blank.
		txt.append(periodTitle + ": " + fromText + "~" + toText);
	}

	
	// word
	if (MyApp.debug) Log.e("SearchOper", "word test" + word.length() + word);
	if (word != null && word.length() > 0) {
		if (w.length()>0) w.append(" AND ");
		if (txt.length() > 0)
			txt.append("<br>");
		w.append("( title LIKE ? OR body LIKE ? )");
		txt.append(wordTitle + ": " + word);
		// The same pattern is added twice because it fills both the title and body placeholders;
		// it follows the tag names, matching the placeholder order in the clause.
		args.add("%" + word + "%");
		args.add("%" + word + "%");
	}
	
	
	// An empty argument list becomes null rather than an empty array.
	if (args != null && args.size() > 0)
		whereArgs = args.toArray(new String[args.size()]);	
	else
		whereArgs = null;
	
	where = w.toString();
	description = txt.toString();
	if (MyApp.debug) Log.e("SearchOper", toString());

}	


@Override 
public String toString()
{
	StringBuilder  a = new StringBuilder();
	a.append("Selection desc: " + description + "\n");
	a.append("Selection sql: " + where + "\n");
if (whereArgs != null){
	a.append("Selection args: " + whereArgs.length + "\n");
	for (String s : whereArgs)
		a.append(s + ", ");
}
	return a.toString();	
}

		
}
