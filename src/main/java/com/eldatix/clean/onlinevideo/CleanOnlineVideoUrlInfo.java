/*
 * Response model that the JSON parser fills from the shape data.video_list[].main_http_url. The
 * fields keep the JSON key spelling, and any level can be null when its key is missing from the
 * answer.
 */
package com.eldatix.clean.onlinevideo;

import com.eldatix.clean.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/** Answer of a video's play-URL request: the playable streams. */
@HttpResponse(parser = JsonResponseParser.class)
public class CleanOnlineVideoUrlInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VideoBean> video_list;

        public List<VideoBean> getVideo_list() {
            return video_list;
        }
    }

    public static class VideoBean {
        private String main_http_url;

        public String getMain_http_url() {
            return main_http_url;
        }
    }
}
