/*
 * Starts the application: the constructor builds a CFrame sized to the whole screen and shows it,
 * and main then prints the product details to standard output once for each -info argument.
 */
import rennoza.CFrame;

import java.awt.Dimension;
import java.awt.Toolkit;

public class DateUtility
{
	public DateUtility()
	{
		try
		{
			// A failure while building the frame is printed here, and the program continues
			// with no window.
			init();
		}

		catch (Exception exception)
		{
			exception.printStackTrace();
			return;
		}
	}

	public static void main(String[] arguments)
	{
		DateUtility tMain = new DateUtility();
		// Arguments are matched exactly and case-sensitively, so passing -info twice prints the
		// block twice.
		for (int i=0; i<arguments.length; i++)
		{
			if (arguments[i].equals("-info"))
				tMain.printInfo();
		}
	}

	private void init() throws Exception
	{
		CFrame tMainFrame = new CFrame();
		tMainFrame.validate();
		// The frame takes the default screen's full size, so a 1920×1080 screen gives a 1920×1080
		// window.
		Dimension tScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		tMainFrame.setSize(tScreenSize);
		tMainFrame.setVisible(true);
	}

	public void printInfo()
	{
		System.out.println("\n\n");
		System.out.println("Product:\t Acme Date Utility");
		System.out.println("Version:\t 0.1 Beta");
		System.out.println("Company:\t Acme Software Ltd");
		System.out.println("Copyright:\t Acme Software Ltd 2002");
		System.out.println("Author:\t John Example ");
		System.out.println("\n\n");

	}		//endOf printInfo()
}		//endOf DateUtility
