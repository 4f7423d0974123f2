/*
 * Collects and checks card details, email and a description for one fixed order, then submits the
 * payment through the Cloudipsp SDK and returns the outcome to the calling activity. Order values
 * arrive as intent extras and are written back to the saved state, so onCreate reads them the same
 * way after recreation. Rx text-change streams check each field as it is typed and move focus
 * forward, while the pay button reruns every check in order before payFondy runs. The typed values
 * are copied into the SDK's own card fields, and its CardInputLayout builds the Card that is paid.
 * The SDK callbacks set the result and finish.
 */
package io.github.welvotec.fondy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cloudipsp.android.Card;
import com.cloudipsp.android.CardInputLayout;
import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.CloudipspWebView;
import com.cloudipsp.android.Currency;
import com.cloudipsp.android.Order;
import com.cloudipsp.android.Receipt;
import com.jakewharton.rxbinding2.widget.RxTextView;

import org.apache.commons.validator.routines.CreditCardValidator;

import io.github.welvotec.fondy.utils.CvvUtils;
import io.github.welvotec.fondy.utils.EmailValidator;
import io.github.welvotec.fondy.utils.MaskWatcher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The SDK reports the payment back through the PayCallback methods, and each one ends the
 * activity.
 */
public class PayFondyActivity extends AppCompatActivity implements Cloudipsp.PayCallback {

    /**
     * Result extra key. Its value is the string of either the approved or the declined receipt
     * status.
     */
    public static final String RESULT_STATUS = "status";

    /**
     * Keys shared by the launch intent and the saved instance state.
     */
    private static final String FONDY_ID = "fondy_id";
    private static final String ORDER_ID = "order_id";
    private static final String SUM = "sum";
    private static final String CURRENCY = "currency";
    private static final String BRAND_NAME = "brand_name";

    private static final String SERVER_CALLBACK_URL = "https://pay.example/pay_api/fondy.php";

    /**
     * In each mask '#' stands for one typed character. The other characters are separators, and
     * getDate uses the validity mask's separator to split the date.
     */
    private static final String VALIDITY_MASK = "##/##";
    private static final String CREDIT_CARD_MASK = "#### #### #### #### #####";

    private TextView mTextBrandName;
    private TextView mTextPrice;

    private EditText mEditTextCardNumber;
    private ImageView mCardValidationStatus;
    private EditText mEditTextValidity;
    private EditText mEditTextCvv;
    private EditText mEditTextEmail;
    private EditText mEditTextDescription;
    private CloudipspWebView mWebView;
    private CardInputLayout mCardInputLayout;

    private EditText mFondyEditTextCardNumber;
    private EditText mFondyEditMonth;
    private EditText mFondyEditYear;
    private EditText mFondyEditCvv;

    private Cloudipsp mCloudipsp;

    /**
     * -1 and null mark values not yet read. onCreate throws if any of them is still unset after
     * reading.
     */
    private int mFondyId = -1;
    private String mOrderId = null;
    private double mSum = -1;
    private Currency mCurrency = null;
    private String mBrandName = null;

    private final CreditCardValidator mCreditCardValidator = new CreditCardValidator();

    /**
     * Holds every Rx subscription made in init, so one dispose in onDestroy ends them all.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * The currency is passed as its toString value because onCreate matches it against
     * Currency.values() by that string.
     */
    public static Intent newIntent(Context context, int fondyId, String orderId, double sum, Currency currency, String brandName) {
        return new Intent(context, PayFondyActivity.class) {{
            putExtra(FONDY_ID, fondyId);
            putExtra(ORDER_ID, orderId);
            putExtra(SUM, sum);
            putExtra(CURRENCY, currency.toString());
            putExtra(BRAND_NAME, brandName);
        }};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On a first launch there is no saved state, so the intent extras are used instead. Both
        // sources use the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            mFondyId = savedInstanceState.getInt(FONDY_ID);
            mOrderId = savedInstanceState.getString(ORDER_ID);
            mSum = savedInstanceState.getDouble(SUM);
            mBrandName = savedInstanceState.getString(BRAND_NAME);
            final String currencyName = savedInstanceState.getString(CURRENCY);
            // Keeps the constant whose toString equals the stored name. If none matches, mCurrency
            // stays null and the check below throws.
            for (Currency currency : Currency.values()) {
                if (currency.toString().equals(currencyName)) {
                    mCurrency = currency;
                }
            }
        }
        if (mFondyId == -1 || mOrderId == null || mSum == -1 || mBrandName == null || mCurrency == null) {
            throw new IllegalArgumentException();
        }

        init();

        mTextBrandName.setText(mBrandName);
        // For example, a sum of 10.5 is shown with two decimals as "10.50" followed by the
        // currency's string.
        mTextPrice.setText(String.format("%1$.2f %2$s", mSum, mCurrency));

        mEditTextValidity.addTextChangedListener(new MaskWatcher(VALIDITY_MASK));
        mEditTextCardNumber.addTextChangedListener(new MaskWatcher(CREDIT_CARD_MASK));

        // The Cloudipsp client is bound to the merchant id and shows its pages in mWebView.
        mCloudipsp = new Cloudipsp(mFondyId, mWebView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The same keys are written as the launch extras, so onCreate restores the order values
        // without needing the intent.
        outState.putInt(FONDY_ID, mFondyId);
        outState.putString(ORDER_ID, mOrderId);
        outState.putDouble(SUM, mSum);
        outState.putString(CURRENCY, mCurrency.toString());
        outState.putString(BRAND_NAME, mBrandName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mDisposable.dispose();
    }

    @Override
    public void onPaidProcessed(Receipt receipt) {
        // Any receipt status other than approved is reported as declined.
        final String statusName = receipt.status == Receipt.Status.approved ? Receipt.Status.approved.toString() : Receipt.Status.declined.toString();
        setResult(RESULT_OK, new Intent().putExtra(RESULT_STATUS, statusName));
        finish();
    }

    @Override
    public void onPaidFailure(Cloudipsp.Exception e) {
        // A failure is still returned as RESULT_OK, so callers tell the outcome apart by
        // RESULT_STATUS. Only cancel returns RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_STATUS, Receipt.Status.declined.toString()));
        finish();
    }

    private void init() {
        mTextBrandName = findViewById(R.id.text_brand_name);
        mTextPrice = findViewById(R.id.text_price);

        mEditTextCardNumber = findViewById(R.id.ed_card_number);
        mCardValidationStatus = findViewById(R.id.image_card_validation_status);
        mEditTextValidity = findViewById(R.id.ed_validity);
        mEditTextCvv = findViewById(R.id.ed_cvv);
        mEditTextEmail = findViewById(R.id.ed_email);
        mEditTextDescription = findViewById(R.id.ed_description);
        mWebView = findViewById(R.id.web_view);
        mCardInputLayout = findViewById(R.id.card_input_layout);

        mFondyEditTextCardNumber = findViewById(R.id.fondy_edit_card_number);
        mFondyEditMonth = findViewById(R.id.fondy_edit_mm);
        mFondyEditYear = findViewById(R.id.fondy_edit_yy);
        mFondyEditCvv = findViewById(R.id.fondy_edit_cvv);

        findViewById(R.id.btn_pay).setOnClickListener((v) -> onBtnPayClick());
        findViewById(R.id.btn_cancel).setOnClickListener((v) -> onBtnCancelClick());
        findViewById(R.id.image_cvv_info).setOnClickListener((v) -> onBtnCvvInfoClick());

        // Waits for a 300 ms pause in typing, then rereads the digits from the field rather than
        // using the emitted text. distinctUntilChanged means the icon and the focus jump react
        // only when validity flips, so focus moves to the date once per change to valid. debounce
        // emits off the main thread, which is why observeOn comes before the view updates.
        mDisposable.add(RxTextView.textChanges(mEditTextCardNumber)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map((CharSequence cardNum) -> PayFondyActivity.this.getCardNumber())
                .map(this::checkCardNumber)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardNumberValidityChanged));

        // Checks only a complete "MM/YY" of 5 characters. A shorter text produces no error and no
        // focus change.
        mDisposable.add(RxTextView.textChanges(mEditTextValidity)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(s -> s.length() == 5)
                .map(CharSequence::toString)
                .map(s -> PayFondyActivity.this.checkCardDate(getDate()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDateValidityChanged));

        // The expected CVV length is 4 when CvvUtils.isCvv4Length reports true for the current
        // card digits, and 3 otherwise. Focus moves to the email field once that length is
        // reached.
        mDisposable.add(RxTextView.textChanges(mEditTextCvv)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(s -> s.length() == (CvvUtils.isCvv4Length(getCardNumber()) ? 4 : 3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((charSequence) -> onCvvEntered()));

        // The Done action on the description field runs the same full validation as the pay
        // button.
        mDisposable.add(RxTextView.editorActionEvents(mEditTextDescription)
                .filter(event -> event.actionId() == EditorInfo.IME_ACTION_DONE)
                .subscribe((event) -> onBtnPayClick()));
    }

    /**
     * The checks run in field order. The first failing field gets focus and an error and the
     * method returns, so payFondy runs only when all of them pass.
     */
    private void onBtnPayClick() {
        final String cardNumber = PayFondyActivity.this.getCardNumber();
        if (!mCreditCardValidator.isValid(cardNumber)) {
            mEditTextCardNumber.requestFocus();
            mEditTextCardNumber.setError(getString(R.string.fondy_error_invalid_card_number));
            return;
        }
        if (!checkCardDate(getDate())) {
            mEditTextValidity.requestFocus();
            mEditTextValidity.setError(getString(R.string.fondy_error_invalid_date));
            return;
        }
        if (mEditTextCvv.getText().toString().length() != (CvvUtils.isCvv4Length(getCardNumber()) ? 4 : 3)) {
            mEditTextCvv.requestFocus();
            mEditTextCvv.setError(getString(R.string.e_invalid_cvv));
            return;
        }
        if (!EmailValidator.isValidEmail(mEditTextEmail.getText().toString())) {
            mEditTextEmail.requestFocus();
            mEditTextEmail.setError(getString(R.string.fondy_error_invalid_email));
            return;
        }
        // A description needs at least 5 characters.
        if (mEditTextDescription.getText().toString().length() < 5) {
            mEditTextDescription.requestFocus();
            mEditTextDescription.setError(getString(R.string.fondy_error_invalid_description));
            return;
        }
        payFondy();
    }

    private void onBtnCancelClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onBtnCvvInfoClick() {
        // The dialog is told whether the current card digits need a 4-digit CVV.
        CvvInfoDialog.newInstance(CvvUtils.isCvv4Length(PayFondyActivity.this.getCardNumber()))
                .show(PayFondyActivity.this.getSupportFragmentManager(), null);
    }

    private void onCardNumberValidityChanged(boolean isCardNumberValid) {
        if (isCardNumberValid) {
            mCardValidationStatus.setImageResource(R.drawable.fondy_valid_card);
            mEditTextValidity.requestFocus();
        } else {
            mCardValidationStatus.setImageResource(R.drawable.fondy_invalid_card);
        }
    }

    private void onDateValidityChanged(boolean isDateValid) {
        if (isDateValid) {
            mEditTextCvv.requestFocus();
        } else {
            mEditTextValidity.setError(getString(R.string.fondy_error_invalid_date));
        }
    }

    private void onCvvEntered() {
        mEditTextEmail.requestFocus();
    }

    private String[] getDate() {
        // Derives the separator from the mask: "##/##" becomes "00/00", and removing the digits
        // leaves "/". So "12/27" splits into {"12", "27"}.
        return mEditTextValidity.getText().toString().split(VALIDITY_MASK.replace('#', '0').replaceAll("\\d", ""));
    }

    private boolean checkCardDate(String[] expDate) {
        if (expDate.length != 2) {
            return false;
        }
        // A non-numeric part such as an empty string from "/27" is reported as an invalid date.
        final int month;
        final int year;
        try {
            month = Integer.parseInt(expDate[0].trim());
            year = Integer.parseInt(expDate[1].trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // The current year is reduced to two digits, so 2027 becomes 27, to match the card's "YY".
        final int curYear = Calendar.getInstance().get(Calendar.YEAR) % 2000;
        final int curMonth = Calendar.getInstance().get(Calendar.MONTH);

        // Calendar.MONTH counts from 0, hence the +1. If the current month is March, curMonth is
        // 2, so "02/yy" for the current year fails while "03/yy" passes.
        if (month <= 0 || month >= 13 || (year < curYear || (year == curYear && month < curMonth + 1))) {
            return false;
        }
        return true;
    }

    private String getCardNumber() {
        // Drops the spaces that MaskWatcher inserts, and any other non-digit, so "4111 1111"
        // becomes "41111111".
        return mEditTextCardNumber.getText().toString().replaceAll("\\D", "");
    }

    private boolean checkCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return false;
        }
        final int length = cardNumber.length();
        // Numbers of 12 to 19 digits go on to the Apache Commons validator. Anything shorter or
        // longer is rejected without calling it.
        if (12 <= length && length <= 19) {
            return mCreditCardValidator.isValid(cardNumber);
        } else {
            return false;
        }
    }

    private void payFondy() {
        final String email = mEditTextEmail.getText().toString();
        final String description = mEditTextDescription.getText().toString();
        // The amount is rounded, so a double such as 10.29 * 100 = 1028.999... becomes 1029.
        final Order order = new Order(
                (int) Math.round(mSum * 100), //checkout in cents
                mCurrency, //currency
                mOrderId, //order_id
                description, //order_desc
                email); //email
        // The SDK reports the payment result to this URL as well as through the callback.
        order.setLang(Order.Lang.en);
        order.setServerCallbackUrl(SERVER_CALLBACK_URL);
        // A null card means the SDK's confirmation failed and its error was already shown, so no
        // payment is sent.
        final Card card = getCard();
        if (card != null) {
            mCloudipsp.pay(card, order, PayFondyActivity.this);
        }
    }

    private Card getCard() {
        final String number = getCardNumber();
        final String[] date = getDate();
        final String cvv = mEditTextCvv.getText().toString();

        // The SDK builds the Card from its own fields, so the validated values are copied into
        // them first. date always has two parts here because onBtnPayClick has already passed
        // checkCardDate.
        mFondyEditTextCardNumber.setText(number);
        mFondyEditMonth.setText(date[0]);
        mFondyEditYear.setText(date[1]);
        mFondyEditCvv.setText(cvv);

        // confirm checks the copied fields and reports any problem to the handler below. A null
        // return from it is how payFondy knows to stop.
        return mCardInputLayout.confirm(new CardInputLayout.ConfirmationErrorHandler() {
            @Override
            public void onCardInputErrorCatched(CardInputLayout ref, EditText view, String error) {
                // Any confirmation error is shown as a short message rather than in the field.
                Toast.makeText(PayFondyActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCardInputErrorClear(CardInputLayout ref, EditText view) {

            }
        });
    }
}
