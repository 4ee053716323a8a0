/*
 * Shows, for each source image file passed to setSourceFile, where it will be stored, and saves a
 * copy there. The whole file is read into memory and a seconds count is taken from fixed bytes
 * near its start. When that yields a date, the destination becomes a year/month folder plus a name
 * built from the date, with a counter suffix if the name is taken. Labels show source,
 * destination, date and a running file count, the image goes through ImagePanel.showTimedImage,
 * and any image it returns is written as JPEG via SaveImageAsJpeg. Undated files and reset clear
 * the labels and image instead.
 */
package rennoza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProcessDataPanel extends JPanel {
    private BorderLayout tBorderLayout = new BorderLayout();

    private JPanel tInfoPanel = new JPanel(new BorderLayout());

    private InsetsPanel tTitleInfoPanel =
        new InsetsPanel(new GridLayout(6, 1), new Insets(10, 10, 10, 10));
    private InsetsPanel tDataInfoPanel =
        new InsetsPanel(new GridLayout(6, 1), new Insets(10, 10, 10, 10));

    private static final String SOURCE_FILE_TITLE = "Quelldatei :";
    private static final String DESTINATION_FILE_TITLE = "Zieldatei :";
    private static final String DATE_TITLE = "Datum :";
    private static final String TOTAL_TITLE = "Ingesamt :";
    private static final String FILES = " Dateien";
    private static final String FILE = " Datei";

    private ColoredLabel tSourceTitleLabel =
        new ColoredLabel("  ", Color.black, Color.green);
    private ColoredLabel tDestinationTitleLabel =
        new ColoredLabel("   ", Color.black, Color.green);
    private ColoredLabel tDateTitleLabel =
        new ColoredLabel("   ", Color.black, Color.green);
    private ColoredLabel tTotalTitleLabel =
        new ColoredLabel("   ", Color.black, Color.green);

    private ColoredLabel tSourceDataLabel =
        new ColoredLabel("  ", Color.black, Color.green);
    private ColoredLabel tDestinationDataLabel =
        new ColoredLabel("  ", Color.black, Color.green);
    private ColoredLabel tDateDataLabel =
        new ColoredLabel("  ", Color.black, Color.green);
    private ColoredLabel tTotalDataLabel =
        new ColoredLabel("  ", Color.black, Color.green);

    JPanel tHelpPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    private ImagePanel tImagePanel = new ImagePanel();

    /**
     * Counts files that reached the dated branch since construction or the last reset; its value
     * labels the total and picks the singular or plural suffix.
     */
    private long tFileCounter = 0;

    /**
     * Shared by every panel and set to GMT, the same zone getNameByDate uses, so the shown date
     * matches the date in the file name.
     */
    private static DateFormat tDateFormat = DateFormat.getDateTimeInstance();

    static {
        tDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public ProcessDataPanel() {
        setLayout(tBorderLayout);
        tInfoPanel.setBackground(Color.black);
        tTitleInfoPanel.setBackground(Color.black);
        tDataInfoPanel.setBackground(Color.black);

        tTitleInfoPanel.add(tSourceTitleLabel);
        // Black-on-black empty labels act as spacers, so titles and values sit on alternate rows
        // and each title stays level with its value in the other column.
        tTitleInfoPanel.add(new ColoredLabel("", Color.black, Color.black));
        tTitleInfoPanel.add(tDestinationTitleLabel);
        tTitleInfoPanel.add(new ColoredLabel("", Color.black, Color.black));
        tTitleInfoPanel.add(tDateTitleLabel);
        tTitleInfoPanel.add(new ColoredLabel("", Color.black, Color.black));
        tTitleInfoPanel.add(tTotalTitleLabel);

        tDataInfoPanel.add(tSourceDataLabel);
        tDataInfoPanel.add(new ColoredLabel("", Color.black, Color.black));
        tDataInfoPanel.add(tDestinationDataLabel);
        tDataInfoPanel.add(new ColoredLabel("", Color.black, Color.black));
        tDataInfoPanel.add(tDateDataLabel);
        tDataInfoPanel.add(new ColoredLabel("", Color.black, Color.black));
        tDataInfoPanel.add(tTotalDataLabel);

        tInfoPanel.add(tTitleInfoPanel, BorderLayout.WEST);
        tInfoPanel.add(tDataInfoPanel, BorderLayout.CENTER);

        tHelpPanel.add(tImagePanel);
        add(tHelpPanel, BorderLayout.NORTH);
        add(tInfoPanel, BorderLayout.SOUTH);

    }

    /**
     * The counter is zeroed first, so the next dated file shows as 1.
     */
    public void reset() {
        tFileCounter = 0;
        // A null file makes getDataByteArray return null, so setSourceFile takes its clearing
        // branch.
        setSourceFile(null, null);
    }

    /**
     * The destination directory is only used when a date is found; a null directory makes the
     * year/month path relative, as File(null, child) behaves like File(child).
     */
    public void setSourceFile(File pSourceFile, File pDestinationDir) {
        byte[] tDataByteArray = getDataByteArray(pSourceFile);
        Date tDate = null;
        // the timestamp marker and seconds value occupy bytes 20..27
        if (tDataByteArray != null && tDataByteArray.length >= 28)
            if (tDataByteArray[20] == (byte) 0xFF
                && tDataByteArray[21] == (byte) 0xFE
                && tDataByteArray[22] == (byte) 0x0) {
                // Bytes 24 to 27 are read little-endian. The sum is computed in int, so a byte 27
                // of 0x80 or more makes it negative and the tSec > 0 check skips it. Example:
                // bytes 00 CA 9A 3B give 1000000000, which is 2001-09-09 01:46:40 GMT.
                long tSec =
                    (tDataByteArray[24] & 0xFF)
                        + ((tDataByteArray[25] & 0xFF) << 8)
                        + ((tDataByteArray[26] & 0xFF) << 16)
                        + ((tDataByteArray[27] & 0xFF) << 24);
                if (tSec > 0) {
                    // tSec is a long, so multiplying seconds into milliseconds cannot overflow
                    // here.
                    tDate = new Date(tSec * 1000);
                }
            }
        if (tDataByteArray != null && tDate != null) {
            // This calendar uses the default time zone while the name and the shown date use GMT,
            // so near a month boundary the folder and the name can give different months.
            Calendar tCalendar = Calendar.getInstance();
            tCalendar.setTime(tDate);

            String tYearStr = "" + tCalendar.get(Calendar.YEAR);
            // Calendar months start at 0, so one is added and a single digit is padded: September
            // is 8, then 9, then "09", giving a folder such as 2001/09.
            String tMonthStr = "" + (tCalendar.get(Calendar.MONTH) + 1);
            if (tMonthStr.length() == 1) {
                tMonthStr = "0" + tMonthStr;
            }

            File tDestinationDirYearMonth =
                new File(
                    pDestinationDir,
                    tYearStr + File.separator + tMonthStr);

            String tNameByDate = getNameByDate(tDate);
            // The bare name is tried first; while that file exists, (2), (3) and so on are
            // appended, so the first free name is used, e.g. "09 Sep 2001 01h46m40s(2).jpg".
            int tCounter = 2;
            File tDestinationFile =
                new File(tDestinationDirYearMonth, tNameByDate + ".jpg");
            while (tDestinationFile.exists()) {
                tDestinationFile =
                    new File(
                        tDestinationDirYearMonth,
                        tNameByDate + "(" + tCounter + ").jpg");
                tCounter++;
            }

            tSourceTitleLabel.setText(SOURCE_FILE_TITLE);
            tDestinationTitleLabel.setText(DESTINATION_FILE_TITLE);
            tDateTitleLabel.setText(DATE_TITLE);
            tTotalTitleLabel.setText(TOTAL_TITLE);

            tSourceDataLabel.setText(pSourceFile.toString());
            tDestinationDataLabel.setText(tDestinationFile.toString());
            tDateDataLabel.setText(tDateFormat.format(tDate));
            // A count of 1 takes the singular suffix and any other count the plural, e.g. "1
            // Datei" and then "2 Dateien".
            tFileCounter++;
            String tTotalDataStr =
                new StringBuffer(tFileCounter + "").append(
                    ((tFileCounter == 1) ? FILE : FILES)).toString();
            tTotalDataLabel.setText(tTotalDataStr);

            // The image is built from the bytes already in memory, so the file is not read a
            // second time.
            Image tNewImage =
                Toolkit.getDefaultToolkit().createImage(tDataByteArray);
            // Only an image returned here is saved; with a null return nothing is written,
            // although the labels already show the destination.
            Image tTimeImage = tImagePanel.showTimedImage(tNewImage, tDate);

            if (tTimeImage != null) {
                saveImage(tDestinationFile, tTimeImage);
            }

        } else {
            //  set empty file
            tImagePanel.showTimedImage(null, null);

            // Titles are cleared along with values so the info area is left fully blank.
            tSourceTitleLabel.setText("");
            tDestinationTitleLabel.setText("");
            tDateTitleLabel.setText("");
            tTotalTitleLabel.setText("");

            tSourceDataLabel.setText("");
            tDestinationDataLabel.setText("");
            tDateDataLabel.setText("");
            tTotalDataLabel.setText("");
        }
    }

    /**
     * Returns null only for a null file. The array is sized from the file length cast to int; if
     * reading fails, the error is shown and the array is still returned with whatever was read so
     * far.
     */
    private byte[] getDataByteArray(File pFile) {
        byte[] tByteArray = null;

        if (pFile == null) {
            return tByteArray;
        }

        int tLength = (int) pFile.length();
        tByteArray = new byte[tLength];

        // The stream is a resource of the try, so it is closed on a read error as well.
        try (BufferedInputStream tBufferedInputStream =
                new BufferedInputStream(new FileInputStream(pFile))) {

            int tPosition = 0;
            int tReaded = 0;
            // read may deliver fewer bytes than requested, so the loop advances the position and
            // shrinks the remainder until all bytes are in or read returns -1 at end of stream.
            while (tLength > 0
                && (tReaded =
                    tBufferedInputStream.read(tByteArray, tPosition, tLength))
                    >= 0) {
                tPosition += tReaded;
                tLength -= tReaded;
            }
            try {
                tBufferedInputStream.close();
            } catch (IOException e) {
            }
        } catch (IOException pException) {
            JOptionPane.showMessageDialog(
                this,
                pException.toString(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
        }
        return tByteArray;
    }

    private void saveImage(File pFile, Image pImage) {
        if (pFile == null || pImage == null) {
            return;
        }

        // The parent is the year/month folder built in setSourceFile; without a parent the save
        // ends without any message.
        File tParentFile = pFile.getParentFile();

        if (tParentFile == null) {
            return;
        }

        // A plain file standing where the folder should be blocks the save, and a missing folder
        // chain is created with mkdirs; either failure shows an error dialog and skips the save.
        if (tParentFile.isFile()) {
            JOptionPane.showMessageDialog(
                this,
                "\"" + tParentFile.toString() + "\"" + " ist eine Datei.",
                "Fehler",
                JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            if (tParentFile.exists() == false) {
                if (tParentFile.mkdirs() == false) {
                    JOptionPane.showMessageDialog(
                        this,
                        "Das Verzeichnis  \""
                            + tParentFile.toString()
                            + "\""
                            + "  konnte nicht erstellen werden.",
                        "Fehler",
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // This panel serves as the parent for error dialogs and for the MediaTracker that waits on
        // the image.
        SaveImageAsJpeg.save(pFile, pImage, this);
    }

    /**
     * Builds day, month abbreviation, year and time from the date in GMT, e.g. 1000000000 seconds
     * gives "09 Sep 2001 01h46m40s"; a null date falls back to the current time.
     */
    private String getNameByDate(Date pDate) {
        Date tDate = pDate;
        if (tDate == null) {
            tDate = new Date();
        }

        Calendar tCalendar = Calendar.getInstance();
        tCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));

        tCalendar.setTime(tDate);
        String tDayOfMonth = "" + tCalendar.get(Calendar.DAY_OF_MONTH);
        // This 0-based number is replaced by the switch below, whose twelve cases cover every
        // month.
        String tMonth = "" + tCalendar.get(Calendar.MONTH);
        String tYear = "" + tCalendar.get(Calendar.YEAR);
        String tHour = "" + tCalendar.get(Calendar.HOUR_OF_DAY);
        String tMin = "" + tCalendar.get(Calendar.MINUTE);
        String tSec = "" + tCalendar.get(Calendar.SECOND);

        if (tDayOfMonth.length() == 1) {
            tDayOfMonth = "0" + tDayOfMonth;
        }

        switch (tCalendar.get(Calendar.MONTH)) {
            case (Calendar.JANUARY) :
                tMonth = "Jan";
                break;
            case (Calendar.FEBRUARY) :
                tMonth = "Feb";
                break;
            case (Calendar.MARCH) :
                tMonth = "Mar";
                break;
            case (Calendar.APRIL) :
                tMonth = "Apr";
                break;
            case (Calendar.MAY) :
                tMonth = "May";
                break;
            case (Calendar.JUNE) :
                tMonth = "Jun";
                break;
            case (Calendar.JULY) :
                tMonth = "Jul";
                break;
            case (Calendar.AUGUST) :
                tMonth = "Aug";
                break;
            case (Calendar.SEPTEMBER) :
                tMonth = "Sep";
                break;
            case (Calendar.OCTOBER) :
                tMonth = "Okt";
                break;
            case (Calendar.NOVEMBER) :
                tMonth = "Nov";
                break;
            case (Calendar.DECEMBER) :
                tMonth = "Dec";
                break;
        }

        // Padding touches only one-digit values: day, hour, minute and second always end up with
        // two digits, while the year is padded only when it is below 10.
        if (tYear.length() == 1) {
            tYear = "0" + tYear;
        }
        if (tHour.length() == 1) {
            tHour = "0" + tHour;
        }
        if (tMin.length() == 1) {
            tMin = "0" + tMin;
        }
        if (tSec.length() == 1) {
            tSec = "0" + tSec;
        }

        String tDateStr =
            new StringBuffer(tDayOfMonth).append(" ").
                append(tMonth).append(" ").
                append(tYear).append(" ").
                append(tHour).append("h").
                append(tMin).append("m").
                append(tSec).append("s").
                    toString();
        return tDateStr;
    }

    //--------------------------debug section---------------------------
    private void debug(Object pObject) {
        if (pObject == null) {
            return;
        }
        System.out.println(
            new StringBuffer("<ProcessDataPanel> ").append(
                pObject.toString()).toString());
        if (pObject instanceof Exception) {
            ((Exception) pObject).printStackTrace();
        }
    }
}
//ProcessDataPanel
