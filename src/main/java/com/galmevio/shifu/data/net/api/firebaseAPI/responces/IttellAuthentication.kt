/*
 * Holds API login credentials and a pool id. isActive is true only when all three are non-empty.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

data class IttellAuthentication(
  val apiLogin: String = "",
  val apiPassword: String = ""  ,
  val poolId: String = ""
){
    fun isActive() = apiLogin.isNotEmpty() && apiPassword.isNotEmpty() && poolId.isNotEmpty()
}
