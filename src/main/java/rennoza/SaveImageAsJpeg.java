/*
 * Writes an AWT Image to a file as JPEG. Any existing file is replaced; the method then waits
 * through a MediaTracker until the image is loaded, draws it onto an RGB BufferedImage and encodes
 * that with the com.sun JPEG codec. Errors appear in dialogs over the given parent component; the
 * method returns false when opening or writing throws an IOException and true otherwise.
 */
package rennoza;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

public class SaveImageAsJpeg {
    //---------------------local debug---------------------------
    public static final boolean LOCAL_DEBUG_ENABLED = true;
    //----------------------create jpeg file ---------------------
    public static boolean save(
        File pFile,
        Image pImage,
        Component pParent) {
        // The existing file is deleted and recreated empty. A createNewFile error is shown but the
        // method continues, and opening the FileOutputStream then decides whether writing can
        // proceed.
        if (pFile.exists()) {
            pFile.delete();
        }
        try {
            pFile.createNewFile();
        } catch (IOException pException) {
            JOptionPane.showMessageDialog(
                pParent,
                pException.toString(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
        }

        // The stream is a resource of the try, so it is closed when loading or encoding fails.
        try (OutputStream tOutputStream = new FileOutputStream(pFile)) {
            // Waiting until the image is loaded lets getWidth and getHeight return real sizes
            // instead of -1; an interrupt ends the wait early without any notice.
            MediaTracker tMediaTracker = new MediaTracker(pParent);
            tMediaTracker.addImage(pImage, 0);
            try {
                tMediaTracker.waitForAll();
            } catch (InterruptedException ie) {
            }
            //create buffered image
            BufferedImage tBufferedImage =
                new BufferedImage(
                    pImage.getWidth(null),
                    pImage.getHeight(null),
                    BufferedImage.TYPE_INT_RGB);
            // Drawing onto a TYPE_INT_RGB buffer gives the encoder a plain RGB raster with no
            // alpha channel, whatever the source image type.
            tBufferedImage.getGraphics().drawImage(pImage, 0, 0, null);

            //set jpeg quality
            JPEGEncodeParam tJPEGEncodeParam =
                JPEGCodec.getDefaultJPEGEncodeParam(tBufferedImage);
            tJPEGEncodeParam.setQuality(1.0f, false);
            //encode image
            JPEGImageEncoder tJPEGImageEncoder =
                JPEGCodec.createJPEGEncoder(tOutputStream);

            tJPEGImageEncoder.encode(tBufferedImage);
            tOutputStream.flush();
            tOutputStream.close();
            // Flushing the BufferedImage releases the resources it holds once the encoded bytes
            // are written.
            tBufferedImage.flush();
        } catch (FileNotFoundException pException) {
            JOptionPane.showMessageDialog(
                pParent,
                pException.toString(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (IOException pException) {
            JOptionPane.showMessageDialog(
                pParent,
                pException.toString(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
//SaveImageAsJpeg
