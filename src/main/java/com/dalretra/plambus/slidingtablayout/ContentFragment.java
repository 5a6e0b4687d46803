/*
 * Shows a list of Baidu POI results in one ListView. When the user taps a row, it hands the chosen
 * place back to the host activity and finishes that activity. Data arrives through the constructor
 * or setdate and feeds a single adapter that onViewCreated builds. The type set at construction
 * picks how the choice is returned: the lat and lng go either into static fields on Utils or into
 * Intent extras.
 */
package com.dalretra.plambus.slidingtablayout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.talrera.baishan.R;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalretra.plambus.adapter.AddressBaiduAdapter1;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ContentFragment extends Fragment {
	 
	
	/**
	 * Current rows; the click handler indexes this same list by row position, so it must match
	 * what the adapter shows.
	 */
	private ArrayList<PoiInfo> baidu_list;
	/**
	 * Chooses the branch in the click handler; any value other than 1 to 6 makes taps do nothing.
	 */
	private int type;
	private AddressBaiduAdapter1 addressBaiduAdapter;
	private ListView map_listview;
	
	/**
	 * Data comes through constructor parameters instead of a Bundle, hence the lint suppression.
	 */
	@SuppressLint("ValidFragment")
	public ContentFragment(ArrayList<PoiInfo> p,int t) {
		baidu_list=p;
		type=t;
	}
	
	/**
	 * Only valid after onViewCreated, which finds the list view and makes the adapter.
	 */
	public void setdate(ArrayList<PoiInfo> p){
		baidu_list=p;
		  Log.e("ContentFragment", "-------xdy----------- baidu_list:" + baidu_list.size());
		  addressBaiduAdapter.setdata(baidu_list);
		  map_listview.setAdapter(addressBaiduAdapter);
		  addressBaiduAdapter.notifyDataSetChanged();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pager_item, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		map_listview=(ListView)view.findViewById(R.id.map1_listview);
		// The adapter starts with a null list and is then filled through setdata, the same route
		// setdate uses later.
		addressBaiduAdapter=new AddressBaiduAdapter1(getActivity(), null);
		addressBaiduAdapter.setdata(baidu_list);
		map_listview.setAdapter(addressBaiduAdapter);
		
		map_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the tapped position, used as the index into baidu_list; every branch
				// sends the place name back as the Intent action.
				if(type==1){
					LatLng point=baidu_list.get(arg2).location;
					double fromLat=point.latitude;
					double fromLon=point.longitude;
					
					// Type 1 writes the start point into static Utils fields, so the caller gets
					// only the name from the Intent; result code 600.
					Utils.fromLat=fromLat;
					Utils.fromLng=fromLon;
					Intent intent = new Intent();
	       			 intent.setAction(baidu_list.get(arg2).name);
	       			 getActivity().setResult(600, intent);
	       			 getActivity().finish();
				}else if(type==2){
					LatLng point=baidu_list.get(arg2).location;
					double fromLat=point.latitude;
					double fromLon=point.longitude;
					
					// Type 2 fills the destination fields the same way, with result code 601.
					Utils.destLat=fromLat;
					Utils.destLng=fromLon;
					Intent intent = new Intent();
					intent.setAction(baidu_list.get(arg2).name);
	       			 getActivity().setResult(601, intent);
	       			 getActivity().finish();
				}else if(type==3){
		       			LatLng point=baidu_list.get(arg2).location;
		       			double fromLat=point.latitude;
		       			double fromLon=point.longitude;
						// Types 3 to 6 send lat and lng as double extras instead and differ only
						// in result code, 305 to 308.
						Intent intent = new Intent();
						intent.putExtra("lat", fromLat);
						intent.putExtra("lng", fromLon);
						intent.setAction(baidu_list.get(arg2).name);
		       	    	getActivity().setResult(305, intent);
		       			getActivity().finish();
					}else if(type==4){
		       			LatLng point=baidu_list.get(arg2).location;
		       			double fromLat=point.latitude;
		       			double fromLon=point.longitude;
						Intent intent = new Intent();
						intent.putExtra("lat", fromLat);
						intent.putExtra("lng", fromLon);
						intent.setAction(baidu_list.get(arg2).name);
		       	    	getActivity().setResult(306, intent);
		       			getActivity().finish();
					}else if(type==5){
						LatLng point=baidu_list.get(arg2).location;
		       			double fromLat=point.latitude;
		       			double fromLon=point.longitude;
						Intent intent = new Intent();
						intent.putExtra("lat", fromLat);
						intent.putExtra("lng", fromLon);
						intent.setAction(baidu_list.get(arg2).name);
		       	    	getActivity().setResult(307, intent);
		       			getActivity().finish();
					}else if(type==6){
						LatLng point=baidu_list.get(arg2).location;
		       			double fromLat=point.latitude;
		       			double fromLon=point.longitude;
						Intent intent = new Intent();
						intent.putExtra("lat", fromLat);
						intent.putExtra("lng", fromLon);
						intent.setAction(baidu_list.get(arg2).name);
		       	    	getActivity().setResult(308, intent);
		       			getActivity().finish();
					}
				
			}
			
		});
	}
}
