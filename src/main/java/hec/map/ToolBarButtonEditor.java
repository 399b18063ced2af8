/*
 * A dialog for picking a toolbar button's tooltip text and icon. Construction lays out a tooltip
 * field, an icon combo box and an OK/Cancel panel. The combo is filled from a static list of gif
 * names found under Images/Icons in the first class path entry whose path contains images.jar. OK
 * and Cancel both hide the dialog and set the canceled flag; the caller then reads isCanceled and
 * getButtonItem, which pairs the chosen icon with its "Sel" variant when that resource exists.
 */
package hec.map;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.ImageFileCellRenderer;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectMultiListener;

/**
 * Dialog for choosing a toolbar button's tooltip and icon. isCanceled reports false only when OK
 * closed it.
 */
public class ToolBarButtonEditor extends RMAJDialog {
    private RmaJTextField toolTipField;
    private RmaJComboBox iconComboBox;
    private ButtonCmdPanel buttonPanel;
    private ReflectMultiListener reflectListener;
    /**
     * loadIconNames returns an empty vector on any failure, so the next editor built retries the
     * scan.
     */
    private static Vector iconNames; // populated when an editor is built and the list is empty
    /**
     * The flag is not reset when the dialog is shown again, so after OK it stays false until
     * Cancel is pressed.
     */
    boolean canceled = true;

    public ToolBarButtonEditor(Frame parent, boolean isModal) {
        super(parent, isModal);
        buildLayout();
    }

    public ToolBarButtonEditor(Dialog parent, boolean isModal) {
        super(parent, isModal);
        buildLayout();
    }

    private void buildLayout() {
      // The names must be loaded before the combo box model is built from them below.
      if(iconNames == null || iconNames.size() < 1){
        iconNames = loadIconNames();
      }
      reflectListener = new ReflectMultiListener();
      getContentPane().setLayout(new GridBagLayout());
      setTitle("ToolBar Button Editor");
      setSize(300, 300);
      JLabel tempLabel = new JLabel("Tool Tip:", SwingConstants.RIGHT);
      tempLabel.setDisplayedMnemonic('T');
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      getContentPane().add(tempLabel, gbc);
      toolTipField = new RmaJTextField();
      tempLabel.setLabelFor(toolTipField);
      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.gridx = 1;
      gbc1.gridy = 1;
      gbc1.insets = RMAInsets.insets(5, 5, 0, 5);
      gbc1.anchor = GridBagConstraints.NORTHWEST;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      // Only column 1 has a weight, so the field and combo box take any extra width while the
      // labels keep their preferred width.
      gbc1.weightx = 1.0;
      getContentPane().add(toolTipField, gbc1);
      JLabel tempLabel2 = new JLabel("Icon:", SwingConstants.RIGHT);
      tempLabel2.setDisplayedMnemonic('I');
      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.gridx = 0;
      gbc2.gridy = 3;
      gbc2.insets = RMAInsets.insets(5, 5, 0, 0);
      gbc2.anchor = GridBagConstraints.NORTHWEST;
      gbc2.fill = GridBagConstraints.HORIZONTAL;
      getContentPane().add(tempLabel2, gbc2);
      iconComboBox = new RmaJComboBox(new RMAListModel(true, iconNames));
      iconComboBox.setRenderer(new ImageFileCellRenderer(iconComboBox));
      tempLabel2.setLabelFor(iconComboBox);
      GridBagConstraints gbc3 = new GridBagConstraints();
      gbc3.gridx = 1;
      gbc3.gridy = 3;
      gbc3.insets = RMAInsets.insets(5, 5, 0, 5);
      gbc3.anchor = GridBagConstraints.NORTHWEST;
      gbc3.fill = GridBagConstraints.HORIZONTAL;
      gbc3.weightx = 1.0;
      getContentPane().add(iconComboBox, gbc3);
      buttonPanel = new ButtonCmdPanel(12); // OK and Cancel buttons
      GridBagConstraints buttonGbc = new GridBagConstraints();
      buttonGbc.gridx = 0;
      buttonGbc.gridy = 4;
      buttonGbc.gridwidth = 2;
      buttonGbc.insets = RMAInsets.insets(5, 5, 0, 5);
      buttonGbc.anchor = GridBagConstraints.NORTHWEST;
      buttonGbc.fill = GridBagConstraints.HORIZONTAL;
      buttonGbc.weightx = 1.0;
      getContentPane().add(buttonPanel, buttonGbc);
      pack();
      setLocation();

      buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
        public void buttonCmdActionPerformed(ActionEvent e) {
          // The event ID tells which button was pressed; any other ID is ignored and leaves the
          // dialog open.
          switch (e.getID()) {
            case 4: // Cancel
              setVisible(false);
              canceled = true;
              break;
            case 8: // OK
              setVisible(false);
              canceled = false;
              break;
            default:
              break;
          }
        }
      });
    }

    private Vector loadIconNames() {
      Vector names = new Vector();
      String classPath = System.getProperty("java.class.path");

      // A null class path yields an empty list, which makes the next editor try again.
      if (classPath == null) {
        System.out.println("createImageList: got null classpath");
        return names;
      }
      boolean gotJar = false;
      String fileToTest = null;
      StringTokenizer tokenizer = new StringTokenizer(classPath,
        File.pathSeparator);
      // The scan stops at the first entry containing "images.jar", using a case-sensitive
      // substring test on the whole path.
      while (tokenizer.hasMoreTokens()) {
        fileToTest = (String) tokenizer.nextToken();
        if (fileToTest.indexOf("images.jar") > -1) {
          gotJar = true;
          break;
        }
      }
      if (!gotJar) {
        System.out.println(
          "createImageList: failed to find Images.jar in " + classPath);
        return names;
      }
      JarFile jf;
      try {
        jf = new JarFile(fileToTest);
        Enumeration f = jf.entries();
        // Capacity is reserved for every entry, and trimToSize after the loop releases the slots
        // that were not used.
        names.ensureCapacity(jf.size());
        while (f.hasMoreElements()) {
          ZipEntry ze = (ZipEntry) f.nextElement();
          // Only files under Images/Icons ending in .gif are kept; for example,
          // Images/Icons/Gage.gif is kept and Images/Icons/GageSel.gif is skipped.
          if (ze.getName().startsWith("Images/Icons") && !ze.isDirectory()) {
            // skip the selected variants of the icons
            String iname = ze.getName();
            if (iname.endsWith(".gif") && !iname.endsWith("Sel.gif")) {
              names.add(iname);
            }
          }
        }
      } catch (IOException e2) {

        // The names gathered before the error are returned.
        System.out.println("createImageList: error reading jarfile " +
          fileToTest + " error " + e2);
        return names;
      }
      names.trimToSize();
      return names;
    }

    public boolean isCanceled() {
      return canceled;
    }

  /**
   * Builds a new item from the current field and combo values on each call, and does not check
   * canceled.
   */
  public ToolBarButtonItem getButtonItem() {
    ToolBarButtonItem item = new ToolBarButtonItem();
    item.setToolTipText(toolTipField.getText());
    String icon = (String) iconComboBox.getSelectedItem();
    if(icon == null) {
      item.setSelectedIconName(""); // user needs to set an image
      item.setUnselectedIconName("");
    } else {
      // The "Sel" suffix goes before the last dot, so "Images/Icons/Gage.gif" becomes
      // "Images/Icons/GageSel.gif".
      int index = icon.lastIndexOf(".");
      String on = null;
      if(index > -1){
        String without = icon.substring(0, index);
        on = without + "Sel";
        on += icon.substring(index);
        // now see if the selected icon is in the classpath
        // if not, make ours be the same as the off icon
        try{
          // The variant is looked up through this class's loader; if it is missing or the lookup
          // throws, the unselected icon is used for both states.
          java.net.URL url = this.getClass().getClassLoader().getResource(on);
          if(url == null){
            on = icon;
          }
        }catch(Exception e){
          // not in the classpath
          on = icon;
        }

      }else{
        // A name with no dot has no variant to derive, so the same icon is used for both states.
        on = icon;
      }
      item.setSelectedIconName(on);
      item.setUnselectedIconName(icon);
    }
    return item;
  }

  public void setToolTipText(String text) {
    // A null text clears the field.
    if(text == null) {
      toolTipField.setText("");
    }
    else {
      toolTipField.setText(text);
    }
  }

}
