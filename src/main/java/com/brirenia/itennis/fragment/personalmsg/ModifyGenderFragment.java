/*
 * Lets the user switch the stored gender with a radio group. initData loads the User, checks the
 * matching button and then installs a listener that keeps sex in step with the checked button. On
 * save, mClick sends ModifyGenderPost only when sex is non-empty and differs from the stored
 * gender. On success the callback writes the new value into UserDao and finishes the activity.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbToastUtil;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.ModifyGenderrequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

public class ModifyGenderFragment extends BaseFragment {
	
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView id_frag_setuserno_title;
	
	@ViewInject(R.id.id_frag_gender_rg)
	private RadioGroup id_frag_gender_rg;
	
	@ViewInject(R.id.id_frag_gender_male)
	private RadioButton id_frag_gender_male;
	
	@ViewInject(R.id.id_frag_gender_female)
	private RadioButton id_frag_gender_female;
	/**
	 * Current choice: either "男" or "女" once the listener fires; before that it holds the stored
	 * gender, which may be empty or null.
	 */
	private String sex="";
	private RadioButton rb;
	private User currUser;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_modifygender_layout, null);
		ViewUtils.inject(this,view);
		id_frag_setuserno_title.setText(getResources().getString(R.string.modyfy_gender_title));
		return view;
	}

	@Override
	protected void initData() {
		// The content appears 200 ms after initData, through a Handler on the calling thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setContentShown(true);
			}
		}, 200);
		currUser=UserDao.getInstance(context).getUser();
		// Seeding sex with the stored gender means a save without any change finishes without a
		// request.
		sex = currUser.getGender();
		// Any stored value other than "男", including null or empty, preselects the female button.
		// This happens before the listener is set, so it does not change sex.
		if("男".equals(currUser.getGender())){
			id_frag_gender_male.setChecked(true);
		}else{
			id_frag_gender_female.setChecked(true);
		}
		id_frag_gender_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// 获取用户选中的RadioButton的ID
				int rbsex = group.getCheckedRadioButtonId();
				// 通过RadioButton的ID获取到RadioButton
				rb = (RadioButton) getActivity().findViewById(rbsex);
				// The checked id maps to a value: the male button gives "男" and any other id gives
				// "女".
				if(rbsex==R.id.id_frag_gender_male){
					sex="男";
				}else{
					sex="女";
				}
			}
	
		});
		
	}
	@OnClick({R.id.id_frag_setuserno_back,R.id.id_frag_setuserno_save})
	public void mClick(View v){
		switch(v.getId()){
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		case R.id.id_frag_setuserno_save:
			// Example: a null stored gender with no tap leaves sex null, so save just closes the
			// screen.
			if(TextUtils.isEmpty(sex)){
				getActivity().finish();
				return;
			}
			if(sex.equals(currUser.getGender())){
				getActivity().finish();
				return;
			}
			ModifyGenderPost(sex);
			break;
		}
		
	}
	
	/**
	 * sex is final because the success callback writes it into currUser.
	 */
	public void ModifyGenderPost(final String sex){
		ModifyGenderrequest request=new ModifyGenderrequest(currUser.getId(),sex);
		request.start(getActivity(), new APIResponseHandler<ModifyNameResponse>() {
			@Override
			public void handleResponse(ModifyNameResponse response) {
				if(getActivity()==null)return;
				setContentShown(true);
				// Success needs both status 200 and non-null data; otherwise a fixed English toast
				// shows and the screen stays open for another try.
				if (response.getStatus() == 200 && response.getData() != null) {
					currUser.setGender(sex);
					UserDao.getInstance(context).saveUser(currUser);
					getActivity().finish();
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()==null)return;
				setContentShown(true);
				// The server's message is shown when it is non-empty; otherwise the same fixed
				// English text is used.
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage);
			}
		});
		
	}

}
