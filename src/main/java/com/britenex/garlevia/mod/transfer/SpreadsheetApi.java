/*
 * Fetches the rows of a Google Sheets worksheet through its list feed and turns them into
 * DiaryEntry objects, optionally writing them out as a CSV file. fetchLists sends an authenticated
 * GET, parses a 2xx XML response with EntryXmlHandler and stores the result in entries.
 * exportLists calls it, then formats each entry with EntryData into TEMP_FILE under the
 * CsvImporter header. Results are reported through errorCode and errorMessage via setResult.
 */
package com.britenex.garlevia.mod.transfer;

import android.util.Log;

import com.garlevia.data.EntryData;
import com.garlevia.data.MyApp;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.api.google.BaseSpreadsheetApi;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SpreadsheetApi
    extends BaseSpreadsheetApi
{
    /**
     * Single shared path under MyApp.appDir that exportLists writes to.
     */
    public final static String TEMP_FILE = MyApp.appDir + File.separator + "GDocsImport.tmp";

    public List<DiaryEntry> entries;

    public SpreadsheetApi(String context) {
        super(context);

        spreadsheets = new ArrayList<>();
        worksheets = new ArrayList<>();

        entries = new ArrayList<DiaryEntry>();
    }


    public void fetchLists(String keyId, String worksheetId) {
        // 999 marks the result before any request; setResult below replaces it on both the success
        // and failure paths.
        errorCode = 999;
        errorMessage = "";

        InputStream is = null;

        // A fresh list means a non-2xx response or an exception leaves entries empty rather than
        // holding an earlier fetch.
        entries = new ArrayList<DiaryEntry>();

        String sUri = "https://spreadsheets.google.com/feeds/list/{key}/{worksheetId}/private/full";
        sUri = sUri.replace("{key}", keyId);
        sUri = sUri.replace("{worksheetId}", worksheetId);

        // accessToken comes from the base class and must already hold a token before this call.
        String[][] headers2 = {
            {"Authorization", "Bearer " + accessToken}
        };


        try {
            HttpRequest http = new HttpRequest();

            http.setUrl(url(sUri));
            http.setHeaders(headers2);
            http.execute();
            int errCode = http.statusCode;
            String errMsg = http.statusMessage;

            is = http.responseEntity.getContent();

            // Only a 2xx body is parsed; other status codes go straight to setResult with their
            // message.
            if (errCode >= 200 && errCode < 300) {
                SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                // Namespace awareness fills localName, which EntryXmlHandler matches on; external
                // entities are switched off where the parser supports it.
                saxFactory.setNamespaceAware(true);
                try {
                    saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                    // parser does not support these features
                }
                SAXParser saxParser = saxFactory.newSAXParser();
                EntryXmlHandler myxmlhandler = new EntryXmlHandler();
                saxParser.parse(is, myxmlhandler);
                entries = myxmlhandler.getEntries();
            }

            setResult(errCode, errMsg);
        }
        catch(Exception e) {
            // 998 covers network, stream and XML parse failures alike.
            setResult(998, e.getMessage());
            e.printStackTrace();
        }
        finally {
            if (is != null) {
                try { is.close(); } catch (Exception ignored) { }
            }
        }

        if (ShareConfig.debug) Log.e("MyApiSpreadsheet",
            "Result - getLists: count. " + String.valueOf(entries.size())
        );

        if (ShareConfig.debug) Log.e("MyApiSpreadsheet",
            "Result - getLists: " + String.valueOf(errorCode) + "." + errorMessage
        );
    }


    /**
     * Fetches the rows, then writes them as CSV to TEMP_FILE. A failed fetch keeps its result and
     * writes no file; otherwise the result is the file write's: -2 on failure, 0 otherwise.
     */
    public void exportLists(String keyId, String worksheetId) {
        fetchLists(keyId, worksheetId);
        if (errorCode != 0) return;

        if (MyApp.debug) Log.e("MyApiSpreadsheet", "list count: " + entries.size());

        StringBuilder csv = new StringBuilder();
        csv.append(CsvImporter.csvHeader());

        int colIdx = -1;
        DiaryEntry entry;

        // Each entry is rendered as a CSV line by EntryData.formatFromDraft with 1 as its first
        // argument.
        for(colIdx=0; colIdx<entries.size(); colIdx++) {
            entry = entries.get(colIdx);

            csv.append(new EntryData().formatFromDraft(1, entry));
        }

        String filePath = FileUtils.writeText(
            new File(TEMP_FILE), csv.toString(), false, false);

        // The string writeText returns is the file path on success; when it begins with "Failed!",
        // it is used as the error message.
        if (filePath.substring(0, 7).equals("Failed!")) {
            setResult(-2, filePath);
        }
        else {
            setResult(0, "");
        }
    }


}
