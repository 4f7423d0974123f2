// Stand-in for Fondy's com.cloudipsp.android.Card (the SDK is served by no registry): a card taken from CardInputLayout.confirm.
package com.cloudipsp.android;

public class Card {
}
