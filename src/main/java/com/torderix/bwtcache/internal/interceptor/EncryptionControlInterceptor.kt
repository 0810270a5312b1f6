/*
 * Encrypts values on save and decrypts results on load through an EncryptionControl, passing both
 * through when the control is null. On save it encrypts before calling down the chain. On load it
 * decrypts what the chain returned, so the steps below it get the encrypted string.
 */
package com.torderix.bwtcache.internal.interceptor

import com.torderix.bwtcache.EncryptionControl
import com.torderix.bwtcache.Interceptor
import com.torderix.bwtcache.Interceptor.LoadChain
import com.torderix.bwtcache.Interceptor.SaveChain
import com.torderix.bwtcache.LoadResponse
import com.torderix.bwtcache.SaveResponse

class EncryptionControlInterceptor(private val encryptionControl: EncryptionControl?) : Interceptor {


    override suspend fun loadIntercept(chain: LoadChain): LoadResponse {
        val param = chain.loadParam()
        val response = chain.processLoad(param)
        encryptionControl ?: return response
        // decrypt receives the whole response, including one whose result is null after a miss.
        return LoadResponse(encryptionControl.decrypt(response))
    }

    override suspend fun saveIntercept(chain: SaveChain): SaveResponse {
        val param = chain.saveParam()
        encryptionControl ?: kotlin.run {
            return chain.processSave(param)
        }
        return chain.processSave(param.copy(value = encryptionControl.encryption(param)))
    }

}
