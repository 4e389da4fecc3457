/*
 * Shows a weather forecast list for a place whose name and coordinates arrive as extras on the
 * host activity's intent. initView reads those extras and keeps the content hidden, and initData
 * then sets the title bar and starts one GET request through doPost. The request callback parses
 * the JSON reply into the shared datas list, and fillData then binds that list to the ListView.
 * Every outcome of the request shows the content again, and any failure, parse error or empty
 * result hides rootView instead of showing an empty list.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.GsonTools;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.WeatherAdapter;
import com.brirenia.itennis.bean.Weather;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherFragment extends BaseFragment {


	public static final String ADDRESS = "address";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	
	/**
	 * Ends with '?', so doPost appends the query parameters straight after it with no separator of
	 * its own.
	 */
	public static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather?";
	
	@ViewInject(R.id.id_place_weather)
	private ListView id_place_weather;
	
	private String address;
	private double lautitude;
	private double longitude;
	
	private WeatherAdapter adapter;
	private List<Weather> datas;
	

	@Override
	protected View initView(LayoutInflater inflater) {
		
		// The extras are read here, before initData runs, so that the title bar and doPost can use
		// them; missing coordinate extras fall back to 0.0.
		this.address = this.getActivity().getIntent().getStringExtra(ADDRESS);
		this.lautitude = this.getActivity().getIntent().getDoubleExtra(LATITUDE,0.0);
		this.longitude = this.getActivity().getIntent().getDoubleExtra(LONGITUDE,0.0);
		
		
        View view = inflater.inflate(R.layout.frag_place_weather_layout, null);

        ViewUtils.inject(WeatherFragment.this, view);
        
        // Content stays hidden until doPost either skips the request or gets a reply; each of
        // those paths calls setContentShown(true).
        setContentShown(false);
        return view;
	}
	
	
	@Override
	protected void initData() {
		
		//topbar
		setActionBarDefault(address, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		
		// Must exist before doPost, because the response callback appends to this list and
		// fillData reads it.
		this.datas = new ArrayList<Weather>();
		
		doPost();
	}
	
	
	@SuppressWarnings("deprecation")
	private void doPost() {
		
		// A coordinate of exactly 0.0 is treated as missing, so no request is sent and the content
		// is shown with no adapter set.
		if(this.lautitude==0.0||this.longitude==0.0){
			setContentShown(true);
			return;
		}
		//百度api天气接口      api参数
		StringBuffer sb = new StringBuffer();
		sb.append(WEATHER_URL)
		.append("location=").append(this.longitude)
		.append(",").append(this.lautitude)
		.append("&output=json")
		.append("&ak=YOUR_BAIDU_AK");
		
		HttpUtils_2 utils = new HttpUtils_2(30*1000);
		utils.send(HttpRequest.HttpMethod.GET, sb.toString(), new RequestCallBack<String>() {
		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
		        
		    	// The reply can arrive after the fragment is detached; a null activity makes the
		    	// callback do nothing.
		    	FragmentActivity activity = getActivity(); 
		    	
		    	try {
					if(activity!=null){
						
						setContentShown(true);
						
						JSONObject obj = new JSONObject(responseInfo.result);
						if(obj!=null&&obj.has("results")){
							JSONArray results = obj.getJSONArray("results");
							if(results!=null&&results.length()>0){
								JSONObject result = results.getJSONObject(0);
								if(result!=null&&result.has("weather_data")){
									JSONArray weather_datas = result.getJSONArray("weather_data");
									if(weather_datas!=null&&weather_datas.length()>0){
										for(int i=0;i<weather_datas.length();i++){
											// Each element of the first result's weather_data
											// array is turned into one Weather, in array order.
											datas.add((Weather) GsonTools.changeGsonToBean(weather_datas.get(i).toString(), Weather.class));
										}
									}
								}
							}
							// Only reached when the reply has a "results" key; without it, nothing
							// is bound and rootView stays visible.
							fillData();
						}
					}
				} catch (Exception e) {
					// Any parse or conversion error hides the whole view rather than showing
					// partial data.
					rootView.setVisibility(View.GONE);
				}
		    	
		    	
		    }
		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	if(getActivity()!=null){
		    		setContentShown(true);
					rootView.setVisibility(View.GONE);
		    	}
		    }
		});
	}
	

	/**
	 * Binds only a non-empty list; an empty list hides rootView.
	 */
	protected void fillData() {
		
		if(datas!=null&&datas.size()>0){
			adapter = new WeatherAdapter(context, datas,R.layout.item_weather_layout , null);
			id_place_weather.setAdapter(adapter);
		}else{
			this.rootView.setVisibility(View.GONE);
		}
	}
	
}
