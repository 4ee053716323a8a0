/*
 * Tests drive the JPEG date utility's real Swing frame end to end, from the command-line start
 * through folder choice, sorted copying, cancel and exit confirmation, the status bar and blocked
 * target folders. Each test builds a frame on the event thread, then uses answer() to run an
 * action from a helper thread while the test thread answers the modal choosers and option panes
 * that the action opens. Runs of the worker thread are answered by answerDialogs() and then
 * joined. writeJpeg() makes tiny JPEGs that carry a seconds count, and written() lists what lands
 * in the target folder. disposeWindows() runs after every test so window searches only find the
 * current test's windows.
 */
package rennoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, through the real frame; the real dialogs are answered by answer().
 */
public class DateUtilityTest {
   /**
    * Boxed so they can be passed as dialog answers and handed to JOptionPane.setValue, which
    * compares against these integer options.
    */
   private static final Object OK = JOptionPane.OK_OPTION;
   private static final Object CANCEL = JOptionPane.CANCEL_OPTION;
   /**
    * Seconds since the epoch for 2004-03-15 14:07:09 UTC. This fits in the four bytes that
    * writeJpeg stores.
    */
   private static final long MARCH = LocalDateTime.of(2004, 3, 15, 14, 7, 9).toEpochSecond(ZoneOffset.UTC);

   @Rule
   public TemporaryFolder tTemporaryFolder = new TemporaryFolder();

   /**
    * Without this, frames and dialogs left over from one test would be found first by the
    * findFirst searches of the next test.
    */
   @After
   public void disposeWindows() {
      for (Window tWindow : Window.getWindows()) {
         tWindow.dispose();
      }
   }

   @Test
   public void startShowsFrameAndPrintsInfoOncePerArgument() throws Exception {
      // System.out is swapped for a buffer and restored in finally, so a failing main() cannot
      // leave output redirected.
      PrintStream tOut = System.out;
      ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
      System.setOut(new PrintStream(tPrinted, true));
      try {
         // DateUtility sits in the default package, which a named package can only reach by name.
         Class.forName("DateUtility").getMethod("main", String[].class).invoke(null, (Object) new String[] {"-info"});
      } finally {
         System.setOut(tOut);
      }
      // A split length of 2 means "Product:" appeared exactly once, which matches the single -info
      // argument.
      assertEquals(2, tPrinted.toString().split("Product:").length);
      // Taking the first showing window relies on disposeWindows() having closed earlier frames.
      CFrame tFrame = (CFrame) Arrays.stream(Window.getWindows()).filter(Window::isShowing).findFirst().get();
      assertEquals("JPEG Date Utility", tFrame.getTitle());
      assertNotNull(tFrame.getIconImage());
      assertEquals("Datei", tFrame.getJMenuBar().getMenu(0).getText());
      assertEquals("Beenden", tFrame.getJMenuBar().getMenu(0).getItem(0).getText());
      assertNotNull(((MainToolBar) part(tFrame, BorderLayout.NORTH)).tExitButton.getIcon());
      assertTrue(part(tFrame, BorderLayout.SOUTH) instanceof MainStatusBar);
   }

   @Test
   public void choosingFoldersSetsPathsAndStart() throws Exception {
      MainSystemPanel tPanel = (MainSystemPanel) part(showFrame(), BorderLayout.CENTER);
      File tSource = tTemporaryFolder.newFolder("source");
      File tTarget = tTemporaryFolder.newFolder("target");
      chooseFolders(tPanel, tSource, tTarget);
      assertTrue(hasLabel(tPanel, tSource.toString()) && hasLabel(tPanel, tTarget.toString()));
      assertTrue(tPanel.tStartButton.isEnabled());

      // Answering null cancels the chooser, and the test expects the earlier source and the
      // enabled start button to survive.
      answer(tPanel::setSourceDirectory, (Object) null);
      assertTrue(hasLabel(tPanel, tSource.toString()));
      assertTrue(tPanel.tStartButton.isEnabled());

      // Choosing a plain file should give one error pane, reset the prompt label and disable start
      // again.
      List<Object> tMessages = answer(tPanel::setSourceDirectory, tTemporaryFolder.newFile("plain"), OK);
      assertEquals("[Die Datei existiert nicht oder ist kein Verzeichnis.]", tMessages.toString());
      assertTrue(hasLabel(tPanel, "Wählen Sie das Verzeichnis mit den Ausgangsdaten aus. ---->"));
      assertFalse(tPanel.tStartButton.isEnabled());
   }

   @Test
   public void startSortsAndStampsTimedJpegs() throws Exception {
      MainSystemPanel tPanel = (MainSystemPanel) part(showFrame(), BorderLayout.CENTER);
      File tSource = tTemporaryFolder.newFolder("source");
      File tTarget = tTemporaryFolder.newFolder("target");
      writeJpeg(new File(tSource, "a.jpg"), MARCH);
      writeJpeg(new File(tSource, "sub/b.jpg"), MARCH);
      writeJpeg(new File(tSource, "c.jpg"), LocalDateTime.of(2003, 10, 12, 8, 0, 5).toEpochSecond(ZoneOffset.UTC));
      writeJpeg(new File(tSource, "untimed.jpg"), -1);
      writeJpeg(new File(tSource, "zero.jpg"), 0);
      writeJpeg(new File(tSource, "timed.txt"), MARCH);
      chooseFolders(tPanel, tSource, tTarget);

      // Only the "Fertig!" pane is expected, so the untimed, zero-stamped and .txt files must not
      // raise dialogs.
      assertEquals("[Fertig!]", run(tPanel, OK).toString());
      assertTrue(tPanel.tStartButton.isEnabled());
      // Expected names are date folders plus a German-month time name, with "(2)" on the second of
      // the two 14:07:09 files. The set sorts "(2).jpg" before ".jpg" because '(' precedes '.'.
      // Only three of the six source files are expected in the target.
      assertEquals("[2003/10/12 Okt 2003 08h00m05s.jpg, 2004/03/15 Mar 2004 14h07m09s(2).jpg, "
         + "2004/03/15 Mar 2004 14h07m09s.jpg]", written(tTarget).toString());
      for (File tFile : Files.walk(tTarget.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
         BufferedImage tImage = ImageIO.read(tFile);
         // The 64 by 48 source images are expected back at six times that size.
         assertEquals(384, tImage.getWidth());
         assertEquals(288, tImage.getHeight());
      }
   }

   @Test
   public void cancelStopsRunOnlyWhenConfirmed() throws Exception {
      MainSystemPanel tPanel = (MainSystemPanel) part(showFrame(), BorderLayout.CENTER);
      File tSource = manyJpegs();
      File tTarget = tTemporaryFolder.newFolder("target");
      chooseFolders(tPanel, tSource, tTarget);

      Thread tWorker = start(tPanel);
      // Declining the confirmation must leave the worker running.
      assertEquals("[Sind Sie sicher?]", answer(tPanel.tCancelButton::doClick, CANCEL).toString());
      // Start must not be enabled while a worker thread is still set.
      assertFalse("Start beside a run", tPanel.tStartButton.isEnabled() && tPanel.tThread != null);
      // Choosing a destination mid-run is a path that could re-enable start.
      answer(tPanel::setDestinationDirectory, tTarget);
      assertFalse("Start beside a run", tPanel.tStartButton.isEnabled() && tPanel.tThread != null);
      assertEquals("[Fertig!]", answerDialogs(tWorker, OK).toString());
      tWorker.join(10000);
      // Sixty files with stamps one second apart give sixty distinct names.
      assertEquals(60, written(tTarget).size());

      Thread tCancelled = start(tPanel);
      boolean[] tStartBesideStoppingRun = new boolean[1];
      // The check runs in the same event-thread action, right after the confirmed cancel returns,
      // so it sees the state before any later event can change it.
      answer(() -> {
         tPanel.tCancelButton.doClick();
         tStartBesideStoppingRun[0] = tPanel.tStartButton.isEnabled() && tCancelled.isAlive();
      }, OK);
      assertFalse(tStartBesideStoppingRun[0]);
      tCancelled.join(10000);
      assertFalse(tCancelled.isAlive());
      // Fewer than 120 files means the second batch of sixty was cut short.
      assertTrue(written(tTarget).size() < 120);
      assertTrue(tPanel.tStartButton.isEnabled());
   }

   @Test
   public void exitIsRefusedWhileRunAndDeclined() throws Exception {
      CFrame tFrame = showFrame();
      MainSystemPanel tPanel = (MainSystemPanel) part(tFrame, BorderLayout.CENTER);
      chooseFolders(tPanel, manyJpegs(), tTemporaryFolder.newFolder("target"));
      Thread tWorker = start(tPanel);

      // The menu item, the toolbar button and the window-close event each must ask first; CANCEL
      // must keep the frame showing.
      answer(tFrame.getJMenuBar().getMenu(0).getItem(0)::doClick, CANCEL);
      assertTrue(tFrame.isShowing());
      answer(((MainToolBar) part(tFrame, BorderLayout.NORTH)).tExitButton::doClick, CANCEL);
      assertTrue(tFrame.isShowing());
      answer(() -> tFrame.dispatchEvent(new WindowEvent(tFrame, WindowEvent.WINDOW_CLOSING)), CANCEL);
      assertTrue(tFrame.isShowing());

      // Stops the run so its worker does not outlive the test.
      answer(tPanel.tCancelButton::doClick, OK);
      tWorker.join(10000);
   }

   @Test
   public void statusBarShowsMessageForASecondAndClock() throws Exception {
      MainStatusBar tStatusBar = (MainStatusBar) part(showFrame(), BorderLayout.SOUTH);
      JLabel tStatus = (JLabel) ((Container) tStatusBar.getComponent(0)).getComponent(0);
      JLabel tClock = (JLabel) ((Container) tStatusBar.getComponent(2)).getComponent(0);

      SwingUtilities.invokeAndWait(() -> MainStatusBar.showStatus("Hallo"));
      long tShown = System.currentTimeMillis();
      assertEquals("Hallo", tStatus.getText());
      waitFor(() -> tStatus.getText().isEmpty());
      long tFor = System.currentTimeMillis() - tShown;
      // The window from 800 to 2500 ms allows for timer delay and the 20 ms polling.
      assertTrue("shown for " + tFor + " ms", tFor > 800 && tFor < 2500);

      SwingUtilities.invokeAndWait(() -> MainStatusBar.showStatus("Hallo"));
      // A null message is expected to clear the text at once rather than after the delay.
      SwingUtilities.invokeAndWait(() -> MainStatusBar.showStatus(null));
      assertEquals("", tStatus.getText());

      // Polling covers a clock tick between the label update and the comparison.
      waitFor(() -> DateFormat.getDateTimeInstance().format(new Date()).equals(tClock.getText()));
   }

   @Test
   public void saveReportsBlockedTargetFolderAndWritesNothing() throws Exception {
      MainSystemPanel tPanel = (MainSystemPanel) part(showFrame(), BorderLayout.CENTER);
      File tSource = tTemporaryFolder.newFolder("source");
      File tTarget = tTemporaryFolder.newFolder("target");
      writeJpeg(new File(tSource, "a.jpg"), MARCH);
      chooseFolders(tPanel, tSource, tTarget);

      new File(tTarget, "2004").mkdir();
      // A file named like the month folder should make the save fail with a message ending in "ist
      // eine Datei."
      new File(tTarget, "2004/03").createNewFile();
      // Two OK answers are given and only the first message is checked.
      assertTrue(run(tPanel, OK, OK).get(0).toString().endsWith("03\" ist eine Datei."));

      new File(tTarget, "2004/03").delete();
      new File(tTarget, "2004").delete();
      // Now the year folder itself is blocked by a file, so it cannot be created.
      new File(tTarget, "2004").createNewFile();
      assertTrue(run(tPanel, OK, OK).get(0).toString().endsWith("konnte nicht erstellen werden."));
      // Only the blocking file remains, proving that neither run wrote an image.
      assertEquals("[2004]", written(tTarget).toString());
   }

   /////////////////////////////////////
   //   H e l p e r s                 //
   /////////////////////////////////////

   /**
    * Runs pAction on the event thread from a thread of its own, answers the dialogs it shows in
    * turn (a File or null for a chooser, an option for a JOptionPane) and returns their messages.
    */
   private static List<Object> answer(Runnable pAction, Object... pAnswers) throws Exception {
      // invokeAndWait blocks until the action returns, and a modal dialog holds the action open,
      // so it runs off the test thread to leave that thread free to answer.
      Thread tThread = new Thread(() -> {
         try {
            SwingUtilities.invokeAndWait(pAction);
         } catch (Exception e) {
            e.printStackTrace();
         }
      });
      tThread.start();
      // null because these dialogs are opened from the event thread, not from a worker.
      List<Object> tMessages = answerDialogs(null, pAnswers);
      tThread.join(10000);
      return tMessages;
   }

   /** pShownBy is the worker for its own dialogs, or null for those of the event thread. */
   private static List<Object> answerDialogs(Thread pShownBy, Object... pAnswers) throws Exception {
      List<Object> tMessages = new ArrayList<>();
      for (Object tAnswer : pAnswers) {
         // Each answer waits for the next showing dialog, so answers are consumed in the order the
         // dialogs appear.
         JDialog tDialog = waitFor(() -> (JDialog) Arrays.stream(Window.getWindows())
            .filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null));
         // A worker's modal dialog misses an answer given before the worker waits in it.
         if (pShownBy != null) {
            // The worker counts as waiting in its dialog only when it is in WAITING state with
            // WaitDispatchSupport on its stack.
            waitFor(() -> pShownBy.getState() == Thread.State.WAITING && Arrays.stream(pShownBy.getStackTrace())
               .anyMatch(e -> e.getClassName().equals("java.awt.WaitDispatchSupport")));
         }
         // The chooser or option pane is expected as the first child of the dialog's content pane.
         Component tPart = tDialog.getContentPane().getComponent(0);
         // The dialog is operated on the event thread, as Swing requires.
         SwingUtilities.invokeAndWait(() -> {
            if (tPart instanceof JFileChooser) {
               JFileChooser tChooser = (JFileChooser) tPart;
               if (tAnswer == null) {
                  tChooser.cancelSelection();
               } else {
                  tChooser.setSelectedFile((File) tAnswer);
                  tChooser.approveSelection();
               }
            } else {
               // The message is recorded before setValue, because setting the value closes the
               // pane.
               tMessages.add(((JOptionPane) tPart).getMessage());
               ((JOptionPane) tPart).setValue(tAnswer);
            }
         });
      }
      return tMessages;
   }

   /** Polls up to ten seconds for a value that is neither null nor false. */
   private static <T> T waitFor(Callable<T> pCondition) throws Exception {
      // Gives up after ten seconds and polls every 20 ms.
      long tEnd = System.currentTimeMillis() + 10000;
      while (System.currentTimeMillis() < tEnd) {
         T tValue = pCondition.call();
         // Treating Boolean.FALSE as not ready lets one helper serve both boolean conditions and
         // lookups that return null until found.
         if (tValue != null && !Boolean.FALSE.equals(tValue)) {
            return tValue;
         }
         Thread.sleep(20);
      }
      throw new AssertionError("timed out");
   }

   private static CFrame showFrame() throws Exception {
      CFrame[] tFrame = new CFrame[1];
      // The frame is built and shown on the event thread; the array carries it out of the lambda.
      SwingUtilities.invokeAndWait(() -> {
         tFrame[0] = new CFrame();
         tFrame[0].setSize(1000, 800);
         tFrame[0].setVisible(true);
      });
      return tFrame[0];
   }

   private static Component part(CFrame pFrame, String pWhere) {
      // Returns whatever component the frame's BorderLayout holds at that region, or null if the
      // region is empty.
      return ((BorderLayout) pFrame.getContentPane().getLayout()).getLayoutComponent(pWhere);
   }

   /**
    * Searches depth-first through nested containers for a label with exactly this text.
    */
   private static boolean hasLabel(Container pContainer, String pText) {
      for (Component tComponent : pContainer.getComponents()) {
         if ((tComponent instanceof JLabel && pText.equals(((JLabel) tComponent).getText()))
            || (tComponent instanceof Container && hasLabel((Container) tComponent, pText))) {
            return true;
         }
      }
      return false;
   }

   private static void chooseFolders(MainSystemPanel pPanel, File pSource, File pTarget) throws Exception {
      answer(pPanel::setSourceDirectory, pSource);
      answer(pPanel::setDestinationDirectory, pTarget);
   }

   private static Thread start(MainSystemPanel pPanel) throws Exception {
      SwingUtilities.invokeAndWait(pPanel.tStartButton::doClick);
      // Read after the click returns, so it holds the thread that this click started.
      return pPanel.tThread;
   }

   /** Starts a run, answers its dialogs and waits for its end. */
   private static List<Object> run(MainSystemPanel pPanel, Object... pAnswers) throws Exception {
      Thread tWorker = start(pPanel);
      List<Object> tMessages = answerDialogs(tWorker, pAnswers);
      tWorker.join(10000);
      return tMessages;
   }

   private static TreeSet<String> written(File pTarget) throws Exception {
      // Paths are made relative and use '/' so that expected strings match on every platform; the
      // TreeSet gives a stable order.
      return Files.walk(pTarget.toPath()).filter(Files::isRegularFile)
         .map(p -> pTarget.toPath().relativize(p).toString().replace(File.separatorChar, '/'))
         .collect(Collectors.toCollection(TreeSet::new));
   }

   private File manyJpegs() throws Exception {
      File tSource = tTemporaryFolder.newFolder("many");
      for (int i = 0; i < 60; i++) {
         // Stamps one second apart, from 14:07:09 to 14:08:08.
         writeJpeg(new File(tSource, i + ".jpg"), MARCH + i);
      }
      return tSource;
   }

   /** Writes a JPEG with a time stamp (or none for a negative count) at byte 20. */
   private static void writeJpeg(File pFile, long pSeconds) throws Exception {
      ByteArrayOutputStream tJpeg = new ByteArrayOutputStream();
      // The image is all black at 64 by 48 pixels, small enough to keep the files tiny.
      ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", tJpeg);
      byte[] tBytes = tJpeg.toByteArray();
      ByteArrayOutputStream tFile = new ByteArrayOutputStream();
      tFile.write(tBytes, 0, 20);
      if (pSeconds >= 0) {
         // Inserts a segment made of a two-byte marker, a length of 6 covering the length field
         // and payload, and the seconds as four little-endian bytes. For MARCH, the low byte comes
         // first.
         tFile.write(new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 6,
            (byte) pSeconds, (byte) (pSeconds >> 8), (byte) (pSeconds >> 16), (byte) (pSeconds >> 24)});
      }
      tFile.write(tBytes, 20, tBytes.length - 20);
      pFile.getParentFile().mkdirs();
      Files.write(pFile.toPath(), tFile.toByteArray());
   }
}
