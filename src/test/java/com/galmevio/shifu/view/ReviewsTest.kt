/*
 * Walks from the menu to a product's reviews and adds one, on Firebase data loaded through AppRun
 * with rating loading on and one five-star review for product 101. click() presses the last shown
 * view that has a given text and then waits. rowOf() climbs from a matching view up to its
 * RecyclerView row, so that the whole row can be tapped. Each step builds the next activity from
 * the intent the step before it started. After the test the rating flag kept in Constants is
 * switched off so it does not reach later tests.
 */
package com.galmevio.shifu.view

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.activity.impl.ProductDetailsActivity
import com.galmevio.shifu.view.activity.impl.ReviewsActivity
import com.galmevio.shifu.view.fragment.impl.AddReviewFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A product's reviews, from the menu through product details, and a new review added. */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest {

    @Before
    fun firebase() {
        // The server type lives in the Constants singleton and holds for the whole test.
        Constants.getInstance().serverType = ServerTypes.FIREBASE
    }

    @After
    fun ratingOff() {
        Constants.getInstance().setLoadRating(false)
    }

    private fun click(activity: Activity, text: String) = AppRun.texts(activity.window.decorView).let {
        val views = ArrayList<View>()
        // findViewsWithText collects every view whose text matches; the last one that is shown is
        // clicked, so hidden copies of the same label are passed over, and last throws if none is
        // shown.
        activity.window.decorView.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        views.last { it.isShown }.performClick()
        // A condition that is never true waits out the full 500, giving the click's work time to
        // run.
        AppRun.waitFor(500) { false }
    }

    private fun rowOf(root: View, text: String): View {
        val views = ArrayList<View>()
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        // Takes the first shown match and throws if there is none.
        var v = views.first { it.isShown }
        // The text must lie inside a RecyclerView; the loop stops at the RecyclerView's direct
        // child, which is the row.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun productDetailsShowReviewsAndANewOneIsAdded() {
        AppRun.loadData {
            it.getJSONObject("settings").getJSONObject("appSettings").put("loadRating", true)
            // Product 101 gets an average of 5.0 from one review, and that single review's key
            // equals its timestamp.
            it.put("reviews_fb", JSONObject("""{"average_values": {"101": {"rating": 5.0, "reviewsCount": 1}},
                "detailed_values": {"101": {"1700000000000": {"rating": 5, "name": "Olena", "comment": "Very fresh", "timestamp": 1700000000000}}}}"""))
        }
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { AppRun.texts(main.window.decorView).contains("Philadelphia roll") })
        rowOf(main.window.decorView, "Philadelphia roll").performClick()
        val details = Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        details.findViewById<View>(R.id.btn_all_reviews).performClick()
        val reviews = Robolectric.buildActivity(ReviewsActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // Reviews: 1 matches the reviewsCount of the seeded average.
        assertTrue(AppRun.waitFor { AppRun.texts(reviews.window.decorView).containsAll(listOf("Olena", "Very fresh", "Reviews: 1")) })

        // The user number and name are set before adding, because the new review is expected to
        // show that name.
        KodeinX.kodein.instance<IPreferencesManager>().apply { userNumber = "380501112233"; userName = "Taras" }
        click(reviews, "Add review")
        AppRun.waitFor { reviews.supportFragmentManager.fragments.any { it is AddReviewFragment } }
        reviews.findViewById<EditText>(R.id.et_review).setText("Good rolls")
        click(reviews, "Send")
        // Sending without stars is refused, and the rate message appears in an alert dialog.
        assertEquals(reviews.getString(R.string.fragment_add_review_msg_rate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        reviews.findViewById<RatingBar>(R.id.rating_bar).rating = 3f
        click(reviews, "Send")
        // After the new review the count reads 2 and the average (5 + 3) / 2 = 4.0.
        assertTrue(AppRun.waitFor { AppRun.texts(reviews.window.decorView).containsAll(listOf("Taras", "Good rolls", "Reviews: 2", "4.0")) })
    }
}
