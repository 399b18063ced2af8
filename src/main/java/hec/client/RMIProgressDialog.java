/*
 * Shows the progress of a remote compute in a frame: a read-only styled message pane, a status
 * field, a percent bar, and Close and Save buttons. setRmiCall stores a task, and startRun(true)
 * or setVisible(true) clears the pane and starts that task on a new lower-priority thread. The
 * task reports through printMessage, printErrorMessage, printStatus and setProgress, which pass
 * Swing updates to the event thread and copy the text to the log writer when one is set.
 * workComplete ends a run, and handleCloseAction either asks the compute to cancel or hides the
 * frame.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.io.RmiProgessLogFileWriter;
import hec.lang.HtmlAttributes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.awt.RmaJFrame;
import rma.text.ColorFormatter;

/**
*
* Implements a frame to display compute progress messages.
*
*/
public class RMIProgressDialog extends RmaJFrame implements RMIProgressDisplay
{
  /**
   * Task run on runThread each time the frame is shown; while null, showing the frame starts
   * nothing and leaves the wait cursor set.
   */
  Runnable rmiCall = null;
  int counter=1;
  
  /**
   * When non-null, messages and status text are also written here; workComplete closes it and sets
   * it back to null.
   */
  RmiProgessLogFileWriter logWriter;
  Frame owner;
  /**
   * Set once a cancel has been sent. While true, status text no longer reaches the status field
   * and Close cannot hide the frame, until workComplete or the next show clears it.
   */
  private boolean cancelRequested;
  /**
   * Each color is kept twice: the name is what the HTML log receives, and the Color is what the
   * pane paints with and what writeToLog compares against to choose a name.
   */
  String backgroundColorName = "gray";
  String warningColorName = "magenta";
  String errorColorName = "red";
  String textColorName = "black";

  /**
   * Starts as the look-and-feel disabled text-field background; setBackground may replace it.
   */
  Color backgroundColor = UIManager.getColor("TextField.disabledBackground");
  Color warningColor = Color.magenta;
  Color errorColor = Color.red;
  Color textColor = Color.black;
  Font customFont = null;
  JPopupMenu popupMenu;
  DialogActionListener actionListener = new DialogActionListener(this);
  private RMIComputeCanceledCallback cancelCallback;
  
  JPanel buttonPanel;
  JPanel statusPanel;
  JButton closeButton ;
  JButton saveButton ;
  JTextPane messageTextPane;
  JLabel messageLabel;
  JProgressBar progressBar;
  JTextField statusField;
  
  
  /**
   * Lets addNotify add the insets to the frame and shift its components only the first time.
   */
  boolean layoutAdjusted = false;
  transient Thread runThread = null;
  /**
   * Set when a close request can neither cancel nor hide the frame; the next show with a task
   * clears it.
   */
  boolean closePending = false;
 //
 //
 // Initializes components
 //
 // @param owner the parent
 // @param modal
 //
  public RMIProgressDialog(Frame owner, boolean modal)
  {
    super();
    this.owner = owner;
    // The close box does nothing by itself, so closing goes only through the window listeners
    // added at the end of the constructor.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("");
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    getContentPane().setLayout(gridBagLayout2);
    // The base size is 430 by 318, plus whatever insets the frame reports at this point.
    setSize(getInsets().left + getInsets().right + 430, getInsets().top + getInsets().bottom + 318);
    messageLabel = new JLabel();
    GridBagConstraints gbConstraints1 = new GridBagConstraints();
    messageLabel.setText("Message Output");
    gbConstraints1 = new GridBagConstraints();
    gbConstraints1.gridx = 0; gbConstraints1.gridy = 0;
    gbConstraints1.weightx = 1.0;
    gbConstraints1.anchor = GridBagConstraints.NORTH;
    gbConstraints1.fill = GridBagConstraints.BOTH;
    gbConstraints1.insets = new Insets(0, 0, 0, 0);
    getContentPane().add(messageLabel, gbConstraints1);
    buttonPanel = new JPanel();
    GridBagLayout gridBagLayoutButton = new GridBagLayout();
    buttonPanel.setLayout(gridBagLayoutButton);
    gbConstraints1 = new GridBagConstraints();
    gbConstraints1.gridx = 0; gbConstraints1.gridy = 1;
    gbConstraints1.weightx = 1.0;
    gbConstraints1.gridheight = 2;
    gbConstraints1.weighty = 5.0;
    gbConstraints1.fill = GridBagConstraints.BOTH;
    gbConstraints1.anchor = GridBagConstraints.NORTH;
    gbConstraints1.insets = new Insets(0, 0, 0, 0);
    // buttonPanel holds only the scrolling message pane, and weighty 5.0 gives most extra height
    // to the messages rather than the status area.
    getContentPane().add(buttonPanel, gbConstraints1);
    JScrollPane scrollPane = new FixedSizeScrollPane(this);
    scrollPane.setViewportBorder(new BevelBorder(BevelBorder.LOWERED));
    messageTextPane = new JTextPane();
    messageTextPane.setEditable(false);
    messageTextPane.setBackground(backgroundColor);
    GridBagConstraints gbConstraints2 = new GridBagConstraints();
    gbConstraints2.gridx = 0; gbConstraints2.gridy = 0;
    gbConstraints2.weightx = 1.0;
    gbConstraints2.gridheight = 2;
    gbConstraints2.weighty = 1.0;
    gbConstraints2.fill = GridBagConstraints.BOTH;
    gbConstraints2.anchor = GridBagConstraints.NORTH;
    gbConstraints2.insets = new Insets(0, 0, 0, 0);
    scrollPane.getViewport().add(messageTextPane);
    buttonPanel.add(scrollPane, gbConstraints2);
    statusPanel = new JPanel();
    GridBagLayout gridBagLayoutStatus = new GridBagLayout();
    statusPanel.setLayout(gridBagLayoutStatus);
    // gbConstraints2 is reused for the status panel, so its gridheight of 2 carries over; row 3
    // sits below the two rows the message area spans.
    gbConstraints2.gridx = 0; gbConstraints2.gridy = 3;
    gbConstraints2.weightx = 1.0;
    gbConstraints2.weighty = 1.0;
    gbConstraints2.fill = GridBagConstraints.BOTH;
    gbConstraints2.anchor = GridBagConstraints.SOUTH;
    gbConstraints2.insets = new Insets(0, 0, 0, 0);
    getContentPane().add(statusPanel, gbConstraints2);
    statusField = new JTextField();
    statusField.setEditable(false);
    statusField.setText("Status");
    GridBagConstraints gbConstraints3 = new GridBagConstraints();
    gbConstraints3.gridx = 0; gbConstraints3.gridy = 0;
    gbConstraints3.weightx = 1.0;
    gbConstraints3.fill = GridBagConstraints.BOTH;
    gbConstraints3.anchor = GridBagConstraints.SOUTH;
    gbConstraints3.insets = new Insets(5, 0, 0, 0);
    statusPanel.add(statusField, gbConstraints3);
    progressBar = new MinimumSkippingProgressBar(this);
    progressBar.setStringPainted(true);
    GridBagConstraints gbConstraints4 = new GridBagConstraints();
    gbConstraints4.gridx = 0; gbConstraints4.gridy = 2;
    gbConstraints4.gridwidth = 2;
    gbConstraints4.weightx = 1.0;
    gbConstraints4.weighty = 1.5;
    gbConstraints4.fill = GridBagConstraints.BOTH;
    gbConstraints4.anchor = GridBagConstraints.SOUTH;
    gbConstraints4.insets = new Insets(5, 0, 0, 0);
    statusPanel.add(progressBar, gbConstraints4);
    progressBar.setMinimum(0);
    // The bar starts one above its minimum, so it shows 1 before any setProgress call.
    progressBar.setValue(progressBar.getMinimum() + 1);
    closeButton = new JButton();
    // Close stays disabled until workComplete enables it.
    closeButton.setEnabled(false);
    GridBagConstraints gbConstraints5 = new GridBagConstraints();
    closeButton.setText("Close");
    gbConstraints5 = new GridBagConstraints();
    gbConstraints5.gridx = 0; gbConstraints5.gridy = 4;
    gbConstraints5.weightx = 1.0;
    gbConstraints5.weighty = 1.0;
    gbConstraints5.fill = GridBagConstraints.NONE;
    gbConstraints5.anchor = GridBagConstraints.SOUTH;
    gbConstraints5.insets = new Insets(0, 0, 10, 0);
    statusPanel.add(closeButton, gbConstraints5);
    saveButton = new JButton();
    GridBagConstraints gbConstraints6 = new GridBagConstraints();
    saveButton.setText("Save Compute Messages");
    gbConstraints6 = new GridBagConstraints();
    gbConstraints6.gridx = 0; gbConstraints6.gridy = 5;
    gbConstraints6.weightx = 1.0;
    gbConstraints6.weighty = 1.0;
    gbConstraints6.fill = GridBagConstraints.NONE;
    gbConstraints6.anchor = GridBagConstraints.SOUTH;
    gbConstraints6.insets = new Insets(0, 0, 10, 0);
    statusPanel.add(saveButton, gbConstraints6);
    this.addWindowListener(new DialogWindowListener(this));
    // Close, Save and the popup menu items share one action listener.
    closeButton.addActionListener(actionListener);
    saveButton.addActionListener(actionListener);
    this.addWindowListener(new ActivateToFrontListener(this));
    messageTextPane.addMouseListener(new PopupMenuMouseListener(this));
  }

  /** Set the runnable this status display will execute */
  public void setRmiCall(Runnable task)
  {
    rmiCall = task;
  }

  /**
  *  Overridden to adjust the frame size and the component
  *  locations for the insets once.
  */
  public void addNotify()
  {
    // The size is read before super.addNotify, so the insets, which the frame reports once it is
    // displayable, are added to the size set earlier.
    Dimension d = getSize();
    super.addNotify();

    if (layoutAdjusted) return;
    setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);

    Component [] comps = this.getComponents();

    for (int i = 0; i < comps.length; i++)
    {
      Point p = comps[i].getLocation();
      // Each direct child moves right and down by the insets: a child at (0,0) with left 8 and top
      // 30 ends at (8,30).
      p.translate(getInsets().left, getInsets().top);
      comps[i].setLocation(p);
    }

    layoutAdjusted = true;
  }

  public void startRun(boolean start)
  {
    setVisible(start);
  }

  public void setVisible(boolean b)
  {
    if (b)
    {
      // A show always resets the cancel state and clears old messages, even when the frame is
      // already visible.
      cancelRequested = false;
      ClientApp.frame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // Only a hidden frame is placed relative to the owner, so a frame that is already showing
      // keeps its position.
      if (!isVisible()) setLocationRelativeTo(owner);
      messageTextPane.setText("");
      super.setVisible(true);

      if (rmiCall != null)
      {
        closePending = false;

        // A run thread that is still referenced is interrupted first, before a new run thread is
        // started.
        if (runThread != null)
        {
          // Interrupting only sets the old thread's interrupt flag; it stops only if its task
          // reacts to that.
          runThread.interrupt();
          runThread = null;
        }

        runThread = new Thread(rmiCall);
    
        String name = runThread.getName();
        // A default name such as "Thread-3" becomes "RMIProgressDialog Thread-3".
        runThread.setName("RMIProgressDialog " + name);
    
        // The run thread gets one below normal priority, which is 4 when NORM_PRIORITY is 5.
        runThread.setPriority(Thread.NORM_PRIORITY - 1);
        runThread.start();
        closeButton.setText("Close");
        closeButton.requestFocus();
        ClientApp.frame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
    else
    {
      super.setVisible(false);
    }
  }

  //
  //### Window functions
  //
  void onWindowClosing(WindowEvent e)
  {
    handleCloseAction();
  }
  public void buttonIsVisible(boolean b)
  {
    closeButton.setVisible(b);
    saveButton.setVisible(b);
  }

  public void printMessage(String orgMessage)
  {
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setForeground(sas, textColor);
    StyleConstants.setBackground(sas, backgroundColor);
    displayMessage(orgMessage, sas);
  }

  public void printErrorMessage(String orgMessage)
  {
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setForeground(sas, errorColor);
    StyleConstants.setBackground(sas, backgroundColor);
    displayMessage(orgMessage, sas);

    // Showing a hidden Close button also makes workComplete leave the frame open instead of hiding
    // it.
    if (!closeButton.isVisible()) closeButton.setVisible(true);
    System.out.println("ERROR:" + orgMessage);
  }

  public void printLogMessage(String orgMessage)
  {
    // Null attributes make writeToLog use a plain write, and nothing reaches the pane.
    writeToLog(orgMessage, null);
  }

  protected void displayMessage(String orgMessage, SimpleAttributeSet sas)
  {
    // The custom font wins when set; otherwise the look-and-feel text-field font is used, one
    // point larger.
    Font f = customFont != null ? customFont : (Font)UIManager.get("TextField.font");
    StyleConstants.setFontFamily(sas, f.getFamily());
    StyleConstants.setFontSize(sas, f.getSize() + 1);
    SimpleAttributeSet sas2 = sas;
    String s = orgMessage;
    int i = 0;

    // Every message ends in exactly one added newline if it lacks one: "Done" becomes "Done\n",
    // and null or "" becomes "\n".
    if (s != null && s.length() != 0)
    {
      if (s.charAt(s.length() - 1) != '\n') s += "\n";
    }
    else s = "\n";

    // A leading backspace is dropped: "\bStep" becomes "Step\n".
    if (s.charAt(0) == '\b') { i = 1; s = s.substring(1); }

    // The log gets the text before the pane does, with the same attribute set.
    writeToLog(s,sas);
    Runnable appendThread = new AppendTextTask(this, s, sas2);
    // On the event thread the text is appended at once, which keeps the order of calls; from other
    // threads the append is queued.
    if (SwingUtilities.isEventDispatchThread()) appendThread.run();
    else SwingUtilities.invokeLater(appendThread);
  }

  public void printStatus(String orgMessage)
  {
    String m = orgMessage;
    // Status is logged even during a cancel; only the field update is skipped.
    writeToLog(orgMessage, null);

    // handleCloseAction prints "Waiting for compute to cancel..." before setting cancelRequested,
    // so that text stays in the field until workComplete prints "Compute Canceled".
    if (cancelRequested) return;

    SwingUtilities.invokeLater(new SetStatusTextTask(this, m));
  }

  public void setProgress(int orgPercent)
  {
    int p = orgPercent;
    // The value is clamped to 0..100: 120 becomes 100 and -5 becomes 0.
    if (p < 0) p = 0;
    if (p > 100) p = 100;
    SwingUtilities.invokeLater(new ProgressUpdateTask(this, p));
  }

  public void workComplete()
  {
    // Dropping the reference means the next show starts a fresh thread without interrupting this
    // one.
    runThread = null;

    // With Close visible, the frame stays open and Close is enabled; with it hidden, the frame
    // hides itself. A pending cancel is cleared here and reported as canceled.
    if (closeButton.isVisible())
    {
      closeButton.setText("Close");
      if (cancelRequested)
      {
        cancelRequested = false;
        printStatus("Compute Canceled");
      }
      closeButton.setEnabled(true);
    }
    else setVisible(false);

    if (logWriter != null)
    {
      logWriter.close();
      logWriter = null;
    }
  }

  void handleCloseAction()
  {
    String command = closeButton.getText();
    // The button label chooses the branch.
    if (command.equals("Stop Compute") && cancelCallback != null)
    {
      try
      {
        // The remote compute is told to cancel, and Close stays disabled until workComplete
        // re-enables it.
        cancelCallback.setComputeCanceled(true);
        printStatus("Waiting for compute to cancel...");
        cancelRequested = true;
        closeButton.setEnabled(false);
      }
      catch (RemoteException rme)
      {
        System.out.println("closeButton_Action: RMI Error notifing compute " +
            "cancel callback to cancel " + rme);
      }

      // The label goes back to Close even when the remote call failed.
      closeButton.setText("Close");
    }
    else if (command.equals("Close") && !cancelRequested)
    {
      // Close hides the frame only when no cancel is pending.
      setVisible(false);
    }
    else
    {
      // Any other case, such as Close during a pending cancel or Stop Compute with no callback,
      // only restores the cursor and records the pending close.
      ClientApp.frame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      closePending = true;
    }
  }

  void saveMessages(ActionEvent e)
  {
    JFileChooser chooser = new JFileChooser();
    // The chooser opens in the process working directory.
    chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));

    int option = chooser.showSaveDialog(this);

    if( option == JFileChooser.APPROVE_OPTION )
    {
      File file = chooser.getSelectedFile();

      if (file == null) return;

      saveMessagesToFile(file);
    }
  }

  boolean saveMessagesToFile(File file)
  {
    if (file == null) return false;

    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file)))
    {
      // Only the pane's plain text is saved, without colors or fonts. On failure the error is
      // printed and shown in a dialog.
      writer.write(messageTextPane.getText());
      writer.flush();
      writer.close();
    }
    catch (IOException e)
    {
      System.out.println("Failed to save file " + file.getName() + " " + e);
      JOptionPane.showMessageDialog(null, "Failed to save file", "Save Error", JOptionPane.ERROR_MESSAGE);
    }
    return true;
  }


  private void writeToLog(String orgText, SimpleAttributeSet sas)
  {
    if (logWriter != null)
    {
      // HTML formatting needs both attributes and an HTML writer; printStatus and printLogMessage
      // pass null and always get a plain write.
      if (sas != null && logWriter.usingHtmlForLogging())
      {
        HtmlAttributes ha = logWriter.getLineAttributes();
        String saveLineColor = ha.getLineColor();

        int saveFontSize = ha.getFontSize();

        Color color = StyleConstants.getForeground(sas);

        // The foreground is compared with the current colors. Error lines get the error name and
        // size +2, warning lines the warning name and size +1, and any other non-text color keeps
        // the writer's color. All are restored after the line is written.
        if (!color.equals(textColor))
        {
          if (color.equals(errorColor))
          {
            ha.setLineColor(errorColorName);
            ha.setFontSize(saveFontSize + 2);
          }
          else if (color.equals(warningColor))
          {
            ha.setLineColor(warningColorName);
            ha.setFontSize(saveFontSize + 1);
          }

          logWriter.setLineAttributes(ha);

          logWriter.write(orgText);

          ha.setLineColor(saveLineColor);
          ha.setFontSize(saveFontSize);
          logWriter.setLineAttributes(ha);
        }
        else
        {
          // Text-colored lines set the text color name and leave it set, so later lines keep it.
          ha.setLineColor(textColorName);
          logWriter.setLineAttributes(ha);
          logWriter.write(orgText);
        }
      }
      else logWriter.write(orgText);
    }
  }

  public void setBackground(String colorName)
  {
    backgroundColorName = colorName;
    Color c = ColorFormatter.colorForName(colorName);
    // An unknown name keeps the previous Color, but the name is still stored for the log.
    if (c != null) backgroundColor = c;
    // Only when backgroundColor is the Color.gray instance is it replaced with light gray.
    if (backgroundColor == Color.gray) backgroundColor = Color.lightGray;
    messageTextPane.setBackground(backgroundColor);
  }

  public void setWarningColor(String colorName)
  {
    warningColorName = colorName;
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

  protected void popupMenu(Point pt)
  {
    // The menu is built on the first call and reused.
    if (popupMenu == null)
    {
      popupMenu = new JPopupMenu();
      JMenuItem mi = new JMenuItem("Select All");
      mi.addActionListener(actionListener);
      popupMenu.add(mi);
      mi = new JMenuItem("Copy");
      mi.addActionListener(actionListener);
      popupMenu.add(mi);
      mi = new JMenuItem("Save Compute Messages");
      mi.addActionListener(actionListener);
      popupMenu.add(mi);
    }

    // The point is taken as relative to the message pane.
    popupMenu.show(messageTextPane, (int)pt.getX(), (int)pt.getY());
  }
}
