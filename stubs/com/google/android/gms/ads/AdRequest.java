// Stand-in for Google Mobile Ads, which no registry here serves: serves no real ads.
package com.google.android.gms.ads;

/** An ad request; the stand-in ads need nothing from it. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
