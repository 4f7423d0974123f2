/*
 * Groups lists of Action and Condition values under one id, together with a Boolean
 * stopFurtherExecution flag.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class OverdraftActionConditionBinding(
    val actions: List<Action>,
    val conditions: List<Condition>,
    val id: String,
    val stopFurtherExecution: Boolean
)
