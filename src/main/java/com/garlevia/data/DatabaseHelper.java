/*
 * Creates, upgrades and file-copies the app's SQLite database named "data" at schema version 52,
 * through Android's SQLiteOpenHelper. The framework calls onCreate when no database file exists,
 * and onUpgrade when the stored version is lower than 52. onCreate builds the core tables and two
 * wide generic families, f001 to f002 and l001 to l003, each from a shared template whose
 * placeholder table name is replaced. It then seeds sample rows. onUpgrade only adds the generic
 * tables. The backup and restore methods close the helper's connection before copying a file.
 */
package com.garlevia.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Kept only for the sample-data call at the end of onCreate.
	 */
	private Context context;

	DatabaseHelper(Context context) {
		// Version 52 is what the framework compares with the version stored in the file; raising
		// it makes onUpgrade run on existing databases. The null factory selects the default
		// cursor.
		super(context, "data", null, 52);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Besides its named fields, each note row carries ten spare text and ten spare integer
		// columns, numbered from 0 as ztxt0..ztxt9 and zint0..zint9.
		db.execSQL("create table note (_id integer primary key autoincrement, "
				   + "title text, body text, created integer, groupid integer, trash text, remindertime integer, remindertype String, "
				   + "ztxt0 text, ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, ztxt6 text, ztxt7 text, ztxt8 text, ztxt9 text, "
				   + "zint0 integer, zint1 integer, zint2 integer, zint3 integer, zint4 integer, "
				   + "zint5 integer, zint6 integer, zint7 integer, zint8 integer, zint9 integer)"
				);

		// item rows point at a note through noteid and carry a seq value. DiaryDataFacade counts
		// the rows whose seq is 99.
		db.execSQL("create table item (_id integer primary key autoincrement, "
				+ "noteid integer, title text, desc1 text, desc2 text, seq integer, "
				+ "ztxt0 text, ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, ztxt6 text, ztxt7 text, ztxt8 text, ztxt9 text, "
  				+ "zint0 integer, zint1 integer, zint2 integer, zint3 integer, zint4 integer, "
				+ "zint5 integer, zint6 integer, zint7 integer, zint8 integer, zint9 integer)"
				);

		// The composite primary key allows each label at most once per note; inserting the same
		// noteid and label pair again fails the constraint.
		db.execSQL("create table lbl (noteid integer NOT NULL, "
				   + "label text NOT NULL, ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, "
				   + "zint1 integer, zint2 integer, zint3 integer, zint4 integer, zint5 integer, "
				   + "primary key (noteid, label) )"
				);

		// The label alone is the key here, so each label has at most one row. The spare columns
		// are numbered from 1 to 5, unlike note and item.
		db.execSQL("create table lbm (label text primary key,  ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, "
				   + "zint1 integer, zint2 integer, zint3 integer, zint4 integer, zint5 integer)"
				);

		// ztbl1 and ztbl2 share one layout: an autoincrement id plus fifteen spare text and
		// fifteen spare integer columns, numbered from 1.
		db.execSQL("create table ztbl1 (_id integer primary key autoincrement, "
				+ "ztxt1  text, ztxt2  text, ztxt3  text, ztxt4  text, ztxt5  text, ztxt6  text, ztxt7  text, "
				+ "ztxt8  text, ztxt9  text, ztxt10 text, ztxt11 text, ztxt12 text, ztxt13 text, ztxt14 text, ztxt15 text, "
				+ "zint1  integer, zint2  integer, zint3  integer, zint4  integer, zint5  integer, "
				+ "zint6  integer, zint7  integer, zint8  integer, zint9  integer, zint10 integer, "
				+ "zint11 integer, zint12 integer, zint13 integer, zint14 integer, zint15 integer)"
				);

		// Same column layout as ztbl1 under a second name.
		db.execSQL("create table ztbl2 (_id integer primary key autoincrement, "
				+ "ztxt1  text, ztxt2  text, ztxt3  text, ztxt4  text, ztxt5  text, ztxt6  text, ztxt7  text, "
				+ "ztxt8  text, ztxt9  text, ztxt10 text, ztxt11 text, ztxt12 text, ztxt13 text, ztxt14 text, ztxt15 text, "
				+ "zint1  integer, zint2  integer, zint3  integer, zint4  integer, zint5  integer, "
				+ "zint6  integer, zint7  integer, zint8  integer, zint9  integer, zint10 integer, "
				+ "zint11 integer, zint12 integer, zint13 integer, zint14 integer, zint15 integer)"
				);

		// The template names its table f999, and replace renames it before execution, so f001 and
		// f002 come from identical text. Each has an id plus 25 text, 20 integer and 15 real
		// columns.
		db.execSQL(("create table if not exists f999 (_id integer primary key autoincrement, "
				   +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
				   +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
				   +"text11 text, "+"text12 text, "+"text13 text, "+"text14 text, "+"text15 text, "
				   +"text16 text, "+"text17 text, "+"text18 text, "+"text19 text, "+"text20 text, "
				   +"text21 text, "+"text22 text, "+"text23 text, "+"text24 text, "+"text25 text, "
				   +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
				   +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
				   +"inte11 integer, "+"inte12 integer, "+"inte13 integer, "+"inte14 integer, "+"inte15 integer, "
				   +"inte16 integer, "+"inte17 integer, "+"inte18 integer, "+"inte19 integer, "+"inte20 integer, "
				   +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
				   +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real10 real, "
				   +"real11 real, "+"real12 real, "+"real13 real, "+"real14 real, "+"real15 real)").replace("f999", "f001")
				);

		// The same template renamed to f002. The if not exists clause makes a repeat of this
		// statement harmless.
		db.execSQL(("create table if not exists f999 (_id integer primary key autoincrement, "
				   +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
				   +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
				   +"text11 text, "+"text12 text, "+"text13 text, "+"text14 text, "+"text15 text, "
				   +"text16 text, "+"text17 text, "+"text18 text, "+"text19 text, "+"text20 text, "
				   +"text21 text, "+"text22 text, "+"text23 text, "+"text24 text, "+"text25 text, "
				   +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
				   +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
				   +"inte11 integer, "+"inte12 integer, "+"inte13 integer, "+"inte14 integer, "+"inte15 integer, "
				   +"inte16 integer, "+"inte17 integer, "+"inte18 integer, "+"inte19 integer, "+"inte20 integer, "
				   +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
				   +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real10 real, "
				   +"real11 real, "+"real12 real, "+"real13 real, "+"real14 real, "+"real15 real)").replace("f999", "f002")
				);

        // The l template is narrower: an id plus ten text, ten integer and ten real columns, the
        // last named real010. It is renamed to l001, l002 and l003 in turn.
        db.execSQL(("create table if not exists l999 (_id integer primary key autoincrement, "
                +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
                +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
                +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
                +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
                +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
                +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real010 real)").replace("l999", "l001")
        );

        db.execSQL(("create table if not exists l999 (_id integer primary key autoincrement, "
                +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
                +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
                +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
                +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
                +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
                +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real010 real)").replace("l999", "l002")
        );

        db.execSQL(("create table if not exists l999 (_id integer primary key autoincrement, "
                +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
                +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
                +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
                +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
                +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
                +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real010 real)").replace("l999", "l003")
        );

		// The sample rows go in after the tables above are created.
		DiaryDatabase.insertSampleData(db, context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are added only when the stored version is 28 or lower and the target is at least
		// 52. For example, 28 to 52 runs these statements, while 40 to 52 runs none of them.
		if(oldVersion <= 28 && newVersion >=52){
			// Logged at error level, and only when MyApp.debugLog is set.
			if (MyApp.debugLog) Log.e("DBAdapter", "Upgrading database: from " + oldVersion + " to " + newVersion);
			// These repeat the onCreate statements for f001, f002 and l001 to l003. The if not
			// exists clause leaves any table that is already there, along with its rows,
			// unchanged.
			db.execSQL(("create table if not exists f999 (_id integer primary key autoincrement, "
					   +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
					   +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
					   +"text11 text, "+"text12 text, "+"text13 text, "+"text14 text, "+"text15 text, "
					   +"text16 text, "+"text17 text, "+"text18 text, "+"text19 text, "+"text20 text, "
					   +"text21 text, "+"text22 text, "+"text23 text, "+"text24 text, "+"text25 text, "
					   +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
					   +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
					   +"inte11 integer, "+"inte12 integer, "+"inte13 integer, "+"inte14 integer, "+"inte15 integer, "
					   +"inte16 integer, "+"inte17 integer, "+"inte18 integer, "+"inte19 integer, "+"inte20 integer, "
					   +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
					   +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real10 real, "
					   +"real11 real, "+"real12 real, "+"real13 real, "+"real14 real, "+"real15 real)").replace("f999", "f001")
					);

			db.execSQL(("create table if not exists f999 (_id integer primary key autoincrement, "
					   +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
					   +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
					   +"text11 text, "+"text12 text, "+"text13 text, "+"text14 text, "+"text15 text, "
					   +"text16 text, "+"text17 text, "+"text18 text, "+"text19 text, "+"text20 text, "
					   +"text21 text, "+"text22 text, "+"text23 text, "+"text24 text, "+"text25 text, "
					   +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
					   +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
					   +"inte11 integer, "+"inte12 integer, "+"inte13 integer, "+"inte14 integer, "+"inte15 integer, "
					   +"inte16 integer, "+"inte17 integer, "+"inte18 integer, "+"inte19 integer, "+"inte20 integer, "
					   +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
					   +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real10 real, "
					   +"real11 real, "+"real12 real, "+"real13 real, "+"real14 real, "+"real15 real)").replace("f999", "f002")
					);

            db.execSQL(("create table if not exists l999 (_id integer primary key autoincrement, "
                    +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
                    +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
                    +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
                    +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
                    +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
                    +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real010 real)").replace("l999", "l001")
            );

            db.execSQL(("create table if not exists l999 (_id integer primary key autoincrement, "
                    +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
                    +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
                    +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
                    +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
                    +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
                    +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real010 real)").replace("l999", "l002")
            );

            db.execSQL(("create table if not exists l999 (_id integer primary key autoincrement, "
                    +"text01 text, "+"text02 text, "+"text03 text, "+"text04 text, "+"text05 text, "
                    +"text06 text, "+"text07 text, "+"text08 text, "+"text09 text, "+"text10 text, "
                    +"inte01 integer, "+"inte02 integer, "+"inte03 integer, "+"inte04 integer, "+"inte05 integer, "
                    +"inte06 integer, "+"inte07 integer, "+"inte08 integer, "+"inte09 integer, "+"inte10 integer, "
                    +"real01 real, "+"real02 real, "+"real03 real, "+"real04 real, "+"real05 real, "
                    +"real06 real, "+"real07 real, "+"real08 real, "+"real09 real, "+"real010 real)").replace("l999", "l003")
            );
		}
	}

	// Copies the first file over the second (both must exist) and reopens the database
	public boolean restoreDatabase(String database, String backup) throws IOException {
		// Closes the helper's open connection before any file is touched. On the false path it
		// stays closed until a later getReadableDatabase or getWritableDatabase call reopens it.
		close();
		File sd = new File(database);
		File data = new File(backup);
		// Both paths must already exist, or nothing is copied and false is returned. The file
		// named by database is read, and the one named by backup is overwritten.
		if(sd.exists() && data.exists()) {
	        FileInputStream source = new FileInputStream(sd);
	        try {
	        // Opening the output stream truncates the destination file to zero length before the
	        // copy starts.
	        FileOutputStream destination = new FileOutputStream(data);
			FileUtils.copyFile(source, destination);
	        } finally {
	            // The input stream is closed even when opening the output or copying throws, and
	            // the IOException still reaches the caller.
	            source.close();
	        }
			// Opening and closing a writable database right after the copy makes the helper open
			// its own file once. That open runs onCreate or onUpgrade if the file at the helper's
			// path needs them.
			getWritableDatabase().close();
			return true;
		}
		return false;
	}

	/**
	 * Copies the file at database to the path backup, creating or truncating the target. Only the
	 * source must exist; when it does not, false is returned without copying.
	 */
	public boolean backupDatabase(String database,String backup) throws IOException {
		// The helper's connection is closed first and, unlike in restoreDatabase, is not reopened
		// afterwards.
		close();
		File sd = new File(database);
		File data = new File(backup);
		if(sd.exists()) {
			FileInputStream source = new FileInputStream(sd);
			try {
	        FileOutputStream destination = new FileOutputStream(data);
			FileUtils.copyFile(source, destination);
			} finally {
				// As in restoreDatabase, the source stream is closed on every path out of the try
				// block.
				source.close();
			}
			return true;
		}
		return false;
	}

}
