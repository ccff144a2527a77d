// Stand-in for the share SDK's result listener (com.tsy.sdk.social.a.b): a(type) shared,
// a(type, message) failed, b(type) cancelled.
package com.tsy.sdk.social.a;

import com.tsy.sdk.social.PlatformType;

public interface b {
    void a(PlatformType platformType);

    void a(PlatformType platformType, String message);

    void b(PlatformType platformType);
}
