// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the banner sizes the app
// asks for. See README.md.
package com.facebook.ads;

public enum AdSize {
	BANNER_320_50, RECTANGLE_HEIGHT_250
}
