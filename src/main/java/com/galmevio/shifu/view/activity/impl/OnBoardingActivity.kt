/*
 * Steps through three pages of onboarding text, held in parallel arrays indexed by page. The index
 * survives recreation through the saved state. Skip, or next on the last page, finishes the
 * activity.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity

/** "How it works" (Settings): a few pages on how to order; "next" on the last page closes it. */
class OnBoardingActivity : LocaleActivity() {

    private val titles = intArrayOf(R.string.on_boarding_title_1, R.string.on_boarding_title_2, R.string.on_boarding_title_3)
    private val texts = intArrayOf(R.string.on_boarding_text_1, R.string.on_boarding_text_2, R.string.on_boarding_text_3)
    /**
     * Stays within 0..titles.size - 1, because next finishes instead of stepping past the last
     * page.
     */
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        page = savedInstanceState?.getInt(PAGE) ?: 0
        findViewById<Button>(R.id.on_boarding_skip).setOnClickListener { finish() }
        findViewById<Button>(R.id.on_boarding_next).setOnClickListener {
            if (page == titles.size - 1) finish() else { page++; showPage() }
        }
        showPage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PAGE, page)
    }

    private fun showPage() {
        findViewById<TextView>(R.id.on_boarding_title).setText(titles[page])
        findViewById<TextView>(R.id.on_boarding_text).setText(texts[page])
        // Shows the one-based position; page 0, for example, reads as 1 of 3.
        findViewById<TextView>(R.id.on_boarding_page).text = getString(R.string.on_boarding_page, page + 1, titles.size)
        // The last page labels the button as done, matching the finish in its listener.
        findViewById<Button>(R.id.on_boarding_next).setText(
                if (page == titles.size - 1) R.string.on_boarding_done else R.string.on_boarding_next)
    }

    private companion object {
        const val PAGE = "page"
    }
}
