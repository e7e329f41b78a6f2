/*
 * Creates and versions the SQLite file listItem.db. It holds one table, m_listitem, whose columns
 * store a list entry's title, subtitle, list picture, detail picture and page URL.
 */
package cn.com.selretro.SiYuanDaily.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	/**
	 * Raising this above 1 makes SQLiteOpenHelper call onUpgrade, which drops the table and every
	 * stored row with it.
	 */
	private static final int VERSION = 1;
	private static final String DBNAME = "listItem.db";
	public DBOpenHelper(Context context){
		super(context, DBNAME, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table m_listitem (_id integer primary key autoincrement,_title varchar(100),subtitle varchar(100),item_pic varchar(200),web_pic varchar(200),web_url varchar(200))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists m_listitem");
		onCreate(db);
	}

}
