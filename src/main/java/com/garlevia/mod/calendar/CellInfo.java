/*
 * Holds one calendar cell's time in milliseconds and its label, tied to a MonthView.
 */
package com.garlevia.mod.calendar;

class CellInfo {
	
	final MonthView monthView;

	CellInfo(MonthView monthView) {
		this.monthView = monthView;
	}

	public long timeInMillis;
	public String label;
}
