/*
 * Response payload of the auth code request, holding a single auth_code string.
 */
package com.torderix.jsbridge.network;

public class AuthCodeData {
    public String auth_code;
}
