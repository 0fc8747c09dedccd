/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
 * here serves. An ad service is not rebuilt: this plain stand-in serves no ads. It makes settings that keep what they are given, and display containers that hold no ad view.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings() {
            private int maxRedirects;

            @Override
            public void setMaxRedirects(int maxRedirects) {
                this.maxRedirects = maxRedirects;
            }
        };
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return () -> null;
    }
}
