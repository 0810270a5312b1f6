/*
 * Bundles the license file path with a ModelsConfig and validates both before use. Builder.build
 * substitutes an empty ModelsConfig when none was given, and check tests the license path first
 * with code -1000 and then delegates to ModelsConfig.check, which uses code -1001.
 */
package com.sensetime.ssidmobile.sdk.verify.model.config;

import android.text.TextUtils;

import com.sensetime.ssidmobile.sdk.verify.STException;

/**
 * @Title: VerifyConfig
 * @Description: 初始化需要的参数
 */
public class VerifyConfig {
    public String licensePath;
    public ModelsConfig modelsConfig;

    public VerifyConfig(Builder builder) {
        this.licensePath = builder.licensePath;
        this.modelsConfig = builder.modelsConfig;
    }

    /**
     * 校验数据
     */
    public boolean check() throws STException {
        if (TextUtils.isEmpty(licensePath)) {
            throw new STException("licensePath can not be null", -1000);
        }
        // Reached only with a non-empty license path, so a missing license is reported before any
        // model path problem.
        modelsConfig.check();
        return true;
    }

    /**
     * 获取授权文件地址
     */
    public String getLicensePath() {
        return licensePath;
    }

    /**
     * 获取模型配置信息
     */
    public ModelsConfig getModelsConfig() {
        return modelsConfig;
    }

    /**
     * Builder
     */
    public static final class Builder {
        public String licensePath;
        public ModelsConfig modelsConfig;

        /**
         * 设置SDK授权文件地址
         *
         * @param licensePath 授权文件绝对路径
         * @return Builder
         */
        public Builder withLicensePath(String licensePath) {
            this.licensePath = licensePath;
            return this;
        }

        /**
         * 设置模型文件
         *
         * @param config {@link ModelsConfig}
         * @return Builder
         */
        public Builder withModelsConfig(ModelsConfig config) {
            this.modelsConfig = config;
            return this;
        }

        /**
         * 构建VerifyConfig
         *
         * @return VerifyConfig
         */
        public VerifyConfig build() {
            // The default has every path null, so a config built without models passes build but
            // fails check with the hunter path message; the default is also stored in the builder,
            // so a reused builder hands out the same instance.
            if (modelsConfig == null) {
                modelsConfig = new ModelsConfig.Builder().build();
            }
            return new VerifyConfig(this);
        }
    }
}
