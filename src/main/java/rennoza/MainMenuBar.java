/*
 * Builds the window's menu bar: one menu holding a single exit item, also bound to Alt+F4.
 * Choosing the item calls back into the owning CFrame's exit, which quits only when its task list
 * is empty. With a null frame the item does nothing.
 */
package rennoza;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MainMenuBar extends JMenuBar
{
	private JMenu	tFileMenu = new JMenu();
	private JMenuItem	tFileExitMenuItem = new JMenuItem();
	private CFrame tParentFrame = null;
	    
	public MainMenuBar(CFrame tFrame)
	{
		super();
		tParentFrame = tFrame;
		try
		{
			init();
		}		//try

		catch(Exception exception)
		{
			// An init failure is only printed, leaving the menu bar with whatever was added before
			// the error.
			debug(exception);
		}		//catch
	}		//endOf Constructor
	
	private void init() throws Exception
	{	    
		tFileMenu.setText("Datei");
		tFileExitMenuItem.setText("Beenden");
		// The Alt+F4 accelerator fires the same listener as a click, so both routes go through the
		// task-list check.
		tFileExitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, Event.ALT_MASK));
		tFileExitMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent actionevent)
				{
					actionPerformedOnMenuItem_FileExit(actionevent);
				 }
		     }
		);

		tFileMenu.add(tFileExitMenuItem);		
		this.add(tFileMenu);		
	}

	public void actionPerformedOnMenuItem_FileExit(ActionEvent actionevent)
	{
		if (tParentFrame != null)
			tParentFrame.exit();
	}

	private void debug(Object o)
	{
		if(o == null)
		  return;
		System.out.println("<MainMenuBar> " + o.toString());
	
		if(o instanceof Exception)
		{
			Exception e = (Exception)o;
			e.printStackTrace();
		}		//if
	}		//endOf debug
}		//endOf MainMenuBar
