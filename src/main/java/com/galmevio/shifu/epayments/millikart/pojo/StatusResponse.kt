/*
 * Holds the XML reply from checkStatus, with one String per element of the payment's status
 * record: amount, reimbursement, currency, description, reference, timestamp, transaction
 * identifiers, approval, card number, and result codes. Simple XML fills it through the annotated
 * constructor, and every element is marked optional.
 */
package com.galmevio.shifu.epayments.millikart.pojo

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Element names are matched case-sensitively and exactly as written, for example upper-case "RC",
 * hyphenated "payment-description" and "reimbursment". RC and code are separate elements mapped to
 * separate properties, and strict = false skips any element not listed here.
 */
@Root(name = "response", strict = false)
data class StatusResponse(
        @field:Element(name = "amount", required = false)
        @param:Element(name = "amount", required = false)
        val amount: String,
        @field:Element(name = "reimbursment", required = false)
        @param:Element(name = "reimbursment", required = false)
        val reimbursment: String,
        @field:Element(name = "currency", required = false)
        @param:Element(name = "currency", required = false)
        val currency: String,
        @field:Element(name = "payment-description", required = false)
        @param:Element(name = "payment-description", required = false)
        val paymentDescription: String,
        @field:Element(name = "reference", required = false)
        @param:Element(name = "reference", required = false)
        val reference: String,
        @field:Element(name = "timestamp", required = false)
        @param:Element(name = "timestamp", required = false)
        val timestamp: String,
        @field:Element(name = "xid", required = false)
        @param:Element(name = "xid", required = false)
        val xid: String,
        @field:Element(name = "rrn", required = false)
        @param:Element(name = "rrn", required = false)
        val rrn: String,
        @field:Element(name = "approval", required = false)
        @param:Element(name = "approval", required = false)
        val approval: String,
        @field:Element(name = "pan", required = false)
        @param:Element(name = "pan", required = false)
        val pan: String,
        @field:Element(name = "RC", required = false)
        @param:Element(name = "RC", required = false)
        val rc: String,
        @field:Element(name = "code", required = false)
        @param:Element(name = "code", required = false)
        val code: String,
        @field:Element(name = "description", required = false)
        @param:Element(name = "description", required = false)
        val description: String
)
