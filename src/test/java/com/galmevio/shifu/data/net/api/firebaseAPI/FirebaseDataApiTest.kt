/*
 * The flag is written under a formatted phone and read back under bare digits, so the test passes
 * only if both resolve to the same normalised key. An unflagged number reads false, and an error
 * is mapped to false too.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.di.KodeinX
import com.github.salomonbrys.kodein.instance
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first-order flag is written to and read from the database under the normalised phone. */
@RunWith(RobolectricTestRunner::class)
class FirebaseDataApiTest {

    @Test
    fun firstOrderFlagIsKeptPerPhone() {
        AppRun.loadData()
        val api: IFirebaseDataApi = KodeinX.kodein.instance()
        assertTrue(api.setFirstOrderCreated("+380 (50) 111-22-33", true).blockingGet())
        assertTrue(api.isFirstOrderCreated("380501112233").blockingGet())
        assertFalse(api.isFirstOrderCreated("380501112244").onErrorReturnItem(false).blockingGet())
    }
}
