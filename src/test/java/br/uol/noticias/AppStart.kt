package br.uol.noticias

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import br.com.obnelia.tools.ads.ShadowGoogleApiAvailability
import br.com.obnelia.tools.sociallogin.GoogleAccountChooser
import br.com.obnelia.tools.sociallogin.ShadowFacebook
import br.uol.noticias.model.business.location.ShadowFusedLocationProviderClient
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.contentserver.ContentServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The manifest's content providers, created as when the process starts (the Facebook SDK's initializes it). */
fun createContentProviders(app: Application = RuntimeEnvironment.getApplication()) {
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}

/**
 * The device and its user for the start: runs the main looper and lets the background work answer, starts what the
 * current screen starts (the current one pauses, the new one comes up, then the current one stops), hands results back
 * to the caller when a screen finishes, and taps what a user taps. The manifest's content providers are created first,
 * as when the process starts (the Facebook SDK's initializes it). Intents for other apps are kept in [system]. The
 * screens form one task: the launch flags the app uses act as on a device ([start]), and only the bottom screen is
 * the task's root.
 */
class AppDevice(private val app: Application = RuntimeEnvironment.getApplication()) {

    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val intent: Intent) {
        var stopped = false
        var asked: Any? = null
    }

    private val stack = ArrayList<Screen>()
    /** The screens started, in order. */
    val started = ArrayList<Class<out Activity>>()
    /** What the app asked other apps to open. */
    val system = ArrayList<Intent>()
    val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    init {
        createContentProviders(app)
    }

    /** Starts the intent's screen (the launcher's when none is given) and settles. */
    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): AppDevice {
        intent.component = intent.component ?: resolve(intent)
        open(intent, -1)
        settle()
        return this
    }

    /** Taps the visible text, content description or `id/name` view; false when the screen doesn't show it. */
    fun tap(tap: String): Boolean {
        val screen = top ?: return false
        val view = roots(screen).reversed().firstNotNullOfOrNull { find(it, tap) } ?: return false
        clickable(view).performClick()
        settle()
        return true
    }

    /** The device's position, as its fused location provider last knew it; location on. */
    fun locate(latitude: Double, longitude: Double) {
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setLocationEnabled(true)
        location.setLastKnownLocation(LocationManager.FUSED_PROVIDER,
            Location(LocationManager.FUSED_PROVIDER).also { it.latitude = latitude; it.longitude = longitude })
    }

    /** The back key: it goes to the dialog in front, else to the screen. */
    fun back() {
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.onBackPressed() ?: top?.onBackPressed()
        settle()
    }

    /** The screen's window and the dialogs shown over it. */
    fun roots(activity: Activity): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }
            ?: emptyList())

    /** Runs the main looper and lets the background work answer, following the screens that start and finish. */
    fun settle() {
        var quiet = 0
        while (quiet < 40 && stack.isNotEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
            quiet = if (follow()) 0 else quiet + 1
        }
    }

    private fun follow(): Boolean {
        // Every start (an activity's or the application's) is logged here, with -1 when no result is asked; the last
        // start comes out first.
        val starts = generateSequence { shadowOf(stack.last().controller.get()).nextStartedActivityForResult }.toList()
        starts.asReversed().forEach { start(it.intent, it.requestCode) }
        if (starts.isNotEmpty()) return true
        // The user allows what the screen asks permission for, in the system's dialog.
        val screen = stack.last()
        shadowOf(screen.controller.get()).lastRequestedPermission?.takeIf { it !== screen.asked }?.let {
            screen.asked = it
            shadowOf(app).grantPermissions(*it.requestedPermissions)
            screen.controller.get().onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
            return true
        }
        val finished = stack.lastOrNull { it.controller.get().isFinishing } ?: return false
        val index = stack.indexOf(finished)
        stack.removeAt(index)
        stack.firstOrNull()?.let { shadowOf(it.controller.get()).setIsTaskRoot(true) }
        val activity = finished.controller.get()
        if (!finished.stopped) finished.controller.pause()
        if (index == stack.size) {
            stack.lastOrNull()?.takeUnless { it.controller.get().isFinishing }?.let { caller ->
                if (finished.requestCode >= 0) {
                    shadowOf(caller.controller.get()).receiveResult(finished.intent, shadowOf(activity).resultCode,
                        shadowOf(activity).resultIntent)
                }
                caller.controller.restart().resume()
                caller.stopped = false
            }
        }
        if (!finished.stopped) finished.controller.stop()
        finished.controller.destroy()
        return true
    }

    /**
     * As on a device: NEW_TASK with CLEAR_TASK finishes the task's screens, CLEAR_TOP those above the last screen of
     * the intent's class; that screen takes the intent (onNewIntent) with SINGLE_TOP, as the top screen of that class
     * does, else it finishes too and a new one comes up. The current screen pauses, the new one comes up, then it stops.
     */
    private fun start(intent: Intent, requestCode: Int) {
        val component = intent.component ?: resolve(intent)
        if (component == null || component.packageName != app.packageName) {
            system.add(intent)
            return
        }
        intent.component = component
        val top = stack.last()
        val same = stack.indexOfLast { it.controller.get().run { !isFinishing && javaClass.name == component.className } }
        val flags = intent.flags
        val clearTask = flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        val clearTop = !clearTask && same >= 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        val singleTop = !clearTask && same >= 0 && flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 &&
            (clearTop || same == stack.lastIndex)
        if (clearTask) stack.forEach { it.controller.get().finish() }
        if (clearTop) stack.drop(if (singleTop) same + 1 else same).forEach { it.controller.get().finish() }
        if (singleTop) {
            if (stack[same] === top) top.controller.pause().newIntent(intent).resume()
            else stack[same].controller.newIntent(intent)
            return
        }
        top.controller.pause()
        open(intent, requestCode)
        top.controller.stop()
        top.stopped = true
    }

    private fun resolve(intent: Intent): ComponentName? =
        app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, requestCode: Int) {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        started.add(type)
        stack.add(Screen(Robolectric.buildActivity(type, intent), requestCode, intent))
        // Only the bottom screen of the stack is its task's root.
        shadowOf(stack.last().controller.get()).setIsTaskRoot(stack.size == 1)
        stack.last().controller.setup()
    }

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

/**
 * Starts the program here, on the Robolectric device: the content server (stubs/content-server) in-process, the remote
 * config address pointed at its /config and the Torromex server address at its /torromex, then the manifest's launcher
 * activity with the manifest's application, on an [AppDevice]. The user's taps are the `appstart.taps` property: visible
 * texts, content descriptions or `id/name` views, `;` between them, `back` for the back key. For each screen it prints
 * the activity, its visible texts and web view urls, and the intents it handed to other apps (action, data, a chooser's
 * shared text), and writes a PNG under `appstart.out` (target/app-start). Not a test: run it with
 * `mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dappstart.taps="..."]`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the device's Play services (with its location) and Facebook
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowGoogleApiAvailability::class, ShadowFusedLocationProviderClient::class,
    ShadowFacebook.LoginScreen::class, ShadowFacebook.Graph::class])
class AppStart {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val out = File(System.getProperty("appstart.out", "target/app-start")).apply { mkdirs() }
    private var shots = 0
    private var handed = 0

    @Test
    fun start() {
        val server = ContentServer.start(0)
        pointTheAppAt(server)
        // The device's user (Google's account chooser, Facebook's sign-in) and position, as "Name <e-mail>" and "lat,lon".
        System.getProperty("appstart.user")?.let { Regex("(.*) <(.*)>").find(it)!!.destructured }?.let { (name, email) ->
            GoogleAccountChooser.pick(name, email, server.url("/images/thumb-1.png"))
            ShadowFacebook.sUser = JSONObject().put("id", email).put("name", name).put("email", email)
                .put("picture", JSONObject().put("data", JSONObject().put("url", server.url("/images/thumb-1.png"))))
        }
        val device = AppDevice(app)
        System.getProperty("appstart.location")?.split(',')?.let { (lat, lon) -> device.locate(lat.toDouble(), lon.toDouble()) }
        try {
            device.launch()
            print(device, device.top)
            for (tap in System.getProperty("appstart.taps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
                val screen = device.top ?: break
                println("AppStart: " + if (tap == "back") "back" else "tap \"$tap\"")
                if (tap == "back") device.back() else if (!device.tap(tap)) {
                    println("AppStart: \"$tap\" is not on ${screen.javaClass.simpleName}; stopping")
                    break
                }
                print(device, device.top)
            }
        } finally {
            server.stop()
        }
    }

    private fun print(device: AppDevice, activity: Activity?) {
        activity ?: return
        val root = activity.window.decorView
        println("AppStart: screen ${activity.javaClass.name}")
        // Drawn first: as on a device, a frame runs the screen's animations (the drawer slides open while it draws).
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(out, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  image: ${file.absolutePath}")
        }
        device.roots(activity).flatMap { device.views(it) }.filter { it.isShown }.forEach {
            if (it is TextView && !it.text.isNullOrBlank()) println("  text: ${it.text}")
            if (it is WebView) println("  web view: ${shadowOf(it).lastLoadedUrl}")
        }
        device.system.drop(handed).forEach {
            val shared = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
            println("  handed to another app: ${it.action} ${it.dataString ?: ""}" + (shared?.let { " text: $it" } ?: ""))
        }
        handed = device.system.size
    }
}
