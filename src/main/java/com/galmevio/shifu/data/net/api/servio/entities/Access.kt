/*
 * Holds one string value per named operation, covering bill actions, discounts, closed and courier
 * bills, order printing, and the REPORT_ and PREPORT_ report groups, as a plain value type with no
 * behaviour of its own.
 */
package com.galmevio.shifu.data.net.api.servio.entities

/**
 * Every property is a read-only, non-null String with no default, so each must be passed to the
 * constructor. As a data class, equals, hashCode, toString and copy are generated from all of
 * these properties.
 */
data class Access(
    val BILL_CANCEL: String,
    val BILL_DISCOUNT_CARD: String,
    val BILL_DISCOUNT_GROUP_CARD: String,
    val BILL_DISCOUNT_PERCENT: String,
    val BILL_DISCOUNT_SUMM: String,
    val BILL_ITEM_ADD: String,
    val BILL_ITEM_DEL: String,
    val BILL_ITEM_DEL_ORDERED: String,
    val BILL_OPEN_ALL: String,
    val BILL_ORDER_REPEAT: String,
    val BILL_PRINT: String,
    val CLOSED_BILLS: String,
    val COURIER_BILL: String,
    val ORDER_PRINT_ON_EXIT: String,
    val PREPORT_CANCELS: String,
    val PREPORT_MONEY_ALL: String,
    val PREPORT_MONEY_CASHIER: String,
    val PREPORT_MONEY_SERVER: String,
    val PREPORT_MONEY_TERM: String,
    val PREPORT_RETURNS: String,
    val PREPORT_SALE_ALL: String,
    val PREPORT_SALE_SECTION: String,
    val PREPORT_SALE_SERVER: String,
    val PREPORT_X: String,
    val REPORTS: String,
    val REPORT_CANCELS: String,
    val REPORT_MONEY_ALL: String,
    val REPORT_MONEY_CASHIER: String,
    val REPORT_MONEY_SERVER: String,
    val REPORT_MONEY_TERM: String,
    val REPORT_RETURNS: String,
    val REPORT_SALE_ALL: String,
    val REPORT_SALE_SECTION: String,
    val REPORT_SALE_SERVER: String,
    val REPORT_X: String
)
