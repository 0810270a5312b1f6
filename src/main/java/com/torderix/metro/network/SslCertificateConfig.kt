/*
 * Holds a host name and a certificate string, both nullable and mutable.
 */
package com.torderix.metro.network

data class SslCertificateConfig(
        var host: String? = null,
        var certificate: String? = null
)
