// Stand-in for Audience Network's AdError: passed to onError when a stand-in ad fails to show.
package com.facebook.ads;

/**
 * Carries no code or message, unlike Audience Network's AdError.
 */
public class AdError {
}
