/*
 * Binds a list of actions to a list of conditions under one id, with a stopFurtherExecution flag.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class OrderActionConditionBinding(
    val actions: List<Action>,
    val conditions: List<Condition>,
    val id: String,
    val stopFurtherExecution: Boolean
)
