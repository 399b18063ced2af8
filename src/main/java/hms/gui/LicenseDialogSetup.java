/*
 * Lays out and shows the license dialog when run. The dialog's content sits in a padded centre
 * panel above a row of Print and Close buttons, whose listeners receive this runnable. The dialog
 * is made modal and shown last, centred on its parent.
 */
package hms.gui;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

final class LicenseDialogSetup implements Runnable {
   LicenseDialogSetup(LicenseInfoDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {
      this.dialog.setTitle(Messages.getMessage("LicenseInfo_Title"));
      this.dialog.setResizable(false);
      Component content = this.dialog.getContent();
      JPanel contentPanel = new JPanel();
      contentPanel.setLayout(new BorderLayout());
      contentPanel.add(content, "Center");
      // The empty border pads the content by 12 top, 12 left, 5 bottom and 11 right pixels.
      contentPanel.setBorder(new EmptyBorder(12, 12, 5, 11));
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(contentPanel, "Center");
      JPanel buttonPanel = new JPanel();
      // FlowLayout alignment 4 is FlowLayout.TRAILING, which pushes the buttons to the trailing
      // edge.
      buttonPanel.setLayout(new FlowLayout(4));
      JButton printButton = new JButton(Messages.getMessage("LicenseInfo_Print"));
      printButton.addActionListener(new PrintActionListener(this));
      JButton closeButton = new JButton(Messages.getMessage("LicenseInfo_Close"));
      closeButton.addActionListener(new CloseWindowListener(this));
      buttonPanel.add(printButton);
      buttonPanel.add(closeButton);
      buttonPanel.setBorder(new EmptyBorder(3, 0, 8, 5));
      mainPanel.add(buttonPanel, "South");
      this.dialog.getContentPane().add(mainPanel);
      this.dialog.setSize(465, 460);
      // Modality is set before setVisible, so setVisible(true) blocks the calling code until the
      // dialog is closed.
      this.dialog.setModal(true);
      this.dialog.setLocationRelativeTo(this.dialog.getParent());
      this.dialog.setVisible(true);
   }

   final LicenseInfoDialog dialog;
}
