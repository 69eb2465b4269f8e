package com.landator.kenkencalc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The database of digit combinations, bundled in assets (made by kenkencalc.sql) and copied to the
 * app's database path on first use.
 */
public class DBAdapter {

	private static final String DB_NAME = "kenkencalc.db";
	private static DBAdapter dbAdapterInstance;
	private final Context context;
	private final File dbFile;
	private SQLiteDatabase db;

	private DBAdapter(Context context) {
		this.context = context;
		dbFile = context.getDatabasePath(DB_NAME);
	}

	/** One adapter for the application. */
	public static synchronized DBAdapter getDBAdapterInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (dbAdapterInstance == null || dbAdapterInstance.context != appContext)
			dbAdapterInstance = new DBAdapter(appContext);
		return dbAdapterInstance;
	}

	/** Copies the bundled database to the database path when it is not there yet. */
	public void createDataBase() throws IOException {
		if (dbFile.exists())
			return;
		dbFile.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(dbFile))
		{
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
		}
	}

	public void openDataBase() {
		db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	/** Each row of the query as the list of its columns' text. */
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String query, String[] selectionArgs) {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		try (Cursor cursor = db.rawQuery(query, selectionArgs))
		{
			while (cursor.moveToNext())
			{
				ArrayList<String> row = new ArrayList<String>();
				for (int i = 0 ; i < cursor.getColumnCount() ; i++)
					row.add(cursor.getString(i));
				rows.add(row);
			}
		}
		return rows;
	}

	public void close() {
		if (db != null)
			db.close();
	}
}
