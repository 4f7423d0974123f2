package com.galmevio.shifu.domain.model.iiko.pojo.CreateOrUpdateUserIiko

/** The customer sent to iiko; userData carries the app's marker ("android", "android; true"). */
class Customer {
    /**
     * Every field starts null, and callers fill only what they have.
     */
    var email: String? = null
    var name: String? = null
    var surName: String? = null
    var phone: String? = null
    var birthday: String? = null
    var userData: String? = null
    var magnetCardTrack: String? = null
    var magnetCardNumber: String? = null
}
