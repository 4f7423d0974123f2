/*
 * Table with id, name, capacity and point id; hallId is mutable and starts null.
 */
package com.galmevio.shifu.data.entities

data class Table(val id:String, val name:String, val capacity:Int, val pointId: String) {
    var hallId: String? = null
}
