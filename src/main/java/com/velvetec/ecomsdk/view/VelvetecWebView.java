package com.velvetec.ecomsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.ErrorFactory;
import unnamed.PaymentCallback;
import unnamed.PaymentError;
import unnamed.PaymentFragment;
import unnamed.PaymentListener;
import unnamed.PaymentRequest;
import unnamed.Transaction;

import static android.text.TextUtils.isEmpty;

public class VelvetecWebView extends WebView {

    private Transaction transaction;
    private PaymentCallback callback;
    private ErrorFactory errorFactory;
    
    @SuppressLint("SetJavaScriptEnabled")
    public final void setUp () {

        errorFactory = new ErrorFactory();

        setWebViewClient(client);
        setWebChromeClient(new WebChromeClient());

        // An alpha of 1 out of 255 gives an almost fully transparent background.
        setBackgroundColor(Color.argb(1, 0, 0, 0));

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebSettings webSettings = getSettings();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // JavaScript is turned on only from API 19 (KitKat) up.
        webSettings.setJavaScriptEnabled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
    }

    public VelvetecWebView(Context context) {
        super(context);
        setUp();
    }

    public VelvetecWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public VelvetecWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    /**
     * If transaction.request is null, error 2006 goes to the given callback and no fields change.
     * When reset is false, only the stored transaction and callback are replaced and nothing is
     * loaded.
     */
    public void load (Transaction transaction, PaymentCallback callback, boolean reset) {

        if (transaction.request == null) {
            PaymentError error = errorFactory.createError(2006, "Transaction object is not valid. Please use transaction from proceed...() call.");
            ((PaymentFragment) callback).onError(error);
            return;
        }

        this.callback = callback;
        this.transaction = transaction;

        if (reset) {
            PaymentRequest request = transaction.request;
            // A reset clears any earlier failure and the WebView's form data, cache and history
            // before posting.
            loadFailed = false;
            clearFormData();
            clearCache(false);
            clearHistory();
            postUrl(request.url, request.body.getBytes());
            this.invalidate();
        }
    }

    /**
     * Set by a main-frame error; while it is true every URL the client sees is blocked. A reset
     * load or a finished page clears it.
     */
    private boolean loadFailed;
    /**
     * Set at the first result URL and never cleared, so every later onPageFinished returns early.
     */
    private boolean redirected;

    private final WebViewClient client = new WebViewClient () {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true without loading blocks navigation while a failure stands.
            if (loadFailed) {
                return true;
            } else {
                // Any non-empty URL is loaded here, before it is parsed, and the method still
                // returns true at the end.
                if (view != null && !isEmpty(url)) {
                    view.loadUrl(url);
                }
            }

            // Turns each '+' into '%20' so that getQueryParameter decodes it as a space:
            // status=OK+done reads as "OK done".
            url = url.replaceAll("\\+", "%20");
            Uri uri = Uri.parse(url);

            if("velvetec".equalsIgnoreCase(uri.getScheme())
                    && "app.fin".equalsIgnoreCase(uri.getHost())) {
                redirected = true;

                // Success needs an absent or empty errorCode plus a non-empty status and pdfUrl;
                // token may be missing. Any other case reports code 0 with the errorMessage
                // parameter.
                if(isEmpty(uri.getQueryParameter("errorCode"))
                        &&!isEmpty(uri.getQueryParameter("status"))
                        &&!isEmpty(uri.getQueryParameter("pdfUrl"))) {
                    transaction.receipt.setStatus(uri.getQueryParameter("status"));
                    transaction.receipt.setReceiptUrl(uri.getQueryParameter("pdfUrl"));
                    transaction.receipt.setToken(uri.getQueryParameter("token"));

                    if (callback != null) {
                        Fragment fragment = (PaymentFragment) callback;
                        // Success reaches the activity only if it implements PaymentListener, but
                        // the callback is cleared in either case.
                        if (fragment.getActivity() instanceof PaymentListener) {
                            ((PaymentListener) fragment.getActivity()).onSuccess(transaction);
                        }
                        callback = null;
                    }
                } else {

                    if (callback != null) {
                        PaymentError error = errorFactory.createError(0, uri.getQueryParameter("errorMessage"));
                        ((PaymentFragment) callback).onError(error);
                        callback = null;
                    }
                }
            } 

            if(view != null) {
                view.invalidate();
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors in subresources and frames are ignored.
            if (!request.isForMainFrame()) {
                return;
            }

            loadFailed = true;

            if (callback != null) {
                PaymentError paymentError = errorFactory.createError(error.getErrorCode(), String.valueOf(error.getDescription()));
                ((PaymentFragment) callback).onError(paymentError);
                callback = null;
            }

            // Wipes the stored state and blanks the view so the failed page is not left showing.
            clearFormData();
            clearCache(false);
            clearHistory();
            loadUrl("about:blank");
            loadData("", "", null);

            invalidate();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (redirected) {
                return;
            }

            // A finished page clears loadFailed, so later URLs are loaded again.
            setLoadFailed(false);

            // Queues the refresh on the view's message queue, so it runs after this callback
            // returns.
            post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout();
                }
            });
        }

        private void refreshLayout() {
            requestLayout();
            invalidate();
            computeScroll();
            // A fling with zero velocity on both axes.
            flingScroll(0,0);
        }
    };

    private void setLoadFailed(boolean b) {
        loadFailed = b;
    }
}
