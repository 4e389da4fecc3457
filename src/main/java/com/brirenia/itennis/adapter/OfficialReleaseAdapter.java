/*
 * Fills a row for each OfficialRelease with its name, address, start time and picture, then shows
 * a distance. The distance runs from the location stored by LocationDao to the item's own
 * coordinates. When that result is zero, or any step of getting it throws, the item's own distance
 * text is shown instead.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbMathUtil;
import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.OfficialRelease;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class OfficialReleaseAdapter extends CommonAdapter<OfficialRelease>
{
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    
    public OfficialReleaseAdapter(Context context,
            List<OfficialRelease> datas, int layoutId, AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, OfficialRelease t)
    {
        
        TextView tv_title = holder.getView(R.id.id_offficial_title);
        
        TextView tv_court = holder.getView(R.id.id_official_court);
        
        TextView tv_distance = holder.getView(R.id.id_official_distance);
        
        TextView tv_date = holder.getView(R.id.id_offiaicl_date);
        
        ImageView img_photo = holder.getView(R.id.id_img_official);
        
        // FIT_XY stretches the picture to the view's bounds and ignores its aspect ratio.
        img_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        
        tv_title.setText(AbStrUtil.parseEmpty(t.getName()));
        
        tv_court.setText(AbStrUtil.parseEmpty(t.getAddress()));
        
        tv_date.setText(AbStrUtil.parseEmpty(t.getStartTime()));
        
        Utils.setHeadPhoto(mImageLoader, img_photo, t.getPicture());
        
        /**
         * 计算距离
         */
        double distance = 0;
        // Any exception in this block is swallowed and leaves distance at 0. For example, a stored
        // coordinate that is not a number makes Double.parseDouble throw NumberFormatException.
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
        
        // Zero doubles as the "not computed" marker. A place whose computed distance is exactly 0
        // therefore also falls back to the item's distance text.
        if (distance != 0)
        {
            // The double is appended unformatted, so 3.25 shows as "3.25km", with as many digits
            // as Java prints for that value.
            tv_distance.setText(distance + "km");
        }
        else
        {
            tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
        }
        
    }
    
}
