/*
 * Stand-in for the old JDK package com.sun.image.codec.jpeg, which left the JDK with Java 7.
 * It holds only the members that rennoza.SaveImageAsJpeg calls.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    private float tQuality = 0.75f;

    /**
     * Only stored; the real class applies quality.
     */
    public void setQuality(float pQuality, boolean pForceBaseline) {
        tQuality = pQuality;
    }
}
//JPEGEncodeParam
