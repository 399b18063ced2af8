package hec.client;

/**
 * Receiver for the progress of a compute, shown in a frame or written to a log.
 */
public interface RMIProgressDisplay
{
  /**
   * Percent complete, normally 0 to 100. The dialog queues a bar update; the file writer logs it
   * as text.
   */
  public void setProgress(int orgPercent);
  //
  /// Print this message to the message output.
  //
  public void printMessage(String orgMessage);
  //
  /// Print this error message to the message output.
  //
  public void printErrorMessage(String orgMessage);
  //
  /// Write this message to the log only.
  //
  public void printLogMessage(String orgMessage);
  //
  /// Set the current status text. Replaces the last status.
  //
  public void printStatus(String orgMessage);
  //
  /// Call this when the Work is complete.  The class can then clean up.
  //
  public void workComplete();

  //
  /// Set the Runnable that is executed when startRun() is called with true.
  //
  public void setRmiCall(Runnable run);
  //
  /// Signal to start the run.  If run is true the Runnable set with
  /// setRmiCall() is executed.
  /// @param run should start the run
  //
  public void startRun(boolean run);

  /** Set the text message background color */
  public void setBackground(String colorName);

  /** Set the text message warning color */
  public void setWarningColor(String colorName);

  /** Set the text message error color */
  public void setErrorColor(String colorName);

  /** Set the text message default color */
  public void setTextColor(String colorName);


}
