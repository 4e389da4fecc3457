/*
 * Lets the user reply to one comment, received through the hosting activity's intent extra "data",
 * and shows that comment as a one-item list above an input box. Text typed but not sent is saved
 * in the shared LruCache from TennezBuffer under "message_comment" when the back button is
 * pressed, and it is restored into the box the next time this screen opens. A successful reply
 * removes that entry, sets result code 999 and finishes the activity, which makes the comment list
 * reload from its first page.
 */
package com.brirenia.itennis.fragment.msg;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CommentMsgAdapter;
import com.brirenia.itennis.api.request.comment.CommentReplyRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.comment.CommentReplyResponse;
import com.brirenia.itennis.bean.Comment;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentFragment extends BaseFragment {

    @ViewInject(R.id.lv_msg_comment)
    private ListView lv_comment;
    @ViewInject(R.id.articleEdit)
    private EditText articleEdit;
    private User currUser;
    @ViewInject(R.id.id_send)
    private Button id_send;

    private List<Comment> datas;

    private CommentMsgAdapter adapter;

    @Override
    protected View initView(LayoutInflater mInflater) {
        currUser = UserDao.getInstance(context).getUser();
        View view = mInflater.inflate(R.layout.frag_reply_comment_layout, null);
        ViewUtils.inject(this, view);
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData() {
        datas = new ArrayList<Comment>();
        // The comment may be absent. Then datas stays empty and fillData attaches no adapter.
        Comment comment = (Comment)getActivity().getIntent().getSerializableExtra("data");
        if (comment != null) {
            datas.add(comment);

        }
        setActionBarDefault(getResources().getString(R.string.replay_title), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the draft before finishing, so the text survives leaving through the back
                // button.
                saveCommentCache();
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);

        fillData();

        try {
            // With no saved draft, get returns null and toString throws. The catch leaves the box
            // empty.
            String commentCache = TennezBuffer.getMyLruCache().get("message_comment").toString();
            articleEdit.setText(AbStrUtil.parseEmpty(commentCache));
        } catch (Exception e) {
            // ignore
        }
    }

    private void fillData() {

        if (datas != null && datas.size() > 0) {
            if (adapter == null) {
                adapter = new CommentMsgAdapter(context, datas, R.layout.item_comment2_layout, null);
                lv_comment.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.id_send})
    public void OnClick(View view) {
        switch (view.getId()) {

            case R.id.id_send:
                String content = articleEdit.getText().toString();
                // Empty input is refused with a prompt, and no request is sent.
                if (TextUtils.isEmpty(content)) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.say_something));
                } else {
                    doReply(content);
                }

                break;

            default:
                break;
        }
    }

    private void doReply(String commentReply) {
        // The reply always targets the single comment at index 0. It sends the current user's id,
        // the comment author's id, the comment id and the text.
        Comment comment = datas.get(0);
        if (comment != null) {
            CommentReplyRequest commentReplyRequest = new CommentReplyRequest(currUser.getId(), comment.getUser().getId(),
                    comment.getId(), commentReply);
            commentReplyRequest.start(context, new APIResponseHandler<CommentReplyResponse>() {

                @Override
                public void handleResponse(CommentReplyResponse response) {
                    if (getActivity() != null) {
                        if (response.getStatus() == 200) {
                            clearCommentCache();
                            // 999 is the result code the comment list checks, together with
                            // request code 888, before reloading.
                            getActivity().setResult(999);
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void handleError(String errorCode, String errorMessage) {

                }
            });
        }

    }

    /**
     * Exceptions from the cache are swallowed so that leaving the screen is never blocked by a
     * failed save.
     */
    public void saveCommentCache() {
        try {
            LruCache<String, Object> mLruCache = TennezBuffer.getMyLruCache();
            if (mLruCache != null) {
                mLruCache.put("message_comment", articleEdit.getText().toString());
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Called only after a successful reply, so a failed send keeps the draft for the next attempt.
     */
    public void clearCommentCache() {
        try {
            LruCache<String, Object> mLruCache = TennezBuffer.getMyLruCache();
            if (mLruCache != null) {
                mLruCache.remove("message_comment");
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
