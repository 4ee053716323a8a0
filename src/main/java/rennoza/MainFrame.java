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
			// The class is resolved once and cached; the icon comes from cs.gif beside this class.
			this.setIconImage(
				Toolkit.getDefaultToolkit().createImage(
					(mainFrameClass == null ? (mainFrameClass = classForName("rennoza.MainFrame")) : mainFrameClass).getResource("cs.gif")));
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
	
	static Class mainFrameClass;

	//Resolves a class by name, failing with NoClassDefFoundError
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}		//try

		catch(ClassNotFoundException classnotfoundexception)
		{
			// Turns the checked exception into an error, so a missing class is not silently
			// skipped.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}		//catch
	}		//endOf classForName
}		//endOf MainFrame
