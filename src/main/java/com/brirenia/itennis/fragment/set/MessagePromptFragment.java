/*
 * Shows a static message-prompt settings screen. It inflates and binds the layout, sets the title
 * text and shows the content at once, with nothing to load afterwards.
 */
package com.brirenia.itennis.fragment.set;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.BaseFragment;

public class MessagePromptFragment extends BaseFragment {
	
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView id_frag_setuserno_title;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View root=inflater.inflate(R.layout.frag_message_prompt_layout, null);
		ViewUtils.inject(this,root);
		setContentShown(true);
		id_frag_setuserno_title.setText(getResources().getString(R.string.msg_message_prompt));
		return root;
	}

	@Override
	protected void initData() {
	}
	
	/**
	 * Back closes the host activity; the save id is bound, but its case does nothing.
	 */
	@OnClick({R.id.id_frag_setuserno_back
		,R.id.id_frag_setuserno_save})
		public void mClick(View view) {
			switch (view.getId()) {
			case R.id.id_frag_setuserno_back:
				getActivity().finish();
				break;
				
			case R.id.id_frag_setuserno_save:
				break;

			}
		}

}
