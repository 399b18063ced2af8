package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.tasks.AddRecordTask;
import hms.util.AppShutdown;
import hms.gui.editor.ExtensionFileFilter;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Collects the HEC-1 file, DSS file, data set name and dates, then runs AddRecordTask in the
 * background. Inputs stay locked until unlockInputs.
 */
public class HecImportDialog extends SimulationRunner implements CaretListener {

  /* Current basin-model data */
  protected ModelManager project;

  /* Holds the path to the HEC-1 file. */
  protected JTextField hecFileField;

  /* Holds the path for the resultant DSS file. */
  protected JTextField dssFileField;

  /* The name of the DSS path to create. */
  protected JTextField dataSetNameField;

  /* The start date of the DSS path data. */
  protected JTextField startDateField;

  /* The end date of the DSS path data. */
  protected JTextField endDateField;

  /* Initiate the import of the data. */
  protected javax.swing.JButton importButton;

  /* Allow the user to specify the DSS file. */
  protected javax.swing.JButton browseDssButton;

  /* Allow the user to specify the HEC-1 file. */
  protected javax.swing.JButton browseHecButton;

  /* End the operation. */
  protected javax.swing.JButton cancelButton;

  /* Whether or not import is in-progress. */
  boolean importing;

  /** Reference to the controller */
  private ProgressWatcher importController;

  /**
   *  Instantiates the import dialog interface.
   */
  public HecImportDialog (Frame owner, ModelManager proj) {
    // Modeless dialog.
    super (owner, false);

    project = proj;
    // The constructor enables window events so that processWindowEvent receives WINDOW_CLOSING.
    importing = false;

    /* Create the progress watcher for this dialog. */
    importController = new ProgressWatcher (this, this, project);

    /* Listen for events so we can handle the window close events. */
    enableEvents (AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Show the dialog later on the event thread.
   */

  public void showLater () {
    SwingUtilities.invokeLater (new HecImportShowTask (this, this));
  }

  /**
   * Let user interactively select the HEC-1 file.
   */

  protected void browseHecFile () {
    /* Get the path of the last folder we used. */

    String basePath = DataCache.getProject ().getLastDirectory ();

    /* Create a file chooser to request from the user the name of the
     * input file.
     */

    JFileChooser chooser = new JFileChooser (basePath);

    // Both .dat and .hc1 filters are offered for the HEC-1 input.
    ExtensionFileFilter datFilter = new ExtensionFileFilter ("dat");
    datFilter.setDescription (Messages.getMessage ("ImportHEC1_ExtensionDAT") + " (*.dat)");
    chooser.addChoosableFileFilter (datFilter);

    ExtensionFileFilter hc1Filter = new ExtensionFileFilter ("hc1");
    hc1Filter.setDescription (Messages.getMessage ("ImportHEC1_ExtensionHC1") + " (*.hc1)");
    chooser.addChoosableFileFilter (hc1Filter);

    chooser.setDialogTitle (Messages.getMessage ("ImportHEC1_ChooserSelectTitle_HC"));

    // The same size is used as minimum and preferred, so the chooser opens no smaller than 600 by
    // 400.
    Dimension dimen = new Dimension (600, 400);
    chooser.setMinimumSize (dimen);
    chooser.setPreferredSize (dimen);

    int returnVal = chooser.showDialog (this, Messages.getMessage ("ImportHEC1_ChooserSelect"));
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File inputFile = chooser.getSelectedFile ();
      String name = inputFile.getPath ();
      // The parent folder, not the file, is saved as the last directory.
      hecFileField.setText (name);

      /* Save the path for the next use. */

      DataCache.getProject ().setLastDirectory (inputFile.getParent ());
    }
  }

  /**
   * Let user interactively select the DSS file.
   */

  protected void browseDssFile () {
    /* Get the path of the last folder we used. */

    String basePath = DataCache.getProject ().getLastDirectory ();

    /* Create a file chooser to request from the user the name of the
     * input file.
     */

    JFileChooser chooser = new JFileChooser (basePath);

    ExtensionFileFilter dssFilter = new ExtensionFileFilter ("dss");
    dssFilter.setDescription (Messages.getMessage ("ImportHEC1_ExtensionDSS") + " (*.dss)");
    chooser.addChoosableFileFilter (dssFilter);

    chooser.setDialogTitle (Messages.getMessage ("ImportHEC1_ChooserSelectTitle_ZR"));

    Dimension dimen = new Dimension (600, 400);
    chooser.setMinimumSize (dimen);
    chooser.setPreferredSize (dimen);

    int returnVal = chooser.showDialog (this, Messages.getMessage ("ImportHEC1_ChooserSelect"));
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File inputFile = chooser.getSelectedFile ();
      String name = inputFile.getPath ();
      // The parent folder, not the file, is saved as the last directory.
      dssFileField.setText (name);

      /* Save the path for the next use. */

      DataCache.getProject ().setLastDirectory (inputFile.getParent ());
    }
  }

  /**
   * Check the inputs, then start the task that performs the import.
   */

  protected void importData () {
    // Checks run in order. The first empty field reports its error and stops the import before any
    // input is locked.
    String hc1Name = hecFileField.getText ();
    if (hc1Name.length () == 0) {
      ErrorProcessor.notifyError (13228, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return;
    }

    String dssName = dssFileField.getText ();
    String pathName = dataSetNameField.getText ();
    if (pathName.length () == 0) {
      ErrorProcessor.notifyError (13225, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return;
    }

    String startDate = startDateField.getText ();
    if (startDate.length () == 0) {
      ErrorProcessor.notifyError (13226, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return;
    }

    String endDate = endDateField.getText ();
    if (endDate.length () == 0) {
      ErrorProcessor.notifyError (13227, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return;
    }

    /* Disable the inputs, so duplicate imports can't happen. */
    lockInputs ();

    /* Create the task which does the import. */
    AddRecordTask task = new AddRecordTask (hc1Name, dssName, pathName, startDate, endDate);

    /* Run the import task. */
    AppShutdown.execute (task);
  }

  /**
   * Make all of the inputs non-editable, we do this when we start an import so duplicate imports
   * cannot be entered.
   */
  private void lockInputs () {
    // The importing flag is set before any component is disabled.
    importing = true;

    MainFrame frame = Hms.hmsFrame ();
    frame.setBusy (true);
    frame.getBasinTree ().setLoading (true);

    // The cancel button is left enabled, so the dialog can still be closed during an import.
    hecFileField.setEnabled (false);
    dataSetNameField.setEnabled (false);

    startDateField.setEnabled (false);
    endDateField.setEnabled (false);

    browseHecButton.setEnabled (false);
    importButton.setEnabled (false);
    browseDssButton.setEnabled (false);
  }

  /**
   * Reverse the effect of lockInputs.
   */
  final void unlockInputs () {
    /* Must show the components again on the event thread. */
    MainFrame frame = Hms.hmsFrame ();
    // The main frame is released here directly. Re-enabling the dialog's fields is deferred to the
    // event thread.
    frame.getBasinTree ().setLoading (false);
    frame.setBusy (false);

    SwingUtilities.invokeLater (new HecImportUnlockTask (this));

    // This is cleared at once, possibly before HecImportUnlockTask has run.
    importing = false;
  }

  /** The import has ended when the model reports all of it done. */
  void setProgress (double percent) {
    if (percent >= 100.0 && importing) unlockInputs ();
  }

  /**
   * Cleanup the system resources we allocated and close the dialog.
   */

  protected void closeDialog () {
    setVisible (false);

    // The controller is released once and then nulled, so a second close skips it.
    if (importController != null) {
      importController.detach ();
      importController = null;
    }

    dispose ();
  }

  /* (non-Javadoc)
   * @see java.awt.Component#processWindowEvent(java.awt.event.WindowEvent)
   */
  @Override
  public void processWindowEvent (WindowEvent e) {
    // Closing goes through closeDialog so the controller is released. All other window events keep
    // their default handling.
    if (e.getID () == WindowEvent.WINDOW_CLOSING) {
      closeDialog ();
    }

    else {
      super.processWindowEvent (e);
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
   */
  @Override
  public void caretUpdate (CaretEvent e) {
    // Import is enabled only when the HEC-1 file, name, start date and end date are all non-empty.
    // The DSS field is not part of this check.
    if ((hecFileField.getText ().length () > 0) && (dataSetNameField.getText ().length () > 0)
        && (startDateField.getText ().length () > 0) && (endDateField.getText ().length () > 0)) {
      importButton.setEnabled (true);
    }

    else {
      importButton.setEnabled (false);
    }
  }

}
