/*
 * Holds one strategy key with its header, signature and instance strategies and the Retrofit built
 * from them. Only the key is fixed. The other fields are mutable and start null, except the
 * instance strategy, which defaults to DefaultInstanceStrategy. Nothing in this class builds the
 * Retrofit; it only stores what setRetrofitInstance is given.
 */
package com.torderix.metro.network.strategy;

import com.torderix.metro.network.strategy.impl.DefaultInstanceStrategy;

import retrofit2.Retrofit;

/**
 * 网络策略：one strategy key (the config of that name in BwtHttpManager) with its header,
 * signature and Retrofit-building strategies, and the Retrofit built from them.
 */
public class HttpStrategyContext {

    private final String strategyKey;
    private HeaderStrategy headerStrategy;
    private SignatureStrategy signatureStrategy;
    /**
     * Defaulted so a context created with only a key still has an instance strategy.
     */
    private InstanceStrategy instanceStrategy = new DefaultInstanceStrategy();
    /**
     * Null until setRetrofitInstance is called.
     */
    private Retrofit retrofitInstance;

    public HttpStrategyContext(String strategyKey) {
        this.strategyKey = strategyKey;
    }

    public String getStrategyKey() {
        return strategyKey;
    }

    public HeaderStrategy getHeaderStrategy() {
        return headerStrategy;
    }

    public void setHeaderStrategy(HeaderStrategy headerStrategy) {
        this.headerStrategy = headerStrategy;
    }

    public SignatureStrategy getSignatureStrategy() {
        return signatureStrategy;
    }

    public void setSignatureStrategy(SignatureStrategy signatureStrategy) {
        this.signatureStrategy = signatureStrategy;
    }

    public InstanceStrategy getInstanceStrategy() {
        return instanceStrategy;
    }

    public void setInstanceStrategy(InstanceStrategy instanceStrategy) {
        this.instanceStrategy = instanceStrategy;
    }

    public Retrofit getRetrofitInstance() {
        return retrofitInstance;
    }

    public void setRetrofitInstance(Retrofit retrofitInstance) {
        this.retrofitInstance = retrofitInstance;
    }
}
