/*
 * Streams an XML database export straight to the given stream as UTF-8 bytes, with no tree and no
 * buffering of its own. Callers must keep the nesting order themselves: startDocument,
 * writeHeader, then per table startTable, rows of startRow, writeColumn and endRow, then endTable,
 * and finally endDocument and flush. The writer does not track or check that order.
 */
package com.britenex.share.mod.backup;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a database export as &lt;export-database name='path'&gt; with table, row and col nodes.
 * Column values are written as given; callers pass them XML-safe.
 */
public class XmlBackupWriter {

	private final OutputStream out;

	public XmlBackupWriter(OutputStream out) {
		this.out = out;
	}

	private void write(String s) throws IOException {
		// Each piece is encoded separately, and the stream is never closed here; the caller owns
		// it.
		out.write(s.getBytes("UTF-8"));
	}

	public void startDocument() throws IOException { write("<?xml version=\"1.0\" encoding=\"utf-8\"?>"); }

	public void writeHeader(String dbPath) throws IOException { write("<export-database name='" + dbPath + "'>\n"); }

	public void startTable(String name) throws IOException { write("<table name='" + name + "'>\n"); }

	public void startRow() throws IOException { write("<row>"); }

	public void writeColumn(String name, String value) throws IOException {
		write("<col name='" + name + "'>" + value + "</col>");
	}

	public void endRow() throws IOException { write("</row>\n"); }

	public void endTable() throws IOException { write("</table>\n"); }

	public void endDocument() throws IOException { write("</export-database>\n"); }

	public void flush() throws IOException { out.flush(); }
}
