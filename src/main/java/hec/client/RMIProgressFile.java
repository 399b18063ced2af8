/*
 * Writes the same progress calls as text lines, with no window, to a log writer when one is set or
 * to standard output otherwise. Each print method adds its prefix and color name and goes through
 * writeToLog, which for HTML logging sets the line color for one line and then restores it.
 * startRun runs the task on the caller, and workComplete closes the log writer and drops it.
 */
package hec.client;

import hec.io.RmiProgessLogFileWriter;
import hec.lang.HtmlAttributes;

import java.awt.Color;

import rma.text.ColorFormatter;

/**
*
* Writes RMI Progress messages to a log file, or to
* standard output when no log writer is set.
*
*/
public class RMIProgressFile implements RMIProgressDisplay
{
  Runnable rmiCall = null;
  int counter=1;
  
  RmiProgessLogFileWriter logWriter;
  transient Thread runThread = null;
  String backgroundColorName = "gray";
  String warningColorName = "yellow";
  String errorColorName = "red";
  String textColorName = "black";
  
  Color warningColor = Color.yellow;
  Color errorColor = Color.red;
  Color textColor = Color.black;

  public void setProgress(int orgPercent)
  {
    // No clamping here: 45 becomes "Progress 45%", and 150 is written as given.
    writeToLog("Progress " + orgPercent + "%", true, textColorName);
  }
  
  public void printMessage(String orgMessage)
  {
    writeToLog(orgMessage,true, textColorName);
  }

  public void printStatus(String orgMessage)
  {
    writeToLog("Status : " + orgMessage, true, textColorName);
  }

  public void printErrorMessage(String orgMessage)
  {
    // Error lines carry an "ERROR: " prefix and the error color name.
    writeToLog("ERROR: " + orgMessage,true, errorColorName);
  }

  public void printLogMessage(String orgMessage)
  {
    writeToLog(orgMessage,false, textColorName);
  }

  public void workComplete()
  {
    if (logWriter != null)
    {
      logWriter.close();
      logWriter = null;
    }
  }

  public void setRmiCall(Runnable run)
  {
    rmiCall = run;
  }

  /**
   * The task runs synchronously on the calling thread, and false does nothing. An exception,
   * including the NullPointerException thrown when no task was set, is reported as an error.
   */
  public void startRun(boolean run)
  {
    if (run)
    {
      try { rmiCall.run(); }
      catch (Exception e) { printErrorMessage("Run failed: " + e); }
    }
  }
  
  private void writeToLog(String orgText, boolean writeFormatted, String colorName)
  {
    if (logWriter != null)
    {
      // The color name applies to this line only; the saved color is put back so later writes keep
      // the writer's own color.
      if (logWriter.usingHtmlForLogging())
      {
        HtmlAttributes ha = logWriter.getLineAttributes();
        String savedColor = ha.getLineColor();

        ha.setLineColor(colorName);
        logWriter.setLineAttributes(ha);
        logWriter.write(orgText);
        ha.setLineColor(savedColor);
        logWriter.setLineAttributes(ha);
      }
      else logWriter.write(orgText);
    }
    else System.out.println(orgText);    
  }

  public void setBackground(String colorName)
  {
    // Only the name is stored; there is no Color to resolve here.
    backgroundColorName = colorName;
  }

  public void setWarningColor(String colorName)
  {
    warningColorName = colorName;
    // An unknown name keeps the previous Color, but the name still changes, and writeToLog uses
    // the name.
    Color c = ColorFormatter.colorForName(colorName);
    if (c != null) warningColor = c;
  }

  public void setErrorColor(String colorName)
  {
    errorColorName = colorName;
    Color c = ColorFormatter.colorForName(colorName);
    if (c != null) errorColor = c;
  }

  public void setTextColor(String colorName)
  {
    textColorName = colorName;
    Color c = ColorFormatter.colorForName(colorName);
    if (c != null) textColor = c;
  }
  
  public Thread getThread()
  {
    return runThread;
  }


}
