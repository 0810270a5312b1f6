/*
 * Response payload of the protocol request; its public fields are named in snake case, and city_id
 * is a boxed Long, so it may be null.
 */
package com.torderix.jsbridge.network;

public class ProtocolData {

    public String logo;

    public String privacy_title;

    public String privacy_address;

    public String tips;

    public String third_name;

    public String third_address;

    public String oauth_title;

    public String oauth_address;

    public Long city_id;

    public String oauth_name;

    public String oauth_merchant_id;
}
