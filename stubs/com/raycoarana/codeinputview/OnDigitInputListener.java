// Stand-in for com.raycoarana.codeinputview.OnDigitInputListener (served by no registry).
package com.raycoarana.codeinputview;

public interface OnDigitInputListener {
    void onInput(char digit);

    void onDelete();
}
