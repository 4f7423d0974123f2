/*
 * Shows the blocked-app screen in the app language, where the btnStart button only finishes the
 * activity. ButterKnife binds after setContentView so the click handler finds its view.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle

import butterknife.ButterKnife
import butterknife.OnClick

import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity

class AppBlockedActivity : LocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_blocked)
        ButterKnife.bind(this)
    }

    @OnClick(R.id.btnStart)
    fun onBtnCloseClick(){
        finish()
    }
}
