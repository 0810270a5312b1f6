/*
 * Shows the current city name and a one-line weather summary, next to an arrow icon whose look
 * follows a white or black style. While attached to a window it is registered both as a
 * BwtWeatherHelper listener and as an EventBus subscriber, and it drops both registrations on
 * detach. On attach it draws whatever the helper returns at once. Later fetch results arrive
 * through onWeatherChange, and a city change event only asks the helper to check its cache, which
 * may start a fetch.
 */
package com.torderix.msx.uiwidget.components.weather;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.event.CityChangedEvent;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.entity.WeatherInfo;
import com.torderix.msx.uiwidget.utils.ColorTransformer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BwtWeatherView extends FrameLayout implements OnWeatherChangeListener {
    public static final int STYLE_WHITE = 0;
    public static final int STYLE_BLACK = 1;
    /**
     * Arguments are weather, temperature and wind direction, in that order, as passed in
     * setWeatherInfo.
     */
    private static final String DEFAULT_FORMAT_STRING = "%1$s %2$s℃ %3$s风";
    private ImageView mIvArrow;
    private TextView mTvCityName;
    private TextView mTvWeather;

    /**
     * Taken from the stringFormatRes attribute, or DEFAULT_FORMAT_STRING when that is absent or
     * empty; a custom format must accept the same three arguments.
     */
    private String mFormatString;
    private int mStyle = STYLE_WHITE;

    public BwtWeatherView(Context context) {
        this(context, null);
    }

    public BwtWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Any value other than STYLE_BLACK is treated as STYLE_WHITE; the arrow image and both text
     * colours are set together.
     */
    public void changeStyle(int style) {
        if (style == STYLE_BLACK) {
            mStyle = STYLE_BLACK;
        } else {
            mStyle = STYLE_WHITE;
        }
        if (mStyle == STYLE_WHITE) {
            mIvArrow.setImageResource(R.drawable.uibiz_ic_weather_arrow_white);
            mTvCityName.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_white));
            mTvWeather.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_white));
        } else if (mStyle == STYLE_BLACK) {
            mIvArrow.setImageResource(R.drawable.uibiz_ic_weather_arrow_black);
            mTvCityName.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_black));
            mTvWeather.setTextColor(getResources().getColor(R.color.uibiz_weather_text_color_black));
        }
    }

    public void setArrowIsShow(boolean isShow){
        // INVISIBLE keeps the arrow's space in the layout, so the text does not shift when the
        // arrow is hidden.
        mIvArrow.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BwtWeatherView);
            mFormatString = typedArray.getString(R.styleable.BwtWeatherView_stringFormatRes);
            typedArray.recycle();
        }
        if (TextUtils.isEmpty(mFormatString)) {
            mFormatString = DEFAULT_FORMAT_STRING;
        }
        // Views are looked up right after inflation in the constructor, so the public setters can
        // use them on any instance.
        LayoutInflater.from(context).inflate(R.layout.uibiz_weather_view, this);
        mIvArrow = findViewById(R.id.uibiz_iv_arrow);
        mTvCityName = findViewById(R.id.uibiz_tv_city);
        mTvWeather = findViewById(R.id.uibiz_tv_weather);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added before the lookup so that a fetch started by getWeatherInfo can
        // report back to this view.
        BwtWeatherHelper.addListener(this);
        WeatherInfo weatherInfo = BwtWeatherHelper.getWeatherInfo(getContext());
        setWeatherInfo(weatherInfo);
        // Registration happens after the initial draw; onCityChange receives events only while the
        // view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes both registrations from onAttachedToWindow; otherwise the static listener list
        // would keep this view.
        BwtWeatherHelper.removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void setWeatherInfo(WeatherInfo weatherInfo) {
        // The city name is always refreshed from CityManager, overriding any value set through
        // setCityName.
        mTvCityName.setText(CityManager.getCurrCityName());
        // Null means no usable data yet, so only the city name is shown and the weather line is
        // removed from the layout.
        if (weatherInfo == null) {
            mTvWeather.setVisibility(GONE);
            return;
        }
        mTvWeather.setVisibility(VISIBLE);
        mTvWeather.setText(String.format(mFormatString, weatherInfo.getWeather(), weatherInfo.getTemperature(), weatherInfo.getWinddirection()));
    }

    @Override
    public void onWeatherChange(WeatherInfo weatherInfo) {
        setWeatherInfo(weatherInfo);
    }

    /**
     * Runs off the main thread and discards the returned value, so only a fetch started here
     * reaches the view, through onWeatherChange.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCityChange(CityChangedEvent cityChangeEvent) {
        BwtWeatherHelper.getWeatherInfo(getContext());
    }

    /**
     * 设置天气文字的颜色
     */
    public void setWeatherTextColor(int color) {
        mTvCityName.setTextColor(color);
        mTvWeather.setTextColor(color);
    }

    public void setCityName (String name){
        // Empty names are ignored, keeping the current text.
        if(!TextUtils.isEmpty(name) && null != mTvCityName)
            mTvCityName.setText(name);
    }

    /**
     * 设置图标颜色
     */
    public void setWeatherImgTintColor(int color) {
        // Always tints the white arrow drawable, replacing whatever changeStyle set.
        mIvArrow.setImageDrawable(ColorTransformer.setImgTintColor(color,
                ContextCompat.getDrawable(getContext(), R.drawable.uibiz_ic_weather_arrow_white)));
    }
}
