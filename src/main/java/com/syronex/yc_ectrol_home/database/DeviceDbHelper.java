/*
 * Opens the SQLite file connect_ble_devices.db at schema version 1 and creates the single devices
 * table on first use. getInstance hands out one shared helper, so every DeviceDao works on the
 * same database.
 */
package com.syronex.yc_ectrol_home.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DeviceDbHelper extends SQLiteOpenHelper{
	   private static DeviceDbHelper instance = null;
		
	   public DeviceDbHelper(Context context) {
	        this(context, "connect_ble_devices.db", null, 1);
	    }    
	    public DeviceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}
		
		public static DeviceDbHelper getInstance(Context context ) 
		{    
			// Created lazily on the first call from that caller's context; contexts passed on
			// later calls are ignored.
			if (instance == null)
			{  
		        instance = new DeviceDbHelper(context);
		        Log.d("demo_dev", "SQLiteHelper  getInstance()   Instance = =null" );
		    }
		    else
		    {
		    	Log.d("demo_dev", "SQLiteHelper  getInstance()   Instance !=null" );
		    }
		        
		        return instance;
		}

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // id INTEGER PRIMARY KEY aliases SQLite's rowid, which is the value insert returns and
	        // DeviceDao tests for being positive.
	        db.execSQL("CREATE TABLE yc_eCtrol_home_devices (id INTEGER PRIMARY KEY, " +
	                "device_name TEXT, device_address TEXT," +
	                "device_connect_state integer," +
	                "device_type integer);");
	    }

	    /**
	     * 删除旧表，建立新表
	     * 原先的数据无法恢复
	     */
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        db.execSQL("DROP TABLE IF EXISTS yc_eCtrol_home_devices");
	        onCreate(db);
	    }

}
