// Stand-in for Google Pay's com.google.android.gms.wallet.Wallet: hands out a PaymentsClient.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        public static final class Builder {
            /**
             * The environment is ignored here, whereas the real builder keeps it for the client it
             * configures.
             */
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
