/*
 * Binds each nearby post (a Dynamic) to one feed row: the author header, the delete or report
 * control, the distance, the topic-highlighted text and the like icon, then the comments, pictures
 * or video, likes and shares. convert fills the plain fields at once. For the four nested lists it
 * posts a Message holding the row's ViewHolder and the post to one of four Handlers, which build
 * the inner adapters after convert returns. Taps are reported with the row position to an
 * IdynamicNearAdapterPop callback, or to aHandler for the comment icon. doPraise flips the like
 * state locally before it sends the praise request.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbAnimationUtil;
import ab.util.AbMathUtil;
import ab.util.AbStrUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.ImagePagerActivity;
import com.brirenia.itennis.activity.dynamic.ForwardingActivity;
import com.brirenia.itennis.activity.dynamic.ThumbUpActivity;
import com.brirenia.itennis.api.request.mydynamic.DynamicPraiseRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.comment.CommentResponse;
import com.brirenia.itennis.bean.Comment;
import com.brirenia.itennis.bean.Dynamic;
import com.brirenia.itennis.bean.Picture;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.listener.OnHeadItemClickListener;
import com.brirenia.itennis.util.CustomClickableSpan;
import com.brirenia.itennis.util.OnTextViewClickListener;
import com.brirenia.itennis.util.TextViewUtils;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;
import com.brirenia.itennis.widget.MyGridView2;

import java.util.ArrayList;
import java.util.List;

public class DynamicNearAdapter extends CommonAdapter<Dynamic> {

    /**
     * First layer of the fade-in built by fadeInDisplay. It is static, so every row and every
     * adapter instance shares this one drawable.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
    /**
     * Receives comment-icon taps as what 0 messages carrying "dynamic_id" and "position". The
     * click handler sends to it directly, so setaHandler must be called before any comment icon
     * can be tapped.
     */
    private Handler aHandler;

    /**
     * Optional receiver for row actions. Every use checks for null, so if no callback is set,
     * those taps do nothing.
     */
    private IdynamicNearAdapterPop idynamicNearAdapterPop;
    
    public void setIdynamicNewAdapterPop(IdynamicNearAdapterPop idynamicNearAdapterPop) {
        this.idynamicNearAdapterPop = idynamicNearAdapterPop;
    }

    public void setaHandler(Handler aHandler) {
        this.aHandler = aHandler;
    }

    /**
     * Reads the signed-in user once. convert compares every post author's id with this user, so a
     * user is expected to be stored before rows are bound.
     */
    public DynamicNearAdapter(Context context, List<Dynamic> datas, int layoutId, AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
        currUser = UserDao.getInstance(context).getUser();
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic t) {
        // Captured as final so that every listener made below reports the row position as it was
        // at bind time.
        final int positioin = holder.getPosition();
        View v_comment = holder.getView(R.id.id_item_comment_hint);
        View iv_comment = holder.getView(R.id.id_item_dynamic_comment);

        final MyGridView2 gv_imgs = (MyGridView2) holder.getView(R.id.id_item_dynamic_imgs);
        View v_praise = holder.getView(R.id.id_item_praise_hint);
        View v_share = holder.getView(R.id.id_item_share_hint);
        
        final ImageView iv_priase = (ImageView) holder.getView(R.id.item_dynamic_prise_list);
        
        View video_hint = holder.getView(R.id.id_video_hint);
        ImageView iv_video = (ImageView) holder.getView(R.id.id_video_img);
        
        ImageView iv_follow = (ImageView)holder.getView(R.id.id_item_foarwording_list);
        TextView tv_name = (TextView) holder.getView(R.id.id_item_dynamic_name);
        TextView tv_time = (TextView) holder.getView(R.id.id_item_dynamic_time);
        TextView tv_area = (TextView) holder.getView(R.id.id_item_dynamic_area);
        TextView tv_distance = (TextView) holder.getView(R.id.id_item_dynamic_distance);
        TextView tv_content = (TextView) holder.getView(R.id.id_item_dynamic_content);
        CircleImageView iv_head = (CircleImageView) holder.getView(R.id.id_item_dynamic_head);
        // The follow icon hands its view and the row position to the callback, which decides what
        // to show.
        iv_follow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(idynamicNearAdapterPop !=null) {
                    idynamicNearAdapterPop.FollowDynamic(v,positioin);
                }
            }
        });
        // The like tap passes both the small animation view and the like icon, so doPraise can
        // animate one and swap the image of the other.
        ImageView iv_priase_ani = (ImageView)holder.getView(R.id.id_dynamic_praise_hint);
        iv_priase.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
              doPraise(iv_priase_ani ,iv_priase,t);
            }
        });
        ImageView id_item_dynamic_operation = (ImageView) holder.getView(R.id.id_item_dynamic_operation);
        TextView tv_delete = (TextView) holder.getView(R.id.id_item_dynamic_delete);
        LinearLayout linear_opera = (LinearLayout) holder.getView(R.id.id_item_dynamic_operation_linear);
        LinearLayout linear_delete = (LinearLayout) holder.getView(R.id.id_item_dynamic_delete_linear);
        // 初始化数据
        if (t.getUser() != null) {
            iv_head.setOnClickListener(new OnHeadClickListener(t.getUser().getId(), context));
            Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser().getHeadPhoto());
            tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));

            // On the user's own post the delete text shows and the report icon hides. Clickability
            // and focus on the two wrapping layouts are switched together, so only one of the two
            // actions is offered.
            if (t.getUser().getId() == currUser.getId()) {
                tv_delete.setVisibility(View.VISIBLE);
                id_item_dynamic_operation.setVisibility(View.GONE);
                
                // 屏蔽举报
                linear_opera.setClickable(false);
                linear_opera.setFocusable(false);
                // 放开删除
                linear_delete.setClickable(true);
                linear_delete.setFocusable(true);
            } else {
                tv_delete.setVisibility(View.GONE);
                id_item_dynamic_operation.setVisibility(View.VISIBLE);
                
                // 放开举报
                linear_opera.setClickable(true);
                linear_opera.setFocusable(true);
                // 屏蔽删除
                linear_delete.setClickable(false);
                linear_delete.setFocusable(false);
            }

        } else {
            // With no author, the head image is loaded from the bare media base path and the name
            // is cleared. Report stays enabled and delete is blocked, the same as for another
            // user's post.
            mImageLoader.displayImage("http://media.example/wangqiu/", iv_head);
            tv_name.setText("");
            tv_delete.setVisibility(View.GONE);
            id_item_dynamic_operation.setVisibility(View.VISIBLE);
         // 放开举报
            linear_opera.setClickable(true);
            linear_opera.setFocusable(true);
            // 屏蔽删除
            linear_delete.setClickable(false);
            linear_delete.setFocusable(false);
        }
        tv_area.setText(AbStrUtil.parseEmpty(t.getAddress()));
         // A tap on the report area asks the callback to show its popup anchored on the tapped
         // view.
         linear_opera.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(idynamicNearAdapterPop != null) {
                    idynamicNearAdapterPop.showPop(v,positioin);
                }
            }
        });
         tv_delete.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View v) {
                 if(idynamicNearAdapterPop != null) {
                     idynamicNearAdapterPop.deleteDynamic(v,positioin);
                 }
             }
         });
        // INVISIBLE rather than GONE keeps the distance's space in the layout, so rows without a
        // position stay aligned.
        if (t.isPosition()) {
            tv_distance.setVisibility(View.VISIBLE);
        } else {
            tv_distance.setVisibility(View.INVISIBLE);
        }
        // Stays 0 when anything below throws, for example when no location is stored or its
        // latitude text is not a number.
        double distance = 0;
        
        try{
            // Both coordinates of the stored location are strings and are parsed here; the post's
            // own coordinates are passed to getBaiduDistance as they are.
            double oriLat =Double.parseDouble(LocationDao.getInstance(context).getLocation()
                    .getLautitude()) ;
            double oriLon =Double.parseDouble(
                    LocationDao.getInstance(context).getLocation().getLongitude());
        
            distance = AbMathUtil.getBaiduDistance(oriLat,
                 oriLon ,
                 t.getLatitude(), t.getLongitude());
            
        }catch(Exception e){
            
        }
        // A computed distance is appended to "km" as the raw double. When the result is 0, whether
        // from a failure or an exact zero, the text from the post's own distance field is shown
        // instead.
        if (distance != 0) {
            tv_distance.setText(distance + "km");
        } else {
            tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
        }
        tv_time.setText(AbStrUtil.parseEmpty(t.getCreateTime()));
        // The topic name is styled in the main deep color and opens topic details; the rest of the
        // text is styled in the date color and opens post details. Neither part is underlined.
        TextViewUtils.setKeyWordClickable(tv_content, t.getTrendName(), AbStrUtil.parseEmpty(t.getContent()),
                // 话题内容
                new CustomClickableSpan(new OnTextViewClickListener() {
                    @Override
                    public void setStyle(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.app_color_main_deep));
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void clickTextView() {
                        if(idynamicNearAdapterPop != null) {
                            idynamicNearAdapterPop.goTopicDetails(positioin);
                        }
                    }
                }), 
                // 其他内容
                new CustomClickableSpan(new OnTextViewClickListener() {
                    @Override
                    public void setStyle(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.app_text_main_date));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void clickTextView() {
                        if(idynamicNearAdapterPop != null) {
                            idynamicNearAdapterPop.goDynamicDetals(positioin);
                        }
                    }
                }));
        // The icon mirrors isMyLikes. doPraise uses a different pair of drawables, so the icon
        // changes again after the next rebind.
        if (t.isMyLikes()) {
            iv_priase.setImageResource(R.drawable.ic_dynamic_praise);
        } else {
            iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
        }

        // 评论点击
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("dynamic_id", t.getId());
                bundle.putInt("position", positioin);
                Message message = Message.obtain();
                message.setData(bundle);
                message.what = 0;
                aHandler.sendMessage(message);
            }
        });
        // 评论
             if (t.getComments() != null && t.getComments().size() > 0) {
                v_comment.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("position", positioin);
                bundle.putSerializable("data", t);
                Message msg = Message.obtain();
                msg.obj = holder;
                msg.setData(bundle);
                commentHandler.sendMessage(msg);
    
             } else {
                v_comment.setVisibility(View.GONE);
             }
             // Only the exact type "picture" shows the image grid. Any other type, null included,
             // takes the video branch.
             if("picture".equals(t.getTimelineType())){
                 gv_imgs.setVisibility(View.VISIBLE);
                 video_hint.setVisibility(View.GONE);
                 // The grid is filled by imgsHandler from the queued holder; with an empty list it
                 // is hidden.
                 if (t.getTimeLinePictures() != null && t.getTimeLinePictures().size() > 0) {
                     gv_imgs.setVisibility(View.VISIBLE);
                     Bundle bundle = new Bundle();
                     bundle.putSerializable("data", t);
                     Message msg = Message.obtain();
                     msg.obj = holder;
                     msg.setData(bundle);
                     imgsHandler.sendMessage(msg);
                 } else {
                     gv_imgs.setVisibility(View.GONE);
                 }
                 
             }else{
                 gv_imgs.setVisibility(View.GONE);
                 video_hint.setVisibility(View.VISIBLE);
                 // The first video entry supplies both the thumbnail and the playback path.
                 // Playback uses the media base path joined with the entry's video value.
                 if(t.getTimeLineVideo() != null && t.getTimeLineVideo().size() > 0 && t.getTimeLineVideo().get(0) != null  ) {
                     video_hint.setVisibility(View.VISIBLE);
                     Utils.setHeadPhoto(mImageLoader, iv_video, t.getTimeLineVideo().get(0).getPicture());
                     video_hint.setOnClickListener(new View.OnClickListener() {
                         
                         @Override
                         public void onClick(View v) {
                             videoPlay("http://media.example/wangqiu/"+t.getTimeLineVideo().get(0).getVideo());
                         }
                     });
                 } else {
                     // Without a video the thumbnail is pointed at the bare base path before the
                     // block is hidden.
                     mImageLoader.displayImage("http://media.example/wangqiu/", iv_video); 
                  
                     video_hint.setVisibility(View.GONE);
                 }
             }
        // 点赞
            if (t.getLikes() != null && t.getLikes().size() > 0) {
                v_praise.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", t);
                Message msg = Message.obtain();
                msg.obj = holder;
                msg.setData(bundle);
                priaseHandler.sendMessage(msg);
            } else {
                v_praise.setVisibility(View.GONE);
            }
        // 分享
            if (t.getFollows() != null && t.getFollows().size() > 0) {
                v_share.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", t);
                Message msg = Message.obtain();
                msg.obj = holder;
                msg.setData(bundle);
                shareHandler.sendMessage(msg);
            } else {
                v_share.setVisibility(View.GONE);
            }

    }
// 观察者
    public interface IdynamicNearAdapterPop {
        public void showPop(View view, int position);
        public void goTopicDetails(int position);
        public void goDynamicDetals(int position);
        public void doReply(long commentUserId,Comment comment , int position);
        public void FollowDynamic(View view, int position);
        public void deleteDynamic(View view,int position);
        public void deleteComment(Comment comment,int position);
    }
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private User currUser;

    /**
     * Rebuilds a row's comment list from a queued message. Unless the post is marked expanded, at
     * most the first 10 comments are shown, with a footer that expands the list. For example, 14
     * comments that are not expanded show 10 and the footer; tapping the footer sets
     * setExpend(true) on the queued data and rebinds all 14.
     */
    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Dynamic  data = (Dynamic) msg.getData().getSerializable("data");
            final int dyPosition = msg.getData().getInt("position");
            final ViewHolder holder = (ViewHolder) msg.obj;
            final ListView lv_comment = (ListView) holder.getView(R.id.id_item_comment_lv);
            final View id_dynamic_reply_foot = holder.getView(R.id.id_dynamic_reply_foot);
            // The footer is hidden first, so it stays hidden when the check below fails.
            id_dynamic_reply_foot.setVisibility(View.GONE);
            // 更新UI
            if (data != null && data.getComments() != null && data.getComments().size() > 0 && holder != null) {
                List<Comment> tempComments = new ArrayList<Comment>();
                // 当未展开并且评论数大于10
                if (!data.isExpend() && data.getComments().size() > 10) {
                    tempComments = data.getComments().subList(0, 10);
                    id_dynamic_reply_foot.setVisibility(View.VISIBLE);
                } else {
                    tempComments = data.getComments();
                    id_dynamic_reply_foot.setVisibility(View.GONE);
                }
                MyCommentAdapter commentAdapter = new MyCommentAdapter(context, tempComments, R.layout.item_dynamic_comment, null);
                lv_comment.setAdapter(commentAdapter);
                id_dynamic_reply_foot.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        id_dynamic_reply_foot.setVisibility(View.GONE);
                        data.setExpend(true);
                        MyCommentAdapter commentAdapter = new MyCommentAdapter(context, data.getComments(), R.layout.item_dynamic_comment, null);
                        lv_comment.setAdapter(commentAdapter);
                    }
                });
                // Tap positions index the full comment list. This matches the shown list because
                // the trimmed view is a sublist starting at index 0.
                lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(idynamicNearAdapterPop != null) {
                            // A reply always carries the signed-in user's id, the tapped comment
                            // and the post's row position.
                            idynamicNearAdapterPop.doReply(currUser.getId(),data.getComments().get(position), dyPosition);
                        }
                    }
                });
                // Returns true, which consumes the long press, only when a callback received the
                // delete request.
                lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        boolean result = false;
                        if(idynamicNearAdapterPop != null) {
                            idynamicNearAdapterPop.deleteComment(data.getComments().get(position), dyPosition);
                            result = true;
                        }
                        return result;
                    }
                });
            }
        }
    };
    // 动态的图片处理
    private Handler imgsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Dynamic data = (Dynamic) msg.getData().getSerializable("data");
            final ViewHolder mholder = (ViewHolder) msg.obj;

            if (data != null && data.getTimeLinePictures() != null 
                    && data.getTimeLinePictures().size() > 0 && mholder != null) {
                GridView gv_imsg = (GridView) mholder.getView(R.id.id_item_dynamic_imgs);
                final Dynamic temp = data;
                gv_imsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<String> pictures = new ArrayList<String>();
                        if (temp.getTimeLinePictures() != null && temp.getTimeLinePictures().size() > 0) {
                            for (Picture picture : temp.getTimeLinePictures()) {
                                pictures.add(picture.getPicture());
                            }
                            imageBrower(position, pictures);
                        }
                    }
                });
                // The two true flags pause image loading both while the grid scrolls and while it
                // flings.
                gv_imsg.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
                gv_imsg.setAdapter(new CommonAdapter<Picture>(context, data.getTimeLinePictures(),
                        R.layout.item_dynamic_imgs, null) {
                    @Override
                    public void convert(ViewHolder holder, Picture t) {
                        final ImageView iv_img = (ImageView) holder.getView(R.id.id_item_imsg);
                         // Each cell fades in when its bitmap arrives. Start, failure and cancel
                         // do nothing, so a failed cell keeps whatever it showed before.
                         mImageLoader.displayImage("http://media.example/wangqiu/" + t.getPicture(), iv_img,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view,
                                                    Bitmap loadedImage) {
                                                fadeInDisplay((ImageView) view, loadedImage);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {
                                            }
                                        });
                    }
                });
            }
        }
    };
    // 点赞处理
    private Handler priaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Dynamic  data = (Dynamic) msg.getData().getSerializable("data");
            final ViewHolder mholder = (ViewHolder) msg.obj;
            if (data != null && data.getLikes() != null && data.getLikes().size() > 0 && mholder != null) {
                GridView gv_priase = (GridView) mholder.getView(R.id.id_item_dynamic_praise);
                TextView tv_priase_more = (TextView) mholder.getView(R.id.id_priase_more);
                if (data.getLikes().size() >= 9) {
                    data.setLikes(data.getLikes().subList(0, 9));
                    tv_priase_more.setVisibility(View.VISIBLE);
                    tv_priase_more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ThumbUpActivity.class);
                            intent.putExtra("timeLineId", data.getId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // INVISIBLE keeps the link's space so the grid does not shift.
                    tv_priase_more.setVisibility(View.INVISIBLE);
                }
                // The adapter and the tap listener share the same list, possibly trimmed, so tap
                // positions line up with the avatars shown.
                gv_priase.setAdapter(new ShowPriaseAdapter(context, data.getLikes(), R.layout.item_dynamic_priases, null));
                gv_priase.setOnItemClickListener(new OnHeadItemClickListener(data.getLikes(),context));
            }
        }
    };
 // 分享处理
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Dynamic  data = (Dynamic) msg.getData().getSerializable("data");
            final ViewHolder mholder = (ViewHolder) msg.obj;
            if (data != null && data.getFollows() != null && data.getFollows().size() > 0 && mholder != null) {
                GridView gv_share = (GridView) mholder.getView(R.id.id_item_dynamic_shares);
                TextView id_share_more = (TextView) mholder.getView(R.id.id_share_more);
                // Same rule as for likes: 9 or more follows are cut to the first 9 in the data
                // itself, and the "more" link is shown. ForwardingActivity is started with the
                // post's id.
                if (data.getFollows().size() >= 9) {
                    data.setFollows(data.getFollows().subList(0, 9));
                    id_share_more.setVisibility(View.VISIBLE);
                    id_share_more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ForwardingActivity.class);
                            intent.putExtra("timeLineId", data.getId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    id_share_more.setVisibility(View.INVISIBLE);
                }
                // Shares reuse the like avatar adapter and item layout, and taps use the same
                // head-item listener over the follow list.
                gv_share.setAdapter(new ShowPriaseAdapter(context, data.getFollows(), R.layout.item_dynamic_priases, null));
                gv_share.setOnItemClickListener(new OnHeadItemClickListener(data.getFollows(),context));
            }
        }
    };
    /**
     * Cross-fades from transparent to the loaded bitmap over 500 ms instead of swapping the image
     * at once.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE,
                new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
    // 查看图片
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
    // 播放视频
    protected void videoPlay(String path) {
        try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
            if (intent != null) {  
                String type = "video/*";  
                Uri uri = Uri.parse(path);
                intent.setDataAndType(uri, type);  
                context.startActivity(intent);  
            } 
        } catch (Exception e) {  
            
        }  
   }
    // 点赞
    protected void doPraise(ImageView v,ImageView target, Dynamic t) {
        // Re-reads the stored user, so a sign-in change since construction is picked up.
        currUser = UserDao.getInstance(context).getUser();
        if (currUser != null && v != null && t != null && target != null) {
            if(t.isMyLikes()) {
                target.setImageResource(R.drawable.ic_praise_nomal);
            } else {

                AbAnimationUtil.playScafeAnimation(v, 300L);
                target.setImageResource(R.drawable.ic_praise_click);
            }
             t.setMyLikes(!t.isMyLikes());

            // For an unlike the loop keeps the last like whose id matches the user. The list and
            // the rows refresh only if such a like was found.
            if(!t.isMyLikes()) {
                User temp = null;
                for (User user : t.getLikes()) {
                    if(user.getId() == currUser.getId()){
                    temp = user;
                    }
                }
                if(temp != null) {
                t.getLikes().remove(temp);
                 notifyDataSetChanged();
                }
            } else {

                // For a like the user is put at index 0, so they appear first among the avatars
                // after notifyDataSetChanged rebinds.
                if (t.getLikes() == null) {
                    t.setLikes(new ArrayList<User>());
                }
                t.getLikes().add(0,currUser);
                  notifyDataSetChanged();
            }
            // The same request is sent whichever way the state flipped. Neither its error nor its
            // response changes the local state set above.
            DynamicPraiseRequest request = new DynamicPraiseRequest(currUser.getId(),t.getId(),"timeLine.id");
            request.start(context,new APIResponseHandler<CommentResponse>() {

                @Override
                public void handleError(String errorCode, String errorMessage) {
                }

                @Override
                public void handleResponse(CommentResponse response) {
                    if (context != null) {
                        response.getStatus();
                    }
                }
            });
        }
    }
}
