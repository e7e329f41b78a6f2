/*
 * Stores and reads list entries in the m_listitem table through DBOpenHelper. add copies an
 * M_listitem into one row, and getCount and deleteAll act on the whole table. getAllData pages
 * rows back out as maps with string keys. Each method fetches the writable database again and
 * keeps it in the shared database field.
 */
package cn.com.selretro.SiYuanDaily.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListItemDB {
	private DBOpenHelper helper;
	private SQLiteDatabase database;

	public ListItemDB(Context context) {
		helper = new DBOpenHelper(context);
	}
	public void add(M_listitem m_listitem){
		database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_title", m_listitem.getTitleString());
		values.put("subtitle", m_listitem.getSubtitleString());
		values.put("item_pic", m_listitem.getItempicString());
		values.put("web_pic", m_listitem.getWebpicurl());
		values.put("web_url", m_listitem.getWeburlString());
		database.insert("m_listitem", null, values);
	}
	public long getCount() {   
		database = helper.getWritableDatabase();    
		String sql = "select count(_id) from m_listitem";    
		Cursor cursor = database.rawQuery(sql, null);   
		long result = 0;   
		// A count query returns one row even for an empty table, holding 0; the guard also leaves
		// result at 0 if no row comes back.
		if (cursor.moveToNext()) {   
			result = cursor.getLong(0);  
		}   
		cursor.close();
		return result;
	}
	public boolean deleteAll(){
		database = helper.getWritableDatabase();
		database.execSQL("delete from m_listitem");
		return true;
	}
	public List<HashMap<String, Object>> getAllData(int offset, int maxResult) {

		List<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		database = helper.getWritableDatabase();
		// Offset and limit are bound as strings. An offset of 20 with maxResult 10 returns rows 21
		// to 30 in the table's default order, or fewer near the end.
		String sql = "select * from m_listitem limit ?,?";
		Cursor cursor = database.rawQuery(sql, new String[] { String  
		.valueOf(offset), String.valueOf(maxResult) });   
		while (cursor.moveToNext()) {   
			HashMap<String, Object> map = new HashMap<String,Object>();
			String _title = cursor.getString(cursor.getColumnIndex("_title"));
			String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
			String item_pic = cursor.getString(cursor.getColumnIndex("item_pic"));
			String web_pic = cursor.getString(cursor.getColumnIndex("web_pic"));
			String web_url = cursor.getString(cursor.getColumnIndex("web_url"));

			// The map keys differ from the column names: item_pic comes back as Image and web_pic
			// as DetailImage, so callers must read these keys.
			map.put("Title", _title);
			map.put("Subtitle", subtitle);
			map.put("Image", item_pic);
			map.put("URL", web_url);
			map.put("DetailImage", web_pic);
			result.add(map);
		}   
		cursor.close();
		return result;   
	}
}
