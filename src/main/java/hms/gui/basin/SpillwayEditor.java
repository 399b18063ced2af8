/*
 * Builds and keeps up to date a Swing panel for editing one gate of one spillway on a routing
 * reach: the gate type (radial or sluice), that type's numeric parameters, and the gate's control,
 * which here can only be a fixed opening. The constructor looks up the spillway and gate, attaches
 * listener objects to the gate and its control, then calls buildUi, which creates eight shared
 * components and calls showPanels to append the fields for the current gate type and control.
 * Choosing a type in the combo box replaces the gate in the spillway, rebuilds its fields and lays
 * the panel out again. Model values reach the fields through refresh and the refresh methods,
 * which queue update tasks on the Swing event thread. applyChanges writes the fields back through
 * the gate's setters.
 */
package hms.gui.basin;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.ControlMethod;
import hms.model.basin.hydraulics.FixedOpening;
import hms.model.basin.hydraulics.GateControl;
import hms.model.basin.hydraulics.GateMethod;
import hms.model.basin.hydraulics.RadialGate;
import hms.model.basin.hydraulics.SluiceGate;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.hydraulics.SpillwayElement;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

/**
 * Editor panel for the spillway element of hydraulic structures.
 */
public class SpillwayEditor extends BasinElementPanel2 implements ActionListener{
   	
	/**
	 * Spillway that holds the edited gate. It is taken from the reach's RoutingElement at
	 * construction and used to fetch or replace gates by index.
	 */
	protected Spillway structure;
   	
	/**
	 * Gate being edited. switchToRadial and switchToSluice replace it with the object returned by
	 * structure.setGate, and changeElement reads it again from the spillway, so read it again
	 * after those calls rather than keeping an older reference.
	 */
	protected SpillwayElement element;
   	
	/**
	 * Control of the current gate. It is reassigned from the gate whenever the gate changes, and
	 * from setControlMethod when the control method is switched.
	 */
	protected GateControl control;
   	
	/**
	 * Shows the reach's name in bold beside the element name label.
	 */
	protected JLabel elementName;
   	
	/**
	 * Shows the localized spillway word followed by the number from structure.getSpillwayNumber(),
	 * not a count of spillways.
	 */
	protected JLabel spillwayCount;
   	
	/**
	 * Lists the two gate types in sorted order. Picking one runs actionPerformed with the command
	 * "gate_method".
	 */
	protected ModifiableComboBox gateMethodBox;
   	
	protected JLabel controlMethodLabel;
   	
	/**
	 * Holds only the fixed opening choice and is disabled in buildUi, so the user cannot pick a
	 * different control method here.
	 */
	protected ModifiableComboBox controlMethodBox;
   	
	protected JLabel radialIdenticalLabel;
   	
	/**
	 * Spinner for the number of identical radial gates, bounded from 1 to 10 in steps of 1.
	 */
	protected ModifiableSpinner radialIdenticalSpinner;
   	
	protected JLabel radialWidthLabel;
   	
	protected ModifiableTextField radialWidthField;
   	
	protected JLabel radialGateCoefLabel;
   	
	protected ModifiableTextField radialGateCoefField;
   	
	protected JLabel radialOrificeCoefLabel;
   	
	protected ModifiableTextField radialOrificeCoefField;
   	
	protected JLabel radialTrunnionHeightLabel;
   	
	protected ModifiableTextField radialTrunnionHeightField;
   	
	protected JLabel radialTrunnionExpLabel;
   	
	protected ModifiableTextField radialTrunnionExpField;
   	
	protected JLabel radialOpenExpLabel;
   	
	protected ModifiableTextField radialOpenExpField;
   	
	protected JLabel radialHeadExpLabel;
   	
	protected ModifiableTextField radialHeadExpField;
   	
	protected JLabel sluiceIdenticalLabel;
   	
	protected ModifiableSpinner sluiceIdenticalSpinner;
   	
	protected JLabel sluiceWidthLabel;
   	
	protected ModifiableTextField sluiceWidthField;
   	
	protected JLabel sluiceGateCoefLabel;
   	
	protected ModifiableTextField sluiceGateCoefField;
   	
	protected JLabel sluiceOrificeCoefLabel;
   	
	protected ModifiableTextField sluiceOrificeCoefField;
   	
	protected JLabel fixedOpeningLabel;
   	
	protected ModifiableTextField fixedOpeningField;
   	
	/**
	 * Panel created for the spillway itself; only dispose releases it.
	 */
	private StructurePanel structurePanel;
   	
	/**
	 * Listener created for a radial gate; it is left null while the gate is a sluice and after it
	 * has been released.
	 */
	private BasinHydraulicsListener radialPanel;
   	
	/**
	 * Listener for a sluice gate. Unlike the other two panels it is released with detach rather
	 * than dispose.
	 */
	private HydraulicsListener sluicePanel;
   	
	/**
	 * Panel tied to a fixed-opening control; it is created only when the control method is FIXED.
	 */
	private FixedOpeningPanel fixedPanel;


   	/**
    Creates the editor for one gate of a spillway.
    @param model BasinModel that contains this structure
    @param reach RoutingReach that contains this structure
    @param spillwayIdx index of spillway being edited (0-offset)
    @param gateIdx index of SpillwayElement being edited (0-offset)
	 */
	public SpillwayEditor (BasinModel model, RoutingReach reach, int spillwayIdx, int gateIdx) {
		// buildUi later reads the inherited reach field, for example for the element name label.
		super(reach, model);
		
		//get this element
		this.structure = ((RoutingElement)reach.getComponent()).getSpillway(spillwayIdx);
		
		//create the StructurePanel for this structure
		this.structurePanel = new StructurePanel(this, this, structure);
		
		//get the gate element
		this.element = structure.getGate(gateIdx);    
		
		// The listener created depends on the gate method. Each cast relies on a RADIAL gate being
		// a RadialGate and a SLUICE gate being a SluiceGate.
		if(element.getMethod().equals(GateMethod.RADIAL))
			this.radialPanel = new BasinHydraulicsListener(this, this, (RadialGate)element);
		else if(element.getMethod().equals(GateMethod.SLUICE))
			this.sluicePanel = new HydraulicsListener(this, this, (SluiceGate)element);
		
		// The control is read after the gate is fetched because it belongs to that gate.
		this.control = element.getControl();
		if(control.getMethod().equals(ControlMethod.FIXED))
			this.fixedPanel = new FixedOpeningPanel(this, this, (FixedOpening)control);
		
		// buildUi runs last because it reads element and control to decide which fields to build.
		buildUi();
	}

	/**
	 *{@inheritDoc} 
	 */
	@Override
	public void dispose(){
		super.dispose();
		
		// Each panel is released in its own try block. A null panel, such as radialPanel when the
		// gate is a sluice, throws a NullPointerException that is swallowed, and the remaining
		// panels are still released.
		try {this.structurePanel.dispose(); this.structurePanel=null;}
		catch(NullPointerException npe){}
		
		try {this.radialPanel.dispose(); this.radialPanel = null;}
		catch(NullPointerException npe){}

		try {this.sluicePanel.detach(); this.sluicePanel = null;}
		catch(NullPointerException npe){}

		try {this.fixedPanel.dispose(); this.fixedPanel = null;}
		catch(NullPointerException npe){}
		
		// Once these are cleared, methods that read element or control, such as refresh,
		// applyChanges and showPanels, must not be called on this editor.
		this.structure=null;
		this.element=null;
		this.control=null;
	}

	/**
	 *{@inheritDoc} 
	 */
	@Override
	public void buildUi() {
		super.buildUi();
		// Labels use a bold copy of the panel's own font, keeping its name and size.
		Font labelFont = this.getFont();
		labelFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
		JLabel nameLabel = new JLabel(Messages.getMessage("Element_Name_L"));
		nameLabel.setHorizontalTextPosition(JLabel.RIGHT);
		nameLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
		nameLabel.setFont(labelFont);
		elementName = new JLabel(reach.getName());
		elementName.setHorizontalAlignment(JLabel.LEADING);
		elementName.setFont(labelFont);
		JLabel whichSpillwayL = new JLabel(Messages.getMessage("RXS_Spillway_L"));
		whichSpillwayL.setHorizontalTextPosition(JLabel.RIGHT);
		whichSpillwayL.setToolTipText(Messages.getMessage("RXS_Spillway_TT"));
		whichSpillwayL.setFont(labelFont);
		// For spillway number 2 the text is the localized spillway word, a space, then "2".
		String spillwayName = Messages.getMessage("ElementReservoir_Spillway") + " " + Integer.toString(structure.getSpillwayNumber());
		spillwayCount = new JLabel(spillwayName);
		spillwayCount.setHorizontalTextPosition(JLabel.RIGHT);
		spillwayCount.setFont(labelFont);
		JLabel gateMethodLabel = new JLabel(Messages.getMessage("RXS_GateMethod_L"));
		gateMethodLabel.setHorizontalTextPosition(JLabel.RIGHT);
		gateMethodLabel.setToolTipText(Messages.getMessage("RXS_GateMethod_TT"));
		
		// Raw Vector of the localized display names. It is sorted with the ModelSettings
		// comparator, so the list order follows that comparator on the translated strings.
		Vector gateVector = new Vector();
		gateVector.add(Messages.getMessage("RXS_GateMethod_Radial"));
		gateVector.add(Messages.getMessage("RXS_GateMethod_Sluice"));
		Collections.sort(gateVector, ModelSettings.getComparator());
		
		gateMethodBox = new ModifiableComboBox(FieldTypes.CHOICE.getCode());
		gateMethodBox.setModel( new DefaultComboBoxModel(gateVector) );
		
		// Selected item and text are set to the same localized string that actionPerformed
		// compares against. The matching field set is built here so that showPanels can add it.
		if(element.getMethod().equals(GateMethod.RADIAL)) {
			gateMethodBox.setSelectedItem(Messages.getMessage("RXS_GateMethod_Radial"));
			gateMethodBox.setText(Messages.getMessage("RXS_GateMethod_Radial"));
			buildRadialFields();
		}
		else if(element.getMethod().equals(GateMethod.SLUICE)) {
			gateMethodBox.setSelectedItem(Messages.getMessage("RXS_GateMethod_Sluice"));
			gateMethodBox.setText(Messages.getMessage("RXS_GateMethod_Sluice"));
			buildSluiceFields();
		}
		// The listener is attached only after the initial selection. Setting the current type
		// above therefore never runs actionPerformed, which would replace the gate through
		// structure.setGate.
		gateMethodBox.setActionCommand("gate_method");
		gateMethodBox.addActionListener(this);

		controlMethodLabel = new JLabel(Messages.getMessage("RXS_ControlMethod_L"));
		controlMethodLabel.setHorizontalTextPosition(JLabel.RIGHT);
		controlMethodLabel.setToolTipText(Messages.getMessage("RXS_ControlMethod_TT"));
		
		// Only one control method is offered, so sorting leaves the one-item list unchanged.
		Vector methodVector = new Vector();
		methodVector.add(Messages.getMessage("RXS_ControlMethod_Fixed"));
		Collections.sort(methodVector, ModelSettings.getComparator());

		controlMethodBox = new ModifiableComboBox(FieldTypes.CHOICE.getCode());
		controlMethodBox.setModel(new DefaultComboBoxModel(methodVector));
		
		// The fixed fields are built before showPanels runs, because showPanels adds them when the
		// control is FIXED.
		if(control.getMethod().equals(ControlMethod.FIXED)) {
			controlMethodBox.setSelectedItem(Messages.getMessage("RXS_ControlMethod_Fixed"));
			controlMethodBox.setText(Messages.getMessage("RXS_ControlMethod_Fixed"));
			buildFixedFields();
		}
		
		controlMethodBox.setActionCommand("control_method");
		controlMethodBox.addActionListener(this);
		controlMethodBox.setEnabled(false);
		
		//layout manager
		TableLayout tabLay = new TableLayout(14,2,TableLayout.PREFERRED, TableLayout.PREFERRED, 3, 0);
		// Fourteen rows cover the largest case, counting two components per row. The eight shared
		// components take four rows, the sixteen radial components eight, the control pair one and
		// the fixed opening pair one: 4 + 8 + 1 + 1 = 14. A sluice gate needs 4 + 4 + 1 + 1 = 10
		// rows.
		tabLay.setColumnWeight(0, 0.75);
		tabLay.setColumnWeight(1, 0.5);
		tabLay.setColumnAlignment(0, TableLayout.LEFT);
		tabLay.setColumnAlignment(1, TableLayout.FILL);
		
		// set field specifications:
		tabLay.setRowAlignment(0, TableLayout.PREFERRED);
		tabLay.setRowAlignment(1, TableLayout.PREFERRED);
		tabLay.setRowAlignment(2, TableLayout.PREFERRED);
		tabLay.setRowAlignment(3, TableLayout.PREFERRED);
		tabLay.setRowAlignment(4, TableLayout.PREFERRED);
		tabLay.setRowAlignment(5, TableLayout.PREFERRED);
		tabLay.setRowAlignment(6, TableLayout.PREFERRED);
		tabLay.setRowAlignment(7, TableLayout.PREFERRED);
		tabLay.setRowAlignment(8, TableLayout.PREFERRED);
		tabLay.setRowAlignment(9, TableLayout.PREFERRED);
		tabLay.setRowAlignment(10, TableLayout.PREFERRED);
		tabLay.setRowAlignment(11, TableLayout.PREFERRED);
		tabLay.setRowAlignment(12, TableLayout.PREFERRED);
		tabLay.setRowAlignment(13, TableLayout.PREFERRED);
		
		tabLay.setInsets(12, 4, 4, 14);
		tabLay.setHorizontalGap(1);
		tabLay.setVerticalGap(4);
		
		tabLay.setCellAlignment(0, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(1, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(2, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(3, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(4, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(5, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(6, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(7, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(8, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(9, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(10, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(11, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(12, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(13, 0, TableLayout.LEFT);
		tabLay.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
		tabLay.setCellAlignment(0, 0, TableLayout.LEFT);
		// These calls set the same two columns again, so 0.0 and 1.0 are the weights in effect,
		// not 0.75 and 0.5.
		tabLay.setColumnWeight(0, 0.0);
		tabLay.setColumnWeight(1, 1.0);
		
		// Finally, lay out the panel
		this.setLayout(tabLay);
		// These first eight components are the shared part that showPanels keeps: the inherited
		// titleLabel and nameLabel, then the local name label, the reach name, the spillway label
		// and text, and the gate type label and box. The local nameLabel is a different component
		// from the inherited this.nameLabel.
		this.add(titleLabel);
		this.add(this.nameLabel);
		this.add(nameLabel);
		this.add(elementName);
		this.add(whichSpillwayL);
		this.add(spillwayCount);
		this.add(gateMethodLabel);
		this.add(gateMethodBox);
		
		// Passing true rebuilds the rest of the panel right away on the calling thread.
		showPanels(true);
		
	}

	/**
	 * Builds the sixteen radial components from the current gate's values but does not add them;
	 * showPanels adds them. If element is not a RadialGate the cast throws, the exception is
	 * swallowed and the radial fields keep their earlier values, which may be null.
	 */
	protected void buildRadialFields(){
		try{
			RadialGate radGate = (RadialGate) element;
			radialIdenticalLabel = new JLabel(Messages.getMessage("RXS_RAD_Identical_L"));
			radialIdenticalLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialIdenticalLabel.setToolTipText(Messages.getMessage("RXS_RAD_Identical_TT"));
			// A set count above 1 is used as it is. A set count of 1 or less, or an unset count,
			// starts the spinner at 1: count 3 gives 3, count 0 gives 1.
			if(radGate.getCount().isSet()){
				int currenVal=1;
				if(radGate.getCount().intValue()>1)
					currenVal=radGate.getCount().intValue();
				radialIdenticalSpinner = new ModifiableSpinner(new SpinnerNumberModel(currenVal,1,10,1));
			}
			else
				radialIdenticalSpinner = new ModifiableSpinner(new SpinnerNumberModel(1,1,10,1));
			// The label shows the localized text followed, in parentheses, by the units that the
			// gate's width value reports.
			String widthStr = Messages.getMessage("RXS_RAD_Width_L");
			widthStr = widthStr.concat(" (" + radGate.getWidth().getUnits() + ")");
			radialWidthLabel = new JLabel(widthStr);
			radialWidthLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialWidthLabel.setToolTipText(Messages.getMessage("RXS_RAD_Width_TT"));
			// An unset value shows as an empty field rather than as its toString text. Every text
			// field below follows the same rule.
			if(radGate.getWidth().isSet()) 
				radialWidthField = new ModifiableTextField(radGate.getWidth().toString(), FieldTypes.TEXT.getCode());
			else
				radialWidthField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			radialGateCoefLabel = new JLabel(Messages.getMessage("RXS_RAD_GateCoef_L"));
			radialGateCoefLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialGateCoefLabel.setToolTipText(Messages.getMessage("RXS_RAD_GateCoef_TT"));
			if(radGate.getGateCoef().isSet())
				radialGateCoefField = new ModifiableTextField(radGate.getGateCoef().toString(), FieldTypes.TEXT.getCode());
			else
				radialGateCoefField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			radialOrificeCoefLabel = new JLabel(Messages.getMessage("RXS_RAD_OrificeCoef_L"));
			radialOrificeCoefLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialOrificeCoefLabel.setToolTipText(Messages.getMessage("RXS_RAD_OrificeCoef_TT"));
			if(radGate.getOrificeCoef().isSet())
				radialOrificeCoefField = new ModifiableTextField(radGate.getOrificeCoef().toString(), FieldTypes.TEXT.getCode());
			else
				radialOrificeCoefField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			String heightStr = Messages.getMessage("RXS_RAD_TrunnHeight_L");
			heightStr = heightStr.concat(" (" + radGate.getTrunnionHeight().getUnits() + ")");
			radialTrunnionHeightLabel = new JLabel(heightStr);
			radialTrunnionHeightLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialTrunnionHeightLabel.setToolTipText(Messages.getMessage("RXS_RAD_TrunnHeight_TT"));
			if(radGate.getTrunnionHeight().isSet())
				radialTrunnionHeightField = new ModifiableTextField(radGate.getTrunnionHeight().toString(), FieldTypes.TEXT.getCode());
			else
				radialTrunnionHeightField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			radialTrunnionExpLabel = new JLabel(Messages.getMessage("RXS_RAD_TrunnExp_L"));
			radialTrunnionExpLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialTrunnionExpLabel.setToolTipText(Messages.getMessage("RXS_RAD_TrunnExp_TT"));
			if(radGate.getTrunnionExp().isSet())
				radialTrunnionExpField = new ModifiableTextField(radGate.getTrunnionExp().toString(), FieldTypes.TEXT.getCode());
			else
				radialTrunnionExpField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			radialOpenExpLabel = new JLabel(Messages.getMessage("RXS_RAD_OpenExp_L"));
			radialOpenExpLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialOpenExpLabel.setToolTipText(Messages.getMessage("RXS_RAD_OpenExp_TT"));
			if(radGate.getOpenExp().isSet())
				radialOpenExpField = new ModifiableTextField(radGate.getOpenExp().toString(), FieldTypes.TEXT.getCode());
			else
				radialOpenExpField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			radialHeadExpLabel = new JLabel(Messages.getMessage("RXS_RAD_HeadExp_L"));
			radialHeadExpLabel.setHorizontalTextPosition(JLabel.RIGHT);
			radialHeadExpLabel.setToolTipText(Messages.getMessage("RXS_RAD_HeadExp_TT"));
			if(radGate.getHeadExp().isSet())
				radialHeadExpField = new ModifiableTextField(radGate.getHeadExp().toString(), FieldTypes.TEXT.getCode());
			else
				radialHeadExpField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
		}
		catch(ClassCastException cce){}
	}
	
	/**
	 * Same pattern as buildRadialFields, for the eight sluice components. If element is not a
	 * SluiceGate they stay unchanged.
	 */
	protected void buildSluiceFields(){
		try {
			SluiceGate slGate = (SluiceGate) element;
			sluiceIdenticalLabel = new JLabel(Messages.getMessage("RXS_SLC_Identical_L"));
			sluiceIdenticalLabel.setHorizontalTextPosition(JLabel.RIGHT);
			sluiceIdenticalLabel.setToolTipText(Messages.getMessage("RXS_SLC_Identical_TT"));
			// Same count rule as the radial spinner: a count at or below 1, or an unset count,
			// starts at 1.
			if(slGate.getCount().isSet()){
				int currenVal=1;
				if(slGate.getCount().intValue()>1)
					currenVal=slGate.getCount().intValue();
				sluiceIdenticalSpinner = new ModifiableSpinner(new SpinnerNumberModel(currenVal,1,10,1));
			}
			else
				sluiceIdenticalSpinner = new ModifiableSpinner(new SpinnerNumberModel(1,1,10,1));
			String widthStr = Messages.getMessage("RXS_SLC_Width_L");
			widthStr = widthStr.concat(" (" + slGate.getWidth().getUnits() + ")");
			sluiceWidthLabel = new JLabel(widthStr);
			sluiceWidthLabel.setHorizontalTextPosition(JLabel.RIGHT);
			sluiceWidthLabel.setToolTipText(Messages.getMessage("RXS_SLC_Width_TT"));
			if(slGate.getWidth().isSet()) 
				sluiceWidthField = new ModifiableTextField(slGate.getWidth().toString(), FieldTypes.TEXT.getCode());
			else
				sluiceWidthField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			sluiceGateCoefLabel = new JLabel(Messages.getMessage("RXS_SLC_GateCoef_L"));
			sluiceGateCoefLabel.setHorizontalTextPosition(JLabel.RIGHT);
			sluiceGateCoefLabel.setToolTipText(Messages.getMessage("RXS_SLC_GateCoef_TT"));
			if(slGate.getGateCoef().isSet())
				sluiceGateCoefField = new ModifiableTextField(slGate.getGateCoef().toString(), FieldTypes.TEXT.getCode());
			else
				sluiceGateCoefField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
			sluiceOrificeCoefLabel = new JLabel(Messages.getMessage("RXS_SLC_OrificeCoef_L"));
			sluiceOrificeCoefLabel.setHorizontalTextPosition(JLabel.RIGHT);
			sluiceOrificeCoefLabel.setToolTipText(Messages.getMessage("RXS_SLC_OrificeCoef_TT"));
			if(slGate.getOrificeCoef().isSet())
				sluiceOrificeCoefField = new ModifiableTextField(slGate.getOrificeCoef().toString(), FieldTypes.TEXT.getCode());
			else
				sluiceOrificeCoefField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
		}
		catch (ClassCastException cce) {	
		}
	}
	
	/**
	 * Builds the fixed-opening label, with units, and its field. If control is not a FixedOpening
	 * the cast throws and the fields stay as they were.
	 */
	protected void buildFixedFields() {
		try {
			FixedOpening fix = (FixedOpening) control;
			String openingStr = Messages.getMessage("RXS_FIX_Opening_L");
			openingStr = openingStr.concat(" (" + fix.getOpening().getUnits() + ")");
			fixedOpeningLabel = new JLabel(openingStr);
			fixedOpeningLabel.setHorizontalTextPosition(JLabel.RIGHT);
			fixedOpeningLabel.setToolTipText(Messages.getMessage("RXS_FIX_Opening_TT"));
			if(fix.getOpening().isSet()) 
				fixedOpeningField = new ModifiableTextField(fix.getOpening().toString(), FieldTypes.TEXT.getCode());
			else
				fixedOpeningField = new ModifiableTextField("", FieldTypes.TEXT.getCode());
		}
		catch(ClassCastException cce) {}
	}
	
	/**
	 * When later is true, everything after the eight shared components is rebuilt at once; when it
	 * is false, a PanelLayoutUpdate is queued on the event thread instead. The add calls below use
	 * the fields of the current gate type and, for a FIXED control, the fixed fields, so those
	 * must be built first.
	 */
	public void showPanels(boolean later){
		if(later){
			//remove every component after the first eight
			//(the common part of the UI)
			int compCount = this.getComponentCount();
			// Removing index 8 each time works because every removal shifts the later components
			// down. With 26 components the loop runs 18 times and leaves the first eight.
			if(compCount>8) {
				for(int count= compCount; count>8; --count)
					this.remove(8);
			}
				
		
			//set GUI details for gate method and control method
			if(this.element.getMethod().equals(GateMethod.RADIAL)) {
	    	
				// The sixteen radial components, eight label-field pairs, follow the shared part.
				this.add(radialIdenticalLabel);
				this.add(radialIdenticalSpinner);
		    	this.add(radialWidthLabel);
		    	this.add(radialWidthField);
		    	this.add(radialGateCoefLabel);
		    	this.add(radialGateCoefField);
		    	this.add(radialOrificeCoefLabel);
		    	this.add(radialOrificeCoefField);
		    	this.add(radialTrunnionHeightLabel);
		    	this.add(radialTrunnionHeightField);
		    	this.add(radialTrunnionExpLabel);
		    	this.add(radialTrunnionExpField);
		    	this.add(radialOpenExpLabel);
		    	this.add(radialOpenExpField);
		    	this.add(radialHeadExpLabel);
		    	this.add(radialHeadExpField);
		    	
		    	// Fields of the other gate type are cleared, so only the current type's components
		    	// stay referenced.
		    	this.sluiceIdenticalLabel=null;
		    	this.sluiceIdenticalSpinner=null;
		    	this.sluiceWidthLabel = null;
		    	this.sluiceWidthField = null;
		    	this.sluiceGateCoefLabel = null;
		    	this.sluiceGateCoefField = null;
		    	this.sluiceOrificeCoefLabel = null;
		    	this.sluiceOrificeCoefField = null;
			}
			else if(this.element.getMethod().equals(GateMethod.SLUICE)) {
		    	this.add(sluiceIdenticalLabel);
		    	this.add(sluiceIdenticalSpinner);
		    	this.add(sluiceWidthLabel);
		    	this.add(sluiceWidthField);
		    	this.add(sluiceGateCoefLabel);
		    	this.add(sluiceGateCoefField);
		    	this.add(sluiceOrificeCoefLabel);
		    	this.add(sluiceOrificeCoefField);
		    	  
		    	// Likewise, a sluice gate clears all sixteen radial fields.
		    	this.radialIdenticalLabel=null;
		    	this.radialIdenticalSpinner=null;
		    	this.radialWidthLabel = null;
		    	this.radialWidthField = null;
		    	this.radialGateCoefLabel = null;
		    	this.radialGateCoefField = null;
		    	this.radialOrificeCoefLabel = null;
		    	this.radialOrificeCoefField = null;
		    	this.radialTrunnionHeightLabel = null;
		    	this.radialTrunnionHeightField = null;
		    	this.radialTrunnionExpLabel = null;
		    	this.radialTrunnionExpField = null;
		    	this.radialOpenExpLabel = null;
		    	this.radialOpenExpField = null;
		    	this.radialHeadExpLabel = null;
		    	this.radialHeadExpField = null;
			}
			// The control label and box always follow the gate fields, with the fixed opening pair
			// last when the control is FIXED.
			this.add(controlMethodLabel);
	    	this.add(controlMethodBox);
	    	if(control.getMethod().equals(ControlMethod.FIXED)) {
	    		this.add(fixedOpeningLabel);
	    		this.add(fixedOpeningField);
	    	}
			
	    	// revalidate makes the layout take the changed component list into account, and
	    	// repaint redraws the panel.
	    	this.revalidate();
	    	this.repaint();
		} else {
			// Deferred path: the rebuild runs later on the Swing event thread.
			SwingUtilities.invokeLater(new PanelLayoutUpdate(this));
		}
	}
	
	/**
	 * Acts only when e has the same spillway and index as the current gate but a different method;
	 * otherwise it returns without changing anything. The gate is then read again from the
	 * spillway by index, not taken from e.
	 */
	final void changeElement(SpillwayElement e) {
		//remove old panel and replace it with new one
		if(this.element.getSpillway() == e.getSpillway() && this.element.getIndex()==e.getIndex()) {
	    	if(this.element.getMethod().equals(e.getMethod()))
	    		return;
	    	else {
	    		int gateIdx = this.element.getIndex();
	    		
	    		//remove old element panels
	    		try {this.radialPanel.dispose(); this.radialPanel = null;}
	    		catch(NullPointerException npe){}
	    		try {this.sluicePanel.detach(); this.sluicePanel = null;}
	    		catch(NullPointerException npe){}
	    		try {this.fixedPanel.dispose(); this.fixedPanel = null;}
	    		catch(NullPointerException npe){}
	    		
	    		//get new element
	    		this.element = structure.getGate(gateIdx);
		
	    		//add new element panels
	    		if(element.getMethod().equals(GateMethod.RADIAL)) {
	    			buildRadialFields();
	    			this.radialPanel = new BasinHydraulicsListener(this, this, (RadialGate)element); 
	    		}
	    		else if(element.getMethod().equals(GateMethod.SLUICE)) {
	    			buildSluiceFields();
	    			this.sluicePanel = new HydraulicsListener(this, this, (SluiceGate)element);
	    		}
	    		
	    		//get new controls
	    		this.updateGateMethod(element.getMethod());
	    		this.control = element.getControl();
	    		if(control.getMethod().equals(ControlMethod.FIXED)) {
	    			buildFixedFields();
	    			this.fixedPanel = new FixedOpeningPanel(this, this, (FixedOpening)control);
	    		}
	    		
	    		//update controls and refresh UI
	    		this.updateControlMethod(control.getMethod());
	    		// showPanels runs after both build calls so that it adds the new fields.
	    		this.showPanels(true);
	    	}
		}
	}
	
	/**
	 * Told by the gate listeners when the gate gets a new control.
	 */
	final void setHydraulics(GateControl c) {
		// setHydraulics and refreshGate both pass straight to changeControl.
		changeControl(c);
	}

	final void refreshGate(GateControl c) {
		changeControl(c);
	}

	// Told by the radial gate listener when one parameter of the gate changes.
	final void applyStart() {
		// applyStart refreshes the identical-gate count. Each apply method below refreshes one
		// radial field: applyStop the width, applyUpdate the gate coefficient, applyReset the
		// orifice coefficient, applyClose the trunnion height, applyAdd the trunnion exponent,
		// applyRemove the opening exponent, applyRefresh the head exponent.
		refreshRadialIdentical();
	}

	final void applyStop() {
		refreshRadialWidth();
	}

	final void applyUpdate() {
		refreshRadialGateCoef();
	}

	final void applyReset() {
		refreshRadialOrificeCoef();
	}

	final void applyClose() {
		refreshRadialTrunnionHeight();
	}

	final void applyAdd() {
		refreshRadialTrunnionExp();
	}

	final void applyRemove() {
		refreshRadialOpenExp();
	}

	final void applyRefresh() {
		refreshRadialHeadExp();
	}

	/**
	 * An equal control is ignored. Otherwise the fixed panel is released and the control is read
	 * again from the gate, so c serves only for the comparison. For a FIXED control the fields are
	 * built and the panel laid out before a new FixedOpeningPanel is attached; for any other
	 * method fixedPanel stays null and the layout is left as it was.
	 */
	private void changeControl(GateControl c) {
		//remove old panel and replace it with new one
		if(this.control.equals(c))
	    	return;
	    else {
	    	try {this.fixedPanel.dispose(); this.fixedPanel = null;}
    		catch(NullPointerException npe){}
	    	this.control = element.getControl();
	    	if(control.getMethod().equals(ControlMethod.FIXED)) {
	    		buildFixedFields();
	    		this.showPanels(true);
	    		this.fixedPanel = new FixedOpeningPanel(this, this, (FixedOpening)control);
	    	}
	    }
	}
	
	@Override
	public void setStatus(String msg) {
		// The label text change runs later on the Swing event thread, through LabelTextUpdate2.
		SwingUtilities.invokeLater(new LabelTextUpdate2(this, msg));
	}
	
	/**
	 * Copies model values into the current fields by queuing one update per field; nothing is
	 * written to the model here.
	 */
	@Override
	public void refresh() {
		//set gate method
    	this.updateGateMethod(element.getMethod());
	    
    	//set panel options and values for current gate method
		if(element.getMethod().equals(GateMethod.RADIAL)){
			this.refreshRadialIdentical();
			this.refreshRadialWidth();
			this.refreshRadialGateCoef();
			this.refreshRadialOrificeCoef();
			this.refreshRadialTrunnionHeight();
			this.refreshRadialTrunnionExp();
			this.refreshRadialOpenExp();
			this.refreshRadialHeadExp();
		} 
		else if(element.getMethod().equals(GateMethod.SLUICE)) {
			this.refreshSluiceIdentical();
			this.refreshSluiceWidth();
			this.refreshSluiceGateCoef();
			this.refreshSluiceOrificeCoef();
		}
		
		//set control methods and values
		this.updateControlMethod(control.getMethod());
		// The fixed opening field is refreshed only for a FIXED control, because only then does it
		// exist.
		if(control.getMethod().equals(ControlMethod.FIXED))
			this.refreshFixedOpening();
	}
	
	/**
	 * Queued rather than applied directly; GateMethodUpdate receives this editor and the method.
	 */
	private void updateGateMethod(GateMethod m) {
		SwingUtilities.invokeLater(new GateMethodUpdate(this, m));
	}
	
	private void updateControlMethod(ControlMethod c) {
		SwingUtilities.invokeLater(new ControlMethodUpdate(this, c));
	}
	
	/**
	 * A set count goes through RadialIdenticalUpdate, and an unset count sends 1 through
	 * RadialIdenticalResetUpdate. Unlike buildRadialFields, a set count of 0 is sent as 0 rather
	 * than raised to 1. For a sluice gate the cast fails and nothing is queued.
	 */
	final void refreshRadialIdentical() {
		try {
			RadialGate radGate = (RadialGate) element;
			if(radGate.getCount().isSet()){
				int iden = radGate.getCount().intValue();
				Integer i = new Integer(iden);
				SwingUtilities.invokeLater(new RadialIdenticalUpdate(this, i));
			}
			else{
				Integer i = new Integer(1);
				SwingUtilities.invokeLater(new RadialIdenticalResetUpdate(this, i));
			}
		}
		catch (ClassCastException cce) {
		}
	}
	
	/**
	 * An unset width is sent as "". The refresh methods below follow the same pattern for their
	 * own parameters.
	 */
	final void refreshRadialWidth() {
		try {
			RadialGate radGate = (RadialGate) element;
			String f;
			if(radGate.getWidth().isSet()) 
				f = radGate.getWidth().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new RadialWidthUpdate(this, f));
		}
		catch (ClassCastException cce) {
		}
	}
	
	final void refreshRadialGateCoef() {
		try {
			RadialGate radGate = (RadialGate) element;
			String f;
			if(radGate.getGateCoef().isSet()) 
				f = radGate.getGateCoef().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new RadialGateCoefUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	final void refreshRadialOrificeCoef() {
		try {
			RadialGate radGate = (RadialGate) element;
			String f;
			if(radGate.getOrificeCoef().isSet()) 
				f = radGate.getOrificeCoef().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new RadialOrificeCoefUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	final void refreshRadialTrunnionHeight() {
		try {
			RadialGate radGate = (RadialGate) element;
			String f;
			if(radGate.getTrunnionHeight().isSet()) 
				f = radGate.getTrunnionHeight().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new RadialTrunnionHeightUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	final void refreshRadialTrunnionExp() {
		try {
			RadialGate radGate = (RadialGate) element;
			String f;
			if(radGate.getTrunnionExp().isSet()) 
				f = radGate.getTrunnionExp().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new RadialTrunnionExpUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	final void refreshRadialOpenExp() {
		try {
			RadialGate radGate = (RadialGate) element;
			String f;
			if(radGate.getOpenExp().isSet()) 
				f = radGate.getOpenExp().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new RadialOpenExpUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	final void refreshRadialHeadExp() {
		try {
			RadialGate radGate = (RadialGate) element;
			String f;
			if(radGate.getHeadExp().isSet()) 
				f = radGate.getHeadExp().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new RadialHeadExpUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	/**
	 * Same rule as refreshRadialIdentical, using the sluice update classes.
	 */
	final void refreshSluiceIdentical() {
		try {
			SluiceGate slGate = (SluiceGate) element;
			if(slGate.getCount().isSet()){
				int iden = slGate.getCount().intValue();
				Integer i = new Integer(iden);
				SwingUtilities.invokeLater(new SluiceIdenticalUpdate(this, i));
			}
			else{
				Integer i = new Integer(1);
				SwingUtilities.invokeLater(new SluiceIdenticalResetUpdate(this, i));
			}
		}
		catch (ClassCastException cce) {
		}
	}
	
	final void refreshSluiceWidth() {
		try {
			SluiceGate slGate = (SluiceGate) element;
			String f;
			if(slGate.getWidth().isSet()) 
				f = slGate.getWidth().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new SluiceWidthUpdate(this, f));
		}
		catch (ClassCastException cce) {
		}
	}
	
	final void refreshSluiceGateCoef() {
		try {
			SluiceGate slGate = (SluiceGate) element;
			String f;
			if(slGate.getGateCoef().isSet()) 
				f = slGate.getGateCoef().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new SluiceGateCoefUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	final void refreshSluiceOrificeCoef() {
		try {
			SluiceGate slGate = (SluiceGate) element;
			String f;
			if(slGate.getOrificeCoef().isSet()) 
				f = slGate.getOrificeCoef().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new SluiceOrificeCoefUpdate(this, f));
		}
		catch (ClassCastException cce){
		}
	}
	
	/**
	 * For a control that is not a FixedOpening the cast fails and nothing is queued.
	 */
	final void refreshFixedOpening() {
		try {
			FixedOpening fixedOpen = (FixedOpening) control;
			String f;
			if(fixedOpen.getOpening().isSet()) 
				f = fixedOpen.getOpening().toString();
			else
				f = "";
			SwingUtilities.invokeLater(new FixedOpeningUpdate(this, f));
		}
		catch(ClassCastException cce){}
	}
	
	@Override
	public boolean applyChanges() {
		// Every listener is released before any setter runs and new ones are attached afterwards,
		// so no listener of this editor is attached to the gate while it is written.
		if(this.radialPanel!=null){
			this.radialPanel.dispose();
			this.radialPanel = null;
		}
		if(this.sluicePanel!=null){
			this.sluicePanel.detach();
			this.sluicePanel = null;
		}
		if(this.fixedPanel!=null){
			this.fixedPanel.dispose();
			this.fixedPanel = null;
		}
		
		boolean retval = true;
		if(this.element.getMethod().equals(GateMethod.RADIAL)) {
			RadialGate radGate = (RadialGate) this.element;
			
	    	//validate fields
			int width = radGate.setWidth(this.radialWidthField.getText());
	    	int gateCoef = radGate.setGateCoef(this.radialGateCoefField.getText());
	    	int orificeCoef = radGate.setOrificeCoef(this.radialOrificeCoefField.getText());
	    	int trunHeight = radGate.setTrunnionHeight(this.radialTrunnionHeightField.getText());
	    	int trunExp = radGate.setTrunnionExp(this.radialTrunnionExpField.getText());
	    	int openExp = radGate.setOpenExp(this.radialOpenExpField.getText());
	    	int headExp = radGate.setHeadExp(this.radialHeadExpField.getText());
	    	// The spinner's value is passed as text, so 3 becomes "3".
	    	int iden = radGate.setCount(this.radialIdenticalSpinner.getValue().toString());
	    	
	    	//report errors
	    	if(width!=0 || gateCoef!=0 || orificeCoef!=0 || trunHeight!=0 ||
	    			trunExp!=0 || openExp!=0 || headExp!=0 || iden!=0)
	    		retval = false;
	    	
	    	//recreate listener
	    	this.radialPanel = new BasinHydraulicsListener(this, this, (RadialGate)this.element);
		}
		else if(this.element.getMethod().equals(GateMethod.SLUICE)) {
			SluiceGate slGate = (SluiceGate) this.element;
			
	    	//validate fields
	    	int width = slGate.setWidth(this.sluiceWidthField.getText());
	    	int gateCoef = slGate.setGateCoef(this.sluiceGateCoefField.getText());
	    	int orificeCoef = slGate.setOrificeCoef(this.sluiceOrificeCoefField.getText());
	    	int iden = slGate.setCount(this.sluiceIdenticalSpinner.getValue().toString());
	    	
	    	//report errors
	    	if(width!=0 || gateCoef!=0 || orificeCoef!=0 || iden!=0)
	    		retval = false;
	    	
	    	//recreate listener
	    	this.sluicePanel = new HydraulicsListener(this, this, (SluiceGate)this.element);
		}
		// The fixed opening is applied whatever the gate result was, and its failure also makes
		// the result false.
		if(this.control.getMethod().equals(ControlMethod.FIXED)) {
			FixedOpening fixedCntrl = (FixedOpening) this.control;
			
	    	//validate fields
			int opening = fixedCntrl.setOpening(this.fixedOpeningField.getText());
	    	
	    	//report errors
	    	if(opening!=0)
	    		retval = false;
	    	
	    	//recreate listener 
	    	this.fixedPanel = new FixedOpeningPanel(this, this, (FixedOpening)this.control);
	
		}
		return retval;
	}
	
	/**
	 * Replaces the gate at the same index with the radial gate returned by structure.setGate and
	 * attaches listeners to it and its control. It builds no fields, so callers follow it with
	 * buildRadialFields and showPanels.
	 */
	private void switchToRadial() {
		//switch to radial
		int elemIdx = this.element.getIndex();
		
		//remove old element panels
		try {this.radialPanel.dispose(); this.radialPanel = null;}
		catch(NullPointerException npe){}
		try {this.sluicePanel.detach(); this.sluicePanel = null;}
		catch(NullPointerException npe){}
		try {this.fixedPanel.dispose(); this.fixedPanel = null;}
		catch(NullPointerException npe){}
		
		//create gate and add listener
		this.element = structure.setGate(GateMethod.RADIAL, elemIdx);    
		this.radialPanel = new BasinHydraulicsListener(this, this, (RadialGate)element);
		
		//set control and its listener
	    this.control = element.getControl();
	    if(control.getMethod().equals(ControlMethod.FIXED)) 	
	    	this.fixedPanel = new FixedOpeningPanel(this, this, (FixedOpening)control);
	}
	
	/**
	 * Sluice counterpart of switchToRadial, with the same order of release, replacement and new
	 * listeners.
	 */
	private void switchToSluice() {
		//switch to sluice
		int elemIdx = this.element.getIndex();
		
		//remove old element panels
		try {this.radialPanel.dispose(); this.radialPanel = null;}
		catch(NullPointerException npe){}
		try {this.sluicePanel.detach(); this.sluicePanel = null;}
		catch(NullPointerException npe){}
		try {this.fixedPanel.dispose(); this.fixedPanel = null;}
		catch(NullPointerException npe){}
		
		//create gate and add listener
		this.element = structure.setGate(GateMethod.SLUICE, elemIdx);  
		this.sluicePanel = new HydraulicsListener(this, this, (SluiceGate)element);
		
		//set control and its listener
		this.control = element.getControl();
		if(control.getMethod().equals(ControlMethod.FIXED)) 	
			this.fixedPanel = new FixedOpeningPanel(this, this, (FixedOpening)control);
	}
	/**
	 * Replaces the control through element.setControlMethod and attaches a new FixedOpeningPanel.
	 * The cast relies on setControlMethod(FIXED) returning a FixedOpening.
	 */
	private void switchToFixedControl() {
		//remove old panel
		try {this.fixedPanel.dispose(); this.fixedPanel = null;}
		catch(NullPointerException npe){}

		//create control and its listener
		this.control = element.setControlMethod(ControlMethod.FIXED);
		this.fixedPanel = new FixedOpeningPanel(this, this, (FixedOpening)control);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The command strings come from setActionCommand in buildUi. The selected item is compared
		// with the same localized strings that fill the box, so a selection matching neither does
		// nothing. The switch runs before the build call so that element already has the new type;
		// otherwise the build method's cast would fail and leave the fields unbuilt. Choosing the
		// type already in use still calls the switch method.
		if(e.getActionCommand().compareTo("gate_method")==0) {
			String gateChoice  = (String) this.gateMethodBox.getSelectedItem();
			if(gateChoice.compareTo(Messages.getMessage("RXS_GateMethod_Radial"))==0) {
				this.switchToRadial();
				this.buildRadialFields();
				this.showPanels(true);
			}
			else if(gateChoice.compareTo(Messages.getMessage("RXS_GateMethod_Sluice"))==0) {
				this.switchToSluice();
				this.buildSluiceFields();
				this.showPanels(true);
			}
		} else if(e.getActionCommand().compareTo("control_method")==0) {
			// Same order for the control: switch first, then build the fixed fields, then lay out.
			String ctlmeth = (String) this.controlMethodBox.getSelectedItem();
			if(ctlmeth.compareTo(Messages.getMessage("RXS_ControlMethod_Fixed"))==0) {
				this.switchToFixedControl();
				this.buildFixedFields();
				this.showPanels(true);
			}
		}
	}
}
