/* Stand-in for the audience network's ad type, passed back to listeners. */
package com.facebook.ads;

public interface Ad {
}
