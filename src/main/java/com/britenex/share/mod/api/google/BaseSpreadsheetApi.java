/*
 * Reads two Atom feeds, the user's spreadsheets and the worksheets of one spreadsheet, into lists
 * of GDocsListItem holding each entry's id and title text. Both loaders replace their list even on
 * failure, so after an error the list is empty or partial and errorCode says why: the HTTP status
 * from send, or 997 when the XML cannot be read.
 */
package com.britenex.share.mod.api.google;

import com.britenex.share.mod.feed.GDocsListItem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** The user's spreadsheets and their worksheets, from the Sheets feeds (Atom). */
public class BaseSpreadsheetApi extends BaseGoogleApi {
    public List<GDocsListItem> spreadsheets;
    public List<GDocsListItem> worksheets;

    public BaseSpreadsheetApi(String accessToken) {
        super(accessToken);
    }

    public void loadSpreadsheets() {
        spreadsheets = loadFeed("https://spreadsheets.google.com/feeds/spreadsheets/private/full");
    }

    public void loadWorksheets(String spreadsheetId) {
        worksheets = loadFeed("https://spreadsheets.google.com/feeds/worksheets/" + spreadsheetId + "/private/full");
    }

    /** The feed's entries (id and title); empty after an error. */
    List<GDocsListItem> loadFeed(String url) {
        List<GDocsListItem> items = new ArrayList<>();
        String xml = send("GET", url, null, null);
        if (errorCode != 0) return items;
        try {
            NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("entry");
            for (int i = 0; i < entries.getLength(); i++) {
                Element e = (Element) entries.item(i);
                GDocsListItem item = new GDocsListItem();
                // Takes the first id and title element anywhere in the entry, trimmed; an entry
                // lacking either throws, which ends parsing with 997 and keeps the items read so
                // far.
                item.id = e.getElementsByTagName("id").item(0).getTextContent().trim();
                item.title = e.getElementsByTagName("title").item(0).getTextContent().trim();
                items.add(item);
            }
        } catch (Exception e) {
            setResult(997, "Feed not readable: " + e.getMessage());
        }
        return items;
    }
}
