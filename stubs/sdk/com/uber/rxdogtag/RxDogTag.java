// Stand-in for com.uber.rxdogtag.RxDogTag (not served by any registry for the needed version):
// installs an RxJava error handler that logs undeliverable errors with the first app frame as
// call site, then handles them as before (previous handler, else the thread's uncaught handler).
package com.uber.rxdogtag;

import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public final class RxDogTag {

    private RxDogTag() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public interface Configuration {
        void apply(Builder builder);
    }

    public static final class Builder {
        private final java.util.List<String> ignoredPackages = new java.util.ArrayList<>();

        /**
         * Lets a configurer (e.g. AutoDisposeConfigurer::configure) adjust this builder.
         */
        public Builder configureWith(Configuration configuration) {
            configuration.apply(this);
            return this;
        }

        /**
         * Stack frames of these packages are skipped when naming the call site.
         */
        public Builder addIgnoredPackages(String... packages) {
            java.util.Collections.addAll(ignoredPackages, packages);
            return this;
        }

        public void install() {
            final Consumer<? super Throwable> previous = RxJavaPlugins.getErrorHandler();
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) throws Exception {
                    Log.e("RxDogTag", "Undeliverable Rx error at " + callSite(t), t);
                    if (previous != null) {
                        previous.accept(t);
                    } else {
                        // RxJava's own default for an undeliverable error.
                        Thread thread = Thread.currentThread();
                        thread.getUncaughtExceptionHandler().uncaughtException(thread, t);
                    }
                }
            });
        }

        private String callSite(Throwable t) {
            for (StackTraceElement e : t.getStackTrace()) {
                String cls = e.getClassName();
                boolean ignored = cls.startsWith("io.reactivex.") || cls.startsWith("java.") || cls.startsWith("android.");
                for (String p : ignoredPackages) {
                    ignored |= cls.startsWith(p);
                }
                if (!ignored) {
                    return e.toString();
                }
            }
            return "?";
        }
    }
}
