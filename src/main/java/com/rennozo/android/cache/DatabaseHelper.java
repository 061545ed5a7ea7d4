/*
 * Defines the two-table schema, untyped columns beside an autoincrement _id, for whichever file
 * name a DAO passes in.
 */
package com.rennozo.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper( Context context, String name, int version ) {
		super( context, name, null, version );
	}

	@Override
	public final void onCreate( SQLiteDatabase db ) {
		db.execSQL( "CREATE TABLE IF NOT EXISTS childsong (_id integer primary key autoincrement,thumbnailurl,title,resorder,resid,id,context)" );
		db.execSQL("CREATE TABLE IF NOT EXISTS childsongdetail (_id integer primary key autoincrement,lrc,imgurl,audiourl,id)");
	}

	@Override
	public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		// Both CREATE statements use IF NOT EXISTS, so an upgrade keeps existing rows.
		onCreate( db );
	}
}
