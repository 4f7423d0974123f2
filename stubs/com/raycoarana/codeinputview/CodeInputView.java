// Stand-in for com.raycoarana.codeinputview.CodeInputView (served by no registry): a digits-only
// EditText that holds the typed code, tells digit listeners of each digit typed or deleted, and
// complete listeners when the code reaches its length.
package com.raycoarana.codeinputview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class CodeInputView extends EditText {
    private final List<OnCodeCompleteListener> completeListeners = new ArrayList<>();
    private final List<OnDigitInputListener> digitListeners = new ArrayList<>();
    private int lengthOfCode = 6;
    private String error;

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLengthOfCode(lengthOfCode);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (OnDigitInputListener listener : new ArrayList<>(digitListeners)) {
                    for (int i = 0; i < before - count; i++) listener.onDelete();
                    for (int i = before; i < count; i++) listener.onInput(s.charAt(start + i));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == lengthOfCode) {
                    for (OnCodeCompleteListener listener : new ArrayList<>(completeListeners)) {
                        listener.onCompleted(s.toString());
                    }
                }
            }
        });
    }

    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
    }

    public void setShowKeyboard(boolean show) {
        setShowSoftInputOnFocus(show);
    }

    public void addOnCompleteListener(OnCodeCompleteListener listener) {
        completeListeners.add(listener);
    }

    public void addOnDigitInputListener(OnDigitInputListener listener) {
        digitListeners.add(listener);
    }

    public void setLengthOfCode(int length) {
        lengthOfCode = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public String getCode() {
        return getText().toString();
    }

    public void setCode(String code) {
        setText(code);
    }

    @Override
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        super.setError(error);
    }

    public void clearError() {
        setError(null);
    }
}
