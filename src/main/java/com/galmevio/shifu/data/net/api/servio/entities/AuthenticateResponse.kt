/*
 * Decoded result of authenticate: the user's names and ID, a Token, session details, terminal
 * settings, sections and an access list.
 */
package com.galmevio.shifu.data.net.api.servio.entities

/**
 * BirthDate and the items of BillNumType are declared as Any, so they have no fixed type and
 * readers must check what they hold before using them.
 */
data class AuthenticateResponse(
        val AccessList: List<Access>,
        val AutoGroupBillItem: Boolean,
        val BillNumType: List<Any>,
        val BirthDate: Any,
        val BroadcastMobileUdpPort: Int,
        val CheckWorktime: Boolean,
        val ClosedNotViewed: Int,
        val FastGroupID: Int,
        val FirstName: String,
        val IsCashRegister: Boolean,
        val LastName: String,
        val LicAddr: String,
        val LicPort: Int,
        val MiddleName: String,
        val MobileTransferBill: Boolean,
        val NameTerminal: String,
        val OpenNotViewed: Int,
        val OrderPrintOnExit: Boolean,
        val PlaceGroupCount: Int,
        val Sections: List<Int>,
        val SessionID: Int,
        val SessionIsFiscal: Boolean,
        val SessionNumber: Int,
        val SessionOpened: String,
        val SessionTermID: Int,
        val Sex: String,
        val TarifItemsID: Int,
        val Token: String,
        val UserID: Int,
        val Valid: String
)
