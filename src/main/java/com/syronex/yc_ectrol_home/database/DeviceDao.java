/*
 * Stores and queries device rows in the yc_eCtrol_home_devices table through the database opened
 * by the shared DeviceDbHelper. Addresses are written with ':' replaced by '-' and read back with
 * '-' turned into ':'. Every method that takes an address applies the same replacement, so callers
 * may pass either form. Adding, renaming, retyping and deleting first check that the address
 * exists and report success as a boolean. queryByConnectState returns at most four devices, and
 * disconnectAll marks every connected row as disconnected.
 */
package com.syronex.yc_ectrol_home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {
	private SQLiteDatabase database;
	private DeviceDbHelper dbHelper;
	private Context context;
	
	public DeviceDao(Context context){
		this.context = context;
		this.dbHelper = DeviceDbHelper.getInstance(context);
		// The writable database is opened once here and reused by every later call.
		this.database = dbHelper.getWritableDatabase();
	}
	
	private boolean insertDevice(DeviceInfo item) {
		String proAdd = item.getAddress().replace(":", "-");
		ContentValues values = new ContentValues();
		values.put("device_name", item.getName());
		values.put("device_address", proAdd);
		values.put("device_connect_state", item.getConnectState());
		values.put("device_type", item.getType());
		long rowNum = database.insert("yc_eCtrol_home_devices", null, values);
		// insert returns -1 on failure and the new row id otherwise; ids from the INTEGER PRIMARY
		// KEY start at 1, so any positive value means the row was written.
		if(rowNum > 0){
			return true;
		}else{
			return false;
		}
	}
	
	public List<DeviceInfo> queryByConnectState(int state) {
		List<DeviceInfo> items = new ArrayList<DeviceInfo>();

		String name,address;
		int conState;
		int type;
		boolean isExist = false;
		// state is an int, so concatenating it yields plain SQL such as "... = 1".
		String sql = "select * from yc_eCtrol_home_devices where device_connect_state = "+state;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor.getCount() > 0){
			isExist = true;
		}
		if (isExist&& cursor.moveToFirst()) {
			DeviceInfo item ;
			// Walks the rows by count, advancing after each one; an empty result skips this block
			// and returns an empty list.
			for(int i = 0; i < cursor.getCount(); i++){
				name = cursor.getString(cursor.getColumnIndex("device_name"));
				address = cursor.getString(cursor.getColumnIndex("device_address"));
				// Undoes the stored form, e.g. "AA-BB" becomes "AA:BB".
				address = address.replace("-", ":");
				conState = cursor.getInt(cursor.getColumnIndex("device_connect_state"));
				type = cursor.getInt(cursor.getColumnIndex("device_type"));
				item = new DeviceInfo(name, address, conState, type);
				items.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		// Keeps only the first four rows in cursor order; subList returns a view backed by the
		// full list.
		if(items.size()>4)
		{
			items=items.subList(0, 4);
		}
		return items;
	}
	
	public void disconnectAll(){
		// 1 is DeviceInfo.CONNECTED.
		String sql = "select * from yc_eCtrol_home_devices where device_connect_state = 1";
		Cursor cursor = database.rawQuery(sql, null);
		boolean isExist = false;
		if(cursor.getCount() > 0){
			isExist = true;
		}
		if (isExist&& cursor.moveToFirst()) {
			for(int i = 0; i < cursor.getCount(); i++){
				String proAdd = cursor.getString(cursor.getColumnIndex("device_address"));
				// The address read here is already in dash form; the replacement in
				// updateConnectState leaves it unchanged, so the WHERE clause still matches.
				updateConnectState(proAdd, DeviceInfo.DISCONNECTED);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
	
	public boolean addDevice(DeviceInfo item, boolean isReplace) {
		String proAdd = item.getAddress().replace(":", "-");		
		// A stored address returns false without inserting, so this path adds each address at most
		// once.
		if(isDeviceExist(proAdd)){
			return false;
		}
		
		if(insertDevice(item) == true){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isDeviceExist(String address){
		boolean isExist = false;
		// Any exception, such as a null address, lands in the empty catch and reports false.
		try{
		  String proAdd = address.replace(":", "-"); 
		  Log.d("demo_dev_db", "isTaskExist = "+proAdd);
		  String sql ="select * from yc_eCtrol_home_devices where device_address = ?";
		  Cursor cursor = database.rawQuery(sql, new String[]{proAdd});
		  if(cursor.getCount() > 0){
			isExist = true;
		  }
		  cursor.close();
	     }catch(Exception e){
	    }
		return isExist;
	}
		
	public boolean updateConnectState(String address,int state){
		String proAdd = address.replace(":", "-");
		ContentValues values = new ContentValues();
		values.put("device_connect_state",state);
		// Updates every row with that address without an existence check; zero changed rows, for
		// an unknown address, gives false.
		long rowNum = database.update("yc_eCtrol_home_devices", values, "device_address=?", new String[]{""+proAdd});
		if(rowNum > 0){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean updateName(String address,String name){
		boolean isExist = false;
		String proAdd = address.replace(":", "-");
		
		// Passing the dashed form is fine because the replacement inside isDeviceExist leaves it
		// as is.
		isExist = isDeviceExist(proAdd);
		if(isExist == false){
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("device_name", name);

		long rowNum = database.update("yc_eCtrol_home_devices", values, "device_address=?", new String[]{""+proAdd});
		if(rowNum > 0){
			return true;
		}else{
			return false;
		}
	}
	
	public int getDeviceType(String address) {
		// Stays -1 when no row has the address; otherwise it takes the first matching row's type.
		int type = -1;
		String proAdd = address.replace(":", "-");
		String sql ="select * from yc_eCtrol_home_devices where device_address = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{proAdd});
		if(cursor.moveToFirst()) {
			type = cursor.getInt(cursor.getColumnIndex("device_type"));
		}
		cursor.close();
		return type;
	}
	
	public boolean updateDeviceType(String address, int type){
		boolean isExist = false;
		String proAdd = address.replace(":", "-");
		
		isExist = isDeviceExist(proAdd);
		if(isExist == false){
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("device_type", type);

		long rowNum = database.update("yc_eCtrol_home_devices", values, "device_address=?", new String[]{""+proAdd});
		if(rowNum > 0){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean deleteDevice(String proAddress){
		boolean isExist = false;
		String proAdd = proAddress.replace(":", "-");
		
		isExist = isDeviceExist(proAdd);
		if(isExist == false){
			return false;
		}
		
		// Removes every row with that address; the count is positive whenever the existence check
		// passed.
		long rowNum = database.delete("yc_eCtrol_home_devices", "device_address=?", new String[]{proAdd});
		if(rowNum > 0){
			return true;
		}else{
			return false;
		}
	}	
}
