/*
 * Gson model of the Withings token response. initExpireTime turns the relative expires_in seconds
 * into an absolute millisecond deadline that isExpire compares with the clock, so a body never
 * initialized counts as expired.
 */
package com.valberen.weight.integration.withings.model;

public class WithingsToken {
    public int status;
    public TokenBody body;

    public static class TokenBody {
        public String access_token;
        public long expires_in;
        public String scope;
        public String token_type;
        public int userid;
        public String refresh_token;

        private long expireTime;

        public void initExpireTime() {
            expireTime = System.currentTimeMillis() + expires_in * 1000;
        }

        public boolean isExpire() {
            return System.currentTimeMillis() > expireTime;
        }
    }
}
