/*
 * Stand-in for the old JDK package com.sun.image.codec.jpeg, which left the JDK with Java 7.
 * It holds only the members that rennoza.SaveImageAsJpeg calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class JPEGCodec {
    /**
     * Ignores pImage, unlike the real codec.
     */
    public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage pImage) {
        return new JPEGEncodeParam();
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream pOutputStream) {
        return new JPEGImageEncoder(pOutputStream);
    }
}
//JPEGCodec
