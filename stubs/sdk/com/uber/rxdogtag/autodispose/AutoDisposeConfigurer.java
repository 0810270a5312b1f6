// Stand-in for com.uber.rxdogtag.autodispose.AutoDisposeConfigurer (not served by any registry):
// makes RxDogTag skip AutoDispose's own frames when naming the call site.
package com.uber.rxdogtag.autodispose;

import com.uber.rxdogtag.RxDogTag;

public final class AutoDisposeConfigurer {

    private AutoDisposeConfigurer() {
    }

    public static void configure(RxDogTag.Builder builder) {
        builder.addIgnoredPackages("autodispose2", "com.uber.autodispose");
    }
}
