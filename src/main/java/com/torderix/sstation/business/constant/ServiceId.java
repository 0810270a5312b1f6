/*
 * Two-digit string codes for transport services, "01" to "08", with "00" meaning no limit, plus a
 * Type annotation kept only in source.
 */
package com.torderix.sstation.business.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ServiceId {

    String METRO = "01";

    String BUS = "02";

    String BIKE = "03";

    String CAR_PARK = "04";

    String TAXI = "05";

    String HIGH_SPEED_RAIL = "06";

    String AIRPLANE = "07";

    String STEAMSHIP = "08";

    String NO_LIMIT = "00";

    @Retention(RetentionPolicy.SOURCE)
    @interface Type { }

}
