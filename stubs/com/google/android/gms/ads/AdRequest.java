/*
 * Stand-in for the ads SDK's AdRequest, which no registry here serves: a request that carries
 * nothing, so that the screens that ask for ads can run.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
