package com.galmevio.shifu.data.net.api.iikoTransportAPI;

import com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.APIIikoTransportInterface;

/** Holds the one Retrofit client of iikoTransport, built on first use (every call passes a full @Url). */
public class ClientIikoTransport {
    private static ClientIikoTransport instance;
    /**
     * Built once, with the instance; every caller shares this one client.
     */
    private final APIIikoTransportInterface apiIiko = APIIikoTransportInterface.Companion.createApi();

    /**
     * Synchronized so concurrent first calls cannot each build a client.
     */
    public static synchronized ClientIikoTransport getInstance() {
        if (instance == null) instance = new ClientIikoTransport();
        return instance;
    }

    public APIIikoTransportInterface getApiIiko() {
        return apiIiko;
    }
}
