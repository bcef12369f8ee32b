package com.quavivik.js.api;

/**
 * An API the host app names by key, with its address in each environment (alpha, beta, release).
 * A page's network_request gives the key as its host; NetworkAPI picks the address of the
 * running environment.
 */
public class HJAPI {

    private final String mAlphaUrl;
    private final String mBetaUrl;
    private final String mReleaseUrl;

    /**
     * @param alphaUrl   the address in the alpha environment
     * @param betaUrl    the address in the beta environment
     * @param releaseUrl the address in release
     */
    public HJAPI(String alphaUrl, String betaUrl, String releaseUrl) {
        mAlphaUrl = alphaUrl;
        mBetaUrl = betaUrl;
        mReleaseUrl = releaseUrl;
    }

    public String getAlphaUrl() {
        return mAlphaUrl;
    }

    public String getBetaUrl() {
        return mBetaUrl;
    }

    public String getReleaseUrl() {
        return mReleaseUrl;
    }
}
