/*
 * Lets the user pick a source and a destination directory, then walks the source tree on a
 * background thread and hands every file whose name ends in ".jpg" to the embedded
 * ProcessDataPanel together with the destination directory. Start becomes enabled only after both
 * choices are valid existing directories. start() creates the worker in tThread and sets
 * tContinueFlag. cancel() clears that flag, which stops the recursive walk before its next entry.
 * The worker clears tThread and resets the buttons when it ends.
 */
package rennoza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainSystemPanel extends JPanel {
   
   private static final String START = "Start";
   private static final String CANCEL = "Abbrechen";
   private static final String SELECT = "Auswälen";
   private static final String SELECT_DIRECTORY_TITLE = "Verzeichnis auswälen";
   private static final String ERROR = "Fehler";
   private static final String NO_DIRECTORY_ERROR = 
                                 "Die Datei existiert nicht oder ist kein Verzeichnis.";
   private static final String ARE_YOU_SURE       = "Sind Sie sicher?";
   private static final String SUCCESS= "Fertig!";
   
   /////////////////////////////////////
   //                                 //
   //   G r a p h i c a l            //
   //          E l e m e n t e       //
   //                                 //
   /////////////////////////////////////
   
   private InsetsPanel  tTopPanel           = new InsetsPanel(new BorderLayout(),
                                                       new Insets(10,10,10,10)
                                                      );
   private JPanel       tCenterPanel        = new JPanel(new BorderLayout());
   private InsetsPanel  tBottomPanel        = new InsetsPanel(new FlowLayout(FlowLayout.RIGHT), 
                                                       new Insets(10,10,10,10)
                                                      );
   
   /**
    * Labels, paths and chooser buttons sit in three side-by-side 3x1 grids, so row one of each
    * belongs to the source and row three to the destination.
    */
   private InsetsPanel  tTopLabelPanel      = new InsetsPanel(new GridLayout(3,1),
                                                       new Insets(10,10,10,10)
                                                      );
   private InsetsPanel  tTopPathPanel      = new InsetsPanel(new GridLayout(3,1),
                                                       new Insets(10,10,10,10)
                                                      );
     private InsetsPanel tTopButtonPanel = new InsetsPanel(new GridLayout(3,1),
                                                       new Insets(10,10,10,10)
                                                     );
   
   JButton tStartButton                      = new JButton(START);
   JButton tCancelButton                     = new JButton(CANCEL);
   private ProcessDataPanel tProcessDataPanel = new ProcessDataPanel();
   
   private ColoredLabel tSrcDirLabel         = new ColoredLabel("Quellverzeichnis :",
                                                         Color.black, 
                                                         Color.green
                                                        );
   private ColoredLabel tDstDirLabel         = new ColoredLabel("Zielverzeichnis :",
                                                         Color.black, 
                                                         Color.green
                                                        );
                                                        
   private static final String tSourceQuestion     = "Wählen Sie das Verzeichnis mit den Ausgangsdaten aus. ---->";
   private static final String tDestinationQuestion = "Wählen Sie das Verzeichnis für die fertigen Daten aus. ---->";   
   
   /**
    * Path labels show the prompt in red until a valid directory is chosen, then show its path in
    * green; a failed choice restores the red prompt.
    */
   private ColoredLabel tSrcDirPathLabel           = new ColoredLabel(tSourceQuestion,
                                                        Color.black, 
                                                        Color.red,
                                                       JLabel.CENTER
                                                       );
   private ColoredLabel tDstDirPathLabel           = new ColoredLabel(tDestinationQuestion,
                                                        Color.black, 
                                                        Color.red,
                                                       JLabel.CENTER
                                                       );
   private JButton      tSetSrcDirButton           = new JButton("...");
   private JButton      tSetDstDirButton           = new JButton("...");
   
   /////////////////////////////////////
   //                                 //
   //   M e m b e r s                 //
   //                                 //
   /////////////////////////////////////   
   private File         tSourceDirectory        = null;
   /**
    * Together with tSourceDirectory, null until the chooser returns an existing directory, and set
    * back to null when a later choice is not one.
    */
   private File         tDestinationDirectory   = null;
   /**
    * Set by start() and cleared by the worker itself when it ends; non-null means a run is in
    * progress, which isCurrentTaskListEmpty() and isReadyForStart() rely on.
    */
   public  Thread       tThread                 = null;
   /**
    * Set true by start() and false by cancel(); the walk loop reads it before each entry, and
    * threadFunction() reads it to decide on the success dialog.
    */
   private boolean      tContinueFlag           = false;
   


   /**
   *  public CLASSFUNCTION : ClassConstructor
   *
   */
   public MainSystemPanel() {
      // Layout
      this.setLayout(new BorderLayout());
      // Bottom Panel for the Start\Cancel Buttons.
      tBottomPanel.add(tStartButton);
      tBottomPanel.add(tCancelButton);
      
      // Some Borders
      tTopPanel.setBorder(BorderFactory.createEtchedBorder());
      tBottomPanel.setBorder(BorderFactory.createEtchedBorder());
      tTopLabelPanel.setBackground(Color.black);
      tTopPathPanel.setBackground(Color.black);
      tTopButtonPanel.setBackground(Color.black);
      tTopPanel.setBackground(Color.black);
      tBottomPanel.setBackground(Color.black);
      
      // Top Panel
      tTopLabelPanel.add(tSrcDirLabel);
      // The empty black labels fill the middle grid row as spacers.
      tTopLabelPanel.add(new ColoredLabel("", Color.black, Color.black));
      tTopLabelPanel.add(tDstDirLabel);
      tTopPathPanel.add(tSrcDirPathLabel);
      tTopPathPanel.add(new ColoredLabel("", Color.black, Color.black));
      
      tTopPathPanel.add(tDstDirPathLabel);

      
      tTopButtonPanel.add(tSetSrcDirButton);
      tTopButtonPanel.add(new ColoredLabel("", Color.black, Color.black));
      tTopButtonPanel.add(tSetDstDirButton);
      
      tTopPanel.add(tTopLabelPanel, BorderLayout.WEST);
      tTopPanel.add(tTopPathPanel, BorderLayout.CENTER);
      tTopPanel.add(tTopButtonPanel, BorderLayout.EAST);
      
      // Center Panel
      tCenterPanel.add(tProcessDataPanel, BorderLayout.CENTER);
      
      // .......................................
      // ADDITIONS
      // .......................................
      add(tTopPanel, BorderLayout.NORTH);
      add(tCenterPanel, BorderLayout.CENTER);
      add(tBottomPanel, BorderLayout.SOUTH);
      // .......................................
      // Events
      // .......................................
      // File.Choice
      tSetSrcDirButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            setSourceDirectory();
         }
      }
      );
      // Each button also reacts to Enter while it has focus, running the same action as a click.
      tSetSrcDirButton.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent event) { 
            if(event.getKeyCode() == KeyEvent.VK_ENTER) {
               setSourceDirectory();
            }
         }
      }
      );
      tSetDstDirButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            setDestinationDirectory();
         }
      }
      );
      tSetDstDirButton.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent event) { 
            if(event.getKeyCode() == KeyEvent.VK_ENTER) {
               setDestinationDirectory();
            }
         }
      }
      );
      
      // Starting of Task
      tStartButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            start();
         }
      }
      );

      tStartButton.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent event) { 
            if(event.getKeyCode() == KeyEvent.VK_ENTER) {
               start();
            }
         }
      }
      );
      // Cancel a running Task.
      tCancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            cancel();
         }
      }
      );

      tCancelButton.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent event) { 
            if(event.getKeyCode() == KeyEvent.VK_ENTER) {
               cancel();
            }
         }
      }
      );

      // Both start disabled; Start is enabled only through isReadyForStart() or by a worker that
      // has finished.
      tStartButton.setEnabled(false);
      tCancelButton.setEnabled(false);
      
      
   }
   
   /* ****************************************************************
   *   final void CLASSFUNCTION : setSourceDirectory                 *
   */
   final void setSourceDirectory() {
      // A null result means the chooser was dismissed; the earlier choice and its label stay as
      // they were.
      File file = choiceDirectoryPath();
      if(file == null) {
         isReadyForStart();
         return;
      }
      // Checked again because a name typed into the chooser need not exist or be a directory.
      if((file.exists()) && (file.isDirectory())){
         tSourceDirectory = file;
         tSrcDirPathLabel.setText(tSourceDirectory.toString(), Color.green);
      } else {
               JOptionPane.showMessageDialog( this,
                                   NO_DIRECTORY_ERROR,
                                   ERROR,
                                   JOptionPane.ERROR_MESSAGE) ;
            // Clearing the field makes isReadyForStart() disable Start.
            tSourceDirectory = null;
            tSrcDirPathLabel.setText(tSourceQuestion, Color.red);
      }

      isReadyForStart();
   }
   /* ****************************************************************
   *   final void CLASSFUNCTION : setDestinationDirectory            *
   */
   final void setDestinationDirectory() {
      // Same steps as setSourceDirectory() for the destination; the chooser still opens beside the
      // source directory.
      File file = choiceDirectoryPath();
      if(file == null) {
         isReadyForStart();
         return;
      }
      if((file.exists()) && (file.isDirectory())){
         tDestinationDirectory = file;
         tDstDirPathLabel.setText(tDestinationDirectory.toString(), Color.green);
      } else {
               JOptionPane.showMessageDialog( this,
                                   NO_DIRECTORY_ERROR,
                                   ERROR,
                                   JOptionPane.ERROR_MESSAGE) ;
            tDestinationDirectory = null;
            tDstDirPathLabel.setText(tDestinationQuestion, Color.red);
      }
      isReadyForStart();
   }
   /* ****************************************************************
   *   private CLASSFUNCTION : isReadyForStart
   *
   */
   private void isReadyForStart() {
      // During a run the buttons belong to the run; the worker sets them when it ends.
      if(tThread != null) {
         return;
      }
      tCancelButton.setEnabled(false);
      // Start needs both directories; Cancel was already disabled above because no run is active
      // here.
      if((tSourceDirectory == null) || (tDestinationDirectory == null)) {
         tStartButton.setEnabled(false);
         return;
      }
      // Existence is rechecked because a directory can be removed or replaced after it was chosen.
      if((!tSourceDirectory.exists()) || (!tSourceDirectory.isDirectory()) || 
         (!tDestinationDirectory.exists()) || (!tDestinationDirectory.isDirectory())) {
         tStartButton.setEnabled(false);
      } else {
         tStartButton.setEnabled(true);
      }
   }
   /**
   *  final void CLASSFUNCTION : start
   *
   */
   final void start() {
      // Starting of Task.
      tContinueFlag = true;
      // The worker holds the only reference besides tThread; cancel() reaches it through tThread.
      tThread = new Thread() {
         public void run() {
            try {
               // sleep(0) is the only call in this try that declares InterruptedException, so it
               // is what lets the catch compile.
               sleep(0);
               threadFunction();
            } 
           catch (InterruptedException rException) {
            }
           // These Swing calls run on the worker thread, not the event dispatch thread; tThread
           // is cleared first, so a Start pressed at once finds no run.
           tThread = null;
           tStartButton.setEnabled(true); 
           tCancelButton.setEnabled(false); 
         }
      } ;
      // Start is disabled before launch, so a second click cannot start a parallel walk and a
      // worker that ends at once leaves the buttons as it set them.
      tStartButton.setEnabled(false); 
      tCancelButton.setEnabled(true); 
      tThread.setPriority(Thread.NORM_PRIORITY);
      tThread.start();
   }
   /*
   *  final void CLASSFUNCTION : cancel
   *
   */
   final void cancel() {
      // Cancel a running Task.
      if((tThread != null) && confirmCancelProcess()) {
         // Clearing the flag ends the walk at its next loop check; the interrupt only cuts short a
         // pending 20 ms pause, whose exception the walk swallows.
         tContinueFlag = false;
         Thread thread = tThread;
         try {
            thread.interrupt();
         }
         catch (Exception xException) {
         }
         // Start stays disabled until the worker has stopped and enables it itself, so no new
         // run can start beside the old one.
         tCancelButton.setEnabled(false); 
      }
   }
   
   private boolean confirmCancelProcess() {
      // Only OK counts as confirmation; Cancel or closing the dialog gives false.
      if(JOptionPane.showConfirmDialog(this, 
                                    ARE_YOU_SURE,
                                    "Confirm Dialog", 
                                    JOptionPane.OK_CANCEL_OPTION, 
                                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
         return true;
      } else {
         return false;
      }
   }
   
   public boolean isCurrentTaskListEmpty() {
      // True at once when no run exists; otherwise the user's answer is returned, and the running
      // worker is neither flagged nor interrupted here.
      if(tThread == null) {
         return true;
      } 
      return confirmCancelProcess();
   }

   private File choiceDirectoryPath() {
      // Used for both directory choices; only directories are selectable, and any other outcome
      // than Approve returns null.
      final JFileChooser fileChooser = new JFileChooser();

      fileChooser.setApproveButtonText(SELECT);
      fileChooser.setDialogTitle(SELECT_DIRECTORY_TITLE);
      // Opens next to the chosen source, e.g. source /photos/in opens the chooser in /photos; a
      // source with no parent, such as a root, leaves the default start folder.
      if(tSourceDirectory != null) {
         if(tSourceDirectory.getParentFile() != null) {
            fileChooser.setCurrentDirectory(tSourceDirectory.getParentFile());
         }
      }
      fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      if(fileChooser.showOpenDialog(JOptionPane.getFrameForComponent(this)) == JFileChooser.APPROVE_OPTION) {
         return fileChooser.getSelectedFile();
      }
      return null;
   }
   
   
   final void threadFunction()  {
      // Rechecked on the worker, since start() launches without testing and a directory may have
      // vanished.
      if((tSourceDirectory == null) || (tDestinationDirectory == null)) {
         return;
      }
      if((!tSourceDirectory.exists()) || (!tSourceDirectory.isDirectory()) || 
         (!tDestinationDirectory.exists()) || (!tDestinationDirectory.isDirectory())) {
         return;
      }
      // The panel is reset before the walk and again after it, also after a cancelled walk.
      tProcessDataPanel.reset();
      handleActionOnFile(tSourceDirectory, tDestinationDirectory);
      tProcessDataPanel.reset();
      // The success dialog appears only when the walk was not cancelled.
      if(tContinueFlag) {
          JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this), SUCCESS, "", JOptionPane.PLAIN_MESSAGE);   
      }
      return;
   }
   
   private void handleActionOnFile(File aFile, File aDestinationDir) {
      int  i = 0;
      try{ 
        // Every call pauses at least 20 ms, so a tree of 100 files and folders, root included,
        // takes at least 2 seconds; an interrupt here is swallowed and the walk goes on.
        Thread.sleep(20);
        Thread.yield();
      }catch(InterruptedException rIE) {
      }
      if((aFile == null) || (aDestinationDir == null)) {
         return;
      }
      if(aFile.isDirectory()) {
         // listFiles() returns null when the directory cannot be read, and the loop condition then
         // skips it; File gives no guaranteed order of entries.
         File[] sortFiles = aFile.listFiles();
         // tContinueFlag is tested before each entry, so after cancel the current entry finishes
         // and the remaining siblings and their parents' siblings are skipped.
         for(i=0; ((tContinueFlag) && (sortFiles != null) && (i<sortFiles.length)); i++) { 
            handleActionOnFile(sortFiles[i], aDestinationDir);  
         } 
      } else {
         // The match is case-sensitive: "a.jpg" is passed on, but "a.JPG" and "a.jpeg" are not.
         if(aFile.getName().endsWith(".jpg")) {
            tProcessDataPanel.setSourceFile(aFile, aDestinationDir);
         }
      }
   }
   
   
   
   /**
    * Prints the object with a class prefix and, for exceptions, also the stack trace.
    */
   private void debug(Object aDebugObject) {
      if(aDebugObject == null) {
         return;
      }
      System.out.println("<MainSystemPanel> "+aDebugObject.toString());
      if(aDebugObject instanceof Exception) {
         ((Exception)aDebugObject).printStackTrace();
      }
   } 
   
}
