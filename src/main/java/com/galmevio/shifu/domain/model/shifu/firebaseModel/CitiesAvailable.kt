/*
 * Mutable city record with a name, a work flag and an optional cityIdIiko; the two-argument
 * constructor leaves cityIdIiko null.
 */
package com.galmevio.shifu.domain.model.shifu.firebaseModel

class CitiesAvailable {
    var cityName: String? = null
    var isWork: Boolean = false
    var cityIdIiko: String? = null

    constructor(cityName: String, isWork: Boolean, cityIdIiko: String) {
        this.cityName = cityName
        this.isWork = isWork
        this.cityIdIiko = cityIdIiko
    }

    constructor(cityName: String, isWork: Boolean) {
        this.cityName = cityName
        this.isWork = isWork
    }

    /**
     * The empty constructor lets reflective mappers create an instance and then fill its
     * properties.
     */
    constructor() {}
}
