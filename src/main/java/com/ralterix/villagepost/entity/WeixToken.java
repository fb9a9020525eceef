/*
 * Holds a flag for whether a mobile number must still be bound, a token, an openid and a long
 * tokenExpiry.
 */
package com.ralterix.villagepost.entity;

public class WeixToken {

    /**
     * needBindMobile : true
     * token :
     * openid : OPENID_PLACEHOLDER
     * tokenExpiry : 172800000
     */

    public boolean needBindMobile;
    public String token;
    public String openid;
    public long tokenExpiry;
}
