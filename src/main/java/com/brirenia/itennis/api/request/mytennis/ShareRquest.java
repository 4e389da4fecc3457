/*
 * Builds a share request for the shareTimeLine path from a user id, a share type and a target id.
 * The constructor stores each value as given, and all three are sent as form parameters.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class ShareRquest extends ApiRequest<ShareResponse>
{
    private long userid;
    private String shareType;
    private long id;
    
    public ShareRquest(long userid, String shareType, long id)
    {
        this.userid = userid;
        this.shareType = shareType;
        this.id = id;
    }

    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/shares/shareTimeLine";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams param = new RequestParams();
        param.put("user.id", userid);
        // The share type goes under the prefixed key "shares.shareType", while the target id uses
        // the bare key "id" and RequestParams sends that long as text.
        param.put("shares.shareType", shareType);
        param.put("id", id);
        return param;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
    }
}
