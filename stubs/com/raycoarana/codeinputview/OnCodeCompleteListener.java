// Stand-in for com.raycoarana.codeinputview.OnCodeCompleteListener (served by no registry).
package com.raycoarana.codeinputview;

public interface OnCodeCompleteListener {
    void onCompleted(String code);
}
