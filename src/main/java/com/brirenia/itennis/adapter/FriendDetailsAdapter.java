/*
 * Binds each Dynamic post in the list to its row: the author header, either the owner's delete
 * action or the operation menu, distance, content with clickable spans, praise state and a video
 * thumbnail. The nested parts are the comment list, picture grid, praise heads and forward heads.
 * For these, convert does not build them inline; it posts a Message carrying the row's ViewHolder
 * and the Dynamic to one of four Handlers, which fill them on a later pass of the message loop of
 * the thread that created the adapter. Row actions go out through the optional
 * IdFriendDetailsAdapter callback, except the comment icon, which sends what=0 to the Handler set
 * by setaHandler. Tapping praise updates the Dynamic locally, refreshes the list, then sends a
 * DynamicPraiseRequest.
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
import com.brirenia.itennis.listener.OnHeadItemClickListener;
import com.brirenia.itennis.util.CustomClickableSpan;
import com.brirenia.itennis.util.OnTextViewClickListener;
import com.brirenia.itennis.util.TextViewUtils;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;
import com.brirenia.itennis.widget.MyGridView2;

import java.util.ArrayList;
import java.util.List;

public class FriendDetailsAdapter extends CommonAdapter<Dynamic> {
	
	/**
	 * Shared ImageLoader singleton used for head photos, video thumbnails and grid pictures, and
	 * also handed to PauseOnScrollListener so grid loading pauses while scrolling.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Receives a what=0 message with dynamic_id and position when a row's comment icon is tapped;
	 * it must be set before such a tap, because the click calls sendMessage on it with no null
	 * check.
	 */
	private Handler aHandler ;
	/**
	 * Outward callbacks for row actions; every method gets the row position captured when the row
	 * was bound, not a post id.
	 */
	public interface IdFriendDetailsAdapter{
		void doReply(long commentId,Comment comment ,int position);
		void goTopicDetails(int position);
		void goDynamicDetals(int position);
		void FollowDynamic(View v ,int position);
		void deleteComment(Comment comment ,int position);
		void showPop(View v ,int position);
		void deleteDynamic(View v,int position);
	}
	private User currUser;
	/**
	 * Optional; every click path checks it for null, so without a listener those taps simply do
	 * nothing.
	 */
	private IdFriendDetailsAdapter idFriendDetailsAdapter;
	
	public void setIdFriendDetailsAdapter(
			IdFriendDetailsAdapter idFriendDetailsAdapter) {
		this.idFriendDetailsAdapter = idFriendDetailsAdapter;
	}
	
	public void setaHandler(Handler aHandler) {
		this.aHandler = aHandler;
	}

	public FriendDetailsAdapter(Context context, List<Dynamic> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		// The current user is read once here, then compared by id to decide which posts are the
		// viewer's own and inserted into or removed from like lists by doPraise.
		currUser = UserDao.getInstance(context).getUser();
	}
	
	@Override
	public void convert(final ViewHolder holder, final Dynamic t) {
		// Captured once and closed over by every listener below, so callbacks report the position
		// the row had when it was bound.
		final int positioin = holder.getPosition();
		View v_comment = holder.getView(R.id.id_item_comment_hint);
		View iv_comment = holder.getView(R.id.id_item_dynamic_comment);
		MyGridView2 gv_imgs = holder.getView(R.id.id_item_dynamic_imgs);
		View v_praise = holder.getView(R.id.id_item_praise_hint);
		View v_share = holder.getView(R.id.id_item_share_hint);
		final ImageView iv_priase =(ImageView) holder.getView(R.id.item_dynamic_prise_list);
		View video_hint = holder.getView(R.id.id_video_hint);
		ImageView iv_video = (ImageView) holder.getView(R.id.id_video_img);
		ImageView iv_follow =(ImageView) holder.getView( R.id.id_item_foarwording_list);
		
		TextView tv_name = (TextView) holder.getView(R.id.id_item_dynamic_name);
		TextView tv_time = (TextView) holder.getView( R.id.id_item_dynamic_time);
		TextView tv_area = (TextView) holder.getView( R.id.id_item_dynamic_area);
		TextView tv_distance = (TextView) holder.getView(R.id.id_item_dynamic_distance);
		TextView tv_content = (TextView) holder.getView( R.id.id_item_dynamic_content);
		CircleImageView iv_head = (CircleImageView) holder.getView( R.id.id_item_dynamic_head);
		
		iv_follow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(idFriendDetailsAdapter != null){
					idFriendDetailsAdapter.FollowDynamic(v ,positioin);
				}
			}
		});
		final ImageView iv_priase_ani = (ImageView) holder.getView( R.id.id_dynamic_praise_hint);
		iv_priase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// doPraise gets the separate hint view to animate and the praise icon to swap,
				// plus the Dynamic whose like state it flips.
				doPraise(iv_priase_ani ,iv_priase, t);
			}
		});
		
		
		ImageView id_item_dynamic_operation = (ImageView) holder.getView( R.id.id_item_dynamic_operation);
		TextView tv_delete = (TextView) holder.getView( R.id.id_item_dynamic_delete);
		LinearLayout linear_opera = (LinearLayout) holder.getView( R.id.id_item_dynamic_operation_linear);
		LinearLayout linear_delete = (LinearLayout) holder.getView( R.id.id_item_dynamic_delete_linear);
				
		if(t.getUser() != null){
			Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser().getHeadPhoto());
			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));
			// For the viewer's own post the delete text is shown and its container made tappable
			// while the operation arrow is hidden; for others it is the reverse. Both containers
			// are toggled every bind so a recycled row never keeps both tappable.
			if(t.getUser().getId() == currUser.getId()){
				tv_delete.setVisibility(View.VISIBLE);
				id_item_dynamic_operation.setVisibility(View.GONE);
				linear_opera.setClickable(false);
				linear_opera.setFocusable(false);
				linear_delete.setClickable(true);
				linear_delete.setFocusable(true);
			}else{
				tv_delete.setVisibility(View.GONE);
				id_item_dynamic_operation.setVisibility(View.VISIBLE);
				linear_opera.setClickable(true);
				linear_opera.setFocusable(true);
				linear_delete.setClickable(false);
				linear_delete.setFocusable(false);
			}
			
		}else{
			// With no author the head loads the bare media base address, the name is blanked, and
			// the row is treated as someone else's post.
			mImageLoader.displayImage("http://www.media-host.example/app/", iv_head);
			tv_name.setText("");

			tv_delete.setVisibility(View.GONE);
			id_item_dynamic_operation.setVisibility(View.VISIBLE);
			linear_opera.setClickable(true);
			linear_opera.setFocusable(true);
			
			linear_delete.setClickable(false);
			linear_delete.setFocusable(false);
		}
		
		tv_area.setText(AbStrUtil.parseEmpty(t.getAddress()));
		linear_opera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(idFriendDetailsAdapter != null){
					idFriendDetailsAdapter.showPop(v ,positioin);;
				}
			}
		});
		
		tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(idFriendDetailsAdapter != null){
					idFriendDetailsAdapter.deleteDynamic(v ,positioin);
				}
			}
		});
		
		// INVISIBLE rather than GONE keeps the distance slot's layout space when the post carries
		// no position.
		if(t.isPosition()){
			tv_distance.setVisibility(View.VISIBLE);
		}else{
			tv_distance.setVisibility(View.INVISIBLE);
		}
		// Stays 0 if anything fails: a null stored location or an unparsable latitude/longitude
		// string throws, the exception is swallowed, and the server-supplied distance text is
		// shown instead. A computed value such as 1.5 is shown as "1.5km"; a computed distance of
		// exactly 0 also falls back to the server text.
		double distance = 0;
		try {
			double oriLat = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLautitude());
			double oriLon = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLongitude());
			
			distance = AbMathUtil.getBaiduDistance(oriLat,oriLon, t.getLatitude(), t.getLongitude());
		} catch (Exception e) {
		}
		if(distance != 0){
			tv_distance.setText(distance+"km");
		}else{
			tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
		}
		
		tv_time.setText(AbStrUtil.parseEmpty(t.getCreateTime()));
		// Two spans are handed to TextViewUtils along with the trend name and content: the first,
		// in the deep main colour without underline, calls goTopicDetails; the second, in the date
		// colour, calls goDynamicDetals. Where each span lands in the text is decided inside
		// setKeyWordClickable.
		TextViewUtils.setKeyWordClickable(tv_content , t.getTrendName(),AbStrUtil.parseEmpty(t.getContent()), new CustomClickableSpan(new OnTextViewClickListener() {

			@Override
			public void setStyle(TextPaint ds) {
				ds.setColor(context.getResources().getColor(R.color.app_color_main_deep));
				ds.setUnderlineText(false); 
			}

			@Override
			public void clickTextView() {
				if(idFriendDetailsAdapter != null){
					idFriendDetailsAdapter.goTopicDetails(positioin);
				}
			}
			
		}), new CustomClickableSpan(new OnTextViewClickListener() {

			@Override
			public void setStyle(TextPaint ds) {
				ds.setColor(context.getResources().getColor(R.color.app_text_main_date));
				ds.setUnderlineText(false); 
			}

			@Override
			public void clickTextView() {
				if(idFriendDetailsAdapter != null){
					idFriendDetailsAdapter.goDynamicDetals(positioin);
				}
			}
			
		}));
		// The icon reflects isMyLikes at bind time; doPraise later swaps in its own pair of
		// drawables until the next rebind.
		if(t.isMyLikes()){
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise);
		}else{
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
		}
		
		// 解析评论
		iv_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The receiving Handler reads dynamic_id and position from this bundle and must
				// switch on what == 0.
				Bundle bundle = new Bundle();
				bundle.putLong("dynamic_id", t.getId());
				bundle.putInt("position", positioin);
				Message message = Message.obtain();
				message.setData(bundle);
				message.what = 0;
				aHandler.sendMessage(message);
			}
		});
		
		// Comments are built by commentHandler after this bind returns; the hint view is shown or
		// hidden now so the row has its final visibility immediately.
		if (t.getComments() != null && t.getComments().size() > 0) {
			v_comment.setVisibility(View.VISIBLE);
			
			// 显示评论内容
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
		// 解析图片信息
		if ("picture".equals(t.getTimelineType())) {
			gv_imgs.setVisibility(View.VISIBLE);
			video_hint.setVisibility(View.GONE);
			if (t.getTimeLinePictures() != null
					&& t.getTimeLinePictures().size() > 0) {
				gv_imgs.setVisibility(View.VISIBLE);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", t);
				Message msg = Message.obtain();
				msg.obj = holder;
				msg.setData(bundle);
				imgsHandler.sendMessage(msg);
			}else{
				gv_imgs.setVisibility(View.GONE);
			}

		} else {
			gv_imgs.setVisibility(View.GONE);
			video_hint.setVisibility(View.VISIBLE);
			
			// Only the first video is used: its picture becomes the thumbnail and a tap opens the
			// media base address plus the video path in an external player.
			if (t.getTimeLineVideo() != null &&t.getTimeLineVideo().size() > 0&& t.getTimeLineVideo().get(0) != null) {
				video_hint.setVisibility(View.VISIBLE);
				Utils.setHeadPhoto(mImageLoader, iv_video, t.getTimeLineVideo().get(0).getPicture());
				video_hint.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						videoPlay("http://www.media-host.example/app/"
								+ t.getTimeLineVideo().get(0).getVideo());
					}
				});
			}else{
				// With no usable video the thumbnail loads the bare base address and the whole
				// video area is hidden.
				mImageLoader.displayImage("http://www.media-host.example/app/",iv_video);
				video_hint.setVisibility(View.GONE);
			}
		}
		// Praise heads are filled later by priaseHandler; an empty or null like list hides the
		// area now.
		if (t.getLikes() != null && t.getLikes().size() > 0) {
			v_praise.setVisibility(View.VISIBLE);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", t);
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.setData(bundle);
			priaseHandler.sendMessage(msg);
			
		}else{
			v_praise.setVisibility(View.GONE);
		}

		// Forward heads are filled later by shareHandler, following the same pattern as praise.
		if (t.getFollows() != null && t.getFollows().size() > 0) {
			v_share.setVisibility(View.VISIBLE);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", t);
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.setData(bundle);
			shareHandler.sendMessage(msg);
			
		}else{
			v_share.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows at most 10 comments until the post is expanded. For example, 14 comments with isExpend
	 * false show the first 10 and the footer; tapping the footer sets isExpend on the Dynamic and
	 * rebuilds the adapter with all 14. Because the flag stays on the Dynamic, later rebinds show
	 * everything straight away.
	 */
	private Handler commentHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			final int dyPosition = msg.getData().getInt("position");
		
			ViewHolder holder = (ViewHolder) msg.obj;
			final ListView lv_comment = holder.getView(R.id.id_item_comment_lv);
			
			//设置expandable
			final View id_dynamic_reply_foot = holder.getView(R.id.id_dynamic_reply_foot);
			// Hidden first so a recycled row never keeps the footer from a previous post when the
			// branch below is skipped.
			id_dynamic_reply_foot.setVisibility(View.GONE);
			
			if(data != null && data.getComments() != null && data.getComments().size() > 0 && holder != null){
				List<Comment> tempComments = new ArrayList<Comment>();
					
				if(!data.isExpend() && data.getComments().size() > 10){
					tempComments = data.getComments().subList(0, 10);
					id_dynamic_reply_foot.setVisibility(View.VISIBLE);
				}else{
					tempComments = data.getComments();
					id_dynamic_reply_foot.setVisibility(View.GONE);
				}
				
				MyCommentAdapter commentAdapter = new MyCommentAdapter(
						context, tempComments, R.layout.item_dynamic_comment, null);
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
				
				// The tapped position indexes the full comment list safely, because the displayed
				// list is always a prefix of it.
				lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(idFriendDetailsAdapter != null){
							idFriendDetailsAdapter.doReply(currUser.getId(),data.getComments().get(position),dyPosition);
						}
					}
				});
				
				lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						
						// Returns true only when a listener handled the delete, so the long press
						// is consumed; otherwise it falls through as unhandled.
						boolean flag = false;
						if(idFriendDetailsAdapter != null){
							idFriendDetailsAdapter.deleteComment(data.getComments().get(position), dyPosition);
							flag = true;
						}
						return flag;
					}
				});
			}
		};
	};
	/**
	 * Builds the picture grid. A tap collects every picture path, without the base address, and
	 * opens ImagePagerActivity at the tapped index.
	 */
	private Handler imgsHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder  mholder = (ViewHolder) msg.obj;
			if(data != null && data.getTimeLinePictures() != null && data.getTimeLinePictures().size() > 0 && mholder != null){
				GridView gv_imsg = mholder.getView(R.id.id_item_dynamic_imgs);
				gv_imsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ArrayList<String> pictures = new ArrayList<String>();
						if (data.getTimeLinePictures() != null
								&& data.getTimeLinePictures().size() > 0) {
							for (Picture picture : data.getTimeLinePictures()) {
								pictures.add(picture.getPicture());
							}

							imageBrower(position, pictures);
						}
					}
				});
				
				gv_imsg.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
				
				gv_imsg.setAdapter(new CommonAdapter<Picture>(context, data.getTimeLinePictures(),
						R.layout.item_dynamic_imgs,null) {

					@Override
					public void convert(ViewHolder holder, Picture t) {
						ImageView iv_img = (ImageView) holder.getView(R.id.id_item_imsg);
						
						// Each cell loads the base address plus the picture path; only completion
						// is handled, by fading the bitmap in, and the other loader callbacks are
						// left empty.
						mImageLoader.displayImage(
								"http://www.media-host.example/app/"
										+ t.getPicture(), iv_img,new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										
									}
									
									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
										
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
										fadeInDisplay((ImageView)view, loadedImage);
									}
									
									@Override
									public void onLoadingCancelled(String imageUri, View view) {
										
									}
								});
					}
				});
			}
		};
	};
	/**
	 * Caps praise heads at 9. With 12 likes, the Dynamic's own list is replaced by its first 9 and
	 * the "more" link opens ThumbUpActivity with the post id; exactly 9 also shows the link. Later
	 * binds and doPraise therefore see the trimmed list.
	 */
	private Handler priaseHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			
			if(data != null && data.getLikes() != null && data.getLikes().size() > 0 && mholder != null){
				GridView gv_priase=(GridView) mholder.getView(R.id.id_item_dynamic_praise);
				TextView tv_priase_more = (TextView) mholder.getView( R.id.id_priase_more);
				
				if(data.getLikes().size() >= 9){
					data.setLikes(data.getLikes().subList(0, 9));
					tv_priase_more.setVisibility(View.VISIBLE);
					tv_priase_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context ,ThumbUpActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);
						}
					});

				}else{
					tv_priase_more.setVisibility(View.INVISIBLE);
				}
				gv_priase.setAdapter(new ShowPriaseAdapter(context, data.getLikes(), R.layout.item_dynamic_priases,null));
				// The click listener gets the same list as the grid adapter, so grid positions map
				// directly to users.
				gv_priase.setOnItemClickListener(new OnHeadItemClickListener(data.getLikes() ,context));
			}
		};
	};
	/**
	 * Same scheme as praiseHandler for forwards: the list is trimmed to 9 on the Dynamic, and the
	 * "more" link opens ForwardingActivity with the post id.
	 */
	private Handler shareHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			
			if(data != null && data.getFollows() != null && data.getFollows().size() > 0 && mholder != null){
				GridView gv_share=(GridView) mholder.getView(R.id.id_item_dynamic_shares);
				TextView id_share_more = (TextView) mholder.getView( R.id.id_share_more);
				
				if(data.getFollows().size() >= 9){
					data.setFollows(data.getFollows().subList(0, 9));

					id_share_more.setVisibility(View.VISIBLE);
					id_share_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context ,ForwardingActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);
						}
					});
				}else{
					id_share_more.setVisibility(View.INVISIBLE);
				}
				gv_share.setAdapter(new ShowPriaseAdapter(context, data.getFollows(), R.layout.item_dynamic_priases,null));
				gv_share.setOnItemClickListener(new OnHeadItemClickListener(data.getFollows() ,context));
			}
		};
	};
	/**
	 * A two-layer TransitionDrawable cross-fades from the shared transparent first layer to the
	 * loaded bitmap over 500 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);
	/**
	 * ImagePagerActivity receives the relative picture paths as image_urls and the tapped grid
	 * position as image_index.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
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
	 * Returns early if any argument or the current user is null. Otherwise it plays the scale
	 * animation only when liking and flips isMyLikes. Then it removes the current user by id (the
	 * last match), or inserts them at the front when liking, and calls notifyDataSetChanged so the
	 * row redraws from the new state. The request is sent in both directions with the user id,
	 * post id and "timeLine.id"; its status is read but not acted on and errors are ignored, so
	 * the local state stays as toggled.
	 */
	protected void doPraise(ImageView v ,ImageView target , Dynamic t) {
		if(currUser == null || v == null || t == null || target == null){
			return;
		}
		
		if(t.isMyLikes()){
			target.setImageResource(R.drawable.ic_praise_nomal);
		}else{
			AbAnimationUtil.playScafeAnimation(v, 300);
			target.setImageResource(R.drawable.ic_praise_click);
		}
		t.setMyLikes(!t.isMyLikes());
		// Ensures the list exists so the insert at index 0 below works for a post that had no
		// likes.
		if(t.getLikes() == null){
			t.setLikes(new ArrayList<User>());
		}
		
		if(!t.isMyLikes()){
			User temp = null;
			for(User user : t.getLikes()){
				if(user.getId() == currUser.getId()){
					temp = user;
				}
			}
			if(temp != null){
				t.getLikes().remove(temp);
				this.notifyDataSetChanged();
			}
		}else{
			t.getLikes().add(0, currUser);
			this.notifyDataSetChanged();
		}

		
		DynamicPraiseRequest request = new DynamicPraiseRequest(
				currUser.getId(), t.getId(), "timeLine.id");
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
