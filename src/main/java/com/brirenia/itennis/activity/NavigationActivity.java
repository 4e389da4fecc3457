/*
 * onCreate copies the extras into fields, sets the map's zoom and, when both coordinates are
 * non-zero, centres it and shows the pin as an InfoWindow. Tapping the pin or the go button calls
 * navigate(), which builds a geo: URI from the same fields. The MapView gets the screen's resume,
 * pause and destroy calls, since it holds map resources of its own.
 */
package com.brirenia.itennis.activity;

import ab.util.AbToastUtil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brirenia.itennis.R;

/**
 * A place on the map (extras "latitude", "longtude", "address"): the map centred on it with a
 * pin, the address below, and a button that hands the route to a map app of the device.
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

	private MapView mMapView;
	private double latitude;
	private double longitude;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);

		latitude = getIntent().getDoubleExtra("latitude", 0);
		// The extra key is read exactly as written here and must match the caller's key.
		longitude = getIntent().getDoubleExtra("longtude", 0);
		address = getIntent().getStringExtra("address");

		TextView tv_back = (TextView) findViewById(R.id.id_navigation_back);
		TextView tv_title = (TextView) findViewById(R.id.id_navigation_title);
		TextView tv_address = (TextView) findViewById(R.id.id_navigation_address);
		Button bt_go = (Button) findViewById(R.id.id_navigation_go);
		mMapView = (MapView) findViewById(R.id.id_navigation_map);

		tv_back.setText(R.string.back);
		tv_title.setText(R.string.navigation);
		tv_address.setText(address == null ? "" : address);
		bt_go.setText(R.string.start_navigation);
		tv_back.setOnClickListener(this);
		bt_go.setOnClickListener(this);

		BaiduMap map = mMapView.getMap();
		mMapView.showZoomControls(false);
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		// A zero in either coordinate is taken as "no location". The toast shows, the map keeps
		// its default centre, and no pin is added.
		if (latitude == 0 || longitude == 0) {
			AbToastUtil.showCustomerToast(this,
					getResources().getString(R.string.find_locationfailed));
			return;
		}
		LatLng ll = new LatLng(latitude, longitude);
		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		ImageView pin = new ImageView(this);
		pin.setImageResource(R.drawable.ic_msg_ball_small);
		// The InfoWindow serves as the pin, and tapping it starts navigation just like the go
		// button.
		map.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(pin), ll, -47,
				new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						navigate();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_navigation_back) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		} else if (v.getId() == R.id.id_navigation_go) {
			navigate();
		}
	}

	/**
	 * Opens a map app of the device on the place, for the route there.
	 */
	private void navigate() {
		// Same zero check as onCreate, because the go button stays active even when no location
		// was given.
		if (latitude == 0 || longitude == 0) {
			AbToastUtil.showCustomerToast(this,
					getResources().getString(R.string.find_locationfailed));
			return;
		}
		// For example, 31.2, 121.5 and the address "Court A" give
		// "geo:31.2,121.5?q=31.2,121.5(Court%20A)". Uri.encode keeps spaces and parentheses in the
		// address from breaking the URI.
		String point = latitude + "," + longitude;
		String label = TextUtils.isEmpty(address) ? "" : "(" + Uri.encode(address) + ")";
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + point + "?q=" + point + label));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Reached when no installed app handles geo: URIs.
			AbToastUtil.showCustomerToast(this, getResources().getString(R.string.no_map_app));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map resumes after the screen and pauses and is destroyed before it, as the map
		// library expects.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
