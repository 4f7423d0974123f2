/*
 * Master-classes view: shows the User and the master class strings, supplies an optional comment,
 * and shows selection, success or error messages.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.domain.model.shifu.User

interface MasterClassesContract {
    fun showProgress()
    fun hideProgress()
    fun showUser(user: User)
    fun showMasterClasses(masterClasses: MutableList<String>)
    fun close()
    fun showSelectMasterClassMsg()
    fun showSuccessSingInMsg()
    fun showErrorMsg()
    fun getComment(): String?
}
