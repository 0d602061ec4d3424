package com.britenex.share.mod.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads CSV rows: comma separated, fields may be quoted, "" inside quotes is one quote, and a
 * quoted field may span lines.
 */
public class CsvLineReader {

	private final BufferedReader reader;

	public CsvLineReader(BufferedReader reader) {
		this.reader = reader;
	}

	/** The next row's fields, or null at the end of the input. */
	public String[] readRow() throws IOException {
		String line = reader.readLine();
		if (line == null) return null;
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; ; i++) {
			if (i == line.length()) {
				if (!quoted) break;
				String next = reader.readLine();
				if (next == null) break;
				field.append('\n');
				line = next;
				i = -1;
				continue;
			}
			char c = line.charAt(i);
			if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				field.append('"');
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}
}
