/*
 * Feeds a list view from the device list held by a MainInterface owner. It reads that list on
 * every call and never copies it. Entries whose type is one of the two catalog markers become
 * fixed header rows. All other entries become device rows showing an icon chosen by type, the
 * device name, and a colored connection-state label. Device rows are recycled through a
 * DeviceViewHolder attached as the view's tag, and the adapter reports two view types so connected
 * rows are recycled apart from the rest.
 */
package com.syronex.yc_ectrol_home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syronex.ectrl_home.R;
import com.syronex.yc_ectrol_home.database.DeviceInfo;

class DeviceListAdapter extends BaseAdapter {

	/**
	 * Owner whose listItems supplies every entry; positions index straight into that list.
	 */
	final MainInterface owner;
	
	DeviceListAdapter(MainInterface owner) {
		this.owner = owner;
	}
	
	public DeviceInfo getDevice(int position) {
		return owner.listItems.get(position);
	}
	
	@Override
	public int getCount() {
		return owner.listItems.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Connected devices get type 1; every other entry, header rows included, gets type 0,
		// which matches the count of 2 below.
		return owner.listItems.get(position).getConnectState()==DeviceInfo.CONNECTED?1:0;
	}
	
	@Override
	public int getViewTypeCount() {
        return 2;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		
		DeviceInfo device = getDevice(position);		
			
		// Header rows are inflated fresh every time and returned early, so they never carry a
		// DeviceViewHolder tag.
		if (device.getType() == DeviceInfo.CATALOG_ITEM_TYPE) {
			view = View.inflate(owner.getApplicationContext(), R.layout.list_bind_title,null);	
			return view;
		} else if(device.getType() == DeviceInfo.UN_CATALOG_ITEM_TYPE){
			view = View.inflate(owner.getApplicationContext(), R.layout.list_unbind_title,null);
			return view;
		}
					
		// Headers share view type 0 with disconnected rows, so a recycled view without a holder
		// tag is a header and a list_item is inflated in its place.
		if (view == null || view.getTag() == null) {
			view = View.inflate(owner.getApplicationContext(), R.layout.list_item, null);	
			new DeviceViewHolder(this, view);		
		}
		
		// After the check above, the view is either freshly inflated or recycled with its holder,
		// so the tag is always a DeviceViewHolder here.
		DeviceViewHolder holder = (DeviceViewHolder) view.getTag();
		
		// Maps the device type to its icon: -1 unknown, 1 chair, 2 sofa, 3 bed, 4 curtain, 5
		// other.
		switch (device.getType()) {
		case -1:
			holder.icon.setImageResource(R.drawable.tc_ic_unknow);			
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.tc_ic_chair);			
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.tc_ic_sofa);			
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.tc_ic_bed);			
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.tc_ic_curtain);			
			break;		
		case 5:
			holder.icon.setImageResource(R.drawable.tc_ic_other);			
			break;		
		default:
			break;
		}
		
		holder.name.setText(device.getName());		
				
		// State text and color are set on every bind because a recycled view still shows the
		// previous row's values.
		switch (device.getConnectState()) {
		case DeviceInfo.DISCONNECTED:
			holder.connectState.setText(owner.getString(R.string.yc_home_disconnected));
			holder.connectState.setTextColor(owner.getResources().getColor(R.color.type_pick_view_text_color_gray));
			break;
		case DeviceInfo.CONNECTED:
			holder.connectState.setText(owner.getString(R.string.yc_home_connected));
			holder.connectState.setTextColor(owner.getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			break;
		case DeviceInfo.UNBIND:
			holder.connectState.setText(owner.getString(R.string.yc_home_unbind));
			holder.connectState.setTextColor(owner.getResources().getColor(R.color.type_pick_view_text_color_red));
			break;
		default:
			break;
		}
		
		return view;
	}
}
