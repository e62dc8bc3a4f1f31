// Stand-in for Google Mobile Ads (play-services-ads, not served): an ad request with the targeting the
// app sets. No ad server is asked: every load reports ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int gender;
    private final Date birthday;

    private AdRequest(Builder builder) {
        this.gender = builder.gender;
        this.birthday = builder.birthday;
    }

    public static class Builder {
        private int gender = GENDER_UNKNOWN;
        private Date birthday;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
