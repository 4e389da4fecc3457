/*
 * Binds each feed entry (a Dynamic) into a list row: the author header, area and distance,
 * clickable content text, like, comment and forward controls, and either a picture grid or one
 * video thumbnail. The row's nested lists (comments, pictures, likes, forwards) are not filled
 * inside convert. Instead, convert puts the entry and the row's ViewHolder into a Message and
 * posts it to one of four Handlers, and each handleMessage builds the nested adapter later on that
 * Handler's looper thread. Actions that need the host screen go through the IdynamicNewAdapterPop
 * callback, and those calls are skipped while none is set. The comment button sends straight to
 * aHandler, so setaHandler must be called before rows are clicked.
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

public class DynamicNewAdapter extends CommonAdapter<Dynamic> {

	/**
	 * Receives a Message with what=0 and a Bundle holding dynamic_id and position when a row's
	 * comment button is tapped.
	 */
	private Handler aHandler;
	private IdynamicNewAdapterPop idynamicNewAdapterPop;
	/**
	 * Bundle key data holds the Dynamic, position holds its row index, and obj holds the row's
	 * ViewHolder, all as posted by convert.
	 */
	private Handler commentHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData()
					.getSerializable("data");
			final int dyPosition = msg.getData().getInt("position");
			ViewHolder holder = (ViewHolder) msg.obj;
			final ListView lv_comment = holder
					.getView(R.id.id_item_comment_lv);
			final View id_dynamic_reply_foot = holder
					.getView(R.id.id_dynamic_reply_foot);
			// Hidden up front so a recycled row does not keep the footer from the entry it showed
			// before.
			id_dynamic_reply_foot.setVisibility(View.GONE);
			if (data != null && data.getComments() != null
					&& data.getComments().size() > 0 && holder != null) {
				List<Comment> tempDatas = new ArrayList<Comment>();
				// A collapsed entry shows only its first 10 comments plus the footer. For example,
				// with 15 comments and isExpend false, items 0–9 are listed; once the entry is
				// expanded, all 15 are listed and the footer stays hidden.
				if (!data.isExpend() && data.getComments().size() > 10) {
					tempDatas = data.getComments().subList(0, 10);
					id_dynamic_reply_foot.setVisibility(View.VISIBLE);
				} else {
					tempDatas = data.getComments();
					id_dynamic_reply_foot.setVisibility(View.GONE);
				}
				final MyCommentAdapter commentAdapter = new MyCommentAdapter(
						context, tempDatas, R.layout.item_dynamic_comment, null);

				lv_comment.setAdapter(commentAdapter);
				id_dynamic_reply_foot.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						id_dynamic_reply_foot.setVisibility(View.GONE);
						// Marks the entry expanded, so later rebinds of this row skip the
						// 10-comment cut.
						data.setExpend(true);
						MyCommentAdapter commentAdapter = new MyCommentAdapter(
								context, data.getComments(),
								R.layout.item_dynamic_comment, null);
						lv_comment.setAdapter(commentAdapter);
					}
				});
				// The shown list is a prefix of getComments(), so a clicked position picks the
				// same Comment from the full list.
				lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (idynamicNewAdapterPop != null) {
							idynamicNewAdapterPop.doReply(currUser.getId(),
									data.getComments().get(position),
									dyPosition);
						}
					}
				});
				lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Reports the long press as handled only when a callback received it.
						boolean result = false;
						if (idynamicNewAdapterPop != null) {
							idynamicNewAdapterPop.deleteComment(data
									.getComments().get(position), dyPosition);
							result = true;
						}
						return result;
					}
				});
			}
		};
	};
	// 显示图片的最新
	private Handler imgsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData()
					.getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null && data.getTimeLinePictures() != null
					&& data.getTimeLinePictures().size() > 0 && mholder != null) {
				GridView gv_imsg = mholder
						.getView(R.id.id_item_dynamic_imgs);
				gv_imsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parentView,
							View view, int position, long i) {

						// Collects the picture paths in grid order, so the tapped position is also
						// that picture's index in the pager.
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
				// 滑动过程中，停止请求图片，
				gv_imsg.setOnScrollListener(new PauseOnScrollListener(
						mImageLoader, true, true));
				// Each cell prefixes the picture path with the server base address and fades the
				// bitmap in once loading completes. The other loader events do nothing.
				CommonAdapter<Picture> imgAdapter = new CommonAdapter<Picture>(
						context, data.getTimeLinePictures(),
						R.layout.item_dynamic_imgs, null) {
					@Override
					public void convert(ViewHolder holder, Picture t) {
						ImageView iv_img = holder.getView(R.id.id_item_imsg);
						mImageLoader.displayImage("http://www.server.example/wangqiu/"
								+ t.getPicture(), iv_img,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										fadeInDisplay((ImageView) view,
												loadedImage);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
									}
								});

					}
				};
				gv_imsg.setAdapter(imgAdapter);
			}
		};
	};

	// 显示赞的最新
	private Handler priaseHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData()
					.getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null && data.getLikes() != null
					&& data.getLikes().size() > 0 && mholder != null) {
				GridView gv_priase = mholder
						.getView(R.id.id_item_dynamic_praise);
				TextView tv_priase_more = mholder
						.getView(R.id.id_priase_more);
				// At 9 or more likes, the entry's likes list is replaced by its first 9, and the
				// "more" text opens ThumbUpActivity for this entry's id. With 12 likes, 9 heads
				// and the link show. With 8 likes, 8 heads show and the link is INVISIBLE, so it
				// still keeps its space.
				if(data.getLikes().size()>=9){
					data.setLikes(data.getLikes().subList(0, 9));
					tv_priase_more.setVisibility(View.VISIBLE);
					tv_priase_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent (context,ThumbUpActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);
						}
					});
				}else{
					tv_priase_more.setVisibility(View.INVISIBLE);
				}
				
				// The click listener gets the same list the grid shows, so a tapped head maps to
				// the shown user.
				ShowPriaseAdapter PriaseAdapter = new ShowPriaseAdapter(
						context, data.getLikes(), R.layout.item_dynamic_priases,
						null);
				gv_priase.setAdapter(PriaseAdapter);
				gv_priase.setOnItemClickListener(new OnHeadItemClickListener(data
						.getLikes(), context));
			}
		};
	};
	// 显示 分享的最新
	private Handler shareHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			final Dynamic data = (Dynamic) msg.getData()
					.getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null && data.getFollows() != null
					&& data.getFollows().size() > 0 && mholder != null) {
				GridView gv_share = mholder
						.getView(R.id.id_item_dynamic_shares);
				TextView id_share_more = mholder
						.getView(R.id.id_share_more);
				// Same 9-item cut as for likes, but the "more" text opens ForwardingActivity.
				if(data.getFollows().size()>=9){
					data.setFollows(data.getFollows().subList(0, 9));
					id_share_more.setVisibility(View.VISIBLE);
					id_share_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent (context,ForwardingActivity.class);
							intent.putExtra("timeLineId", data.getId());
							context.startActivity(intent);
						}
					});
					
				}else{
					id_share_more.setVisibility(View.INVISIBLE);
				}
				ShowPriaseAdapter ShareAdapter = new ShowPriaseAdapter(
						context, data.getFollows(), R.layout.item_dynamic_priases,
						null);
				gv_share.setAdapter(ShareAdapter);
				gv_share.setOnItemClickListener(new OnHeadItemClickListener(data
						.getFollows(), context));
			}
		};
	};
	/**
	 * Shared loader instance used for every image in the rows and in the nested grids.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Read when the adapter is built and read again in doPraise; ids are compared with it to
	 * choose the owner controls and to find the user's own like.
	 */
	private User currUser;
	/**
	 * Transparent first layer for the fade-in, shared by all instances.
	 */
	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	public void setIdynamicNewAdapterPop(
			IdynamicNewAdapterPop idynamicNewAdapterPop) {
		this.idynamicNewAdapterPop = idynamicNewAdapterPop;

	}

	public void setaHandler(Handler aHandler) {
		this.aHandler = aHandler;
	}

	public DynamicNewAdapter(Context context, List<Dynamic> datas, int layoutId,
			AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		currUser = UserDao.getInstance(context).getUser();
	}

	@Override
	public void convert(ViewHolder holder, final Dynamic t) {
		// Row index captured by the click listeners. The listeners are set again on every bind, so
		// a recycled row reports its new position.
		final int positioin = holder.getPosition();
		View v_comment = holder.getView(R.id.id_item_comment_hint);
		View iv_comment = holder.getView(R.id.id_item_dynamic_comment);
		MyGridView2 gv_imgs = holder.getView(R.id.id_item_dynamic_imgs);
		View v_praise = holder.getView(R.id.id_item_praise_hint);
		View v_share = holder.getView(R.id.id_item_share_hint);
		final ImageView iv_priase = holder.getView(R.id.item_dynamic_prise_list);
		View video_hint = holder.getView(R.id.id_video_hint);
		ImageView iv_video = holder.getView(R.id.id_video_img);
		ImageView iv_follow = holder.getView(R.id.id_item_foarwording_list);
		final TextView tv_name = holder.getView(R.id.id_item_dynamic_name);
		TextView tv_time = holder.getView(R.id.id_item_dynamic_time);
		TextView tv_area = holder.getView(R.id.id_item_dynamic_area);
		TextView tv_distance = holder.getView(R.id.id_item_dynamic_distance);
		TextView tv_content = holder.getView(R.id.id_item_dynamic_content);
		CircleImageView iv_head = holder.getView(R.id.id_item_dynamic_head);
		iv_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop != null) {
					idynamicNewAdapterPop.FollowDynamic(v, positioin);
				}
			}
		});
		// 点赞动画
		final ImageView iv_priase_ani = holder
				.getView(R.id.id_dynamic_praise_hint);
		iv_priase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doPraise(iv_priase_ani, iv_priase, t);
			}
		});
		final ImageView id_item_dynamic_operation = holder
				.getView(R.id.id_item_dynamic_operation);
		final TextView tv_delete = holder
				.getView(R.id.id_item_dynamic_delete);
		final LinearLayout linear_opera = holder
				.getView(R.id.id_item_dynamic_operation_linear);
		final LinearLayout linear_delete = holder
				.getView(R.id.id_item_dynamic_delete_linear);
		if (t.getUser() != null) {

			iv_head.setOnClickListener(new OnHeadClickListener(t.getUser()
					.getId(), context));
			Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser()
					.getHeadPhoto());
			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));
			// For an own entry, the delete text shows and only the delete area is clickable;
			// otherwise the operation icon shows and only the operation area is clickable. Both
			// branches set every flag so no state leaks from a recycled row.
			if (t.getUser().getId() == currUser.getId()) {
				tv_delete.setVisibility(View.VISIBLE);
				id_item_dynamic_operation.setVisibility(View.GONE);
				// 不可点击
				linear_opera.setClickable(false);
				linear_opera.setFocusable(false);
				// 可点击
				linear_delete.setClickable(true);
				linear_delete.setFocusable(true);

			} else {
				tv_delete.setVisibility(View.GONE);
				id_item_dynamic_operation.setVisibility(View.VISIBLE);
				// 可点击
				linear_opera.setClickable(true);
				linear_opera.setFocusable(true);
				// 不可点击
				linear_delete.setClickable(false);
				linear_delete.setFocusable(false);

			}
		} else {
			// With no user on the entry, the head gets just the base address and the name is
			// cleared.
			mImageLoader.displayImage("http://www.server.example/wangqiu/",
					iv_head);
			tv_name.setText("");
			tv_delete.setVisibility(View.GONE);
			id_item_dynamic_operation.setVisibility(View.VISIBLE);
			// 可点击
			linear_opera.setClickable(true);
			linear_opera.setFocusable(true);
			// 不可点击
			linear_delete.setClickable(false);
			linear_delete.setFocusable(false);

		}
		tv_area.setText(AbStrUtil.parseEmpty(t.getAddress()));
		linear_opera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop != null) {
					idynamicNewAdapterPop.showPop(v, positioin);
				}

			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idynamicNewAdapterPop != null) {
					idynamicNewAdapterPop.deleteDynamic(v, positioin);
				}

			}
		});

		if (t.isPosition()) {
			tv_distance.setVisibility(View.VISIBLE);
		} else {
			tv_distance.setVisibility(View.INVISIBLE);
		}
		// Distance from the stored location to the entry's coordinates. Any exception, such as a
		// missing location or an unparsable number, leaves it at 0.0.
		double distance=0.0;
		try {
			 double oriLat=Double.parseDouble(LocationDao.getInstance(context).getLocation().getLautitude());
			 double oriLon=Double.parseDouble(LocationDao.getInstance(context).getLocation().getLongitude());
			 distance=AbMathUtil.getBaiduDistance(oriLat, oriLon, t.getLatitude(), t.getLongitude());
		}catch(Exception e) {
			
		}
		
		
		// A result of 0.0 falls back to the distance text supplied with the entry; a computed 1.5
		// shows as "1.5km".
		if(distance!=0.0) {
			tv_distance.setText(distance+"km");
		}else {
			tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
		}
				tv_time.setText(AbStrUtil.parseEmpty(t
						.getCreateTime()));

		// The first span uses the main deep color and opens topic details; the second uses the
		// date color and opens dynamic details. Neither is underlined.
		TextViewUtils.setKeyWordClickable(tv_content, t.getTrendName(),
				AbStrUtil.parseEmpty(t.getContent()),
				new CustomClickableSpan(new OnTextViewClickListener() {

					@Override
					public void setStyle(TextPaint ds) {
						ds.setColor(context.getResources().getColor(
								R.color.app_color_main_deep));
						// 去掉下划线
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
						// 去掉下划线
						ds.setUnderlineText(false);
					}

					@Override
					public void clickTextView() {
						if (idynamicNewAdapterPop != null) {
							idynamicNewAdapterPop.goDynamicDetals(positioin);
						}
					}
				}));
		// The icon reflects whether the current user already likes the entry.
		if (t.isMyLikes()) {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise);
		} else {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
		}
		// The position is sent too, so the handler can tell which row the comment belongs to.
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
		// 显示评论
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

		// 显示图片或视频

		if ("picture".equals(t.getTimelineType())) {
			gv_imgs.setVisibility(View.VISIBLE);
			video_hint.setVisibility(View.GONE);
			// The grid stays visible only when there is at least one picture to post to
			// imgsHandler.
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
			// Only the first video is used, both for the thumbnail and for playback.
			if (t.getTimeLineVideo() != null && t.getTimeLineVideo().size() > 0
					&& t.getTimeLineVideo().get(0) != null) {
				video_hint.setVisibility(View.VISIBLE);
				mImageLoader.displayImage("http://www.server.example/wangqiu/"
						+ ((Video) t.getTimeLineVideo().get(0)).getPicture(), iv_video);
				video_hint.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String pathStr = "http://www.server.example/wangqiu/"
								+ ((Video) t.getTimeLineVideo().get(0)).getVideo();
						videoPlay(pathStr);
					}
				});

			} else {
				// With no video, the thumbnail gets just the base address and the whole hint is
				// hidden.
				mImageLoader.displayImage("http://www.server.example/wangqiu/",
						iv_video);
				video_hint.setVisibility(View.GONE);
			}
		}
		// 显示点赞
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
		// 显示转发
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
	 * Cross-fades from transparent to the loaded bitmap over 500 ms, so a cell does not pop in.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });

		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * 浏览imageView
	 * 
	 * @param position
	 * @param urls2
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		// Passes the raw picture paths, without the base address used for grid cells, along with
		// the starting index.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * 跳转系统播放器来播放视频
	 * 
	 * @param path
	 *            路径
	 */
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
	 * 执行点赞或取消赞的操作
	 * 
	 * @param v
	 * @param t
	 */
	protected void doPraise(final ImageView v, ImageView target, Dynamic t) {
		// Rereads the current user, and does nothing if that user or any argument is null.
		currUser = UserDao.getInstance(context).getUser();
		if (currUser == null || v == null || t == null || target == null) {

		} else {
			// The icon and the scale animation follow the old state, and the flag is flipped
			// afterwards. Liking animates; unliking only swaps the icon.
			if (t.isMyLikes()) {
				target.setImageResource(R.drawable.ic_praise_nomal);
			} else {
				AbAnimationUtil.playScafeAnimation(v, 300);
				target.setImageResource(R.drawable.ic_praise_click);
			}
			t.setMyLikes(!t.isMyLikes());
			if (t.getLikes() == null) {
				t.setLikes(new ArrayList<User>());
			}

			// After the flip, an unlike removes the user whose id matches (the last match, if
			// there are several), and a like puts the current user first. notifyDataSetChanged
			// rebinds the rows, which posts the likes again.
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
				t.getLikes().add(0, currUser);
				notifyDataSetChanged();
			}

			// The same request is sent for both like and unlike. An error response is ignored.
			DynamicPraiseRequest request = new DynamicPraiseRequest(currUser.getId(),t.getId(), "timeLine.id");
			request.start(context, new APIResponseHandler<CommentResponse>() {

				@Override
				public void handleResponse(CommentResponse data) {
					if (context != null) {
						data.getStatus();
					}

				}

				@Override
				public void handleError(String errorCode, String errorMessage) {
				}
			});

		}

	}

	/**
	 * Implemented by the host screen. Each position passed to it is the row index in this adapter.
	 */
	public static interface IdynamicNewAdapterPop {
		// 删除动态
		void deleteDynamic(View v, int position);

		// 删除评论
		void deleteComment(Comment comment, int position);

		// 显示删除PopView
		void showPop(View v, int position);

		// 跳转到话题
		void goTopicDetails(int position);

		// 跳转动态详情
		void goDynamicDetals(int position);

		// 进行回复子项
		void doReply(long id, Comment comment, int position);

		// 进行添加关注
		void FollowDynamic(View v, int positioin);
	}

}
