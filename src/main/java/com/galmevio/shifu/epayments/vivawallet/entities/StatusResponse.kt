/*
 * Describes, as Gson-mapped data classes, the JSON body of a payment status reply. A top-level
 * envelope carries error and success fields and a list of transactions. Each transaction nests its
 * order, payment, transaction type and card, and the card nests its card type. Each
 * @SerializedName binds a Kotlin property to its capitalised JSON key, so a property can be
 * renamed freely, but changing the annotation string stops that key from being read. The classes
 * hold no logic and share no state; they are only filled by deserialization.
 */
package com.galmevio.shifu.epayments.vivawallet.entities

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these objects without running the constructor, so the = null defaults are never
 * applied. A key missing from the JSON leaves even a non-null property null, or 0 and false for
 * Int, Long, Double and Boolean.
 */
data class StatusResponse(
    @SerializedName("ErrorCode") val errorCode: Int,
    @SerializedName("ErrorText") val errorText: String? = null,
    @SerializedName("TimeStamp") val timeStamp: String,
    @SerializedName("CorrelationId") val correlationId: Any? = null,
    @SerializedName("EventId") val eventId: Int,
    @SerializedName("Success") val success: Boolean,
    @SerializedName("Transactions") val transactions: List<Transaction>
) {
    data class Transaction(
        @SerializedName("Fee") val fee: Double,
        @SerializedName("BankId") val bankId: String,
        @SerializedName("ParentId") val parentId: String? = null,
        @SerializedName("Switching") val switching: Boolean,
        @SerializedName("Amount") val amount: Double,
        @SerializedName("StatusId") val statusId: String,
        @SerializedName("ChannelId") val channelId: String,
        @SerializedName("MerchantId") val merchantId: String,
        @SerializedName("ResellerId") val resellerId: String? = null,
        @SerializedName("InsDate") val insDate: String,
        @SerializedName("CreatedBy") val createdBy: Any? = null,
        @SerializedName("TipAmount") val tipAmount: Double,
        @SerializedName("SourceCode") val sourceCode: String,
        @SerializedName("TransactionId") val transactionId: String,
        @SerializedName("Commission") val commission: Double,
        @SerializedName("PanEntryMode") val panEntryMode: String,
        @SerializedName("MerchantTrns") val merchantTrns: String,
        @SerializedName("CustomerTrns") val customerTrns: String,
        @SerializedName("IsManualRefund") val isManualRefund: Boolean,
        @SerializedName("TargetPersonId") val targetPersonId: Any? = null,
        @SerializedName("AcquirerApproved") val acquirerApproved: Boolean,
        @SerializedName("SourceTerminalId") val sourceTerminalId: Long,
        @SerializedName("AuthorizationId") val authorizationId: String,
        @SerializedName("TotalInstallments") val totalInstallments: Long,
        @SerializedName("CurrentInstallment") val currentInstallment: Long,
        @SerializedName("ClearanceDate") val clearanceDate: Any? = null,
        @SerializedName("ResellerSourceCode") val resellerSourceCode: Any? = null,
        @SerializedName("RetrievalReferenceNumber") val retrievalReferenceNumber: String,
        @SerializedName("Order") val order: Order,
        @SerializedName("Payment") val payment: Payment,
        @SerializedName("TransactionType") val transactionType: TransactionType,
        @SerializedName("CreditCard") val creditCard: CreditCard
    )

    data class Order(
        @SerializedName("OrderCode") val orderCode: Long,
        @SerializedName("ChannelId") val channelId: String,
        @SerializedName("ResellerId") val resellerId: Any? = null,
        @SerializedName("SourceCode") val sourceCode: String,
        @SerializedName("Tags") val tags: List<String>,
        @SerializedName("RequestLang") val requestLang: String,
        @SerializedName("ResellerSourceCode") val resellerSourceCode: Any? = null
    )

    data class Payment(
        @SerializedName("Email") val email: String,
        @SerializedName("Phone") val phone: String,
        @SerializedName("ChannelId") val channelId: String,
        @SerializedName("FullName") val fullName: String,
        @SerializedName("Installments") val installments: Long,
        @SerializedName("RecurringSupport") val recurringSupport: Boolean
    )

    data class TransactionType(
        @SerializedName("Name") val name: String,
        @SerializedName("TransactionTypeId") val transactionTypeId: Int
    )

    data class CreditCard(
        @SerializedName("Token") val token: String,
        @SerializedName("Number") val number: String,
        @SerializedName("CountryCode") val countryCode: String,
        @SerializedName("IssuingBank") val issuingBank: String,
        @SerializedName("CardHolderName") val cardHolderName: String,
        @SerializedName("ExpirationDate") val expirationDate: String,
        @SerializedName("CardType") val cardType: CardType
    )

    /**
     * Reached only through CreditCard.cardType; the readable name and the numeric id are both kept
     * as sent.
     */
    data class CardType(
        @SerializedName("Name") val name: String,
        @SerializedName("CardTypeId") val cardTypeId: Int
    )
}
