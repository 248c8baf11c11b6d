// Stand-in for the StartApp SDK (com.startapp.android.publish): an ad service that is not rebuilt
// here. No ad is ever served; see README.md.
package com.startapp.android.publish;

public interface Ad {
}
