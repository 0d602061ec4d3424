/*
 * Reads a CSV file of diary rows into DiaryEntry objects held in entries. The first row is treated
 * as a header and matched against the five known names in columnNames, recording each one's
 * position in columnIndexes; every later row is bound through those positions. Rows with at least
 * one non-blank known field get a timestamp, split tags, an icon index and their row number before
 * being added. Failures are reported through errorCode and errorMessage rather than thrown, so
 * callers must read those fields after importFile returns.
 */
package com.britenex.garlevia.mod.transfer;

import android.content.Context;
import android.util.Log;

import com.garlevia.R;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.csv.CsvLineReader;
import com.britenex.share.utils.DialogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CsvImporter {
    private Context context;
    /**
     * Filled by importFile and cleared at the start of each call, so it holds only the last file's
     * rows.
     */
    public List<DiaryEntry> entries;
    /**
     * Set to -201 when the header has no known column and to -202 on any exception; importFile
     * sets it only on those two paths.
     */
    public int errorCode;
    public String errorMessage;

    public int rowsSkipped = 0;
    public int rowsAdded = 0;

//Make the columns a constant
    public static final String[] columnNames = {
        "odTitle", "odBody", "odTime", "odTag", "odIcon",
    };

    public static final int columnCount = columnNames.length;

    /**
     * For each known column, its index in the header row, or -1 when the header lacks it. Example:
     * header "ODTITLE,odBody" gives {0, 1, -1, -1, -1}.
     */
    public int[] columnIndexes = new int[columnCount];


    public CsvImporter(Context context) {
        this.context = context;
        this.entries = new ArrayList<DiaryEntry>();
    }


    public void importFile(File csv) {
        EmoticonSettings emotIcon = new EmoticonSettings(context);

        DiaryEntry entry;
        int fieldCount, matchCount, processed, i, j, idx, row;

        entries.clear();
        BufferedReader bf = null;

        try {
            bf = new BufferedReader(
                new FileReader(csv)
            );

            CsvLineReader csvReader = new CsvLineReader(bf);
            String[] fields;
            row = 0;

            while ((fields = csvReader.readRow()) != null) {

                if (row == 0) {
                    // Header row: find the position of each known column
                    fieldCount = fields.length;
                    matchCount = 0;

                    for(i=0; i<columnCount; i++) {
                        if (MyApp.debug) Log.e("CsvFile", "fields: looking for " + columnNames[i]);
                        columnIndexes[i] = -1;

                        for(j=0; j<fieldCount; j++) {
                            if (MyApp.debug) Log.e("CsvFile", "      - matching with " + j + ". " + fields[j]);
                            // Matching ignores case, and break keeps the first matching header
                            // cell if a name appears twice.
                            if (fields[j].toLowerCase().equals(columnNames[i].toLowerCase())) {
                                columnIndexes[i] = j;
                                matchCount += 1;
                                break;
                            }
                        }
                    }

                    // Returning here still runs the finally block, so the reader is closed.
                    if (matchCount == 0) {
                        errorCode = -201;
                        errorMessage = "Error 201: Not valid file" +
                            "\nNo column title declared.";
                        return;
                    }
                }
                else {
                    //binding the detail
                    entry = new DiaryEntry();
                    processed = 0;

                    for(i=0; i<columnCount; i++) {
                        idx = columnIndexes[i];

                        // Skips columns the header lacked and rows that are shorter than the
                        // header.
                        if (idx < 0 || idx >= fields.length)
                            continue;

                        if (fields[idx] == null)
                            continue;

                        String fieldValue = fields[idx].trim();

                        // Blank or whitespace-only cells leave the DiaryEntry default, an empty
                        // string.
                        if (fieldValue.length() == 0)
                            continue;

                        if (MyApp.debug) Log.e("CsvFile", "Processing idx:"
                            + columnNames[i] + ":" + i + ">" +idx+ "/" + fieldValue);

                        switch (i) {
                            case 0:
                                entry.title = fieldValue;
                                processed += 1;
                                break;

                            case 1:
                                entry.body = fieldValue;
                                processed += 1;
                                break;

                            case 2:
                                entry.createdText = fieldValue;

                                processed += 1;
                                break;

                            case 3:
                                entry.tagsText = fieldValue;
                                processed += 1;
                                break;

                            case 4:
                                entry.iconText = fieldValue;
                                processed += 1;
                                break;

                            default:
                                break;
                        }
                    }


                    if (processed > 0) {
                        // Empty time falls back to the current time. Tags are split on commas and
                        // trimmed; when there are none, tagsText gets a localized default while
                        // tags stays empty. The icon text is looked up by description in
                        // EmoticonSettings.
                        if (entry.createdText.length() > 0)
                            entry.createdMillis = DialogUtils.parseDateTime(entry.createdText);
                        else
                            entry.createdMillis = System.currentTimeMillis();

                        //handle tags.
                        if (entry.tagsText.length() > 0) {
                            String[] arrTags = entry.tagsText.split(",");
                            if (arrTags != null && arrTags.length > 0) {

                                for (String tag : arrTags) {
                                    entry.tags.add(tag.trim());
                                }
                            }
                        } else
                            entry.tagsText = context.getString(R.string.prefimport_imported);

                        //handling icon
                        entry.iconIndex = emotIcon.findDescIndex(entry.iconText);
                    }

                    if (processed > 0) {
                        // row counts the header as 0, so the first data row gets lineNumber 2.
                        entry.lineNumber = row+1;
                        entry.starred = 0;
                        entry.checked = 0;
                        entry.sourceId = "";
                        entry.sourceUrl = "";

                        entries.add(entry);
                    }

                    if (MyApp.debug) Log.e("CsvFile", "Field Count:" +row+ ">>" +processed);
                }

                row += 1;
            }
        }
        catch (Exception e) {
            // Any exception, including I/O or parse errors from helpers, ends the import; entries
            // keeps the rows added before it.
            String eMsg = "";
            if (e != null) {
                e.printStackTrace();
                eMsg = e.getMessage();
            }

            errorCode = -202;
            errorMessage = "Error 202: Java Exception:" + eMsg;
        }
        finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Seven columns; importFile maps only the five named in columnNames, so odId and odAttach are
     * ignored on import.
     */
    public static String csvHeader() {
        return "\"odId\",\"odTitle\",\"odBody\",\"odTime\",\"odTag\",\"odIcon\",\"odAttach\"\n";
    }

}
