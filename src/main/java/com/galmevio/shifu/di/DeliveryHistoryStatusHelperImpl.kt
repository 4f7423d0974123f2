/*
 * Concrete subclass of DeliveryHistoryStatusHelper that can be constructed only within this
 * module.
 */
package com.galmevio.shifu.di

import com.galmevio.shifu.view.adapter.expandablesMyOrders.utils.DeliveryHistoryStatusHelper

class DeliveryHistoryStatusHelperImpl internal constructor() : DeliveryHistoryStatusHelper()
