/*
 * A variant top bar view with a weather block on the left, a tappable search box in the middle and
 * a row of right-hand icons built from ModuleItemV3 items. After construction, callers pick a
 * white or black style. They push a scroll fraction into onOffsetChangedToToolbar to recolor the
 * weather text, search box and icons, and into onOffsetChangedToolbarBgAlpha to fade in the
 * background. Taps on the search box and the weather block go to an OnElementClickListener as
 * ELEMENT_MIDDLE and ELEMENT_LEFT, while the right icons navigate on their own.
 */
package com.torderix.msx.uiwidget.components.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.weather.BwtWeatherView;
import com.torderix.msx.uiwidget.utils.ColorTransformer;

import java.util.List;

/**
 * 顶部导航条控件
 * 1.中间为搜索框，左侧为天气，右侧为功能按钮
 * 2.样式包含black，white两种，例如白色背景，黑色字体，传入style值为黑色
 * 3.右侧滚动功能：当右侧滚动，控件内容随之变化，例如字体，背景色，字体图标颜色
 * 4.提供监听接口：监听中间位置，左侧位置
 * 5.改变天气位置显示值
 */
public class BwtToolBarForFoShan extends FrameLayout implements View.OnClickListener {
    /**
     * 白色字体
     */
    public static final int TOOLBAR_STYLE_WHITE = 0;
    /**
     * 黑色字体
     */
    public static final int TOOLBAR_STYLE_BLACK = 1;

    private BwtWeatherView mWeatherView;
    /**
     * Holds TOOLBAR_STYLE_BLACK or TOOLBAR_STYLE_WHITE, because changeToolbarStyle stores any
     * other value as white.
     */
    private int mStyle = TOOLBAR_STYLE_WHITE;//控件样式
    /**
     * 右侧图片区域
     */
    private LinearLayout mllRight;
    private TextView mTvSearch;
    /**
     * 点击监听
     */
    private OnElementClickListener clickListener;


    /**
     * 是否变形完成
     */
    private boolean isTransformFinish = false;

    /**
     * 构造函数
     *
     * @param context
     */
    public BwtToolBarForFoShan(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public BwtToolBarForFoShan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BwtToolBarForFoShan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Background of the search box; it is the click target that reports ELEMENT_MIDDLE.
     */
    private View mBackgroundView;
    private ImageView mIvSearch;

    /**
     * 初始化工作
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_toolbar_foshan, this);
        mWeatherView = (BwtWeatherView) findViewById(R.id.weather_view);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mBackgroundView = findViewById(R.id.middle_bg_view);
        mIvSearch = findViewById(R.id.iv_search);
        mllRight = (LinearLayout) findViewById(R.id.uibiz_ll_right);
        // Only the search box background and the weather view get this class as click listener.
        mBackgroundView.setOnClickListener(this);
        // The weather arrow is hidden here and no method of this class shows it again.
        mWeatherView.setArrowIsShow(false);
        mWeatherView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 修改工具栏布局风格
     *
     * @param style
     */
    public void changeToolbarStyle(int style) {
        if (style == TOOLBAR_STYLE_BLACK) {
            mStyle = TOOLBAR_STYLE_BLACK;
        } else {
            mStyle = TOOLBAR_STYLE_WHITE;
        }
        switch (mStyle) {
            case TOOLBAR_STYLE_WHITE:
                mWeatherView.changeStyle(TOOLBAR_STYLE_WHITE);
                // The white style uses the search drawables as they are, while the black style
                // below tints them with the black text color.
                mBackgroundView.setBackgroundResource(R.drawable.uibiz_toolbar_middle_search_bg);
                mIvSearch.setImageResource(R.drawable.uibiz_toolbar_search_icon);
                mTvSearch.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_white));
                break;
            case TOOLBAR_STYLE_BLACK:
                mWeatherView.changeStyle(TOOLBAR_STYLE_BLACK);
                mBackgroundView.setBackground(ColorTransformer.setImgTintColor(ContextCompat.getColor(getContext(), R.color.uibiz_weather_text_color_black),ContextCompat.getDrawable(getContext(), R.drawable.uibiz_toolbar_middle_search_bg)));
                mIvSearch.setImageDrawable(ColorTransformer.setImgTintColor(ContextCompat.getColor(getContext(), R.color.uibiz_weather_text_color_black),ContextCompat.getDrawable(getContext(), R.drawable.uibiz_toolbar_search_icon)));
                mTvSearch.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_black));
                break;
            default:
                break;
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setClickListener(OnElementClickListener listener) {
        clickListener = listener;
    }

    /**
     * Red dot of the last matching message icon from setToolbarRightIcons; null until one is
     * built.
     */
    private ImageView mIvReddot;

    private boolean isRedDotShowing = false;

    /**
     * Stored so icons built later start with the current state; INVISIBLE keeps the dot's layout
     * space.
     */
    public void setReddotIsShow(boolean isShow) {
        isRedDotShowing = isShow;
        if (mIvReddot != null) {
            mIvReddot.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置天气城市名称
     *
     * @param cityName
     */
    public void setWeatherCityName(String cityName) {
        // Null or empty city names are ignored.
        if (mWeatherView != null && !TextUtils.isEmpty(cityName)) {
            mWeatherView.setCityName(cityName);
        }
    }

    @Override
    public void onClick(View v) {
        // Weather taps are reported as ELEMENT_LEFT, not ELEMENT_WEATHER; with no listener both
        // kinds of tap are dropped.
        if (R.id.middle_bg_view == v.getId()) {
            if (null != clickListener) {
                clickListener.onClick(OnElementClickListener.ELEMENT_MIDDLE);
            }
        } else if (R.id.weather_view == v.getId()) {
            if (null != clickListener) {
                clickListener.onClick(OnElementClickListener.ELEMENT_LEFT);
            }
        }
    }

    /**
     * 设置右侧按钮图标
     *
     * @param rightModuleItems
     */
    public void setToolbarRightIcons(List<ModuleItemV3> rightModuleItems) {
        // Clears the row first, so each call replaces all icons; no exposure or click trace events
        // are sent for these items.
        mllRight.removeAllViews();
        // 每项插入到右侧栏的最前面
        for (final ModuleItemV3 item : rightModuleItems) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.uibiz_layout_toolbar_right_item, mllRight, false);
            ImageView iv = view.findViewById(R.id.uibiz_iv_right);
            Glide.with(this).load(item.getItemIcon()).into(iv);
            // 如果是消息icon，按当前红点状态显示红点
            if ("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE".equals(item.getItemCode())) {
                // The message icon is matched by item code here, not by utility code.
                mIvReddot = view.findViewById(R.id.uibiz_iv_reddot);
                mIvReddot.setVisibility(isRedDotShowing ? VISIBLE : INVISIBLE);
            }

            // A tap navigates by the item and records statistics with its item code.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtil.navigateByModuleItemV3(getContext(), item);
                    Util.addStatistics(item.getItemCode());
                }
            });
            // Index 0 reverses the list order on screen: A, B, C show as C, B, A.
            mllRight.addView(view, 0);
        }
    }


    /**
     * True only after the last offset call had a fraction of at least 1.
     */
    public boolean hasTransformFinish() {
        return isTransformFinish;
    }

    /**
     * 右侧滚动功能
     * 控件内容随之变化，例如字体，背景色，字体图标颜色
     *
     * @param transformValue 当前变形百分比 0-1
     * @param start          开始值
     * @param end            目标值
     */
    public void onOffsetChangedToToolbar(float transformValue, @ColorInt int start,
                                         @ColorInt int end) {
        // The same colors are used for text and icons.
        onOffsetChangedToToolbar(transformValue, start, end, start, end);
    }


    public void onOffsetChangedToToolbar(float transformValue, @ColorInt int textStart,
                                         @ColorInt int textEnd, @ColorInt int iconStart,
                                         @ColorInt int iconEnd) {
        // Fractions of 0 or less take the else branch and apply the start colors; above 0 the
        // finished flag is true from 1.0 on, so 0.8 leaves it false.
        if (transformValue > 0f) {
            // 刚好等于1的时候结束
            isTransformFinish = transformValue >= 1.0f;
            @ColorInt
            int resultColor = ColorTransformer.transform(textStart, textEnd, transformValue);
            @ColorInt
            int resultIconColor = ColorTransformer.transform(iconStart, iconEnd, transformValue);
            // The weather text, weather icon, search text and right icons use the text color; the
            // search box background and search icon use the icon color.
            mWeatherView.setWeatherTextColor(resultColor);
            mWeatherView.setWeatherImgTintColor(resultColor);
            mTvSearch.setTextColor(resultColor);
            // Both search drawables are fetched again from resources before each tint.
            mBackgroundView.setBackground(ColorTransformer.setImgTintColor(resultIconColor, ContextCompat.getDrawable(getContext(),R.drawable.uibiz_toolbar_middle_search_bg)));
            mIvSearch .setImageDrawable(ColorTransformer.setImgTintColor(resultIconColor, ContextCompat.getDrawable(getContext(), R.drawable.uibiz_toolbar_search_icon)));
            for (int i = 0; i < mllRight.getChildCount(); i++) {
                ImageView iv =
                        mllRight.getChildAt(i).findViewById(R.id.uibiz_iv_right);
                // Icons without a drawable yet, e.g. still loading through Glide, are skipped.
                if (iv.getDrawable() != null) {
                    iv.setImageDrawable(ColorTransformer.setImgTintColor(resultColor,
                            iv.getDrawable()));
                }
            }
        } else {
            isTransformFinish = false;
            mWeatherView.setWeatherTextColor(textStart);
            mWeatherView.setWeatherImgTintColor(textStart);
            mTvSearch.setTextColor(textStart);
            mBackgroundView.setBackground(ColorTransformer.setImgTintColor(iconStart,
                    ContextCompat.getDrawable(getContext(),
                            R.drawable.uibiz_toolbar_middle_search_bg)));
            mIvSearch.setImageDrawable(ColorTransformer.setImgTintColor(iconStart,
                    ContextCompat.getDrawable(getContext(),
                            R.drawable.uibiz_toolbar_search_icon)));

            for (int i = 0; i < mllRight.getChildCount(); i++) {
                ImageView iv =
                        mllRight.getChildAt(i).findViewById(R.id.uibiz_iv_right);
                if (iv.getDrawable() != null) {
                    iv.setImageDrawable(ColorTransformer.setImgTintColor(textStart,
                            iv.getDrawable()));
                }
            }
        }
    }

    /**
     * 该方法根据当前变形百分比值 调整toolbar透明度
     *
     * @param transformValue 当前变形百分比 0-1
     * @param color
     */
    public void onOffsetChangedToolbarBgAlpha(float transformValue, int color) {
        // Truncated and clamped to 0..255: 0.25 gives 63, 2.0 gives 510 then 255.
        int alpha = (int) (255f * transformValue);
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        // The alpha of color is ignored and only its RGB is used.
        setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

}
