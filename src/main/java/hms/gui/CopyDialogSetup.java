/*
 * Builds and shows the modal copy dialog: run creates the name and description fields, a square
 * viewer button and copy and cancel buttons, stores them in the dialog's fields, and lays them out
 * as a form above a trailing button row. The three button listeners get this setup object and
 * reach the dialog through its dialog field. Because the dialog is made modal before it is shown,
 * run returns only after it is closed.
 */
package hms.gui;

import hms.gui.editor.ColumnLayout;
import hms.gui.editor.ModifiableTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Sets up the component copy dialog.
 *
 * @see CopyDialog
 */
final class CopyDialogSetup implements Runnable
{
  /**
   * The second dialog serves only as the name field's key listener; it may be the same object as
   * the first.
   */
  CopyDialogSetup(CopyDialog entry, CopyDialog keyentry)
  {
    this.dialog = entry;
    this.keyListener = keyentry;
  }

  /**
   * Does the actual setting up of the dialog
   */
  @Override
  public void run()
  {
    dialog.setTitle(dialog.getDialogTitle());
    dialog.setResizable(false);

    // Create the name and description fields
    JLabel nameLabel = new JLabel(hms.Messages.getMessage("CopyComp_Name") + " :");
    nameLabel.setToolTipText(hms.Messages.getMessage("CopyComp_Name_TT"));
    nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    // The name field starts with the dialog's initial name and is capped by the NAME length; the
    // description field below starts empty with the DESCRIPTION cap.
    dialog.nameField = new ModifiableTextField(dialog.getInitialName(),
                                               hms.model.data.FieldTypes.NAME.getMaxLength());
    dialog.nameField.setMargin(new Insets(1,4,1,1));
    nameLabel.setLabelFor(dialog.nameField);
    dialog.nameField.addKeyListener(keyListener);

    JLabel descLabel = new JLabel(hms.Messages.getMessage("CopyComp_Desc") + " :");
    descLabel.setToolTipText(hms.Messages.getMessage("CopyComp_Desc_TT"));
    descLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    dialog.descriptionField = new ModifiableTextField("",
                                                      hms.model.data.FieldTypes.DESCRIPTION.getMaxLength());
    dialog.descriptionField.setMargin(new Insets(1,4,1,1));
    descLabel.setLabelFor(dialog.descriptionField);

    dialog.viewerButton = new JButton(hms.Icons.getIcon("DIALOG_OpenEditor"));
    // Makes the viewer button square, with sides taken from the description field's heights: the
    // maximum height gives the maximum size, the minimum height the minimum size and the preferred
    // height the preferred size, so the button matches the field in its row.
    int hSize = (int)dialog.descriptionField.getMaximumSize().getHeight();
    int vSize = (int)dialog.descriptionField.getMinimumSize().getHeight();
    int pSize = (int)dialog.descriptionField.getPreferredSize().getHeight();
    dialog.viewerButton.setMaximumSize(new Dimension(hSize,hSize));
    dialog.viewerButton.setMinimumSize(new Dimension(vSize,vSize));
    dialog.viewerButton.setPreferredSize(new Dimension(pSize,pSize));
    hSize = (int)dialog.descriptionField.getSize().getHeight();
    dialog.viewerButton.setSize(hSize,hSize);
    dialog.viewerButton.setToolTipText(hms.Messages.getMessage("CopyComp_Viewer"));
    dialog.viewerButton.setAlignmentX(0.5F);
    dialog.viewerButton.setAlignmentY(0.5F);
    dialog.viewerButton.addActionListener(new CopyDialogViewerListener(this));

    dialog.copyButton = new JButton(hms.Messages.getMessage("CopyComp_Copy"));
    dialog.copyButton.setAlignmentY(0.5F);
    dialog.copyButton.setToolTipText(hms.Messages.getMessage("CopyComp_Copy_TT"));
    dialog.copyButton.addActionListener(new CopyDialogCopyListener(this));

    dialog.cancelButton = new JButton(hms.Messages.getMessage("CopyComp_Cancel"));
    dialog.cancelButton.setAlignmentY(0.5F);
    dialog.cancelButton.setToolTipText(hms.Messages.getMessage("CopyComp_Cancel_TT"));
    dialog.cancelButton.addActionListener(new CopyDialogCancelListener(this));

    // Set up description/button panel layout
    JPanel descButPanel = new JPanel();
    // Every Rectangle below fits the 9 by 2 Dimension given to ColumnLayout: the viewer button
    // ends the widest row at x 8 with width 1, which totals 9, and the only rows used are 0 and 1.
    descButPanel.setLayout(new ColumnLayout(new Dimension(9,2), 1, 1));
    descButPanel.add(nameLabel, new Rectangle(0,0,2,1));
    descButPanel.add(dialog.nameField, new Rectangle(2,0,3,1));
    descButPanel.add(descLabel, new Rectangle(0,1,2,1));
    descButPanel.add(dialog.descriptionField, new Rectangle(2,1,6,1));
    descButPanel.add(dialog.viewerButton, new Rectangle(8,1,1,1));

    JPanel buttonPanel = new JPanel();
    FlowLayout bPanLayout = new FlowLayout();
    bPanLayout.setAlignment(FlowLayout.TRAILING);
    buttonPanel.setLayout(bPanLayout);
    buttonPanel.add(dialog.copyButton);
    buttonPanel.add(dialog.cancelButton);

    // Set up content pane
    //  descButPanel  at 0, 0 with NORTH, BOTH, 1.0, 1.0
    //  buttonPanel   at 0, 2 with CENTER, HORIZONTAL
    JPanel p = new JPanel();
    // The form goes in grid row 0 and the buttons in row 2; row 1 is empty, so GridBagLayout gives
    // it no height and only the 5-pixel top inset separates the two.
    p.setLayout(new GridBagLayout());
    GridBagConstraints ddc = new GridBagConstraints();
    ddc.gridx = 0;
    ddc.gridy = 0;
    ddc.weightx = 1.0;
    ddc.weighty = 1.0;
    ddc.anchor = GridBagConstraints.NORTH;
    ddc.fill = GridBagConstraints.BOTH;
    p.add(descButPanel, ddc);
    GridBagConstraints sc = new GridBagConstraints();
    sc.gridx = 0;
    sc.gridy = 2;
    sc.anchor = GridBagConstraints.CENTER;
    sc.fill = GridBagConstraints.HORIZONTAL;
    sc.insets = new Insets(5,0,0,0);
    p.add(buttonPanel, sc);
    p.setBorder(new EmptyBorder(10,10,10,10));

    dialog.getContentPane().add(p);
    // The size is fixed rather than packed, and the user cannot change it because resizing was
    // turned off above.
    dialog.setSize(420,145);
    // Modality is set before setVisible so that the setVisible call blocks until the dialog is
    // hidden.
    dialog.setModal(true);
    // Pressing Enter triggers the copy button.
    dialog.getRootPane().setDefaultButton(dialog.copyButton);
    dialog.setLocationRelativeTo(dialog.getParent());
    dialog.setVisible(true);
  }

  /**
   * Key listener attached to the name field.
   */
  final private CopyDialog keyListener;
  /**
   * The dialog being generated
   */
  final CopyDialog dialog;

}
