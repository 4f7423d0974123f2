package com.galmevio.shifu.domain.model.panda.pojo

import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.view.utils.constants.Constants

/** Retrofit holder of the FrontPad API; its base URL is the settings' domainAPI. */
class ClientPanda private constructor() {
    /**
     * domainAPI is read once, at construction, so a held instance keeps the old address.
     */
    val apiPandaInterface: IApiPanda = RetrofitUtil.getBaseJsonRetrofit(Constants.getInstance().domainAPI)
            .create(IApiPanda::class.java)

    companion object {
        /** Built on each call, so a changed domainAPI is used. */
        @JvmStatic
        fun getInstance() = ClientPanda()
    }
}
