/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
 * here serves. An ad service is not rebuilt: this plain stand-in serves no ads. The view that shows ads.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public interface AdDisplayContainer {
    ViewGroup getAdContainer();
}
