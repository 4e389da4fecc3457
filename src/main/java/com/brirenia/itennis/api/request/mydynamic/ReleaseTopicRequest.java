/*
 * Publishes a post under a named topic, sending it to the trend endpoint. It reuses the visibility
 * and attachment encoding of ReleaseDynamicRequest, adds trend.name and sends no language value.
 * The constructor only stores its arguments, which are read when getRequestParams runs. The reply
 * is parsed into a ModifyNameResponse and passed to responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ReleaseTopicRequest extends ApiRequest<ModifyNameResponse> {

    private long userID;
    private String Type;
    private String content;
    private String longitude;
    private String latitude;
    private String location;
    private int whocansee;
    private List<Long> wohnotsee;
    private File[] files;
    private File videofile;
    private File videopic;
    public static final String PICTURE = "picture";
    public static final String VIDEO = "video";
    /**
     * Topic name, sent as trend.name.
     */
    private String topic;

    /**
     * Note the argument order: topic comes between Type and content, unlike in
     * ReleaseDynamicRequest.
     */
    public ReleaseTopicRequest (long userID, String Type,String topic, String content, String longitude, String latitude, String location, int whocansee, List<Long> wohnotsee, File[] files, File videofile, File videopic) {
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
        this.topic=topic;
    }

    @Override
    protected String getServiceComponent() {
        return "/wangqiu/front/trend/getNewTrend";
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("user.id", userID);
        params.put("trend.name",topic);
        params.put("timeLineType", Type);
        params.put("timeLine.content", content);
        params.put("timeLine.longitude", longitude);
        params.put("timeLine.latitude", latitude);
        params.put("timeLine.location", location);
        params.put("timeLine.whoKanSee", whocansee);

        // Example: whocansee 3 with wohnotsee [7] sends whoNotSee as "[7]". Other values, or a
        // null list, leave the key out.
        if (whocansee == 3 && wohnotsee != null) {
            JSONArray whoNotSee = new JSONArray();
            for (long id : wohnotsee) {
                whoNotSee.add(id);
            }
            params.put("whoNotSee", whoNotSee.toJSONString());
        }

        try {
            // Type must be non-null. A picture post whose files array is null falls through to the
            // video branch, as does any other type.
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
            // A missing file only prints a trace, and the params built so far are returned without
            // that attachment.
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
