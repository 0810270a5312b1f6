/*
 * A top navigation bar view that inflates its own layout and shows a weather block or a left icon
 * and text, a logo that is either an image or a title text, and a row of right-hand icons built
 * from ModuleItemV3 items. The static title string id and logo type are read only in init, so they
 * must be set before a toolbar is constructed. Callers then pick a white or black style and feed a
 * scroll fraction into onOffsetChangedToToolbar and onOffsetChangedToolbarBgAlpha to recolor the
 * content and fade in the background. Weather and left taps reach an OnElementClickListener.
 */
package com.torderix.msx.uiwidget.components.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.BwtTraceEvent;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout;
import com.torderix.msx.uiwidget.components.weather.BwtWeatherView;
import com.torderix.msx.uiwidget.utils.ColorTransformer;
import com.torderix.msx.uiwidget.utils.CommonUtilKt;

import java.util.List;

/**
 * 顶部导航条控件
 * 1.支持logo位置显示本地图片，网络图片，和文字 ， 默认采用本地图片
 * 2.样式包含black，white两种，例如白色背景，黑色字体，传入style值为黑色
 * 3.右侧滚动功能：当右侧滚动，控件内容随之变化，例如字体，背景色，字体图标颜色
 * 4.提供监听接口：监听天气，左侧位置
 * 5.改变天气位置显示值
 */
public class BwtToolBar extends FrameLayout implements View.OnClickListener {
    /**
     * 白色字体
     */
    public static final int TOOLBAR_STYLE_WHITE = 0;
    /**
     * 黑色字体
     */
    public static final int TOOLBAR_STYLE_BLACK = 1;
    /**
     * LOGO 图片
     */
    public static final int LOGO_TYPE_IMG = 0;
    /**
     * LOGO 文字
     */
    public static final int LOGO_TYPE_TEXT = 1;
    /**
     * LOGO 无
     */
    public static final int LOGO_TYPE_NONE = 2;
    /**
     * 标题文字资源Id
     */
    private static int mTitleNameStrId;
    private TextView mTvTitle;
    /**
     * Holds the default white and black logo resource ids used while no network logo has been
     * loaded; it can be replaced through setToolBarBuild.
     */
    private ToolBarBuild mDefaultToolBarBuild;
    /**
     * Static, so it is shared by every instance; init passes it to setLogoType, so a change
     * through setImageLogo only affects toolbars created afterwards.
     */
    private static int sLogoType = LOGO_TYPE_IMG;
    private BwtWeatherView mWeatherView;
    private View mStatusBar;//假的沉浸式状态栏
    /**
     * Always TOOLBAR_STYLE_WHITE or TOOLBAR_STYLE_BLACK, because changeToolbarStyle maps any other
     * value to white.
     */
    private int mStyle = TOOLBAR_STYLE_WHITE;//控件样式
    /**
     * Logo
     */
    private ImageView mIvLogo;


    /**
     * 右侧图片区域
     */
    private ExposureLinearLayout mllRight;

    /**
     * 点击监听
     */
    private OnElementClickListener clickListener;
    /**
     * 左侧ImageView
     */
    private ImageView mIvLeft;
    /**
     * 左侧文字
     */
    private TextView mTvLeft;

    /**
     * Set once setLogoTitle loads a network logo; from then on changeToolbarStyle leaves the logo
     * image alone instead of swapping in the default white or black resource.
     */
    private boolean hasSetLogo = false;
    /**
     * Gates weather taps in onClick and drives the weather arrow; it starts from the
     * enableChangeCity XML attribute (default true) and setWeatherClickable can change it.
     */
    private boolean enableChangeCity = true;
    /**
     * 是否变形完成
     */
    private boolean isTransformFinish = false;

    /**
     * 构造函数
     *
     * @param context
     */
    public BwtToolBar(Context context) {
        // All constructors chain to the three-argument one, so every instance gets a default logo
        // builder and an inflated layout.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public BwtToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BwtToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultToolBarBuild = new ToolBarBuild();
        init(context, attrs);
    }

    /**
     * 设置标题显示字体Id
     *
     * @param mResId
     */
    public static void setTitleNameStrId(int mResId) {
        // Static, so it applies to every toolbar constructed after the call; init treats zero as
        // unset and leaves the layout's own title text.
        mTitleNameStrId = mResId;
    }

    /**
     * 初始化工作
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // A toolbar created in code has no attributes, so enableChangeCity keeps its field default
        // of true.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BwtToolBar);
            enableChangeCity = typedArray.getBoolean(R.styleable.BwtToolBar_enableChangeCity, true);
            typedArray.recycle();
        }
        // Inflates the toolbar layout directly into this FrameLayout, so the findViewById lookups
        // below search its children.
        LayoutInflater.from(context).inflate(R.layout.uibiz_toolbar, this);
        mStatusBar = findViewById(R.id.status_bar);
        mWeatherView = (BwtWeatherView) findViewById(R.id.weather_view);
        mIvLogo = (ImageView) findViewById(R.id.uibiz_iv_logo);
        mTvTitle = (TextView) findViewById(R.id.uibiz_tv_title);
        mllRight = (ExposureLinearLayout) findViewById(R.id.uibiz_ll_right);
        mIvLeft = (ImageView) findViewById(R.id.uibiz_iv_left);
        mTvLeft = (TextView) findViewById(R.id.uibiz_tv_left);
        // The weather arrow follows the same flag that gates weather taps in onClick.
        mWeatherView.setArrowIsShow(enableChangeCity);
        mWeatherView.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        setLogoType(sLogoType);
        if (mTitleNameStrId != 0) {
            mTvTitle.setText(mTitleNameStrId);
        }
        // With immersive mode on, the placeholder view is sized to the system status bar height so
        // the toolbar content sits below it; otherwise it takes no space.
        if (CommonUtilKt.getImmersiveEnable()) {
            mStatusBar.setVisibility(VISIBLE);
            mStatusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(getContext())));

        } else {
            mStatusBar.setVisibility(GONE);
        }
    }


    /**
     * 修改工具栏布局风格
     *
     * @param style
     */
    public void changeToolbarStyle(int style) {
        // Any value other than TOOLBAR_STYLE_BLACK falls back to white, e.g. 5 becomes
        // TOOLBAR_STYLE_WHITE, so the default branch of the switch is never reached.
        if (style == TOOLBAR_STYLE_BLACK) {
            mStyle = TOOLBAR_STYLE_BLACK;
        } else {
            mStyle = TOOLBAR_STYLE_WHITE;
        }
        switch (mStyle) {
            case TOOLBAR_STYLE_WHITE:
                mWeatherView.changeStyle(TOOLBAR_STYLE_WHITE);
                // Skipped once a network logo has been loaded, so a style change keeps that image
                // and only recolors the title.
                if (!hasSetLogo) {
                    mIvLogo.setImageResource(mDefaultToolBarBuild.mWhiteLogoResId);
                }
                mTvTitle.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_white));
                break;
            case TOOLBAR_STYLE_BLACK:
                mWeatherView.changeStyle(TOOLBAR_STYLE_BLACK);
                if (!hasSetLogo) {
                    mIvLogo.setImageResource(mDefaultToolBarBuild.mBlackLogoResId);
                }
                mTvTitle.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_black));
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
     * Points at the red dot of the message icon built by the latest setToolbarRightIcons call;
     * null until such an icon exists.
     */
    private ImageView mIvReddot;

    private boolean isRedDotShowing = false;

    /**
     * The state is stored even when no message icon exists yet, so icons built later start with
     * the right visibility; INVISIBLE keeps the dot's layout space.
     */
    public void setReddotIsShow(boolean isShow) {
        isRedDotShowing = isShow;
        if (mIvReddot != null) {
            mIvReddot.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置Logo,使用本地资源图片
     *
     * @param isImageLogo true使用图片作为logo， false，使用文字作为logo
     */
    public static void setImageLogo(boolean isImageLogo) {
        // true maps to LOGO_TYPE_IMG and false to LOGO_TYPE_TEXT; the value is read only in init,
        // so it affects toolbars created after the call.
        sLogoType = isImageLogo ? 0 : 1;
    }

    /**
     * 设置LOGO类型 文字/图片
     *
     * @param logoType
     */
    public void setLogoType(int logoType) {
        // LOGO_TYPE_IMG and any unknown value both end in the image branch.
        if (logoType == LOGO_TYPE_TEXT) {
            // 文字当作LOGO
            mTvTitle.setVisibility(VISIBLE);
            mIvLogo.setVisibility(GONE);
        } else if (logoType == LOGO_TYPE_NONE) {
            // 无logo
            mTvTitle.setVisibility(GONE);
            mIvLogo.setVisibility(GONE);
        } else {
            // 图片作为logo
            mTvTitle.setVisibility(GONE);
            mIvLogo.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置LOGO 图片地址
     *
     * @param logo logo 图片线上地址
     */
    public void setLogoTitle(String logo) {
        // Forces image mode and marks hasSetLogo, so later style changes do not overwrite the
        // loaded image.
        mTvTitle.setVisibility(GONE);
        mIvLogo.setVisibility(VISIBLE);
        hasSetLogo = true;
        Glide.with(this).load(logo).dontAnimate().fitCenter().into(mIvLogo);
    }

    /**
     * 设置标题文字
     *
     * @param title 标题
     */
    public void setTextTitle(String title) {
        // Switches to text mode without clearing hasSetLogo.
        mTvTitle.setVisibility(VISIBLE);
        mIvLogo.setVisibility(GONE);
        mTvTitle.setText(title);
    }

    /**
     * 设置左侧logo
     *
     * @param logo
     */
    public void setLeftLogo(Integer logo) {
        // Replaces the weather block with the left icon and text; both left views are shown even
        // when only one of them is set.
        mWeatherView.setVisibility(GONE);
        mIvLeft.setVisibility(VISIBLE);
        mTvLeft.setVisibility(VISIBLE);
        mIvLeft.setImageResource(logo);
    }

    /**
     * 设置左侧文案
     *
     * @param text
     */
    public void setLeftText(String text) {
        mWeatherView.setVisibility(GONE);
        mIvLeft.setVisibility(VISIBLE);
        mTvLeft.setVisibility(VISIBLE);
        mTvLeft.setText(text);
    }

    /**
     * 设置天气布局是否可点击
     *
     * @param isClick
     */
    public void setWeatherClickable(boolean isClick) {
        // Updates both the arrow and the flag that onClick checks, so false hides the arrow and
        // stops weather taps from reaching the listener.
        mWeatherView.setArrowIsShow(isClick);
        enableChangeCity = isClick;
    }

    /**
     * 设置天气城市名称
     *
     * @param cityName
     */
    public void setWeatherCityName(String cityName) {
        // Null or empty names are ignored and the current city stays shown.
        if (mWeatherView != null && !TextUtils.isEmpty(cityName)) {
            mWeatherView.setCityName(cityName);
        }
    }

    /**
     * 设置右侧按钮图标
     *
     * @param rightModuleItems
     */
    public void setToolbarRightIcons(List<ModuleItemV3> rightModuleItems) {
        // Clears the old icons first, so each call replaces the whole row; an empty list leaves it
        // empty.
        mllRight.removeAllViews();
        // 每项插入到右侧栏的最前面
        for (final ModuleItemV3 v : rightModuleItems) {
            // Inflated with attachToRoot false so the view gets the row's layout params but is
            // added by addView below; each time its root reports exposure, a c_show_ event with
            // the item code is traced.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.uibiz_layout_toolbar_right_item, mllRight, false);
            ((ExposureConstraintLayout)view.findViewById(R.id.root_view)).setExposureCallback(
                    () -> BwtTraceManager.addEvent(new BwtTraceEvent("c_show_" + v.getItemCode())));
            ImageView iv = view.findViewById(R.id.uibiz_iv_right);

            Glide.with(this).load(v.getItemIcon()).into(iv);
            // 如果是消息icon，按当前红点状态显示红点
            if ("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE".equals(v.getUtilityCode())) {
                // Matched by utility code; if several items match, the last one processed keeps
                // the reference.
                mIvReddot = view.findViewById(R.id.uibiz_iv_reddot);
                mIvReddot.setVisibility(isRedDotShowing ? VISIBLE : INVISIBLE);
            }

            // A tap navigates by the item, records statistics and traces a c_click_ event with the
            // item code.
            iv.setOnClickListener(v1 -> {
                RouterUtil.navigateByModuleItemV3(getContext(), v);
                Util.addStatistics(v.getItemCode());
                BwtTraceManager.addEvent(new BwtTraceEvent("c_click_" + v.getItemCode()));
            });
            // Index 0 puts each new view first, so the row shows the list reversed: items A, B, C
            // end up as C, B, A.
            mllRight.addView(view, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is dropped.
        if (clickListener == null) {
            return;
        }
        // Only the weather view and the left image get this class as click listener in init;
        // weather taps are also dropped while enableChangeCity is false.
        if (v.getId() == R.id.weather_view) {
            if (enableChangeCity) {
                clickListener.onClick(OnElementClickListener.ELEMENT_WEATHER);
            }
        } else if (R.id.uibiz_iv_left == v.getId()) {
            clickListener.onClick(OnElementClickListener.ELEMENT_LEFT);
        }
    }

    /**
     * True only after the last onOffsetChangedToToolbar call had a fraction of at least 1.
     */
    public boolean hastransformFinish() {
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
        // Uses the same start and end colors for both text and icons.
        onOffsetChangedToToolbar(transformValue, start, end, start, end);
    }


    public void onOffsetChangedToToolbar(float transformValue, @ColorInt int textStart,
                                         @ColorInt int textEnd, @ColorInt int iconStart,
                                         @ColorInt int iconEnd) {
        // Fractions of 0 or below take the else branch, which applies the start colors directly;
        // above 0 the finished flag is true from 1.0 on, e.g. 0.5 leaves it false while 1.0 or 1.3
        // set it true.
        if (transformValue > 0f) {
            // 刚好等于1的时候结束
            isTransformFinish = transformValue >= 1.0f;
            // Text and icon colors both come from ColorTransformer.transform with the same
            // fraction, so they can move between different color pairs.
            @ColorInt
            int resultColor = ColorTransformer.transform(textStart, textEnd, transformValue);
            @ColorInt
            int resultIconColor = ColorTransformer.transform(iconStart, iconEnd, transformValue);
            // The weather icon and the right-hand icons are tinted with the text color; only the
            // logo uses the icon color.
            mWeatherView.setWeatherTextColor(resultColor);
            mWeatherView.setWeatherImgTintColor(resultColor);
            mTvTitle.setTextColor(resultColor);
            // The logo drawable is rebuilt from the white default resource of mDefaultToolBarBuild
            // on every call and tinted with the icon color.
            mIvLogo.setImageDrawable(ColorTransformer.setImgTintColor(resultIconColor,
                    ContextCompat.getDrawable(getContext(),
                            mDefaultToolBarBuild.mWhiteLogoResId)));
            for (int i = 0; i < mllRight.getChildCount(); i++) {
                ImageView iv =
                        mllRight.getChildAt(i).findViewById(R.id.uibiz_iv_right);
                // Icons whose Glide load has not finished have no drawable and are skipped; a
                // later call tints them once loaded.
                if (iv.getDrawable() != null) {
                    iv.setImageDrawable(ColorTransformer.setImgTintColor(resultColor,
                            iv.getDrawable()));
                }
            }
        } else {
            // At or below zero the finished flag is cleared and every element gets the start
            // colors.
            isTransformFinish = false;
            mWeatherView.setWeatherTextColor(textStart);
            mWeatherView.setWeatherImgTintColor(textStart);
            mTvTitle.setTextColor(textStart);
            mIvLogo.setImageDrawable(ColorTransformer.setImgTintColor(iconStart,
                    ContextCompat.getDrawable(getContext(),
                            mDefaultToolBarBuild.mWhiteLogoResId)));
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
        // The fraction becomes an alpha byte by truncation and is clamped to 0..255: 0.5 gives
        // 127, 1.2 gives 306 then 255, -0.1 gives 0.
        int alpha = (int) (255f * transformValue);
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        // Only the RGB of color is kept; its own alpha is replaced by the computed one.
        setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * 设置logo资源配置
     *
     * @param toolBarBuild
     */
    public void setToolBarBuild(ToolBarBuild toolBarBuild) {
        // Only later style changes and offset tinting read the new ids; the logo currently shown
        // is not updated here.
        this.mDefaultToolBarBuild = toolBarBuild;
    }

    /**
     * Holder for the default white and black logo drawables; both setters return this so they can
     * be chained.
     */
    public static class ToolBarBuild {
        //默认图片为本地图片
        private int mWhiteLogoResId = R.drawable.uibiz_toolbar_logo_white;
        private int mBlackLogoResId = R.drawable.uibiz_toolbar_logo_black;

        public ToolBarBuild() {
        }

        public ToolBarBuild setWhiteResId(int whiteResId) {
            mWhiteLogoResId = whiteResId;
            return this;
        }

        public ToolBarBuild setBlackResId(int blackResId) {
            mBlackLogoResId = blackResId;
            return this;
        }
    }

}
