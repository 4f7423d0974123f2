package com.galmevio.shifu.data.net.api.iikoAPI;

import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface;

/** Holds the one Retrofit client of iiko api/0, built on first use (every call passes a full @Url). */
public class ClientIiko {
    private static ClientIiko instance;
    /**
     * Built once, with the instance, and shared by every caller.
     */
    private final APIIikoInterface apiIiko = APIIikoInterface.Companion.createApi();

    /**
     * Synchronized so two threads on first use cannot build two clients.
     */
    public static synchronized ClientIiko getInstance() {
        if (instance == null) instance = new ClientIiko();
        return instance;
    }

    public APIIikoInterface getApiIiko() {
        return apiIiko;
    }
}
