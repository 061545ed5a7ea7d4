/*
 * Stores song records and their detail records in two tables of childtongyao.db, linked only by
 * the shared id string. Every public method is synchronized on the instance, so calls from
 * different threads take turns on the single database handle opened in the constructor. Inserts
 * and deletes change both tables in one transaction. Reads rebuild Childsong and ChildsongDetail
 * objects column by column. close must be the last call.
 */
package com.rennozo.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennozo.android.types.Childsong;
import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.apputils.types.TaggedList;

public final class ChildSongDao {
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private int version;

	public ChildSongDao( Context context, int version ) {
		this.version = version;
		// The schema comes from DatabaseHelper and the file name picks the database, so
		// OfflineDao, which uses the same helper with another name, gets the same tables in a
		// separate file.
		dbHelper = new DatabaseHelper( context, "childtongyao.db",version );
		// Opening the database here makes SQLiteOpenHelper create the tables on first use, or run
		// onUpgrade when version is higher than the stored one; this one handle serves the writes
		// as well as the reads.
		database = dbHelper.getReadableDatabase();
	}
	
	/**
	 * Must be the last call on this instance: it clears database, which every other method
	 * dereferences.
	 */
	public final synchronized void close() {
		database = null;
		dbHelper.close();
	}
	
	/**
	 * Writes the song row and its detail row together: if either execSQL throws,
	 * setTransactionSuccessful is skipped and endTransaction in finally rolls both back. Nothing
	 * enforces a unique id, so inserting the same song twice leaves duplicate rows in both tables;
	 * hasChildSong can be checked first.
	 */
	public final synchronized void insertChildSong(Childsong childsong,ChildsongDetail childsongdetail) {
		SQLiteDatabase db = database;
		try {
			db.beginTransaction();
			
			// The lyric goes into the column named context, which getAllChildSongs reads back into
			// setLyric.
			db.execSQL( "insert into childsong(thumbnailurl,title,resorder,resid,id,context) values(?,?,?,?,?,?)",
					new Object[] { childsong.getThumbnailUrl(),childsong.getTitle(),
					childsong.getResOrder(),childsong.getResId(),childsong.getId(),childsong.getLyric()} );
			db.execSQL( "insert into childsongdetail(lrc,imgurl,audiourl,id) values(?,?,?,?)",
					new Object[] { childsongdetail.getLrc(),childsongdetail.getImageUrl(),
					childsongdetail.getAudioUrl(),childsongdetail.getId()} );
			
			db.setTransactionSuccessful();
		} finally {
			if ( db != null ) {
				db.endTransaction();
			}
		}
	}
	
	//判断是否已经下载
	public final synchronized boolean hasChildSong(Childsong childsong) {
		boolean result = false;
		// Only the childsong table is checked, so a song row counts as present even if its detail
		// row is missing.
		Cursor cursor = database.rawQuery( "select _id from childsong where id = ?", new String[] { childsong.getId() } );
		// moveToFirst is true when at least one row matched, so duplicate rows still give true.
		result = cursor.moveToFirst();
		cursor.close();
		return result;
	}
	
	//根据歌曲id删除一首歌
	public final synchronized void deleteChildSong(Childsong childsong) {
		SQLiteDatabase db = database;
		try {
			db.beginTransaction();
			// Both deletes match by id, so every duplicate row goes; an id with no rows changes
			// nothing and raises no error.
			db.execSQL( "delete from childsong where id =?", new Object[] { childsong.getId() } );
			db.execSQL( "delete from childsongdetail where id =?", new Object[] { childsong.getId() } );
			db.setTransactionSuccessful();
		} finally {
			if ( db != null ) {
				db.endTransaction();
			}
		}
	}

	//读取所有已下载歌曲
	public final synchronized TaggedList getAllChildSongs() {
		TaggedList list = new TaggedList();
		// There is no ORDER BY, so list order is whatever SQLite returns, and an empty table gives
		// an empty list. The getString indices below follow this select's column order.
		Cursor cursor = database.rawQuery( "select thumbnailurl, title,resorder,resid,id,context from childsong", null );
		while ( cursor.moveToNext() ) {
			Childsong poetry = new Childsong();
			poetry.setThumbnailUrl( cursor.getString( 0 ) );
			poetry.setTitle( cursor.getString( 1 ) );
			poetry.setResOrder( cursor.getString( 2 ) );
			poetry.setResId(cursor.getString(3));
			poetry.setId(cursor.getString(4));
			poetry.setLyric(cursor.getString(5));
			list.add( poetry );
		}
		cursor.close();
		return list;
	}

	//根据歌曲id读取歌曲详情
	public final synchronized ChildsongDetail getDetail(String id) {
		// With duplicate rows the first one returned is used; with none, the cursor is closed and
		// an unchecked exception is thrown.
		Cursor cursor = database.rawQuery( "select lrc,imgurl,audiourl,id from childsongdetail where id=?", new String[]{id} );
		boolean nextStep = cursor.moveToFirst();
		if ( !nextStep ) {
			cursor.close();
			throw new RuntimeException( "the poetryDetail " + id + " is not in database!" );
		}
		ChildsongDetail poetrydetail = new ChildsongDetail();
		poetrydetail.setLrc( cursor.getString( 0 ) );
		poetrydetail.setImageUrl( cursor.getString( 1 ) );
		poetrydetail.setAudioUrl( cursor.getString( 2 ) );
		poetrydetail.setId( cursor.getString( 3 ) );
		cursor.close();
		return poetrydetail;
	}
}
