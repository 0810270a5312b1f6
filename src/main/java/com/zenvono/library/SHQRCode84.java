/*
 * Front end for QR code handling: an instance wraps one QrCodeHelper wired to the listeners
 * collected by its Builder, while static methods forward card status, QR code content, detail and
 * hex conversion calls to CardStatusManager, QrCodeGenerator, QrCodeDetailProvider and HexUtils
 * without needing an instance. The helper is created in the private constructor, so a built object
 * is ready to start; setMetroQrCodeInfo and startQRCode drive it, and stopQRCode stops and
 * releases it and drops the reference. After stopQRCode the start methods do nothing, and a new
 * instance must be built to run again.
 */
package com.zenvono.library;

import android.content.Context;

import com.zenvono.library.core.CardStatusManager;
import com.zenvono.library.core.QrCodeDetailProvider;
import com.zenvono.library.core.QrCodeGenerator;
import com.zenvono.library.core.QrCodeHelper;
import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.listener.OnBlueToothListener;
import com.zenvono.library.listener.OnCheckDeviceListener;
import com.zenvono.library.listener.OnInSideGetQrCodeListener;
import com.zenvono.library.listener.OnOutSideGetQrCodeListener;
import com.zenvono.library.listener.OnQrCodeListener;
import com.zenvono.library.util.HexUtils;

import java.util.HashMap;

public class SHQRCode84 {
	/**
	 * Public integer codes grouped by purpose; each group numbers its values independently, so one
	 * number means different things in different groups, for example 1 is both
	 * GET_QRCODE_TYPE_METRO and IN_STATION.
	 */
	public static final int GET_QRCODE_TYPE_METRO = 1,GET_QRCODE_TYPE_SMT = 2;
	public static final int DEVICE_SUPPORT = 0,NOT_SUPPORT_BELOW_LOLLIPOP = 1,NOT_SUPPORT_NO_BLUETOOTH = 2,NOT_SUPPORT_BLUETOOTH_NOT_OPEN = 3,
			NOT_SUPPORT_NO_BLE = 4,NOT_SUPPORT_NO_BLE_ADVERTISER = 5,NOT_SUPPORT_NFC_IS_ON = 6;
	public static final int DEFAULT_STATUS_STATION = 0,IN_STATION = 1,OUT_STATION = 2;
	public static final int ALI_METRO_PAY = 1,WECHAT_METROPAY_PAY = 2,UNIO_METRO_PAY = 3;
	public static final int ADVERTISE_SUCCESS = 1,ADVERTISE_FAILED_DATA_TOO_LARGE = 2,ADVERTISE_FAILED_TOO_MANY_ADVERTISERS = 3,
			ADVERTISE_FAILED_ALREADY_STARTED = 4,ADVERTISE_FAILED_INTERNAL_ERROR = 5,ADVERTISE_FAILED_FEATURE_UNSUPPORTED = 6,
			ADVERTISE_FAILED_FEATURE_OTHER = 7;
	public static final int BLUE_TOOTH_TURN_ON = 1,BLUE_TOOTH_TURN_ON_ERROR = 2,BLUE_TOOTH_TURN_OFF = 3;


	private OnBlueToothListener bluetoothListener;
	private OnCheckDeviceListener checkDeviceListener;
	private OnInSideGetQrCodeListener inSideQrCodeListener;
	private OnOutSideGetQrCodeListener outSideQrCodeListener;
	private OnQrCodeListener qrCodeListener;

	/**
	 * Null after stopQRCode; every instance method except setMetroQrCodeInfo checks for that
	 * before using it.
	 */
	private QrCodeHelper qrCodeHelper;

	private QrCodeHelper createQrCodeHelper() {
		// Passes the listener fields as they stand, so it must run after the constructor has
		// copied them; unset listeners reach the helper as null.
		return new QrCodeHelper(bluetoothListener,checkDeviceListener,inSideQrCodeListener,outSideQrCodeListener,qrCodeListener);
	}

	public void setMetroQrCodeInfo(MetroQrCodeInfo m) {
		// No null check here, so this must be called before stopQRCode or it throws
		// NullPointerException.
		qrCodeHelper.setMetroQrCodeInfo(m);
	}

	public void startQRCode(boolean isShow) {
		if(null != qrCodeHelper)
			qrCodeHelper.start(isShow);
	}
	/**
	 * Same as startQRCode(false).
	 */
	public void startQRCode() {
		if(null != qrCodeHelper)
			qrCodeHelper.start(false);
	}
	public void stopQRCode() {
		if(null != qrCodeHelper) {
			// Stop runs before release, and the field is then cleared so a second stopQRCode call
			// is a no-op.
			qrCodeHelper.stop();
			qrCodeHelper.release();
			qrCodeHelper = null;
		}
	}
	public static Builder with() {
		return new Builder();
	}
	public static class Builder {

		private OnBlueToothListener blueToothListener;
		private OnCheckDeviceListener checkDeviceListener;
		private OnInSideGetQrCodeListener inSideQrCodeListener;
		private OnOutSideGetQrCodeListener outSideQrCodeListener;
		private OnQrCodeListener qrCodeListener;

		/**
		 * Every listener is optional; any left unset stays null.
		 */
		public SHQRCode84 build() {
			return new SHQRCode84(this);
		}
		public Builder setOnBlueToothListener(OnBlueToothListener listener) {
			blueToothListener = listener;
			return this;
		}
		public Builder setOnCheckDeviceListener(OnCheckDeviceListener listener) {
			checkDeviceListener = listener;
			return this;
		}
		public Builder setOnInSideGetQrCodeListener(OnInSideGetQrCodeListener listener) {
			inSideQrCodeListener = listener;
			return this;
		}
		public Builder setOnOutSideGetQrCodeListener(OnOutSideGetQrCodeListener listener) {
			outSideQrCodeListener = listener;
			return this;
		}
		public Builder setOnQrCodeListener(OnQrCodeListener listener) {
			qrCodeListener = listener;
			return this;
		}
	}

	private SHQRCode84(Builder sHQRCode84Builder) {
		bluetoothListener = sHQRCode84Builder.blueToothListener;
		checkDeviceListener = sHQRCode84Builder.checkDeviceListener;
		inSideQrCodeListener = sHQRCode84Builder.inSideQrCodeListener;
		outSideQrCodeListener = sHQRCode84Builder.outSideQrCodeListener;
		qrCodeListener = sHQRCode84Builder.qrCodeListener;
		// Created last, after all five listeners are assigned; moving this earlier would hand the
		// helper null listeners.
		qrCodeHelper = createQrCodeHelper();
	}

	/*
	* 重设过程数据
	*/
	public static void reset(String uid,int cardType,int resetFlag) {
		CardStatusManager.reset(uid,cardType,resetFlag);
	}
	public static void resetAll(String key) {
		CardStatusManager.resetAll(key);
	}

	/*
	* 获取卡的状态
	*/
	public static int getCardStatus(String uid,int cardType,int serListFlag) {
		return CardStatusManager.getCardStatus(uid,cardType,serListFlag);
	}

	public static String getQrCodeStr() {
		return QrCodeGenerator.getQrCodeString();
	}
	/*
	* 返回：字节集
	* */
	public static byte[] getQrCodeByte() {
		return QrCodeGenerator.getQrCodeBytes();
	}

	/*
	* 获取二维码刷新所需的参数信息
	*/
	public static HashMap cloudBomRefresh(Context context, String publicKey,int cardType, String uidStr,int keyType,String cloudBomRefresh) {
		// Only publicKey is converted, from a hex string to bytes; the other arguments pass
		// through unchanged and the result is a raw HashMap.
		return QrCodeGenerator.cloudBomRefresh(context,HexUtils.hexStringToBytes(publicKey),cardType,uidStr,keyType,cloudBomRefresh);
	}

	/*
	* 自定义字节集转16进制字符串
	* */
	public static String bytesToHexString(byte[] src) {
		return HexUtils.bytesToHexString(src);
	}

	/*
	* 自定义16进制字符串转字节集
	* */
	public static byte[] hexStringToByte(String hexString) {
		return HexUtils.hexStringToBytes(hexString);
	}

	/*
	* 获取二维码详细信息
	*/
	public static String getQrCodeDetailInfo() {
		return QrCodeDetailProvider.getDetailInfo();
	}
}
