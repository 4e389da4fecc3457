/*
 * Edits the level stored for the signed-in user. initView shows the stored level as text, and
 * initData caches the User that the save path uses. mClick either closes the screen or passes the
 * field text to modifyLevel, which posts a ModifyLevelRequest. On status 200 the field text is
 * written into the cached User and saved through UserDao. Every outcome, including errors,
 * finishes the activity.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.ModifyLevelRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

public class ModifyLevelFragment  extends BaseFragment{
	 @ViewInject(R.id.id_frag_modify_inputlevel)
	 private ClearEditText id_frag_modify_inputlevel;
	 
	 @ViewInject(R.id.id_frag_setuserno_title)
	 private TextView id_frag_setuserno_title;
	 
	 private User currUser;
	 @Override
	 protected View initView(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.frag_modify_level_layout, null);
			ViewUtils.inject(this,view);
			setContentShown(true);
			id_frag_setuserno_title.setText(getResources().getString(R.string.modify_level_title));
			// Concatenating with "" turns the stored level into text whatever its type, so a level
			// of 3 shows as "3".
			id_frag_modify_inputlevel.setText(UserDao
					.getInstance(getActivity()).getUser().getLevel()+"");
			return view;
		}
	 
	 @Override
	 protected void initData() {
		 // A second read of the stored user; the save path and the callback use this instance, not
		 // the one read in initView.
		 currUser=UserDao.getInstance(context).getUser();
	}
	 
	 @OnClick({R.id.id_frag_setuserno_back,R.id.id_frag_setuserno_save})
	 public void mClick(View v){
		 switch (v.getId()) {
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		case R.id.id_frag_setuserno_save:
			if(TextUtils.isEmpty(id_frag_modify_inputlevel.getText().toString())){
				// The field text is passed through unchanged, with no trimming or range check
				// here.
				modifyLevel(currUser.getId(),id_frag_modify_inputlevel.getText().toString());
			}else {
				modifyLevel(currUser.getId(),id_frag_modify_inputlevel.getText().toString());
			}
			break;
		default:
			break;
		}
	 }
	 
	 private void modifyLevel(long id,String level){
		ModifyLevelRequest request=new ModifyLevelRequest(id,level); 
		         request.start(context, new APIResponseHandler<ModifyNameResponse>() {
				
		        	 @Override
		             public void handleResponse(ModifyNameResponse response) {
		        		 if(getActivity()==null){
		        			 return;
		        		 }
		        		 if(response.getStatus()==200){
		        			 // The saved level is read from the field when the response arrives,
		        			 // as a String, not taken from the level argument.
		        			 currUser.setLevel(id_frag_modify_inputlevel.getText().toString());
		        			 UserDao.getInstance(context).saveUser(currUser);
		    				 AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_success));
		    				 getActivity().finish();
		        		 }else{
		    				 AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.modify_default));
		    				 // A non-200 status also closes the screen, leaving only the toast to
		    				 // show that nothing changed.
		    				 getActivity().finish();
		        		 }
		        	    }
		             @Override
		             public void handleError(String errorCode, String errorMessage) {
		            	 // Returns without a toast or finish when the fragment has already left
		            	 // its activity.
		            	 if(getActivity()==null){
		            		 return;
		            	 }
		     			 AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.system_eror));
		     			 getActivity().finish();
		             }
		              });
	 }

}
