/*
 * Saves fee-template maps as Java-serialized blobs in table_template and reads them all back. Each
 * saveMap call serializes one whole map with ObjectOutputStream and inserts it as a new row.
 * getMapToList loads every row and deserializes each blob back into a map, in cursor order.
 * delTable empties the table. Rows carry no user id, unlike those written through DaoBase.
 */
package cn.com.welnetro.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.welnetro.merchant.dispatch.ResultFeeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存模板信息
 */
public class DaoTableTemplate  {
	
	private Context mContext;
	
	
	public Database mDatabase;
	
	public DaoTableTemplate(Context context) {
		mContext = context;
		mDatabase = new Database(context);
	}
	
	public void closeDao() {
		if(mDatabase != null) {
			mDatabase.close();
		}
	}
	
	protected String getTableName() {
		return "table_template";
	}
	
	
    /**
	 * 序列化Map
	 * @param mapToSave
	 * @return boolean
	 */
	public boolean saveMap(Map<String, List<ResultFeeType>> mapToSave) {

		// Stays false only when serialization or the insert throws.
		boolean flag = false;

		try {

			ByteArrayOutputStream fis = new ByteArrayOutputStream(); 
			ObjectOutputStream ois = new ObjectOutputStream(fis); 
			ois.writeObject(mapToSave);
			byte[] result = fis.toByteArray(); 
			ois.close(); 
			fis.close();

			ContentValues values = new ContentValues();
			values.put("_templatemap", result);

			mDatabase.getSqliteDatabase().insert(getTableName(), "_common_id", values);

			// Also reached when insert returns -1, since that call reports failure by its return
			// value rather than by throwing.
			flag = true;
			
		} catch (Exception e) {

			e.printStackTrace();

		}

		return flag;
	}

	//查询
	/**
	 * 反序列化Map
	 * @return List
	 */
	public List<Map<String, List<ResultFeeType>>> getMapToList() {

		List<Map<String, List<ResultFeeType>>> list = new ArrayList<Map<String,List<ResultFeeType>>>();
		
		Cursor cur = this.loadAll();
		

		if (cur != null) {

			cur.moveToFirst();

			while (!cur.isAfterLast()) {
				
				Map<String, List<ResultFeeType>> ted = null;

				// Index 1 is _templatemap, following the column order in loadAll.
				ByteArrayInputStream fis = new ByteArrayInputStream(cur.getBlob(1)); 
				ObjectInputStream ois = null; 

				try {
					ois = new ObjectInputStream(fis);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// A blob whose stream header cannot be read is skipped and adds no entry to the
				// list.
				if(ois == null) {
					cur.moveToNext(); 
					continue;
				}
				
				try {
					// If readObject fails, ted stays null and a null entry is still added, so each
					// row with a readable header gives exactly one entry.
					ted = (HashMap<String, List<ResultFeeType>>)ois.readObject(); 
				} catch (OptionalDataException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
				
				try {
					ois.close();
					fis.close(); 
				} catch (IOException e) {
					e.printStackTrace();
				} 

				list.add(ted);
				cur.moveToNext();
			}

			cur.close();
		}else{
			// Null only when the query returns no cursor; an empty table gives an empty list.
			return null;
		}

		return list;
	}
	//查找表中所有
	private Cursor loadAll(){

		// Selects the id and blob columns of every row, with no filter and no explicit order.
		Cursor cur = mDatabase.getSqliteDatabase().query(getTableName(), new String[] { "_common_id", "_templatemap" }, null, null, null, null, null); 
		
		return cur;

	}
	
	public void delTable() {
		// Deletes every stored map; the table itself is kept.
		String selQuery = "delete from " + getTableName(); 
		mDatabase.getSqliteDatabase().execSQL(selQuery); 	
	}
}
