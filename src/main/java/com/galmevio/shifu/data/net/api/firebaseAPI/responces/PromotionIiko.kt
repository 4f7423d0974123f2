package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * An entry of the promotions node for iiko; no field of it is read by the app.
 */
class PromotionIiko
