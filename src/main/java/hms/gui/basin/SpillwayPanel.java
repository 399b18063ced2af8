/*
 * Edits one spillway of a routing element in a Swing panel, letting the user pick among three
 * spillway methods and edit the values of the chosen one. The constructor looks the spillway up by
 * elementIndex, stores it in whichever of broadCrestSpillway, overflowSpillway or radialSpillway
 * matches its type, and pairs it with a controller of the same method. buildComponents lays out
 * three header rows, and setControlsVisible appends the rows for the current method; picking
 * another method fetches a spillway of that type for the same index, swaps the controller and
 * rebuilds those rows. applyEdits writes the controls back into the model and reports whether
 * every setter accepted its text, and the gates spinner changes the model's gate count at once in
 * stateChanged. refreshValues and the refresh methods read the model on the calling thread and
 * post display updates to the event queue through update objects such as RosDepthTextUpdate.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.AbutmentType;
import hms.model.basin.hydraulics.GateMethod;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.OverflowSpillway;
import hms.model.basin.hydraulics.RatingCurveSpillway;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.hydraulics.SpillwayElement2;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own ActionListener for the method box, the abutment count box and the rating chooser
 * button, and as its own ChangeListener for the gates spinner; actionPerformed tells these sources
 * apart only by the action command strings set when each control is built.
 */
public class SpillwayPanel extends BasinElementPanel2 implements ActionListener, ChangeListener {
	
	//Controllers
	private BasinNameListener basinListener;
	/**
	 * Created once in the constructor from the shared paired data manager; dispose calls reload on
	 * it before dropping the reference.
	 */
	private PairedDataRefresher dataListener;
	/**
	 * Each of the three spillway controllers is paired with the spillway field of the same method:
	 * it is created whenever that field is set and is detached and nulled before the field is
	 * replaced, so this class never keeps more than one of them attached.
	 */
	private OverflowController overflowController;
	private BroadCrestController broadCrestController;
	private RadialController radialController;
	
	//Data Cache Variables
	protected RoutingElement basin;
	/**
	 * This class keeps at most one of these three spillway fields non-null at a time; whichever
	 * one is set decides which controls are built, which rows are shown, which values applyEdits
	 * writes back and which fields refreshValues reloads.
	 */
	protected SpillwayElement2 broadCrestSpillway = null;
	protected OverflowSpillway overflowSpillway = null;
	protected RatingCurveSpillway radialSpillway = null;
	/**
	 * Spillway number passed to getSpillway in the constructor and to getHydraulicElement when the
	 * method is switched, so a switched method is fetched for the same spillway number.
	 */
	protected int elementIndex;
	
	//Buttons
	protected JButton ratingChooserButton;
	
	//Spinners
	protected ModifiableSpinner gatesSpinner;
	
	//Combo Boxes
	protected ModifiableComboBox spillwayMethodBox;
	/**
	 * Method-specific controls are created only by their build method and set to null by
	 * setControlsVisible when another method is shown, so any of them may be null; rss controls
	 * belong to radialSpillway, rbs controls to broadCrestSpillway and ros controls to
	 * overflowSpillway.
	 */
	protected ModifiableComboBox rssDirectionBox;
	protected ModifiableComboBox rssCurveBox;
	protected ModifiableComboBox rbsDirectionBox;
	protected ModifiableComboBox rosDirectionBox;
	protected ModifiableComboBox rosAbutCountBox;
	protected ModifiableComboBox rosAbutBox;

	//Text Fields
	protected ModifiableTextField rbsCrestField;
	protected ModifiableTextField rbsLengthField;
	protected ModifiableTextField rbsCoefField;

	/**
	 * Overflow number fields; each starts with the model value's text, or empty text when that
	 * value has none.
	 */
	protected ModifiableTextField rosDepthField;
	protected ModifiableTextField rosLossField;
	protected ModifiableTextField rosElevField;
	protected ModifiableTextField rosLengthField;
	protected ModifiableTextField rosAElevField;
	protected ModifiableTextField rosAWidthField;
	protected ModifiableTextField rosDesignField;

	//Labels
	protected JLabel elementNameValue;
	/**
	 * gatesLabel and gatesSpinner are built once in buildComponents and are re-added by
	 * setControlsVisible only for the broadCrestSpillway and overflowSpillway layouts.
	 */
	protected JLabel gatesLabel;
	protected JLabel rssDirectionLabel;
	protected JLabel rssCurveLabel;
	protected JLabel rbsDirectionLabel;
	protected JLabel rbsCrestLabel;
	protected JLabel rbsLengthLabel;
	protected JLabel rbsCoefLabel;
	protected JLabel rosDirectionLabel;
	protected JLabel rosAbutCountLabel;
	protected JLabel rosAbutLabel;
	protected JLabel rosDepthLabel;
	protected JLabel rosLossLabel;
	protected JLabel rosElevLabel;
	protected JLabel rosLengthLabel;
	protected JLabel rosAElevLabel;
	protected JLabel rosAWidthLabel;
	protected JLabel rosDesignLabel;
	
	//Constructor
	public SpillwayPanel(BasinModel basinModel, RoutingReach reach, int index) {
		// buildComponents runs last in this constructor and depends on the spillway field chosen
		// below, so the superclass setup and that choice both have to come first.
		super(reach, basinModel);
		// The edited element is the reach's routing component, which must be a RoutingElement or the
		// cast fails.
		basin = (RoutingElement)reach.getComponent();
		elementIndex = index;
		// The spillway's type alone selects which field and controller are filled; a type matching
		// none of the three leaves all of them null, and buildComponents then builds no
		// method-specific controls.
		Spillway spillway = spillwayAt(elementIndex);

		if(spillway.getType().equals(HydraulicType.BROAD_CRESTED_SPILLWAY)) {
			broadCrestSpillway = (SpillwayElement2)spillway;
			broadCrestController = new BroadCrestController(this,this,broadCrestSpillway);
		}
		else if(spillway.getType().equals(HydraulicType.OGEE_SPILLWAY)) {
			overflowSpillway = (OverflowSpillway)spillway;
			overflowController = new OverflowController(this,this,overflowSpillway);
		}
		else if(spillway.getType().equals(HydraulicType.SPECIFIED_SPILLWAY)) {
			radialSpillway = (RatingCurveSpillway)spillway;
			radialController = new RadialController(this,this,radialSpillway);
		}
		
		// The name listener and the paired-data refresher are made for every method, after the
		// method's own controller.
		basinListener = new BasinNameListener(this,this,reach);
		dataListener = new PairedDataRefresher(this,this,DataCache.getPairedDataManager());
		// Called last so the spillway field set above decides which build method runs and which
		// rows are laid out.
		buildComponents();
	}

	// ------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------

	@Override
	public void dispose() {
		// Superclass cleanup runs first; each listener and controller is then released inside its
		// own NullPointerException guard, so a null one, such as the controllers of the two
		// methods not shown, is skipped without stopping the rest.
		super.dispose();

		try{
			basinListener.detach();
			basinListener = null;
		}
		catch(NullPointerException e){}
		
		try{
			dataListener.reload();
			dataListener = null;
		}
		catch(NullPointerException e){}
		
		try{
			broadCrestController.detach();
			broadCrestController=null;
		}
		catch(NullPointerException e){}
		
		try{
			overflowController.detach();
			overflowController=null;
		}
		catch(NullPointerException e){}
		
		try{
			radialController.detach();
			radialController=null;
		}
		catch(NullPointerException e){}
		
		// Clearing the model references and setting the inherited disposed flag leaves the panel
		// holding no routing element or spillway.
		basin = null;
		radialSpillway = null;
		broadCrestSpillway = null;
		overflowSpillway = null;
		disposed = true;
	}
	
	//This method builds the panel layout and the components shared by all spillway methods
	@Override
	public void buildComponents() {
		// The superclass builds its own parts first, including titleLabel and the inherited
		// nameLabel used in the first row below.
		super.buildComponents();
		String message;
		Font componentFont = getFont();
		// Bold copy of the panel font, used for the element name label and the element name value.
		Font lableFont = new Font(componentFont.getName(),Font.BOLD,componentFont.getSize());
		
		//The spillway method and name
		JLabel nameLabel = new JLabel(Messages.getMessage("Element_Name_L"));
		nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
		nameLabel.setFont(lableFont);
		
		elementNameValue = new JLabel(reach.getName());
		elementNameValue.setHorizontalAlignment(SwingConstants.LEADING);
		elementNameValue.setFont(lableFont);
		
		JLabel spillwayMethodLabel = new JLabel(Messages.getMessage("ElementReservoir_Spillway_Method_L"));
		spillwayMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		spillwayMethodLabel.setToolTipText(Messages.getMessage("ElementReservoir_Spillway_Method_TT"));
		
		// The three method names are sorted with the model's name comparator, so their order in
		// the box comes from that comparator rather than from the order added; selection is
		// therefore always made by text, never by index.
		Vector<String> spillwayMethodList = new Vector<String>();
		spillwayMethodList.add(Messages.getMessage("RBS_Name"));
		spillwayMethodList.add(Messages.getMessage("ROS_Name"));
		spillwayMethodList.add(Messages.getMessage("RSS_Name"));
		Collections.sort(spillwayMethodList, ModelSettings.nameComparator());
		spillwayMethodBox = new ModifiableComboBox(FieldTypes.SELECTION.getFormat());
		spillwayMethodBox.setModel(new DefaultComboBoxModel<String>(spillwayMethodList));
		
		// The current method is selected before the action listener is attached further down, so
		// this initial selection never reaches actionPerformed and never starts a method switch.
		if(broadCrestSpillway!=null) {
			spillwayMethodBox.setSelectedItem(Messages.getMessage("RBS_Name"));
			spillwayMethodBox.setText(Messages.getMessage("RBS_Name"));
			buildRbsControls();
		}
		else if(overflowSpillway!=null) {
			spillwayMethodBox.setSelectedItem(Messages.getMessage("ROS_Name"));
			spillwayMethodBox.setText(Messages.getMessage("ROS_Name"));
			buildRosControls();
		}
		else if(radialSpillway!=null) {
			spillwayMethodBox.setSelectedItem(Messages.getMessage("RSS_Name"));
			spillwayMethodBox.setText(Messages.getMessage("RSS_Name"));
			buildRssControls();
		}
		
		spillwayMethodBox.setActionCommand("spillway_method");
		spillwayMethodBox.addActionListener(this);

		// Number of Gates
		message = Messages.getMessage("RXS_Gates_L");
		gatesLabel = new JLabel(message);
		gatesLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		message = Messages.getMessage("RXS_Gates_TT");
		gatesLabel.setToolTipText(message);
		
		// A radialSpillway leaves the count at 0, since only the other two methods carry gates in
		// this panel.
		int gateCount = 0;
		if(broadCrestSpillway!=null)
			gateCount = broadCrestSpillway.getGateCount();
		else if(overflowSpillway!=null)
			gateCount = overflowSpillway.getGateCount();
		
		// The spinner runs from 0 to 10 in steps of 1; SpinnerNumberModel rejects a starting value
		// outside that range, so the model's gate count must lie between 0 and 10 when the panel
		// is built.
		SpinnerNumberModel gatesSpinnerModel = new SpinnerNumberModel(gateCount, 0, 10, 1);
		gatesSpinner = new ModifiableSpinner(gatesSpinnerModel);
		gatesSpinner.setFont(getFont());
		gatesSpinner.getEditor().setFont(getFont());
		gatesSpinner.setInitialValue(gateCount);
		// The change listener is added last, so setting up the spinner's value does not call
		// stateChanged.
		gatesSpinner.addChangeListener(this);
		
		// Table of 14 rows and 3 columns, matching the row indices 0 to 13 and column indices 0 to
		// 2 configured below; 14 is exactly what the overflow layout fills: 3 header rows, 10
		// overflow rows and the gates row.
		TableLayout layout = new TableLayout(14, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setRowWeight(0,0.75);
		layout.setRowWeight(1,0.50);
		layout.setRowWeight(2,1.0);
		layout.setColumnAlignment(0, TableLayout.LEFT);
		layout.setColumnAlignment(1, TableLayout.RIGHT);
		layout.setColumnAlignment(2, TableLayout.FILL);
		layout.setRowAlignment(0, TableLayout.PREFERRED);
		layout.setRowAlignment(1, TableLayout.PREFERRED);
		layout.setRowAlignment(2, TableLayout.PREFERRED);
		layout.setRowAlignment(3, TableLayout.PREFERRED);
		layout.setRowAlignment(4, TableLayout.PREFERRED);
		layout.setRowAlignment(5, TableLayout.PREFERRED);
		layout.setRowAlignment(6, TableLayout.PREFERRED);
		layout.setRowAlignment(7, TableLayout.PREFERRED);
		layout.setRowAlignment(8, TableLayout.PREFERRED);
		layout.setRowAlignment(9, TableLayout.PREFERRED);
		layout.setRowAlignment(10, TableLayout.PREFERRED);
		layout.setRowAlignment(11, TableLayout.PREFERRED);
		layout.setRowAlignment(12, TableLayout.PREFERRED);
		layout.setRowAlignment(13, TableLayout.PREFERRED);
		layout.setInsets(12, 4, 4, 4);
		layout.setVerticalGap(1);
		layout.setHorizontalGap(4);
		layout.setCellAlignment(0,0,TableLayout.CENTER);
		layout.setCellAlignment(1,0,TableLayout.CENTER);
		layout.setCellAlignment(2,0,TableLayout.CENTER);
		layout.setCellAlignment(3,0,TableLayout.CENTER);
		layout.setCellAlignment(4,0,TableLayout.CENTER);
		layout.setCellAlignment(5,0,TableLayout.CENTER);
		layout.setCellAlignment(6,0,TableLayout.CENTER);
		layout.setCellAlignment(7,0,TableLayout.CENTER);
		layout.setCellAlignment(8,0,TableLayout.CENTER);
		layout.setCellAlignment(9,0,TableLayout.CENTER);
		layout.setCellAlignment(10,0,TableLayout.CENTER);
		layout.setCellAlignment(11,0,TableLayout.CENTER);
		layout.setCellAlignment(12,0,TableLayout.CENTER);
		layout.setCellAlignment(13,0,TableLayout.CENTER);
		layout.setCellAlignment(0, 0, TableLayout.CENTER);
		layout.setCellAlignment(0, 0, TableLayout.CENTER);
		// Only the middle column, which holds the editors, takes extra width; the label column and
		// the third column keep their own widths.
		layout.setColumnWeight(0,0.0);
		layout.setColumnWeight(1,1.0);
		layout.setColumnWeight(2,0.0);
		
		setLayout(layout);
		
		// Components fill the table three per row, so each row is a label, a value and a third
		// cell; an invisible JButton fills that third cell where a row has no button.
		// this.nameLabel is the inherited field, distinct from the local nameLabel added on the
		// next row.
		add(titleLabel);
		add(this.nameLabel);
		JButton nil0 = new JButton();
		nil0.setVisible(false);
		add(nil0);
		
		add(nameLabel);
		add(elementNameValue);
		JButton nil1 = new JButton();
		nil1.setVisible(false);
		add(nil1);
		
		// These three header rows make nine components, the count setControlsVisible keeps before
		// it appends the method rows.
		add(spillwayMethodLabel);
		add(spillwayMethodBox);
		JButton nil2 = new JButton();
		nil2.setVisible(false);
		add(nil2);

		// Passing true appends the method rows and lays the panel out straight away instead of
		// posting a deferred refresh.
		setControlsVisible(true);
	}
	
	//This method initilizes all labels, textfields, etc for a Radial Spillway
	private void buildRssControls() {
		//Spillway direction
		rssDirectionLabel = new JLabel(Messages.getMessage("RSS_Direction_L"));
		rssDirectionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rssDirectionLabel.setToolTipText(Messages.getMessage("RSS_Direction_TT"));
		
		// The list is filled before the selection is made, because selectRssDirection picks its
		// item by text.
		rssDirectionBox = new ModifiableComboBox(FieldTypes.SELECTION.getFormat());
		updateRssDirectionList();
		selectRssDirection();
		
		//Rating Table/Curve
		rssCurveLabel   = new JLabel(Messages.getMessage("RSS_Curve_L"));
		rssCurveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rssCurveLabel.setToolTipText(Messages.getMessage("RSS_Curve_TT"));
		
		rssCurveBox = new ModifiableComboBox(FieldTypes.SELECTION.getFormat());
		// Loading the curve list first gives updateRssCurveName items to match; the selection
		// itself is posted to the event queue, so it is made after this method returns.
		loadRatingCurves();
		updateRssCurveName();

		ratingChooserButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));

		// The chooser button is made square with a side equal to the curve box's height, for each
		// of the maximum, minimum and preferred sizes, so it sits level with the box in the same
		// row.
		int h2 = (int)rssCurveBox.getMaximumSize().getHeight();
		int h3 = (int)rssCurveBox.getMinimumSize().getHeight();
		int h4 = (int)rssCurveBox.getPreferredSize().getHeight();
		ratingChooserButton.setMaximumSize(new Dimension(h2,h2));
		ratingChooserButton.setMinimumSize(new Dimension(h3,h3));
		ratingChooserButton.setPreferredSize(new Dimension(h4,h4));
		int size = (int)rssCurveBox.getSize().getHeight();
		ratingChooserButton.setSize(size,size);
		ratingChooserButton.setToolTipText(Messages.getMessage("RSS_Curve_Button_TT"));
		// The "rating_chooser" command routes clicks to the dialog branch of actionPerformed.
		ratingChooserButton.setActionCommand("rating_chooser");
		ratingChooserButton.addActionListener(this);
	}
	
	//This method initilizes all labels, textfields, etc for a Broad Crest Spillway
	private void buildRbsControls() {
		String message = Messages.getMessage("RBS_Direction_L");
		rbsDirectionLabel = new JLabel(message);
		rbsDirectionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rbsDirectionLabel.setToolTipText(Messages.getMessage("RBS_Direction_TT"));

		// As with the other direction boxes, the list is filled before selectRbsDirection selects
		// by text.
		rbsDirectionBox = new ModifiableComboBox(FieldTypes.SELECTION.getFormat());
		updateRbsDirectionList();
		selectRbsDirection();

		message = Messages.getMessage("RBS_Crest_L");
		// The unit string of the model value is appended in parentheses after the label text; the
		// number labels below follow the same pattern except the coefficient label.
		message += " (" + broadCrestSpillway.getCrestElevation().getUnits() + ")";
		rbsCrestLabel = new JLabel(message);
		rbsCrestLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rbsCrestLabel.setToolTipText(Messages.getMessage("RBS_Crest_TT"));
		
		// A value whose hasValue is false shows as empty text rather than its string form; every
		// number field in the build methods follows this rule.
		if(broadCrestSpillway.getCrestElevation().hasValue())
			rbsCrestField = new ModifiableTextField(broadCrestSpillway.getCrestElevation().toString(),FieldTypes.NUMBER.getFormat());
		else rbsCrestField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
		
		message = Messages.getMessage("RBS_Length_L");
		message += " (" + broadCrestSpillway.getCrestLength().getUnits() + ")";
		rbsLengthLabel = new JLabel(message);
		rbsLengthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rbsLengthLabel.setToolTipText(Messages.getMessage("RBS_Length_TT"));
		
		if(broadCrestSpillway.getCrestLength().hasValue())
			rbsLengthField = new ModifiableTextField(broadCrestSpillway.getCrestLength().toString(),FieldTypes.NUMBER.getFormat());
		else rbsLengthField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());

		// No units for this label.
		rbsCoefLabel = new JLabel(Messages.getMessage("RBS_Coef_L"));
		rbsCoefLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rbsCoefLabel.setToolTipText(Messages.getMessage("RBS_Coef_TT"));
		
		// copyCoefficient is called once for the test and again for the text.
		if(broadCrestSpillway.copyCoefficient().hasValue())
			rbsCoefField = new ModifiableTextField(broadCrestSpillway.copyCoefficient().toString(),FieldTypes.NUMBER.getFormat());
		else rbsCoefField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
	}
	
	//This method initilizes all labels, textfields, etc for a Overflow Spillway
	private void buildRosControls() {
		String message = Messages.getMessage("ROS_Direction_L");
		rosDirectionLabel = new JLabel(message);
		rosDirectionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosDirectionLabel.setToolTipText(Messages.getMessage("ROS_Direction_TT"));

		// Filled and selected by text in the same order as the other direction boxes.
		rosDirectionBox = new ModifiableComboBox(FieldTypes.SELECTION.getFormat());
		updateRosDirectionList();
		selectRosDirection();

		message = Messages.getMessage("ROS_AbutCount_L");
		rosAbutCountLabel = new JLabel(message);
		rosAbutCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosAbutCountLabel.setToolTipText(Messages.getMessage("ROS_AbutCount_TT"));
		
		// The three entries are plain digits and are not sorted, so index i shows the count i; the
		// selection below, updateAbutmentEnabled and applyEdits all rely on that mapping.
		Vector<String> abutmentCountList = new Vector<String>();
		abutmentCountList.add("0");
		abutmentCountList.add("1");
		abutmentCountList.add("2");
		rosAbutCountBox = new ModifiableComboBox(FieldTypes.SELECTION.getFormat());
		rosAbutCountBox.setModel(new DefaultComboBoxModel<String>(abutmentCountList));

		// The model's count is cast to int; 0 and 1 select their own entries, and any other value,
		// such as 3 or a negative number, selects the "2" entry.
		int abutmentCount = (int)overflowSpillway.getAbutmentCount().getValue().value();
		if(abutmentCount==0) {
			rosAbutCountBox.setSelectedIndex(0);
			rosAbutCountBox.setText((String)rosAbutCountBox.getSelectedItem());
		}
		else if(abutmentCount==1) {
			rosAbutCountBox.setSelectedIndex(1);
			rosAbutCountBox.setText((String)rosAbutCountBox.getSelectedItem());
		}
		else {
			rosAbutCountBox.setSelectedIndex(2);
			rosAbutCountBox.setText((String)rosAbutCountBox.getSelectedItem());
		}
		
		// The listener is attached only after the selection is made, so building does not call
		// actionPerformed.
		rosAbutCountBox.setActionCommand("abutment_count");
		rosAbutCountBox.addActionListener(this);
		
		// No units for this label.
		rosAbutLabel = new JLabel(Messages.getMessage("ROS_Abut_L"));
		rosAbutLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosAbutLabel.setToolTipText(Messages.getMessage("ROS_Abut_TT"));
		
		// Abutment types are sorted by the name comparator, so they too are selected by text.
		Vector<String> abutmentTypeList = new Vector<String>();
		abutmentTypeList.add(Messages.getMessage("ROS_Concrete_L"));
		abutmentTypeList.add(Messages.getMessage("ROS_Earth_L"));
		Collections.sort(abutmentTypeList, ModelSettings.nameComparator());
		rosAbutBox = new ModifiableComboBox(FieldTypes.SELECTION.getFormat());
		rosAbutBox.setModel(new DefaultComboBoxModel<String>(abutmentTypeList));

		AbutmentType abutType = overflowSpillway.getAbutmentType();
		
		// A type other than the two listed leaves the first sorted entry selected, the default of
		// a DefaultComboBoxModel built from a non-empty list.
		if(abutType.equals(AbutmentType.CONCRETE_ABUTMENT)) {
			rosAbutBox.setSelectedItem(Messages.getMessage("ROS_Concrete_L"));
			rosAbutBox.setText(Messages.getMessage("ROS_Concrete_L"));
		}
		else if(abutType.equals(AbutmentType.EARTH_ABUTMENT)) {
			rosAbutBox.setSelectedItem(Messages.getMessage("ROS_Earth_L"));
			rosAbutBox.setText(Messages.getMessage("ROS_Earth_L"));
		}
		
		message = Messages.getMessage("ROS_Depth_L");
		message += " (" + overflowSpillway.getDepth().getUnits() + ")";
		rosDepthLabel = new JLabel(message);
		rosDepthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosDepthLabel.setToolTipText(Messages.getMessage("ROS_Depth_TT"));
		
		if(overflowSpillway.getDepth().hasValue())
			rosDepthField = new ModifiableTextField(overflowSpillway.getDepth().toString(),FieldTypes.NUMBER.getFormat());
		else rosDepthField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
		
		// Runs once rosAbutCountBox has its selection and rosAbutBox exists, so a count of 0
		// starts with the abutment type disabled.
		updateAbutmentEnabled();
		
		message = Messages.getMessage("ROS_Loss_L");
		message += " (" + overflowSpillway.getLoss().getUnits() + ")";
		rosLossLabel = new JLabel(message);
		rosLossLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosLossLabel.setToolTipText(Messages.getMessage("ROS_Loss_TT"));
		
		if(overflowSpillway.getLoss().hasValue())
			rosLossField = new ModifiableTextField(overflowSpillway.getLoss().toString(),FieldTypes.NUMBER.getFormat());
		else rosLossField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
		
		message = Messages.getMessage("ROS_Elev_L");
		message += " (" + overflowSpillway.getCrestElevation().getUnits() + ")";
		rosElevLabel = new JLabel(message);
		rosElevLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosElevLabel.setToolTipText(Messages.getMessage("ROS_Elev_TT"));
		
		if(overflowSpillway.getCrestElevation().hasValue())
			rosElevField = new ModifiableTextField(overflowSpillway.getCrestElevation().toString(),FieldTypes.NUMBER.getFormat());
		else rosElevField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
		
		message = Messages.getMessage("ROS_Length_L");
		message += " (" + overflowSpillway.getCrestLength().getUnits() + ")";
		rosLengthLabel = new JLabel(message);
		rosLengthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosLengthLabel.setToolTipText(Messages.getMessage("ROS_Length_TT"));
		
		if(overflowSpillway.getCrestLength().hasValue())
			rosLengthField = new ModifiableTextField(overflowSpillway.getCrestLength().toString(),FieldTypes.NUMBER.getFormat());
		else rosLengthField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
		
		message = Messages.getMessage("ROS_AElev_L");
		message += " (" + overflowSpillway.getAbutElevation().getUnits() + ")";
		rosAElevLabel = new JLabel(message);
		rosAElevLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosAElevLabel.setToolTipText(Messages.getMessage("ROS_AElev_TT"));
		
		if(overflowSpillway.getAbutElevation().hasValue())
			rosAElevField = new ModifiableTextField(overflowSpillway.getAbutElevation().toString(),FieldTypes.NUMBER.getFormat());
		else rosAElevField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
		
		message = Messages.getMessage("ROS_AWidth_L");
		message += " (" + overflowSpillway.getAbutWidth().getUnits() + ")";
		rosAWidthLabel = new JLabel(message);
		rosAWidthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosAWidthLabel.setToolTipText(Messages.getMessage("ROS_AWidth_TT"));
		
		if(overflowSpillway.getAbutWidth().hasValue())
			rosAWidthField = new ModifiableTextField(overflowSpillway.getAbutWidth().toString(),FieldTypes.NUMBER.getFormat());
		else rosAWidthField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
		
		message = Messages.getMessage("ROS_Design_L");
		message += " (" + overflowSpillway.getDesign().getUnits() + ")";
		rosDesignLabel = new JLabel(message);
		rosDesignLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		rosDesignLabel.setToolTipText(Messages.getMessage("ROS_Design_TT"));
		
		if(overflowSpillway.getDesign().hasValue())
			rosDesignField = new ModifiableTextField(overflowSpillway.getDesign().toString(),FieldTypes.NUMBER.getFormat());
		else rosDesignField = new ModifiableTextField("",FieldTypes.NUMBER.getFormat());
	}
	
	//Replaces every row after the first three with the rows of the current spillway method
	private void setControlsVisible(boolean visible) {
		if(visible) {
			// The first nine components are the three header rows; removing index 9 repeatedly
			// shifts the rest down, so count minus 9 removals leave exactly the header. For
			// example, 24 components (the header plus five broad-crest rows) take 15 removals.
			int count = getComponentCount();

			if(count>9) {
				for(int i=count; i>9; i--){
					remove(9);
				}
			}
			
			// Broad-crest layout: four method rows plus the gates row, eight rows with the header.
			// The other methods' control fields are then set to null so they no longer refer to
			// removed components.
			if(broadCrestSpillway!=null) {
				add(rbsDirectionLabel);
				add(rbsDirectionBox);
				JButton nil0 = new JButton();
				nil0.setVisible(false);
				add(nil0);
				add(rbsCrestLabel);
				add(rbsCrestField);
				JButton nil1 = new JButton();
				nil1.setVisible(false);
				add(nil1);
				add(rbsLengthLabel);
				add(rbsLengthField);
				JButton nil2 = new JButton();
				nil2.setVisible(false);
				add(nil2);
				add(rbsCoefLabel);
				add(rbsCoefField);
				JButton nil3 = new JButton();
				nil3.setVisible(false);
				add(nil3);
				
				add(gatesLabel);
				add(gatesSpinner);
				JButton nil4 = new JButton();
				nil4.setVisible(false);
				add(nil4);
				
				rssDirectionLabel = null;
				rssDirectionBox = null;
				rssCurveLabel = null;
				rssCurveBox = null;
				ratingChooserButton = null;

				rosDirectionLabel = null;
				rosDirectionBox = null;
				rosAbutCountLabel = null;
				rosAbutCountBox = null;
				rosAbutLabel = null;
				rosAbutBox = null;
				rosDepthLabel = null;
				rosDepthField = null;
				rosLossLabel = null;
				rosLossField = null;
				rosElevLabel = null;
				rosElevField = null;
				rosLengthLabel = null;
				rosLengthField = null;
				rosAElevLabel = null;
				rosAElevField = null;
				rosAWidthLabel = null;
				rosAWidthField = null;
				rosDesignLabel = null;
				rosDesignField = null;
			}
			else if(overflowSpillway!=null) {
				// Overflow layout: ten method rows plus the gates row, fourteen rows in all, which
				// fills every row of the table.
				add(rosDirectionLabel);
				add(rosDirectionBox);
				JButton nil0 = new JButton();
				nil0.setVisible(false);
				add(nil0);
				add(rosAbutCountLabel);
				add(rosAbutCountBox);
				JButton nil1 = new JButton();
				nil1.setVisible(false);
				add(nil1);
				add(rosAbutLabel);
				add(rosAbutBox);
				JButton nil2 = new JButton();
				nil2.setVisible(false);
				add(nil2);
				add(rosDepthLabel);
				add(rosDepthField);
				JButton nil3 = new JButton();
				nil3.setVisible(false);
				add(nil3);
				add(rosLossLabel);
				add(rosLossField);
				JButton nil4 = new JButton();
				nil4.setVisible(false);
				add(nil4);
				add(rosElevLabel);
				add(rosElevField);
				JButton nil5 = new JButton();
				nil5.setVisible(false);
				add(nil5);
				add(rosLengthLabel);
				add(rosLengthField);
				JButton nil6 = new JButton();
				nil6.setVisible(false);
				add(nil6);
				add(rosAElevLabel);
				add(rosAElevField);
				JButton nil7 = new JButton();
				nil7.setVisible(false);
				add(nil7);
				add(rosAWidthLabel);
				add(rosAWidthField);
				JButton nil8 = new JButton();
				nil8.setVisible(false);
				add(nil8);
				add(rosDesignLabel);
				add(rosDesignField);
				JButton nil9 = new JButton();
				nil9.setVisible(false);
				add(nil9);
				
				add(gatesLabel);
				add(gatesSpinner);
				JButton nil10 = new JButton();
				nil10.setVisible(false);
				add(nil10);
				
				rssDirectionLabel = null;
				rssDirectionBox = null;
				rssCurveLabel = null;
				rssCurveBox = null;
				ratingChooserButton = null;

				rbsDirectionLabel = null;
				rbsDirectionLabel = null;
				rbsCrestLabel = null;
				rbsCrestField = null;
				rbsLengthLabel = null;
				rbsLengthField = null;
				rbsCoefLabel = null;
				rbsCoefField = null;
			}
			else if(radialSpillway!=null) {
				// Radial layout has no gates row; the curve row's third cell is the chooser button
				// rather than an invisible filler, giving five rows in all.
				add(rssDirectionLabel);
				add(rssDirectionBox);
				JButton nil0 = new JButton();
				nil0.setVisible(false);
				add(nil0);

				add(rssCurveLabel);
				add(rssCurveBox);
				add(ratingChooserButton);

				rbsDirectionLabel = null;
				rbsDirectionLabel = null;
				rbsCrestLabel = null;
				rbsCrestField = null;
				rbsLengthLabel = null;
				rbsLengthField = null;
				rbsCoefLabel = null;
				rbsCoefField = null;
				
				rosDirectionLabel = null;
				rosDirectionBox = null;
				rosAbutCountLabel = null;
				rosAbutCountBox = null;
				rosAbutLabel = null;
				rosAbutBox = null;
				rosDepthLabel = null;
				rosDepthField = null;
				rosLossLabel = null;
				rosLossField = null;
				rosElevLabel = null;
				rosElevField = null;
				rosLengthLabel = null;
				rosLengthField = null;
				rosAElevLabel = null;
				rosAElevField = null;
				rosAWidthLabel = null;
				rosAWidthField = null;
				rosDesignLabel = null;
				rosDesignField = null;
			}
			
			// Layout is redone and the panel repainted at once, on the calling thread.
			revalidate();
			repaint();
		}
		else {
			// The false branch only posts a PanelLayoutRefresh for this panel; refreshValues calls
			// it after posting its field updates, and the event queue runs tasks in the order
			// posted, so the layout refresh follows them.
			SwingUtilities.invokeLater ( new PanelLayoutRefresh(this) );
		}
	}

	/** Removes
	 *    overflowSpillway
	 *    overflowController
	 *    radialSpillway
	 *    radialController
	 * Then adds
	 *    broadCrestSpillway
	 *    broadCrestController
	 */
	private void switchToOverflow() {
		// Detaches all three controllers, but refills only broadCrestSpillway, fetched by
		// BROAD_CRESTED_SPILLWAY type at the same elementIndex; actionPerformed calls this when
		// the RBS_Name entry is picked. Each guard skips a controller that is already null.
		try{
			overflowController.detach();
			overflowController=null;
		}
		catch(NullPointerException e){}
		overflowSpillway = null;

		try{
			radialController.detach();
			radialController=null;
		}
		catch(NullPointerException e){}
		radialSpillway = null;

		try{
			broadCrestController.detach();
			broadCrestController=null;
		}
		catch(NullPointerException e){}
		// The element returned for this type is cast to SpillwayElement2 and gets a fresh
		// controller right away, keeping field and controller paired.
		broadCrestSpillway = (SpillwayElement2)basin.getHydraulicElement(HydraulicType.BROAD_CRESTED_SPILLWAY, elementIndex);
		broadCrestController = new BroadCrestController(this,this,broadCrestSpillway);
	}

	/** Removes
	 *    broadCrestSpillway
	 *    broadCrestController
	 *    radialSpillway
	 *    radialController
	 * Then adds
	 *    overflowSpillway
	 *    overflowController
	 */
	private void switchToBroadCrest() {
		// Detaches all three controllers, but refills only overflowSpillway, fetched by
		// OGEE_SPILLWAY type at the same elementIndex; actionPerformed calls this when the
		// ROS_Name entry is picked.
		try{
			broadCrestController.detach();
			broadCrestController=null;
		}
		catch(NullPointerException e){}
		broadCrestSpillway = null;

		try{
			radialController.detach();
			radialController=null;
		}
		catch(NullPointerException e){}
		radialSpillway = null;

		try{
			overflowController.detach();
			overflowController=null;
		}
		catch(NullPointerException e){}
		overflowSpillway = (OverflowSpillway)basin.getHydraulicElement(HydraulicType.OGEE_SPILLWAY, elementIndex);
		overflowController = new OverflowController(this,this,overflowSpillway);
	}

	/** Removes
	 *    broadCrestSpillway
	 *    broadCrestController
	 *    overflowSpillway
	 *    overflowController
	 * Then adds
	 *    radialSpillway
	 *    radialController
	 */
	private void switchToRadial() {
		// Detaches all three controllers and refills radialSpillway, fetched by SPECIFIED_SPILLWAY
		// type at the same elementIndex; actionPerformed calls this when the RSS_Name entry is
		// picked.
		try{
			broadCrestController.detach();
			broadCrestController=null;
		}
		catch(NullPointerException e){}
		broadCrestSpillway = null;

		try{
			overflowController.detach();
			overflowController=null;
		}
		catch(NullPointerException e){}
		overflowSpillway = null;

		try{
			radialController.detach();
			radialController=null;
		}
		catch(NullPointerException e){}
		radialSpillway = (RatingCurveSpillway)basin.getHydraulicElement(HydraulicType.SPECIFIED_SPILLWAY, elementIndex);
		radialController = new RadialController(this,this,radialSpillway);
	}

	//This method handles determining if the abutment type is going to be enabled or not
	private void updateAbutmentEnabled() {
		// Index 0 is the "0" entry, so with no abutments the abutment type cannot be chosen;
		// counts 1 and 2 enable it.
		if(rosAbutCountBox.getSelectedIndex()==0)
			rosAbutBox.setEnabled(false);
		else rosAbutBox.setEnabled(true);
	}

	/** Disable the rating table chooser if nothing to choose from. */
	final void curveListChanged() {
		// Acts only while the method box shows RSS_Name. loadRatingCurves puts the RSS_Curve_None
		// item first, so a size above 1 means at least one real table; with that item alone, both
		// the box and the chooser button are disabled.
		String spillwayMethod = (String)spillwayMethodBox.getSelectedItem();
		if(spillwayMethod.compareTo(Messages.getMessage("RSS_Name"))==0) {
			if(rssCurveBox.getModel().getSize()>1) {
				rssCurveBox.setEnabled(true);
				ratingChooserButton.setEnabled(true);
			}
			else {
				rssCurveBox.setEnabled(false);
				ratingChooserButton.setEnabled(false);
			}
		}
	}
	
	//This method detaches from any controllers and  applys any edits to variables
	@Override
	public boolean applyEdits() {
		// Every listener and controller is detached before any value is written to the model and
		// re-created at the end, so the writes below are made while none of them is attached.
		try{basinListener.detach();basinListener=null;}
		catch(NullPointerException e){}

		try{broadCrestController.detach();broadCrestController=null;}
		catch(NullPointerException e){}
		
		try{overflowController.detach();overflowController=null;}
		catch(NullPointerException e){}
		
		try{radialController.detach();radialController=null;}
		catch(NullPointerException e){}
		
		// valid turns false when any setter returns a nonzero code, yet every setter still runs,
		// so accepted values are written even when another field is rejected.
		boolean valid = true;
		
		//Apply edits for radial spillway variables
		if(radialSpillway!=null) {
			String direction = (String)rssDirectionBox.getSelectedItem();
			
			// A selected text matching neither direction leaves the auxiliary flag unchanged; the
			// same holds for the other two methods.
			if(direction.compareTo(Messages.getMessage("RSS_DirectionMain"))==0)
				radialSpillway.setAuxiliary(false);
			else if(direction.compareTo(Messages.getMessage("RSS_DirectionAuxillary"))==0)
				radialSpillway.setAuxiliary(true);
			
			String curve = (String)rssCurveBox.getSelectedItem();
			// The none entry is stored as an empty curve name; any other entry is stored by its
			// table name.
			if(curve.compareTo(Messages.getMessage("RSS_Curve_None"))==0)
				radialSpillway.setRatingCurveName("");
			else radialSpillway.setRatingCurveName(curve);
		}
		//Apply edits for broad crest spillway variables
		else if(broadCrestSpillway!=null) {
			String direction = (String)rbsDirectionBox.getSelectedItem();
			
			if(direction.compareTo(Messages.getMessage("RBS_DirectionMain"))==0)
				broadCrestSpillway.setAuxiliary(false);
			else if(direction.compareTo(Messages.getMessage("RBS_DirectionAuxillary"))==0)
				broadCrestSpillway.setAuxiliary(true);

			// Each setter takes the field's raw text; a return code of 0 is treated as accepted.
			int crestCode = broadCrestSpillway.setCrestElevation(rbsCrestField.getText());
			int lengthCode = broadCrestSpillway.setCrestLength(rbsLengthField.getText());
			int coefCode = broadCrestSpillway.setCoefficientName(rbsCoefField.getText());
			
			if(crestCode!=0 || lengthCode!=0 || coefCode!=0) valid = false;
		}
		//Apply edits for overflow spillway variables
		else if(overflowSpillway!=null) {
			String direction = (String)rosDirectionBox.getSelectedItem();
			
			if(direction.compareTo(Messages.getMessage("ROS_DirectionMain"))==0)
				overflowSpillway.setAuxiliary(false);
			else if(direction.compareTo(Messages.getMessage("ROS_DirectionAuxillary"))==0)
				overflowSpillway.setAuxiliary(true);

			String abutCount;
			// Index i maps to count i, matching the fixed unsorted list built in buildRosControls.
			if(rosAbutCountBox.getSelectedIndex()==0) abutCount = "0";
			else if(rosAbutCountBox.getSelectedIndex()==1) abutCount = "1";
			else abutCount = "2";
			int abutCountCode = overflowSpillway.setAbutmentCount(abutCount);
			
			String abutType = (String)rosAbutBox.getSelectedItem();
			
			// An abutment text matching neither label leaves the model's abutment type unchanged.
			if(abutType.compareTo(Messages.getMessage("ROS_Concrete_L"))==0)
				overflowSpillway.setAbutmentType(AbutmentType.CONCRETE_ABUTMENT);
			else if(abutType.compareTo(Messages.getMessage("ROS_Earth_L"))==0)
				overflowSpillway.setAbutmentType(AbutmentType.EARTH_ABUTMENT);
			
			int depthCode = overflowSpillway.setDepth(rosDepthField.getText());
			int lossCode = overflowSpillway.setLoss(rosLossField.getText());
			int elevCode = overflowSpillway.setCrestElevation(rosElevField.getText());
			int lengthCode = overflowSpillway.setCrestLength(rosLengthField.getText());
			int abutElevCode = overflowSpillway.setAbutElevation(rosAElevField.getText());
			int abutWidthCode = overflowSpillway.setAbutWidth(rosAWidthField.getText());
			int designCode = overflowSpillway.setDesign(rosDesignField.getText());
			
			if(abutCountCode!=0 || depthCode!=0 || lossCode!=0 || elevCode!=0 || lengthCode!=0 ||
					abutElevCode!=0 || abutWidthCode!=0 || designCode!=0)
				valid = false;
		}

		//Change the number of gates--add new ones up to indicated number or remove up to indicated number
		int totalGates = ((Integer)gatesSpinner.getModel().getValue()).intValue();
		
		// The spinner value is compared against the model's current count, so when stateChanged
		// has already applied it, this step adds or removes nothing.
		Spillway spillway = null;
		
		if(overflowSpillway!=null) spillway = (Spillway)overflowSpillway;
		else if(broadCrestSpillway!=null) spillway = (Spillway)broadCrestSpillway;
		
		// Radial spillways have no gates
		if(spillway!=null) {
			int spillwayTotalGates = spillway.getGateCount();
			
			if(totalGates>spillwayTotalGates) {
				int additionGates = totalGates-spillwayTotalGates;

				// New gates are sluice gates numbered after the last existing one: with 2 gates
				// and a spinner at 5, gates 3, 4 and 5 are set.
				for(int i=0; i<additionGates; i++) {
					spillway.setGate(GateMethod.SLUICE, spillwayTotalGates+1+i);
				}
			}
			else if(totalGates<spillwayTotalGates) {
				int removeGates = spillwayTotalGates-totalGates;
				
				for(int i=0; i<removeGates; i++) {
					// Gates are removed from the highest number down: with 5 gates and a spinner
					// at 2, gates 5, 4 and 3 are removed.
					spillway.removeGate(spillwayTotalGates-i);
				}
			}
		}
		
		// When reach is null, basinListener stays null after this call.
		if(reach!=null)
			basinListener = new BasinNameListener(this,this,reach);
		
		// Only the controller of the current method is re-created, as in the constructor.
		if(broadCrestSpillway!=null)
			broadCrestController = new BroadCrestController(this,this,broadCrestSpillway);
		
		if(overflowSpillway!=null)
			overflowController = new OverflowController(this,this,overflowSpillway);
		
		if(radialSpillway!=null)
			radialController = new RadialController(this,this,radialSpillway);

		// The edits have already been written when false is returned; the result only reports that
		// some setter refused its text.
		return valid;
	}
	
	@Override
	public void showStatus(String message) {
		// Posts a LabelTextUpdate carrying the message to the event queue, since invokeLater may
		// be called from any thread.
		SwingUtilities.invokeLater ( new LabelTextUpdate(this,message) );
	}
	
	//Loads the names of all stage-flow paired data tables into the curve combo box
	protected void loadRatingCurves() {
		// A NullPointerException anywhere here is swallowed and leaves the box's previous model in
		// place.
		try {
			// Only STAGE_FLOW tables are listed as rating curves.
			List<PairedDataTable> ratingTables = DataCache.getPairedDataManager().getPairedDataTables(PairedDataType.STAGE_FLOW);
			Vector<String> ratingTablesVector = new Vector<String>();
			
			int size = ratingTables.size();
			for(int i=0; i<size; i++) {
				PairedDataTable ratingTable = (PairedDataTable)ratingTables.get(i);
				ratingTablesVector.add(ratingTable.getName());
			}
			Collections.sort(ratingTablesVector, ModelSettings.nameComparator());
			// The none entry is inserted after sorting, at index 0, so it stays first whatever the
			// comparator does; curveListChanged and the chooser loop in actionPerformed rely on
			// that position.
			ratingTablesVector.add(0,Messages.getMessage("RSS_Curve_None"));
			rssCurveBox.setModel(new DefaultComboBoxModel<String>(ratingTablesVector));
		}
		catch(NullPointerException e){}
	}
	
	//Updates the displaying rating curve
	protected void updateRssCurveName() {
		// The model's curve name is read now, but CurveSelectionUpdate applies the selection later
		// on the event thread.
		String ratingCurveName = radialSpillway.getRatingCurveName();
		SwingUtilities.invokeLater ( new CurveSelectionUpdate(this,ratingCurveName) );
	}
	
	//Schedules a refresh of the rating curve list on the event thread
	protected void refreshStageFlowTable() {
		// Posts a CurveListRefresh for this panel to the event queue instead of reloading here.
		SwingUtilities.invokeLater ( new CurveListRefresh(this) );
	}
	
	/**
	 * The spillway of any method with the given 1-based spillway number, or null.
	 */
	private Spillway spillwayAt(int index) {
		// Looks the spillway up by number alone with no type filter, unlike the switch methods,
		// which ask getHydraulicElement for one given type.
		return basin.getSpillway(index);
	}

	//Refreshes the current displaying values since changes occured
	@Override
	public void refreshValues() {
		// The method box is synced to the model's spillway type first. The spillway fields
		// themselves are not swapped here, so the branch still follows the field set at
		// construction or by the last switch; each refresh posts its updates, and
		// setControlsVisible(false) then posts the layout refresh behind them.
		syncSpillwayMethod();
		if(broadCrestSpillway!=null) {
			refreshRbs();
			setControlsVisible(false);
		}
		else if(overflowSpillway!=null) {
			refreshRos();
			setControlsVisible(false);
		}
		else if(radialSpillway!=null) {
			refreshRss();
			setControlsVisible(false);
		}
	}
	
	private void syncSpillwayMethod() {
		// A type matching none of the three leaves the method box as it is.
		Spillway spillway = spillwayAt(elementIndex);
		if(spillway.getType().equals(HydraulicType.BROAD_CRESTED_SPILLWAY)) {
			spillwayMethodBox.setSelectedItem(Messages.getMessage("RBS_Name"));
			spillwayMethodBox.setText(Messages.getMessage("RBS_Name"));
		}
		else if(spillway.getType().equals(HydraulicType.OGEE_SPILLWAY)) {
			spillwayMethodBox.setSelectedItem(Messages.getMessage("ROS_Name"));
			spillwayMethodBox.setText(Messages.getMessage("ROS_Name"));
		}
		else if(spillway.getType().equals(HydraulicType.SPECIFIED_SPILLWAY)) {
			spillwayMethodBox.setSelectedItem(Messages.getMessage("RSS_Name"));
			spillwayMethodBox.setText(Messages.getMessage("RSS_Name"));
		}
	}
	
	//Fills the radial spillway direction list with the auxillary and main directions
	private void updateRssDirectionList() {
		// Does nothing while the box has not been built; the entries are sorted, so selection is
		// always made by text.
		if(rssDirectionBox!=null) {
			Vector<String> directionList = new Vector<String>();
			directionList.add(Messages.getMessage("RSS_DirectionAuxillary"));
			directionList.add(Messages.getMessage("RSS_DirectionMain"));
			
			Collections.sort(directionList, ModelSettings.nameComparator());
			rssDirectionBox.setModel(new DefaultComboBoxModel<String>(directionList));
		}
	}
	
	//Fills the broad crest spillway direction list with the auxillary and main directions
	private void updateRbsDirectionList() {
		// Same rule as updateRssDirectionList, applied to the broad-crest direction box.
		if(rbsDirectionBox!=null) {
			Vector<String> directionList = new Vector<String>();
			directionList.add(Messages.getMessage("RBS_DirectionAuxillary"));
			directionList.add(Messages.getMessage("RBS_DirectionMain"));
			
			Collections.sort(directionList, ModelSettings.nameComparator());
			rbsDirectionBox.setModel(new DefaultComboBoxModel<String>(directionList));
		}
	}
	
	//Fills the overflow spillway direction list with the auxillary and main directions
	private void updateRosDirectionList() {
		// Same rule again, applied to the overflow direction box.
		if(rosDirectionBox!=null) {
			Vector<String> directionList = new Vector<String>();
			directionList.add(Messages.getMessage("ROS_DirectionAuxillary"));
			directionList.add(Messages.getMessage("ROS_DirectionMain"));
			
			Collections.sort(directionList, ModelSettings.nameComparator());
			rosDirectionBox.setModel(new DefaultComboBoxModel<String>(directionList));
		}
	}

	//Selects the direction of the Radial spillway
	private void selectRssDirection() {
		// Only the auxiliary flag picks the entry; a spillway that is not auxiliary shows the main
		// direction.
		if(!radialSpillway.isAuxiliary()) {
			rssDirectionBox.setSelectedItem(Messages.getMessage("RSS_DirectionMain"));
			rssDirectionBox.setText(Messages.getMessage("RSS_DirectionMain"));
		}
		else {
			rssDirectionBox.setSelectedItem(Messages.getMessage("RSS_DirectionAuxillary"));
			rssDirectionBox.setText(Messages.getMessage("RSS_DirectionAuxillary"));
		}
	}
	
	//Selects the direction of the Broad Crest spillway
	private void selectRbsDirection() {
		// Same mapping from the auxiliary flag as selectRssDirection.
		if(!broadCrestSpillway.isAuxiliary()) {
			rbsDirectionBox.setSelectedItem(Messages.getMessage("RBS_DirectionMain"));
			rbsDirectionBox.setText(Messages.getMessage("RBS_DirectionMain"));
		}
		else {
			rbsDirectionBox.setSelectedItem(Messages.getMessage("RBS_DirectionAuxillary"));
			rbsDirectionBox.setText(Messages.getMessage("RBS_DirectionAuxillary"));
		}
	}
	
	//Selects the direction of the Overflow spillway
	private void selectRosDirection() {
		// Same mapping from the auxiliary flag as selectRssDirection.
		if(!overflowSpillway.isAuxiliary()) {
			rosDirectionBox.setSelectedItem(Messages.getMessage("ROS_DirectionMain"));
			rosDirectionBox.setText(Messages.getMessage("ROS_DirectionMain"));
		}
		else {
			rosDirectionBox.setSelectedItem(Messages.getMessage("ROS_DirectionAuxillary"));
			rosDirectionBox.setText(Messages.getMessage("ROS_DirectionAuxillary"));
		}
	}
	
	//Refreshes the Radial spillway direction and shows it
	final void refreshRssDirection() {
		// Only the flag is read now; MainDirectionSelectUpdate applies it on the event thread.
		boolean mainDirection = !radialSpillway.isAuxiliary();
		SwingUtilities.invokeLater ( new MainDirectionSelectUpdate(this,mainDirection) );
	}
	
	//Refreshes the Broad Crest spillway direction and shows it
	final void refreshRbsDirection() {
		// The flag is read now and MainDirectionSelectUpdateRbs applies it later.
		boolean mainDirection = !broadCrestSpillway.isAuxiliary();
		SwingUtilities.invokeLater ( new MainDirectionSelectUpdateRbs(this,mainDirection) );
	}
	
	//Refreshes the Overflow spillway direction and shows it
	final void refreshRosDirection() {
		// The flag is read now and MainDirectionSelectUpdateRos applies it later.
		boolean mainDirection = !overflowSpillway.isAuxiliary();
		SwingUtilities.invokeLater ( new MainDirectionSelectUpdateRos(this,mainDirection) );
	}

	//updates the size of the gate spinner
	final void refreshGateCount() {
		// A radialSpillway keeps 0. actionPerformed calls this right after a switch, so the posted
		// IntegerValueUpdate carries the count of the newly fetched spillway.
		int totalGates = 0;
		
		if(overflowSpillway!=null)
			totalGates = overflowSpillway.getGateCount();
		else if(broadCrestSpillway!=null)
			totalGates = broadCrestSpillway.getGateCount();
		
		Integer value = new Integer(totalGates);
		SwingUtilities.invokeLater ( new IntegerValueUpdate(this,value) );
	}

	//Refreshes the Radial spillway
	private void refreshRss() {
		// Direction first, then the curve selection, both posted to the event queue in that order.
		refreshRssDirection();
		updateRssCurveName();
	}
	
	//Refreshes the Broad Crest spillway
	private void refreshRbs() {
		// Each refresh reads its model value on the calling thread and posts its own update, so
		// the fields change on the event thread in this order.
		refreshRbsDirection();
		refreshRbsCrest();
		refreshRbsLength();
		refreshRbsCoef();
		refreshGateCount();
	}
	
	//Updates the fields
	final void refreshRbsCrest() {
		String constantValue;
		
		// A missing value becomes empty text, as in buildRbsControls; ComboTextUpdate carries the
		// text to the event thread.
		if(broadCrestSpillway.getCrestElevation().hasValue())
			constantValue  = broadCrestSpillway.getCrestElevation().toString();
		else constantValue = "";
		
		SwingUtilities.invokeLater ( new ComboTextUpdate(this,constantValue) );
	}

	// Update the fields
	final void refreshRbsLength() {
		String constantValue;

		// A missing length becomes empty text; RbsLengthTextUpdate carries it to the event thread.
		if(broadCrestSpillway.getCrestLength().hasValue())
			constantValue = broadCrestSpillway.getCrestLength().toString();
		else constantValue = "";

		SwingUtilities.invokeLater ( new RbsLengthTextUpdate(this,constantValue) );
	}
	
	final void refreshRbsCoef() {
		String constantValue;
		
		// copyCoefficient is called once for the test and again for the text, as in
		// buildRbsControls.
		if(broadCrestSpillway.copyCoefficient().hasValue())
			constantValue = broadCrestSpillway.copyCoefficient().toString();
		else constantValue = "";
		
		SwingUtilities.invokeLater ( new RbsCoefTextUpdate(this,constantValue) );
	}
	
	//Refreshes the Overflow spillway
	private void refreshRos() {
		// Covers every overflow row plus the gate count, in layout order.
		refreshRosDirection();
		refreshRosAbutCount();
		refreshRosAbut();
		refreshRosDepth();
		refreshRosLoss();
		refreshRosElev();
		refreshRosLength();
		refreshRosAElev();
		refreshRosAWidth();
		refreshRosDesign();
		refreshGateCount();
	}
	
	//Updates the abutment count.
	final void refreshRosAbutCount() {
		// Same int cast as in buildRosControls; RosAbutCountUpdate receives the raw count rather
		// than a list index.
		int abutmentCount = (int)overflowSpillway.getAbutmentCount().getValue().value();
		SwingUtilities.invokeLater ( new RosAbutCountUpdate(this,abutmentCount) );
	}

	//Updates the abutment field
	final void refreshRosAbut() {
		// The type is read now and RosAbutmentUpdate applies it on the event thread.
		AbutmentType abutmentType = overflowSpillway.getAbutmentType();
		SwingUtilities.invokeLater ( new RosAbutmentUpdate(this,abutmentType) );
	}
	
	//Updates the depth field
	final void refreshRosDepth() {
		String depth;
		
		// A missing depth becomes empty text, matching how the field was built.
		if(overflowSpillway.getDepth().hasValue())
			depth = overflowSpillway.getDepth().toString();
		else depth = "";

		SwingUtilities.invokeLater ( new RosDepthTextUpdate(this,depth) );
	}
	
	//Updates the coefficient loss field
	final void refreshRosLoss() {
		String loss;
		
		// A missing loss becomes empty text, matching how the field was built.
		if(overflowSpillway.getLoss().hasValue())
			loss = overflowSpillway.getLoss().toString();
		else loss = "";

		SwingUtilities.invokeLater ( new RosLossTextUpdate(this,loss) );
	}
	
	//Updates the crest elevation field
	final void refreshRosElev() {
		String elev;
		
		// A missing crest elevation becomes empty text before RosElevTextUpdate posts it.
		if(overflowSpillway.getCrestElevation().hasValue())
			elev = overflowSpillway.getCrestElevation().toString();
		else elev = "";

		SwingUtilities.invokeLater ( new RosElevTextUpdate(this,elev) );
	}
	
	//Updates the overflow length field
	final void refreshRosLength() {
		String length;
		
		// A missing crest length becomes empty text before RosLengthTextUpdate posts it.
		if(overflowSpillway.getCrestLength().hasValue())
			length = overflowSpillway.getCrestLength().toString();
		else length = "";

		SwingUtilities.invokeLater ( new RosLengthTextUpdate(this,length) );
	}
	
	//Updates the abutment elevation field
	final void refreshRosAElev() {
		String aelev;
		
		// A missing abutment elevation becomes empty text before RosAbutElevTextUpdate posts it.
		if(overflowSpillway.getAbutElevation().hasValue())
			aelev = overflowSpillway.getAbutElevation().toString();
		else aelev = "";

		SwingUtilities.invokeLater ( new RosAbutElevTextUpdate(this,aelev) );
	}
	
	//Updates the abutment width field
	final void refreshRosAWidth() {
		String awidth;
		
		// A missing abutment width becomes empty text before RosAbutWidthTextUpdate posts it.
		if(overflowSpillway.getAbutWidth().hasValue())
			awidth = overflowSpillway.getAbutWidth().toString();
		else awidth = "";

		SwingUtilities.invokeLater ( new RosAbutWidthTextUpdate(this,awidth) );
	}
	
	//Updates the design field
	final void refreshRosDesign() {
		String design;
		
		// A missing design value becomes empty text before RosDesignTextUpdate posts it.
		if(overflowSpillway.getDesign().hasValue())
			design = overflowSpillway.getDesign().toString();
		else design = "";
			
		SwingUtilities.invokeLater ( new RosDesignTextUpdate(this,design) );
	}
	
	//This method communicates with other classes when actions are performed.
	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the command strings set when the controls were built, namely
		// spillway_method, abutment_count and rating_chooser; any other command is ignored.
		String action = e.getActionCommand();
		
		if(action.compareTo("spillway_method")==0) {
			// The selected text, not its index, chooses the branch, because the box's order comes
			// from the name comparator.
			String newType = (String)spillwayMethodBox.getSelectedItem();
			
			if(newType.compareTo(Messages.getMessage("RBS_Name"))==0) {
				// Each branch swaps the model object and controller first, then builds the new
				// method's controls from that object, and only then lays them out; building first
				// would read a spillway field that the switch has not yet filled. The radial
				// branch skips refreshGateCount, as it has no gates.
				switchToOverflow();
				refreshGateCount();
				buildRbsControls();
				setControlsVisible(true);
			}
			else if(newType.compareTo(Messages.getMessage("ROS_Name"))==0) {
				switchToBroadCrest();
				refreshGateCount();
				buildRosControls();
				setControlsVisible(true);
			}
			else if(newType.compareTo(Messages.getMessage("RSS_Name"))==0) {
				switchToRadial();
				buildRssControls();
				setControlsVisible(true);
			}
		}
		else if(action.compareTo("abutment_count")==0) {
			updateAbutmentEnabled();
		}
		else if(action.compareTo("rating_chooser")==0) {
			// Sorted map from table name to description, handed to the dialog.
			TreeMap<String,String> ratingTables = new TreeMap<String,String>(ModelSettings.nameComparator());
			int size = rssCurveBox.getModel().getSize();
			
			// Starts at 1 to skip the none entry at index 0; each remaining entry is looked up by
			// name as a STAGE_FLOW table.
			for(int i=1; i<size; i++) {
				PairedDataTable ratingTable = DataCache.getPairedDataTable((String)rssCurveBox.getModel().getElementAt(i),PairedDataType.STAGE_FLOW);
				ratingTables.put(ratingTable.getName(),ratingTable.getDescription());
			}
			
			PairedDataChooserDialog chooser = null;
			// The container four levels up decides the owner frame: inside a ModelTreePane the
			// application frame is used, inside a JPanel the frame three levels above it; any
			// other container opens no dialog.
			Component component = getParent().getParent().getParent().getParent();
			
			if(component instanceof ModelTreePane) {
				// The dialog is given rssCurveBox itself along with the table map.
				chooser = new PairedDataChooserDialog(Hms.hmsFrame(), GageChooserDialog.DEFAULT_MODE, rssCurveBox, ratingTables,PairedDataType.STAGE_FLOW);
			}
			else if(component instanceof JPanel) {
				Frame mainFrame = (Frame)component.getParent().getParent().getParent();
				chooser = new PairedDataChooserDialog(mainFrame, GageChooserDialog.DEFAULT_MODE, rssCurveBox, ratingTables,PairedDataType.STAGE_FLOW);
			}
			
			if(chooser!=null) chooser.showDialog();
		}
	}
	
	//This method alters the gate count based on the gates spinner
	@Override
	public void stateChanged(ChangeEvent ce) {
		// Applies the spinner value to the model right away, with the same add-or-remove rule as
		// applyEdits; the spinner is laid out only for broadCrestSpillway and overflowSpillway,
		// the two fields checked here.
		ModifiableSpinner spinner = (ModifiableSpinner)ce.getSource();
		int totalGates = ((Integer)spinner.getModel().getValue()).intValue();
		
		Spillway spillway = null;
		
		if(overflowSpillway!=null) spillway = (Spillway)overflowSpillway;
		else if(broadCrestSpillway!=null) spillway = (Spillway)broadCrestSpillway;
		
		int spillwayTotalGates = spillway.getGateCount();
		
		if(totalGates>spillwayTotalGates) {
			int additionGates = totalGates-spillwayTotalGates;

			for(int i=0; i<additionGates; i++) {
				// Adding starts after the current count: going from 0 to 2 sets gates 1 and 2.
				spillway.setGate(GateMethod.SLUICE, spillwayTotalGates+1+i);
			}
		}
		else if(totalGates<spillwayTotalGates) {
			int removeGates = spillwayTotalGates-totalGates;
			
			for(int i=0; i<removeGates; i++) {
				// Removing starts at the top: going from 3 to 1 removes gate 3 and then gate 2.
				spillway.removeGate(spillwayTotalGates-i);
			}
		}
	}
}
