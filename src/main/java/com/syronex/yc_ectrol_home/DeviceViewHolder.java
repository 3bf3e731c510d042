/*
 * Caches the icon, connection-state and name widgets of one device row and attaches itself to that
 * row as its tag, which is how the adapter's getView finds an existing holder on a recycled view.
 */
package com.syronex.yc_ectrol_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronex.ectrl_home.R;

class DeviceViewHolder {	
	
	final DeviceListAdapter adapter;
	ImageView icon;
	TextView connectState;
	TextView name;
    
	public DeviceViewHolder(DeviceListAdapter adapter, View view) {
		
		this.adapter = adapter;
		icon = (ImageView) view.findViewById(R.id.home_device_icon);
		connectState = (TextView) view.findViewById(R.id.home_device_connect_state);
	    name = (TextView) view.findViewById(R.id.home_device_name);
		view.setTag(this);	
	}
}
