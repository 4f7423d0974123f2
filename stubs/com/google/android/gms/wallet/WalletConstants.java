// Stand-in for Google Pay's com.google.android.gms.wallet.WalletConstants (environment constant used).
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
}
