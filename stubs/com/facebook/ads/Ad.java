// Stand-in for the Facebook Audience Network SDK's Ad (ad SDKs are not rebuilt here): the ad passed
// back to listeners.
package com.facebook.ads;

public interface Ad {
}
