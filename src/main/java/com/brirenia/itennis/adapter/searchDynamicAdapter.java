/*
 * Binds search-result posts into list rows: author head and name, time, place, distance, clickable
 * content, like state, and either a picture grid or a video thumbnail. The comment, picture, like
 * and forward sections are not filled inside convert. Instead, convert posts a Message to one of
 * four handlers, with the post in the Bundle under "data" and the ViewHolder in obj, and the
 * nested adapters are built when the looper delivers it. Row actions go to the host through
 * IdsearchDynamicAdapterPop. Comment-button taps go to a Handler set from outside. Likes are
 * toggled locally by doPraise before a request is sent. The current user, read once at
 * construction, decides which posts are the user's own and whose entry is added to or removed from
 * like lists.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbAnimationUtil;
import ab.util.AbMathUtil;
import ab.util.AbStrUtil;

import android.annotation.SuppressLint;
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

public class searchDynamicAdapter extends CommonAdapter<Dynamic> {

    /**
     * Starting layer of the fade in fadeInDisplay; kept static because it only supplies the empty
     * first frame.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

    /**
     * Shared ImageLoader singleton for heads, video thumbnails and grid pictures; the same
     * instance goes to PauseOnScrollListener so grid scrolling pauses these loads.
     */
    private ImageLoader mImageLoader;

    /**
     * Logged-in user, read once in the constructor; convert compares author ids with it and
     * doPraise adds or removes it in like lists, so a later change of stored user is not seen
     * here.
     */
    private User currUser;

    /**
     * Host callback for row actions; every listener checks it for null at click time, so it may be
     * set after rows are bound, and clicks do nothing while it is unset.
     */
    public IdsearchDynamicAdapterPop idsearchDynamicAdapterPop;

    /**
     * Actions the host performs for a row; position is the row index captured in convert and view
     * is the clicked view.
     */
    public interface IdsearchDynamicAdapterPop {

        public void showPop(View view, int position);

        public void deleteDynamic(View view, int position);

        public void goTopicDetails(int position);

        /**
         * Called on a long press of a comment, with that comment and the row index of its post.
         */
        public void deleteComment(Comment comment, int commonPosition);

        /**
         * Called on a comment tap; id is the current user's id, not the comment's.
         */
        public void doReply(long id, Comment comment, int position);

        public void goDynamicDetals(int position);

        public void FollowDynamic(View view, int position);
    }

    public void setIdsearchDynamicAdapterPop(IdsearchDynamicAdapterPop idsearchDynamicAdapterPop) {
        this.idsearchDynamicAdapterPop = idsearchDynamicAdapterPop;
    }

    /**
     * convert reads currUser's id without a null check, so a user is expected to be stored in
     * UserDao before rows are bound.
     */
    public searchDynamicAdapter(Context context, List<Dynamic> datas, int layoutId,
                                AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
        mImageLoader = ImageLoader.getInstance();
        currUser = UserDao.getInstance(context).getUser();
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic t) {
        // Row index captured as a final local so each listener created below reports the row it
        // was bound for.
        final int positioin = holder.getPosition();

        //评论部分
        View v_comment = holder.getView(R.id.id_item_comment_hint);
        View iv_comment = holder.getView(R.id.id_item_dynamic_comment);//评论

        MyGridView2 gv_imgs = holder.getView(R.id.id_item_dynamic_imgs);
        View v_praise = holder.getView(R.id.id_item_praise_hint);
        View v_share = holder.getView(R.id.id_item_share_hint);
        final ImageView iv_priase = holder.getView(R.id.item_dynamic_prise_list);

        View video_hint = holder.getView(R.id.id_video_hint);
        ImageView iv_video = holder.getView(R.id.id_video_img);

        //转发部分
        ImageView iv_follow = holder.getView(R.id.id_item_foarwording_list);

        TextView tv_name = holder.getView(R.id.id_item_dynamic_name);
        TextView tv_time = holder.getView(R.id.id_item_dynamic_time);
        TextView tv_area = holder.getView(R.id.id_item_dynamic_area);
        TextView tv_distance = holder.getView(R.id.id_item_dynamic_distance);
        TextView tv_content = holder.getView(R.id.id_item_dynamic_content);// 内容
        CircleImageView iv_head = (CircleImageView) holder.getView(R.id.id_item_dynamic_head);//头像
        // The forward icon is routed to the host as FollowDynamic with the row index.
        iv_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (idsearchDynamicAdapterPop != null)
                    idsearchDynamicAdapterPop.FollowDynamic(v, positioin);
            }
        });
        // The praise hint view gets the scale animation, while iv_priase shows the liked or
        // unliked icon.
        final ImageView iv_priase_ani = ((ImageView) holder.getView(R.id.id_dynamic_praise_hint));
        iv_priase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点赞
                doPraise(iv_priase_ani, iv_priase, t);
            }
        });
        ImageView id_item_dynamic_operation = (ImageView) holder.getView(R.id.id_item_dynamic_operation);
        TextView tv_delete = (TextView) holder.getView(R.id.id_item_dynamic_delete);
        LinearLayout linear_opera = (LinearLayout) holder.getView(R.id.id_item_dynamic_operation_linear);
        LinearLayout linear_delete = (LinearLayout) holder.getView(R.id.id_item_dynamic_delete_linear);

        // 头像
        if (t.getUser() != null) {
            iv_head.setOnClickListener(new OnHeadClickListener(t.getUser().getId(), context));
            Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser().getHeadPhoto());
            tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));

            // Own post: show the delete text and make only the delete container clickable. Someone
            // else's post: show the operation icon and make only the operation container
            // clickable. Both branches set all four states so no flag is left over from an earlier
            // bind of the same views.
            if (t.getUser().getId() == currUser.getId()) {
                tv_delete.setVisibility(View.VISIBLE);
                id_item_dynamic_operation.setVisibility(View.GONE);
                linear_opera.setClickable(false);
                linear_opera.setFocusable(false);
                linear_delete.setClickable(true);
                linear_delete.setFocusable(true);
            } else {
                tv_delete.setVisibility(View.GONE);
                id_item_dynamic_operation.setVisibility(View.VISIBLE);
                linear_opera.setClickable(true);
                linear_opera.setFocusable(true);
                linear_delete.setClickable(false);
                linear_delete.setFocusable(false);
            }
        } else {
            // With no author, the head gets the bare base address, the name is cleared and the row
            // is treated like someone else's post, so it cannot be deleted.
            mImageLoader.displayImage("http://www.tennis-app.example/wangqiu/", iv_head);
            tv_name.setText("");
            tv_delete.setVisibility(View.GONE);
            id_item_dynamic_operation.setVisibility(View.VISIBLE);
            linear_opera.setClickable(true);
            linear_opera.setFocusable(true);
            linear_delete.setClickable(false);
            linear_delete.setFocusable(false);
        }

        //地址
        tv_area.setText(AbStrUtil.parseEmpty(t.getAddress()));

        // The operation container opens the host popup and the delete text asks the host to
        // delete; which of them reacts depends on the clickable states set above.
        linear_opera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (idsearchDynamicAdapterPop != null)
                    idsearchDynamicAdapterPop.showPop(v, positioin);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (idsearchDynamicAdapterPop != null)
                    idsearchDynamicAdapterPop.deleteDynamic(v, positioin);
            }
        });
        // INVISIBLE rather than GONE keeps the distance slot's space when the post has no position
        // flag; its text is still set below.
        if (t.isPosition()) {
            tv_distance.setVisibility(View.VISIBLE);
        } else {
            tv_distance.setVisibility(View.INVISIBLE);
        }
        // Distance is recomputed from the stored device location and the post's coordinates; any
        // exception, such as a missing location or an unparseable coordinate string, leaves it at
        // 0.
        double distance = 0;
        try {
            double oriLat = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLautitude());
            double oriLon = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLongitude());
            distance = AbMathUtil.getBaiduDistance(oriLat, oriLon, t.getLatitude(), t.getLongitude());
        } catch (Exception e) {
            // no usable location: fall back to the server-supplied distance below
        }

        // Zero selects the server string, whether it came from a failure or a computed zero;
        // otherwise the raw double is shown unrounded, e.g. 3.25 becomes "3.25km".
        if (distance != 0) {
            tv_distance.setText(distance + "km");
        } else {
            tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
        }
        tv_time.setText(AbStrUtil.parseEmpty(t.getCreateTime()));
        // TextViewUtils makes the content clickable around the trend name. The first span is drawn
        // in the deep main color with no underline and opens the topic. The second span uses the
        // date color and opens the post details.
        TextViewUtils.setKeyWordClickable(tv_content, t.getTrendName(), AbStrUtil.parseEmpty(t.getContent()), new CustomClickableSpan(new OnTextViewClickListener() {
            @Override
            public void setStyle(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.app_color_main_deep));
                ds.setUnderlineText(false);
            }

            @Override
            public void clickTextView() {
                if (idsearchDynamicAdapterPop != null)
                    idsearchDynamicAdapterPop.goTopicDetails(positioin);
            }
        }), new CustomClickableSpan(new OnTextViewClickListener() {
            @Override
            public void setStyle(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.app_text_main_date));
                ds.setUnderlineText(false);
            }

            @Override
            public void clickTextView() {
                if (idsearchDynamicAdapterPop != null)
                    idsearchDynamicAdapterPop.goDynamicDetals(positioin);
            }
        }));

        // The icon follows isMyLikes, so after doPraise flips the flag and notifies, the rebind
        // draws the matching state.
        if (t.isMyLikes()) {
            iv_priase.setImageResource(R.drawable.ic_dynamic_praise);
        } else {
            iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
        }
        // comment
        iv_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("dynamic_id", t.getId());
                bundle.putInt("position", positioin);
                android.os.Message message = android.os.Message.obtain();
                message.setData(bundle);
                message.what = 0;
                aHandler.sendMessage(message);
            }
        });

        // The hint is shown now, and commentHandler fills the list later from the post and holder
        // carried in the message.
        if (t.getComments() != null && t.getComments().size() > 0) {
            v_comment.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putInt("position", positioin);
            bundle.putSerializable("data", t);
            android.os.Message msg = android.os.Message.obtain();
            msg.obj = holder;
            msg.setData(bundle);
            commentHandler.sendMessage(msg);
        } else {
            v_comment.setVisibility(View.GONE);
        }

        // Only the type "picture" uses the grid; any other value, null included, takes the video
        // branch.
        if ("picture".equals(t.getTimelineType())) { // 图片
            gv_imgs.setVisibility(View.VISIBLE);
            video_hint.setVisibility(View.GONE);
            // Pictures are bound later by imgsHandler, in the same way as the comment section.
            if (t.getTimeLinePictures() != null && t.getTimeLinePictures().size() > 0) {
                gv_imgs.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", t);
                android.os.Message msg = android.os.Message.obtain();
                msg.obj = holder;
                msg.setData(bundle);
                imgsHandler.sendMessage(msg);
            } else {
                gv_imgs.setVisibility(View.GONE);
            }
        } else { // 视频
            gv_imgs.setVisibility(View.GONE);
            video_hint.setVisibility(View.VISIBLE);

            // A video needs a non-empty list with a non-null first entry. Its picture becomes the
            // thumbnail, and a tap plays the base address plus the video path.
            if (t.getTimeLineVideo() != null && t.getTimeLineVideo().size() > 0
                    && t.getTimeLineVideo().get(0) != null) {
                video_hint.setVisibility(View.VISIBLE);
                Utils.setHeadPhoto(mImageLoader, iv_video, t.getTimeLineVideo().get(0).getPicture());
                video_hint.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        videoPlay("http://www.tennis-app.example/wangqiu/" + t.getTimeLineVideo().get(0).getVideo());
                    }
                });
            } else {
                // With no usable video, the thumbnail gets the bare base address and the whole
                // hint is hidden.
                mImageLoader.displayImage("http://www.tennis-app.example/wangqiu/", iv_video);
                video_hint.setVisibility(View.GONE);
            }
        }

        // Likes, and the forwards below, are handed to priaseHandler and shareHandler in the same
        // way; each hint is hidden when its list is null or empty.
        if (t.getLikes() != null && t.getLikes().size() > 0) {
            v_praise.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", t);
            android.os.Message msg = android.os.Message.obtain();
            msg.obj = holder;
            msg.setData(bundle);
            priaseHandler.sendMessage(msg);
        } else {
            v_praise.setVisibility(View.GONE);
        }

        if (t.getFollows() != null && t.getFollows().size() > 0) {
            v_share.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", t);
            android.os.Message msg = android.os.Message.obtain();
            msg.obj = holder;
            msg.setData(bundle);
            shareHandler.sendMessage(msg);
        } else {
            v_share.setVisibility(View.GONE);
        }

    }

    /**
     * Cross-fades from transparent to the loaded bitmap over 500 ms instead of swapping the image
     * at once; the cell stays blank until the transition begins.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)
                });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * 评论
     */
    @SuppressLint("HandlerLeak")
    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
            final int dyPosition = msg.getData().getInt("position");
            ViewHolder holder = (ViewHolder) msg.obj;
            final ListView lv_comment = holder.getView(R.id.id_item_comment_lv);
            final View id_dynamic_reply_foot = holder.getView(R.id.id_dynamic_reply_foot);

            // The more-comments footer is hidden first and is shown again only when the list is
            // cut.
            id_dynamic_reply_foot.setVisibility(View.GONE);

            if (data != null && data.getComments() != null && data.getComments().size() > 0) {
                if (holder != null) {
                    List<Comment> tempComments = new ArrayList<Comment>();
                    // A collapsed post with more than ten comments shows the first ten plus the
                    // footer. For example, 14 comments show indexes 0 to 9 with the footer
                    // visible. Exactly 10 comments show all ten and no footer.
                    if (!data.isExpend() && data.getComments().size() > 10) {
                        tempComments = data.getComments().subList(0, 10);
                        id_dynamic_reply_foot.setVisibility(View.VISIBLE);
                    } else {
                        tempComments = data.getComments();
                        id_dynamic_reply_foot.setVisibility(View.GONE);
                    }

                    MyCommentAdapter commentAdapter = new MyCommentAdapter(context, tempComments, R.layout.item_dynamic_comment, null);
                    lv_comment.setAdapter(commentAdapter);

                    // Tapping the footer marks the post expanded on the Dynamic itself and binds
                    // the full list, so later binds of this row skip the cut.
                    id_dynamic_reply_foot.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            id_dynamic_reply_foot.setVisibility(View.GONE);
                            data.setExpend(true);
                            MyCommentAdapter commentAdapter = new MyCommentAdapter(context, data.getComments(), R.layout.item_dynamic_comment, null);
                            lv_comment.setAdapter(commentAdapter);
                        }
                    });

                    // Positions are looked up in the full comment list; a cut list always starts
                    // at index 0, so its positions match the full list.
                    lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (idsearchDynamicAdapterPop != null)
                                idsearchDynamicAdapterPop.doReply(currUser.getId(), data.getComments().get(position), dyPosition);
                        }

                    });

                    // Returning true when a host exists consumes the long press, so the tap
                    // listener does not fire as well; with no host the press is left unhandled.
                    lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            if (idsearchDynamicAdapterPop != null) {
                                idsearchDynamicAdapterPop.deleteComment(data.getComments().get(position), dyPosition);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }
    };

    /**
     * Opens ImagePagerActivity with the picture paths as given, with no base address prefix added
     * here, and the index of the tapped picture.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * 图片处理
     */
    @SuppressLint("HandlerLeak")
    private Handler imgsHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
            ViewHolder mholder = (ViewHolder) msg.obj;
            if (data != null && data.getTimeLinePictures() != null && data.getTimeLinePictures().size() > 0) {
                if (mholder != null) {
                    GridView gv_imsg = mholder.getView(R.id.id_item_dynamic_imgs);
                    gv_imsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            ArrayList<String> pictures = new ArrayList<String>();
                            if (data.getTimeLinePictures() != null && data.getTimeLinePictures().size() > 0) {
                                for (Picture picture : data.getTimeLinePictures()) {
                                    pictures.add(picture.getPicture());
                                }
                                imageBrower(position, pictures);
                            }
                        }
                    });
                    gv_imsg.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
                            true, true));
                    // Nested CommonAdapter with no layout params; each finished load is shown
                    // through fadeInDisplay, and failures and cancellations leave the cell
                    // unchanged.
                    gv_imsg.setAdapter(new CommonAdapter<Picture>(context, data.getTimeLinePictures(), R.layout.item_dynamic_imgs, null) {

                        @Override
                        public void convert(ViewHolder holder, Picture t) {
                            ImageView iv_img = holder.getView(R.id.id_item_imsg);
                            mImageLoader.displayImage("http://www.tennis-app.example/wangqiu/" + t.getPicture(), iv_img, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
        }

    };

    /**
     * 点赞
     */
    @SuppressLint("HandlerLeak")
    private Handler priaseHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
            ViewHolder mholder = (ViewHolder) msg.obj;
            if (data != null && data.getLikes() != null && data.getLikes().size() > 0) {
                if (mholder != null) {
                    GridView gv_priase = mholder.getView(R.id.id_item_dynamic_praise);
                    TextView tv_priase_more = mholder.getView(R.id.id_priase_more);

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
                        tv_priase_more.setVisibility(View.INVISIBLE);
                    }

                    gv_priase.setAdapter(new ShowPriaseAdapter(context, data.getLikes(), R.layout.item_dynamic_priases, null));
                    // Head taps are resolved by OnHeadItemClickListener against the same list
                    // given to the grid, which may have been cut.
                    gv_priase.setOnItemClickListener(new OnHeadItemClickListener(data.getLikes(), context));
                }
            }
        }
    };

    /**
     * 转发
     */
    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
            ViewHolder mholder = (ViewHolder) msg.obj;
            if (data != null && data.getFollows() != null && data.getFollows().size() > 0) {
                if (mholder != null) {
                    GridView gv_share = mholder.getView(R.id.id_item_dynamic_shares);
                    TextView id_share_more = mholder.getView(R.id.id_share_more);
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

                    gv_share.setAdapter(new ShowPriaseAdapter(context, data.getFollows(), R.layout.item_dynamic_priases, null));
                    gv_share.setOnItemClickListener(new OnHeadItemClickListener(data.getFollows(), context));
                }
            }
        }
    };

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

    /**
     * Receiver of comment-button messages, set by the host through setaHandler.
     */
    private Handler aHandler;

    public void setaHandler(Handler aHandler) {
        this.aHandler = aHandler;
    }


    /**
     * Optimistic like toggle: the icon, the flag and the like list change at once, and then the
     * request is sent with no rollback. Does nothing unless the current user, both views and the
     * post are present.
     */
    protected void doPraise(ImageView v, ImageView target, Dynamic t) {
        if (currUser != null && v != null && t != null && target != null) {
            // Unliking shows the normal icon with no animation; liking plays a 300 ms scale on the
            // hint view and shows the clicked icon.
            if (t.isMyLikes()) {
                target.setImageResource(R.drawable.ic_praise_nomal);
            } else {
                AbAnimationUtil.playScafeAnimation(v, 300);
                target.setImageResource(R.drawable.ic_praise_click);
            }
            t.setMyLikes(!t.isMyLikes());

            // On unlike, the current user is found by id and removed, and a rebind happens only if
            // found; if the user appears twice, the last match is removed. On like, the user is
            // put first, the list is created if null, and rows are rebound, which posts the likes
            // section again.
            if (!t.isMyLikes()) {
                User temp = null;
                for (User user : t.getLikes()) {
                    if (user.getId() == currUser.getId()) {
                        temp = user;
                    }
                }
                if (temp != null) {
                    t.getLikes().remove(temp);
                    notifyDataSetChanged();
                }

            } else {
                if (t.getLikes() == null) {
                    t.setLikes(new ArrayList<User>());
                }
                t.getLikes().add(0, currUser);
                notifyDataSetChanged();
            }

            // The request carries the current user id, the post id and the literal "timeLine.id";
            // the response status is read and errors are ignored.
            DynamicPraiseRequest request = new DynamicPraiseRequest(currUser.getId(), t.getId(), "timeLine.id");
            request.start(context, new APIResponseHandler<CommentResponse>() {

                @Override
                public void handleResponse(CommentResponse response) {
                    if (context != null) {
                        response.getStatus();
                    }
                }

                @Override
                public void handleError(String errorCode, String errorMessage) {

                }
            });

        }
    }

}
