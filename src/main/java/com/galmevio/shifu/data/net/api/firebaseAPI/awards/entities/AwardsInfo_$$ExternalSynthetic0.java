package com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities;

/**
 * Empty class with no members; nothing in it is used.
 */
public class AwardsInfo_$$ExternalSynthetic0 {}
