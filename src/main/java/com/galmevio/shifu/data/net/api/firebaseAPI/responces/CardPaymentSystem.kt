/*
 * Holds card payment credentials for several providers and picks which provider to use. The outer
 * class has one nullable field per provider plus a commission percentage. Each nested provider
 * class shown here is a Parcelable value type: its parcel constructor reads strings in the same
 * order that writeToParcel writes them, and isDataValid says whether its required strings are
 * non-empty. The companion's getPaymentType checks the provider fields in a fixed order and
 * returns the PaymentTypes value of the first one with valid data, or NONE if there is none.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import android.os.Parcel
import android.os.Parcelable

import com.galmevio.shifu.view.utils.constants.PaymentTypes

class CardPaymentSystem {
    /**
     * A provider left null counts the same as one with invalid data, so getPaymentType skips it
     * and tries the next provider.
     */
    var liqPay: LiqPay? = null
    var wayForPay: WayForPay? = null
    var yandex: Yandex? = null
    var fondy: Fondy? = null
    var velvetec: Velvetec? = null
    var uniPay: UniPay? = null
    var vivaWallet: VivaWallet? = null
    var milliKart: MilliKart? = null
    var clever: Clever? = null
    var monobank: Monobank? = null
    var cloudPayments: CloudPayments? = null

    /**
     * A percentage that defaults to 0.0 until something assigns it, and it plays no part in
     * choosing the payment type.
     */
    var bankCommissionPercent: Double = 0.0

    data class LiqPay(val privateKey: String, val publicKey: String) : Parcelable {
        /**
         * Reads the two strings back in the order writeToParcel wrote them, private key first, so
         * swapping the order on either side would silently swap the keys. The !! means a null
         * string in the parcel at this position throws NullPointerException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        /**
         * Both keys must be non-empty. For example, an empty publicKey makes this false, so
         * getPaymentType moves on to the next provider.
         */
        fun isDataValid(): Boolean {
            return privateKey.isNotEmpty() &&
                    publicKey.isNotEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(privateKey)
            parcel.writeString(publicKey)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LiqPay> {
                override fun createFromParcel(parcel: Parcel): LiqPay {
                    return LiqPay(parcel)
                }

                // Returns an array of nulls of the requested size for the framework to fill.
                override fun newArray(size: Int): Array<LiqPay?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class VivaWallet(val merchantId: String, val secretKey: String, val sourceCode: String?) :
        Parcelable {
        /**
         * sourceCode is the only nullable field, so its read has no !! and a null written by
         * writeToParcel comes back as null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        )

        /**
         * sourceCode is not checked, so a VivaWallet with a null sourceCode can still be selected.
         */
        fun isDataValid(): Boolean {
            return merchantId.isNotEmpty() &&
                    secretKey.isNotEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(merchantId)
            parcel.writeString(secretKey)
            parcel.writeString(sourceCode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<VivaWallet> {
                override fun createFromParcel(parcel: Parcel): VivaWallet {
                    return VivaWallet(parcel)
                }

                override fun newArray(size: Int): Array<VivaWallet?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class MilliKart(val merchantId: String, val secretKey: String) :
        Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        /**
         * Only merchantId is required here, so a MilliKart with an empty secretKey still counts as
         * valid.
         */
        fun isDataValid(): Boolean {
            return merchantId.isNotEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(merchantId)
            parcel.writeString(secretKey)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MilliKart> {
                override fun createFromParcel(parcel: Parcel): MilliKart {
                    return MilliKart(parcel)
                }

                override fun newArray(size: Int): Array<MilliKart?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Clever(val merchantLogin: String, val merchantPass: String) :
        Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        fun isDataValid(): Boolean {
            return merchantLogin.isNotEmpty() &&
                    merchantPass.isNotEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(merchantLogin)
            parcel.writeString(merchantPass)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Clever> {
                override fun createFromParcel(parcel: Parcel): Clever {
                    return Clever(parcel)
                }

                override fun newArray(size: Int): Array<Clever?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Monobank(val token: String) :
        Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        /**
         * One non-empty token is enough for Monobank to be selected.
         */
        fun isDataValid(): Boolean {
            return token.isNotEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(token)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Monobank> {
                override fun createFromParcel(parcel: Parcel): Monobank {
                    return Monobank(parcel)
                }

                override fun newArray(size: Int): Array<Monobank?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class CloudPayments(val merchantPublicId: String) :
        Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        fun isDataValid(): Boolean {
            // One non-empty merchantPublicId is enough for CloudPayments to be selected.
            return merchantPublicId.isNotEmpty()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(merchantPublicId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CloudPayments> {
                override fun createFromParcel(parcel: Parcel): CloudPayments {
                    return CloudPayments(parcel)
                }

                override fun newArray(size: Int): Array<CloudPayments?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        // Returns the first configured system with valid data, checked in a fixed priority order.
        fun getPaymentType(system: CardPaymentSystem?): PaymentTypes {
            // The safe-call chain gives null when either system or the provider is null, and
            // comparing with true turns that null into false. A null system therefore falls
            // through every check to NONE.
            if (system?.liqPay?.isDataValid() == true)
                return PaymentTypes.LIQPAY
            // The order of the checks decides ties: if both liqPay and monobank are valid, LIQPAY
            // is returned. This order differs from the field declaration order; for example,
            // yandex is checked before wayForPay, and clever before milliKart.
            if (system?.yandex?.isDataValid() == true)
                return PaymentTypes.YANDEX
            if (system?.wayForPay?.isDataValid() == true)
                return PaymentTypes.WAYFORPAY
            if (system?.fondy?.isDataValid() == true)
                return PaymentTypes.FONDY
            if (system?.velvetec?.isDataValid() == true)
                return PaymentTypes.VELVETEC
            if (system?.uniPay?.isDataValid() == true)
                return PaymentTypes.UNIPAY
            if (system?.vivaWallet?.isDataValid() == true)
                return PaymentTypes.VIVAWALLET
            if (system?.clever?.isDataValid() == true)
                return PaymentTypes.CLEVER
            if (system?.milliKart?.isDataValid() == true)
                return PaymentTypes.MILLI_KART
            if (system?.monobank?.isDataValid() == true)
                return PaymentTypes.MONOBANK
            if (system?.cloudPayments?.isDataValid() == true)
                return PaymentTypes.CLOUD_PAYMENTS
            // Reached only when no provider is present with valid data.
            return PaymentTypes.NONE
        }
    }
}
