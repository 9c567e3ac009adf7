/*
 * Manages the local SQLite schema. On first creation it builds five tables: device registration,
 * books, two answer tables with identical columns, and bookmarks. On upgrade it adds one column to
 * the books table. Dates, flags and numbers are mostly stored as TEXT. DATABASE_NAME and
 * DATABASE_VERSION are public constants, but the name and version actually used are whatever
 * callers pass to the constructor.
 */
package com.zalsatia.apps.zalsatia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Veritabani extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "ZKitap";
	public static final int DATABASE_VERSION = 44;
	
	public static final String TABLE_KITAP= "Kitaplar";
	public static final String TABLE_CIHAZ= "CihazKayit";
	public static final String TABLE_TEST= "Testler";
	public static final String TABLE_DY= "DogruYanlis";
	public static final String TABLE_AYRAC= "Ayraclar";

	/**
	 * The version passed here is compared with the stored one to decide between onCreate and
	 * onUpgrade.
	 */
	public Veritabani(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	/**
	 * Tables are created in order. Because a SQLiteException is only logged, a failing statement
	 * leaves the later tables uncreated while earlier ones are kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			String sql;
			sql = "CREATE TABLE " + TABLE_CIHAZ + " ("
					+"id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"deviceid TEXT NOT NULL,"
					+"tc TEXT NULL,"
					+"adi TEXT NULL,"
					+"soyadi TEXT NULL,"
					+"email TEXT NULL,"
					+"il TEXT  NULL,"
					+"ilce TEXT  NULL,"
					+"okul TEXT  NULL,"
					+"sinif TEXT  NULL,"
					+"sube TEXT  NULL,"
					+"ogrencino TEXT  NULL)";
			db.execSQL(sql);

			// Fresh databases get altkitapsayisi as NOT NULL here, while upgraded ones receive it
			// as a nullable column from onUpgrade.
			sql = "CREATE TABLE " + TABLE_KITAP + " ("
					+"id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"deviceid TEXT NOT NULL,"
					+"kitaplik TEXT NOT NULL,"
					+"kitapid TEXT NOT NULL,"
					+"sinif TEXT  NULL,"
					+"tur TEXT NOT NULL,"
					+"brans TEXT NOT NULL,"
					+"ad TEXT NOT NULL,"
					+"rafsirano TEXT NOT NULL,"
					+"isdemo TEXT NOT NULL,"
					+"kucukresim TEXT NULL,"
					+"version TEXT NULL,"
					+"fiyat TEXT NULL,"
					+"satinalmatarihi DATETIME NULL,"
					+"downloaded bit NULL,"
					+"altkitapsayisi TEXT NOT NULL)";
			db.execSQL(sql);
			
			// TABLE_TEST and TABLE_DY share this exact column layout.
			sql = "CREATE TABLE " + TABLE_TEST + " ("
					+"id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"sayfanumarasi  TEXT NOT NULL,"
					+"sorunumarasi TEXT NOT NULL,"
					+"secildi TEXT NOT NULL,secimi TEXT NOT NULL,kitapid TEXT)";
			db.execSQL(sql);
			
			sql = "CREATE TABLE " + TABLE_DY + " ("
					+"id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"sayfanumarasi  TEXT NOT NULL,"
					+"sorunumarasi TEXT NOT NULL,"
					+"secildi TEXT NOT NULL,secimi TEXT NOT NULL,kitapid TEXT)";
			db.execSQL(sql);
			
			sql = "CREATE TABLE " + TABLE_AYRAC + " ("
					+"id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"kitapid TEXT NOT NULL,"
					+"sayfanumarasi TEXT NOT NULL,"
					+"tur TEXT NOT NULL,"
					+"baslik TEXT NOT NULL,icerik TEXT NOT NULL)";
			db.execSQL(sql);
			
		} catch (SQLiteException ex) {
			Log.d("Hata", ex.getLocalizedMessage());
		}

	}

	/**
	 * Acts only when the target version is 44. For example, 40 to 44 adds altkitapsayisi, but 44
	 * to 45 changes nothing and logs a null statement. If the column already exists, the ALTER
	 * fails and is only logged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		if (oldVersion < newVersion)  {
			String sql = null;
             if(newVersion == 44){
            	 try {
					sql = "ALTER TABLE "+TABLE_KITAP +" ADD COLUMN altkitapsayisi TEXT";
					db.execSQL(sql);
				} catch (Exception e) {
					Log.d(e.getMessage(), "onUpgrade  : "+sql);
				}
             }
			
			Log.d("EventsData", "onUpgrade  : "+ sql);
			}

	}

}
