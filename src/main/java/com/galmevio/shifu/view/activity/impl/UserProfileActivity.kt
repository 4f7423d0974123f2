/*
 * Hosts one fragment beneath a flexible toolbar. onCreate inflates the layout, binds the toolbar
 * and content container, then calls setupUi. setupUi pushes the container below the toolbar and
 * shows the fragment that FragmentFactory creates for argument 5 inside that container.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory
import com.galmevio.shifu.view.utils.ResourcesHelper

class UserProfileActivity : BaseActivity(AppCompatActivity()) {

    @BindView(R.id.flexibleToolBar)
    lateinit var mFlexibleToolbar: FlexibleToolbar
    @BindView(R.id.contentContainer)
    lateinit var mContent: FrameLayout

    /**
     * Reads mContent, so it works only after ButterKnife.bind has run.
     */
    fun getContainerId(): Int = mContent.id

    fun getToolbar(): FlexibleToolbar = mFlexibleToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_profile_activity)
        // Must follow setContentView so the views exist, and must precede setupUi, which reads the
        // lateinit mContent.
        ButterKnife.bind(this)
        setupUi()
    }

    override fun setupUi() {
        // The cast holds only while the container's parent is a FrameLayout. The top margin equal
        // to the toolbar size keeps content from sitting under the toolbar.
        val params = mContent.layoutParams as FrameLayout.LayoutParams
        params.topMargin = ResourcesHelper.getToolbarSize(this)
        // The params are assigned back so the new margin takes effect in layout.
        mContent.layoutParams = params
        showFragment(this, FragmentFactory.getInstance().createFragment(5), getContainerId(), null, false)
    }
}
