/*
 * Non-modal dialog that shows the shared sensor definition table, read-only. The constructor
 * builds the table and close button, fills the rows, then packs, centres on the parent and shows
 * itself, so creating the dialog is enough to display it. Close only hides the dialog through
 * DialogCloseListener.
 */
package hec.dssgui.plugins.cdec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTable;

/**
 * 
 * Dialog to display station metadata
 * 
 */

public class StationDefsDialog extends RMAJDialog 
{
	private RmaJTable sensorTable ;
	private ButtonCmdPanel buttonPanel ;

	public StationDefsDialog( RmaJFrame parent )
	{
		super(parent, false) ;
		buildControls() ;
		fillForm() ;
		this.pack() ;
		this.setLocationRelativeTo(this.getParent()) ;
		setVisible(true) ;
	}
	//------------------------------------------------------//
	// buildControls
	//------------------------------------------------------//
	protected void buildControls()
	{
		this.setTitle("Station Definitions") ;
		this.getContentPane().setLayout(new GridBagLayout()) ;	
		
  		// Column order matches the seven values that fillForm appends for each row; the line
  		// breaks in headers are drawn by the multi-line header renderer.
  		sensorTable = new RmaJTable(this, new String[] {
  				"Sensor\nNo.", 
   				"Sensor", 
   				"PE Code", 
   				"Description", 
   				"Units", 
   				"DSS\nParameter", 
   				"DSS\nUnits"
  				});
  		
  		sensorTable.setAddRemoveEnabled(false);
  		sensorTable.setMlHeaderRenderer();
  		sensorTable.setEditable(false);
  		
  		GridBagConstraints gbc2 = new GridBagConstraints();
  		gbc2.gridx=0;
  		gbc2.gridy=0;
  		gbc2.weightx=1.0;
  		gbc2.weighty=1.0;
  		gbc2.anchor = GridBagConstraints.NORTHWEST;
  		gbc2.fill= GridBagConstraints.BOTH;
  		gbc2.insets = RMAInsets.INSETS5505;
  		
  		this.getContentPane().add(sensorTable.getScrollPane(), gbc2);
		
  		buttonPanel = new ButtonCmdPanel(256); // close button
		
  		gbc2.gridy++  ;	
 		// The button row keeps its height while the table above takes all the extra space.
 		gbc2.weighty = 0.0 ;
 		gbc2.fill = GridBagConstraints.HORIZONTAL ;
 		gbc2.anchor = GridBagConstraints.SOUTH ;
 		this.getContentPane().add( buttonPanel, gbc2 ) ;
 
 		buttonPanel.addCmdPanelListener( new DialogCloseListener(this) ) ;
		
		return ;

	}
	// end buildControls()
	//------------------------------------------------------//
	// Fill Controls at startup
	//------------------------------------------------------//
	protected void fillForm()
	{
		// Loads the definitions unless an earlier load succeeded, then rebuilds the table from
		// scratch.
		CdecStation.loadSensorDefinitions() ;
		sensorTable.deleteCells();
		if (CdecStation._sensorDefs == null)
			return ;
		
		for( int i = 0 ; i < CdecStation._sensorDefs.length ; ++i )
		{
			SensorDef sensor = CdecStation._sensorDefs[i] ;
			// Skips slots whose number was never set from the CSV, since a load leaves those at
			// -1.
			if ( sensor == null || sensor._sensorNumber == -1 )
				continue ;
		 		
			Vector v = new Vector() ;
	 		v.add(String.valueOf(sensor._sensorNumber));
	 		v.add(sensor._shortCdecName);
	 		v.add(sensor._peCode);
	 		v.add(sensor._cdecName) ;
	 		v.add(sensor._cdecUnits) ;
	 		v.add(sensor._dssParamName) ;
	 		v.add(sensor._dssUnits) ;
	 		sensorTable.appendRow(v) ;
			
		}
	}
		
}
