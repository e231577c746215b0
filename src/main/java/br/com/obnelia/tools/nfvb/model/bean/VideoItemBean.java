package br.com.obnelia.tools.nfvb.model.bean;

import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Video of the feed ("video").
 */
public class VideoItemBean extends NFVBItemBaseBean {

    public String mVideoUrl;

    public VideoItemBean() {
        this.setNFVType(NFVBItemType.VIDEOS);
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    @JsonSetter("video-url")
    public void setVideoUrl(final String videoUrl) {
        mVideoUrl = videoUrl;
    }

    @Override
    public long getItemId() {
        return mVideoUrl != null ? mVideoUrl.hashCode() : 0;
    }
}
