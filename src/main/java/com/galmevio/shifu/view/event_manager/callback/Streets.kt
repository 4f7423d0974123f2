/*
 * Wraps a list of StreetsIiko in a data class, so instances compare by list.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko.StreetsIiko

data class Streets(val streetsIikoList: List<StreetsIiko>)
