/*
 * Turns touch gestures on a MonthView into cell selection, month changes and the opening of a
 * day's entry list, by changing the view's pressed, touchState and redraw fields and invalidating
 * it. onDown selects the cell under the finger and marks it pressed; scroll, fling and long press
 * clear the press. A single tap on a current-month day that is still pressed starts ListEntryWk
 * for the tapped date. A tap on a day from a neighbouring month moves the calendar to that month.
 */
package com.garlevia.mod.calendar;

import android.content.Intent;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garlevia.ListEntryWk;
import com.garlevia.data.MyApp;

class MonthViewGestureListener extends GestureDetector.SimpleOnGestureListener
{

	final MonthView monthView;

	MonthViewGestureListener(MonthView monthView) {
		this.monthView = monthView;
	}
	
	@Override
	public boolean onFling(MotionEvent eOne, MotionEvent eTwo, float xVelocity,
			float yVelocity) {
		
		if (MyApp.debug)	Log.e("MyMonthView", "onFling");

		boolean FlingEventState = false;

		this.monthView.pressed = false;
		this.monthView.touchState = 0;
		
		// The distances are compared in whole pixels, so horizontal flings and short vertical ones
		// fall through and return false.
		int xDifference = Math.abs((int) eTwo.getX() - (int) eOne.getX());
		int yDifference = Math.abs((int) eTwo.getY() - (int) eOne.getY());

		// A mostly vertical fling switches to the next or previous month
		if (yDifference >= MonthView.minFlingDistance && yDifference >= xDifference) {
			FlingEventState = true;
			// The shared tempTime is reused as a scratch value; viewTime is copied into it so
			// viewTime itself is not changed.
			Time newTime = this.monthView.tempTime;
			newTime.set(this.monthView.viewTime);

			// A negative yVelocity is an upward swipe and moves forward one month; normalize rolls
			// over year ends, e.g. December plus one becomes January of the next year.
			if (yVelocity < 0) {
				newTime.month++;
			} else {
				newTime.month--;
			}
			newTime.normalize(true);
			this.monthView.activity.showMonth(newTime, true);
		}

		return (FlingEventState);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		if (MyApp.debug)	Log.e("MyMonthView", "onDown");
		
		int width = (int) e.getX();
		// The row is found by integer division over cell height plus spacing. For example, with a
		// spacing of 1, a cell height of 99 and y of 250, (250 - 1) / 100 gives row 2.
		int rows = ((int) e.getY() - MonthView.verticalSpacing)
				/ (MonthView.verticalSpacing + this.monthView.cellHeight);

		int cols = (width - this.monthView.leftOffset)
				/ (MonthView.horizontalSpacing + this.monthView.cellWidth);

		// The grid is 6 rows by 7 columns; the clamps send touches below or right of the grid to
		// the last row or column.
		rows = rows <= 5 ? rows : 5;
		cols = cols <= 6 ? cols : 6;
		this.monthView.pressed = true;
		this.monthView.monthHelper.setSelectedCell(rows, cols);
		this.monthView.touchState = 1;
		this.monthView.redraw = true;
		this.monthView.invalidate();
		
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
		if (MyApp.debug)	Log.e("MyMonthView", "onShowPress");

	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		if (MyApp.debug)	Log.e("MyMonthView", "onLongPress");

		// The long press acts only while the press from onDown is still live, i.e. not cancelled
		// by a scroll or fling.
		if (this.monthView.pressed) {
			this.monthView.pressed = false;
			this.monthView.touchState = 0;
			this.monthView.redraw = true;
			this.monthView.invalidate();
			this.monthView.performLongClick();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		if (MyApp.debug)	Log.e("MyMonthView", "onScroll");

		// Scrolling cancels the press, so lifting the finger afterwards will not open the day; the
		// view redraws only when a highlight was actually shown.
		this.monthView.pressed = false;
		
		if (this.monthView.touchState != 0) {
			this.monthView.touchState = 0;
			this.monthView.redraw = true;
			this.monthView.invalidate();
		}
		
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		if (MyApp.debug)	Log.e("MyMonthView", "onSingleTapUp");
		
		int x = (int) e.getX();
		int y = (int) e.getY();

		int row = (y - MonthView.verticalSpacing) / (MonthView.verticalSpacing + this.monthView.cellHeight);
		int column = (x - this.monthView.leftOffset)	/ (MonthView.horizontalSpacing + this.monthView.cellWidth);

		row = row <= 5 ? row : 5;
		column = column <= 6 ? column : 6;

		this.monthView.monthHelper.setSelectedCell(row, column);

		boolean monthDay = this.monthView.monthHelper.isWithinCurrentMonth(row, column);
		int curDay = this.monthView.monthHelper.getDayAt(row, column);

		// selection, which says whether the tapped day is today, is used only in the debug log.
		boolean selection = (curDay == this.monthView.today.monthDay)
				&& (this.monthView.monthHelper.getYear() == this.monthView.today.year)
				&& (this.monthView.monthHelper.getMonth() == this.monthView.today.month);
		
		if (MyApp.debug)	Log.e("MyMonthView", "onSingleTapUp" + column + "/" + row + "/" + monthDay + "/" + selection);

		if (monthDay) {
			
			// pressed is false when a scroll, fling or long press has already taken over the
			// gesture, and then the tap does nothing.
			if (this.monthView.pressed) {
				
				this.monthView.touchState = 0;
				this.monthView.redraw = true;
				this.monthView.invalidate();
				this.monthView.pressed = false;
				
				int X = (int) e.getX();
				int Y = (int) e.getY();
				long date = this.monthView.calculateTappedDate(X, Y);
				
				Intent myIntent = new Intent(this.monthView.getContext(),ListEntryWk.class);
				myIntent.putExtra("mExtraTag", this.monthView.extraTag);
				myIntent.putExtra("mExtraTime", date);
				
				this.monthView.getContext().startActivity(myIntent);				
				
			}
		
		} else {
			
			// A day of the neighbouring month was tapped: switch to that month
			Time newTime = this.monthView.tempTime;
			newTime.set(this.monthView.viewTime);

			// Neighbouring-month days carry their own day number: low numbers (below 15) are the
			// next month's first days in the trailing rows, high numbers are the previous month's
			// last days, e.g. a tapped 2 moves forward one month.
			if (curDay < 15) {
				newTime.month++;
			} else {
				newTime.month--;
			}
			newTime.normalize(true);
			this.monthView.activity.showMonth(newTime, true);			
		}

		return true;
	}
}
