/*
 * Builds the About screen as a vertical RecyclerView. loadData assembles a privacy-policy row, a
 * version row and, when the featured-apps config is enabled, a header followed by one row per
 * featured app. Row taps come back through the adapter's callback, which opens the privacy policy
 * in an in-app browser or opens the chosen featured app. onCreateView has to run before
 * openPrivacyPolicy or sendMetricsOnResume, because it creates the metrics track they read and
 * sets the screen name.
 */
package br.uol.noticias.view.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.base.util.UtilsActivity
import br.com.obnelia.tools.base.view.AbstractUOLFragment
import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.featuredapps.FeaturedAppsManager
import br.com.obnelia.tools.featuredapps.model.bean.config.FeaturedAppsConfigBean
import br.com.obnelia.tools.log.model.extensions.logW
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean
import br.uol.noticias.R
import br.uol.noticias.controller.about.AboutAdapter
import br.uol.noticias.model.bean.about.AboutCard
import br.uol.noticias.model.bean.about.FeaturedAppsBean
import br.uol.noticias.model.bean.about.HeaderBean
import br.uol.noticias.model.bean.about.PrivacyPolicyBean
import br.uol.noticias.model.bean.about.Type
import br.uol.noticias.model.bean.about.VersionBean
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.business.metrics.tracks.about.AboutMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.about.PrivacyPolicyMetricsTrack
import br.uol.noticias.view.NewBrowserActivity

class AboutFragment : AbstractUOLFragment() {
    /**
     * Sends each tap to a handler chosen by card type. Any type other than privacy policy or
     * featured app is only logged as a warning.
     */
    val adapter = AboutAdapter { type, data ->
        when (type) {
            Type.PRIVACY_POLICY -> openPrivacyPolicy()
            Type.APP_UOL -> openFeaturedApp(data)
            else -> logW("Tipo não tratado: $type")
        }
    }

    private var mTrack: MetricsSendTrackBaseBean? = null

    /**
     * A header plus one card per featured app, so three apps give four cards. A missing or
     * disabled config gives an empty list, so the header is left out too.
     */
    private fun createFeaturedApps(): List<AboutCard> {
        val config =
            UOLConfigManager.getInstance().getBean(FeaturedAppsConfigBean::class.java)

        return if (config != null && config.isEnabled) {
            val title = resources.getString(R.string.about_header_item_title)
            listOf(HeaderBean(title)) + FeaturedAppsManager.getInstance().featuredAppsList.map {
                FeaturedAppsBean(it)
            }
        } else {
            emptyList()
        }
    }

    private fun openFeaturedApp(data: AboutCard) {
        // Only featured-app cards carry an app bean to open, so cards of any other type do
        // nothing.
        if (data is FeaturedAppsBean) {
            FeaturedAppsManager.getInstance().openPlayStoreOrApplication(data.bean, "sobre")
        }
    }

    private fun openPrivacyPolicy() {
        // mTrack stays null until onCreateView runs, and in that case the track is sent with a
        // null screen name.
        UOLMetricsTrackerManager.getInstance().sendTrack(PrivacyPolicyMetricsTrack(mTrack?.screenName))

        val b = Bundle()
        b.putString("br.uol.noticias.extra.CONTENT_URL", AppServicesConfigBean.getPrivacyPolicyUrl())
        UtilsActivity.startActivity(
            uolActivity,
            NewBrowserActivity::class.java,
            AboutActivity::class.java,
            b
        )
    }

    override fun loadData() {
        val list = mutableListOf<AboutCard>()
        list.add(PrivacyPolicyBean())
        // activity!! throws if the fragment is not attached. A null versionName becomes an empty
        // string.
        list.add(VersionBean(activity!!.run { packageManager.getPackageInfo(packageName, 0).versionName.orEmpty() }))
        list.addAll(createFeaturedApps())

        // The whole list is replaced and every row is redrawn, so calling loadData again does not
        // duplicate rows.
        adapter.items = list
        adapter.notifyDataSetChanged()

        loadingState = LoadingState.SUCCESSFULLY_LOADED
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.about_fragment, container, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = this@AboutFragment.adapter
        }

        // The track is created together with the view, so it already exists when the fragment
        // resumes and sendMetricsOnResume sends it.
        mTrack = AboutMetricsTrack()
        setScreenName(mTrack?.screenName)

        return view
    }

    override fun sendMetricsOnResume() {
        UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, uolActivity)
    }
}
