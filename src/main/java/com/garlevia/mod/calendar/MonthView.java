/*
 * Draws a month as 42 day cells and fills them from the database. setSelectedTime builds a
 * MonthHelper and calls reloadLabels, which gives each cell its start time and label. refresh then
 * uses those start times to count entries and place day notes. The cells array is filled in the
 * constructor, and refresh, cellOf and the tap helpers depend on it. Each per-cell array is
 * indexed by row * 7 + column.
 */
package com.garlevia.mod.calendar;

import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.Time;
import android.util.MonthDisplayHelper;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garlevia.R;
import com.garlevia.data.DiaryDataFacade;
import com.garlevia.data.DiaryDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * One month page of MonthActivity: a 6 x 7 grid of days with the entry count, the first entry
 * title and the coloured day note of each day. Touches go to MonthViewGestureListener and the
 * long-press menu to MonthViewMenuListener.
 */
class MonthView extends View implements View.OnCreateContextMenuListener {

	/**
	 * Gaps between cells in canvas pixels, used both for layout in onDraw and for hit testing in
	 * calculateTappedDate.
	 */
	static final int verticalSpacing = 2;
	static final int horizontalSpacing = 2;
	static final int minFlingDistance = 60;

	final MonthActivity activity;
	/**
	 * Holds the selected date. It is normalized in setSelectedTime and decides which month is
	 * shown.
	 */
	final Time viewTime = new Time();
	final Time tempTime = new Time();
	final Time today = new Time();
	/**
	 * Replaced on every setSelectedTime call. It maps day numbers to grid rows and columns for the
	 * shown month.
	 */
	MonthHelper monthHelper;
	boolean pressed;
	/**
	 * Set to true whenever cell content or size changes, and cleared at the end of each onDraw.
	 */
	boolean redraw = true;
	/**
	 * onDraw highlights the selected cell only when this is 1.
	 */
	int touchState;
	/**
	 * onSizeChanged keeps both cell dimensions at 1 or more.
	 */
	int cellWidth = 1;
	int cellHeight = 1;
	int leftOffset;
	/**
	 * A comma-separated list of labels. When it is non-empty, refresh keeps only entries that
	 * carry at least one of them.
	 */
	String extraTag;
	private boolean showWeekNumbers;
	private boolean showEntryTitles;
	private final GestureDetector detector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	final CellInfo[] cells = new CellInfo[42];
	final int[] entryCounts = new int[42];
	final String[] entryTitles = new String[42];
	final String[] dayNotes = new String[42];
	final int[] dayColors = new int[42];

	/**
	 * Adds the selected row and column to MonthDisplayHelper so that onDraw and
	 * getSelectedTimeInMillis can find the selected cell.
	 */
	static class MonthHelper extends MonthDisplayHelper {
		int selectedRow, selectedColumn;

		MonthHelper(int year, int month, int weekStartDay) {
			super(year, month, weekStartDay);
		}

		void setSelectedCell(int row, int column) {
			selectedRow = row;
			selectedColumn = column;
		}
	}

	MonthView(MonthActivity activity) {
		super(activity);
		this.activity = activity;
		// Touches reach the gesture listener through onTouchEvent.
		detector = new GestureDetector(activity, new MonthViewGestureListener(this));
		setLongClickable(true);
		setOnCreateContextMenuListener(this);
		today.setToNow();
		viewTime.setToNow();
		// Called last because it needs activity and fills cells, which every later method reads.
		setSelectedTime(viewTime);
	}

	void setSelectedTime(Time time) {
		viewTime.set(time);
		viewTime.normalize(true);
		// MonthDisplayHelper takes a Calendar day constant as the week start, where Sunday is 1,
		// so the activity's value is shifted up by one.
		monthHelper = new MonthHelper(viewTime.year, viewTime.month, activity.getFirstDayOfWeek() + 1);
		monthHelper.setSelectedCell(monthHelper.getRowOf(viewTime.monthDay), monthHelper.getColumnOf(viewTime.monthDay));
		reloadLabels();
	}

	Time getTime() {
		return viewTime;
	}

	void setShowWeekNumbers(boolean show) {
		showWeekNumbers = show;
		reloadLabels();
	}

	void setShowEntryTitles(boolean show) {
		showEntryTitles = show;
	}

	void setFilterTag(String tag) {
		extraTag = tag;
	}

	void setSelectionMode(int mode) {
		touchState = mode;
	}

	/** Sets each cell's start time and its label: the day number, with the week number in column 0. */
	void reloadLabels() {
		Time t = new Time();
		for (int i = 0; i < 42; i++) {
			int row = i / 7, col = i % 7;
			// Cells outside the month get the previous month in row 0 and the next month in later
			// rows. Time.normalize rolls months -1 and 12 into the adjacent year. For example, a
			// leading cell in January gets month -1 and becomes December of the previous year.
			int month = monthHelper.getMonth() + (monthHelper.isWithinCurrentMonth(row, col) ? 0 : (row == 0 ? -1 : 1));
			t.set(0, 0, 0, monthHelper.getDayAt(row, col), month, monthHelper.getYear());
			// The result is midnight of that day in milliseconds. refresh and cellOf treat it as
			// the cell's start.
			long millis = t.normalize(true);
			if (cells[i] == null) cells[i] = new CellInfo(this);
			cells[i].timeInMillis = millis;
			cells[i].label = "" + t.monthDay;
			// For example, a first-column cell for day 5 in week 2 is labelled "5 w2".
			if (showWeekNumbers && col == 0) cells[i].label += " w" + (t.getWeekNumber());
		}
		redraw = true;
		invalidate();
	}

	/** Reads the entries and day notes of the shown cells from the database. */
	void refresh() {
		Set<Long> tagged = null;
		DiaryDatabase db = activity.database;
		// The database is opened here and closed at the end of this method, so no cursor from this
		// method is used after the method returns.
		db.open();
		if (extraTag != null && extraTag.length() > 0) {
			tagged = new HashSet<Long>();
			// Each label's matching entry ids are added together, so an entry passes the filter if
			// it carries any listed label. The pieces are used exactly as split.
			for (String tag : extraTag.split(",")) {
				Cursor c = db.queryNotesForLabel(tag);
				while (c.moveToNext()) tagged.add(c.getLong(0));
				c.close();
			}
		}
		// The query range runs from the start of the first cell to one day (86400000 ms) past the
		// start of the last cell.
		long start = cells[0].timeInMillis, end = cells[41].timeInMillis + 86400000L;
		for (int i = 0; i < 42; i++) {
			entryCounts[i] = 0;
			entryTitles[i] = null;
			dayNotes[i] = null;
			// -1 means no day colour, and onDraw then draws the day text in black.
			dayColors[i] = -1;
		}
		// The rows are sorted by creation time, so the first title stored for a cell is its
		// earliest entry.
		Cursor c = db.queryNotesByDateRange(new String[] {"_id", "title", "created"}, start, end, "created");
		while (c.moveToNext()) {
			if (tagged != null && !tagged.contains(c.getLong(0))) continue;
			int i = cellOf(c.getLong(2));
			if (i < 0) continue;
			entryCounts[i]++;
			if (entryTitles[i] == null) entryTitles[i] = c.getString(1);
		}
		c.close();
		// Column 1 is the event time, 2 its text and 3 its colour index. A later row for the same
		// cell overwrites an earlier one.
		c = db.queryEventItemsInRange(DiaryDatabase.eventItemColumns, start, end, null);
		while (c.moveToNext()) {
			int i = cellOf(c.getLong(1));
			if (i < 0) continue;
			dayNotes[i] = c.getString(2);
			dayColors[i] = c.getInt(3);
		}
		c.close();
		db.close();
		redraw = true;
		invalidate();
	}

	/**
	 * Scans back from the last cell to the first cell whose start is at or before millis. It
	 * returns that cell only if millis falls within one day of its start, and otherwise returns
	 * -1. A time before cell 0 also gives -1.
	 */
	private int cellOf(long millis) {
		for (int i = 41; i >= 0; i--) {
			if (millis >= cells[i].timeInMillis) return millis < cells[i].timeInMillis + 86400000L ? i : -1;
		}
		return -1;
	}

	void onSlideFinished() {
		redraw = true;
		invalidate();
	}

	long getSelectedTimeInMillis() {
		return cells[monthHelper.selectedRow * 7 + monthHelper.selectedColumn].timeInMillis;
	}

	/**
	 * Maps a touch point to a cell and clamps it into the grid. For example, with cellHeight 98
	 * and spacing 2, y = 250 gives (250 - 2) / 100 = row 2.
	 */
	long calculateTappedDate(int x, int y) {
		int row = Math.min(5, Math.max(0, (y - verticalSpacing) / (verticalSpacing + cellHeight)));
		int col = Math.min(6, Math.max(0, (x - leftOffset) / (horizontalSpacing + cellWidth)));
		return cells[row * 7 + col].timeInMillis;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// For example, a width of 700 with leftOffset 0 gives 700 / 7 - 2 = 98 pixels per cell.
		cellWidth = Math.max(1, (w - leftOffset) / 7 - horizontalSpacing);
		cellHeight = Math.max(1, h / 6 - verticalSpacing);
		redraw = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector goes first. Events it does not consume fall back to View handling,
		// which includes the long press that opens the context menu.
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text size follows the cell height. For example, a height of 96 gives 96 / 4 + 8 =
		// 32. Up to three text lines are drawn at 1, 2 and 3 times this size below the top of the
		// cell.
		paint.setTextSize(cellHeight / 4f + 8);
		for (int i = 0; i < 42; i++) {
			int row = i / 7, col = i % 7;
			float x = leftOffset + col * (cellWidth + horizontalSpacing), y = verticalSpacing + row * (cellHeight + verticalSpacing);
			boolean selected = touchState == 1 && row == monthHelper.selectedRow && col == monthHelper.selectedColumn;
			paint.setColor(selected ? Color.LTGRAY : (monthHelper.isWithinCurrentMonth(row, col) ? Color.WHITE : 0xffeeeeee));
			canvas.drawRect(x, y, x + cellWidth, y + cellHeight, paint);
			// The colour index wraps around the palette length, so any non-negative stored value
			// maps to a palette colour.
			paint.setColor(dayColors[i] >= 0 ? DiaryDataFacade.colors[dayColors[i] % DiaryDataFacade.colors.length] : Color.BLACK);
			canvas.drawText(cells[i].label + (entryCounts[i] > 0 ? " (" + entryCounts[i] + ")" : ""), x + 4, y + paint.getTextSize(), paint);
			if (dayNotes[i] != null) canvas.drawText(dayNotes[i], x + 4, y + 2 * paint.getTextSize(), paint);
			paint.setColor(Color.DKGRAY);
			if (showEntryTitles && entryTitles[i] != null) canvas.drawText(entryTitles[i], x + 4, y + 3 * paint.getTextSize(), paint);
		}
		redraw = false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// One listener serves all three items, which it tells apart by item ids 0, 1 and 3.
		MonthViewMenuListener listener = new MonthViewMenuListener(this);
		menu.add(0, 0, 0, R.string.share_new).setOnMenuItemClickListener(listener);
		menu.add(0, 1, 0, R.string.share_delete).setOnMenuItemClickListener(listener);
		menu.add(0, 3, 0, R.string.gridcalendar_date_label).setOnMenuItemClickListener(listener);
	}
}
