package com.duapps.ad;

/**
 * Stand-in for the ad SDK's controller interface.
 */
public interface IDuAdController {

    void fill();

    void load();

    void destroy();

    void clearCache();

    void setPriority(String[] priority);
}
