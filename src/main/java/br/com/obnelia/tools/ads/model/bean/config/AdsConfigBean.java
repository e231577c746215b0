package br.com.obnelia.tools.ads.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.List;

/**
 * Bloco "ads" do config remoto:
 *
 * "ads": {
 *   "enabled": true,
 *   "rules-sequence": [ {regra de uma tag, ver RulesSequenceItemBean}, ... ],
 *   "remote-custom-targeting": {ver RemoteCustomTargetingBean}
 * }
 */
public class AdsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;
    private List<RulesSequenceItemBean> mRulesSequence;
    private RemoteCustomTargetingBean mRemoteCustomTargetingBean;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    public List<RulesSequenceItemBean> getRulesSequence() {
        return mRulesSequence;
    }

    @JsonSetter("rules-sequence")
    public void setRulesSequence(final List<RulesSequenceItemBean> rulesSequence) {
        mRulesSequence = rulesSequence;
    }

    public RemoteCustomTargetingBean getRemoteCustomTargetingBean() {
        return mRemoteCustomTargetingBean;
    }

    @JsonSetter("remote-custom-targeting")
    public void setRemoteCustomTargetingBean(final RemoteCustomTargetingBean remoteCustomTargetingBean) {
        mRemoteCustomTargetingBean = remoteCustomTargetingBean;
    }
}
