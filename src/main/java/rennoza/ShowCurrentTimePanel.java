package rennoza;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ShowCurrentTimePanel extends JPanel {
    private BorderLayout tBorderLayout = new BorderLayout();
    private JLabel tJLabel_Date = new JLabel();

    /**
     * This flag is the only way to end the clock loop, and nothing shown here sets it, so the
     * thread runs until the program ends; it is a daemon thread, so it keeps no program alive.
     */
    private boolean tBoolean_EndOfThread = false;

    /**
     * This thread is created per panel and started from init, so each constructed panel starts its
     * own clock thread.
     */
    private Thread tThread = new Thread() {
        public void run() {
            showTime();
        }
    };

    public ShowCurrentTimePanel() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Component initialization
    private void init() throws Exception {
        setLayout(tBorderLayout);
        add(tJLabel_Date, BorderLayout.CENTER);
        tJLabel_Date.setHorizontalAlignment(SwingConstants.CENTER);
        tJLabel_Date.setText("");

        tThread.setPriority(Thread.NORM_PRIORITY);
        tThread.setDaemon(true);
        tThread.start();
    }

    /**
     * Refreshes the label about twice a second. The label text is set on the Swing event thread.
     */
    public void showTime() {
        while (tBoolean_EndOfThread == false) {
            Date tDate = new Date();
            if (tDate != null) {
                final String tString =
                    DateFormat.getDateTimeInstance().format(tDate);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        tJLabel_Date.setText(tString);
                    }
                });
            }

            Thread.yield();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException itex) {
            }
        }
    }

    //--------------------------debug section-----------------------------------
    private void debug(Object pObject) {
        if (pObject == null) {
            return;
        }
        System.out.println(
            new StringBuffer("<ShowCurrentTimePanel> ").append(pObject.toString()).
                toString());
        if (pObject instanceof Exception) {
            ((Exception) pObject).printStackTrace();
        }
    }
}
//ShowCurrentTimePanel
