/*
 * Mutable award balance plus a list of per-award entries, starting at zero and empty.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities

import java.util.ArrayList

data class UserAwardsInfo(
    var balance: Int = 0,
    var counts: ArrayList<UserAwardInfo> = ArrayList()
)
