/*
 * Frame that lists deleted records in a two-column table (a check box and the record path) and
 * undeletes the checked ones through CombinedDataManager. The public constructor builds the
 * layout, collects paths with searchDSSPaths("DELETE", ...) and fills the table. Apply undeletes
 * and reloads the table with the rows still deleted; undeleteAndClose undeletes and then disposes
 * the frame. recordsUndeleted notes whether any undelete succeeded, and closing refreshes a parent
 * ListSelection's catalog only then.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTable;
import rma.awt.table.RmaTableModelInterface;

/**
 * Frame which allows the user to undelete dss records
 *
 */
public class UndeleteEditor extends RmaJFrame 
{

  CombinedDataManager dataManager = null;
  JFrame parentFrame = null;
  RmaJTable recordTable;
  JScrollPane tableScrollPane;
	/**
	 * Set once any undelete call succeeds and never reset, so closeEditor knows whether the
	 * parent's catalog needs a refresh.
	 */
	boolean recordsUndeleted;
	ButtonCmdPanel buttonPanel;


  public UndeleteEditor(JFrame parent, CombinedDataManager dataMan)
  {
    parentFrame = parent;
    dataManager = dataMan;
		recordsUndeleted = false;
    build();
    Vector records = new Vector();
    dataManager.searchDSSPaths("DELETE",records);
    populateTable(records);
  }

  /**
   * Builds nothing and leaves dataManager and recordTable null; a caller of this constructor must
   * run build and set the manager before any table method is used.
   */
  protected UndeleteEditor(JFrame parent)
  {
    parentFrame = parent;
  }

  /**
   * Existing rows are removed first, so the table always shows exactly the given records. Sorting
   * is in place, and the elements must be mutually Comparable. Column 1 gets the path; the check
   * box column is left to its editor.
   */
  protected void populateTable(Vector records)
  {
    if(recordTable.getRowCount() > 0)
    {
      recordTable.removeAll();
      TableModel model = recordTable.getModel();
      if(model instanceof RmaTableModelInterface){
        ((RmaTableModelInterface)model).clearAll();
      }
    } 
    
    Collections.sort(records);
    for(int i=0; i<records.size(); i++){
      recordTable.setCell(records.elementAt(i), i, 1);
    }
    recordTable.revalidate();
  }

	protected void build()
	{
		setTitle("Undelete Records");
		GridBagLayout gbl = new GridBagLayout();
		getContentPane().setLayout(gbl);
		setSize(600,400);
		setLocation();

    // build table panel
    recordTable = new RmaJTable(this,new String[]{"Select", "Record"});
    // Column 0 holds the check box whose value undeleteRecords tests as the string "true".
    recordTable.setCheckBoxCellEditor(0);
    recordTable.setAddRemoveEnabled(false);
    recordTable.setColumnEnabled(false,1);
    recordTable.setRowHeight(20);
    recordTable.setColumnWidths(new int[]{30,400});
    recordTable.setPopupMenuEnabled(false);
    recordTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		tableScrollPane = new JScrollPane(recordTable);
		// The scroll pane takes all extra space and ends its grid row, so the button rows sit
		// below it.
		GridBagConstraints scrollpaneCons = new GridBagConstraints();
		scrollpaneCons.weightx = 1.0;
		scrollpaneCons.weighty = 1.0;
		scrollpaneCons.gridwidth = GridBagConstraints.REMAINDER;
		scrollpaneCons.fill = GridBagConstraints.BOTH;
		((GridBagLayout) getContentPane().getLayout()).setConstraints(
				tableScrollPane, scrollpaneCons);
		getContentPane().add(tableScrollPane);

    JButton selectButton = new JButton("Select All");
    selectButton.addActionListener(new SelectAllListener(this));
    JPanel selectButtonPanel = new JPanel();
    selectButtonPanel.setLayout(new GridLayout(1,2));
    selectButtonPanel.add(selectButton);
    JButton unselectButton = new JButton("Unselect All");
    unselectButton.addActionListener(new UnselectAllListener(this));
    selectButtonPanel.add(unselectButton);
    GridBagConstraints btnPanelCons = new GridBagConstraints();
    btnPanelCons.gridx = 0;
    btnPanelCons.gridy = 1;
    btnPanelCons.gridwidth = GridBagConstraints.RELATIVE;
    btnPanelCons.anchor = GridBagConstraints.WEST;
    btnPanelCons.fill = GridBagConstraints.NONE;
    btnPanelCons.insets = new Insets(2,2,2,2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(
        selectButtonPanel, btnPanelCons);
    getContentPane().add(selectButtonPanel);

    // Apply stays enabled at all times, so apply_action can run with nothing checked;
    // undeleteRecords then reports that nothing was selected.
    buttonPanel = new ButtonCmdPanel(14);
    buttonPanel.setApplyAlwaysOn(true);
		GridBagConstraints buttonpanelCons = new GridBagConstraints();
		buttonpanelCons.gridwidth = GridBagConstraints.REMAINDER;
		buttonpanelCons.weightx = 1.0;
		buttonpanelCons.fill = GridBagConstraints.HORIZONTAL;
    buttonpanelCons.insets = new Insets(2,2,2,2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(
        buttonPanel,buttonpanelCons);
		getContentPane().add(buttonPanel);
    buttonPanel.addCmdPanelListener(new UndeleteCmdPanelListener(this));
	}
  public void selectAll()
  {
    for(int i=0; i<recordTable.getRowCount(); i++){
      // Stores the string "true", which matches the toString test in undeleteRecords.
      recordTable.setValueAt("true",i,0);
    }
  }
  public void unselectAll()
  {
    for(int i=0; i<recordTable.getRowCount(); i++){
      recordTable.setValueAt("false",i,0);
    }
  }

  /**
   * Shows a warning instead of the frame when there are no records to undelete.
   * @param state Visible
   */
  public void setVisible(boolean state)
  {
    // Refuses to open an empty list and shows a warning instead; hiding is always passed through.
    if(state && recordTable.getRowCount() == 0){
      JOptionPane.showMessageDialog(this,"No records in file available to undelete.","", JOptionPane.WARNING_MESSAGE);
      return;
    }
    super.setVisible(state);
  }

  void undeleteAndClose(ActionEvent event)
  {
    // undeleteRecords always returns true, so the frame closes even when the undelete failed.
    if(undeleteRecords(true)){
      closeEditor(event);
    }
  }

  void closeEditor(ActionEvent event)
  {
    if(recordsUndeleted && parentFrame instanceof ListSelection){
      ((ListSelection)parentFrame).refreshCatalog();
    }
    dispose();
  }


  protected boolean apply_action()
  {
    undeleteRecords(false);
    // If there are no more records to be undeleted, close the pane.
    if(recordTable.getRowCount() == 0){
      closeEditor(null);
    }
    return true;
  }
  /**
   * Splits the rows into checked records to undelete and unchecked ones to keep. Success requires
   * a return of 0 from undelete and no severe error. Example: three rows with two checked gives "2
   * records undeleted." and leaves one row after the reload.
   */
  protected boolean undeleteRecords(boolean closing)
  {
    Vector records =  new Vector();
    Vector notUndeleted =  new Vector();
		for (int i = 0; i < recordTable.getRowCount(); i++){
		  if (recordTable.getCell(i,0).toString().equals("true")){
        records.add(recordTable.getValueAt(i , 1));
      } 
      else {
        notUndeleted.add(recordTable.getValueAt(i , 1));
      }
    }
    if(records.size() > 0){
      if(dataManager.undelete(records)==0 && !dataManager.checkForSevereError()){
	recordsUndeleted = true;
        StringBuffer message = new StringBuffer();
        if(notUndeleted.size() == 0){
          message.append("All ");
        }
        message.append(records.size());
        message.append(" records undeleted.");
        JOptionPane.showMessageDialog(this,
          message,"",JOptionPane.INFORMATION_MESSAGE);
      } else {
        // On failure the checked records go back into the kept list, so they reappear in the table
        // for another try.
        notUndeleted.addAll(records);
        if(parentFrame instanceof ListSelection){
				((ListSelection)parentFrame).errorProcessing();
        }
      }
    } else {
      JOptionPane.showMessageDialog(this,
        "Nothing selected to undelete.","",JOptionPane.INFORMATION_MESSAGE);
    }
    // When closing, the table is not reloaded because the frame is about to be disposed.
    if(!closing){
      populateTable(notUndeleted);
    }
    return true;
  }

}
