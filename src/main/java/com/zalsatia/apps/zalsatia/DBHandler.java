/*
 * Answers questions about books kept in the Kitaplar table of the SQLite database reached through
 * Veritabani. KitapMevcutmu and its static twin report whether a book is marked downloaded, and
 * KitapYeniVersionuVarMi compares a given version with the stored one. Each query opens the
 * database, reads its cursor to the end, and closes the database again.
 */
package com.zalsatia.apps.zalsatia;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBHandler {

	private Context mContext;
	private SQLiteDatabase db;
	private Veritabani veritabani;

	public DBHandler(Context curContext) {
		mContext = curContext;
		veritabani = new Veritabani(mContext,Veritabani.DATABASE_NAME,null,Veritabani.DATABASE_VERSION);
	}

	/**
	 * Reports whether a row with downloaded=1 carries this id, by comparing the last matching
	 * row's kitapid with KitapId. A fresh Veritabani is built from curContext on each call.
	 */
	public static boolean KitapMevcutmuStatic(Context curContext, String KitapId) {

		String kitapid = "";
		try {
			Veritabani veritabani = new Veritabani(curContext,Veritabani.DATABASE_NAME,null,Veritabani.DATABASE_VERSION);

			SQLiteDatabase db = veritabani.getWritableDatabase();
			db.isOpen();

			Cursor c = db.rawQuery("Select * from Kitaplar where downloaded=1 and kitapid =?", new String[] { String.valueOf(KitapId) });

			if (c != null) {
				while (c.moveToNext()) {
					kitapid = c.getString(c.getColumnIndex("kitapid"));
				}
				c.close();
			}
			db.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		// After a SQLException is printed, the result is built from whatever was read before it.
		return (kitapid.equals(KitapId));

	}
	
	/**
	 * Same query as KitapMevcutmuStatic, but it reuses this instance's Veritabani and keeps the
	 * handle in db.
	 */
	public boolean KitapMevcutmu(Context curContext, String KitapId) {

		String kitapid = "";
		try {
			db = veritabani.getWritableDatabase();
			db.isOpen();

			Cursor c = db.rawQuery("Select * from Kitaplar where downloaded=1 and kitapid =?", new String[] { String.valueOf(KitapId) });

			if (c != null) {
				while (c.moveToNext()) {
					kitapid = c.getString(c.getColumnIndex("kitapid"));
				}
				c.close();
			}
			db.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return (kitapid.equals(KitapId));

	}

	/**
	 * Returns true only when the device is online and the stored version differs from Version.
	 * Offline, it returns false without touching the database.
	 */
	public boolean KitapYeniVersionuVarMi(String Version, String kitapId) {

		boolean result = false;
		if (Util.isNetworkAvailable() == true) {

			try {
				String version = "";
				db = veritabani.getWritableDatabase();
				db.isOpen();
				
				// If several rows share the id, only the last row's version is kept.
				Cursor c = db.rawQuery("Select version from Kitaplar where kitapid =?", new String[] { String.valueOf(kitapId) });

				if (c != null) {
					while (c.moveToNext()) {
						version = c.getString(0);
					}
					c.close();
				}
				db.close();
				// equals compares the text, so any difference, not only a higher version, gives
				// true.
				if (!version.equals(Version)) {
					result = true;
				}
				return result;

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// db is still null when offline before any database access
		if (db != null) {
			db.close();
		}
		return result;
	}

}
