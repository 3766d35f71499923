// Stand-in for Audience Network's AdError: passed to onError; the stand-in ads never fail.
package com.facebook.ads;

public class AdError {
}
