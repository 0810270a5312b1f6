/*
 * Carries a numeric error code with its message, and as an unchecked exception the throws clauses
 * that name it are not enforced. Small hex codes sit at the low end, and negative codes include
 * two that VerifyDetector throws before any native call. Blocks at 1000, 2000 and 3000 are bounded
 * by BEGIN and END constants, and the kestrel codes sit at 9000 and between 9962 and 9999. The
 * constants only name values; nothing here checks that a code belongs to any list.
 */
package com.sensetime.ssidmobile.sdk.verify;

/**
 * 检测器通用异常
 */
public class STException extends RuntimeException {

    //检测器通用
    public static final int ERR_OK                           = 0x00000000;
    /**
     * Codes 0x00 to 0x13 (0 to 19) are declared here, the algorithm block below fills 0x14 to 0x1A
     * (20 to 26), and the codes that follow resume at 0x1B, so every value from 0x00 through 0x21
     * is taken.
     */
    public static final int ERR_UNINITIALIZED                = 0x00000001;
    public static final int ERR_INVALID_PARAM                = 0x00000002;
    public static final int ERR_CREATE_ANNOTATOR_FAILED      = 0x00000003;
    public static final int ERR_CREATE_PIPELINE_NODE_FAILED  = 0x00000004;
    public static final int ERR_INVALID_ANNOTATOR_HANDLE     = 0x00000005;
    public static final int ERR_INVALID_ANNOTATOR_NAME       = 0x00000006;
    public static final int ERR_CONFIGURE_ANNOTATOR_FAILED   = 0x00000007;
    public static final int ERR_OPEN_ANNOTATOR_FAILED        = 0x00000008;
    public static final int ERR_OUT_OF_MEMORY                = 0x00000009;
    public static final int ERR_NULL_MEMORY                  = 0x0000000a;
    public static final int ERR_NOT_SUPPORT_BATCH            = 0x0000000b;
    public static final int ERR_INVALID_PIPELINE_CONFIG      = 0x0000000c;
    public static final int ERR_INVALID_GROUP_CONFIG         = 0x0000000d;
    public static final int ERR_INVALID_NODE_CONFIG          = 0x0000000e;
    public static final int ERR_INVALID_PIPELINE_NAME        = 0x0000000f;
    public static final int ERR_INVALID_PIPELINE_HANDLE      = 0x00000010;

    public static final int ERR_EXTRACT_PARAM_FAILED         = 0x00000011;

    public static final int ERR_NO_TARGET                    = 0x00000012;
    public static final int ERR_INNER_ERROR                  = 0x00000013;

    public static final int ERR_EXTRACT_FEATURE_TABLE_FAILED = 0x0000001C;
    public static final int ERR_PARSE_MODEL_FAILED           = 0x0000001B;

    /**
     * The value 0x1C is 28, which ERR_EXTRACT_FEATURE_TABLE_FAILED also holds, so a code of 28
     * matches both names and the two cannot both be case labels in one switch.
     */
    public static final int ERR_INITIALIZING                 = 0x0000001C;

    /**
     * These are declared out of numeric order: 0x1E = 30 comes before 0x1D = 29, and 0x21 = 33
     * comes before 0x20 = 32, so compare by value, not by position.
     */
    public static final int ERR_INVALID_ROI_PARAM            = 0x0000001E;
    public static final int ERR_TARGET_LOST                  = 0x0000001D;
    public static final int ERR_LICENSE_NOT_SUPPORT_CAPABILITY= 0x0000001F;
    public static final int ERR_MULTI_TARGET                 = 0x00000021;
    public static final int ERR_ONLY_DETECT                  = 0x00000020;

    /**
     * 0x28 is 40, which leaves 34 to 39 unused in this block.
     */
    public static final int ERR_ENV_EXCEPTION = 0x00000028;

    /**
     * Negative codes cannot collide with any positive block. VerifyDetector throws
     * ST_ERR_ABIS_NOT_SUPPORTED when the native library failed to load and ST_ERR_CONFIG_NULL for
     * a null config.
     */
    public static final int ST_ERR_CONFIG_NULL                      = -1000;
    public static final int ST_ERR_ARGUMENTS                        = -1001;
    public static final int ST_ERR_ABIS_NOT_SUPPORTED               = -1002;
    public static final int ST_ERR_UNREADY                          = -1003;


    /**
     * BEGIN and END are only bounds, so a test such as code > ERR_SILENT_LIVENESS_BEGIN && code <
     * ERR_SILENT_LIVENESS_END admits 2001 to 2998, while the named codes use 2001 to 2015.
     */
    public static final int ERR_SILENT_LIVENESS_BEGIN               = 2000;    //!< 静默活体错误起始码
    public static final int ERR_SILENT_LIVENESS_TIMEOUT             = 2001;    //!< 静默活体超时
    public static final int ERR_SILENT_NO_MOTION                    = 2002;    //!< 静默活体无动作
    public static final int ERR_SILENT_OCCLUSION_RIGHT_EYE          = 2003;    //!< 右眼判遮挡
    public static final int ERR_SILENT_OCCLUSION_LEFT_EYE           = 2004;    //!< 左眼判遮挡
    public static final int ERR_SILENT_OCCLUSION_NOSE               = 2005;    //!< 鼻子判遮挡
    public static final int ERR_SILENT_OCCLUSION_MOUTH              = 2006;    //!< 嘴巴判遮挡
    public static final int ERR_SILENT_OCCLUSION_RIGHT_CHEEK        = 2007;    //!< 右脸颊判遮挡
    public static final int ERR_SILENT_OCCLUSION_LEFT_CHEEK         = 2008;    //!< 左脸颊判遮挡
    public static final int ERR_SILENT_OCCLUSION_RIGHT_BROW         = 2009;    //!< 右眉毛判遮挡
    public static final int ERR_SILENT_OCCLUSION_LEFT_BROW          = 2010;     //!< 左眉毛判遮挡
    public static final int ERR_SILENT_EYES_CLOSED                  = 2011;     //!< 闭眼
    public static final int ERR_SILENT_OUT_OF_ROI                   = 2012;     //!< 脸不在ROI中
    public static final int ERR_SILENT_TOO_SMALL                    = 2013;     //!< 脸太小
    public static final int ERR_SILENT_TOO_LARGE                    = 2014;     //!< 脸太大
    public static final int ERR_SILENT_DISABLED_IN_LICENSE          = 2015;     //!< 静默活体未授权
    public static final int ERR_SILENT_LIVENESS_END                 = 2999;    //!< 静默活体错误终止码

    /**
     * These three codes lie inside the 3000 to 3999 bounds declared just below, even though they
     * appear before them.
     */
    public static final int ERR_MOTION_FINISHED                     = 3001;
    public static final int ERR_MOTION_LOW                          = 3002;
    public static final int ERR_MOTION_TIMEOUT                      = 3003;

    public static final int ERR_INTERACTIVE_LIVENESS_BEGIN          = 3000;    //!< 交互式活体起始码
    public static final int ERR_POSTURE_EYE                         = 3004;  // 眼睛张开大小过大
    public static final int ERR_POSTURE_MOUTH                       = 3005;  //  嘴巴张开大小过大
    public static final int ERR_POSTURE_HEADPOSE                    = 3006;  //  姿态过大
    public static final int ERR_INTERACTIVE_DISABLED_IN_LICENSE     = 3007;  // 交互活体未授权
    public static final int ERR_INTERACTIVE_LIVENESS_END            = 3999;    //!< 交互式活体结束码

    /**
     * These interactive occlusion, ROI and size codes reuse the values 2003 to 2014 exactly, so
     * they fall between the 2000 bounds, not the 3000 ones, and a code such as 2005 matches both
     * the silent and the interactive name.
     */
    public static final int ERR_INTERACTIVE_OCCLUSION_RIGHT_EYE     = 2003;    //!< 右眼判遮挡
    public static final int ERR_INTERACTIVE_OCCLUSION_LEFT_EYE      = 2004;    //!< 左眼判遮挡
    public static final int ERR_INTERACTIVE_OCCLUSION_NOSE          = 2005;    //!< 鼻子判遮挡
    public static final int ERR_INTERACTIVE_OCCLUSION_MOUTH         = 2006;    //!< 嘴巴判遮挡
    public static final int ERR_INTERACTIVE_OCCLUSION_RIGHT_CHEEK   = 2007;    //!< 右脸颊判遮挡
    public static final int ERR_INTERACTIVE_OCCLUSION_LEFT_CHEEK    = 2008;    //!< 左脸颊判遮挡
    public static final int ERR_INTERACTIVE_OCCLUSION_RIGHT_BROW    = 2009;    //!< 右眉毛判遮挡
    public static final int ERR_INTERACTIVE_OCCLUSION_LEFT_BROW     = 2010;     //!< 左眉毛判遮挡
    public static final int ERR_INTERACTIVE_OUT_OF_ROI              = 2012;     //!< 脸不在ROI中
    public static final int ERR_INTERACTIVE_TOO_SMALL               = 2013;     //!< 脸太小
    public static final int ERR_INTERACTIVE_TOO_LARGE               = 2014;     //!< 脸太大

    /**
     * This block is the positive range 1000 to 1999 with named codes 1001 to 1004, separate from
     * the negative -1000 to -1003 above despite the similar digits.
     */
    public static final int ERR_BINOCULAR_LIVENESS_BEGIN            = 1000;    //!< 双目活体起始码
    public static final int ERR_BINOCULAR_LIVENESS_QUALITY_FILTERED = 1001; // 算法图片质量过滤：模糊、过暗、过亮
    public static final int ERR_BINOCULAR_LIVENESS_DISABLED_IN_LICENSE = 1002;        //!< 双目活体未授权
    public static final int ERR_BINOCULAR_LIVENESS_VERIFY_DISABLED_IN_LICENSE = 1003; //!< 双目活体比对未授权
    public static final int ERR_BINOCULAR_LIVENESS_ENDED            = 1004;     //!< 双目活体已结束
    public static final int ERR_BINOCULAR_LIVENESS_END              = 1999;    //!< 双目活体结束码

    //算法端
    public static final int ERR_READ_VIDEO_EOF              = 25;
    public static final int ERR_TARGET_CHANGE               = 0x0000001A;
    public static final int ERR_OVER_EXPOSURE               = 0x00000017;
    public static final int ERR_TOO_DARK                    = 0x00000018;
    public static final int ERR_PAGEANT_BLUR                = 0x00000016;
    public static final int ERR_HEADPOSE_ANGLE_TOO_LARGE    = 0x00000015;
    public static final int ERR_LICENSE_DISABLED            = 20;

    //kestrel
    public static final int ERR_KESTREL_AUTH_EXPIRE                 = 9985;
    public static final int ERR_KESTREL_ACTIVE_CODE_INVALID         = 9978;
    public static final int ERR_KESTREL_ACTIVE_FAIL                 = 9979;
    public static final int ERR_KESTREL_LICENSE_IS_NOT_ACTIVABLE    = 9980;
    public static final int ERR_KESTREL_INVALID_AUTH                = 9987;
    public static final int ERR_KESTREL_INVALID_APPID               = 9986;

    public static final int ERR_KESTREL_ONLINE_ACTIVATE_CODE_INVALID        = 9971;

    public static final int ERR_KESTREL_READ_FILE_FAIL = 9990;
    public static final int ERR_KESTREL_INVALID_FILE_FORMAT = 9992;
    public static final int ERR_KESTREL_FILE_NOT_FOUND = 9993;
    public static final int ERR_KESTREL_FILE_EXPIRE        = 9991;
    public static final int ERR_KESTREL_INVALID_PIXEL_FORMAT = 9994;
    public static final int ERR_KESTREL_DELNOTFOUND = 9995;
    public static final int ERR_KESTREL_FAIL        = 9996;
    public static final int ERR_KESTREL_OUTOFMEMORY = 9997;
    public static final int ERR_KESTREL_HANDLE = 9998;
    public static final int ERR_KESTREL_INVALIDARG = 9999;
    public static final int ERR_KESTREL_BEGIN = 10000;
    public static final int ERR_KESTREL_END   = 10999;
    public static final int ERR_KESTREL_PLATFORM_NOTSUPPORTED = 9976;
    public static final int ERR_KESTREL_PRODUCT_VERSION_FAILED     = 9962;
    public static final int ERR_KESTREL_PRODUCT_VERSION_MISMATCH   = 9977;
    public static final int ERR_KESTREL_UNZIP_FAILED               = 9975;
    public static final int ERR_KESTREL_UNSUPPORTED = 9000;
    public static final int ERR_KESTREL_VERIFY_FAIL = 9966;
    public static final int ERR_KESTREL_NO_LICENSE = 9964;

    public static final int ERR_KESTREL_HW_AUTH_INIT_FAIL = 9968;
    public static final int ERR_KESTREL_UUID_MISMATCH                = 9984;
    public static final int ERR_KESTREL_ONLINE_AUTH_INVALID                = 9981;
    public static final int ERR_KESTREL_ONLINE_ACTIVATE_FAIL                = 9972;

    public static final int ERR_KESTREL_HW_AUTH_FAIL = 9967;
    public static final int ERR_KESTREL_HW_REG_FAIL = 9963;
    public static final int ERR_KESTREL_ONLINE_ACTIVATE_CONNECT_FAIL = 9970;
    public static final int ERR_KESTREL_ONLINE_ACTIVATE_NO_NEED = 9973;
    public static final int ERR_KESTREL_ONLINE_AUTH_CONNECT_FAIL = 9983;
    public static final int ERR_KESTREL_ONLINE_AUTH_TIMEOUT = 9982;
    public static final int ERR_KESTREL_SUBMODULE_NON_EXIT = 9974;
    public static final int ERR_KESTREL_T_UNRECOGNIZED = 9969;
    public static final int ERR_KESTREL_VERIFY_EXPIRE = 9965;
    public static final int ERR_KESTREL_VERIFY_REG_FAIL = 9989;


    /**
     * The field is public and final, so it is fixed at construction and can be read directly or
     * through getCode.
     */
    public final int code;

    /**
     * The message is passed to RuntimeException, so getMessage returns it.
     */
    public STException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
    }

    /**
     * This builds the same exception with the arguments swapped, and VerifyDetector uses this
     * order: new STException("ERR_NO_TARGET", ERR_NO_TARGET) gives code 0x12 = 18.
     */
    public STException(String errorMessage, int code) {
        this(code, errorMessage);
    }

    public int getCode() {
        return code;
    }
}
