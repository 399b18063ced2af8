/*
 * Shows an Excel workbook in a dialog by wrapping an ExcelPanel. Each constructor builds the
 * layout, loads the file, then packs and centres on the parent. Cancel state, sheet name and range
 * queries are forwarded to the panel.
 */
package hec.dssgui.excel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

public class ExcelDialog extends RMAJDialog {

	ExcelPanel panel;

	public ExcelDialog(Dialog aParent, boolean modal, String file) {
		super(aParent, modal);
		buildControls();
		// Loading must follow buildControls, which creates the panel it fills; pack then sizes to
		// the loaded sheet tabs.
		loadExcelFile(file);
		pack();
		setLocationRelativeTo(getParent());
	}

	public ExcelDialog(Frame aParent, boolean modal, String file) {
		super(aParent, modal);
		buildControls();
		loadExcelFile(file);
		pack();
		setLocationRelativeTo(getParent());
	}
   	
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());

		panel = new ExcelPanel();
		GridBagConstraints gbc = new GridBagConstraints(); 
		gbc.gridx = 0; 
		gbc.gridy = 0; 
		gbc.weightx = 1; 
		gbc.weighty = 1; 
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(panel, gbc);

		//add menu bar for tabbed pane
		setJMenuBar(panel.getJMenuBar());

		addListeners();
	}

	protected void addListeners() {
		addWindowListener(new ExcelDialogCloser(this));
	}

	protected void loadExcelFile(String inputFile) {
		// A missing, unreadable or unparsable file leaves no tabs and no title.
		if(panel.loadFile(inputFile))
			setTitle(RMAIO.getFileNameNoExtension(inputFile)); 
	}

	public boolean isCanceled() {
		return panel.isCanceled();
	}

	public String getSelectedWorkbook() {
		return panel.getSelectedWorkbook();
	}

	/**
	 * Returns an A1..G20 style string, or null when no sheet tab is selected.
	 */
	public String getSelectedRange() {
		return panel.getSelectedRange();
	}

     public void setVisible(boolean visible){
       super.setVisible(visible);
    }
	}
