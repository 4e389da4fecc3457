/*
 * Binds each User to a list row showing the head photo and the user name, with parseEmpty applied
 * to the name. A tap on the row is handled by an OnHeadClickListener built from the user's id. A
 * long press goes to whichever NoLookTaCallBack was last passed to setCallBack, together with the
 * pressed view and the row's User.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class NoLookTaAdapter extends CommonAdapter<User>
{
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Optional. While it is null, long presses are consumed and nothing else happens.
     */
    private NoLookTaCallBack callBack;
    
    public void setCallBack(NoLookTaCallBack callBack)
    {
        this.callBack = callBack;
    }
    
    public NoLookTaAdapter(Context context, List<User> datas, int layoutId,
            AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, final User t)
    {
        // 设置头像
        ImageView headimg = holder.getView(R.id.id_item_thumb_up_headimg);
        Utils.setHeadPhoto(imageLoader, headimg, t.getHeadPhoto());
        
        TextView tvname = holder.getView(R.id.id_item_thumb_up_nametv);
        tvname.setText(AbStrUtil.parseEmpty(t.getUsername()));
        
        LinearLayout itemlayout = holder.getView(R.id.id_item_layout);
        
        // A new listener is built on every bind, so a recycled row never keeps the id of the user
        // it showed before.
        itemlayout.setOnClickListener(new OnHeadClickListener(t.getId(),
                context));
        itemlayout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (callBack != null)
                    callBack.callBack(v, t);
                // Returning true consumes the long press even when no callback is set, so no
                // ordinary click fires after it.
                return true;
            }
        });
    }
    
    /**
     * Receives long presses on rows, with the pressed view and the User bound to that row.
     */
    public interface NoLookTaCallBack
    {
        public void callBack(View v, User user);
    }
    
}
