package com.torderix.metro.bwtadui.cycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builds the page views of the cycle banner.
 */
public class ViewFactory {

    /**
     * A full-size image view loading url with the given transformation and options. A null
     * transformation leaves the image untransformed.
     */
    @SuppressWarnings("unchecked")
    public static View getImageView(Context context, String url, Transformation transformation, RequestOptions options) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions requestOptions = options == null ? new RequestOptions() : options;
        if (transformation != null) {
            requestOptions = requestOptions.transform(transformation);
        }
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
        return imageView;
    }
}
