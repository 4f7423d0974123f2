// Stand-in for unnamed.PaymentFragment of the renamed Velvetec SDK (outside code, served by no registry).
// An error is handed on to the app's VelvetecSDK.PaymentCallback.
package unnamed;

import androidx.fragment.app.Fragment;

import com.velvetec.ecomsdk.VelvetecSDK;

public class PaymentFragment extends Fragment implements PaymentCallback {
    public void onError(PaymentError error) {
        if (VelvetecSDK.getPaymentCallback() != null) {
            VelvetecSDK.getPaymentCallback().paymentError(error.code, error.message);
        }
    }
}
