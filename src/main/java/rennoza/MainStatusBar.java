package rennoza;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/*
	Status bar class controling messages and clocks displays
*/

public class MainStatusBar extends JPanel
{
	// Grid layout declaration
	private static GridLayout tGridLayout = new GridLayout(1,3);

	//status panel
	private static JPanel tStatusPanel = new JPanel(new BorderLayout());

	//status label
	private static JLabel tStatusLabel = new JLabel();

	//status dummy panels
	private static JPanel tJPanel_Dummy2 = new JPanel();
	
	//Show current time panel
	private static ShowCurrentTimePanel tShowCurrentTimePanel = new ShowCurrentTimePanel();

	//Already initialisiert check
	private static boolean tAlreadyInitialisiert = false;

	//Status bar font
	private static Font tStatusBarFont;
	    
	private static MainStatusBar tMainStatusBar = null;

	private static final int DELAY = 1000;
	
	/**
	 * The listener and timer are static, so all callers share one countdown.
	 */
	private static ActionListener tActionListener =
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
          		clean();
        	}
      	};

    /**
     * A one second timer that clears the status text, so each message is shown for about a second.
     */
    private static Timer tTimer = new Timer(DELAY, tActionListener);
    
	private MainStatusBar()
	{
		super();

		try
		{
		    // The parts are static and shared; they are added only once, since a Swing component
		    // can sit in one parent only.
		    if (! tAlreadyInitialisiert)
		    {
	    		//Set grid layout to the panel
	    		this.setLayout(tGridLayout);

		  		this.setBorder(BorderFactory.createEtchedBorder());
    		    tStatusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
				tJPanel_Dummy2.setBorder(BorderFactory.createLoweredBevelBorder());
				tShowCurrentTimePanel.setBorder(BorderFactory.createLoweredBevelBorder());

   			    tStatusPanel.add(tStatusLabel,BorderLayout.CENTER);
		    	// The font field is never assigned here, so it is null when applied.
		    	tStatusLabel.setFont(tStatusBarFont);

	    		this.add(tStatusPanel);
	    		this.add(tJPanel_Dummy2);
	    		this.add(tShowCurrentTimePanel);

			    // The constructor sets the flag itself, so getMainStatusBar reaches init only
			    // once.
			    tAlreadyInitialisiert = true;
		    }
		}		//try

		catch(Exception exception)
		{
			debug(exception);
		}		//catch
	}		//endOf Constructor

	private static void init()
	{
	    if (! tAlreadyInitialisiert)
	    {
	    	// Creates the single instance; the constructor being private keeps all callers on
	    	// getMainStatusBar.
	    	tMainStatusBar = new MainStatusBar();
	    	tAlreadyInitialisiert = true;
	    }		//if
	}		//endOf init
	
	public static MainStatusBar getMainStatusBar()
	{
	    if (! tAlreadyInitialisiert)
	    	init();
	    
	    return tMainStatusBar;
	}		//endOf getMainStatusBar
	 
	public static void showStatus(String message)
	{
	    // Null is shown as empty text rather than failing.
	    if (message == null)
	    	message = "";
	    // Stopping before start restarts the countdown, so a new message always gets a full
	    // second.
	    tTimer.stop();
	    tStatusLabel.setText(message);
	    tTimer.start();
	}		// endOf showStatus
	
	private static void clean()
	{
	    //Clear the status text
	    tStatusLabel.setText("");
	}		// endOf clean
	    
	private void debug(Object o)
	{
		if(o == null)
		  return;
		System.out.println("<MainStatusBar> " + o.toString());
	
		if(o instanceof Exception)
		{
			Exception e = (Exception)o;
			e.printStackTrace();
		}		//if
	}		//endOf debug
}		//endOf MainStatusBar
