package com.galmevio.shifu

import com.galmevio.shifu.view.fragment.impl.SplashLoading
import com.galmevio.shifu.view.utils.constants.ServerTypes
import org.junit.Test
import com.galmevio.shifu.view.utils.constants.Constants
import org.json.JSONObject
import servers.FrontPadServer
import servers.PosServer
import servers.SmartTouchServer
import servers.FastOperatorServer
import servers.RKeeperDeliveryServer
import servers.RKeeperServer
import servers.UcsLicenceServer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's run command, not a test (surefire does not pick it up by itself): starts the replacement
 * of the server type's server (-Dshifu.server=…, default POSTER), then App and the launcher activity as Android would, lets the splash finish
 * on the data of stubs/, saves the screen to target/start.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Must be the exact name of a ServerTypes constant, such as -Dshifu.server=IIKO; any other
        // name makes valueOf throw IllegalArgumentException before anything starts.
        val type = ServerTypes.valueOf(System.getProperty("shifu.server", "POSTER"))
        val poster: PosServer? = when (type) {
            ServerTypes.SMART_TOUCH -> AppRun.startPos(SmartTouchServer(), type)
            ServerTypes.FRONTPAD -> AppRun.startPos(FrontPadServer(), type)
            // Firebase-Panda has no server to start. The Panda products from stubs/ replace the
            // database's products node, and poster stays null, so there is nothing to stop at the
            // end.
            ServerTypes.FIREBASE_PANDA -> null.also { AppRun.loadData { it.put("products", JSONObject(File("stubs/firebase-panda-products.json").readText()).get("products")) }; Constants.getInstance().serverType = type }
            ServerTypes.SQUARE, ServerTypes.FIREBASE -> null.also { AppRun.loadData(); Constants.getInstance().serverType = type }
            ServerTypes.FAST_OPERATOR -> AppRun.startPos(FastOperatorServer(), type)
            ServerTypes.FAST_OPERATOR_V2 -> AppRun.startPos(FastOperatorServer(v2 = true), type)
            // The licence server is started first so that its URL is already in appSettings when
            // the settings reach the app.
            ServerTypes.R_KEEPER -> AppRun.startPos(RKeeperServer(), type) { it.getJSONObject("settings").getJSONObject("appSettings").put("ucsLicenseUrl", UcsLicenceServer().start().url) }
            ServerTypes.R_KEEPER_DELIVERY -> AppRun.startPos(RKeeperServer(), type) { it.getJSONObject("settings").getJSONObject("appSettings").put("dlvUcsUrl", RKeeperDeliveryServer().start().url) }
            ServerTypes.IIKO -> AppRun.startIiko()
            ServerTypes.IIKO_TRANSPORT -> AppRun.startIikoTransport()
            else -> AppRun.startPoster()
        }
        val activity = AppRun.startApp()
        val left = AppRun.waitFor { activity.supportFragmentManager.fragments.none { it is SplashLoading } }
        // The condition never holds, so this only waits out its limit of 1_000 and lets the screen
        // after the splash settle before the shot.
        AppRun.waitFor(1_000) { false }
        AppRun.shot(activity, File("target/start.png"))
        // left is false only when the splash was still in the fragments when the wait gave up.
        println(if (left) "The splash has finished; screen saved to target/start.png" else "Still on the splash after 30 s")
        AppRun.texts(activity.window.decorView).forEach { println("  | $it") }
        // poster is null for the Firebase types.
        poster?.stop()
    }
}
