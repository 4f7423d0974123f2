// Stand-in for com.velvetec.ecomsdk.ui.widget.InputWidget of the Velvetec SDK (outside code, served by no registry).
// A layout holding one EditText: each text change runs the ValidateListener, and the error text
// shows on the field while the input is not valid.
package com.velvetec.ecomsdk.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class InputWidget extends LinearLayout implements View.OnFocusChangeListener {
    protected boolean valid;
    protected int verticalOffset;
    private final EditText editText;
    private ValidateListener validateListener;
    private String errorText;

    public InputWidget(Context context) {
        this(context, null);
    }

    public InputWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public InputWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        editText = new EditText(context);
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyText(s.toString());
            }
        });
        initAttributes(defStyleAttr, attributeSet);
    }

    public void initAttributes(int defStyleAttr, AttributeSet attributeSet) {
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setAmountText(double amount) {
        setText(String.valueOf(amount));
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setOnValidateListener(ValidateListener listener) {
        validateListener = listener;
    }

    public void applyText(String text) {
        if (validateListener != null) {
            valid = validateListener.validateInput(this, text);
            validateListener.onTextChanged(this);
        }
    }

    public void refreshState() {
        editText.setError(valid ? null : errorText);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        refreshState();
    }
}
