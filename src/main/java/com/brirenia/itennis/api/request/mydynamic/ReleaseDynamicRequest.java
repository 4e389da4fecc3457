/*
 * Publishes a timeline post carrying either a picture set or a video with its cover image. It
 * posts the result to the release endpoint and wraps the reply in a ModifyNameResponse for
 * responseHandler. The constructor only stores its arguments. Every field is read later, when
 * getRequestParams builds the form.
 */
package com.brirenia.itennis.api.request.mydynamic;

import ab.util.AbSharedUtil;

import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ReleaseDynamicRequest extends ApiRequest<ModifyNameResponse> {

    private long userID;
    private String Type;
    private String content;
    private String longitude;
    private String latitude;
    private String location;
    private int whocansee;
    /**
     * Ids sent as whoNotSee. This field is read only when whocansee is 3, and it may be null then,
     * in which case nothing is sent for it.
     */
    private List<Long> wohnotsee;
    private File[] files;
    private File videofile;
    private File videopic;
    public static final String PICTURE = "picture";
    public static final String VIDEO = "video";

    public ReleaseDynamicRequest(long userID, String Type, String content, String longitude, String latitude, String location, int whocansee, List<Long> wohnotsee, File[] files, File videofile, File videopic) {
        this.userID = userID;
        this.Type = Type;
        this.content = content;
        this.longitude = longitude;
        this.latitude = latitude;
        this.location = location;
        this.whocansee = whocansee;
        this.wohnotsee = wohnotsee;
        this.files = files;
        this.videofile = videofile;
        this.videopic = videopic;
    }

    @Override
    protected String getServiceComponent() {
        return "/wangqiu/front/timeline/releaseNewTimeLine";
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // The language value is read from shared storage each time the params are built, not when
        // the request is constructed.
        params.put("language",AbSharedUtil.getString(context, "language"));
        params.put("user.id", userID);
        params.put("timeLineType", Type);
        params.put("timeLine.content", content);
        params.put("timeLine.longitude", longitude);
        params.put("timeLine.latitude", latitude);
        params.put("timeLine.location", location);
        params.put("timeLine.whoKanSee", whocansee);

        // Example: whocansee 3 with wohnotsee [12, 34] sends whoNotSee as the JSON text "[12,34]".
        // Any other whocansee, or a null list, omits the key.
        if (whocansee == 3 && wohnotsee != null) {
            JSONArray whoNotSee = new JSONArray();
            for (long id : wohnotsee) {
                whoNotSee.add(id);
            }
            params.put("whoNotSee", whoNotSee.toJSONString());
        }

        try {
            // Type must be non-null because equals is called on it. Only a picture post with a
            // non-null files array sends file. Every other case, a picture post whose array is
            // null included, sends the two video fields instead.
            if(Type.equals(PICTURE) && files !=null)
            {
                params.put("file", files);
            }
            else
            {
                params.put("videoFile",videofile);
                params.put("videoPictureFile",videopic);
            }

        } catch (FileNotFoundException e) {
            // If a file cannot be opened, the trace is printed and the params added so far are
            // still returned, without that attachment.
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void onResponseReceived(int statusCode, String result) throws Exception {
        final ModifyNameResponse response = new ModifyNameResponse(result);
        responseHandler.handleResponse(response);
    }


}
