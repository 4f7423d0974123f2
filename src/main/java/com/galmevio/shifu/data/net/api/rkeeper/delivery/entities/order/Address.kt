/*
 * Holds a delivery address in the shape of an order body and builds one from a PostOrderToIiko
 * address, so an address gathered in that form can be sent in this one.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

data class Address(val country: String? = null,
                   val city: String,
                   val street: String,
                   val house: String,
                   val building: String? = null, //корпус
                   val entry: String? = null, //подъезд
                   val floor: String? = null, //этаж
                   val apartments: String? = null, //квартира
                   val lat: String? = null, //геокоординаты
                   val lon: String? = null) { //геокоординаты
    companion object {
        /**
         * Copies only city, street, home, entrance, floor and apartment; country, building, lat
         * and lon stay null.
         */
        fun from(address: com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address): Address {
            return Address(city = address.city,
                    street = address.street,
                    house = address.home,
                    entry = address.entrance,
                    floor = address.floor,
                    apartments = address.apartment)
        }
    }
}
