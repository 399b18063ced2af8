/*
 * Builds time-stamped log file names and works out when the next file should start. The
 * constructor checks the interval code against TIME_INTERVALS and throws on a mismatch. Each
 * getNewFilename call picks a date pattern and file start date for that interval, stores the next
 * boundary in nextFileTime (read back through getTimeForNextFile), and returns
 * "directory/baseName.interval.formattedDate", with ".utc" added in UTC mode. Progress lines go to
 * the optional writer set by setOut.
 */
package hec.io;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import rma.util.RMAIO;

public class LogFileNamer implements LogTimeIntervals {

  /**
   * Millisecond time at which the current file should be replaced; zero until getNewFilename has
   * run once.
   */
  long    nextFileTime = 0;
  String  timeInterval;
  boolean useLocalTime = true;
  String  directory = null;
  String  baseName = null;
  PrintWriter    output = null;

  public LogFileNamer(String logDirectory, String baseLogName,
                      String logTimeInterval, boolean useLocal) {
    super();
    directory = RMAIO.parsePathName(logDirectory);
    baseName = baseLogName;
    timeInterval = logTimeInterval;
    useLocalTime = useLocal;
    if (!isValidTimeInterval())
      throw new IllegalArgumentException("Invalid timeInterval "
					 + timeInterval);
  }

  public void setOut(FileOutputStream stream)
  {
    // Autoflush is on, so each log line reaches the stream as soon as it is printed.
    output = new PrintWriter(stream, true);
  }

  public boolean isValidTimeInterval() {
    for (int i = 0; i < TIME_INTERVALS.length; i++) {
      if (timeInterval.equalsIgnoreCase(TIME_INTERVALS[i]))
	return true;
    }
    // During construction output is still null, so this line is dropped and only the exception
    // reports the value.
    log("LogFileNamer: invalid time interval " + timeInterval);
    return false;
  }

  public long getTimeForNextFile() {
    return nextFileTime;
  }

  /**
   * Only the hourly branch reads time; the other intervals start from the calendar's current
   * clock.
   */
  public String getNewFilename(long time) {
    String format = null;
    Date dateForThisFile = null;

      // get format and set nextFileTime
    if (timeInterval.equalsIgnoreCase("hr")) {

      // ---- hourly log files
      nextFileTime = ((time / (1000*60*60)) + 1) * (1000*60*60);
      // The next boundary is the following whole hour since the epoch: time 5,400,000 ms gives (1
      // + 1) * 3,600,000 = 7,200,000.
      format = new String ("yyyy.MM.dd.HH");
      dateForThisFile = new Date();

    }
    else {

      // ---- anything but hourly

      GregorianCalendar calendar = null;
      if (useLocalTime) {
        calendar = new GregorianCalendar();
      }
      else {
	  // use UTC
  	calendar = new GregorianCalendar( TimeZone.getTimeZone( "utc"));
      }

      int day = 0;
      int month = 0;
      int year = 0;
      int dayOfWeek = -1;

      if (timeInterval.equalsIgnoreCase("dy")) {

	// ---- daily log files

  	format = new String ("yyyy.MM.dd");

	day = calendar.get(Calendar.DAY_OF_MONTH);
	month = calendar.get(Calendar.MONTH);
	year = calendar.get(Calendar.YEAR);
  	// Clearing drops the hour, minute and second fields, so set leaves the calendar at midnight of
  	// the chosen day.
  	calendar.clear();
	calendar.set(year, month, day);
	dateForThisFile = calendar.getTime();
	  // move ahead 1 day
        calendar.add(Calendar.DAY_OF_MONTH, 1);
	nextFileTime = calendar.getTime().getTime();

      }
      else if (timeInterval.equalsIgnoreCase("wk")) {

	// ---- weekly log files

  	format = new String ("yyyy.MM.dd");

	day = calendar.get(Calendar.DAY_OF_MONTH);
	month = calendar.get(Calendar.MONTH);
	year = calendar.get(Calendar.YEAR);
	// DAY_OF_WEEK counts Sunday as 1, so subtracting dayOfWeek - 1 moves back to Sunday: a
	// Wednesday (4) goes back 3 days.
	dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
  	calendar.clear();
	calendar.set(year, month, day);
	  // roll back to the first day of the week
	calendar.add(Calendar.DAY_OF_MONTH, - (dayOfWeek - 1));
	dateForThisFile = calendar.getTime();
	  // roll ahead 1 week
	calendar.add(Calendar.DAY_OF_MONTH, 7);
	nextFileTime = calendar.getTime().getTime();
      }
      else if (timeInterval.equalsIgnoreCase("mo")) {

	// ---- monthly log files

  	format = new String ("yyyy.MM");

	month = calendar.get(Calendar.MONTH);
	year = calendar.get(Calendar.YEAR);
  	calendar.clear();
	calendar.set(year, month, 1);
	dateForThisFile = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
	nextFileTime = calendar.getTime().getTime();
      }
      else if (timeInterval.equalsIgnoreCase("yr")) {

	// ---- yearly log files

  	format = new String ("yyyy");

	year = calendar.get(Calendar.YEAR);
  	calendar.clear();
	calendar.set(year, Calendar.JANUARY, 1);
	dateForThisFile = calendar.getTime();
        // Rolling YEAR up by one moves January 1 to January 1 of the next year.
        calendar.roll(Calendar.YEAR, true);
	nextFileTime = calendar.getTime().getTime();
      }

    }
    SimpleDateFormat formatter;
    // format the date
    if (useLocalTime) {
      formatter = new SimpleDateFormat(format);
    }
    else {
        // format using UTC
        // temporarily set the default time zone accordingly
        TimeZone originalTimeZone = TimeZone.getDefault();
        // A SimpleDateFormat takes the default time zone when it is built, so the default is
        // switched to UTC only while the formatter is created.
        TimeZone.setDefault(TimeZone.getTimeZone("utc"));
	formatter = new SimpleDateFormat (format);
        // reset default time zone
        TimeZone.setDefault(originalTimeZone);
    }
    String filename = directory + "/" + baseName +
      "." + timeInterval + "." + formatter.format(dateForThisFile);
    if (!useLocalTime) {
	// append .utc to the file name
      filename = filename + ".utc";
    }
    // Records the new name and the moment the next file is due.
    log(filename);
    Date nextTime = new Date();
    nextTime.setTime(nextFileTime);
    log("NextTime: "+nextTime);
    return filename;
  }

  private void log(String string)
  {
    if(output != null)
      output.println(string);
  }


}
