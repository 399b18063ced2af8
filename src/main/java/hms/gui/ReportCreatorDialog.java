package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.Run;
import hms.gui.editor.ExtensionFileFilter;
import hms.gui.editor.HtmlViewerPanel;
import hms.util.HmsUtil;
import hms.util.ReportGenerator;
import hms.util.RunXmlWriter;
import hms.util.XmlWriter;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Get user input for report creation. 
 */

public class ReportCreatorDialog extends JDialog implements CaretListener {

  /** Reference to the basin project */
  private ProjectManager projectManager;

  /** Type of report to create */
  int reportType; // 0=basin model, 1=run

  /** Manages the list of available names */
  protected JComboBox nameCombo;

  /** GUI component for custom style-sheet selection */
  protected JTextField styleField;

  /** Button to display file browser */
  protected JButton browseButton;

  /** Button to generate the report */
  protected javax.swing.JButton createButton;

  /** Button to cancel the operation */
  protected javax.swing.JButton closeButton;

  /**
   *  Instantiates the report dialog interface.
   */
  public ReportCreatorDialog (Frame owner, ProjectManager projectMgr, int type) {
    // Modeless, so the owner frame stays usable while this dialog is open.
    super (owner, false);

    projectManager = projectMgr;
    reportType = type;

  }

  /**
   * Show the dialog later on the event thread.
   */

  public void showLater () {
    // Showing is queued on the event thread, so this may be called from any thread.
    SwingUtilities.invokeLater (new ReportCreatorShowTask (this, this));
  }

  /**
   * Generate a sensible tool length by finding the length needed to show the
   * largest string in the drop down list, plus 24 for the drop-down arrow.
   *
   * @return the size for the name combo box
   */
  final Dimension computeComboSize () {
    // The height comes from the combo's own preferred size. Only the width is derived from the
    // names.
    int height, width;

    height = (int) nameCombo.getPreferredSize ().getHeight ();
    FontMetrics fm = nameCombo.getFontMetrics (nameCombo.getFont ());

    // Starting at 0 means an empty model gives a width of 0. Example: if the widest name measures
    // 100 pixels, the width is 124.
    width = 0;
    // The cast requires the combo to hold a DefaultComboBoxModel, as buildNameModel supplies.
    DefaultComboBoxModel dcbm = (DefaultComboBoxModel) nameCombo.getModel ();
    int count = dcbm.getSize ();
    int ndx;
    for (ndx = 0; ndx < count; ++ndx) {
      // Every element must be a String, which holds for the names added by buildNameModel.
      int s = fm.stringWidth ((String) dcbm.getElementAt (ndx));
      if (width < s + 24) {
        width = s + 24;
      }
    }

    return new Dimension (width, height);
  }

  /**
   * Build a combo box model holding the sorted basin or run names.
   */
  final DefaultComboBoxModel buildNameModel () {
    // Any reportType other than 0 or 1 leaves this empty, giving an empty model.
    Vector names = new Vector ();

    if (reportType == 0) {

      /* Get the list of the basin model entries from the project. */
      List modelNames = projectManager.project ().getBasinComponents ();

      /* Add the basin names to the list. */
      Iterator modelIter = modelNames.iterator ();
      ModelEntry model;

      while (modelIter.hasNext ()) {
        model = (ModelEntry) modelIter.next ();
        names.add (model.getName ());
      }

      // Basin and run names are sorted with the same comparator from ModelSettings.
      Collections.sort (names, ModelSettings.getNameComparator ());
    }

    else if (reportType == 1) {

      /* Get the list of the runs. */
      List runs = projectManager.project ().getDataStore ().getRuns ();

      Iterator iter = runs.iterator ();
      Run run;

      while (iter.hasNext ()) {
        run = (Run) iter.next ();
        names.add (run.getName ());
      }

      Collections.sort (names, ModelSettings.getNameComparator ());
    }

    return new DefaultComboBoxModel (names);
  }

  /**
   * Clear the reference to the project manager.
   */
  protected void clearProjectReference () {
    // Called from closeDialog. After this, nothing that reads projectManager may run.
    projectManager = null;
  }

  /**
   * Display the window for selecting a style-sheet.
   */
  protected void browseForStyle (ActionEvent e) {
    JFileChooser fc = new JFileChooser ();
    fc.setDialogTitle (Messages.getMessage ("RepCreator_BrowseTitle"));
    fc.setFileSelectionMode (JFileChooser.FILES_ONLY);

    ExtensionFileFilter filter = new ExtensionFileFilter ("XSL");
    filter.setDescription (Messages.getMessage ("RepCreator_StyleDesc") + " (*.xsl)");
    fc.addChoosableFileFilter (filter);

    // The last folder is used only if it still exists; otherwise the chooser keeps its default
    // folder.
    String basePath = projectManager.programSettings ().getLastDirectory ();
    File baseDir = new File (basePath);
    if (baseDir.exists ()) {
      fc.setCurrentDirectory (baseDir);
    }

    int result = fc.showDialog (this, Messages.getMessage ("NewPrj_Select"));
    if (result == JFileChooser.APPROVE_OPTION) {
      File file = fc.getSelectedFile ();

      /* Save the path for the next use. */
      projectManager.programSettings ().setLastDirectory (file.getParent ());

      styleField.setText (fc.getSelectedFile ().getPath ());
    }
  }

  /**
   * Generate and display the HTML report for the basin/run, which was specified
   * by the user.
   *
   */
  protected void createReport (ActionEvent e) {
    String path;

    if (reportType == 0) {
      /* Get selected name from combo-box. */
      String modelName = (String) nameCombo.getSelectedItem ();

      ModelManager manager = projectManager.project ();
      ModelEntry entry = manager.getBasin (modelName);

      /* Get the XML file's absolute path. */
      String modelPath = HmsUtil.resolvePath (manager.getDirectory (), entry.getFileName ());

      /* Derive the name of the XML file. Uses the safe version, in-case the logical-name has invalid chars 
       * and we must create a new XML file on the fly. */
      String baseName = HmsUtil.removeExtension (entry.getFileName ());
      // The XML name comes from makeSafeFileName, so it can differ from the model's own file name.
      // It is resolved into the project directory.
      String xmlName = HmsUtil.makeSafeFileName (baseName, ".xml");
      xmlName = HmsUtil.resolvePath (manager.getDirectory (), xmlName);

      /* Generate the XML file. */
      XmlWriter.writeXml (modelPath, xmlName, true);

      /* Create a temporary file which will hold the HTML. It must be in the 
       * project directory so relative paths will work correctly.  */
      File projectDir = new File (manager.getDirectory ());

      try {
        // The prefix gets "_report" so that a name of one or two characters makes the three
        // characters createTempFile needs. The file is removed when the JVM exits.
        File htmlFile = File.createTempFile (baseName + "_report", ".html", projectDir);
        htmlFile.deleteOnExit ();

        // The XML must already be written here. The style path comes from styleField, and Create
        // is enabled only while that field is non-empty.
        if (ReportGenerator.generate (xmlName, styleField.getText (), htmlFile.getPath (), true) != 0) {
          return;
        }

        /* Create a new window, based on the user's selection of how to 
         * create the new view. Only make window from report result if above worked. */

        String title = Messages.getMessage ("RepCreator_Title_Basin");
        title = title.concat (" [" + modelName + "]");

        // Program settings decide between a separate dialog and an internal frame.
        if (projectManager.programSettings ().useSeparateWindows ()) {
          HtmlViewerPanel.showDialog (Hms.hmsFrame (), title, htmlFile.getPath ());
        }

        else {
          JInternalFrame frame = HtmlViewerPanel.createInternalFrame (title, htmlFile.getPath ());

          // A null frame means nothing is added to the main window.
          if (frame != null) {
            System.out.println ("Adding report");
            Hms.hmsFrame ().addFrame (frame);
          }
        }

      }

      catch (IOException ex) {
        // No report is shown if it could not be written.
      }
    }

    else if (reportType == 1) {
      /* Get selected name from combo-box. */
      String runName = (String) nameCombo.getSelectedItem ();

      ModelManager manager = projectManager.project ();

      /* Create/update the XML file, the run names are always unique so we don't need to add extra uniqueness
       * requirements. */
      String xmlName = HmsUtil.makeSafeFileName (runName, ".xml");
      xmlName = HmsUtil.resolvePath (manager.getDirectory (), xmlName);

      RunXmlWriter.writeXml (runName, xmlName, true);

      /* Create a temporary file which will hold the HTML. */
      File projectDir = new File (manager.getDirectory ());

      try {
        // An empty suffix makes the safe run name the start of the prefix, "_report" as above.
        File htmlFile = File.createTempFile (HmsUtil.makeSafeFileName (runName, "") + "_report", ".html", projectDir);
        htmlFile.deleteOnExit ();

        if (ReportGenerator.generate (xmlName, styleField.getText (), htmlFile.getPath (), true) != 0) {
          return;
        }

        /* Create a new window, based on the user's selection of how to 
         * create the new view. Only make window from report result if above worked. */
        String title = Messages.getMessage ("RepCreator_Title_Run");
        title = title.concat (" [" + runName + "]");

        if (projectManager.programSettings ().useSeparateWindows ()) {
          HtmlViewerPanel.showDialog (Hms.hmsFrame (), title, htmlFile.getPath ());
        }

        else {
          JInternalFrame frame = HtmlViewerPanel.createInternalFrame (title, htmlFile.getPath ());

          if (frame != null) {
            System.out.println ("Adding report");
            Hms.hmsFrame ().addFrame (frame);
          }
        }

      }
      catch (IOException ex) {
      }
    }

    // Reached when the report was shown or after an IOException; a report that could not be made
    // returns above and leaves the dialog open for another style sheet.
    closeDialog ();
  }

  /**
   * Release resources and return.
   */

  protected void cancel (ActionEvent e) {
    closeDialog ();
  }

  /**
   * Cleanup the system resources we allocated and close the dialog.
   */

  protected void closeDialog () {
    clearProjectReference ();
    setVisible (false);
    dispose ();
  }

  /* (non-Javadoc)
   * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
   */
  @Override
  public void caretUpdate (CaretEvent e) {
    // Create is enabled only while a style-sheet path is entered.
    if (styleField.getText ().length () == 0) {
      createButton.setEnabled (false);
    }

    else {
      createButton.setEnabled (true);
    }
  }

}
