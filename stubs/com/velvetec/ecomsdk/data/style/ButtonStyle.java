// Stand-in for com.velvetec.ecomsdk.data.style.ButtonStyle of the Velvetec SDK (outside code, served by no registry).
package com.velvetec.ecomsdk.data.style;

public class ButtonStyle {
    public int backgroundColor;
    public int textColor;
}
