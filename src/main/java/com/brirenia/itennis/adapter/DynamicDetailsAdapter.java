/*
 * Binds each timeline post into a list row: the author header, the text with a clickable keyword,
 * the distance, a picture grid or video thumbnail, and the comment, like and forward sections.
 * convert fills the simple fields at once. For each of the four nested sections it puts the post
 * and the row's ViewHolder into a Message for one of four Handlers, so those inner adapters are
 * attached after convert returns. Row actions go to the host through the IdynamicNewAdapterPop
 * callback, and a comment-button tap goes to the handler given to setaHandler. doPraise changes
 * the like locally, refreshes the list and sends the praise request.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbAnimationUtil;
import ab.util.AbMathUtil;
import ab.util.AbStrUtil;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.brirenia.itennis.bean.Video;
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

public class DynamicDetailsAdapter extends CommonAdapter<Dynamic>{
	/**
	 * Receives comment-button taps as messages with what 0 and a Bundle holding "dynamic_id" and
	 * "position". The tap calls sendMessage on it directly, so setaHandler must be called before
	 * any row is clicked.
	 */
	private android.os.Handler aHandler;
	/**
	 * Runs from the message queue after convert posts a message with the post under "data", its
	 * row position under "position" and the row's ViewHolder as obj. It builds that row's nested
	 * comment list.
	 */
	private Handler commentHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			final int dyPosition = msg.getData().getInt("position");
			ViewHolder holder = (ViewHolder) msg.obj;
			final ListView lv_comment = (ListView) holder.getView(R.id.id_item_comment_lv);
			final View id_dynamic_reply_foot = holder.getView(R.id.id_dynamic_reply_foot);
			// The footer starts hidden on every pass, so a recycled row never keeps the footer of
			// the post it showed before.
			id_dynamic_reply_foot.setVisibility(View.GONE);
			if (data != null&&data.getComments()!=null&&data.getComments().size()>0&&holder!=null) {
				List<Comment> tempComments = new ArrayList<Comment>();
				// only the first 10 comments are shown until the footer is clicked
				if (!data.isExpend()&&data.getComments().size()>10) {
					// With 14 comments and the post not expanded, rows 0–9 are shown and the
					// footer appears. subList is a view over the first 10 entries of the post's
					// own list.
					tempComments = data.getComments().subList(0, 10);
					id_dynamic_reply_foot.setVisibility(View.VISIBLE);
				}else {
					tempComments = data.getComments();
					id_dynamic_reply_foot.setVisibility(View.GONE);
				}
				MyCommentAdapter commentAdapter = new MyCommentAdapter(context, tempComments, R.layout.item_dynamic_comment, null);
				lv_comment.setAdapter(commentAdapter);
				id_dynamic_reply_foot.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						id_dynamic_reply_foot.setVisibility(View.GONE);
						// Marks the post as expanded and swaps in an adapter over the full list.
						// The isExpend check above then takes the full-list branch for this data.
						data.setExpend(true);
						MyCommentAdapter commentAdapter = new MyCommentAdapter(context, data.getComments(), R.layout.item_dynamic_comment, null);
						lv_comment.setAdapter(commentAdapter);
					}
				});
				lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (idynamicNewAdapterPop != null) {
							// position indexes the post's full comment list. This is correct
							// whether collapsed or expanded, because the collapsed view holds the
							// same first items in the same order.
							idynamicNewAdapterPop.doReply(currUser.getId(), (Comment) data.getComments().get(position), dyPosition);
						}
					}
				});
				lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (idynamicNewAdapterPop != null) {
							// Returning true consumes the long press, so no item click follows it.
							// With no host callback it returns false and the list's default
							// handling applies.
							idynamicNewAdapterPop.deleteComment((Comment) data.getComments().get(position), dyPosition);
							return true;
						}
						
						return false;
					}
				});
			}
		}
		
	};
	/**
	 * Builds the picture grid for a row. Tapping any cell gathers every picture URL in list order
	 * and opens the pager at the tapped index.
	 */
	private Handler imgsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null&&data.getTimeLinePictures()!=null&&data.getTimeLinePictures().size()>0&&mholder!=null) {
				GridView gv_imsg = (GridView) mholder.getView(R.id.id_item_dynamic_imgs);
				gv_imsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						final ArrayList<String> pictures = new ArrayList<String>();
						if (data.getTimeLinePictures()!=null&&data.getTimeLinePictures().size()>0) {
							for(Picture picture:data.getTimeLinePictures()){
								pictures.add(picture.getPicture());
							}
							imageBrower(position, pictures);
						}
						
					}
				});
				// The two true arguments make the image loader pause while the grid is scrolled
				// and while it is flung.
				gv_imsg.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
				gv_imsg.setAdapter(new CommonAdapter<Picture>(context, data.getTimeLinePictures(), R.layout.item_dynamic_imgs, null) {

					@Override
					public void convert(ViewHolder holder, Picture t) {
						ImageView iv_img = (ImageView) holder.getView(R.id.id_item_imsg);
						Utils.setHeadPhoto(mImageLoader, iv_img, t.getPicture());
					}
				});
			}
		}
	};
	/**
	 * Builds the avatar grid of users who liked the post and the "more" link to the full liker
	 * list.
	 */
	private Handler priaseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null&&data.getLikes()!=null&&data.getLikes().size()>0&&mholder!=null) {
				GridView gv_priase = (GridView) mholder.getView(R.id.id_item_dynamic_praise);
				final TextView tv_priase_more = (TextView) mholder.getView(R.id.id_priase_more);
				// With 9 or more likes, the post's likes list is replaced by its first 9 entries
				// and the link opens ThumbUpActivity for this post id. For example, 12 likes show
				// 9 avatars, while 8 likes show all 8 with the link INVISIBLE so its space stays.
				if (data.getLikes().size()>=9) {
					data.setLikes(data.getLikes().subList(0, 9));
					tv_priase_more.setVisibility(View.VISIBLE);
					tv_priase_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,ThumbUpActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);
						}
					});
				}else {
					tv_priase_more.setVisibility(View.INVISIBLE);
				}
				gv_priase.setAdapter(new ShowPriaseAdapter(context, data.getLikes(), R.layout.item_dynamic_priases, null));
				gv_priase.setOnItemClickListener(new OnHeadItemClickListener(data.getLikes(),context));
				
			}
		}
	};
	/**
	 * Same as the like section, but for forwards: at 9 or more entries the list is cut to 9 and
	 * the link opens ForwardingActivity with the post id.
	 */
	private Handler shareHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null&&data.getFollows()!=null&&data.getFollows().size()>0&&mholder!=null) {
				GridView gv_share = (GridView) mholder.getView(R.id.id_item_dynamic_shares);	
				final TextView id_share_more = (TextView) mholder.getView(R.id.id_share_more);	
				if (data.getFollows().size()>=9) {
					data.setFollows(data.getFollows().subList(0, 9));
					id_share_more.setVisibility(View.VISIBLE);
					id_share_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,ForwardingActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);
						}
					});
				}else {
					id_share_more.setVisibility(View.INVISIBLE);
				}
				gv_share.setAdapter(new ShowPriaseAdapter(context, data.getFollows(), R.layout.item_dynamic_priases, null));
				gv_share.setOnItemClickListener(new OnHeadItemClickListener(data.getFollows(),context));
				
			}
		}
	};
	/**
	 * Called for each row bind. It sets every view explicitly on both branches, because rows are
	 * recycled and would otherwise show a previous post's state.
	 */
	@Override
	public void convert(final ViewHolder holder,final Dynamic t) {
		// Captured once; every callback below passes this row index to the host so it can tell
		// which post was acted on.
		final int positioin = holder.getPosition();
		final View v_comment = holder.getView(R.id.id_item_comment_hint);
		final View iv_comment = holder.getView(R.id.id_item_dynamic_comment);
		final MyGridView2 gv_imgs = (MyGridView2) holder.getView(R.id.id_item_dynamic_imgs);
		final View v_praise = holder.getView(R.id.id_item_praise_hint);
		final View v_share = holder.getView(R.id.id_item_share_hint);
		final ImageView iv_priase = (ImageView) holder.getView(R.id.item_dynamic_prise_list);
		final View video_hint = holder.getView(R.id.id_video_hint);
		final ImageView iv_video = (ImageView) holder.getView(R.id.id_video_img);
		ImageView iv_follow = (ImageView) holder.getView(R.id.id_item_foarwording_list);
		final TextView tv_name = (TextView) holder.getView(R.id.id_item_dynamic_name);
		final TextView tv_time = (TextView) holder.getView(R.id.id_item_dynamic_time);
		final TextView tv_area = (TextView) holder.getView(R.id.id_item_dynamic_area);
		final TextView tv_distance = (TextView) holder.getView(R.id.id_item_dynamic_distance);
		final TextView tv_content = (TextView) holder.getView(R.id.id_item_dynamic_content);
		final CircleImageView iv_head = (CircleImageView) holder.getView(R.id.id_item_dynamic_head);
		final ImageView iv_priase_ani = (ImageView) holder.getView(R.id.id_dynamic_praise_hint);
		iv_priase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doPraise(iv_priase_ani,iv_priase,t);
			}
		});
		ImageView id_item_dynamic_operation = (ImageView) holder.getView(R.id.id_item_dynamic_operation);
		TextView tv_delete = (TextView) holder.getView(R.id.id_item_dynamic_delete);
		if (t.getUser()!=null) {
			iv_head.setOnClickListener(new OnHeadClickListener(t.getUser().getId(),context));
			Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser().getHeadPhoto());
			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));
			// On the signed-in user's own post the delete text replaces the operation menu; on
			// other posts the menu shows instead.
			if (t.getUser().getId()==currUser.getId()) {
				tv_delete.setVisibility(View.VISIBLE);
				id_item_dynamic_operation.setVisibility(View.GONE);
			}else {
				tv_delete.setVisibility(View.GONE);
				id_item_dynamic_operation.setVisibility(View.VISIBLE);
			}
		}else {
			
			// With no author, the avatar gets the same fixed URL used as the video path prefix and
			// the name is cleared, so a recycled row shows none of its old author.
			mImageLoader.displayImage("http://media.example/wangqiu/", iv_head);
			tv_name.setText("");
			tv_delete.setVisibility(View.GONE);
			id_item_dynamic_operation.setVisibility(View.VISIBLE);
		}
		
		tv_area.setText(AbStrUtil.parseEmpty(t.getAddress()));
		id_item_dynamic_operation.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop!=null) {
					idynamicNewAdapterPop.showPop(v, positioin);
				}
			}
		});
		tv_delete.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop!=null) {
					idynamicNewAdapterPop.deleteDynamic(v, positioin);
				}
			}
		});
		iv_follow.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop!=null) {
					idynamicNewAdapterPop.FollowDynamic(v, positioin);
				}
			}
		});
		if (t.isPosition()) {
			tv_distance.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the distance slot's space when the post carries no
			// position.
			tv_distance.setVisibility(View.INVISIBLE);
		}
		double distance = 0;
		// Any failure, such as a missing stored location or an unparsable coordinate, is swallowed
		// and distance stays 0.
		try {
			double oriLat = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLautitude());
			double oriLon = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLongitude());
			
			distance  = AbMathUtil.getBaiduDistance(oriLat, oriLon, t.getLatitude(), t.getLongitude());
		} catch (Exception e) {
		}
		// Zero means the computation failed or gave no distance, so the server-supplied distance
		// text is shown instead.
		if (distance!=0) {
			tv_distance.setText(distance+ "km");
		}else {
			tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
		}
		tv_time.setText(AbStrUtil.parseEmpty(t.getCreateTime()));
		// Makes part of the content clickable using the post's trend name. The first span, in the
		// deep main color, opens topic details; the second, in the date text color, opens the post
		// details. Neither is underlined.
		TextViewUtils.setKeyWordClickable(tv_content, t.getTrendName(), AbStrUtil.parseEmpty(t.getContent()),new CustomClickableSpan(new OnTextViewClickListener() {
			
			@Override
			public void setStyle(TextPaint ds) {				
				ds.setColor(context.getResources().getColor(com.brirenia.itennis.R.color.app_color_main_deep));
				ds.setUnderlineText(false);
			}
			
			@Override
			public void clickTextView() {
				if (idynamicNewAdapterPop!=null) {
					idynamicNewAdapterPop.goTopicDetails(positioin);
				}
				
			}
		}),new CustomClickableSpan(new OnTextViewClickListener() {
			
			@Override
			public void setStyle(TextPaint ds) {		
				
				ds.setColor(context.getResources().getColor(com.brirenia.itennis.R.color.app_text_main_date));
				ds.setUnderlineText(false);
			}
			
			@Override
			public void clickTextView() {
				if (idynamicNewAdapterPop!=null) {
					idynamicNewAdapterPop.goDynamicDetals(positioin);
				}
				
			}
		}));
		// The like icon follows isMyLikes on every bind. doPraise sets other drawables until the
		// next bind replaces them.
		if (t.isMyLikes()) {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise);
		}else {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
		}
		iv_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the host the post id and row position; the receiving handler decides what
				// to open.
				Bundle bundle = new Bundle();
				bundle.putLong("dynamic_id", t.getId());
				bundle.putInt("position", positioin);
				Message message = Message.obtain();
				message.setData(bundle);
				message.what = 0;
				aHandler.sendMessage(message);
			}
		});
		// The comment hint shows at once, while the list inside it is filled later when
		// commentHandler runs.
		if (t.getComments()!=null&&t.getComments().size()>0) {
			v_comment.setVisibility(View.VISIBLE);
			Bundle bundle = new Bundle();
			bundle.putInt("position", positioin);
			bundle.putSerializable("data", t);
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.setData(bundle);
			commentHandler.sendMessage(msg);
		}else {
			v_comment.setVisibility(View.GONE);
		}
		// Only the type "picture" gets the image grid; any other type, including null, takes the
		// video branch.
		if ("picture".equals(t.getTimelineType())) {
			gv_imgs.setVisibility(View.VISIBLE);
			video_hint.setVisibility(View.GONE);
			if (t.getTimeLinePictures()!=null&&t.getTimeLinePictures().size()>0) {
				gv_imgs.setVisibility(View.VISIBLE);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", t);
				Message msg = Message.obtain();
				msg.obj = holder;
				msg.setData(bundle);
				imgsHandler.sendMessage(msg);
			}else {
				gv_imgs.setVisibility(View.GONE);
			}
		}else {
			gv_imgs.setVisibility(View.GONE);
			video_hint.setVisibility(View.VISIBLE);
			// Only the first video entry is used, both for the thumbnail and for the play path,
			// which is the fixed prefix plus the entry's video value.
			if (t.getTimeLineVideo()!=null&&t.getTimeLineVideo().size()>0&&t.getTimeLineVideo().get(0)!=null) {
				video_hint.setVisibility(View.VISIBLE);
				Utils.setHeadPhoto(mImageLoader, iv_video, ((Video) t.getTimeLineVideo().get(0)).getPicture());
				video_hint.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						videoPlay("http://media.example/wangqiu/"+((Video) t.getTimeLineVideo().get(0)).getVideo());
					}
				});
			}else {
				// Loads the fixed URL into the thumbnail so the image of a previously bound video
				// is replaced, then hides the video area.
				mImageLoader.displayImage("http://media.example/wangqiu/", iv_video);
				video_hint.setVisibility(View.GONE);
			}
		}
		// As with comments, the like hint shows now and the avatar grid is filled when
		// priaseHandler runs.
		if (t.getLikes()!=null&&t.getLikes().size()>0) {
			v_praise.setVisibility(View.VISIBLE);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", t);
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.setData(bundle);
			priaseHandler.sendMessage(msg);
		}else {
			v_praise.setVisibility(View.GONE);
		}
		if (t.getFollows()!=null&&t.getFollows().size()>0) {
			v_share.setVisibility(View.VISIBLE);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", t);
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.setData(bundle);
			shareHandler.sendMessage(msg);
		}else {
			v_share.setVisibility(View.GONE);
		}
	}
	/**
	 * Opens the pager with the ordered URL list under "image_urls" and the start index under
	 * "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	protected void videoPlay(String path) {
		try{
			Intent   intent   =   new   Intent(Intent.ACTION_VIEW);  
			if(intent !=   null){  
                String type = "video/*";  
              Uri       uri =   Uri.parse(path);  
				intent.setDataAndType(uri, type);  
				context.startActivity(intent);  
            }  
		}catch(Exception e){
			
		}
	}
	/**
	 * Host callback for row actions. Every call site checks it for null, so without it those
	 * actions do nothing.
	 */
	private DynamicNewAdapter.IdynamicNewAdapterPop idynamicNewAdapterPop;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Loaded in the constructor and reloaded in doPraise. convert compares author ids with it to
	 * choose between delete and the operation menu.
	 */
	private User currUser;
	public DynamicDetailsAdapter(Context context, List<Dynamic> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		currUser = UserDao.getInstance(context).getUser();
	}
	
	public void setIdynamicNewAdapterPop(
			DynamicNewAdapter.IdynamicNewAdapterPop idynamicNewAdapterPop) {
		this.idynamicNewAdapterPop = idynamicNewAdapterPop;
	}
	
	public void setaHandler(android.os.Handler aHandler) {
		this.aHandler = aHandler;
	}
	/**
	 * Flips the signed-in user's like on post t and updates the icon and likes list before the
	 * network request. Nothing happens if the user, either view or the post is null.
	 */
	protected void doPraise(final ImageView v,final ImageView target,final Dynamic t){
		// Re-read on every tap, so a user change since the adapter was built is used.
		currUser = UserDao.getInstance(context).getUser();
		if (currUser!=null&&v!=null&&t!=null&&target!=null) {
			// The scale animation on the hint view plays only when liking. Unliking just swaps the
			// icon.
			if (t.isMyLikes()) {
				target.setImageResource(R.drawable.ic_praise_nomal);
			}else {
				AbAnimationUtil.playScafeAnimation(v, 300);
				target.setImageResource(R.drawable.ic_praise_click);
			}
			// The flag is flipped before the list update, so the branch below reads the new state.
			t.setMyLikes(!t.isMyLikes());
			if (t.getLikes()==null) {
				t.setLikes(new ArrayList<User>());
			}
			// Unliking removes the last entry whose id matches the current user. For example,
			// likes [A, me, B] become [A, B]. notifyDataSetChanged only runs when a match was
			// found.
			if (!t.isMyLikes()) {
				User temp = null;
				for (User user : t.getLikes()) {
					if (user.getId()==currUser.getId()) {
						temp = user;
					}
				}
				if (temp!=null) {
					t.getLikes().remove(temp);
					notifyDataSetChanged();
				}
			}else {
				// Liking puts the current user first, so their avatar leads the grid when the
				// rebind runs priaseHandler again.
				t.getLikes().add(0, currUser);
				notifyDataSetChanged();
			}
			// The same request is sent for both like and unlike, after the local state has already
			// changed. Neither the response nor the error callback changes that state.
			DynamicPraiseRequest request = new DynamicPraiseRequest(currUser.getId(), t.getId(), "timeLine.id");
			request.start(context, new APIResponseHandler<CommentResponse>() {

				@Override
				public void handleResponse(CommentResponse response) {
					if (context!=null) {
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
