/*
 * Checks that the SQUARE server type binds SquareDataRepository as the "server" repository and
 * that the app starts to the database's menu. loadData fills the data before the server type is
 * set and the app is started. The test then waits for the main drawer and reads the screen.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Square: the server type SQUARE runs on SquareDataRepository, the database's menu, users and orders (FirebaseDataRepository's: its checkout is Firebase-Panda's, tested in FirebasePandaDataRepositoryTest). */
@RunWith(RobolectricTestRunner::class)
class SquareDataRepositoryTest {
    @Test
    fun squareStartsToTheMenuOfTheDatabase() {
        AppRun.loadData()
        Constants.getInstance().serverType = ServerTypes.SQUARE
        val activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        // The repository the started app bound for "server" has to be SquareDataRepository.
        assertTrue(KodeinX.kodein.instance<IDataRepository>("server") is SquareDataRepository)
        // The database's Philadelphia roll shows at 240,00 UAH.
        assertTrue(AppRun.texts(activity.window.decorView).containsAll(listOf("Rolls", "Philadelphia roll", "240,00 UAH")))
    }
}
