/*
 * Binds each Place to a row with its image, name, address, price range, distance and a five-star
 * rating. The distance runs from LocationDao's stored location to the place's coordinates. When
 * that yields 0 or throws, the place's own distance text is used. The stars are all made visible
 * first and then trimmed to match the rating level.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbMathUtil;
import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Place;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

public class PlaceAdapter extends CommonAdapter<Place>
{
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    public PlaceAdapter(Context context, List<Place> datas, int layoutId,
            AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, Place t)
    {
        CircleImageView img = holder.getView(R.id.id_place_img);
        
        ImageView star1 = holder.getView(R.id.id_place_starone);
        ImageView star2 = holder.getView(R.id.id_place_startwo);
        ImageView star3 = holder.getView(R.id.id_place_starthree);
        ImageView star4 = holder.getView(R.id.id_place_starfour);
        ImageView star5 = holder.getView(R.id.id_place_starfive);
        
        TextView name = holder.getView(R.id.id_tv_name);
        
        TextView address = holder.getView(R.id.id_place_address);
        
        TextView prive = holder.getView(R.id.id_place_price);
        
        TextView tv_distance = holder.getView(R.id.id_place_distance);
        
        // The image is requested here with a fixed base address in front of the head photo path.
        // The same view and the same path are then passed to Utils.setHeadPhoto.
        imageLoader.displayImage("http://www.tennis-app.example/wangqiu/" + t.getHeadPhoto(),
                img);
        
        Utils.setHeadPhoto(imageLoader, img, t.getHeadPhoto());
        
        name.setText(AbStrUtil.parseEmpty(t.getName()));
        
        address.setText(AbStrUtil.parseEmpty(t.getAddress()));
        
        // The two ends are joined with "一", each followed by the abbreviation, in the order min,
        // abbreviation, "一", max, abbreviation. Concatenation with the literal always yields a
        // non-null string.
        prive.setText(AbStrUtil.parseEmpty(t.getMinPrice() + t.getAbbreviate()
                + "一" + t.getMaxPrice() + t.getAbbreviate()));
        
        /**
         * 计算距离
         */
        double distance = 0;
        // Any failure here is swallowed and leaves distance at 0. This covers a stored latitude or
        // longitude that is null or is not a number.
        try
        {
            double oriLat = Double.parseDouble(LocationDao.getInstance(context)
                    .getLocation().getLautitude());
            double oriLon = Double.parseDouble(LocationDao.getInstance(context)
                    .getLocation().getLongitude());
            distance = AbMathUtil.getBaiduDistance(oriLat, oriLon,
                    t.getLatitude(), t.getLongitude());
        }
        catch (Exception e)
        {
        }
        
        // A computed value of exactly 0 cannot be told apart from a failure, so it also falls back
        // to the place's distance text.
        if (distance != 0)
        {
            tv_distance.setText(distance + "km");
        }
        else
        {
            tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
        }
        
        // Every star is reset before the level checks, so a recycled row starts in a known state.
        // A level below 1 matches no branch and keeps all five stars visible.
        star1.setVisibility(View.VISIBLE);
        star2.setVisibility(View.VISIBLE);
        star3.setVisibility(View.VISIBLE);
        star4.setVisibility(View.VISIBLE);
        star5.setVisibility(View.VISIBLE);
        
        // Level n shows the first n stars. The rest are set to INVISIBLE, which keeps their space
        // so the row does not shift. For example, level 3 shows stars one to three and hides four
        // and five.
        if (t.getRatingLevel() == 1)
        {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
            star4.setVisibility(View.INVISIBLE);
            star5.setVisibility(View.INVISIBLE);
        }
        else if (t.getRatingLevel() == 2)
        {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.INVISIBLE);
            star4.setVisibility(View.INVISIBLE);
            star5.setVisibility(View.INVISIBLE);
        }
        else if (t.getRatingLevel() == 3)
        {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.INVISIBLE);
            star5.setVisibility(View.INVISIBLE);
        }
        else if (t.getRatingLevel() == 4)
        {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.VISIBLE);
            star5.setVisibility(View.INVISIBLE);
        }
        else if (t.getRatingLevel() >= 5)
        {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.VISIBLE);
            star5.setVisibility(View.VISIBLE);
        }
    }
    
}
