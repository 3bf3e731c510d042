/*
 * A process-wide singleton that binds the BLE service and passes connect, disconnect and command
 * calls on to it. Binding is asynchronous: LeServiceConnection later stores the service in the
 * static leService. Until then getService returns null and connectDevice returns false. The first
 * Context given to getInstance is kept for binding and toasts; later contexts are ignored.
 */
package com.syronex.yc_ectrol_home.service;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.syronex.yc_ectrol_home.protocol.FrameBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙服务的辅助类，负责绑定服务、连接、断开和发送数据
 */
public class BleServiceHelper {
	private static BleServiceHelper instance = null;
	static Handler serviceHandler;
	private static boolean bindRequested = false;
	static HomeBluetoothLeService leService = null;
	private static ServiceConnection connection = new LeServiceConnection();
	private List<BluetoothGatt> gattList = new ArrayList<BluetoothGatt>();
	private Context context;
	
	/**
	 * Constructor.
	 */
	private BleServiceHelper(Context context){
		Intent i = new Intent(context, HomeBluetoothLeService.class);
		try {
			// A failed bind is swallowed here, and leService then stays null.
			this.bindRequested = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
		}
		catch (Exception e) {
		}
		
		this.context = context;
	}
	
	public static BleServiceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BleServiceHelper(context);
			
		}
		return instance;
	}
	
	public HomeBluetoothLeService getService(){
		return leService;
	}
	
	
	public void disconnectDevice(String address){
		if (leService != null) {
			BluetoothGatt gatt = leService.findGatt(address);
			if(gatt != null){
				leService.disconnectGatt(gatt);
				Log.d("dbg_test_unbind", "在BLEDolen里执行了断开");
			}
			
		}
		
	}
	
	
	/**
	 * Builds a frame from a fixed constant and the key and logs it as hex, where byte -1 prints as
	 * FF. It then writes the frame to the data service of the matching connected device, returning
	 * false if the device is not found or the service is not bound.
	 */
	public boolean sendCommand(String address,int key){
		boolean result = false;
		
		byte[] frame = FrameBuilder.buildFrame(305419896, key);
		StringBuilder sb = new StringBuilder(frame.length);
		for(byte byteChar : frame){
			sb.append(String.format("%02X ", byteChar));
		}
		Log.w("ble_dev","currenttime ="+(System.currentTimeMillis() % 10000L)+"--------->keyalue ="+sb.toString());
		BluetoothGatt bgatt = findGatt(address);
		
		if(bgatt != null && leService != null){
			result = leService.writeBytesToService(bgatt,HomeBluetoothLeService.dataServiceUuid,frame);
		}
		
	
		
		return result;
		
	}

	public boolean connectDevice(String address,boolean reconnect) {
		Log.d("dbg_connect_test", "mLeService= " + leService);
		if (leService != null) {
			return leService.connect(address,reconnect);
		} else {
			return false;
		}
	}


	public BluetoothGatt findGatt(String address) {
		BluetoothGatt result = null;
		if(leService != null){
			// gattList now refers to the service's own connected list, not a copy.
			gattList = leService.getConnectedGatts();

			if(address != null){

				for(int i = 0 ;i <gattList.size(); i++){
					// Scans the whole list and keeps the last entry whose address matches.
					result = gattList.get(i).getDevice().getAddress().equals(address) ? gattList.get(i) : result;
				}

			}else{
				Toast.makeText(context, "传入地址 为空", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, "service 为空", Toast.LENGTH_SHORT).show();
		}


		return result;
	}
}
