package br.com.obnelia.tools.appreview.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Config of the app review prompt: when it is due.
 *
 * "app-review": { "enabled": true, "min-launches": 5, "min-days": 3, "prompt-delay": 5 }
 *
 * The prompt is due once the app was launched min-launches times over at least min-days days;
 * it shows prompt-delay seconds after the launch that makes it due.
 */
public class AppReviewConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;
    private int mMinLaunches;
    private int mMinDays;
    private int mPromptDelay;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    public int getMinLaunches() {
        return mMinLaunches;
    }

    @JsonSetter("min-launches")
    public void setMinLaunches(final int minLaunches) {
        mMinLaunches = minLaunches;
    }

    public int getMinDays() {
        return mMinDays;
    }

    @JsonSetter("min-days")
    public void setMinDays(final int minDays) {
        mMinDays = minDays;
    }

    /**
     * Seconds between the launch and the prompt.
     */
    public int getPromptDelay() {
        return mPromptDelay;
    }

    @JsonSetter("prompt-delay")
    public void setPromptDelay(final int promptDelay) {
        mPromptDelay = promptDelay;
    }
}
