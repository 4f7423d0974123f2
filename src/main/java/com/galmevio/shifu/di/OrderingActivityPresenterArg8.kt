/*
 * Type token for ISaveAddressDataBase, looked up as the eighth OrderingActivityPresenter
 * constructor argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase

class OrderingActivityPresenterArg8 : TypeReference<ISaveAddressDataBase>()
