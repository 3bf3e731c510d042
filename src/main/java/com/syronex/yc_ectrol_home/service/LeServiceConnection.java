package com.syronex.yc_ectrol_home.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Publishes the bound service into BleServiceHelper and initialises its adapter. The service gets
 * whatever serviceHandler holds at that moment; later changes to serviceHandler do not reach it.
 * The bind broadcast then tells the main screen to hand the service its own handler.
 */
class LeServiceConnection implements ServiceConnection {
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		BleServiceHelper.leService = ((LeBinder) binder).getService();
		BleServiceHelper.leService.initialize();
		BleServiceHelper.leService.setCallbackHandler(BleServiceHelper.serviceHandler);
		BleServiceHelper.leService.sendBroadcast(new Intent(BleServiceHelper.leService.bindAction));
		Log.d("dbg_BLEDolenService", "连接完了，service启动");
	}
	
	@Override
	public void onServiceDisconnected(ComponentName classname) {
	}
}
