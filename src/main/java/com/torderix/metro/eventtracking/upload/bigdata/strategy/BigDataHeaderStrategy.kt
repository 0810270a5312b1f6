/*
 * Fills the event-upload request headers from the BIG_DATA_TRACE HTTP config: app id, current time
 * in milliseconds, a signature over both, and a generated sequence value of length 10.
 */
package com.torderix.metro.eventtracking.upload.bigdata.strategy

import com.torderix.metro.network.BwtHttpManager
import com.torderix.metro.network.strategy.HeaderStrategy
import com.torderix.metro.network.utils.SequenceUtil
import com.hjy.encryption.Hash
import com.hjy.encryption.Rsa
import java.util.HashMap
import java.util.Locale

class BigDataHeaderStrategy : HeaderStrategy {
	
	/**
	 * One map per strategy instance; each call overwrites the same four keys and returns this same
	 * map.
	 */
	private val headerMap = HashMap<String, String>()
	
	override fun getHeaderMap(): Map<String, String> {
		// Throws if no BIG_DATA_TRACE config is registered.
		val httpConfig = BwtHttpManager.getInstance().getHttpConfig("BIG_DATA_TRACE")!!
		headerMap["appid"] = httpConfig.appId ?: ""
		val timestampMillis = System.currentTimeMillis().toString()
		headerMap["ts"] = timestampMillis
		// App id and timestamp are joined, MD5-hashed, upper-cased, then RSA-encrypted with the
		// config's public key; e.g. id a1 at ts 1000 hashes a11000.
		val signature = Rsa.encryptByPublicKey(Hash.getMD5(httpConfig.appId + timestampMillis).uppercase(Locale.ROOT), httpConfig.publicKey)
		headerMap["signature"] = signature
		headerMap["sequence"] = SequenceUtil.genSequence(10)
		return headerMap
	}
}
