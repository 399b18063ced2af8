/*
 * Builds and shows the whole rename dialog when run. The dialog has two labelled rows on a column
 * grid: a name row, and a description row ending in an editor button. Below them sits a
 * right-aligned row holding Rename and Cancel. The created fields and buttons are stored on the
 * owner, and each of the three button listeners is handed this initializer. The name field starts
 * with the owner's current name, and both fields are capped at their field types' maximum lengths.
 * The dialog is made modal and shown as the final step.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.gui.editor.ColumnLayout;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.FieldTypes;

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

final class RenameDialogInitializer
implements Runnable {

    /**
     * Receives key events from the name field. It is passed in separately from owner and may be
     * the same dialog.
     */
    private final RenameDialog keyListener;

    final RenameDialog owner;

    RenameDialogInitializer(final RenameDialog owner, final RenameDialog shared) {
        this.owner = owner;
        this.keyListener = shared;
    }

    public void run() {
        this.owner.setTitle(this.owner.getDialogTitle());
        this.owner.setResizable(false);
        final JLabel nameLabel = new JLabel(Messages.getMessage("RenameComp_Name") + " :");
        nameLabel.setToolTipText(Messages.getMessage("RenameComp_Name_TT"));
        // Each label aligns against its field.
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.owner.nameField = new ModifiableTextField(this.owner.getCurrentName(), FieldTypes.nameType.getMaxLength());
        this.owner.nameField.setMargin(new Insets(1, 4, 1, 1));
        // The whole current name is selected, so typing replaces it outright.
        this.owner.nameField.selectAll();
        nameLabel.setLabelFor(this.owner.nameField);
        this.owner.nameField.addKeyListener(this.keyListener);
        final JLabel descLabel = new JLabel(Messages.getMessage("RenameComp_Desc") + " :");
        descLabel.setToolTipText(Messages.getMessage("RenameComp_Desc_TT"));
        descLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // The description field always starts empty.
        this.owner.descriptionField = new ModifiableTextField("", FieldTypes.descriptionType.getMaxLength());
        this.owner.descriptionField.setMargin(new Insets(1, 4, 1, 1));
        descLabel.setLabelFor(this.owner.descriptionField);
        this.owner.viewerButton = new JButton(Icons.getIcon("DIALOG_OpenEditor"));
        // The viewer button is made square from the description field's heights so it matches that
        // row. For example, a field preferring 20 pixels of height gives a 20 by 20 preferred
        // button size.
        final int MAX_HEIGHT = (int) this.owner.descriptionField.getMaximumSize().getHeight();
        final int MIN_HEIGHT = (int) this.owner.descriptionField.getMinimumSize().getHeight();
        final int PREF_HEIGHT = (int) this.owner.descriptionField.getPreferredSize().getHeight();
        this.owner.viewerButton.setMaximumSize(new Dimension(MAX_HEIGHT, MAX_HEIGHT));
        this.owner.viewerButton.setMinimumSize(new Dimension(MIN_HEIGHT, MIN_HEIGHT));
        this.owner.viewerButton.setPreferredSize(new Dimension(PREF_HEIGHT, PREF_HEIGHT));
        final int height = (int) this.owner.descriptionField.getSize().getHeight();
        this.owner.viewerButton.setSize(height, height);
        this.owner.viewerButton.setToolTipText(Messages.getMessage("RenameComp_Viewer"));
        this.owner.viewerButton.setAlignmentX(0.5f);
        this.owner.viewerButton.setAlignmentY(0.5f);
        this.owner.viewerButton.addActionListener(new RenameEditorAction(this));
        this.owner.renameButton = new JButton(Messages.getMessage("RenameComp_Rename"));
        this.owner.renameButton.setAlignmentY(0.5f);
        this.owner.renameButton.setToolTipText(Messages.getMessage("RenameComp_Rename_TT"));
        this.owner.renameButton.addActionListener(new RenameConfirmAction(this));
        this.owner.cancelButton = new JButton(Messages.getMessage("RenameComp_Cancel"));
        this.owner.cancelButton.setAlignmentY(0.5f);
        this.owner.cancelButton.setToolTipText(Messages.getMessage("RenameComp_Cancel_TT"));
        this.owner.cancelButton.addActionListener(new RenameCancelAction(this));
        final JPanel namePanel = new JPanel();
        // Each Rectangle below places a component by column, row, width and height in this 9 by 2
        // grid. Labels take columns 0 and 1, and the name field takes columns 2 to 4.
        namePanel.setLayout(new ColumnLayout(new Dimension(9, 2), 1, 1));
        namePanel.add(nameLabel, new Rectangle(0, 0, 2, 1));
        namePanel.add(this.owner.nameField, new Rectangle(2, 0, 3, 1));
        namePanel.add(descLabel, new Rectangle(0, 1, 2, 1));
        // The description field spans columns 2 to 7 and the viewer button takes column 8, so this
        // row fills all 9 columns: 2 + 6 + 1.
        namePanel.add(this.owner.descriptionField, new Rectangle(2, 1, 6, 1));
        namePanel.add(this.owner.viewerButton, new Rectangle(8, 1, 1, 1));
        final JPanel buttonPanel = new JPanel();
        final FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(this.owner.renameButton);
        buttonPanel.add(this.owner.cancelButton);
        final JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Only the name panel carries weight, so it absorbs any extra space in the dialog.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        outerPanel.add(namePanel, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Grid row 1 holds nothing, and GridBagLayout gives an empty row no height. The button row
        // therefore sits directly under the name panel, separated only by the 5-pixel top inset.
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 0, 0);
        outerPanel.add(buttonPanel, gbc);
        outerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.owner.getContentPane().add(outerPanel);
        // A fixed 420 by 145 size is used instead of pack, and the earlier setResizable(false)
        // keeps the user from changing it.
        this.owner.setSize(420, 145);
        // Modality must be set before setVisible, because showing a modal dialog blocks this run
        // call until the dialog closes.
        this.owner.setModal(true);
        // Pressing Enter activates Rename.
        this.owner.getRootPane().setDefaultButton(this.owner.renameButton);
        this.owner.setLocationRelativeTo(this.owner.getParent());
        this.owner.setVisible(true);
    }
}
