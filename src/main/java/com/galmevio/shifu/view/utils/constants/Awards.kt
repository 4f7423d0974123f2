package com.galmevio.shifu.view.utils.constants

import com.galmevio.shifu.R

/**
 * Medal kinds the app can show, keyed by the Firebase awards/info availableAwards id.
 */
enum class Awards(val ID: String, val IMAGE_RES: Int, val DESCRIPTION_RES: Int) {
    BRONZE("bronze", R.drawable.level1, R.string.award_bronze_description),
    SILVER("silver", R.drawable.level2, R.string.award_silver_description),
    GOLD("gold", R.drawable.level3, R.string.award_gold_description);

    companion object {
        // Unknown ids give null, so the caller drops them.
        @JvmStatic
        fun getById(id: String): Awards? = values().firstOrNull { it.ID == id }
    }
}
