/*
 * Builds a fixed, non-floating toolbar with one exit button whose icon is loaded from the resource
 * "exit.gif" beside this class. Clicking the button or pressing Enter on it forwards to the frame
 * given to the constructor.
 */
package rennoza;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class MainToolBar extends JToolBar {

   /**
    * May be null, in which case exit() does nothing.
    */
   CFrame tCFrame           = null;
   /////////////////////////////////////
   //                                 //
   //   M e m b e r s                 //
   //                                 //
   /////////////////////////////////////   
   JPanel       tHelpPanel   = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel       tPanel       = new JPanel(new GridLayout(1,1));
   BorderLayout tBorderLayout= new BorderLayout();
   JButton      tExitButton  = new JButton();
   ImageIcon    tExitIcon    = null;

   /////////////////////////////////////
   //                                 //
   //   C o n s t r u c t o r         //
   //                                 //
   /////////////////////////////////////   
   public  MainToolBar(CFrame aCFrame) {
      tCFrame = aCFrame;
      // An exception from init() is printed by debug(), and the border and floatable settings
      // after it are then skipped.
      try {
         init();
         setBorderPainted(false);
         setFloatable(false);
      }
      catch(Exception e) {
         debug(e);
      }
   }
   
   private void init() throws Exception {
     // 
     // Layout
     //
     this.setLayout(tBorderLayout);
     //
     // Position of the ToolBar.
     //
     tHelpPanel.add(tPanel);
     add(tHelpPanel, BorderLayout.CENTER);
     //
     // Border
     //
     tHelpPanel.setBorder(BorderFactory.createEtchedBorder());
     tPanel.setBorder(BorderFactory.createEtchedBorder());
     //
     // Icon\Buttons
     //
     tExitIcon = new ImageIcon(this.getClass().getResource("exit.gif"));
     tExitButton.setIcon(tExitIcon);
     tExitButton.setToolTipText("Beenden");
     tExitButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
           exit();
        }
      }
     );
     // Enter on the focused button exits just like a click.
     tExitButton.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent event) { 
           if(event.getKeyCode() == KeyEvent.VK_ENTER) {
              exit();
           }
        }
      }
     );
     
     setBorder(BorderFactory.createEtchedBorder());
     tPanel.add(tExitButton);

   }
   
   /**
    * Delegates to the frame's exit(); null frame means no action.
    */
   public void exit() {
      if(tCFrame != null) {
         tCFrame.exit();
      }
   }

   private void debug(Object aDebugObject) {
      if(aDebugObject == null) {
         return;
      }
      System.out.println("<MainToolBar> "+aDebugObject.toString());
      if(aDebugObject instanceof Exception) {
         ((Exception)aDebugObject).printStackTrace();
      }
   } 
}
