// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an ad service that is not
// rebuilt here. No ad is ever served; see README.md.
package com.facebook.ads;

public interface Ad {
}
