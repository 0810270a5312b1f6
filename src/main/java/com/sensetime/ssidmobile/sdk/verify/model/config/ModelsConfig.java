/*
 * Holds the file paths of three models, named hunter, feature and align, and verifies that each is
 * set. Values arrive either through the Builder, whose build copies its three fields into a new
 * instance, or by assigning the public fields after the no-argument constructor. check inspects
 * the paths in that order and throws STException with code -1001 at the first null or empty one.
 */
package com.sensetime.ssidmobile.sdk.verify.model.config;

import android.text.TextUtils;

import com.sensetime.ssidmobile.sdk.verify.STException;

/**
 * @Title: ModelsConfig
 * @Description: 模型配置
 */
public class ModelsConfig {
    public String hunterModelPath;
    public String featureModelPath;
    public String alignModelPath;

    /**
     * Leaves all three paths null, so check fails on the hunter path until the fields are
     * assigned.
     */
    public ModelsConfig() {
    }

    /**
     * Copies the builder's current values, so later changes to the builder do not reach this
     * instance.
     */
    public ModelsConfig(Builder builder) {
        this.hunterModelPath = builder.hunterModelPath;
        this.featureModelPath = builder.featureModelPath;
        this.alignModelPath = builder.alignModelPath;
    }

    /**
     * 校验模型路径不为空
     */
    public boolean check() throws STException {
        // The method never returns false: it either returns true or throws, so callers rely on the
        // exception to detect a missing path.
        if (TextUtils.isEmpty(hunterModelPath)) {
            throw new STException("hunterModelPath can not be null", -1001);
        }
        if (TextUtils.isEmpty(featureModelPath)) {
            throw new STException("augustModelPath can not be null", -1001);
        }
        if (TextUtils.isEmpty(alignModelPath)) {
            throw new STException("alignModelPath can not be null", -1001);
        }
        return true;
    }

    /**
     * 获取人脸检测模型路径
     */
    public String getHunterModelPath() {
        return hunterModelPath;
    }

    /**
     * 获取人脸特征模型路径
     */
    public String getFeatureModelPath() {
        return featureModelPath;
    }

    /**
     * 获取人脸对齐模型路径
     */
    public String getAlignModelPath() {
        return alignModelPath;
    }

    /**
     * Builder
     */
    public static final class Builder {
        public String hunterModelPath;
        public String featureModelPath;
        public String alignModelPath;

        /**
         * 设置人脸检测模型路径
         *
         * @param hunterModelPath: 人脸检测模型路径
         * @return Builder
         */
        public Builder withHunterModelPath(String hunterModelPath) {
            this.hunterModelPath = hunterModelPath;
            return this;
        }

        /**
         * 设置人脸特征模型路径
         *
         * @param featureModelPath: 人脸特征模型文件路径
         * @return Builder
         */
        public Builder withFeatureModelPath(String featureModelPath) {
            this.featureModelPath = featureModelPath;
            return this;
        }

        /**
         * 设置人脸对齐模型路径
         *
         * @param alignModelPath: 人脸对齐模型路径
         * @return Builder
         */
        public Builder withAlignModelPath(String alignModelPath) {
            this.alignModelPath = alignModelPath;
            return this;
        }
        /**
         * 构建ModelsConfig
         *
         * @return ModelsConfig
         */
        public ModelsConfig build() {
            return new ModelsConfig(this);
        }

    }
}
