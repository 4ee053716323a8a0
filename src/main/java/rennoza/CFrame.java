package rennoza;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CFrame extends MainFrame
{
	private JPanel tContentPane = null;
   	private BorderLayout tBorderLayout = new BorderLayout();

	//Main menu bar
	private MainMenuBar tMainMenuBar = null;

	//Main tool menu
	private MainToolBar tMainToolBar = null;

	//Status bar
	private MainStatusBar tMainStatusBar = null;

	//Main system panel
    private MainSystemPanel tMainSystemPanel = null;

    /**
     * Construct the frame
     */
    public CFrame() {
        // Window events must be enabled for processWindowEvent to receive the closing event.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            init();
        }
        catch(Exception exception) {
            // A failure in init leaves the frame partly built but still constructed.
            debug(exception);
        }
    }

    /**
     * Component initialization
     */
    private void init() throws Exception
    {
        tContentPane = (JPanel) this.getContentPane();
        // Set border layout
        tContentPane.setLayout(tBorderLayout);

		this.setTitle("JPEG Date Utility");

		//Main menu bar
		tMainMenuBar = new MainMenuBar(this);

		//Main tool menu
		tMainToolBar = new MainToolBar(this);

		//Status bar
		tMainStatusBar = MainStatusBar.getMainStatusBar();

		//Main system panel
    	tMainSystemPanel = new MainSystemPanel();

		tContentPane.setBorder(BorderFactory.createEtchedBorder());

		this.setJMenuBar(tMainMenuBar);

		tContentPane.add(tMainToolBar,BorderLayout.NORTH);
		tContentPane.add(tMainSystemPanel,BorderLayout.CENTER);
		tContentPane.add(tMainStatusBar,   BorderLayout.SOUTH);
    }

    /**
     * Overriden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent windowEvent)
  {
    	if (windowEvent.getID() != WindowEvent.WINDOW_CLOSING)
      {
      	super.processWindowEvent(windowEvent);
        return;
      }
      // Closing is refused while the system panel still has pending tasks; the window stays open
      // and no event reaches the superclass.
      if (! isCurrentTaskListEmpty())
        return;//Deny the exit while tasks are pending

      super.processWindowEvent(windowEvent);

		// Exit happens only after the superclass has handled the closing event.
		System.exit(0);
	}		//endOf processWindowEvent

	public void exit()
	{
      // Same rule as window closing: the menu exit does nothing while tasks are pending.
      if (! isCurrentTaskListEmpty())
        return;//Deny the exit while tasks are pending

		System.exit(0);
	}		//endOf exit

    public boolean isCurrentTaskListEmpty()
    {
		// Requires init to have built the system panel; if init failed, this field is still null.
		return tMainSystemPanel.isCurrentTaskListEmpty();
	}
    
	private void debug(Object o)
	{
		if (o == null)
			return;
		System.out.println("<CFrame> " + o.toString());
	
		if (o instanceof Exception)
		{
			Exception e = (Exception )o;
			e.printStackTrace();
		}
	}		//endOf debug
}
