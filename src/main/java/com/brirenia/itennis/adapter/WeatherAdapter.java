/*
 * Binds each Weather bean to one list row, writing its date, weather, temperature and wind text
 * into four TextViews and loading its day picture URL into an ImageView through Glide.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Weather;

import java.util.List;

public class WeatherAdapter extends CommonAdapter<Weather> {

	public WeatherAdapter(Context context, List<Weather> datas, int layoutId, AbsListView.LayoutParams lp ) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder h, Weather t) {
		// The first entry keeps only the leading two characters of its date
		if (h.getPosition() == 0) {
			// Skips null, empty and one-character dates. Because setDate changes the bean itself,
			// the list keeps the shortened date, so a later rebind of row 0 cuts it again to the
			// same two characters.
			if (!TextUtils.isEmpty(t.getDate()) && t.getDate().length() >= 2) {
				t.setDate(t.getDate().substring(0, 2));
			}
		}
		TextView tv_date = h.getView(R.id.id_weather_date);
		ImageView img = h.getView(R.id.id_weather_img);
		TextView tv_weather = h.getView(R.id.id_weather_weather);
		TextView tv_tem = h.getView(R.id.id_weather_tem);
		TextView tv_wind = h.getView(R.id.id_weather_wind);

		tv_date.setText(AbStrUtil.parseEmpty(t.getDate()));
		tv_weather.setText(AbStrUtil.parseEmpty(t.getWeather()));
		tv_tem.setText(AbStrUtil.parseEmpty(t.getTemperature()));
		tv_wind.setText(AbStrUtil.parseEmpty(t.getWind()));
		// Shows the gray colour resource in the image until the picture has loaded.
		Glide.with(context).load(t.getDayPictureUrl()).placeholder(R.color.gray).into(img);
	}

}
