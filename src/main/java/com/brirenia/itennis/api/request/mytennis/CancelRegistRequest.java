/*
 * Builds a removal request for the official-removal path that names the user, the kind of removal
 * and the target record, and hands the parsed CancelRegistResponse to the inherited
 * responseHandler. The three constructor values are held unchanged and are only read when the
 * parameters are built.
 */
package com.brirenia.itennis.api.request.mytennis;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mytennis.CancelRegistResponse;

/**
 * @package com.brirenia.itennis.api.request.mytennis
 */
public class CancelRegistRequest extends ApiRequest<CancelRegistResponse>
{
    private long userId;
    private String removeType;
    private String id;
    
    public CancelRegistRequest(long userId, String removeType, String id)
    {
        this.userId = userId;
        this.removeType = removeType;
        this.id = id;
    }

    @Override
    protected String getServiceComponent()
    {
        return "/wangqiu/front/official/removeOfficalUser";
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams param = new RequestParams();
        param.put("user.id", userId);
        // removeType and id go out exactly as the caller gave them; nothing here checks their
        // values.
        param.put("removeType", removeType);
        param.put("id", id);
        return param;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception
    {
        CancelRegistResponse cancelRegistResponse = new CancelRegistResponse(result);
        responseHandler.handleResponse(cancelRegistResponse);
    }

}
