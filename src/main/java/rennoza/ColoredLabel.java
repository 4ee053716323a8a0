/*
 * A JLabel that keeps its own background and foreground colours and paints the background itself
 * over its whole bounds before the normal label painting. The setters store the colour, also pass
 * it to the Swing property and repaint. setText changes the text and the foreground colour in one
 * call.
 */
package rennoza;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

public class ColoredLabel extends JLabel
{
	private Color backgroundColor = null;
	private Color foregroundColor = null;

    public ColoredLabel(String text, Color tBackgroundColor, Color tForegroundColor)
  {
    // Alignment defaults to LEFT, so both constructors end up in the four-argument form.
    this(text, tBackgroundColor, tForegroundColor, JLabel.LEFT);     
  }		 //endOf ColoredLabel

    public ColoredLabel(String text, Color tBackgroundColor, Color tForegroundColor, int horizontalAlignment)
  {
    super(text, horizontalAlignment);     

    this.backgroundColor = tBackgroundColor;
    this.foregroundColor = tForegroundColor;
   
   	setBackground(tBackgroundColor);
    setForeground(tForegroundColor);    
  }		 //endOf ColoredLabel
  
  	public void setForegroundColor(Color foregroundColor)
	{
    	this.foregroundColor = foregroundColor;
    	setForeground(foregroundColor);    
	    repaint();
    }		//endOf setForegroundColor
    
  	public void setBackgroundColor(Color backgroundColor) 
	{
    	this.backgroundColor = backgroundColor;
    	setBackground(backgroundColor);    
	    repaint();
    }		//endOf setBackgroundColor

  	public void setText(String text, Color foregroundColor) 
	{
		// Invalidating before and validating after the change lets the layout be recomputed for
		// the new text's width.
		invalidate();
		super.setText(text);
    	setForegroundColor(foregroundColor);
		validate();
    }		//endOf setText

    
    public void paint(Graphics graphics)
    {
    	// The fill comes from the stored colour, so the background is painted even when the label
    	// is not opaque.
    	graphics.setColor(backgroundColor);
		graphics.fillRect(0,0,getSize().width,getSize().height);
      graphics.setColor(foregroundColor);
      super.paint(graphics);
	 }		//endOf paint
}		//endOf ColoredLabel
