/*
 * Looks up a readable street address for the device's last known position. getInstance lazily
 * creates one shared instance. getLocationAddress fetches the LocationManager, asks getProvider
 * for the best enabled provider and reads that provider's cached fix. It then passes the fix to
 * getAddressbyGeoPoint for reverse geocoding and returns the first address line, or null when any
 * step yields nothing.
 */
package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class GPSUtils {
	private Context context;
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static GPSUtils gpsUtils;
	private LocationManager locationManager;
	private Location location;

	private GPSUtils(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first caller's context is stored; later calls return the same instance whatever
	 * context they pass.
	 */
	public static GPSUtils getInstance(Context context){
		if(gpsUtils==null){
			gpsUtils = new GPSUtils(context);
		}
		return gpsUtils;
	}
	
	public String getLocationAddress(){
		String locationAddress = null;
		// 获取LocationManager类
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getProvider reads the locationManager field, so the assignment above must come first; it
		// returns null when no enabled provider matches.
		String provider = getProvider(); // 获取提供者信息
		location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
		
		// 将经度维度转换成位置名称（得到的位置一般够准确），需要联网
		List<Address> addresslist = getAddressbyGeoPoint(location);
		
		// The list is null when there was no fix, the geocoder threw, or it found nothing.
		if (addresslist != null && addresslist.size() > 0) {
			Address address = addresslist.get(0);
			Log.i("TAG", "address========>>>>"+address);
			locationAddress = address.getAddressLine(0);
		}
		return locationAddress;
	}

	/**
	 * 获得最合适的位置信息提供者
	 */
	private String getProvider() {
		// 构建位置查询条件
		Criteria criteria = new Criteria();
		// 查询精度:高
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 是否查询海拨:否
		criteria.setAltitudeRequired(false);
		// 是否查询方位角 : 否
		criteria.setBearingRequired(false);
		// 是否允许付费:是
		criteria.setCostAllowed(true);
		// 电量要求:低
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// 返回最合适的符合条件的provider，第2个参数为true说明只返回当前可用的provider
		return locationManager.getBestProvider(criteria, true);
	}

	/**
	 * 通过经纬度获取地址，需要联网
	 * 
	 * 重要的几个属性： 1:getAdminArea():当前所在省，比如:北京市、河南省...等。 2:getFeatureName():街道号，比如:18号。
	 * 3:getLocality():当前城市，比如:北京市、南平市...等。 4:getSubLocality():区县，比如:朝阳区、建阳区、延平区。 5:getThoroughfare():街道
	 * 名，比如:北京路、南京路... 6:getMaxAddressLineIndex():得到当前位置描述。 比如:在福建省南平市延平区 巨华巷连接茶业街靠近延平区土产果品公司
	 */
	private List<Address> getAddressbyGeoPoint(Location location) {
		// Stays null when location is null or the lookup throws, since the exception is only
		// printed.
		List<Address> result = null;
		try {
			if (location != null) {
				Geocoder gc = new Geocoder(context, Locale.getDefault());
				// maxResults of 1 limits the list to at most one address.
				result = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
