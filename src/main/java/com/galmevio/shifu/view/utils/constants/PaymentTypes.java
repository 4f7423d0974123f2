/*
 * Maps each supported payment provider to the shared IEpayment object that handles it, so a caller
 * holding a PaymentTypes value reaches the provider through getEpayment without a switch. Each
 * provider constant overrides the abstract method and returns that provider's INSTANCE, so
 * repeated calls hand back the same object rather than building a new one. NONE has no provider,
 * and its getEpayment throws instead of returning, so callers must rule out NONE before asking for
 * a provider.
 */
package com.galmevio.shifu.view.utils.constants;

import com.galmevio.shifu.epayments.base.IEpayment;
import com.galmevio.shifu.epayments.clever.CleverEpayment;
import com.galmevio.shifu.epayments.cloudpayment.CloudPaymentsEpayment;
import com.galmevio.shifu.epayments.fondy.FondyEpayment;
import com.galmevio.shifu.epayments.liqpay.LiqPayEpayment;
import com.galmevio.shifu.epayments.millikart.MilliKartEpayment;
import com.galmevio.shifu.epayments.monobank.MonobankEpayment;
import com.galmevio.shifu.epayments.velvetec.VelvetecEpayment;
import com.galmevio.shifu.epayments.unipay.UnipayEpayment;
import com.galmevio.shifu.epayments.vivawallet.VivaWalletEpayment;
import com.galmevio.shifu.epayments.wayforpay.WayForPayEpayment;
import com.galmevio.shifu.epayments.yandex.YandexKassaEpayment;

import kotlin.NotImplementedError;

public enum PaymentTypes {
    /**
     * NotImplementedError comes from the Kotlin standard library and extends Error, not Exception,
     * so a catch block for Exception will not stop it.
     */
    NONE {
        @Override
        public IEpayment getEpayment() {
            throw new NotImplementedError();
        }
    },
    CLEVER {
        @Override
        public IEpayment getEpayment() {
            return CleverEpayment.INSTANCE;
        }
    },
    YANDEX {
        @Override
        public IEpayment getEpayment() {
           return YandexKassaEpayment.INSTANCE;
        }
    },
    LIQPAY {
        @Override
        public IEpayment getEpayment() {
           return LiqPayEpayment.INSTANCE;
        }
    },
    WAYFORPAY {
        @Override
        public IEpayment getEpayment() {
           return WayForPayEpayment.INSTANCE;
        }
    },
    FONDY {
        @Override
        public IEpayment getEpayment() {
           return FondyEpayment.INSTANCE;
        }
    },
    VELVETEC {
        @Override
        public IEpayment getEpayment() {
            return VelvetecEpayment.INSTANCE;
        }
    },
    UNIPAY {
        @Override
        public IEpayment getEpayment() {
            return UnipayEpayment.INSTANCE;
        }
    },
    MILLI_KART {
        @Override
        public IEpayment getEpayment() {
            return MilliKartEpayment.INSTANCE;
        }
    },
    VIVAWALLET {
        @Override
        public IEpayment getEpayment() {
            return VivaWalletEpayment.INSTANCE;
        }
    },

    MONOBANK {
        @Override
        public IEpayment getEpayment() {
            return MonobankEpayment.INSTANCE;
        }
    },

    CLOUD_PAYMENTS {
        @Override
        public IEpayment getEpayment() {
            return CloudPaymentsEpayment.INSTANCE;
        }
    };

    /**
     * Abstract, so adding a constant without its own override fails to compile rather than falling
     * back to a default provider.
     */
    abstract public IEpayment getEpayment();

}
