package br.uol.noticias

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import br.com.obnelia.tools.config.model.business.RemoteConfigBO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.contentserver.ContentServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the program here, on the Robolectric device: the content server (stubs/content-server) in-process, the remote
 * config address pointed at its /config, then the manifest's launcher activity with the manifest's application. It acts
 * as the device (runs the main looper, starts what the current screen starts, hands results back) and as the user
 * (taps, in order, the visible texts, content descriptions or `id/name` views of the `appstart.taps` property, `;`
 * between them). For each screen it prints the activity, its visible texts and web view urls, and writes a PNG under
 * `appstart.out` (target/app-start). Not a test: run it with
 * `mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dappstart.taps="..."]`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppStart {

    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val intent: Intent)

    private val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Screen>()
    private val out = File(System.getProperty("appstart.out", "target/app-start")).apply { mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        val server = ContentServer.start(0)
        // The setting the change-config-url dialog writes (RemoteConfigBO.saveRemoteConfigUrl).
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(RemoteConfigBO.REMOTE_CONFIG_URL_KEY, server.url("/config")).commit()
        val taps = System.getProperty("appstart.taps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .toMutableList()
        try {
            open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
            var printed: Activity? = null
            while (stack.isNotEmpty()) {
                settle()
                val top = stack.last().controller.get()
                if (top !== printed) {
                    print(top)
                    printed = top
                }
                val tap = taps.firstOrNull() ?: break
                val view = find(top.window.decorView, tap)
                if (view == null) {
                    println("AppStart: \"$tap\" is not on ${top.javaClass.simpleName}; stopping")
                    break
                }
                taps.removeAt(0)
                println("AppStart: tap \"$tap\"")
                clickable(view).performClick()
                printed = null
            }
        } finally {
            server.stop()
        }
    }

    /** Runs the main looper and lets the background work answer, following the screens that start and finish. */
    private fun settle() {
        var quiet = 0
        while (quiet < 40 && stack.isNotEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
            quiet = if (follow()) 0 else quiet + 1
        }
    }

    private fun follow(): Boolean {
        val top = stack.last()
        // Every start (an activity's or the application's) is logged here, with -1 when no result is asked.
        val started = shadowOf(top.controller.get()).nextStartedActivityForResult
        if (started != null) {
            val info = app.packageManager.resolveActivity(started.intent, 0)?.activityInfo
            val component = started.intent.component ?: info?.let { ComponentName(it.packageName, it.name) }
            if (component == null || component.packageName != app.packageName) {
                println("AppStart: the system opens ${started.intent}")
                return true
            }
            started.intent.component = component
            if (!top.controller.get().isFinishing) top.controller.pause().stop()
            open(started.intent, started.requestCode)
            return true
        }
        val finished = stack.lastOrNull { it.controller.get().isFinishing } ?: return false
        val index = stack.indexOf(finished)
        stack.removeAt(index)
        val activity = finished.controller.get()
        if (index == stack.size) {
            finished.controller.pause().stop()
            stack.lastOrNull()?.let { caller ->
                if (finished.requestCode >= 0) {
                    shadowOf(caller.controller.get()).receiveResult(finished.intent, shadowOf(activity).resultCode,
                        shadowOf(activity).resultIntent)
                }
                caller.controller.restart().resume()
            }
        }
        finished.controller.destroy()
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, requestCode: Int) {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.add(Screen(Robolectric.buildActivity(type, intent), requestCode, intent))
        stack.last().controller.setup()
    }

    private fun print(activity: Activity) {
        val root = activity.window.decorView
        println("AppStart: screen ${activity.javaClass.name}")
        views(root).filter { it.isShown }.forEach {
            if (it is TextView && !it.text.isNullOrBlank()) println("  text: ${it.text}")
            if (it is WebView) println("  web view: ${shadowOf(it).lastLoadedUrl}")
        }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(out, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  image: ${file.absolutePath}")
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }
            ?: emptyList())

    private fun find(root: View, tap: String): View? = views(root).firstOrNull { view ->
        view.isShown && when {
            tap.startsWith("id/") -> view.id != View.NO_ID && view.id == app.resources.getIdentifier(tap.substring(3), "id", app.packageName)
            view is TextView && view.text?.toString() == tap -> true
            else -> view.contentDescription?.toString() == tap
        }
    }

    private fun clickable(view: View): View {
        var current: View = view
        while (!current.isClickable && current.parent is View) current = current.parent as View
        return current
    }
}
