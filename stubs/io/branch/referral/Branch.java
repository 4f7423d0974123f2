// Stand-in for io.branch.referral.Branch (Branch deep-link and attribution SDK): an attribution
// service; getAutoInstance only hands back the one instance and starts no session.
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    public static Branch getAutoInstance(Context context) {
        return INSTANCE;
    }
}
