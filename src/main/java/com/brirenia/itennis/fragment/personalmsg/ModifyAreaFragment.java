/*
 * Edits the country stored for the signed-in user. initData fills the input from the cached User
 * and sets the title, and mClick either closes the screen or sends the entered text through
 * Modify. Modify posts a ModifyAreaRequest; on status 200 the handler copies the field text into
 * the cached User and saves it through UserDao. Success, failure and error all end by finishing
 * the activity.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.ModifyAreaRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

public class ModifyAreaFragment extends BaseFragment{
	@ViewInject(R.id.id_frag_modify_inputarea)
	 private ClearEditText id_frag_modify_inputarea;
	 
	 @ViewInject(R.id.id_frag_setuserno_title)
	 private TextView id_frag_setuserno_title;
	 
	 /**
	  * Cached user read in initData; Modify takes its id from it and the success callback updates
	  * and saves it.
	  */
	 private User currUser;
	 
	 @Override
	 protected View initView(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.frag_modify_area_layout, null);
			ViewUtils.inject(this,view);
			setContentShown(true);
			return view;
		}
	 
	 @Override
	 protected void initData() {
		 currUser=UserDao.getInstance(context).getUser();
		 id_frag_modify_inputarea.setText(AbStrUtil.parseEmpty(currUser.getCountry()));
		 id_frag_setuserno_title.setText(getResources().getString(R.string.modify_area_title));
	}
	 
	 @OnClick({R.id.id_frag_setuserno_back,R.id.id_frag_setuserno_save})
	 public void mClick(View v){
		 switch (v.getId()) {
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		case R.id.id_frag_setuserno_save:
			// Only an empty string is rejected, so input made of spaces is accepted and sent as
			// typed.
			if(TextUtils.isEmpty(id_frag_modify_inputarea.getText().toString())){
				AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_area_input));
				id_frag_modify_inputarea.startAnimation(ClearEditText.shakeAnimation(2));
			}else {
				Modify(currUser.getId(),id_frag_modify_inputarea.getText().toString());
			}
			break;
		default:
			break;
		}
	 }
	 
	 private void Modify(long id,String area){
		 ModifyAreaRequest request=new ModifyAreaRequest(id,area); 
		         request.start(context, new APIResponseHandler<ModifyNameResponse>() {
				
		        	 @Override
		             public void handleResponse(ModifyNameResponse response) {
		        		 if(getActivity()==null){
		        			 return;
		        		 }
		        		 if(response.getStatus()==200){
		        			 // The value saved is read from the field when the response arrives,
		        			 // not taken from the area argument that was sent.
		        			 currUser.setCountry(id_frag_modify_inputarea.getText().toString());
		        			 UserDao.getInstance(context).saveUser(currUser);
		    				 AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_success));
		    				 getActivity().finish();
		        		 }else{
		    				 AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_default));
		    				 // A non-200 status also closes the screen after the failure toast, so
		    				 // the user has to reopen it to retry.
		    				 getActivity().finish();
		        		 }
		        	    }
		             @Override
		             public void handleError(String errorCode, String errorMessage) {
		            	 // Skips the toast and finish when the fragment is no longer attached to
		            	 // an activity.
		            	 if(getActivity()==null){
		            		 return;
		            	 }
		     			 AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.system_eror));
		     			 getActivity().finish();
		             }
		              });
	 }
}
