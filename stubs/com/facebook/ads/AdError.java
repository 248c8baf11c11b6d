// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the error that every load
// reports, since no ad is ever served here. See README.md.
package com.facebook.ads;

public class AdError {
}
