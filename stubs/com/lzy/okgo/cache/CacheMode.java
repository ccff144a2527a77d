// Stand-in for OkGo's cache mode enum.
package com.lzy.okgo.cache;

/**
 * OkGo's enum also has DEFAULT, NO_CACHE and other modes.
 */
public enum CacheMode {
    /** Answer from the cached copy first (if any), then from the network. */
    FIRST_CACHE_THEN_REQUEST
}
