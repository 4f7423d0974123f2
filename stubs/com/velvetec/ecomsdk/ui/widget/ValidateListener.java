// Stand-in for com.velvetec.ecomsdk.ui.widget.ValidateListener of the Velvetec SDK (outside code, served by no registry).
package com.velvetec.ecomsdk.ui.widget;

public interface ValidateListener {
    void onTextChanged(InputWidget inputWidget);

    boolean validateInput(InputWidget inputWidget, String text);
}
