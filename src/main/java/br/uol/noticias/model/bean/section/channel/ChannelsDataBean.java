/*
 * Wraps the list of channels found under the JSON "channels" key.
 */
package br.uol.noticias.model.bean.section.channel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;

public class ChannelsDataBean {

    public List<ChannelBean> mChannels;

    @JsonGetter("channels")
    public List<ChannelBean> getChannels() {
        return mChannels;
    }

    @JsonSetter("channels")
    public void setChannels(List<ChannelBean> channels) {
        // Stores the given list itself, without copying it, and the field stays null if the key is
        // absent.
        mChannels = channels;
    }

}
