/*
 * Binds each social post (a Dynamic) into a list row: the poster's head and name, time, area,
 * distance, content text with clickable spans, the praise icon, and either a picture grid or a
 * video thumbnail. Sections that hold nested lists (comments, pictures, likes, follows) are not
 * filled inside convert; it posts a Message carrying the ViewHolder and the post to one of four
 * handlers, which build the nested adapters once convert has returned. Row actions go out by row
 * position to an IdTopicPageDetailsAdapterPop callback, and comment-icon taps go to an outside
 * Handler. doPraise updates the post locally, asks the list to rebind, and then sends the praise
 * request.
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

public class TopicPageDetailsAdapter extends CommonAdapter<Dynamic> {
	/**
	 * Starting layer of the cross-fade in fadeInDisplay; one static instance serves every loaded
	 * picture.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	/**
	 * Receives comment-icon taps as what 0 messages carrying dynamic_id and position. The click
	 * posts to it with no null check, so it must be set before any comment icon is tapped.
	 */
	private Handler aHandler;
	public void setaHandler(Handler aHandler) {
		this.aHandler = aHandler;
	}

	/**
	 * Receiver of row actions, addressed by row position. Every call site skips it when it is
	 * null, so rows still bind without it.
	 */
	private IdTopicPageDetailsAdapterPop idTopicPageDetailsAdapterPop;
	/**
	 * Read once at construction; used for the ownership test in convert, for reply callbacks, and
	 * as the entry added to or removed from a post's likes.
	 */
	private User currUser;

	public void setIdTopicPageDetailsAdapterPop(IdTopicPageDetailsAdapterPop idTopicPageDetailsAdapterPop) {
		this.idTopicPageDetailsAdapterPop = idTopicPageDetailsAdapterPop;
	}

	public TopicPageDetailsAdapter(Context context, List<Dynamic> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		currUser = UserDao.getInstance(context).getUser();
	}

	/**
	 * Runs per row. Direct fields are set here, and the four list sections are handed to handlers.
	 * Each branch below sets both visibility and clickability, so no state from an earlier bind of
	 * the same views survives.
	 */
	@Override
	public void convert(ViewHolder holder, final Dynamic t) {
		// Captured once per bind, and every listener created below reports this value.
		final int positioin = holder.getPosition();
		// 评论的提示语
		final View v_comment = holder.getView(R.id.id_item_comment_hint);
		final View iv_comment = holder.getView(R.id.id_item_dynamic_comment);
		// 照片
		final MyGridView2 gv_imgs = (MyGridView2) holder
				.getView(R.id.id_item_dynamic_imgs);
		// 赞
		final View v_praise = holder.getView(R.id.id_item_praise_hint);
		// 转发
		final View v_share = holder.getView(R.id.id_item_share_hint);
		final ImageView iv_priase = (ImageView) holder.getView(R.id.item_dynamic_prise_list);
		// 视频
		final View video_hint = holder.getView(R.id.id_video_hint);
		final ImageView iv_video = (ImageView) holder.getView(R.id.id_video_img);

		// 关注
		// 关注列表的小图标
		ImageView iv_follow = (ImageView) holder
				.getView(R.id.id_item_foarwording_list);

		// 用户名字
		final TextView tv_name = (TextView) holder
				.getView(R.id.id_item_dynamic_name);
		// 时间
		final TextView tv_time = (TextView) holder
				.getView(R.id.id_item_dynamic_time);
		// 区域
		final TextView tv_area = (TextView) holder
				.getView(R.id.id_item_dynamic_area);
		// 距离
		final TextView tv_distance = (TextView) holder
				.getView(R.id.id_item_dynamic_distance);
		// 内容
		TextView tv_content = (TextView) holder
				.getView(R.id.id_item_dynamic_content);
		CircleImageView iv_head = (CircleImageView) holder
				.getView(R.id.id_item_dynamic_head);

		// The small follow-list icon forwards to FollowDynamic with the view and the bound
		// position.
		iv_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idTopicPageDetailsAdapterPop != null) {
					idTopicPageDetailsAdapterPop.FollowDynamic(v, positioin);
				}

			}
		});
		// 对于赞的操作
		final ImageView iv_priase_ani = (ImageView) holder.getView(R.id.id_dynamic_praise_hint);
		// The icon tap passes the separate hint view as the animation target and the icon itself
		// as the image to swap.
		iv_priase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPraise(iv_priase_ani, iv_priase, t);
			}
		});
		// 操作
		ImageView id_item_dynamic_operation = (ImageView) holder
				.getView(R.id.id_item_dynamic_operation);
		// 删除动态的操作
		TextView tv_delete = (TextView) holder
				.getView(R.id.id_item_dynamic_delete);
		
		LinearLayout linear_opera = (LinearLayout) holder
				.getView(R.id.id_item_dynamic_operation_linear);
		LinearLayout linear_delete = (LinearLayout) holder
				.getView(R.id.id_item_dynamic_delete_linear);

		// Ownership picks which tap target is live. For the user's own post the delete text shows
		// and the delete area takes clicks. For anyone else's post the operation icon shows and
		// its area takes clicks, and the other area is made non-clickable and non-focusable.
		if (t.getUser() != null) {
			iv_head.setOnClickListener(new OnHeadClickListener(t.getUser()
					.getId(), context));
			Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser()
					.getHeadPhoto());
			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));
			// 判断是否是自己的动态，如果是自己的话，就显示删除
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
		}else{
			mImageLoader.displayImage("http://www.tennis-app.example/wangqiu/", iv_head);
			tv_name.setText( "");
			tv_delete.setVisibility(View.GONE);
			id_item_dynamic_operation.setVisibility(View.VISIBLE);
			
			linear_opera.setClickable(true);
			linear_opera.setFocusable(true);
			
			linear_delete.setClickable(false);
			linear_delete.setFocusable(false);
		}
		tv_area.setText(AbStrUtil.parseEmpty(t.getAddress()));
		
		// The operation area opens the callback's popup. It only responds when the earlier branch
		// left it clickable.
		linear_opera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idTopicPageDetailsAdapterPop != null) {
					idTopicPageDetailsAdapterPop.showPop(v, positioin);
				}
			}
		});
		// Delete is forwarded by position; whether to confirm or remove is up to the callback.
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (idTopicPageDetailsAdapterPop != null) {
					idTopicPageDetailsAdapterPop.deleteDynamic(v, positioin);
				}
			}
		});
		// 处理数据
		if (t.isPosition()) {
			tv_distance.setVisibility(View.VISIBLE);
		} else {
			tv_distance.setVisibility(View.INVISIBLE);
		}
		// 计算距离的真实数值
		double distance = 0;
		// Distance runs from the stored location to the post's coordinates. Any exception, for
		// example from stored coordinates that are missing or not numeric, leaves distance at 0.
		try {
			double oriLat = Double.parseDouble(LocationDao.getInstance(context)
					.getLocation().getLautitude());
			double oriLon = Double.parseDouble(LocationDao.getInstance(context)
					.getLocation().getLongitude());
			distance = AbMathUtil.getBaiduDistance(oriLat, oriLon, t.getLatitude(), t
					.getLongitude());
		} catch (Exception e) {

		}

		// Zero counts as "not computed", so the post's own distance string is shown instead. A
		// computed value is shown unrounded with "km" appended, e.g. 2.5 becomes "2.5km".
		if (distance != 0) {
			tv_distance.setText(distance + "km");
		} else {
			tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
		}

		tv_time.setText(AbStrUtil.parseEmpty(t.getCreateTime()));
		// Passes the post's trend and content with two span styles. The first is drawn in the deep
		// main color and does nothing on click. The second is drawn in the date color and opens
		// the post details through goDynamicDetals.
		TextViewUtils.setKeyWordClickable(tv_content, t.getTrend(),
				AbStrUtil.parseEmpty(t.getContent()), new CustomClickableSpan(
						new OnTextViewClickListener() {

							@Override
							public void setStyle(TextPaint ds) {
								ds.setColor(context.getResources().getColor(
										R.color.app_color_main_deep));
								ds.setUnderlineText(false);
							}

							@Override
							public void clickTextView() {
							}
						}), new CustomClickableSpan(
						new OnTextViewClickListener() {

							@Override
							public void setStyle(TextPaint ds) {
								ds.setColor(context.getResources().getColor(
										R.color.app_text_main_date));
								ds.setUnderlineText(false);
							}

							@Override
							public void clickTextView() {
								if (idTopicPageDetailsAdapterPop != null) {
									idTopicPageDetailsAdapterPop
											.goDynamicDetals(positioin);
								}
							}
						}));
		// The icon here follows isMyLikes. doPraise shows its own pressed and normal drawables
		// right away, before the rebind.
		if (t.isMyLikes()) {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise);
		} else {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
		}
		// 对进行评论的操作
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
		// A non-empty comment list shows the section and defers building it to commentHandler,
		// which also needs the position for reply and delete callbacks.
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
		// Only the "picture" type shows the grid. Every other timeline type is handled as video.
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
			// With no usable first video, the thumbnail gets the bare base address and the play
			// hint is hidden again, overriding the VISIBLE set just above.
			if (t.getTimeLineVideo() == null 
					|| t.getTimeLineVideo().size() <= 0
					|| t.getTimeLineVideo().get(0) == null) {
				
				mImageLoader.displayImage("http://www.tennis-app.example/wangqiu/",
						iv_video);
				video_hint.setVisibility(View.GONE);
			}else{
				video_hint.setVisibility(View.VISIBLE);
				// The thumbnail and the playable address are both built by prefixing the base
				// address to the first video entry's paths.
				mImageLoader.displayImage("http://www.tennis-app.example/wangqiu/" +
						t.getTimeLineVideo().get(0).getPicture(),
						iv_video);
				video_hint.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						videoPlay("http://www.tennis-app.example/wangqiu/" + t.getTimeLineVideo().get(0).getVideo());
					}
				});
			}
		}
		// Likes and follows use the same pattern: show the hint section and defer the grid to its
		// handler, or hide the section when the list is empty.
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
	 * Builds a post's comment list on the handler's thread from the holder and post in the
	 * message. It shows at most ten comments until the post is marked expanded, then the full
	 * list. Taps and long presses are mapped back to comments for the callback.
	 */
	private Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			final int dyPosition = msg.getData().getInt("position");
			ViewHolder holder = (ViewHolder) msg.obj;
			final ListView lv_comment = (ListView) holder
					.getView(R.id.id_item_comment_lv);
			final View id_dynamic_reply_foot = holder
					.getView(R.id.id_dynamic_reply_foot);
			// The footer is hidden before the guard, so an early return leaves it hidden.
			id_dynamic_reply_foot.setVisibility(View.GONE);
			if (data == null || data.getComments() == null
					|| data.getComments().size() <= 0 || holder == null) {
				return;
			}
			List<Comment> tempComments = new ArrayList<Comment>();
			// Example: 15 comments on an unexpanded post show comments 0–9 plus the footer, while
			// 10 or fewer show everything with no footer.
			if (!data.isExpend() && data.getComments().size() > 10) {
				tempComments = data.getComments().subList(0, 10);
				id_dynamic_reply_foot.setVisibility(View.VISIBLE);
			} else {
				tempComments = data.getComments();
				id_dynamic_reply_foot.setVisibility(View.GONE);
			}

			MyCommentAdapter commentAdapter = new MyCommentAdapter(context,
					tempComments, R.layout.item_dynamic_comment, null);
			lv_comment.setAdapter(commentAdapter);
			// Tapping the footer marks the post expanded and swaps in an adapter over the full
			// list. Later binds of this post skip the ten-item cap because isExpend stays set.
			id_dynamic_reply_foot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					id_dynamic_reply_foot.setVisibility(View.GONE);
					data.setExpend(true);
					MyCommentAdapter commentAdapter = new MyCommentAdapter(
							context, data.getComments(),
							R.layout.item_dynamic_comment, null);
					lv_comment.setAdapter(commentAdapter);

				}
			});

			// The row position indexes the full comment list directly. This matches the shown rows
			// because the capped sublist starts at index 0.
			lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (idTopicPageDetailsAdapterPop != null) {
						idTopicPageDetailsAdapterPop.doReply(currUser.getId(),
								data.getComments().get(position), dyPosition);
					}
				}
			});
			// Returns true, consuming the long press, only when a callback exists to receive
			// deleteComment.
			lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {

					if (idTopicPageDetailsAdapterPop != null) {
						idTopicPageDetailsAdapterPop.deleteComment(
								data.getComments().get(position), dyPosition);
						return true;
					}
					return false;
				}
			});
		}
	};

	/**
	 * Fills the picture grid from the post's picture list. Each cell loads the base address plus
	 * the picture path and fades it in, and a tap opens the pager at that index.
	 */
	private Handler imgsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data == null || data.getTimeLinePictures() == null
					|| data.getTimeLinePictures().size() <= 0 || mholder == null) {
				return;
			}

			GridView gv_imsg = (GridView) mholder
					.getView(R.id.id_item_dynamic_imgs);
			gv_imsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The pager gets the raw picture paths, without the base address that the grid
					// cells prepend.
					ArrayList<String> pictures = new ArrayList<String>();
					if (data.getTimeLinePictures() == null
							|| data.getTimeLinePictures().size() <= 0) {
						return;
					}
					for (Picture picture : data.getTimeLinePictures()) {
						pictures.add(picture.getPicture());
					}
					imageBrower(position, pictures);
				}
			});
			// Image loading is paused while the grid scrolls and while it flings, per the two true
			// flags.
			gv_imsg.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
					true, true));
			gv_imsg.setAdapter(new CommonAdapter<Picture>(context, data
					.getTimeLinePictures(), R.layout.item_dynamic_imgs, null) {

				@Override
				public void convert(ViewHolder holder,
						com.brirenia.itennis.bean.Picture t) {
					ImageView iv_img = (ImageView) holder
							.getView(R.id.id_item_imsg);

					// Only successful loads are handled. A failed or cancelled load leaves the
					// cell as it was.
					mImageLoader.displayImage("http://www.tennis-app.example/wangqiu/"
							+ t.getPicture(), iv_img, new ImageLoadingListener() {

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
							fadeInDisplay((ImageView) view, loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
			});
		}
	};

	/**
	 * Fills the likes grid with at most nine heads. When there are nine or more, the post's likes
	 * list itself is cut to its first nine, and a "more" link opens the full list by timeline id.
	 */
	private Handler priaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data == null || data.getLikes() == null
					|| data.getLikes().size() <= 0 || mholder == null) {
				return;
			}
			GridView gv_priase = (GridView) mholder
					.getView(R.id.id_item_dynamic_praise);
			TextView tv_priase_more = (TextView) mholder
					.getView(R.id.id_priase_more);

			// 对于更多进行处理
			if (data.getLikes().size() >= 9) {
				data.setLikes(data.getLikes().subList(0, 9));
				tv_priase_more.setVisibility(View.VISIBLE);
				tv_priase_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ThumbUpActivity.class);
						intent.putExtra("timeLineId", data.getId());
						context.startActivity(intent);
					}
				});
			} else {
				tv_priase_more.setVisibility(View.INVISIBLE);
			}

			gv_priase.setAdapter(new ShowPriaseAdapter(context, data.getLikes(),
					R.layout.item_dynamic_priases, null));
			// The head-click listener gets the same trimmed list as the grid adapter, so a grid
			// position picks the matching user.
			gv_priase.setOnItemClickListener(new OnHeadItemClickListener(data
					.getLikes(), context));
		}
	};

	/**
	 * Same nine-item rule as priaseHandler, applied to the post's follows, with "more" opening the
	 * forwarding list by timeline id.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data == null || data.getFollows() == null
					|| data.getFollows().size() <= 0 || mholder == null) {
				return;
			}
			GridView gv_share = (GridView) mholder
					.getView(R.id.id_item_dynamic_shares);

			TextView id_share_more = (TextView) mholder
					.getView(R.id.id_share_more);
			// 对于更多进行处理
			if (data.getFollows().size() >= 9) {
				data.setFollows(data.getFollows().subList(0, 9));
				id_share_more.setVisibility(View.VISIBLE);
				id_share_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ForwardingActivity.class);
						intent.putExtra("timeLineId", data.getId());
						context.startActivity(intent);
					}
				});
			} else {
				id_share_more.setVisibility(View.INVISIBLE);
			}

			gv_share.setAdapter(new ShowPriaseAdapter(context, data.getFollows(),
					R.layout.item_dynamic_priases, null));
			gv_share.setOnItemClickListener(new OnHeadItemClickListener(data
					.getFollows(), context));
		}
	};

	/**
	 * ImageLoader 实例
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Cross-fades from the transparent layer to the loaded bitmap over 500 ms, replacing whatever
	 * drawable the view had.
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
	 * Opens the image pager with the path list and the tapped index under the keys image_urls and
	 * image_index.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);

		context.startActivity(intent);
	}
	protected void videoPlay(String path){
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			if (intent != null) {
				String type = "video/*";
				Uri uri = Uri.parse(path);
				intent.setDataAndType(uri, type);
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	// 点赞的
	protected void doPraise(ImageView v, ImageView target, Dynamic t) {
		// Any missing argument, or no current user, makes the tap a no-op: no local change and no
		// request.
		if (currUser == null || v == null || t == null || target == null) {
			return;
		}
		// Only the like direction plays the 300 ms scale animation on the hint view. Unliking just
		// swaps the icon.
		if (t.isMyLikes()) {
			target.setImageResource(R.drawable.ic_praise_nomal);
		} else {
			AbAnimationUtil.playScafeAnimation(v, 300);
			target.setImageResource(R.drawable.ic_praise_click);
		}
		// The flag flips before the list update, so the branch below reads the new state.
		t.setMyLikes(!t.isMyLikes());
		// A post with no likes list gets an empty one, so adding the current user below has a list
		// to insert into.
		if (t.getLikes() == null) {
			t.setLikes(new ArrayList<User>());
		}
		// Unliking looks for the entry with the current user's id. If several match, the last one
		// found is removed, and nothing is rebound when none match.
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
			// Liking puts the current user at the front, so they appear first in the likes grid,
			// which shows at most nine.
			t.getLikes().add(0, currUser);
			notifyDataSetChanged();
		}

		// 向网络提交
		DynamicPraiseRequest request = new DynamicPraiseRequest(
				currUser.getId(), t.getId(), "timeLine.id");
		request.start(context, new APIResponseHandler<CommentResponse>() {

			@Override
			public void handleResponse(CommentResponse response) {
				if (context == null) {
					return;
				}
				response.getStatus();
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {

			}
		});

	}

	/**
	 * Row actions that the hosting screen carries out. Positions are the adapter positions
	 * captured at bind time, and comments are passed as the objects from the post's full comment
	 * list.
	 */
	public interface IdTopicPageDetailsAdapterPop {
		void showPop(View v, int position);

		void FollowDynamic(View v, int posision);

		void doReply(long currUser, Comment comment, int dynamicPosistion);

		void deleteDynamic(View v, int position);

		void deleteComment(Comment comment, int dynamicPosistion);

		void goDynamicDetals(int position);

		void goTopicDetails(int position);
	}
}
