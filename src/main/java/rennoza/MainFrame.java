package rennoza;

import java.awt.Toolkit;

import javax.swing.JFrame;

/*
	Base frame that sets the application icon
*/

public class MainFrame extends JFrame
{
	public MainFrame()
	{
		try
		{
			// The icon comes from cs.gif beside this class.
			this.setIconImage(
				Toolkit.getDefaultToolkit().createImage(
					MainFrame.class.getResource("cs.gif")));
		}		//try

		catch(Exception exception)
		{
			// A missing icon only logs and leaves the frame without an icon.
			debug(exception);
		}		//catch
	}		//endOf Constructor

	private void debug(Object o)
	{
		if(o == null)
		  return;
		System.out.println("<MainFrame> " + o.toString());
	
		if(o instanceof Exception)
		{
			Exception e = (Exception)o;
			e.printStackTrace();
		}		//if
	}		//endOf debug
}		//endOf MainFrame
