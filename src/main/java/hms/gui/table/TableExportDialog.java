/*
 * Shows a modal dialog that collects text export settings for a DataTable and turns them into a
 * TableExportOptions object. Callers obtain it through create, which picks a Dialog or Frame owner
 * from the table's window, attaches the table and positions the dialog; after it closes they read
 * isConfirmed and getOptions. initComponents builds a delimiter combo box, option check boxes, a
 * title row and a command button panel. It also wires listener objects to the buttons, the title
 * and grid check boxes, and the Enter and Escape keys.
 */
package hms.gui.table;

import hms.Messages;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.ButtonCmdPanel;
import rma.awt.table.TableExportOptions;

/**
 * A dialog for defining table export format options.
 *
 * @see TableExportOptions
 */

public class TableExportDialog extends JDialog
{
  /**
   * Parallel to delimiterChars: the name at index i describes the character at index i, so both
   * arrays must keep the same order and length.
   */
  public static final String[] delimiterNames =
  {
    Messages.getMessage("HmsTableExport_DelimTab"),
    Messages.getMessage("HmsTableExport_DelimSpace"),
    Messages.getMessage("HmsTableExport_DelimComma"),
    Messages.getMessage("HmsTableExport_DelimColon")
  };

  public static final char[] delimiterChars =
  {
    '\t', ' ', ',', ':'
  };

  /**
   * Reported by isConfirmed; it starts false.
   */
  protected boolean confirmed;
  /**
   * These flags record whether the Escape and Enter actions are registered, so enabling twice
   * registers each only once.
   */
  protected boolean escapeBound;
  protected boolean enterBound;
  JComboBox delimiterBox;
  JCheckBox fixedWidthBox;
  private JCheckBox quotedBox;
  private JCheckBox headerBox;
  private JCheckBox rowHeaderBox;
  JCheckBox gridBox;
  JCheckBox titleBox;
  JTextField titleField;
  private ButtonCmdPanel buttons;
  protected DataTable table;

  /**
   * Modal. The title text is set after initComponents because titleField exists only then, and it
   * stays empty when there is no owner.
   */
  private TableExportDialog(Frame owner)
  {
    super(owner, true);
    initComponents();
    if (owner != null)
      titleField.setText(owner.getTitle());
  }

  private TableExportDialog(Dialog owner)
  {
    super(owner, true);
    initComponents();
    if (owner != null)
      titleField.setText(owner.getTitle());
  }

  public static TableExportDialog create(DataTable table)
  {
    // windowForComponent may return null for a table that is not in a window; that null is passed
    // as a Frame owner, leaving the title empty. Any other window that is not a Dialog is cast to
    // Frame.
    Window top = SwingUtilities.windowForComponent(table);
    TableExportDialog tDialog;

    if (top instanceof Dialog)
      tDialog = new TableExportDialog((Dialog) top);
    else
      tDialog = new TableExportDialog((Frame) top);
    // The table is attached only after construction, so the setLocationRelativeTo call inside
    // initComponents sees null and centers the dialog on screen. Repeating the call here places it
    // over the table.
    tDialog.table = table;
    tDialog.setLocationRelativeTo(table);
    // The row-header option can be chosen only when the table has a row header; otherwise the box
    // is disabled and stays unselected.
    tDialog.rowHeaderBox.setEnabled(tDialog.table.hasRowHeader());
    return tDialog;
  }

  /**
   * Lays out rows 0 to 7 of one GridBagLayout. The delimiter label and combo box share row 0, each
   * check box spans both columns in rows 1 to 5, row 6 holds a nested panel for the title check
   * box and field, and row 7 holds the button panel.
   */
  protected void initComponents()
  {
    getContentPane().setLayout(new GridBagLayout());
    setTitle(Messages.getMessage("HmsTableExport_Title"));

    JLabel label = new JLabel(Messages.getMessage(
      "HmsTableExport_FieldDelim") + ":", JLabel.RIGHT);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(7, 5, 0, 5);
    getContentPane().add(label, gridBagConstraints);
    delimiterBox = new JComboBox(delimiterNames);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(delimiterBox, gridBagConstraints);

    fixedWidthBox = new JCheckBox(Messages.getMessage(
      "HmsTableExport_FixedWidthCols"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(fixedWidthBox, gridBagConstraints);
    quotedBox =
      new JCheckBox(Messages.
                    getMessage("HmsTableExport_QuotedStrings"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(quotedBox, gridBagConstraints);
    headerBox = new JCheckBox(Messages.getMessage(
        "HmsTableExport_ColumnHeaders"), true);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(headerBox, gridBagConstraints);
    rowHeaderBox =
      new JCheckBox(Messages.getMessage("HmsTableExport_RowHeaders"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(rowHeaderBox, gridBagConstraints);
    gridBox =
      new JCheckBox(Messages.getMessage("HmsTableExport_PrintGrids"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(gridBox, gridBagConstraints);

    JPanel titlePanel = new JPanel(new GridBagLayout());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    getContentPane().add(titlePanel, gridBagConstraints);

    titleBox = new JCheckBox(Messages.getMessage(
      "HmsTableExport_PrintTitle") + ":");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    titlePanel.add(titleBox, gridBagConstraints);

    // The field starts disabled, and getOptions reads its text only while titleBox is selected.
    titleField = new JTextField(17);
    titleField.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    titlePanel.add(titleField, gridBagConstraints);

    buttons = new ButtonCmdPanel(12);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(buttons, gridBagConstraints);

    // OK becomes the root pane's default button, which clickDefaultButton presses later.
    buttons.addCmdPanelListener(new DialogButtonListener(this));
    getRootPane().setDefaultButton(buttons.getButton(ButtonCmdPanel.OK));
    titleBox.addActionListener(new DetailToggleListener(this));
    gridBox.addActionListener(new ToggleGroupListener(this));
    // Enter is bound on the root pane and Escape on the content pane, both firing on key release
    // while focus is inside that pane.
    bindEnter(true);
    bindEscape(true);
    // pack sizes the dialog to its preferred layout, and making it non-resizable then fixes that
    // size.
    pack();
    setSize(getPreferredSize());
    setResizable(false);
    setLocationRelativeTo(table);
  }

  public boolean isConfirmed()
  {
    return confirmed;
  }

  public TableExportOptions getOptions()
  {
    TableExportOptions r = new TableExportOptions();

    // The combo box starts with its first item selected, so the index runs from 0 to 3; for
    // example, index 2 gives ','.
    r.delimiter = delimiterChars[delimiterBox.getSelectedIndex()];
    r.fixedWidthCols = fixedWidthBox.isSelected();
    r.quotedStrings = quotedBox.isSelected();
    r.columnHeader = headerBox.isSelected();
    r.rowHeader = rowHeaderBox.isSelected();
    r.gridLines = gridBox.isSelected();
    // When the title check box is off, title keeps whatever a new TableExportOptions holds,
    // regardless of the field's text.
    if (titleBox.isSelected())
      r.title = titleField.getText();
    return r;
  }

  /**
   * Calling with true registers an ApplyListener for Escape release, but only if none is bound
   * yet. Calling with false always unregisters that keystroke, even when nothing is bound, and
   * clears the flag.
   */
  protected void bindEscape(boolean enableFlag)
  {
    if (enableFlag && (!escapeBound))
    {
      ((JComponent) getRootPane().getContentPane())
                           .registerKeyboardAction(new ApplyListener(this),
                                                   KeyStroke.getKeyStroke(
                                                       KeyEvent.VK_ESCAPE, 0,
                                                       true),
                                                   javax.swing.JComponent.
                                                   WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      escapeBound = true;
    }
    else if(!enableFlag)
    {
      ((JComponent) getRootPane().getContentPane())
                           .unregisterKeyboardAction(
                           KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
                                                  true));
      escapeBound = false;
    }
  }
  
  /**
   * Same pattern as bindEscape, but on the root pane and with a CancelListener for Enter release.
   */
  protected void bindEnter(boolean enableFlag)
  {
    if (enableFlag && (!enterBound))
    {
      getRootPane().registerKeyboardAction(new CancelListener(this),
                                           KeyStroke.getKeyStroke(
                                             KeyEvent.VK_ENTER, 0, true),
                                           javax.swing.JComponent.
                                           WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      enterBound = true;
    }
    else if(!enableFlag)
    {
      getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(
                                               KeyEvent.VK_ENTER, 0, true));
      enterBound = false;
    }
  }

  /**
   * Clicks the panel's button with id 4 when both the panel and that button exist; doClick fires
   * its listeners as if the user pressed it.
   */
  public void pressCommandButton()
  {
    if (buttons != null)
    {
      JButton b = buttons.getButton(4);

      if (b != null)
        b.doClick();
    }
  }
  
  /**
   * Clicks the root pane's default button, which initComponents sets to OK, and does nothing when
   * none is set.
   */
  protected void clickDefaultButton()
  {
    JButton defaultButton = getRootPane().getDefaultButton();
    
    if(defaultButton != null)
      defaultButton.doClick();
  }
}
