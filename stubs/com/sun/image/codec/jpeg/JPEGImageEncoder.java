/*
 * Stand-in for the old JDK package com.sun.image.codec.jpeg, which left the JDK with Java 7.
 * It holds only the members that rennoza.SaveImageAsJpeg calls, and writes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {
    private OutputStream tOutputStream;

    JPEGImageEncoder(OutputStream pOutputStream) {
        tOutputStream = pOutputStream;
    }

    public void encode(BufferedImage pImage) throws IOException {
        // Always ImageIO's default quality; no encode params.
        ImageIO.write(pImage, "jpg", tOutputStream);
    }
}
//JPEGImageEncoder
