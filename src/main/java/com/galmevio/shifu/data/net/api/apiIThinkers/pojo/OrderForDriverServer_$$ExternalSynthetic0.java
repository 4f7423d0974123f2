/*
 * Declares an empty public class that has no fields, methods or behaviour.
 */
package com.galmevio.shifu.data.net.api.apiIThinkers.pojo;

public class OrderForDriverServer_$$ExternalSynthetic0 {}
