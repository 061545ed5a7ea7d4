/*
 * Reads song and detail records from offline.db, which has the same two-table schema as
 * ChildSongDao's file because both use DatabaseHelper. It offers only reads and close, each
 * synchronized on the instance, so rows must already be in the file. Objects are rebuilt the same
 * way as in ChildSongDao.
 */
package com.rennozo.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennozo.android.types.Childsong;
import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.apputils.types.TaggedList;

public final class OfflineDao {
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private int version;

	public OfflineDao( Context context, int version ) {
		this.version = version;
		dbHelper = new DatabaseHelper( context, "offline.db",version );
		// Opening creates empty tables on first use, so reads then return an empty list, or throw
		// from getDetail.
		database = dbHelper.getReadableDatabase();
	}

	//读取所有已下载歌曲
	public final synchronized TaggedList getAllChildSongs() {
		TaggedList list = new TaggedList();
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
		Cursor cursor = database.rawQuery( "select lrc,imgurl,audiourl,id from childsongdetail where id=?", new String[]{id} );
		boolean nextStep = cursor.moveToFirst();
		if ( !nextStep ) {
			cursor.close();
			// The cursor is closed before an unknown id throws.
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
	
	/**
	 * Must be the last call: it clears database, which both read methods dereference.
	 */
	public final synchronized void close() {
		database = null;
		dbHelper.close();
	}
}
