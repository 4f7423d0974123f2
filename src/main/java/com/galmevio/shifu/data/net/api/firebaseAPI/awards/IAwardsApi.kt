package com.galmevio.shifu.data.net.api.firebaseAPI.awards

import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.AwardsInfo
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.UserAwardsInfo
import io.reactivex.Single

/**
 * Medals ("awards"): the programme's rules, each user's balance, and the daily counts of medals
 * received and spent.
 */
interface IAwardsApi {
    fun getInfo(): Single<AwardsInfo>
    fun getUserAwardsInfo(phone: String): Single<UserAwardsInfo>
    fun setUserAwardsInfo(phone: String, userAwardsInfo: UserAwardsInfo): Single<UserAwardsInfo>
    /**
     * Adds to the shared count of received medals, not to a user's balance.
     */
    fun addReceivedMedals(count: Int): Single<Boolean>
    fun getSpentAwards(day: Long): Single<Map<String, Int>>
    fun setSpentAwards(day: Long, spentAwards: Map<String, Int>): Single<Boolean>

    companion object {
        // Each call builds a new AwardsApi, so no instance is shared between callers.
        fun createApi(): IAwardsApi = AwardsApi()
    }
}
