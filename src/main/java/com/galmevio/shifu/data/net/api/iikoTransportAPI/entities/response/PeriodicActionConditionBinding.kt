/*
 * Pairs lists of Action and Condition under an id, plus a stopFurtherExecution flag.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class PeriodicActionConditionBinding(
    val actions: List<Action>,
    val conditions: List<Condition>,
    val id: String,
    val stopFurtherExecution: Boolean
)
