// Stand-in for the Appnext SDK (not served): a request for ads (the stand-in never fills one).
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
}
