package rennoza;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class  InsetsPanel extends JPanel
{
  //The left, top, bottom, and right margins of the container.
  private Insets tInsets = null;
  
  public InsetsPanel() {
    super();
	}
	
  public InsetsPanel(LayoutManager layout) {
  	super(layout);
	}
	

  public InsetsPanel(LayoutManager layout, Insets insets) {
  	super(layout);
  	// The given Insets object is kept as is, not copied.
  	tInsets = insets;
	}

    public Insets getInsets()
	{
    	// A null inset falls back to the superclass insets, so setInsets(null) restores the
    	// default margins.
    	return (tInsets == null) ? super.getInsets() : tInsets; 
	}


    public void setInsets(Insets insets)
	{
    	tInsets = insets; 
	}
 
}		//endOf InsetsPanel;
