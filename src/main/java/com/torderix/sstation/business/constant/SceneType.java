/*
 * Integer codes for four scene kinds, numbered 1 to 4, plus a Type annotation discarded at
 * compilation.
 */
package com.torderix.sstation.business.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SceneType {

    int SMART_GUIDE = 1;

    int ITINERARY_PLANNING = 2;

    int EXPECTED_WAITING = 3;

    int CONGESTION_CONDITION = 4;

    @Retention(RetentionPolicy.SOURCE)
    @interface Type { }

}
