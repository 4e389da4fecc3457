/*
 * Keeps four notification check boxes (message notice, comments, likes, follows) in step with the
 * server for the current user. initView binds the boxes and registers this fragment as their
 * listener. initData loads currUser, sets the action bar and fetches the stored flags into the
 * boxes. Each later toggle goes through onCheckedChanged to one request per flag; success sets the
 * box to the sent value, and failure shows a toast. The requests read currUser, which is only set
 * in initData, so initData must run before any box is toggled.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.set.SetTipsRequest;
import com.brirenia.itennis.api.request.set.setFousRequest;
import com.brirenia.itennis.api.request.set.setUserCommentsRequest;
import com.brirenia.itennis.api.request.set.setUserLikesPostRequest;
import com.brirenia.itennis.api.request.set.setUserMessageNoticeRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.bean.PrivacyData;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

public class MsgRemindFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

	@ViewInject(R.id.id_frag_msg_message_notification_rb)
	private CheckBox msg_notification;
	
	@ViewInject(R.id.id_frag_msg_comments_rb)
	private CheckBox msg_comment;
	
	@ViewInject(R.id.id_frag_msg_thumb_up_rb)
	private CheckBox msg_thumb;
	
	@ViewInject(R.id.id_frag_msg_focus_on_rb)
	private CheckBox msg_fouson;
	/**
	 * Holds the last flags read by getTipsData; nothing else in this class reads it.
	 */
	private PrivacyData data;
	private User currUser;
	/**
	 * Shows the content at once and attaches the listeners here, before initData fills the boxes
	 * from the server.
	 */
	@Override
	protected View initView(LayoutInflater inflater) {
		View root=inflater.inflate(R.layout.farg_msgremind_layout, null);
		ViewUtils.inject(this,root);
		setContentShown(true);
		setclick();
		return root;
	}

	@Override
	protected void initData() {
		currUser=UserDao.getInstance(context).getUser();
		// The back action finishes the activity and then overrides the transition, so the screen
		// leaves with the right-slide exit animation.
		setActionBarDefault(getResources().getString(R.string.msg_remind_t), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
                getActivity().overridePendingTransition(0,R.anim.base_slide_right_out);
            }
        }, null,null);
		getTipsData();
	}
	
	/**
	 * Copies each server flag onto its box; both branches of each if amount to setChecked with the
	 * flag's value. Errors are ignored, so the boxes keep their layout defaults.
	 */
	private void getTipsData() {
		SetTipsRequest request=new SetTipsRequest(currUser.getId());
		request.start(context, new APIResponseHandler<SetTipsReponse>() {

            @Override
            public void handleResponse(SetTipsReponse response) {
                if(getActivity() != null){
                    data=response.getData();
                    if(data.isMessageNotice()){
                        msg_notification.setChecked(true);
                    }else if(!data.isMessageNotice()){
                        msg_notification.setChecked(false);
                    }
                    
                    if(data.isComment()){
                        msg_comment.setChecked(true);
                    }else if(!data.isComment()){
                        msg_comment.setChecked(false);
                    }
                    
                    
                    // isFans maps to the follow box, and isLikes below maps to the thumb-up box.
                    if(data.isFans()){
                        msg_fouson.setChecked(true);
                    }else if(!data.isFans()){
                        msg_fouson.setChecked(false);
                    }
                    
                    if(data.isLikes()){
                        msg_thumb.setChecked(true);
                    }else if(!data.isLikes()){
                        msg_thumb.setChecked(false);
                    }
                    
                }
            }

            @Override
            public void handleError(String errorCode, String errorMsg) {
                
            }
        });
	}
	
	/**
	 * Must run after ViewUtils.inject, because the injected fields are null until then. One
	 * listener serves all four boxes and tells them apart by id.
	 */
	public void setclick(){
		msg_notification.setOnCheckedChangeListener(this);
		msg_comment.setOnCheckedChangeListener(this);
		msg_thumb.setOnCheckedChangeListener(this);
		msg_fouson.setOnCheckedChangeListener(this);
	}

	/**
	 * arg1 is the new checked state, and each branch passes it unchanged to that box's request.
	 * For example, unticking the comments box calls setUsercommentPost(false). A view whose id
	 * matches none of the four is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean arg1) {
		if(checkbox.getId()==R.id.id_frag_msg_message_notification_rb){
			if(arg1){
				setMsgNoticePost(true);
			}else{
				setMsgNoticePost(false);
			}
			
		}else if(checkbox.getId()==R.id.id_frag_msg_comments_rb){
			if(arg1){
				setUsercommentPost(true);
			}else{
				setUsercommentPost(false);
			}
			
		}else if(checkbox.getId()==R.id.id_frag_msg_thumb_up_rb){
			if(arg1){
				setUserLikesPost(true);
			}else{
				setUserLikesPost(false);
			}
			
		}else if(checkbox.getId()==R.id.id_frag_msg_focus_on_rb){
			if(arg1){
				setFousPost(true);
			}else{
				setFousPost(false);
			}
			
		}
		
	}
	
	//是否开启消息提醒
		public void setMsgNoticePost(final boolean notice){
			// Sends the message-notice flag. Success needs status 200 and non-null data.
			// setChecked then repeats the value the box already holds, and CompoundButton only
			// calls its listener when the state changes, so no second request follows. On any
			// other outcome a toast appears and the box keeps the state the user gave it.
			setUserMessageNoticeRequest request=new setUserMessageNoticeRequest(currUser.getId(), notice);
			request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

	            @Override
	            public void handleResponse(BusinessCooperationResponse response) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    if(response.getStatus() == 200&&response.getData()!=null){
	                        if(notice){
	                            msg_notification.setChecked(true);
	                        }else{
	                            msg_notification.setChecked(false);
	                        }
	                    }else{
	                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
	                    }
	                }
	            }

	            @Override
	            public void handleError(String errorCode, String errorMsg) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    // TextUtils.isEmpty treats null and "" alike, so either one shows the
	                    // generic message instead.
	                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMsg) ? "Oops! System error. Please try again later." : errorMsg);
	                }
	            }
	        });
		}
		
		/**
		 * Same flow as setMsgNoticePost, for the comments flag and box: status 200 with data
		 * confirms the state, and anything else only shows a toast.
		 */
		public void setUsercommentPost(final boolean comment){
			setUserCommentsRequest request=new setUserCommentsRequest(currUser.getId(), comment);
			request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

	            @Override
	            public void handleResponse(BusinessCooperationResponse response) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    if(response.getStatus() == 200&&response.getData()!=null){
	                        if(comment){
	                            msg_comment.setChecked(true);
	                        }else{
	                            msg_comment.setChecked(false);
	                        }
	                    }else{
	                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
	                    }
	                }
	            }

	            @Override
	            public void handleError(String errorCode, String errorMsg) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMsg) ? "Oops! System error. Please try again later." : errorMsg);
	                }
	            }
	        });
		}
		
		/**
		 * Same flow for the likes flag, which is bound to the thumb-up box.
		 */
		public void setUserLikesPost(final boolean likes){
			setUserLikesPostRequest request=new setUserLikesPostRequest(currUser.getId(), likes);
			request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

	            @Override
	            public void handleResponse(BusinessCooperationResponse response) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    if(response.getStatus() == 200&&response.getData()!=null){
	                        if(likes){
	                            msg_thumb.setChecked(true);
	                        }else{
	                            msg_thumb.setChecked(false);
	                        }
	                    }else{
	                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
	                    }
	                }
	            }

	            @Override
	            public void handleError(String errorCode, String errorMsg) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMsg) ? "Oops! System error. Please try again later." : errorMsg);
	                }
	            }
	        });
		}
		
		/**
		 * Same flow for the follow flag; the box here is msg_fouson.
		 */
		public void setFousPost(final boolean fous){
			setFousRequest request=new setFousRequest(currUser.getId(), fous);
			request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

	            @Override
	            public void handleResponse(BusinessCooperationResponse response) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    if(response.getStatus() == 200&&response.getData()!=null){
	                        if(fous){
	                            msg_fouson.setChecked(true);
	                        }else{
	                            msg_fouson.setChecked(false);
	                        }
	                    }else{
	                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
	                    }
	                    
	                }
	            }

	            @Override
	            public void handleError(String errorCode, String errorMsg) {
	                if(getActivity() != null){
	                    setContentShown(true);
	                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMsg) ? "Oops! System error. Please try again later." : errorMsg);
	                }
	            }
	        });
		}

}
