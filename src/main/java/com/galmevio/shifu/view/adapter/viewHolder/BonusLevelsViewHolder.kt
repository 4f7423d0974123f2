/*
 * Renders one row of a numbered bonus-level list. bind gets the level, its 1-based position and
 * the list size. The level's current and locked flags choose the text colours, the percent label,
 * the level background and the marker tint, while the position alone chooses the first, last or
 * middle marker image.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.BonusLevel

class BonusLevelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        ButterKnife.bind(this, itemView)
    }

    @BindView(R.id.img_level)
    lateinit var imgLevel: ImageView

    @BindView(R.id.tv_name)
    lateinit var tvName: TextView

    @BindView(R.id.tv_percent)
    lateinit var tvPercent: TextView

    @BindView(R.id.tv_position)
    lateinit var tvPosition: TextView

    @BindView(R.id.img_position)
    lateinit var imgPosition: ImageView

    @BindView(R.id.img_position_bg)
    lateinit var imgPositionBg: ImageView

    fun bind(bonusLevel: BonusLevel, number: Int, count: Int) {
        tvName.text = bonusLevel.name

        tvPosition.text = number.toString()
        // Current is tested before locked here, so a level flagged as both shows the selected
        // colour.
        tvPosition.setTextColor(
            if (bonusLevel.isCurrent) getColor(R.color.bonus_level_selected_text_color)
            else if (bonusLevel.isLocked) getColor(R.color.bonus_level_locked_text_color)
            else getColor(R.color.bonus_level_unlocked_text_color)
        )

        // Locked levels show no percent; otherwise a percent of 5 renders as "5%".
        tvPercent.text = if (bonusLevel.isLocked) "" else "${bonusLevel.percent}%"
        tvPercent.setTextColor(
            if (bonusLevel.isCurrent) getColor(R.color.bonus_level_selected_text_color)
            else getColor(R.color.bonus_level_unlocked_text_color)
        )

        // Locked is tested first here, so a level flagged as both gets the locked background even
        // though its text uses the selected colour.
        imgLevel.setImageResource(
            if (bonusLevel.isLocked) R.drawable.bonus_level_locked_bg
            else if (bonusLevel.isCurrent) R.drawable.bonus_level_selected_bg
            else R.drawable.bonus_level_unlocked_bg
        )

        // With a single level, 1 equals count and the first-position image wins.
        imgPosition.setImageResource(
            if (number == 1) R.drawable.bonus_level_position_first
            else if (number == count) R.drawable.bonus_level_position_last
            else R.drawable.bonus_level_position_other
        )

        val drawable: GradientDrawable = imgPositionBg.drawable as GradientDrawable
        // Alpha 0 hides the position background for locked levels, and 255 makes it fully opaque.
        drawable.alpha = if (bonusLevel.isLocked) 0 else 255
        imgPositionBg.setColorFilter(
            if (!bonusLevel.isLocked)
                if (bonusLevel.isCurrent) getColor(R.color.bonus_level_selected_color)
                else getColor(R.color.bonus_level_locked_text_color)
            else 0
        )
    }

    private fun getColor(color: Int): Int {
        return itemView.context.resources.getColor(color)
    }
}
