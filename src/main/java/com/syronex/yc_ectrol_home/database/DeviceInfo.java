/*
 * Holds one list entry: a device's name, address, connection state and type. Name and address are
 * fixed at construction, while state and type can be changed. The same class also carries the
 * device list's header rows, marked by type 100 or 200.
 */
package com.syronex.yc_ectrol_home.database;

public class DeviceInfo {

	/**
	 * Connection states as stored in device_connect_state.
	 */
	public final static int DISCONNECTED = 0;
	public final static int CONNECTED = 1;
	public final static int UNBIND = 2;
	/**
	 * Types reserved for the list's header rows, which the adapter renders in place of a device
	 * row.
	 */
	public  static final int CATALOG_ITEM_TYPE = 100;
	public static final int UN_CATALOG_ITEM_TYPE = 200;
	

	private String name;
	private String address;
	private int connectState;
	private int type;

	public DeviceInfo(String name, String address,int connectState,int type) {
		setName(name);
		setAddress(address);
		setConnectState(connectState);
		setType(type);
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setConnectState(int connectState) {
		this.connectState = connectState;
	}

	public String getAddress() {
		return address;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getConnectState() {
		return connectState;
	}

	public int getType() {
		return type;
	}	
}
