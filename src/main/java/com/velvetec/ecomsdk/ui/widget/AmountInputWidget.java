/*
 * Turns a generic InputWidget into a money entry field that keeps its text to a decimal amount
 * with at most two fraction digits and checks it against a minimum and maximum. setAmountRange
 * sets the bounds and derives the allowed integer digits and text length; onAttachedToWindow
 * installs amountValidator, which also forwards text changes to any listener set through
 * setInputOnValidateListener. Rewriting only happens after enableNumericKeyboard has cleared
 * autoFormat; until then the validator just returns the stored result. Any focus change turns
 * empty text into 0, and losing focus also trims a trailing point.
 */
package com.velvetec.ecomsdk.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.velvetec.ecomsdk.R;

import unnamed.DateAndNumberFormats;

public class AmountInputWidget extends InputWidget {
    // While true, the validator leaves the text unformatted
    public boolean autoFormat = true;
    /**
     * Count of characters in maxAmount, set by setAmountRange; while it is 0 the accepting regex
     * is skipped and every non-empty text goes through the rewrite branch.
     */
    public int integerDigits;
    /**
     * Optional outside listener; it receives onTextChanged calls only, never validateInput.
     */
    public ValidateListener inputValidateListener;
    public int maxAmount;
    public int maxLength;
    public int minAmount;

    public final ValidateListener amountValidator = new ValidateListener() {
        // Guards against re-entry while the validator rewrites the text
        public boolean updating;

        @Override
        public void onTextChanged(InputWidget inputWidget) {
            if (inputValidateListener != null) {
                inputValidateListener.onTextChanged(inputWidget);
            }
        }

        @Override
        public boolean validateInput(InputWidget inputWidget, String str) {
            String formatted;
            boolean inRange;
            boolean isValid = false;
            // Both early returns report the last stored result in valid without looking at str.
            if (this.updating) {
                return valid;
            }
            if (autoFormat) {
                return valid;
            }
            int selectionStart = getEditText().getSelectionStart();
            if (!TextUtils.isEmpty(str)) {
                int digitCount = integerDigits;
                // Accepts text already in final shape; with integerDigits 4, "0.5", "1234.56" and
                // "7." match, while "05", "12345" and "1.234" fail and are rewritten below.
                if (digitCount > 0 && str.matches("0\\.\\d{0,2}|[1-9]\\d{0," + (digitCount - 1) + "}(\\.\\d{0,2})?")) {
                    isValid = true;
                }
                if (!isValid) {
                    // Keeps only digits and points, so "1a2.5" becomes "12.5".
                    formatted = str.replaceAll("[\\D&&[^.]]", "");
                    if (!TextUtils.isEmpty(formatted)) {
                        StringBuilder builder = new StringBuilder(formatted);
                        char charAt = formatted.charAt(0);
                        // Only a leading 0 or point followed by digits alone, with the cursor
                        // before position 2, reaches the else branch, e.g. "05" with the cursor at
                        // 1 becomes "0.5"; in this branch "00" with the cursor at 2 becomes "0.0".
                        if (selectionStart >= 2 || (charAt != '0' && charAt != '.') || !formatted.substring(1).matches("\\d+")) {
                            if (selectionStart == 2 && charAt == '0' && formatted.charAt(1) == '0') {
                                builder.insert(1, ".");
                                formatted = builder.toString();
                            }
                        } else if (getEditText().getText().length() <= formatted.length()) {
                            builder.replace(0, 1, "0.");
                            formatted = builder.toString();
                        }
                        // First drops leading zeros before a non-point character, "007" to "7",
                        // then turns any leading zeros before a point into a single 0, ".5" to
                        // "0.5". If that shortened the text the cursor moves left by the removed
                        // count, never below 0; otherwise it goes to the end.
                        String normalized = formatted.replaceAll("(?<=\\A-?)(0+)(?=[^.])", "").replaceAll("(?<=\\A-?)(0*)\\.", "0.");
                        if (normalized.length() < formatted.length()) {
                            selectionStart = Math.max((selectionStart - formatted.length()) + normalized.length(), 0);
                        } else {
                            selectionStart = normalized.length();
                        }
                        int indexOf = normalized.indexOf(".");
                        if (indexOf == -1) {
                            if (normalized.length() > integerDigits) {
                                // With no point, extra integer digits are cut: "123456" becomes
                                // "1234" when integerDigits is 4.
                                str = normalized.substring(0, integerDigits);
                            } else {
                                str = normalized;
                            }
                        } else {
                            // All points are removed and one is put back at the first point's
                            // position, capped at integerDigits, so "1.2.3" becomes "1.23"; the
                            // fraction is then cut to two digits, "12.345" to "12.34".
                            StringBuilder digitsBuilder = new StringBuilder(normalized.replaceAll("\\.", "").replaceAll("\\.", ""));
                            int maxDigits = integerDigits;
                            if (indexOf > maxDigits) {
                                digitsBuilder.insert(maxDigits, ".");
                                indexOf = integerDigits;
                            } else {
                                digitsBuilder.insert(indexOf, ".");
                            }
                            String withPoint = digitsBuilder.toString();
                            if ((withPoint.length() - 1) - indexOf > 2) {
                                str = withPoint.substring(0, indexOf + 1 + 2);
                            } else {
                                str = withPoint;
                            }
                        }
                    } else {
                        // Nothing usable was left after filtering, so the text resets to 0 with
                        // the cursor after it.
                        str = "0";
                        selectionStart = 1;
                    }
                    try {
                        double parseDouble = Double.parseDouble(str);
                        if (parseDouble > ((double) maxAmount)) {
                            str = String.valueOf(maxAmount);
                        } else if (parseDouble < 0.0d) {
                            str = String.valueOf(0);
                        }
                        if (parseDouble < ((double) minAmount) || parseDouble > ((double) maxAmount)) {
                            inRange = false;
                        } else {
                            inRange = true;
                        }
                        isValid = inRange;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.updating = true;
                    getEditText().setText(str);
                    // Clamped to the new text length, because cutting or clamping may have left
                    // the text shorter than the saved cursor position.
                    int selection = Math.max(0, Math.min(selectionStart, getEditText().getText().length()));
                    try {
                        getEditText().setSelection(selection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.updating = false;
                    // Stored so the early returns above report this result on later calls.
                    valid = isValid;
                    return isValid;
                }
                // Text that matched the regex is kept as is but still goes through the range check
                // and write-back below.
                formatted = str;
            } else {
                // Empty text is replaced by 0; with minAmount above 0 this is reported invalid.
                formatted = "0";
                selectionStart = 1;
            }
            str = formatted;
            isValid = false;
            try {
                double parseDouble = Double.parseDouble(str);
                if (parseDouble > ((double) maxAmount)) {
                    str = String.valueOf(maxAmount);
                } else if (parseDouble < 0.0d) {
                    str = String.valueOf(0);
                }
                // Validity uses the value parsed before clamping: with a maximum of 5000, "9999"
                // is shown as 5000 yet the result is false.
                if (parseDouble < ((double) minAmount) || parseDouble > ((double) maxAmount)) {
                    inRange = false;
                } else {
                    inRange = true;
                }
                isValid = inRange;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.updating = true;
            getEditText().setText(str);
            int selection = Math.max(0, Math.min(selectionStart, getEditText().getText().length()));
            try {
                getEditText().setSelection(selection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.updating = false;
            valid = isValid;
            return isValid;
        }
    };

    public AmountInputWidget(Context context) {
        super(context);
    }

    public AmountInputWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AmountInputWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void initAttributes(int defStyleAttr, AttributeSet attributeSet) {
        super.initAttributes(defStyleAttr, attributeSet);
    }

    public void enableNumericKeyboard() {
        // Clearing autoFormat is what lets amountValidator rewrite the text; the key listener
        // limits typed characters to digits and the point.
        this.autoFormat = false;
        EditText editText = getEditText();
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        editText.setInputType(532482);
    }

    /**
     * Returns 0 when the text does not parse, such as empty text.
     */
    public float getAmount() {
        try {
            return Float.parseFloat(getText());
        } catch (Exception e) {
            return 0.0f;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnValidateListener(amountValidator);
        String text = getText();
        if (!TextUtils.isEmpty(text)) {
            applyText(text);
            refreshState();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String text = getText();
        if (!TextUtils.isEmpty(text)) {
            int length = text.length() - 1;
            // Only on losing focus, so "12." becomes "12" while typing "12.5" is not interrupted.
            if (!hasFocus && text.charAt(length) == '.') {
                setText(text.substring(0, length));
            }
        } else {
            setText("0");
        }
        super.onFocusChange(view, hasFocus);
    }

    @Override
    public void setAmountText(double amount) {
        setText(DateAndNumberFormats.amountFormat.format(amount));
    }

    public void setInputOnValidateListener(ValidateListener validateListener) {
        this.inputValidateListener = validateListener;
    }

    public void setInputVerticalOffset(int offset) {
        this.verticalOffset = offset;
        requestLayout();
    }

    public void setAmountRange(int minAmount, int maxAmount) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        // With maxAmount 5000, integerDigits becomes 4 and maxLength 7, so "5000.00" just fits the
        // length filter.
        this.integerDigits = String.valueOf(maxAmount).length();
        int digits = this.integerDigits;
        // integer digits, decimal point and two fraction digits
        this.maxLength = digits + 1 + 2;
        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        // The error text embeds the current bounds, so it is rebuilt on each call.
        setErrorText(getContext().getString(R.string.refill_mobile_sum_min_error, Integer.valueOf(this.minAmount), Integer.valueOf(this.maxAmount)));
        setText(getText());
    }
}
