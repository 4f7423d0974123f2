// Stand-in for com.velvetec.ecomsdk.data.style.AppStyle of the Velvetec SDK (outside code, served by no registry).
package com.velvetec.ecomsdk.data.style;

public class AppStyle {
    public int type;
    public ButtonStyle buttonStyle;
}
