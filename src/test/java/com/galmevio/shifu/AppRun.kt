package com.galmevio.shifu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.internal.DebouncingOnClickListener
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import servers.IikoServer
import servers.IikoTransportServer
import servers.PosServer
import servers.PosterServer
import java.io.File
import java.io.FileOutputStream

/** Helpers for running the app under Robolectric: wait for its work, look at and draw its screens. */
object AppRun {

    /**
     * Starts the launcher activity. Android creates the content providers of the manifest when the
     * process starts; Robolectric creates them only on first use, so Picasso's is created here.
     * ButterKnife drops clicks until a runnable it posts re-enables them: one an earlier test left unrun is done here.
     */
    fun startApp(): MainActivity {
        // The null receiver works because the field is static.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        // The authority must equal the application id plus Picasso's suffix, as the manifest's
        // provider declares it.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.galmevio.shifu.com.squareup.picasso")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Starts MainActivity as a notification opens it, with [intent]; its controller can stop it. */
    fun launch(intent: Intent?): ActivityController<MainActivity> {
        // Registered again on each launch so this also works without a startApp call first.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.galmevio.shifu.com.squareup.picasso")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Loads the shipped Firebase data, changed by [change], into the database stand-in. */
    fun loadData(change: (JSONObject) -> Unit = {}) {
        // The preferences outlive a test in Robolectric's process: each test starts on a fresh install's
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        // Resolved against the working directory the tests run in.
        val data = JSONObject(File("stubs/firebase-data.json").readText())
        change(data)
        FirebaseDatabase.loadFrom(data.toString())
    }

    /**
     * Starts the Poster server's replacement (stubs/servers) on a free port, loads the shipped data,
     * changed by [change], with the server's address as the settings' domain, and chooses POSTER.
     */
    fun startPoster(change: (JSONObject) -> Unit = {}): PosterServer = startPos(PosterServer(), ServerTypes.POSTER, change)

    /** Starts the iiko (api/0) server's replacement as [startPos] does, signed in as the API user and organisation of its data. */
    fun startIiko(change: (JSONObject) -> Unit = {}): IikoServer = startPos(IikoServer(), ServerTypes.IIKO, change).also { iiko ->
        val user = iiko.data.getAsJsonArray("users")[0].asJsonObject
        // The first user and organisation are taken: an empty array in the data throws here.
        Constants.getInstance().iikoUserId = user["user_id"].asString
        Constants.getInstance().iikoPassword = user["user_secret"].asString
        Constants.getInstance().organizationIiko = iiko.data.getAsJsonArray("organizations")[0].asJsonObject["id"].asString
    }

    /** Starts the iikoTransport server's replacement as [startPos] does, signed in with the API login of its data (organisation: its first). */
    fun startIikoTransport(change: (JSONObject) -> Unit = {}): IikoTransportServer = startPos(IikoTransportServer(), ServerTypes.IIKO_TRANSPORT, change).also { iiko ->
        Constants.getInstance().iikoTransportApiLogin = iiko.data.getAsJsonArray("apiLogins")[0].asString
        Constants.getInstance().deliveryOrderTypeId = "ot-delivery"
        Constants.getInstance().pickUpOrderTypeId = "ot-pickup"
    }

    /** Starts [server] (a replacement of stubs/servers), points the settings' domain at it and chooses [type]. */
    fun <T : PosServer> startPos(server: T, type: ServerTypes, change: (JSONObject) -> Unit = {}): T {
        // Started first because its url, with the port it got, goes into the settings just below.
        server.start()
        // The domain is set before change runs, so change can still override it.
        loadData { it.getJSONObject("settings").getJSONObject("appSettings").put("domain", server.url); change(it) }
        Constants.getInstance().serverType = type
        return server
    }

    /** Runs the main looper (and lets the io threads work) until [done] holds or [timeoutMs] passes. */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        // With done always false this is a fixed pause of timeoutMs.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Runs what the io threads have posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // Gives the io threads time to post their results.
            Thread.sleep(20)
        }
        // A last check, so work finished during the final sleep still counts.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The texts of the visible text views under [view], in layout order. */
    fun texts(view: View): List<String> {
        // isShown is false when this view or any ancestor is hidden, which prunes the whole
        // subtree.
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        // Depth first: a group's own text comes before its children's.
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    /** Lays the activity's window out and draws it to a PNG file. */
    fun shot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // createBitmap throws on a zero size, as a window not yet laid out has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A bare file name has no parent, hence the null check.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
