/*
 * Fills one list row per Dynamic: the author header, the content text with clickable spans, the
 * distance, time and area, the praise icon, and either a picture grid or a video thumbnail. The
 * comment, picture, like and forward sections are not built inside convert. convert puts the item
 * and the row's ViewHolder into a Message and posts it to one of four Handlers, whose
 * handleMessage later attaches nested adapters and listeners to the holder's views. Row actions go
 * to the IdynamicReleaseAdapterPop callback, and taps on the comment icon go to the Handler given
 * through setaHandler. doPraise changes the like state locally, refreshes the list, and then sends
 * a praise request to the server.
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

public class MyReleaseDynamicAdapter extends CommonAdapter<Dynamic> {
	/** The Constant default transparent drawable. */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

	/**
	 * Receives popup, delete, forward, reply, comment-delete and navigation requests from rows;
	 * while it is null, every call guarded by a null check does nothing.
	 */
	private IdynamicReleaseAdapterPop idynamicReleaseAdapterPop;

	public void setIdynamicReleaseAdapterPop(IdynamicReleaseAdapterPop idynamicReleaseAdapterPop) {
		this.idynamicReleaseAdapterPop = idynamicReleaseAdapterPop;
	}

	/**
	 * Receives a what=0 message carrying "dynamic_id" (long) and "position" (int) when a row's
	 * comment icon is tapped; it is used without a null check, so it must be set before any such
	 * tap.
	 */
	private Handler aHandler;

	public void setaHandler(Handler h) {
		this.aHandler = h;
	}

	/**
	 * Reads the logged-in user once, at construction; currUser is later compared with authors for
	 * ownership, passed as the replying id, and added to or removed from like lists.
	 */
	public MyReleaseDynamicAdapter(Context context, List<Dynamic> mDatas, int itemLayoutId, AbsListView.LayoutParams lp) {
		super(context, mDatas, itemLayoutId, lp);
		currUser = UserDao.getInstance(context).getUser();
	}

	/**
	 * Fills the comment ListView of the row held in msg.obj. Unless the item is marked expanded,
	 * at most 10 comments are shown. For example, with 15 comments only the first 10 appear and
	 * the footer shows; tapping the footer marks the item expanded and rebinds all 15.
	 */
	private Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			final int dyPosition = msg.getData().getInt("position");
			ViewHolder holder = (ViewHolder) msg.obj;
			final ListView lv_comment = (ListView) holder.getView(R.id.id_item_comment_lv);
			final View id_dynamic_reply_foot = holder.getView(R.id.id_dynamic_reply_foot);
			// The footer is hidden before the count is checked, so it stays hidden when the item
			// has no comments.
			id_dynamic_reply_foot.setVisibility(View.GONE);
			if (data != null && data.getComments() != null && data.getComments().size() > 0) {
				if (holder != null) {
					List<Comment> tempComments = new ArrayList<Comment>();
					if (!data.isExpend() && data.getComments().size() > 10) {
						// subList(0, 10) is a view of the leading 10 entries, so index i in the
						// shown list is index i in the full list.
						tempComments = data.getComments().subList(0, 10);
						id_dynamic_reply_foot.setVisibility(View.VISIBLE);
					} else {
						tempComments = data.getComments();
						id_dynamic_reply_foot.setVisibility(View.GONE);
					}
					final MyCommentAdapter commentAdapter = new MyCommentAdapter(context, tempComments,
							R.layout.item_dynamic_comment, null);
					lv_comment.setAdapter(commentAdapter);
					id_dynamic_reply_foot.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							id_dynamic_reply_foot.setVisibility(View.GONE);
							data.setExpend(true);
							MyCommentAdapter commentAdapter = new MyCommentAdapter(context, data.getComments(),
									R.layout.item_dynamic_comment, null);
							lv_comment.setAdapter(commentAdapter);
						}
					});

					// Because the shown comments are always a prefix of the full list, position
					// can index data.getComments() directly, whether or not the list is truncated.
					lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (idynamicReleaseAdapterPop != null) {
								idynamicReleaseAdapterPop.doReply(currUser.getId(), data.getComments().get(position),
										dyPosition);
							}
						}
					});
					// Returns true only when the callback exists, so the long press counts as
					// consumed only when a delete request was actually passed on.
					lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
							boolean isCan = false;
							if (idynamicReleaseAdapterPop != null) {
								idynamicReleaseAdapterPop.deleteComment(data.getComments().get(position), dyPosition);
								isCan = true;
							}
							return isCan;
						}
					});
				}

			}

		}
	};

	/**
	 * Attaches the picture grid's adapter and tap handling for the row held in msg.obj; tapping a
	 * cell opens the pager at that cell's index.
	 */
	private Handler imgsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null && data.getTimeLinePictures() != null && data.getTimeLinePictures().size() > 0) {
				if (mholder != null) {
					GridView gv_imsg = (GridView) mholder.getView(R.id.id_item_dynamic_imgs);
					gv_imsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Paths are collected in the same order as the grid, so the tapped
							// position is also the index of that image in the pager.
							ArrayList<String> pictures = new ArrayList<String>();
							if (data.getTimeLinePictures() != null && data.getTimeLinePictures().size() > 0) {
								for (Picture p : data.getTimeLinePictures()) {
									pictures.add(p.getPicture());
								}
								imageBrower(position, pictures);
							}
						}
					});
					// Pauses the shared ImageLoader while this grid scrolls and while it flings,
					// so images are not fetched for cells that are moving past.
					gv_imsg.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
					gv_imsg.setAdapter(new CommonAdapter<Picture>(context, data.getTimeLinePictures(),
							R.layout.item_dynamic_imgs, null) {

						@Override
						public void convert(ViewHolder holder, Picture t) {
							ImageView iv_img = (ImageView) holder.getView(R.id.id_item_imsg);
							// Each Picture holds a relative path that is appended to a fixed base
							// address; the image fades in only when loading completes.
							mImageLoader.displayImage("http://www.app-host.example/wangqiu/" + t.getPicture(), iv_img,
									new ImageLoadingListener() {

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
	 * Shows the likers' heads in a grid. With 9 or more likes the list is cut to the first 9 and
	 * the "more" view opens ThumbUpActivity with the item's id. For example, 12 likes show 9 heads
	 * plus "more"; 5 likes show 5 heads, and "more" is INVISIBLE, so it still keeps its space.
	 */
	private Handler priaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null && data.getLikes() != null && data.getLikes().size() > 0) {
				if (mholder != null) {
					GridView gv_priase = (GridView) mholder.getView(R.id.id_item_dynamic_praise);
					TextView tv_priase_more = (TextView) mholder.getView(R.id.id_priase_more);
					if (data.getLikes().size() >= 9) {
						// The cut list is stored back into data with setLikes, so the grid adapter
						// and the head-click listener below both read the same 9 entries.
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
					gv_priase.setAdapter(
							new ShowPriaseAdapter(context, data.getLikes(), R.layout.item_dynamic_priases, null));
					// Gets the same list as the grid adapter, so a tapped position maps to the
					// matching user.
					gv_priase.setOnItemClickListener(new OnHeadItemClickListener(data.getLikes(), context));
				}
			}
		}
	};

	/**
	 * Same as the like section, but for forwarding users: 9 or more are cut to 9, and the "more"
	 * view opens ForwardingActivity with the item's id.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Dynamic data = (Dynamic) msg.getData().getSerializable("data");
			ViewHolder mholder = (ViewHolder) msg.obj;
			if (data != null && data.getFollows() != null && data.getFollows().size() > 0) {
				if (mholder != null) {
					GridView gv_share = (GridView) mholder.getView(R.id.id_item_dynamic_shares);
					TextView id_share_more = (TextView) mholder.getView(R.id.id_share_more);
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
					gv_share.setAdapter(
							new ShowPriaseAdapter(context, data.getFollows(), R.layout.item_dynamic_priases, null));
					gv_share.setOnItemClickListener(new OnHeadItemClickListener(data.getFollows(), context));
				}
			}
		}
	};

	private User currUser;

	/**
	 * Row actions are reported with the row position taken at bind time; the comment calls also
	 * pass the comment concerned.
	 */
	public interface IdynamicReleaseAdapterPop {
		void showPop(View parent, int position);

		void deleteDynamic(View parent, int position);

		void FollowDynamic(View parent, int position);

		void deleteComment(Comment comment, int dyPosition);

		void doReply(long uId, Comment comment, int position);

		void goTopicDetails(int position);

		void goDynamicDetals(int position);

	}

	/**
	 * Shared loader used for head photos, picture cells and video thumbnails.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	@Override
	public void convert(ViewHolder holder, final Dynamic t) {
		// Taken once per bind; every click listener below reports this value, not the position at
		// the time of the click.
		final int positioin = holder.getPosition();
		final View v_comment = holder.getView(R.id.id_item_comment_hint);
		final View iv_comment = holder.getView(R.id.id_item_dynamic_comment);
		final MyGridView2 gv_imgs = (MyGridView2) holder.getView(R.id.id_item_dynamic_imgs);
		final View v_praise = holder.getView(R.id.id_item_praise_hint);
		final View v_share = holder.getView(R.id.id_item_share_hint);
		ImageView iv_priase = (ImageView) holder.getView(R.id.item_dynamic_prise_list);
		final View video_hint = holder.getView(R.id.id_video_hint);
		final ImageView iv_video = (ImageView) holder.getView(R.id.id_video_img);
		final ImageView iv_follow = (ImageView) holder.getView(R.id.id_item_foarwording_list);
		final TextView tv_name = (TextView) holder.getView(R.id.id_item_dynamic_name);
		final TextView tv_time = (TextView) holder.getView(R.id.id_item_dynamic_time);
		final TextView tv_area = (TextView) holder.getView(R.id.id_item_dynamic_area);
		final TextView tv_distance = (TextView) holder.getView(R.id.id_item_dynamic_distance);
		final TextView tv_content = (TextView) holder.getView(R.id.id_item_dynamic_content);
		final CircleImageView iv_head = (CircleImageView) holder.getView(R.id.id_item_dynamic_head);

		iv_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idynamicReleaseAdapterPop != null) {
					idynamicReleaseAdapterPop.FollowDynamic(v, positioin);
				}
			}
		});

		final ImageView iv_priase_ani = (ImageView) holder.getView(R.id.id_dynamic_praise_hint);
		iv_priase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the animation target, the icon to swap, and this row's item, so the like
				// state is changed on t itself.
				doPraise(iv_priase_ani, iv_priase, t);
			}
		});

		final ImageView id_item_dynamic_operation = (ImageView) holder.getView(R.id.id_item_dynamic_operation);
		final TextView tv_delete = (TextView) holder.getView(R.id.id_item_dynamic_delete);
		final LinearLayout linear_opera = (LinearLayout) holder.getView(R.id.id_item_dynamic_operation_linear);
		final LinearLayout linear_delete = (LinearLayout) holder.getView(R.id.id_item_dynamic_delete_linear);

		// The author's own posts show the delete text, and other posts show the operation icon.
		// The clickable and focusable flags are switched so that only the visible container takes
		// taps. An item without a user is handled as someone else's post, with an empty name.
		if (t.getUser() != null) {
			iv_head.setOnClickListener(new OnHeadClickListener(t.getUser().getId(), context));

			Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser().getHeadPhoto());
			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));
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
			// With no author, the head view is given only the base address, with no file part.
			mImageLoader.displayImage("http://www.app-host.example/wangqiu/", iv_head);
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
				if (idynamicReleaseAdapterPop != null) {
					idynamicReleaseAdapterPop.showPop(v, positioin);
				}
			}
		});

		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idynamicReleaseAdapterPop != null) {
					idynamicReleaseAdapterPop.deleteDynamic(v, positioin);
				}
			}
		});
		// Distance from the stored location to the item's coordinates. Any exception, such as a
		// missing location or an unparsable coordinate string, leaves it at 0.
		double distance = 0;
		try {
			double oriLat = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLautitude());
			double oriLon = Double.parseDouble(LocationDao.getInstance(context).getLocation().getLongitude());
			distance = AbMathUtil.getBaiduDistance(oriLat, oriLon, t.getLatitude(), t.getLongitude());
		} catch (Exception e) {
		}
		// A computed value of exactly 0 cannot be told apart from a failure, so both show the
		// server-supplied distance text instead.
		if (distance != 0) {
			// Uses the double's default string form with no rounding, for example "3.2km".
			tv_distance.setText(distance + "km");
		} else {
			tv_distance.setText(AbStrUtil.parseEmpty(t.getDistance()));
		}

		tv_time.setText(AbStrUtil.parseEmpty(t.getCreateTime()));

		// Makes parts of the content clickable using the topic name. The first span, colored
		// app_color_main_deep, reports goTopicDetails; the second, colored app_text_main_date,
		// reports goDynamicDetals.
		TextViewUtils.setKeyWordClickable(tv_content, t.getTrendName(), AbStrUtil.parseEmpty(t.getContent()),
				new CustomClickableSpan(new OnTextViewClickListener() {

					@Override
					public void setStyle(TextPaint ds) {
						ds.setColor(context.getResources().getColor(R.color.app_color_main_deep));
						ds.setUnderlineText(false);
					}

					@Override
					public void clickTextView() {
						if (idynamicReleaseAdapterPop != null) {
							idynamicReleaseAdapterPop.goTopicDetails(positioin);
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
						if (idynamicReleaseAdapterPop != null) {
							idynamicReleaseAdapterPop.goDynamicDetals(positioin);
						}
					}
				}));

		// Shows the like state of the item as it was when the row was bound.
		if (t.isMyLikes()) {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise);
		} else {
			iv_priase.setImageResource(R.drawable.ic_dynamic_praise_no);
		}
		// Does not open comments here: it only posts the item id and position to aHandler as a
		// what=0 message.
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
		// Only the section's visibility is set here; the comment list itself is filled later by
		// commentHandler, after convert returns.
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

		// Only the type "picture" shows the grid; any other type, including null, is handled as
		// video.
		if ("picture".equals(t.getTimelineType())) {
			gv_imgs.setVisibility(View.VISIBLE);
			video_hint.setVisibility(View.GONE);
			// A picture-type item with no pictures hides the grid, even though it was made visible
			// just above.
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
		} else {
			gv_imgs.setVisibility(View.GONE);
			video_hint.setVisibility(View.VISIBLE);
			// Uses the first video entry only: its picture field is the thumbnail, and its video
			// field is the path played on tap.
			if (t.getTimeLineVideo() != null && t.getTimeLineVideo().size() > 0
					&& t.getTimeLineVideo().get(0) != null) {
				video_hint.setVisibility(View.VISIBLE);
				mImageLoader.displayImage("http://www.app-host.example/wangqiu/" + t.getTimeLineVideo().get(0).getPicture(),
						iv_video);
				video_hint.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						videoPlay("http://www.app-host.example/wangqiu/" + t.getTimeLineVideo().get(0).getVideo());
					}
				});
			} else {
				// With no usable video entry, the thumbnail gets the bare base address and the
				// whole video area is hidden.
				mImageLoader.displayImage("http://www.app-host.example/wangqiu/", iv_video);
				video_hint.setVisibility(View.GONE);
			}
		}

		// Like heads are filled later by priaseHandler; the section stays hidden when no one has
		// liked the item.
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

		// Forwarding heads are filled later by shareHandler; the section stays hidden when there
		// are none.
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
	 * FadeIn display image with animation.
	 *
	 * @param imageView
	 *            the image view
	 * @param bitmap
	 *            the bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// The bitmap layer is wrapped with the view's resources, so it is scaled for the screen
		// density before the 500 ms fade from transparent starts.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * Opens ImagePagerActivity, passing the full list of relative picture paths under "image_urls"
	 * and the tapped index under "image_index".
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
	 * Toggles the like state locally before the server is asked. For example, if the item is not
	 * liked and has 3 likes, the icon plays a 300 ms scale animation, myLikes becomes true, and
	 * currUser is inserted at index 0, giving 4 likes. notifyDataSetChanged then rebinds the rows,
	 * and the like grid is rebuilt.
	 */
	protected void doPraise(ImageView v, ImageView target, final Dynamic t) {
		if (currUser != null && v != null && t != null && target != null) {
			if (t.isMyLikes()) {
				target.setImageResource(R.drawable.ic_praise_nomal);
			} else {
				AbAnimationUtil.playScafeAnimation(v, 300);
				target.setImageResource(R.drawable.ic_praise_click);
			}
			// The flag is flipped before the list is edited, so the branch below tests the new
			// state.
			t.setMyLikes(!t.isMyLikes());

			if (t.getLikes() == null) {
				t.setLikes(new ArrayList<User>());
			}
			if (!t.isMyLikes()) {
				User temp = null;
				// Scans the whole list and keeps the last entry whose id matches the current user;
				// nothing is removed or refreshed if none matches.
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

			// The same request is sent for liking and for unliking, carrying the user id, the item
			// id and the literal field name.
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
