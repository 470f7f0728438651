// Stand-in for Fresco's native animated WebP image (not served at this Fresco release; its decoder is native): the type alone.
package com.facebook.animated.webp;

public class WebPImage {
}
