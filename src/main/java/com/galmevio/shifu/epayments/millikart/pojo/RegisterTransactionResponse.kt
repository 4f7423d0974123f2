/*
 * Holds the XML reply from registerTransaction, with redirect, code and description read as
 * optional elements.
 */
package com.galmevio.shifu.epayments.millikart.pojo

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Annotations on both field and constructor parameter let Simple XML build this immutable class
 * through its constructor; strict = false ignores unlisted elements.
 */
@Root(name = "response", strict = false)
data class RegisterTransactionResponse(
        @field:Element(name = "redirect", required = false)
        @param:Element(name = "redirect", required = false)
        val redirect: String,
        @field:Element(name = "code", required = false)
        @param:Element(name = "code", required = false)
        val code: String,
        @field:Element(name = "description", required = false)
        @param:Element(name = "description", required = false)
        val description: String
)
