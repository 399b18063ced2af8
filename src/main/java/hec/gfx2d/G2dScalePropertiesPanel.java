/*
 * Edits a ScaleProperties object given through setData: fillPanel copies its limits, view limits
 * and tic intervals into decimal fields and its automatic flags into checkboxes, and savePanel
 * validates the fields and writes every value back into the same object. Each automatic checkbox
 * is paired with one field through a TextFieldStateUpdater, so a checked box makes its field
 * read-only both when filled and when clicked. With no object set, fillPanel blanks the fields and
 * savePanel reports success without storing anything. The panel sits in G2dPropertiesDlg, which
 * calls fillPanel when built and savePanel from its applyPanels and okPanels.
 */
package hec.gfx2d;

import hec.geometry.ScaleProperties;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.util.RMAIO;

public class G2dScalePropertiesPanel extends DefaultJPanel implements ScalePropertiesPanel
{	
	/**
	 * Held by reference from setData, so savePanel changes the caller's object directly.
	 */
	protected ScaleProperties _properties = null;	
	RMADecimalField minorTicField = new RMADecimalField();
	RMADecimalField majorTicField = new RMADecimalField();
	RMADecimalField maxScaleField = new RMADecimalField();
	RMADecimalField minScaleField = new RMADecimalField();
	RMADecimalField actualMinScaleField = new RMADecimalField();
	RMADecimalField actualMaxScaleField = new RMADecimalField();
	RmaJCheckBox maxCheckBox = new RmaJCheckBox("Maximum:");
	RmaJCheckBox minCheckBox = new RmaJCheckBox("Minimum:");
	RmaJCheckBox majorTicCheckBox = new RmaJCheckBox("Major Tic Interval:");
	RmaJCheckBox minorTicCheckBox = new RmaJCheckBox("Minor Tic Interval:");	
	RmaJCheckBox viewMaxCheckBox = new RmaJCheckBox("View Maximum:");
	RmaJCheckBox viewMinCheckBox = new RmaJCheckBox("View Minimum:");
	RmaJCheckBox reverseCheckBox = new RmaJCheckBox("Reverse (Invert) Axis");
	RmaJCheckBox swapXYCheckBox = new RmaJCheckBox("Switch X and Y Axis");
	/**
	 * Sits above the checkbox column, where a checked box mirrors an isAutomatic or isAutoCompute
	 * flag of the properties.
	 */
	JLabel autoLabel = new JLabel("Auto");	
	
	public G2dScalePropertiesPanel() 
	{
		this.setLayout(new GridBagLayout());	
		getInsets();
		
		// This name becomes the tab title when G2dPropertiesDlg shows more than one panel.
		setName("Scale");				

		JPanel jPanel = new JPanel(new GridBagLayout());
		// The inner panel fills this one; its column 0 holds the header and checkboxes in rows 0
		// to 8, and column 1 holds the six decimal fields in rows 1 to 6, each beside its
		// checkbox.
		this.add(jPanel,new GridBagConstraints(0,0,1,1,1.0,1.0,
												 GridBagConstraints.NORTHWEST,
												 GridBagConstraints.BOTH,
												 RMAInsets.insets(0,0,0,0),0,0));

		jPanel.add(autoLabel,new GridBagConstraints(0,0,1,1,0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,0,0),0,0));
		jPanel.add(maxCheckBox,new GridBagConstraints(0,1,1,1,0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,0,0),0,0));
		jPanel.add(minCheckBox,new GridBagConstraints(0,2,1,1,0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,0,0),0,0));
		jPanel.add(viewMaxCheckBox,new GridBagConstraints(0,3,1,1,0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,0,0),0,0));
		jPanel.add(viewMinCheckBox,new GridBagConstraints(0,4,1,1,0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,0,0),0,0));							 
		jPanel.add(majorTicCheckBox,new GridBagConstraints(0,5,1,1,0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,0,0),0,0));
		jPanel.add(minorTicCheckBox,new GridBagConstraints(0,6,1,1,0,0,
											 GridBagConstraints.NORTHWEST,											 
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,5,0),0,0));
		// The reverse and swap checkboxes span both columns and have no field; the last row takes
		// the spare vertical space, keeping the rows above packed at the top.
		jPanel.add(reverseCheckBox,new GridBagConstraints(0,7,2,1,1.0,0,
											 GridBagConstraints.NORTHWEST,											 
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,5,0),0,0));		
		jPanel.add(swapXYCheckBox,new GridBagConstraints(0,8,2,1,1.0,1.0,
											 GridBagConstraints.NORTHWEST,											 
											 GridBagConstraints.NONE,
											 RMAInsets.insets(5,5,5,0),0,0));															 
		jPanel.add(maxScaleField,new GridBagConstraints(1,1,1,1,1.0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.HORIZONTAL,
											 RMAInsets.insets(5,5,0,5),0,0));											 
		jPanel.add(minScaleField,new GridBagConstraints(1,2,1,1,1.0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.HORIZONTAL,
											 RMAInsets.insets(5,5,0,5),0,0));
		jPanel.add(actualMaxScaleField,new GridBagConstraints(1,3,1,1,1.0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.HORIZONTAL,
											 RMAInsets.insets(5,5,0,5),0,0));
		jPanel.add(actualMinScaleField,new GridBagConstraints(1,4,1,1,1.0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.HORIZONTAL,
											 RMAInsets.insets(5,5,0,5),0,0));
		jPanel.add(majorTicField,new GridBagConstraints(1,5,1,1,1.0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.HORIZONTAL,
											 RMAInsets.insets(5,5,0,5),0,0));																					
		jPanel.add(minorTicField,new GridBagConstraints(1,6,1,1,1.0,0,
											 GridBagConstraints.NORTHWEST,
											 GridBagConstraints.HORIZONTAL,
											 RMAInsets.insets(5,5,5,5),0,0));											


		maxCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		minCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		majorTicCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		minorTicCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		viewMaxCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		viewMinCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		reverseCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		swapXYCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
		
		// Each updater toggles only its own field; the reverse and swap boxes have no field and
		// get no updater.
		maxCheckBox.addActionListener(new TextFieldStateUpdater(this, maxCheckBox, maxScaleField));
		minCheckBox.addActionListener(new TextFieldStateUpdater(this, minCheckBox, minScaleField));
		majorTicCheckBox.addActionListener(new TextFieldStateUpdater(this, majorTicCheckBox, majorTicField));
		minorTicCheckBox.addActionListener(new TextFieldStateUpdater(this, minorTicCheckBox, minorTicField));
		viewMaxCheckBox.addActionListener(new TextFieldStateUpdater(this, viewMaxCheckBox, actualMaxScaleField));
		viewMinCheckBox.addActionListener(new TextFieldStateUpdater(this, viewMinCheckBox, actualMinScaleField));		
		
		setSize(getPreferredSize());		
	}
	
	public void actionPerformed(ActionEvent evt) 
	{
	
	}
	
	/**
	Fills scale data members into various fields in panel.
	ScaleProperties data must be set with setData(...) method before calling.	
	*/
	public void fillPanel() 
	{			
		// Without properties the fields are cleared, while the checkbox states are left as they
		// were.
		if(_properties == null) 
	{
		  clearPanel();
		}
		else 
	{
			majorTicField.setValue(_properties.getMajorTicInterval());						
			minorTicField.setValue(_properties.getMinorTicInterval());						
			maxScaleField.setValue(_properties.getMaxScaleValue());						
			minScaleField.setValue(_properties.getMinScaleValue());						
			actualMaxScaleField.setValue(_properties.getActualMaxScaleValue());						
			actualMinScaleField.setValue(_properties.getActualMinScaleValue());						

			maxCheckBox.setSelected(_properties.isAutomaticMax());
			minCheckBox.setSelected(_properties.isAutomaticMin());
			viewMinCheckBox.setSelected(_properties.isAutomaticViewMin());
			viewMaxCheckBox.setSelected(_properties.isAutomaticViewMax());
			minorTicCheckBox.setSelected(_properties.isAutoComputeMinorTics());
			majorTicCheckBox.setSelected(_properties.isAutoComputeMajorTics());
			
			// Fields of automatic values start read-only, matching what the updaters do on a
			// click, so the panel opens consistent with its checkboxes.
			maxScaleField.setEditable(!_properties.isAutomaticMax());
			minScaleField.setEditable(!_properties.isAutomaticMin());
			majorTicField.setEditable(!_properties.isAutoComputeMajorTics());
			minorTicField.setEditable(!_properties.isAutoComputeMinorTics());		
			actualMaxScaleField.setEditable(!_properties.isAutomaticViewMax());		
			actualMinScaleField.setEditable(!_properties.isAutomaticViewMin());		
		
			reverseCheckBox.setSelected(_properties.isReversed());
			// The swap box is disabled when the properties cannot swap axes, yet its selected
			// state is still loaded here and saved by savePanel.
			swapXYCheckBox.setEnabled(_properties.canSwapXYAxis());
			swapXYCheckBox.setSelected(_properties.swapXYAxis());
		}					
	}
		
	/**
	 * Reloads from the current properties, dropping any unsaved edits.
	 */
	public void refresh() 
	{ 
		fillPanel();
	}
	
	public boolean validatePanel() 
	{	
		double maxScale=0;
		double minScale=0;
		double viewMin = 0;
		double viewMax = 0;
		
		
		// A zero or negative major interval is rejected even when major tics are automatic, since
		// this check ignores the checkbox.
		if(majorTicField.getValue() <= 0) 
	{
			RMAIO.postError(this, "The major tic interval must be defined and greater than zero.");			
			return false;
		}

		// Minor may equal major: major 10 with minor 10 passes, major 10 with minor 20 fails; a
		// zero or negative minor is not rejected here.
		if(minorTicField.getValue() > majorTicField.getValue()) 
	{
			RMAIO.postError(this, "The Minor Tic interval cannot be greater than the Major Tic interval.");			
			return false;
		}
		
		minScale = minScaleField.getValue();		
		maxScale = maxScaleField.getValue();	
	  viewMax = actualMaxScaleField.getValue();
	  viewMin = actualMinScaleField.getValue();
				
		return true;
	}
	
	/**
	Stores panel data into scale properties object.
	*/
	public boolean savePanel() 
	{	
		// Having no properties counts as success, so the dialog's OK can still close it.
		if(_properties == null) 
	{
			return true;
		}
		// A failed validation posts an error and leaves the properties untouched, which stops the
		// dialog's apply or OK.
		if(!validatePanel()) 
	{
			return false;
		}
		
		// Flags are written before values, and both flags and field values are stored even for
		// settings marked as automatic.
		_properties.setAutomaticMax(maxCheckBox.isSelected());
		_properties.setAutomaticMin(minCheckBox.isSelected());
		_properties.setAutomaticViewMax(viewMaxCheckBox.isSelected());
		_properties.setAutomaticViewMin(viewMinCheckBox.isSelected());
		_properties.setAutoComputeMajorTics(majorTicCheckBox.isSelected());
		_properties.setAutoComputeMinorTics(minorTicCheckBox.isSelected());
			
		_properties.setMaxScaleValue(maxScaleField.getValue());
		_properties.setMinScaleValue(minScaleField.getValue());
		_properties.setActualMaxScaleValue(actualMaxScaleField.getValue());
		_properties.setActualMinScaleValue(actualMinScaleField.getValue());
			
		_properties.setMinorTicInterval(minorTicField.getValue());
		_properties.setMajorTicInterval(majorTicField.getValue());				
		
		_properties.setMajorTicInterval(majorTicField.getValue());				
		_properties.setMinorTicInterval(minorTicField.getValue());

		_properties.setReversed(reverseCheckBox.isSelected());
		_properties.setSwapXYAxis(swapXYCheckBox.isSelected());

		return true;
	}
	
	/**
	 * Must be called before fillPanel; G2dPropertiesDlg fills its panels in its constructor, so
	 * set the data before building the dialog.
	 */
	public void setData(ScaleProperties obb) 
	{
		_properties = obb;
	}
	
	public ScaleProperties getData() 
	{
		return _properties;
	}
	
	public static void main(String[] argv) 
	{		
		// Shows this panel beside G2dAxisPropertiesPanel in a non-modal dialog with an empty
		// title.
		new G2dPropertiesDlg((Frame)null, false, "",new DefaultJPanel[] {new G2dAxisPropertiesPanel(), new G2dScalePropertiesPanel()}).setVisible(true);		
	}
	
	/**
	 * Clears only the six fields; the checkboxes keep their state.
	 */
	public void clearPanel() 
	{
		minorTicField.clearPerformed();						
		majorTicField.clearPerformed();						
		maxScaleField.clearPerformed();						
		minScaleField.clearPerformed();																
		actualMinScaleField.clearPerformed();				
		actualMaxScaleField.clearPerformed();				
	}
}
