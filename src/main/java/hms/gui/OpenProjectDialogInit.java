/*
 * Builds and shows the open-project dialog. It sorts the list from the dialog's project manager
 * and fills a non-editable, single-row-selection table with name, description and file name. It
 * adds Browse, Open and Cancel buttons whose listeners wrap this runnable, lays everything out in
 * a GridBag grid, and shows the dialog modally. Title, size, modality and visibility are set on
 * dialog, while the table's mouse and selection listener and the content pane come from parent.
 */
package hms.gui;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.ProjectComparator;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

final class OpenProjectDialogInit implements Runnable
{
   final OpenProjectDialog dialog;

   private final OpenProjectDialog parent;

   OpenProjectDialogInit(OpenProjectDialog owner, OpenProjectDialog dlg)
   {
      dialog = owner;
      parent = dlg;
   }

   public void run()
   {
      dialog.setTitle(Messages.getMessage("OpenPrj_Title"));
      dialog.setResizable(true);

      // Put the projects into a table
      ArrayList projects = dialog.projectManager.projectList();
      Collections.sort(projects, new ProjectComparator());
      // One row per project and three columns matching the header array below; an empty list
      // yields a table with no rows.
      Object[][] projectData = new Object[projects.size()][3];
      for (int i = 0; i < projects.size(); i++)
      {
         ModelEntry project = (ModelEntry) projects.get(i);
         projectData[i][0] = project.getName();
         projectData[i][1] = project.getDescription();
         projectData[i][2] = project.getFileName();
      }

      String[] title = { Messages.getMessage("OpenPrj_Name"),
              Messages.getMessage("OpenPrj_Description"),
              Messages.getMessage("OpenPrj_Filename") };

      dialog.table = new DataTable(parent, projectData, title);
      dialog.table.setEditable(false);
      // Single-row selection with cell selection off means a click selects one whole row.
      dialog.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      dialog.table.setCellSelectionEnabled(false);
      dialog.table.setRowSelectionAllowed(true);
      // Widths in pixels: column 0 ranges from 20 to 200 with 80 preferred, and columns 1 and 2
      // range from 40 to 650 with 180 preferred.
      dialog.table.setColumnMinWidth(0, 20);
      dialog.table.setColumnPreferredWidth(0, 80);
      dialog.table.setColumnMaxWidth(0, 200);
      dialog.table.setColumnMinWidth(1, 40);
      dialog.table.setColumnPreferredWidth(1, 180);
      dialog.table.setColumnMaxWidth(1, 650);
      dialog.table.setColumnMinWidth(2, 40);
      dialog.table.setColumnPreferredWidth(2, 180);
      dialog.table.setColumnMaxWidth(2, 650);
      // Only the last column, the file name, absorbs width changes when a column is resized.
      dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      dialog.table.addMouseListener(parent);
      dialog.table.getSelectionModel().addListSelectionListener(parent);
      JScrollPane jsp = new JScrollPane(dialog.table);

      dialog.browseButton = new JButton(Messages.getMessage("OpenPrj_Browse"));
      dialog.browseButton.setAlignmentY(0.5f);
      dialog.browseButton.setToolTipText(Messages.getMessage("OpenPrj_Browse_TT"));
      dialog.browseButton.addActionListener(new BrowseProjectListener(this));

      dialog.openButton = new JButton(Messages.getMessage("OpenPrj_Open"));
      dialog.openButton.setAlignmentY(0.5f);
      dialog.openButton.setToolTipText(Messages.getMessage("OpenPrj_Open_TT"));
      // Open starts disabled; nothing in this method enables it.
      dialog.openButton.setEnabled(false);
      dialog.openButton.addActionListener(new OpenProjectListener(this));

      dialog.cancelButton = new JButton(Messages.getMessage("OpenPrj_Cancel"));
      dialog.cancelButton.setAlignmentY(0.5f);
      dialog.cancelButton.setToolTipText(Messages.getMessage("OpenPrj_Cancel_TT"));
      dialog.cancelButton.addActionListener(new CancelOpenProjectListener(this));

      JPanel browsePanel = new JPanel();
      FlowLayout layout = new FlowLayout();
      layout.setAlignment(FlowLayout.LEADING);
      browsePanel.setLayout(layout);

      browsePanel.add(dialog.browseButton);

      JPanel buttonPanel = new JPanel();
      FlowLayout secondLayout = new FlowLayout();
      secondLayout.setAlignment(FlowLayout.TRAILING);
      buttonPanel.setLayout(secondLayout);

      buttonPanel.add(dialog.openButton);
      buttonPanel.add(dialog.cancelButton);

      JPanel content = new JPanel();
      content.setLayout(new GridBagLayout());

      // Row 0 holds the scroll pane with weight 1.0 on both axes and fill BOTH, so it takes all
      // extra space when the dialog grows; the two button rows below have zero weight and keep
      // their preferred height.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.fill = GridBagConstraints.BOTH;
      content.add(jsp, constraints);

      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      content.add(browsePanel, constraints);

      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      content.add(buttonPanel, constraints);

      content.setBorder(new EmptyBorder(10, 10, 10, 10)); // top, left, bottom, right
      parent.getContentPane().add(content);
      dialog.setSize(550, 280);
      dialog.setModal(true);
      // With Open as the root pane's default button, pressing Enter triggers it while it is
      // enabled.
      dialog.getRootPane().setDefaultButton(dialog.openButton);
      dialog.setLocationRelativeTo(dialog.getParent());
      // The dialog was made modal above, so this call does not return until the dialog is hidden;
      // modality has to be set before it.
      dialog.setVisible(true);
   }
}
