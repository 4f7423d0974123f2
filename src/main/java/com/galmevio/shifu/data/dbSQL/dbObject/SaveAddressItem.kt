/*
 * Plain holder for one saved address row, with its id and six text parts.
 */
package com.galmevio.shifu.data.dbSQL.dbObject

class SaveAddressItem {
    var id: Int = 0

    var address: String
    var street: String
    var home: String
    var entrance: String
    var floor: String
    var numberApartment: String

    constructor(id: Int, address: String, street: String, home: String, entrance: String, floor: String, numberApartment: String) {
        this.id = id
        this.address = address
        this.street = street
        this.home = home
        this.entrance = entrance
        this.floor = floor
        this.numberApartment = numberApartment
    }
    /**
     * Used for addresses not yet stored, so id stays 0 until a row is read back from the table.
     */
    constructor(address: String, street: String, home: String, entrance: String, floor: String, numberApartment: String) {
        this.address = address
        this.street = street
        this.home = home
        this.entrance = entrance
        this.floor = floor
        this.numberApartment = numberApartment
    }
}
