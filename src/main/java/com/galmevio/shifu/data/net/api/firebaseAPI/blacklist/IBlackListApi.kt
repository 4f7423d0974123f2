package com.galmevio.shifu.data.net.api.firebaseAPI.blacklist

import io.reactivex.Single

/**
 * The black list of phone numbers and the text shown to a blocked user.
 */
interface IBlackListApi {
    /**
     * The one message shown to every blocked user, whatever the phone.
     */
    fun getText(): Single<String>
    fun isUserInBlackList(phone: String): Single<Boolean>
}
