package com.britenex.share.mod.feed;

/** One row of a Google Docs list: a spreadsheet or a worksheet. */
public class GDocsListItem {
    public String id;
    public String title;
}
