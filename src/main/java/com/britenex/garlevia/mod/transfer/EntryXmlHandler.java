/*
 * SAX handler that turns entry elements into DiaryEntry objects. startElement opens an entry and
 * raises a flag for the field element being read; characters appends text to whichever field is
 * flagged; endElement clears that flag or, at the end of an entry, parses and keeps it. Results
 * accumulate in one list returned by getEntries, so reusing a handler adds to the same list.
 */
package com.britenex.garlevia.mod.transfer;

import android.util.Log;

import com.garlevia.data.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class EntryXmlHandler extends DefaultHandler{

  /**
   * True between the start and end of an entry element; field flags are only raised or cleared
   * while it is set.
   */
  private boolean inEntry = false;
  private DiaryEntry currentEntry;

  private final List<DiaryEntry> entries = new ArrayList<DiaryEntry>();

  private boolean inTitle = false;
  private boolean inBody = false;
  private boolean inTime = false;
  private boolean inTag = false;
  private boolean inIcon = false;


  public EntryXmlHandler() {
      super();
  }

  @Override
  public void startDocument() {

  }

  @Override
  public void startElement(String uri, String localName, String qName,
                                Attributes attributes) {
      if (localName.equals("entry")) {
          this.inEntry = true;
          currentEntry = new DiaryEntry();
      }

      if (this.inEntry) {
          // Field names are compared in lower case against localName, which the parser fills only
          // when it is namespace-aware.
          if (localName.equals("odTitle".toLowerCase())) {
              this.inTitle = true;
          }
          else if (localName.equals("odBody".toLowerCase())) {
              this.inBody = true;
          }
          else if (localName.equals("odTime".toLowerCase())) {
              this.inTime = true;
          }
          else if (localName.equals("odIcon".toLowerCase())) {
              this.inIcon = true;
          }
          else if (localName.equals("odTag".toLowerCase())) {
              this.inTag = true;
          }
      }

      if (MyApp.debug) Log.e("XMLHandlerList", "localName: " + localName);
  }

  @Override
  public void endDocument() {

  }


  @Override
  public void endElement(String uri, String localName, String qName) {
      if (localName.equals("entry")) {
          this.inEntry = false;

          // An entry is kept only if its title, body, time or tags has text; an icon alone is not
          // enough.
          if (currentEntry.title.length() != 0 ||
              currentEntry.body.length() != 0 ||
              currentEntry.createdText.length() != 0 ||
              currentEntry.tagsText.length() != 0)
          {
              // parseFields fills createdMillis, the tag and attachment lists and iconIndex from
              // the collected text.
              currentEntry.parseFields();
              entries.add(currentEntry);
          }
      }

      if (this.inEntry) {
          if (localName.equals("odTitle".toLowerCase())) {
              this.inTitle = false;
          }
          else if (localName.equals("odBody".toLowerCase())) {
              this.inBody = false;
          }
          else if (localName.equals("odTime".toLowerCase())) {
              this.inTime= false;
          }
          else if (localName.equals("odIcon".toLowerCase())) {
              this.inIcon= false;
          }
          else if (localName.equals("odTag".toLowerCase())) {
              this.inTag= false;
          }
      }
  }

  /**
   * SAX may deliver one text node in several calls, so each chunk is appended rather than
   * assigned.
   */
  @Override
  public void characters(char[] ch, int start, int length) {
      String fieldValue = "";
      if (ch != null)
          fieldValue = new String(ch, start, length);

      // Flags are checked in this order, so only the first raised flag receives the text; text
      // outside any field element is dropped.
      if (this.inTitle) {
          currentEntry.title = currentEntry.title + fieldValue;
      }
      else if (this.inBody) {
          currentEntry.body = currentEntry.body + fieldValue;
      }
      else if (this.inTime) {
          currentEntry.createdText = currentEntry.createdText + fieldValue;
      }
      else if (this.inIcon) {
          currentEntry.iconText = currentEntry.iconText + fieldValue;
      }
      else if (this.inTag) {
          currentEntry.tagsText = currentEntry.tagsText + fieldValue;
      }
  }

  public List<DiaryEntry> getEntries() {
      return entries;
  }
}
