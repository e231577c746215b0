package br.com.obnelia.tools.tutorial

import android.content.Context

import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager
import br.com.obnelia.tools.config.UOLConfigManager
import br.com.obnelia.tools.tutorial.model.bean.config.TutorialConfigBean
import br.com.obnelia.tools.tutorial.model.persistence.DefaultPersistence
import br.com.obnelia.tools.tutorial.model.persistence.TutorialPersistence

/**
 * Whether the tutorial must show: until the first tutorial is seen, and, when the "tutorial"
 * config asks for the update tutorial, once more in each version of the app.
 */
object TutorialManager {

    /**
     * init must run first (InitializeTutorialTask, in the start chain), or the other calls throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var persistence: TutorialPersistence

    private var appVersion: String? = null

    /**
     * Also takes in the "first tutorial seen" flag that the config's
     * first-tutorial-has-been-seen-key names in the app's default preferences.
     */
    @JvmStatic
    fun init(context: Context) {
        persistence = DefaultPersistence(context.applicationContext)
        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName

        val seenKey = getConfig()?.firstTutorialHasBeenSeenKey
        if (!persistence.firstTutorialShown && seenKey != null
                && SharedPreferencesManager.readPreferenceBoolean(context, seenKey)) {
            persistence.firstTutorialShown = true
        }
    }

    @JvmStatic
    fun firstTutorialShown(): Boolean = persistence.firstTutorialShown

    @JvmStatic
    fun needToShow(): Boolean {
        return !persistence.firstTutorialShown
                || (getConfig()?.shouldShowTutorialUpdate == true && persistence.tutorialVersion != appVersion)
    }

    /**
     * The tutorial was seen to its end in this version of the app.
     */
    @JvmStatic
    fun setTutorialCompleted() {
        persistence.firstTutorialShown = true
        persistence.tutorialVersion = appVersion
    }

    private fun getConfig(): TutorialConfigBean? = UOLConfigManager.getInstance().getBean(TutorialConfigBean::class.java)
}
