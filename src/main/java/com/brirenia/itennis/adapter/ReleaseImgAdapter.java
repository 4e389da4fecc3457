/*
 * Shows each ReleaseDynamictimeLinePictures item as a single image in a grid cell. Its picture
 * path is loaded through Utils.setHeadPhoto with the shared ImageLoader instance.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.ReleaseDynamictimeLinePictures;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class ReleaseImgAdapter extends CommonAdapter<ReleaseDynamictimeLinePictures>
{
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    public ReleaseImgAdapter(Context context,
            List<ReleaseDynamictimeLinePictures> datas, int layoutId, AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, ReleaseDynamictimeLinePictures t)
    {
        ImageView gridImg = holder.getView(R.id.id_item_imsg);
        
        // Only the picture is bound. This adapter attaches no click handling or text to the cell.
        Utils.setHeadPhoto(imageLoader, gridImg, t.getPicture());
        
    }
    
}
