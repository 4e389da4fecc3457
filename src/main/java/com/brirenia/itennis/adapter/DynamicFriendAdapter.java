/*
 * Binds each Dynamic feed entry to a list row: author header, distance, clickable content, praise
 * icon, and the nested comment, praise, share and picture sections, or else a video thumbnail.
 * convert fills the simple fields directly. For each non-empty nested list it posts a Message to
 * one of four Handler fields, with the Dynamic in a Bundle and the ViewHolder in obj, and that
 * handler's handleMessage builds the inner adapter. Actions the hosting screen must handle go
 * through the IdynamicFriendAdapterPop callback with the row position, while comment-icon taps go
 * through the Handler given to setaHandler. doPraise flips the like locally, refreshes the list
 * and then sends the praise request.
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
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class DynamicFriendAdapter extends CommonAdapter<Dynamic> {
	/**
	 * Read from UserDao in the constructor and again at each doPraise. convert compares its id
	 * with the author's to choose between delete and operation controls, and the comment tap
	 * passes its id to doReply.
	 */
	private User currUser;//当前登录人

	/**
	 * Optional: every call through it is null-checked, so without it the follow, pop-up, delete,
	 * topic, detail, reply and comment-delete taps do nothing.
	 */
	private IdynamicFriendAdapterPop idynamicNewAdapterPop;

	/**
	 * Receives a what=0 message carrying dynamic_id and position when a row's comment icon is
	 * tapped. That click uses it without a null check, so it has to be set before rows can be
	 * tapped.
	 */
	private Handler aHandler;

	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public void setDynamicFriendAdapterPop(
			IdynamicFriendAdapterPop idynamicNewAdapterPop) {
		this.idynamicNewAdapterPop = idynamicNewAdapterPop;
	}
	
	/**
	 * 评论点击跳转到详情界面Handler
	 * @param aHandler
	 */
	public void setaHandler(Handler aHandler) {
		this.aHandler = aHandler;
	}

	/**
	 * Besides the base setup, takes the logged-in user that convert needs from its first call on.
	 */
	public DynamicFriendAdapter(Context context, List<Dynamic> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		this.currUser=UserDao.getInstance(context).getUser();
	}

	@Override
	public void convert(ViewHolder holder, final Dynamic t) {

		// Captured once and reused by every listener built in this call, so each callback reports
		// the row index as it was at this bind.
		final int positioin = holder.getPosition();

		View v_comment = holder.getView(R.id.id_item_comment_hint);
		final View iv_comment = holder.getView(R.id.id_item_dynamic_comment);

		final MyGridView2 gv_imgs = (MyGridView2) holder.getView(R.id.id_item_dynamic_imgs);
		View v_praise = holder.getView(R.id.id_item_praise_hint);
		View v_share = holder.getView(R.id.id_item_share_hint);

		// 点赞
		final ImageView iv_priase = (ImageView) holder.getView(R.id.item_dynamic_prise_list);
		// 视频
		View video_hint = holder.getView(R.id.id_video_hint);
		final ImageView iv_video = (ImageView) holder.getView(R.id.id_video_img);
		// 关注
		ImageView iv_follow = (ImageView) holder.getView(R.id.id_item_foarwording_list);
		// 名称
		TextView tv_name = (TextView) holder.getView(R.id.id_item_dynamic_name);
		// 时间
		TextView tv_time = (TextView) holder.getView(R.id.id_item_dynamic_time);
		// 地点
		TextView tv_area = (TextView) holder.getView(R.id.id_item_dynamic_area);

		// 距离
		TextView tv_distance = (TextView) holder.getView(R.id.id_item_dynamic_distance);

		// 动态内容
		TextView tv_content = (TextView) holder.getView(R.id.id_item_dynamic_content);

		// 头像
		CircleImageView iv_head = (CircleImageView) holder.getView(R.id.id_item_dynamic_head);
		
		// Following is delegated entirely to the callback, with the tapped view and the row index.
		iv_follow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop != null) {
					idynamicNewAdapterPop.FollowDynamic(v, positioin);
				}
			}
		});

		final ImageView iv_priase_ani = (ImageView) holder.getView(R.id.id_dynamic_praise_hint);
		// 点赞
		iv_priase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 点赞
				doPraise(iv_priase_ani, iv_priase, t);

			}
		});

		// 操作
		final ImageView id_item_dynamic_operation = (ImageView) holder.getView(R.id.id_item_dynamic_operation);

		TextView tv_delete = (TextView) holder.getView(R.id.id_item_dynamic_delete);

		final LinearLayout linear_opera = (LinearLayout) holder.getView(R.id.id_item_dynamic_operation_linear);
		final LinearLayout linear_delete = (LinearLayout) holder.getView(R.id.id_item_dynamic_delete_linear);

		// With an author, the ownership check decides which of the two tappable areas is active.
		// Without one, the row gets an empty name, the bare image prefix as avatar and the
		// non-owner controls.
		if (t.getUser() != null) {

			iv_head.setOnClickListener(new OnHeadClickListener(t.getUser()
					.getId(), context));

			Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser()
					.getHeadPhoto());

			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));

			// Own post: the delete text shows and its container takes clicks, and the operation
			// container is made non-clickable so its pop-up can't open. The else branch is the
			// mirror image.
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

			// Loads the image prefix with nothing appended to it.
			mImageLoader.displayImage("http://img.example/wangqiu/", iv_head);

			tv_name.setText("");

			tv_delete.setVisibility(View.GONE);
			id_item_dynamic_operation.setVisibility(View.VISIBLE);

			linear_opera.setClickable(true);
			linear_opera.setFocusable(true);

			linear_delete.setClickable(false);
			linear_delete.setFocusable(false);

		}

		tv_area.setText(AbStrUtil.parseEmpty(t.getAddress()));

		// Opens the operation pop-up through the callback; it only reacts while the container is
		// clickable, which the ownership check above controls.
		linear_opera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop != null) {
					idynamicNewAdapterPop.showPop(v, positioin);
				}
			}
		});

		// 删除

		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop != null) {
					idynamicNewAdapterPop.deleteDynamic(v, positioin);
				}
			}
		});

		// 距离

		if (t.isPosition()) {

			tv_distance.setVisibility(View.VISIBLE);

		} else {

			// INVISIBLE rather than GONE keeps the distance slot's space in the layout.
			tv_distance.setVisibility(View.INVISIBLE);

		}

		// 0.00 doubles as the fallback signal. An exception while reading or parsing the saved
		// location leaves it at 0.00, and so does a computed distance of exactly zero; both cases
		// show the server-supplied distance string instead. For example, a computed 3.2 is shown
		// as 3.2km.
		double distance = 0.00d;

		try {

			double oriLat = Double
					.parseDouble(LocationDao.getInstance(context)
							.getLocation().getLautitude());

			double oriLon = Double
					.parseDouble(LocationDao.getInstance(context)
							.getLocation().getLongitude());
			distance = AbMathUtil.getBaiduDistance(oriLat, oriLon,
					t.getLatitude(), t.getLongitude());

		} catch (Exception e) {

		}

		if (distance != 0.00d) {

			tv_distance.setText(distance + "km");

		} else {

			tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));

		}

		tv_time.setText(AbStrUtil.parseEmpty(t.getCreateTime()));

		// 内容
		TextViewUtils.setKeyWordClickable(tv_content,
				t.getTrendName(), AbStrUtil.parseEmpty(t.getContent()),
				new CustomClickableSpan(new OnTextViewClickListener() {

					@Override
					public void setStyle(TextPaint ds) {

						// The first span's tap goes to goTopicDetails and the second's to
						// goDynamicDetals. Both set their colour and turn off the underline.
						ds.setColor(context.getResources().getColor(
								R.color.app_color_main_deep));
						ds.setUnderlineText(false);
					}

					@Override
					public void clickTextView() {

						if (idynamicNewAdapterPop != null) {
							idynamicNewAdapterPop.goTopicDetails(positioin);
						}
					}
				}), new CustomClickableSpan(new OnTextViewClickListener() {

					@Override
					public void setStyle(TextPaint ds) {
						ds.setColor(context.getResources().getColor(
								R.color.app_text_main_date));
						ds.setUnderlineText(false);
					}

					@Override
					public void clickTextView() {
						// 动态详情
						if (idynamicNewAdapterPop != null) {
							idynamicNewAdapterPop.goDynamicDetals(positioin);
						}
					}
				}));

		// The icon follows isMyLikes on every bind. After doPraise flips the flag and refreshes
		// the list, the rebind sets the icon from the new flag.
		if (t.isMyLikes()) {

			iv_priase.setImageResource(R.drawable.ic_dynamic_praise);

		} else {

			iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
		}

		iv_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The position goes with the id so the receiver of aHandler can tell which row was
				// tapped.
				Bundle bundle = new Bundle();
				bundle.putLong("dynamic_id", t.getId());
				bundle.putInt("position", positioin);// 点击评论后跳转要使用

				Message message = Message.obtain();

				message.setData(bundle);
				message.what = 0;

				aHandler.sendMessage(message);

			}
		});

		// Nested lists are not filled here. Each non-empty list posts a Message holding the
		// Dynamic under key data and the holder in obj, and its handler builds the inner adapter
		// when the message is processed. Null or empty lists only hide their section.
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

		// Only the exact type string picture shows the image grid; any other value, null included,
		// takes the video branch. A picture entry with no pictures hides both the grid and the
		// video hint.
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

			} else {

				gv_imgs.setVisibility(View.GONE);

			}

		} else {

			gv_imgs.setVisibility(View.GONE);
			video_hint.setVisibility(View.VISIBLE);

			// Thumbnail and playback URL both append the first video entry's fields to the image
			// prefix. A missing first entry hides the video hint.
			if (t.getTimeLineVideo() != null && t.getTimeLineVideo().size() > 0
					&& t.getTimeLineVideo().get(0) != null) {

				video_hint.setVisibility(View.VISIBLE);
				mImageLoader.displayImage("http://img.example/wangqiu/"
						+ t.getTimeLineVideo().get(0).getPicture(), iv_video);

				video_hint.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						videoPlay("http://img.example/wangqiu/"
								+ t.getTimeLineVideo().get(0).getVideo());

					}
				});

			} else {

				mImageLoader.displayImage("http://img.example/wangqiu/", iv_video);

				video_hint.setVisibility(View.GONE);

			}

		}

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

	/**
	 * Caps the follower grid. With 9 or more follows the list is cut to the first 9, and the more
	 * link opens ForwardingActivity with the timeline id. For example, 12 follows show 9 plus the
	 * link, exactly 9 also shows the link, and 8 leave it INVISIBLE.
	 */
	private Handler shareHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;

			if (data != null && data.getFollows() != null
					&& data.getFollows().size() > 0 && mholder != null) {

				GridView gv_share = (GridView) mholder
						.getView(R.id.id_item_dynamic_shares);
				TextView id_share_more = (TextView) mholder
						.getView(R.id.id_share_more);

				if (data.getFollows().size() >= 9) {

					// Stores the capped list back on data, so the grid adapter and head-click
					// listener below both use the same 9 entries and tapped positions line up.
					data.setFollows(data.getFollows().subList(0, 9));

					id_share_more.setVisibility(View.VISIBLE);

					id_share_more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// 查看全部
							Intent intent = new Intent(context,
									ForwardingActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);

						}
					});

				} else {

					id_share_more.setVisibility(View.INVISIBLE);

				}

				// 关注列表
				gv_share.setAdapter(new ShowPriaseAdapter(context, data
						.getFollows(), R.layout.item_dynamic_priases, null));

				gv_share.setOnItemClickListener(new OnHeadItemClickListener(data
						.getFollows(), context));

			}

		}
	};

	/**
	 * Same capping as shareHandler, applied to likes: 9 or more are cut to 9, and the more link
	 * opens ThumbUpActivity with the timeline id.
	 */
	private Handler priaseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;

			if (data != null && data.getLikes() != null
					&& data.getLikes().size() > 0 && mholder != null) {

				GridView gv_priase = (GridView) mholder
						.getView(R.id.id_item_dynamic_praise);

				TextView tv_priase_more = (TextView) mholder
						.getView(R.id.id_priase_more);

				if (data.getLikes().size() >= 9) {

					// Stores the cap back on data so that the grid and OnHeadItemClickListener
					// index the same list.
					data.setLikes(data.getLikes().subList(0, 9));

					tv_priase_more.setVisibility(View.VISIBLE);

					tv_priase_more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// 查看全部
							Intent intent = new Intent(context,
									ThumbUpActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);

						}
					});

				} else {
					tv_priase_more.setVisibility(View.INVISIBLE);
				}

				// 点赞列表
				gv_priase.setAdapter(new ShowPriaseAdapter(context, data
						.getLikes(), R.layout.item_dynamic_priases, null));

				gv_priase.setOnItemClickListener(new OnHeadItemClickListener(
						data.getLikes(), context));

			}

		}
	};

	/**
	 * Fills a row's picture grid. The inner adapter loads each picture from the image prefix plus
	 * its path, and a tap collects the raw picture paths in order and opens the pager at the
	 * tapped index.
	 */
	private Handler imgsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;

			if (data != null && data.getTimeLinePictures() != null
					&& data.getTimeLinePictures().size() > 0 && mholder != null) {

				GridView gv_imsg = (GridView) mholder
						.getView(R.id.id_item_dynamic_imgs);
				gv_imsg.setOnItemClickListener(new OnItemClickListener() {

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

				// Pauses image loading while this grid scrolls and while it flings.
				gv_imsg.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
				
				gv_imsg.setAdapter(new CommonAdapter<Picture>(context, data.getTimeLinePictures(), R.layout.item_dynamic_imgs, null) {
					
					@Override
					public void convert(ViewHolder holder, Picture t) {
						
						ImageView iv_img = (ImageView) holder.getView(R.id.id_item_imsg);
						
						mImageLoader.displayImage("http://img.example/wangqiu/" + t.getPicture(), iv_img,
								new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										
									}
									
									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
										
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										
										// Replaces what the loader set with the fade drawable once
										// the bitmap is ready; start, failure and cancel leave the
										// view untouched.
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
	
	/**
	 * Shared first layer of every fade; being static, one instance serves all rows.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

	/**
	 * Crossfades from the transparent layer to the loaded bitmap over 500 ms by building a
	 * two-layer TransitionDrawable and starting it right after setting it on the view.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
			TRANSPARENT_DRAWABLE,
			new BitmapDrawable	(imageView.getResources(), bitmap)
		});
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	
	// 动态评论
	private Handler commentHandler = new Handler() {

		// Shows at most 10 comments until the row is expanded. For example, 15 comments with
		// isExpend false give a 10-item list plus the visible footer; tapping the footer sets
		// isExpend, hides the footer and rebinds all 15. With 10 or fewer, or once expanded, the
		// full list shows and the footer stays hidden.
		@Override
		public void handleMessage(Message msg) {

			Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			final int dyPosition = msg.getData().getInt("position");
			ViewHolder holder = (ViewHolder) msg.obj;

			final ListView lv_comment = (ListView) holder.getView(R.id.id_item_comment_lv);

			final View id_dynamic_reply_foot = holder
					.getView(R.id.id_dynamic_reply_foot);
			// Hidden before the checks so that every bind starts with the footer hidden, whatever
			// it showed before.
			id_dynamic_reply_foot.setVisibility(View.GONE);

			if (data != null && data.getComments() != null
					&& data.getComments().size() > 0 && holder != null) {

				List<Comment> tempComments = new ArrayList<Comment>();

				if (!data.isExpend() && data.getComments().size() > 10) {

					tempComments = data.getComments().subList(0, 10);
					id_dynamic_reply_foot.setVisibility(View.VISIBLE);

				} else {

					tempComments = data.getComments();
					id_dynamic_reply_foot.setVisibility(View.GONE);

				}

				MyCommentAdapter commentAdapter = new MyCommentAdapter(
						context, tempComments,
						R.layout.item_dynamic_comment, null);
				lv_comment.setAdapter(commentAdapter);

				id_dynamic_reply_foot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						id_dynamic_reply_foot.setVisibility(View.GONE);
						// Setting the flag on data makes later handling of this Dynamic skip the
						// 10-item cap.
						data.setExpend(true);

						MyCommentAdapter commentAdapter = new MyCommentAdapter(
								context, data.getComments(),
								R.layout.item_dynamic_comment, null);
						lv_comment.setAdapter(commentAdapter);

					}
				});

				// 评论监听事件
				lv_comment.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes data.getComments(), which matches the shown list
						// because the capped list is a prefix of it.
						if (idynamicNewAdapterPop != null) {
							idynamicNewAdapterPop.doReply(currUser.getId()
									, data.getComments().get(position)
									, dyPosition);
						}
					}
				});

				// 评论长按事件
				lv_comment
						.setOnItemLongClickListener(new OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(
									AdapterView<?> parent, View view,
									int position, long id) {

								// Consumes the long press only when a callback is set; otherwise
								// returning false leaves the press unhandled here.
								if (idynamicNewAdapterPop != null) {
									idynamicNewAdapterPop.deleteComment(data
											.getComments().get(position), dyPosition);
									return true;
								}
								return false;
							}
						});
			}

		}
	};

	/**
	 * Hands the path list and start index to ImagePagerActivity under image_urls and image_index.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {

		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);

	}
	
	protected void videoPlay(String path) {
		// 播放视频资源
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (null != intent) {
				String type = "video/*";
				Uri uri = Uri.parse(path);
				intent.setDataAndType(uri, type);
				context.startActivity(intent);
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Applies the like toggle locally before the request. The user is re-read from UserDao, the
	 * icon and flag flip, the likes list is updated, the adapter refreshes, and then
	 * DynamicPraiseRequest is sent. A missing user or any null argument makes the whole call do
	 * nothing.
	 */
	protected void doPraise(ImageView v, ImageView target, Dynamic t) {

		currUser = UserDao.getInstance(context).getUser();
		if (currUser != null && v != null && t != null && target != null) {

			if (t.isMyLikes()) {
				target.setImageResource(R.drawable.ic_praise_nomal);

			} else {

				// Only a new like plays the 300 ms scale animation, and it plays on the separate
				// hint view, not on the tapped icon.
				AbAnimationUtil.playScafeAnimation(v, 300);

				target.setImageResource(R.drawable.ic_praise_click);

			}

			// 取反
			t.setMyLikes(!t.isMyLikes());
			// A null likes list becomes an empty one so the add and the scan below need no null
			// checks.
			if (t.getLikes() == null) {
				t.setLikes(new ArrayList<User>());
			}

			if (!t.isMyLikes()) {

				User temp = null;

				// Scans the whole list, so if the user appears more than once only the last match
				// is removed. With no match there is no refresh.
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

				// The new like goes to index 0, so the praise grid shows the current user first.
				t.getLikes().add(0, currUser);

				notifyDataSetChanged();

			}

			// Sent with the same arguments for both like and unlike. Its outcome never reverts the
			// local change: the response handler only reads the status, and errors are ignored.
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

	/**
	 * Callbacks to the hosting screen; each int argument is the row position captured when the row
	 * was bound.
	 */
	public interface IdynamicFriendAdapterPop {

		void deleteComment(Comment comment, int posImg);

		void showPop(View v, int posImg);

		void deleteDynamic(View v, int posImg);

		/**
		 * Called from a comment tap with the current user's id, the tapped comment and the row
		 * position.
		 */
		void doReply(long infoId, Comment ck, int posImg);

		void goTopicDetails(int posImg);

		void goDynamicDetals(int posImg);

		void FollowDynamic(View v, int posImg);

	}

}
