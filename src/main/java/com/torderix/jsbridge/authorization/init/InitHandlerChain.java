/*
 * Runs the configuration loaders in the order they were added: first the cached copy from shared
 * preferences, then the network request.
 */
package com.torderix.jsbridge.authorization.init;

import java.util.ArrayList;
import java.util.List;

public class InitHandlerChain {
    private final List<InitHandler> handlers = new ArrayList<>();

    public InitHandlerChain() {
        addHandler(new SPInitHandler());
        addHandler(new NetWorkInitHandler());
    }

    private void  addHandler(InitHandler handler){
        handlers.add(handler);
    }

    /**
     * Each handler's boolean result is ignored, so one failing step does not stop the steps after
     * it.
     */
    public void init(){
        for(InitHandler handler: handlers){
            handler.init();
        }
    }
}
