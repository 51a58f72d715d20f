// Stand-in for com.facebook.ads.Ad (Facebook Audience Network): the type every ad callback names.
// Replaces the Audience Network SDK, which is not usable here.
package com.facebook.ads;

public interface Ad {
}
