/*
 * Builds a track named "campanhas" from an install referrer of the form "campaign,place", adding
 * the parts as the "camp" and "place" params only when both exist. The constructor has split fill
 * the static fields and reads them right after, so those fields hold only the most recent
 * referrer.
 */
package br.com.obnelia.tools.omniture.track;

import android.util.Log;

import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureBaseSendTrackBean;

public class CampaignOmnitureTrack extends UOLOmnitureBaseSendTrackBean {

    private static final String LOG = CampaignOmnitureTrack.class.getSimpleName();

    private static final long serialVersionUID = 1L;
    private static final String TRACK_CAMPAIGN = "campanhas";
    private static final String PARAM_CAMPAIGN = "camp";
    private static final String PARAM_PLACE = "place";
    private static final String SPLIT_REG_EXP = ",";

    private static String sValueCampaign;
    private static String sValuePlace;

    /**
     * Construtor padrão da classe.
     *
     * @param referrer String com o install referrer ("campanha,local").
     */
    public CampaignOmnitureTrack(final String referrer) {
        super(TRACK_CAMPAIGN);

        Log.d(LOG, "Omniture: Install referrer: " + referrer);

        split(referrer);

        if (sValueCampaign != null && sValuePlace != null) {
            this.addParam(PARAM_CAMPAIGN, sValueCampaign);
            this.addParam(PARAM_PLACE, sValuePlace);
        }
    }

    private void split(String referrer) {
        sValueCampaign = null;
        sValuePlace = null;
        if (referrer != null && referrer.contains(SPLIT_REG_EXP)) {
            String[] values = referrer.split(SPLIT_REG_EXP);

            // For example, "promo,home,x" gives camp "promo" and place "home". "promo," yields a
            // single element because split drops trailing empty strings, so neither value is set.
            if (values.length >= 2) {
                sValueCampaign = values[0];
                sValuePlace = values[1];
            }
        }
    }

}
