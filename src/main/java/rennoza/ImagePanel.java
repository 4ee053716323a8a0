/*
 * Shows one image at a fixed 384×288 size with a timestamp stamped into its lower-right corner.
 * showTimedImage first waits in receiveImage until the image has loaded, then scales it into a new
 * off-screen buffer, draws the date over it and repaints. paintComponent only copies that buffer,
 * so the panel stays blank until an image arrives, and after a null or interrupted one.
 */
package rennoza;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JPanel;

public class ImagePanel extends JPanel
{
	private static final Dimension tPreferredSize = new Dimension(384, 288);
	private Image tOffScreenImageBuffer = null;
	private Graphics tGraphicsBuffer = null;
	private static DateFormat tDateFormat = DateFormat.getDateTimeInstance();

	static
	{
		// Pinning the formatter to GMT makes the same instant print the same text on any machine.
		tDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	public ImagePanel()
	{
		setPreferredSize(tPreferredSize);
	}		//endOf ImagePanel

	public Image showTimedImage(Image image, Date date)
	{
		image = receiveImage(image);
		if (image == null)
		{
			tOffScreenImageBuffer = null;
			tGraphicsBuffer = null;
		}
		else
		{
			tOffScreenImageBuffer = createImage(tPreferredSize.width, tPreferredSize.height);
			tGraphicsBuffer = tOffScreenImageBuffer.getGraphics();
			tGraphicsBuffer.drawImage(image, 0, 0, tPreferredSize.width, tPreferredSize.height, this);
			patchDate(tGraphicsBuffer, date);
			// Only the drawing context is released; the buffer keeps the drawn pixels for
			// paintComponent.
			tGraphicsBuffer.dispose();
		}		//end else
		repaint();
		return tOffScreenImageBuffer;
	}		//endOf showTimedImage

	public void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		if (tOffScreenImageBuffer != null)
			graphics.drawImage(
				tOffScreenImageBuffer,
				0,
				0,
				tPreferredSize.width,
				tPreferredSize.height,
				this);
	}		//endOf paintComponent

	/**
	 * For text 120 pixels wide and a font 15 high, a white 130×15 box is filled at x=254, y=273
	 * and the text starts at x=259, its baseline raised by the maximum descent so descenders stay
	 * inside the box.
	 */
	private void patchDate(Graphics graphics, Date date)
	{
		if(date == null)
			return;

		int	posx = tPreferredSize.width;
		int	posy = tPreferredSize.height;
		FontMetrics	metrics = graphics.getFontMetrics();
		String s = tDateFormat.format(date);
		int	width = metrics.stringWidth(s);
		
		graphics.setColor(Color.white);
		graphics.fillRect(
			posx - width - 10,
			posy - metrics.getHeight(),
			width + 10,
			metrics.getHeight());
		graphics.setColor(Color.black);
		graphics.drawString(s, posx - width - 5, posy - metrics.getMaxDescent());
	}

	public Image receiveImage(Image image)
	{
		if (image == null)
			return null;
		//CHECK IF WHOLE IMAGE IS RECEIVED
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try
		{
			// Blocks the caller until loading finishes or fails; an interruption yields null,
			// which showTimedImage treats as no image.
			tracker.waitForAll();
		}		//try
		
		catch (InterruptedException e)
		{
			image = null;
		}		//catch
		return image;
	}
}
