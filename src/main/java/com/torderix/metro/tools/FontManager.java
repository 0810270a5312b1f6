/*
 * Stores the user's text size choice as a float scale in the default KvTool store, and maps it
 * back to a FontSize constant and to a one-letter size code. Instances hold no state, so every
 * instance reads and writes the same stored value.
 */
package com.torderix.metro.tools;

public class FontManager {

    /**
     * 保存字体尺寸的key
     */
    private static final String KEY_FONT_SIZE = "key_font_size_common";
    /**
     * 默认字体大小
     */
    private static final float DEFAULT_FONT_SIZE = 1F;

    private FontManager() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static synchronized FontManager getInstance() {
        // Builds a new instance on each call. This has no effect on results, because all state
        // lives in KvTool.
        return new FontManager();
    }

    /**
     * 设置字体尺寸
     *
     * @param fontSize
     */
    public void setFontScale(FontSize fontSize) {
        KvTool.obtain().put(KEY_FONT_SIZE, fontSize.mSizeScale);
    }

    /**
     * 获取字体尺寸
     *
     * @return 字体尺寸
     */
    public float getFontScale() {
        return KvTool.obtain().get(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    /**
     * 获取H5和RN使用的字体尺寸标识(S/M/L)
     */
    public String getFontSizeForH5AndRn() {
        // Example: a stored 1.1F maps to BIG and gives "L". The default 1F maps to NORMAL and
        // gives "M".
        if (getFont() == FontSize.SMALL) {
            return "S";
        } else if (getFont() == FontSize.BIG || getFont() == FontSize.HUGE) {
            return "L";
        } else {
            return "M";
        }
    }

    public FontSize getFont() {
        float fontScale = getFontScale();
        // Exact float equality works because stored values come from these same enum constants.
        // Any other stored scale falls through to NORMAL.
        if (fontScale == FontSize.SMALL.mSizeScale) {
            return FontSize.SMALL;
        } else if (fontScale == FontSize.BIG.mSizeScale) {
            return FontSize.BIG;
        } else if (fontScale == FontSize.HUGE.mSizeScale) {
            return FontSize.HUGE;
        } else {
            return FontSize.NORMAL;
        }
    }

    /**
     * 字体尺寸
     */
    public enum FontSize {
        /**
         * 大号尺寸
         */
        HUGE(1.25F),
        /**
         * 中号尺寸
         */
        BIG(1.1F),
        /**
         * 标准尺寸
         */
        NORMAL(1.0F),
        /**
         * 小号尺寸
         */
        SMALL(0.9F);

        private float mSizeScale;

        FontSize(float sizeScale) {
            mSizeScale = sizeScale;
        }
    }
}
