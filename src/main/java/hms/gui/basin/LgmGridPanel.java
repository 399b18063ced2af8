package hms.gui.basin;

import hms.Hms;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**	Class that holds the user interface panel for the grid parameters of a gridded soil loss method
  *	
  */


public class LgmGridPanel extends ViewPanel implements ActionListener{

	/**	DataElement cast as an actual SoilElement
	  */
	protected hms.model.basin.loss.SoilElement basinElement = (hms.model.basin.loss.SoilElement)element.getLossRate1();

	/**	Label for the element name 
	  *
	  */
	protected JLabel nameLabel;
	
	/**	Constant Storage of Canopy
	  */
	protected ModifiableTextField canopyField;

	/**	Constant Storage of Surface
	  */
	protected ModifiableTextField surfaceField;

	/**	Constant Storage of Soil
	  */
	protected ModifiableTextField soilField;
	
	/**	Constant Storage of Gw1
	  */
	protected ModifiableTextField gw1Field;
	
	/**	Constant Storage of Gw2
	  */
	protected ModifiableTextField gw2Field;
	
	/**	Combo box for selecting the canopy storage grid
	  *
	  */
	protected ModifiableComboBox canopyGrid;
	
	/**	Button for opening the chooser of the canopy storage grid
	  *
	  */
	protected JButton canopyGridButton;
	
	/**	Combo box for selecting the surface storage grid
	  *
	  */
	protected ModifiableComboBox surfaceGrid;
	
	/**	Button for opening the chooser of the surface storage grid
	  *
	  */
	protected JButton surfaceGridButton;
	
	/**	Combo box for selecting the soil storage grid
	  *
	  */
	protected ModifiableComboBox soilGrid;
	
	/**	Button for opening the chooser of the soil storage grid
	  *
	  */
	protected JButton soilGridButton;
	
	/**	Combo box for selecting the infiltration rate grid
	  *
	  */
	protected ModifiableComboBox infilGrid;
	
	/**	Button for opening the chooser of the infiltration rate grid
	  *
	  */
	protected JButton infilGridButton;
	
	/**	Combo box for selecting the tension zone storage grid
	  *
	  */
	protected ModifiableComboBox tensionGrid;
	
	/**	Button for opening the chooser of the tension zone storage grid
	  *
	  */
	protected JButton tensionGridButton;
	
	/**	Combo box for selecting the soil percolation rate
	  *
	  */
	protected ModifiableComboBox soilPercGrid;
	
	/**	Button for opening the chooser of the soil percolation rate grid
	  *
	  */
	protected JButton soilPercGridButton;
	
	/**	Combo box for selecting the groundwater1 maximum capacity grid
	  *
	  */
	protected ModifiableComboBox gw1MaxGrid;
	
	/**	Button for opening the chooser of the groundwater1 maximum capacity grid
	  *
	  */
	protected JButton gw1MaxGridButton;
	
	/**	Combo box for selecting the groundwater1 percolation rate grid
	  *
	  */
	protected ModifiableComboBox gw1PercGrid;
	
	/**	Button for opening the chooser of the groundwater1 percolation rate grid
	  *
	  */
	protected JButton gw1PercGridButton;
	
	/**	Combo box for selecting the groundwater1 storage coefficient grid
	  *
	  */
	protected ModifiableComboBox gw1CoefGrid;
	
	/**	Button for opening the chooser of the groundwater1 storage coefficient grid
	  *
	  */
	protected JButton gw1CoefGridButton;
	
	/**	Combo box for selecting the groundwater2 maximum capacity grid
	  *
	  */
	protected ModifiableComboBox gw2MaxGrid;
	
	/**	Button for opening the chooser of the groundwater2 maximum capacity grid
	  *
	  */
	protected JButton gw2MaxGridButton;
	
	/**	Combo box for selecting the groundwater2 percolation rate grid
	  *
	  */
	protected ModifiableComboBox gw2PercGrid;
	
	/**	Button for opening the chooser of the groundwater2 percolation rate grid
	  *
	  */
	protected JButton gw2PercGridButton;
	
	/**	Combo box for selecting the groundwater2 storage coefficient grid
	  *
	  */
	protected ModifiableComboBox gw2CoefGrid;
	
	/**	Button for opening the chooser of the groundwater2 storage coefficient grid
	  *
	  */
	protected JButton gw2CoefGridButton;
	
	/**   A helper which automatically detects changes in the basin data element
	 *     and forwards the changes to this view.
	 */
	private BasinChangeForwarder helper = new BasinChangeForwarder(this, this, element);
	
	/**	Grid source helper 
	  */
	private GridManagerChangeForwarder sourceHelper;

	/**	Grid helper 
	  */
	private SoilElementChangeForwarder gridHelper;

	
	
	/**	Constructor that creates references to the models
	  */
	public LgmGridPanel(hms.model.basin.Subbasin2 subbasin, hms.model.basin.BasinModel basin){
		// The superclass constructor runs first. This class's field initializers, which cast
		// element's loss method to a SoilElement and build the basin forwarder from element, run
		// only after it returns, so element must already be set by then.
		super(subbasin, basin);
		// The element forwarder is attached only when the loss method is a SoilElement.
		if(basinElement != null){
			gridHelper = new SoilElementChangeForwarder(this, this, basinElement);
		}
		hms.model.data.DataSet gridManager = DataCache.getGridManager();
		sourceHelper = new GridManagerChangeForwarder(this, this, gridManager);
		// buildUi is called here, after both forwarders and basinElement are set. It reads
		// basinElement throughout, so basinElement must be non-null by this point.
		buildUi();	
	}

	/**	Releases this object for garbage collection.
	  *
	  */
	@Override
	public void release(){
		// Detaches everything this panel registered and drops the element so the panel can be
		// collected. The superclass is released first. Each helper is set to null after it is
		// detached, so a second call skips it. Any refresh or select that reads basinElement after
		// this throws NullPointerException.
		super.release();
		if(helper != null){
			// The basin forwarder is reset with visitReset, while the two other helpers are
			// released with release.
			helper.visitReset();
			helper = null;
		}
		if(gridHelper != null){
			gridHelper.release();
			gridHelper = null;
		}
		if(sourceHelper != null){
			sourceHelper.release();
			sourceHelper = null;
		}
		basinElement = null;
		released = true;
	}

	/**	Changes the view model
	  *
	  */
	@Override
	protected void onModelChanged(hms.model.basin.Subbasin2 newModel){}
		
	/**	draws the grid panel
	  */
	@Override
	public void buildUi(){
		// Builds every widget from the current SoilElement and lays them out. The order matters.
		// Each combo is created and sized, then populated, and only then selected, because
		// selecting a stored grid name depends on the entries just listed and falls back to the
		// no-grid entry otherwise. While building, the populate methods call updateEnabled before
		// later widgets exist. Those calls meet fields that are still null, and updateEnabled's
		// separate catch blocks absorb that. The final call to updateEnabled at the end runs once
		// everything is built.
		super.buildUi();
		// construct a bold font for labels
		Font font = getFont();
		Font boldFont = new Font( font.getName(), Font.BOLD, font.getSize() );
		
		// element name lebel
		JLabel elementNameLabel = new JLabel(Messages.getMessage("Element_Name_L"));
		elementNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		elementNameLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
		elementNameLabel.setFont(boldFont);
		
		// element name
		nameLabel = new JLabel( element.getName() );
		nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel.setFont(boldFont);
		
		//Invisible button spacer 
		JButton canopyHidden = new JButton();
		// Kept in the layout but never shown, this button fills one table cell so the cells after
		// it stay in their columns. See the count at the layout setup.
		canopyHidden.setVisible(false);
		
		////////////////////////////////////////////////////////////////////////////////
		// canopy storage label
		String canopyString = Messages.getMessage("LGM_Canopy_L").concat(" (" + basinElement.getInitialSoilStorage().getUnits() + ")");
		// The label is the message followed by the storage units in parentheses. For example, a
		// message of "Canopy" with units "mm" gives "Canopy (mm)".
		JLabel canopyLabel = new JLabel( canopyString);
		canopyLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		canopyLabel.setToolTipText(Messages.getMessage("LGM_Canopy_L"));
		
		// canopy storage text field
		String canopyValue = "";
		// With no stored value the field starts blank instead of showing the value's text. Both
		// branches use the same storage value format.
		if (basinElement.getInitialSoilStorage().hasValue()){//this catches the line item and enters it
			canopyValue = basinElement.getInitialSoilStorage().toString();
			canopyField = new ModifiableTextField(canopyValue, FieldTypes.STORAGE_VALUE.getFormat());
		} else {//this blanks out the text field if there is no value
			canopyField = new ModifiableTextField("", FieldTypes.STORAGE_VALUE.getFormat());
		}
		////////////////////////////////////////////////////////////////////////////////
		//Invisible button spacer 
		JButton surfaceHidden = new JButton();
		surfaceHidden.setVisible(false);
		
		////////////////////////////////////////////////////////////////////////////////
		// surface storage
		String surfaceString = Messages.getMessage("LGM_Surface_L").concat(" (" + basinElement.getInitialGroundwaterStorage().getUnits() + ")");
		
		JLabel surfaceLabel = new JLabel(surfaceString);
		surfaceLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		surfaceLabel.setToolTipText(Messages.getMessage("LGM_Surface_TT"));
		
		// surface storage text field
		String surfaceValue = "";
		if (basinElement.getInitialGroundwaterStorage().hasValue()){//this catches the line item and enters it
			surfaceValue = basinElement.getInitialGroundwaterStorage().toString();
			surfaceField = new ModifiableTextField(surfaceValue, FieldTypes.STORAGE_VALUE.getFormat());
		} else {//this blanks out the text field if there is no value
			surfaceField = new ModifiableTextField("", FieldTypes.STORAGE_VALUE.getFormat());
		}	
		//Invisible button spacer 
		JButton soilHidden = new JButton();
		soilHidden.setVisible(false);
		
		////////////////////////////////////////////////////////////////////////////////
		// soil storage
		String soilString = Messages.getMessage("LGM_Soil_L").concat(" (" + basinElement.copySoilStorage().getUnits() + ")");
		
		JLabel soilLabel = new JLabel(soilString);
		soilLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		soilLabel.setToolTipText(Messages.getMessage("LGM_Soil_TT"));
		
		// soil storage text field
		String soilValue = "";
		if (basinElement.copySoilStorage().hasValue()){//this catches the line item and enters it
			soilValue = basinElement.copySoilStorage().toString();
			soilField = new ModifiableTextField(soilValue, FieldTypes.STORAGE_VALUE.getFormat());
		} else {//this blanks out the text field if there is no value
			soilField = new ModifiableTextField("", FieldTypes.STORAGE_VALUE.getFormat());
		}	
		//Invisible button spacer 
		JButton gw1Hidden = new JButton();
		gw1Hidden.setVisible(false);
		
		////////////////////////////////////////////////////////////////////////////////
		// groundwater1 storage
		String gw1String = Messages.getMessage("LGM_GW1_L").concat(" (" + basinElement.copyGw1Storage().getUnits() + ")");
		
		JLabel gw1Label = new JLabel(gw1String);
		gw1Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		gw1Label.setToolTipText(Messages.getMessage("LGM_GW1_TT"));
		
		// groundwater1 storage text field
		String gw1Value = "";
		if (basinElement.copyGw1Storage().hasValue()){//this catches the line item and enters it
			gw1Value = basinElement.copyGw1Storage().toString();
			gw1Field = new ModifiableTextField(gw1Value, FieldTypes.STORAGE_VALUE.getFormat());
		} else {//this blanks out the text field if there is no value
			gw1Field = new ModifiableTextField("", FieldTypes.STORAGE_VALUE.getFormat());
		}	
		//Invisible button spacer 
		JButton gw2Hidden = new JButton();
		gw2Hidden.setVisible(false);
		
		////////////////////////////////////////////////////////////////////////////////
		// groundwater2 storage
		String gw2String = Messages.getMessage("LGM_GW2_L").concat(" (" + basinElement.copyGw2Storage().getUnits() + ")");
		
		JLabel gw2Label = new JLabel(gw2String);
		gw2Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		gw2Label.setToolTipText(Messages.getMessage("LGM_GW2_TT"));
		
		// groundwater2 storage text field
		String gw2Value = "";
		if (basinElement.copyGw2Storage().hasValue()){//this catches the line item and enters it
			gw2Value = basinElement.copyGw2Storage().toString();
			gw2Field = new ModifiableTextField(gw2Value, FieldTypes.STORAGE_VALUE.getFormat());
		} else {//this blanks out the text field if there is no value
			gw2Field = new ModifiableTextField("", FieldTypes.STORAGE_VALUE.getFormat());
		}
		//Invisible button spacer 
		JButton maxCanopyHidden = new JButton();
		maxCanopyHidden.setVisible(false);
		
		//maximum canopy grid label
		JLabel maxCanopyLabel = new JLabel(Messages.getMessage("LGM_MaxCanopy_L"));
		maxCanopyLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		maxCanopyLabel.setToolTipText(Messages.getMessage("LGM_MaxCanopy_TT"));
		
		//add a combo box that lets the user choose which canopy grid will be used
		canopyGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		canopyGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		// The chooser button is made square, with each side equal to the combo's height, so it
		// lines up beside the combo in the third column. The sizes are copied once here, so later
		// changes to the combo's size do not resize the button.
		int b2h = (int)canopyGrid.getMaximumSize().getHeight();
		int b3h = (int)canopyGrid.getMinimumSize().getHeight();
		int b4h = (int)canopyGrid.getPreferredSize().getHeight();
		canopyGridButton.setMaximumSize(new Dimension(b2h,b2h));
		canopyGridButton.setMinimumSize(new Dimension(b3h,b3h));
		canopyGridButton.setPreferredSize(new Dimension(b4h,b4h));
		int b1h = (int)canopyGrid.getSize().getHeight();
		canopyGridButton.setSize(b1h,b1h);
		canopyGridButton.setToolTipText( Messages.getMessage( "LGM_MaxCanopy_Chooser_TT" ));
		// actionPerformed tells the twelve chooser buttons apart by this command, so the string
		// must match the one tested there.
		canopyGridButton.setActionCommand("canopy_store_grid");
		canopyGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the canopyStorageGrid
		//combo selector.
		this.populateCanopyGrids();
		// Populate comes first, so the stored name is matched against the entries just listed.
		selectCanopyGrid(true);
		
		//maximum surface grid label
		JLabel maxSurfaceLabel = new JLabel(Messages.getMessage("LGM_MaxSurface_L"));
		maxSurfaceLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		maxSurfaceLabel.setToolTipText(Messages.getMessage("LGM_MaxSurface_TT"));
		
		//add a combo box that lets the user choose which surface grid will be used
		surfaceGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		surfaceGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)surfaceGrid.getMaximumSize().getHeight();
		b3h = (int)surfaceGrid.getMinimumSize().getHeight();
		b4h = (int)surfaceGrid.getPreferredSize().getHeight();
		surfaceGridButton.setMaximumSize(new Dimension(b2h,b2h));
		surfaceGridButton.setMinimumSize(new Dimension(b3h,b3h));
		surfaceGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)surfaceGrid.getSize().getHeight();
		surfaceGridButton.setSize(b1h,b1h);
		surfaceGridButton.setToolTipText( Messages.getMessage( "LGM_MaxSurface_Chooser_TT" ));
		surfaceGridButton.setActionCommand("surface_store_grid");
		surfaceGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the surfaceStorageGrid
		//combo selector.
		this.populateSurfaceGrids();
		selectSurfaceGrid(true);
		
		//maximum infiltration rate grid label
		JLabel maxInfilLabel = new JLabel(Messages.getMessage("LGM_MaxInfil_L"));
		maxInfilLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		maxInfilLabel.setToolTipText(Messages.getMessage("LGM_MaxInfil_TT"));
		
		//add a combo box that lets the user choose which infiltration rate grid will be used
		infilGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		infilGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)infilGrid.getMaximumSize().getHeight();
		b3h = (int)infilGrid.getMinimumSize().getHeight();
		b4h = (int)infilGrid.getPreferredSize().getHeight();
		infilGridButton.setMaximumSize(new Dimension(b2h,b2h));
		infilGridButton.setMinimumSize(new Dimension(b3h,b3h));
		infilGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)infilGrid.getSize().getHeight();
		infilGridButton.setSize(b1h,b1h);
		infilGridButton.setToolTipText( Messages.getMessage( "LGM_MaxInfil_Chooser_TT" ));
		infilGridButton.setActionCommand("infil_rate_grid");
		infilGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the infiltration rate
		//combo selector.
		this.populateInfilGrids();
		selectInfilGrid(true);
		
		//maximum soil storage grid label
		JLabel maxSoilLabel = new JLabel(Messages.getMessage("LGM_MaxSoil_L"));
		maxSoilLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		maxSoilLabel.setToolTipText(Messages.getMessage("LGM_MaxSoil_TT"));
		
		//add a combo box that lets the user choose which soil storage grid will be used
		soilGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		soilGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)soilGrid.getMaximumSize().getHeight();
		b3h = (int)soilGrid.getMinimumSize().getHeight();
		b4h = (int)soilGrid.getPreferredSize().getHeight();
		soilGridButton.setMaximumSize(new Dimension(b2h,b2h));
		soilGridButton.setMinimumSize(new Dimension(b3h,b3h));
		soilGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)soilGrid.getSize().getHeight();
		soilGridButton.setSize(b1h,b1h);
		soilGridButton.setToolTipText( Messages.getMessage( "LGM_MaxSoil_Chooser_TT" ));
		soilGridButton.setActionCommand("soil_store_grid");
		soilGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the soilStorageGrid
		//combo selector.
		this.populateSoilGrids();
		selectSoilGrid(true);
		
		//tension zone storage grid label
		JLabel tensionLabel = new JLabel(Messages.getMessage("LGM_Tension_L"));
		tensionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		tensionLabel.setToolTipText(Messages.getMessage("LGM_Tension_TT"));
		
		//add a combo box that lets the user choose which tension storage grid will be used
		tensionGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		tensionGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)tensionGrid.getMaximumSize().getHeight();
		b3h = (int)tensionGrid.getMinimumSize().getHeight();
		b4h = (int)tensionGrid.getPreferredSize().getHeight();
		tensionGridButton.setMaximumSize(new Dimension(b2h,b2h));
		tensionGridButton.setMinimumSize(new Dimension(b3h,b3h));
		tensionGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)tensionGrid.getSize().getHeight();
		tensionGridButton.setSize(b1h,b1h);
		tensionGridButton.setToolTipText( Messages.getMessage( "LGM_Tension_Chooser_TT" ));
		tensionGridButton.setActionCommand("tension_store_grid");
		tensionGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the tensionStorageGrid
		//combo selector.
		this.populateTensionGrids();
		selectTensionGrid(true);
		
		//soil percolation rate grid label
		JLabel soilPercLabel = new JLabel(Messages.getMessage("LGM_SoilPerc_L"));
		soilPercLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		soilPercLabel.setToolTipText(Messages.getMessage("LGM_SoilPerc_TT"));
		
		//add a combo box that lets the user choose which soil percolation rate grid will be used
		soilPercGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		soilPercGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)soilPercGrid.getMaximumSize().getHeight();
		b3h = (int)soilPercGrid.getMinimumSize().getHeight();
		b4h = (int)soilPercGrid.getPreferredSize().getHeight();
		soilPercGridButton.setMaximumSize(new Dimension(b2h,b2h));
		soilPercGridButton.setMinimumSize(new Dimension(b3h,b3h));
		soilPercGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)soilPercGrid.getSize().getHeight();
		soilPercGridButton.setSize(b1h,b1h);
		soilPercGridButton.setToolTipText( Messages.getMessage( "LGM_SoilPerc_Chooser_TT" ));
		soilPercGridButton.setActionCommand("soil_perc_grid");
		soilPercGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the soilPercGrid
		//combo selector.
		this.populateSoilPercGrids();
		selectSoilPercGrid(true);
		
		//maximum groundwater1 storage grid label
		JLabel maxGw1Label = new JLabel(Messages.getMessage("LGM_MaxGW1_L"));
		maxGw1Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		maxGw1Label.setToolTipText(Messages.getMessage("LGM_MaxGW1_TT"));
		
		//add a combo box that lets the user choose which groundwater1 maximum grid will be used
		gw1MaxGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		gw1MaxGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)gw1MaxGrid.getMaximumSize().getHeight();
		b3h = (int)gw1MaxGrid.getMinimumSize().getHeight();
		b4h = (int)gw1MaxGrid.getPreferredSize().getHeight();
		gw1MaxGridButton.setMaximumSize(new Dimension(b2h,b2h));
		gw1MaxGridButton.setMinimumSize(new Dimension(b3h,b3h));
		gw1MaxGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)gw1MaxGrid.getSize().getHeight();
		gw1MaxGridButton.setSize(b1h,b1h);
		gw1MaxGridButton.setToolTipText( Messages.getMessage( "LGM_MaxGW1_Chooser_TT" ));
		gw1MaxGridButton.setActionCommand("gw1_store_grid");
		gw1MaxGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the gw1StorageGrid
		//combo selector.
		this.populateMaxGrids(1);
		// populateMaxGrids and selectMaxGrid take the groundwater layer, 1 or 2. Layer 1 fills
		// gw1MaxGrid here.
		selectMaxGrid(1,true);
		
		//groundwater1 percolation rate grid label
		JLabel percGw1Label = new JLabel(Messages.getMessage("LGM_PercGW1_L"));
		percGw1Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		percGw1Label.setToolTipText(Messages.getMessage("LGM_PercGW1_TT"));
		
		//add a combo box that lets the user choose which groundwater1 percolation grid will be used
		gw1PercGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		gw1PercGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)gw1PercGrid.getMaximumSize().getHeight();
		b3h = (int)gw1PercGrid.getMinimumSize().getHeight();
		b4h = (int)gw1PercGrid.getPreferredSize().getHeight();
		gw1PercGridButton.setMaximumSize(new Dimension(b2h,b2h));
		gw1PercGridButton.setMinimumSize(new Dimension(b3h,b3h));
		gw1PercGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)gw1PercGrid.getSize().getHeight();
		gw1PercGridButton.setSize(b1h,b1h);
		gw1PercGridButton.setToolTipText( Messages.getMessage( "LGM_PercGW1_Chooser_TT" ));
		gw1PercGridButton.setActionCommand("gw1_perc_grid");
		gw1PercGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the gw1PercGrid
		//combo selector.
		this.populatePercGrids(1);
		selectPercGrid(1,true);
		
		//groundwater1 storage coefficient grid label
		JLabel resGw1Label = new JLabel(Messages.getMessage("LGM_ResGW1_L"));
		resGw1Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		resGw1Label.setToolTipText(Messages.getMessage("LGM_ResGW1_TT"));
		
		//add a combo box that lets the user choose which groundwater1 storage coefficient grid will be used
		gw1CoefGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		gw1CoefGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)gw1CoefGrid.getMaximumSize().getHeight();
		b3h = (int)gw1CoefGrid.getMinimumSize().getHeight();
		b4h = (int)gw1CoefGrid.getPreferredSize().getHeight();
		gw1CoefGridButton.setMaximumSize(new Dimension(b2h,b2h));
		gw1CoefGridButton.setMinimumSize(new Dimension(b3h,b3h));
		gw1CoefGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)gw1CoefGrid.getSize().getHeight();
		gw1CoefGridButton.setSize(b1h,b1h);
		gw1CoefGridButton.setToolTipText( Messages.getMessage( "LGM_ResGW1_Chooser_TT" ));
		gw1CoefGridButton.setActionCommand("gw1_coef_grid");
		gw1CoefGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the gw1StorageCoefGrid
		//combo selector.
		this.populateCoefGrids(1);
		selectCoefGrid(1,true);
		
		//maximum groundwater2 storage grid label
		JLabel maxGw2Label = new JLabel(Messages.getMessage("LGM_MaxGW2_L"));
		maxGw2Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		maxGw2Label.setToolTipText(Messages.getMessage("LGM_MaxGW2_TT"));
		
		//add a combo box that lets the user choose which groundwater2 maximum grid will be used
		gw2MaxGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		gw2MaxGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)gw2MaxGrid.getMaximumSize().getHeight();
		b3h = (int)gw2MaxGrid.getMinimumSize().getHeight();
		b4h = (int)gw2MaxGrid.getPreferredSize().getHeight();
		gw2MaxGridButton.setMaximumSize(new Dimension(b2h,b2h));
		gw2MaxGridButton.setMinimumSize(new Dimension(b3h,b3h));
		gw2MaxGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)gw2MaxGrid.getSize().getHeight();
		gw2MaxGridButton.setSize(b1h,b1h);
		gw2MaxGridButton.setToolTipText( Messages.getMessage( "LGM_MaxGW2_Chooser_TT" ));
		gw2MaxGridButton.setActionCommand("gw2_store_grid");
		gw2MaxGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the gw2StorageGrid
		//combo selector.
		this.populateMaxGrids(2);
		// Layer 2 fills gw2MaxGrid. It lists the same storageCapacity grids as layer 1.
		selectMaxGrid(2,true);
		
		//groundwater2 percolation rate grid label
		JLabel percGw2Label = new JLabel(Messages.getMessage("LGM_PercGW2_L"));
		percGw2Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		percGw2Label.setToolTipText(Messages.getMessage("LGM_PercGW2_TT"));
		
		//add a combo box that lets the user choose which groundwater2 percolation grid will be used
		gw2PercGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		gw2PercGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)gw2PercGrid.getMaximumSize().getHeight();
		b3h = (int)gw2PercGrid.getMinimumSize().getHeight();
		b4h = (int)gw2PercGrid.getPreferredSize().getHeight();
		gw2PercGridButton.setMaximumSize(new Dimension(b2h,b2h));
		gw2PercGridButton.setMinimumSize(new Dimension(b3h,b3h));
		gw2PercGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)gw2PercGrid.getSize().getHeight();
		gw2PercGridButton.setSize(b1h,b1h);
		gw2PercGridButton.setToolTipText( Messages.getMessage( "LGM_PercGW2_Chooser_TT" ));
		gw2PercGridButton.setActionCommand("gw2_perc_grid");
		gw2PercGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the gw2PercGrid
		//combo selector.
		this.populatePercGrids(2);
		selectPercGrid(2,true);
		
		//groundwater2 storage coefficient grid label
		JLabel resGw2Label = new JLabel(Messages.getMessage("LGM_ResGW2_L"));
		resGw2Label.setHorizontalTextPosition(SwingConstants.RIGHT);
		resGw2Label.setToolTipText(Messages.getMessage("LGM_ResGW2_TT"));
		
		//add a combo box that lets the user choose which groundwater2 storage coefficient grid will be used
		gw2CoefGrid = new ModifiableComboBox(FieldTypes.GRID_NAME.getFormat());

		//add a button that allows the user to point to a grid.
		gw2CoefGridButton = new JButton(hms.Icons.getIcon("DIALOG_GridChooser"));
		b2h = (int)gw2CoefGrid.getMaximumSize().getHeight();
		b3h = (int)gw2CoefGrid.getMinimumSize().getHeight();
		b4h = (int)gw2CoefGrid.getPreferredSize().getHeight();
		gw2CoefGridButton.setMaximumSize(new Dimension(b2h,b2h));
		gw2CoefGridButton.setMinimumSize(new Dimension(b3h,b3h));
		gw2CoefGridButton.setPreferredSize(new Dimension(b4h,b4h));
		b1h = (int)gw2CoefGrid.getSize().getHeight();
		gw2CoefGridButton.setSize(b1h,b1h);
		gw2CoefGridButton.setToolTipText( Messages.getMessage( "LGM_ResGW2_Chooser_TT" ));
		gw2CoefGridButton.setActionCommand("gw2_coef_grid");
		gw2CoefGridButton.addActionListener(this);
		
		//find all the matching grids and list them in the gw2StorageCoefGrid
		//combo selector.
		this.populateCoefGrids(2);
		selectCoefGrid(2,true);
		
		////////////////////////////////////////////////////////////////////////////////
		// layout manager
		////////////////////////////////////////////////////////////////////////////////
		// 19 rows, 3 columns
		TableLayout tl = new TableLayout( 19, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0 );
		
		// The table is 19 rows by 3 columns, and the components added further down fill it
		// exactly: 3 icons, 2 name widgets, 5 hidden spacers, 5 storage labels with their 5
		// fields, and 12 grid rows of label, combo and button make 3 + 2 + 5 + 10 + 36 = 57 = 19 ×
		// 3. Taken in row order, each hidden button takes the third cell of a row that otherwise
		// holds only a label and a value. For example, canopyHidden ends the element name row and
		// soilHidden ends the surface storage row. Adding, dropping or moving any single component
		// shifts every later widget by one cell, so keep the total a multiple of 3 and change the
		// row count with it.
		tl.setColumnWeight( 0, .75 );
		tl.setColumnWeight( 1, .5 );
		tl.setColumnWeight( 2, 1.0 );
		tl.setColumnAlignment( 0, TableLayout.FILL );
		tl.setColumnAlignment( 1, TableLayout.PREFERRED );
		tl.setColumnAlignment( 2, TableLayout.FILL );
		
		// row sizing
		tl.setRowAlignment( 0, TableLayout.PREFERRED );
		// Rows 0 through 18 are set one by one, so this list must cover exactly the 19 rows given
		// to the TableLayout constructor.
		tl.setRowAlignment( 1, TableLayout.PREFERRED );
		tl.setRowAlignment( 2, TableLayout.PREFERRED );
		tl.setRowAlignment( 3, TableLayout.PREFERRED );
		tl.setRowAlignment( 4, TableLayout.PREFERRED );
		tl.setRowAlignment( 5, TableLayout.PREFERRED );
		tl.setRowAlignment( 6, TableLayout.PREFERRED );
		tl.setRowAlignment( 7, TableLayout.PREFERRED );
		tl.setRowAlignment( 8, TableLayout.PREFERRED );
		tl.setRowAlignment( 9, TableLayout.PREFERRED );
		tl.setRowAlignment( 10, TableLayout.PREFERRED );
		tl.setRowAlignment( 11, TableLayout.PREFERRED );
		tl.setRowAlignment( 12, TableLayout.PREFERRED );
		tl.setRowAlignment( 13, TableLayout.PREFERRED );
		tl.setRowAlignment( 14, TableLayout.PREFERRED );
		tl.setRowAlignment( 15, TableLayout.PREFERRED );
		tl.setRowAlignment( 16, TableLayout.PREFERRED );
		tl.setRowAlignment( 17, TableLayout.PREFERRED );
		tl.setRowAlignment( 18, TableLayout.PREFERRED );

		tl.setInsets( 12, 4, 4, 4 );
		
		tl.setRowWeight(1, 1.0); // define a flexible vertical stretch region
		tl.setColumnWeight(4, 1.0); // define a flexible horizontal stretch region
		
		// set default alignments, row, column, alignment
		tl.setCellAlignment( 0, 0, TableLayout.LEFT );
		tl.setCellAlignment( 1, 0, TableLayout.LEFT );
		tl.setCellAlignment( 2, 0, TableLayout.LEFT );
		tl.setCellAlignment( 3, 0, TableLayout.LEFT );
		tl.setCellAlignment( 4, 0, TableLayout.LEFT );
		tl.setCellAlignment( 5, 0, TableLayout.LEFT );
		tl.setCellAlignment( 6, 0, TableLayout.LEFT );
		tl.setCellAlignment( 7, 0, TableLayout.LEFT );
		tl.setCellAlignment( 8, 0, TableLayout.LEFT );
		tl.setCellAlignment( 9, 0, TableLayout.LEFT );
		tl.setCellAlignment( 10, 0, TableLayout.LEFT );
		tl.setCellAlignment( 11, 0, TableLayout.LEFT );
		tl.setCellAlignment( 12, 0, TableLayout.LEFT );
		tl.setCellAlignment( 13, 0, TableLayout.LEFT );
		tl.setCellAlignment( 14, 0, TableLayout.LEFT );
		tl.setCellAlignment( 15, 0, TableLayout.LEFT );
		tl.setCellAlignment( 16, 0, TableLayout.LEFT );
		tl.setCellAlignment( 17, 0, TableLayout.LEFT );
		tl.setCellAlignment( 18, 0, TableLayout.LEFT );
		
		// set cell alignment, row, column, alignment(values)
		tl.setCellVerticalAlignment( 0, 0, TableLayout.LEFT );
		tl.setCellAlignment( 0, 0, TableLayout.LEFT );
		
		// Only column 1, which holds the value fields and combos, takes extra width. Labels in
		// column 0 and buttons or spacers in column 2 keep their size.
		tl.setColumnWeight( 0, 0.0 );
		tl.setColumnWeight( 1, 1.0 );
		tl.setColumnWeight( 2, 0.0 );
		
		// The layout is set before the adds below, so it receives every component as it is added.
		setLayout( tl );
		
		
		// Add the elements
		
		this.add( errorIcon );    // error icon
		// Row 0 holds the three status icons.
		this.add( warningIcon );          // warning icon
		this.add( infoIcon );         // info icon
		
		// element name
		this.add( elementNameLabel );
		// Row 1 holds the element name label and the name, with canopyHidden filling the third
		// cell.
		this.add( nameLabel );
		
		// Canopy Storage Label and Value
		this.add( canopyHidden );
		this.add( canopyLabel );
		this.add( canopyField );
		
		//canopy grid selection
		this.add( surfaceHidden );
		this.add( maxCanopyLabel );
		this.add( canopyGrid );
		this.add( canopyGridButton );
		
		// Surface Storage Label and Value
		this.add( surfaceLabel );
		this.add( surfaceField );
		
		//surfaceholder
		this.add( soilHidden );
		
		//surface grid selection
		this.add( maxSurfaceLabel );
		this.add( surfaceGrid );
		this.add( surfaceGridButton );
		
		//infiltration rate grid selection
		this.add( maxInfilLabel );
		this.add( infilGrid );
		this.add( infilGridButton );
		
		// Soil Storage Label and Value
		this.add( soilLabel );
		this.add( soilField );
		
		//soilStorageholder
		this.add( gw1Hidden );
		
		//soil storage grid selection
		this.add( maxSoilLabel );
		this.add( soilGrid );
		this.add( soilGridButton );
		
		//tension storage grid selection
		this.add( tensionLabel );
		this.add( tensionGrid );
		this.add( tensionGridButton );
		
		//soil percolation rate grid selection
		this.add( soilPercLabel );
		this.add( soilPercGrid );
		this.add( soilPercGridButton );
		
		//gw1Storage Label and Value
		this.add( gw1Label );
		this.add( gw1Field );
		
		//gw2Storageholder
		this.add( gw2Hidden );
		
		//gw1 maximum capacity grid selection
		this.add( maxGw1Label );
		this.add( gw1MaxGrid );
		this.add( gw1MaxGridButton );
		
		//gw1 percolation grid selection
		this.add( percGw1Label );
		this.add( gw1PercGrid );
		this.add( gw1PercGridButton );
		
		//gw1 storage coefficient grid selection
		this.add( resGw1Label );
		this.add( gw1CoefGrid );
		this.add( gw1CoefGridButton );
		
		//gw2Storage Label and Value
		this.add( gw2Label );
		this.add( gw2Field );
		
		//canopyStorageholder
		this.add( maxCanopyHidden );
	
		//gw2 maximum capacity grid selection
		this.add( maxGw2Label );
		this.add( gw2MaxGrid );
		this.add( gw2MaxGridButton );
		
		//gw2 percolation grid selection
		this.add( percGw2Label );
		this.add( gw2PercGrid );
		this.add( gw2PercGridButton );
		
		//gw2 storage coefficient grid selection
		this.add( resGw2Label );
		this.add( gw2CoefGrid );
		this.add( gw2CoefGridButton );
		
				
		// make the initial determination of the enable states of the widgets
		updateEnabled();
	}//end of drawing
	
	/**
	 * Sets each widget's enabled state from access.isEditable(). When editable, the five constant
	 * storage fields are always enabled. Each grid combo and its chooser button are enabled only
	 * when the list holds at least one real grid besides the leading no-grid entry. A size of 1
	 * means only that entry, so they are disabled; a size of 3 means two grids, so they are
	 * enabled. When not editable, everything is disabled. Each widget has its own try block
	 * because this method also runs from the populate methods during buildUi, when later widgets
	 * are still null. A null widget is skipped without stopping the ones after it.
	 */
	public void updateEnabled(){
		if(access.isWritable()){
			try{
				// constant canopy storage value
				canopyField.setEnabled(true);
			}catch(NullPointerException e){}
			try{
				// canopy grid widgets, enabled if the grid list is larger than 1 (incl. no grid)
				if(canopyGrid.getModel().getSize()>1){
					canopyGrid.setEnabled(true);
					canopyGridButton.setEnabled(true);
				} else {
					canopyGrid.setEnabled(false);					
					canopyGridButton.setEnabled(false);
				}
			}catch(NullPointerException e){}
			try{
				//constant surface storage value
				surfaceField.setEnabled(true);
			}catch(NullPointerException e){}
			try{
				// surface storage grid widgets, enabled if the grid list is larger than 1 (incl. no grid)
				if(surfaceGrid.getModel().getSize()>1){
					surfaceGrid.setEnabled(true);
					surfaceGridButton.setEnabled(true);
				} else {
					surfaceGrid.setEnabled(false);
					surfaceGridButton.setEnabled(false);
				}
			}catch(NullPointerException e){}
			try{
				// infiltration rate grid widgets, enabled if the grid list is larger than 1 (incl. no grid)
				if(infilGrid.getModel().getSize()>1){
					infilGrid.setEnabled(true);
					infilGridButton.setEnabled(true);
				} else {
					infilGrid.setEnabled(false);
					infilGridButton.setEnabled(false);
				}
			}catch(NullPointerException e){}
			try{
				// constant soil storage value
				soilField.setEnabled(true);
			}catch(NullPointerException e){}
			try{
				// soil storage grid widgets, enabled if the grid list is larger than 1 (incl. no grid)
				if(soilGrid.getModel().getSize()>1){
					soilGrid.setEnabled(true);
					soilGridButton.setEnabled(true);
				} else {
					soilGrid.setEnabled(false);
					soilGridButton.setEnabled(false);
				}
			}catch(NullPointerException e){}
			try{
				// tension zone storage grid widgets, enabled if the grid list is larger than 1 (incl. no grid)
				if(tensionGrid.getModel().getSize()>1){
					tensionGrid.setEnabled(true);
					tensionGridButton.setEnabled(true);
				} else {
					tensionGrid.setEnabled(false);
					tensionGridButton.setEnabled(false);
				}
			}catch(NullPointerException e){}
			try{
				// soil percolation rate widgets, enabled if the grid list is larger than 1 (incl. no grid)
				if(soilPercGrid.getModel().getSize()>1){
					soilPercGrid.setEnabled(true);
					soilPercGridButton.setEnabled(true);
				} else {
					soilPercGrid.setEnabled(false);
					soilPercGridButton.setEnabled(false);
				}
			}catch(NullPointerException e){}
			try{
				// constant groundwater1 storage value
				gw1Field.setEnabled(true);
			}catch(NullPointerException e){}
			try{
				// groundwater1 max storage grid widgets
				if(gw1MaxGrid.getModel().getSize()>1){
					gw1MaxGrid.setEnabled(true);
					gw1MaxGridButton.setEnabled(true);
				} else {
					gw1MaxGrid.setEnabled(false);
					gw1MaxGridButton.setEnabled(false);
				}
			}catch(NullPointerException e){}
			try{
				// groundwater1 percolation rate grid widgets
				if(gw1PercGrid.getModel().getSize()>1){
					gw1PercGrid.setEnabled(true);
					gw1PercGridButton.setEnabled(true);
				} else {
					gw1PercGrid.setEnabled(false);
					gw1PercGridButton.setEnabled(false);
				}				
			}catch(NullPointerException e){}
			try{
				// groundwater1 storage coefficient grid widgets
				if(gw1CoefGrid.getModel().getSize()>1){
					gw1CoefGrid.setEnabled(true);
					gw1CoefGridButton.setEnabled(true);
				} else {
					gw1CoefGrid.setEnabled(false);
					gw1CoefGridButton.setEnabled(false);
				}				
			}catch(NullPointerException e){}
			try{
				// constant groundwater2 storage value
				gw2Field.setEnabled(true);
			}catch(NullPointerException e){}
			try{
			// groundwater2 max storage grid widgets
			if(gw2MaxGrid.getModel().getSize()>1){
				gw2MaxGrid.setEnabled(true);
				gw2MaxGridButton.setEnabled(true);
			} else {
				gw2MaxGrid.setEnabled(false);
				gw2MaxGridButton.setEnabled(false);
			}
			}catch(NullPointerException e){}
			try{
				// groundwater2 percolation rate grid widgets
				if(gw2PercGrid.getModel().getSize()>1){
					gw2PercGrid.setEnabled(true);
					gw2PercGridButton.setEnabled(true);
				} else {
					gw2PercGrid.setEnabled(false);
					gw2PercGridButton.setEnabled(false);
				}				
			}catch(NullPointerException e){}
			try{
				// groundwater2 storage coefficient grid widgets
				if(gw2CoefGrid.getModel().getSize()>1){
					gw2CoefGrid.setEnabled(true);
					gw2CoefGridButton.setEnabled(true);
				} else {
					gw2CoefGrid.setEnabled(false);
					gw2CoefGridButton.setEnabled(false);
				}				
			}catch(NullPointerException e){}
		}else{ //not editable
			try{
				// constant canopy storage value
				canopyField.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// canopy grid widgets
				canopyGrid.setEnabled(false);
				canopyGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				//constant surface storage value
				surfaceField.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// surface storage grid widgets
				surfaceGrid.setEnabled(false);
				surfaceGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// infiltration rate grid widgets
				infilGrid.setEnabled(false);
				infilGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// constant soil storage value
				soilField.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// soil storage grid widgets
				soilGrid.setEnabled(false);
				soilGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// tension zone storage grid widgets
				tensionGrid.setEnabled(false);
				tensionGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// soil percolation rate widgets
				soilPercGrid.setEnabled(false);
				soilPercGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// constant groundwater1 storage value
				gw1Field.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// groundwater1 max storage grid widgets
				gw1MaxGrid.setEnabled(false);
				gw1MaxGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// groundwater1 percolation rate grid widgets
				gw1PercGrid.setEnabled(false);
				gw1PercGridButton.setEnabled(false);				
			}catch(NullPointerException e){}
			try{
				// groundwater1 storage coefficient grid widgets
				gw1CoefGrid.setEnabled(false);
				gw1CoefGridButton.setEnabled(false);				
			}catch(NullPointerException e){}
			try{
				// constant groundwater2 storage value
				gw2Field.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// groundwater2 max storage grid widgets
				gw2MaxGrid.setEnabled(false);
				gw2MaxGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// groundwater2 percolation rate grid widgets
				gw2PercGrid.setEnabled(false);
				gw2PercGridButton.setEnabled(false);
			}catch(NullPointerException e){}
			try{
				// groundwater2 storage coefficient grid widgets
				gw2CoefGrid.setEnabled(false);
				gw2CoefGridButton.setEnabled(false);
			}catch(NullPointerException e){}
		}
	}

	/**	method to fill the canopy grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateCanopyGrids(){
		// Fills the canopy combo with every storageCapacity grid name, sorted with the model's
		// name comparator, and puts the no-grid label at index 0. A NullPointerException anywhere
		// in the block, such as a null list or a combo not yet built, leaves the combo's previous
		// model in place. The new DefaultComboBoxModel selects its first entry, the no-grid label,
		// until a select method runs.
		try{
			// get a list of all the grid entries of this parameter type
			List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCapacity );
			Vector gridPathNames = new Vector();
			for ( int i=0; i < gridList.size(); i++ ) {
				gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
			}
			// Sorting happens before the label is inserted, so the sort never moves the label.
			// actionPerformed skips index 0 and updateEnabled's size test both depend on the label
			// staying first.
			Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
	
			gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
			// Replacing the model drops any earlier selection, so a select method has to run
			// afterwards to show the stored grid.
			canopyGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
			// Re-evaluated here because the number of entries decides whether this combo and its
			// button are enabled.
			updateEnabled();
		}catch(NullPointerException e){
		}
	}
	
	/**	method to fill the surface grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateSurfaceGrids(){
		// Works like populateCanopyGrids, for the surface combo. It also lists storageCapacity
		// grids, so the canopy, surface, soil, tension and both groundwater maximum combos all
		// offer the same names.
		try{	
		// get a list of all the grid entries of this parameter type
			List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCapacity );
			Vector gridPathNames = new Vector();
			for ( int i=0; i < gridList.size(); i++ ) {
				gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
			}
			Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
	
			gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
			surfaceGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
			updateEnabled();
		}catch(NullPointerException e){
		}
	}
	
	/**	method to fill the infiltration rate grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateInfilGrids(){
		// Works like populateCanopyGrids, but lists percolationRate grids, the same type as the
		// soil and groundwater percolation combos. The infiltration branch of actionPerformed
		// looks entries up with this same type.
		try{	
		// get a list of all the grid entries of this parameter type
			List gridList = DataCache.getGrids( hms.model.data.ParameterType2.percolationRate );
			Vector gridPathNames = new Vector();
			for ( int i=0; i < gridList.size(); i++ ) {
				gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
			}
			Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
	
			gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
			infilGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
			updateEnabled();
		}catch(NullPointerException e){
		}	
	}
	
	/**	method to fill the soil storage grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateSoilGrids(){
		// Works like populateCanopyGrids, for the soil storage combo and storageCapacity grids.
		try{	
		// get a list of all the grid entries of this parameter type
			List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCapacity );
			Vector gridPathNames = new Vector();
			for ( int i=0; i < gridList.size(); i++ ) {
				gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
			}
			Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
	
			gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
			soilGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
			updateEnabled();
		}catch(NullPointerException e){
		}	
	}
	
	/**	method to fill the tension zone grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateTensionGrids(){
		// Works like populateCanopyGrids, for the tension zone combo and storageCapacity grids.
		try{	
		// get a list of all the grid entries of this parameter type
			List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCapacity );
			Vector gridPathNames = new Vector();
			for ( int i=0; i < gridList.size(); i++ ) {
				gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
			}
			Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
	
			gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
			tensionGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
			updateEnabled();
		}catch(NullPointerException e){
		}	
	}
	
	/**	method to fill the soil percolation rate grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateSoilPercGrids(){
		// Works like populateCanopyGrids, for the soil percolation combo and percolationRate
		// grids.
		try{	
		// get a list of all the grid entries of this parameter type
			List gridList = DataCache.getGrids( hms.model.data.ParameterType2.percolationRate );
			Vector gridPathNames = new Vector();
			for ( int i=0; i < gridList.size(); i++ ) {
				gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
			}
			Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
	
			gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
			soilPercGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
			updateEnabled();
		}catch(NullPointerException e){
		}	
	}
	
	/**	method to fill the groundwater maximum storage grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateMaxGrids(int gw){
		// gw selects the layer: 1 fills gw1MaxGrid and 2 fills gw2MaxGrid, both from
		// storageCapacity grids. Any other value changes nothing.
		try{	
		// get a list of all the grid entries of this parameter type
			if (gw == 1){
				List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCapacity );
				Vector gridPathNames = new Vector();
				for ( int i=0; i < gridList.size(); i++ ) {
					gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
				}
				Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
		
				gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
				gw1MaxGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
				updateEnabled();
			} else if(gw == 2){
				List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCapacity );
				Vector gridPathNames = new Vector();
				for ( int i=0; i < gridList.size(); i++ ) {
					gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
				}
				Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
		
				gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
				gw2MaxGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
				updateEnabled();
			}
		}catch(NullPointerException e){
		}	
	}
	
	/**	method to fill the groundwater percolation rate grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populatePercGrids(int gw){
		// gw selects the layer: 1 fills gw1PercGrid and 2 fills gw2PercGrid, both from
		// percolationRate grids. Any other value changes nothing.
		try{	
		// get a list of all the grid entries of this parameter type
			if (gw == 1){
				List gridList = DataCache.getGrids( hms.model.data.ParameterType2.percolationRate );
				Vector gridPathNames = new Vector();
				for ( int i=0; i < gridList.size(); i++ ) {
					gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
				}
				Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
		
				gridPathNames.add( 0, Messages.getMessage("LGM_NoGrid"));
				gw1PercGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
				updateEnabled();
			} else if (gw == 2){
				List gridList = DataCache.getGrids( hms.model.data.ParameterType2.percolationRate );
				Vector gridPathNames = new Vector();
				for ( int i=0; i < gridList.size(); i++ ) {
					gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
				}
				Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
		
				gridPathNames.add( 0, Messages.getMessage("LGM_NoGrid"));
				gw2PercGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
				updateEnabled();
			}
		}catch(NullPointerException e){
		}	
	}
	
	/**	method to fill the groundwater storage coefficient grid combo box with a list of gridded parameters, if there are some
	  */
	protected void populateCoefGrids(int gw){
		// gw selects the layer: 1 fills gw1CoefGrid and 2 fills gw2CoefGrid, both from
		// storageCoefficient grids. These are the only combos that use this type. Any other value
		// changes nothing.
		try{	
		// get a list of all the grid entries of this parameter type
			if (gw == 1){
				List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCoefficient );
				Vector gridPathNames = new Vector();
				for ( int i=0; i < gridList.size(); i++ ) {
					gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
				}
				Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
		
				gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
				gw1CoefGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
				updateEnabled();
			} else if (gw == 2){
				List gridList = DataCache.getGrids( hms.model.data.ParameterType2.storageCoefficient );
				Vector gridPathNames = new Vector();
				for ( int i=0; i < gridList.size(); i++ ) {
					gridPathNames.add( ((DataItem)gridList.get(i)).getName() );
				}
				Collections.sort( gridPathNames, ModelSettings.getNameComparator() );
		
				gridPathNames.add( 0, Messages.getMessage( "LGM_NoGrid" ));
				gw2CoefGrid.setModel( new DefaultComboBoxModel( gridPathNames ));
				updateEnabled();
			}
		}catch(NullPointerException e){
		}
	}
	
	/**
	 * With fromModel true the combo is set immediately on the calling thread; buildUi uses this
	 * path. Both the selection and the combo text are set so they agree. A null or empty stored
	 * name, or a combo that reports no selection after the name is tried, shows the no-grid entry
	 * instead. With fromModel false the name is read now, but the combo is updated later on the
	 * Swing event thread by SelectCanopyGridTask.
	 */
	protected void selectCanopyGrid(boolean fromModel){
		if(fromModel){
			String text = basinElement.getSoilMethodName();
			if(text != null && text.length() > 0){
				this.canopyGrid.setSelectedItem(text);
				this.canopyGrid.setText(text);
				if(this.canopyGrid.getSelectedItem() == null){
					this.canopyGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.canopyGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			} else {
				this.canopyGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
				this.canopyGrid.setText(Messages.getMessage("LGM_NoGrid"));					
			}
		}else{
			// Read before scheduling, so the task shows the name as it was at this call even if
			// the element changes before the task runs.
			final String text = basinElement.getSoilMethodName();
			SwingUtilities.invokeLater(new SelectCanopyGridTask(this, text));
		}
	}
	
	/**
	 * gw picks the layer, 1 or 2, and any other value changes nothing. Otherwise it behaves like
	 * selectCanopyGrid: the combo is set directly when fromModel is true, and through a task on
	 * the event thread when it is false.
	 */
	protected void selectCoefGrid(int gw, boolean fromModel){
		if(fromModel){
			if (gw == 1){
				String text = basinElement.getGroundwaterStorageCoefficientGrid1();
				if(text != null && text.length() > 0){
					this.gw1CoefGrid.setSelectedItem(text);
					this.gw1CoefGrid.setText(text);
					if(this.gw1CoefGrid.getSelectedItem() == null){
						this.gw1CoefGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
						this.gw1CoefGrid.setText(Messages.getMessage("LGM_NoGrid"));					
					}
				} else {
					this.gw1CoefGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.gw1CoefGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			}
			if (gw == 2){
				String text = basinElement.getGroundwaterStorageCoefficientGrid2();
				if(text != null && text.length() > 0){
					this.gw2CoefGrid.setSelectedItem(text);
					this.gw2CoefGrid.setText(text);
					if(this.gw2CoefGrid.getSelectedItem() == null){
						this.gw2CoefGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
						this.gw2CoefGrid.setText(Messages.getMessage("LGM_NoGrid"));					
					}
				} else {
					this.gw2CoefGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.gw2CoefGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			}
		}else{
			if (gw == 1){
				final String text = basinElement.getGroundwaterStorageCoefficientGrid1();
				SwingUtilities.invokeLater(new SelectGw1CoefGridTask(this, text));
			}
			if (gw == 2){
				final String text = basinElement.getGroundwaterStorageCoefficientGrid2();
				SwingUtilities.invokeLater(new SelectGw2CoefGridTask(this, text));
			}
		}
	}
	
	/**
	 * gw picks the layer, 1 or 2, and any other value changes nothing. A null, empty or
	 * unselectable name shows the no-grid entry, as in selectCanopyGrid.
	 */
	protected void selectPercGrid(int gw, boolean fromModel){
		if(fromModel){
			if (gw == 1){
				String text = basinElement.getGroundwaterPercolationRateGrid1();
				if(text != null && text.length() > 0){
					this.gw1PercGrid.setSelectedItem(text);
					this.gw1PercGrid.setText(text);
					if(this.gw1PercGrid.getSelectedItem() == null){
						this.gw1PercGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
						this.gw1PercGrid.setText(Messages.getMessage("LGM_NoGrid"));					
					}
				} else {
					this.gw1PercGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.gw1PercGrid.setText(Messages.getMessage("LGM_NoGrid"));									
				}
			}
			if (gw == 2){
				String text = basinElement.getGroundwaterPercolationRateGrid2();
				if(text != null && text.length() > 0){
					this.gw2PercGrid.setSelectedItem(text);
					this.gw2PercGrid.setText(text);
					if(this.gw2PercGrid.getSelectedItem() == null){
						this.gw2PercGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
						this.gw2PercGrid.setText(Messages.getMessage("LGM_NoGrid"));					
					}
				} else {
					this.gw2PercGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.gw2PercGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			}
		}else{
			if (gw == 1){
				final String text = basinElement.getGroundwaterPercolationRateGrid1();
				SwingUtilities.invokeLater(new SelectGw1PercGridTask(this, text));
			}
			if (gw == 2){
				final String text = basinElement.getGroundwaterPercolationRateGrid2();
				SwingUtilities.invokeLater(new SelectGw2PercGridTask(this, text));
			}
		}
	}
	
	/**
	 * gw picks the layer, 1 or 2, and any other value changes nothing. The name is read from
	 * basinElement on the calling thread in both modes.
	 */
	protected void selectMaxGrid(int gw, boolean fromModel){
		if(fromModel){
			if (gw == 1){
				String text = basinElement.getGroundwaterCapacityGrid1();
				if(text != null && text.length() > 0){
					this.gw1MaxGrid.setSelectedItem(text);
					this.gw1MaxGrid.setText(text);
					if(this.gw1MaxGrid.getSelectedItem() == null){
						this.gw1MaxGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
						this.gw1MaxGrid.setText(Messages.getMessage("LGM_NoGrid"));					
					}
				} else {
					this.gw1MaxGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.gw1MaxGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			}
			if (gw == 2){
				String text = basinElement.getGroundwaterCapacityGrid2();
				if(text != null && text.length() > 0){
					this.gw2MaxGrid.setSelectedItem(text);
					this.gw2MaxGrid.setText(text);
					if(this.gw2MaxGrid.getSelectedItem() == null){
						this.gw2MaxGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
						this.gw2MaxGrid.setText(Messages.getMessage("LGM_NoGrid"));					
					}
				} else {
					this.gw2MaxGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.gw2MaxGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			}
		}else{
			if (gw == 1){	
				final String text = basinElement.getGroundwaterCapacityGrid1();
				SwingUtilities.invokeLater(new SelectGw1MaxGridTask(this, text));
			}
			if (gw == 2){	
				final String text = basinElement.getGroundwaterCapacityGrid2();
				SwingUtilities.invokeLater(new SelectGw2MaxGridTask(this, text));
			}
		}
	}
	
	
	/**
	 * Sets the infiltration combo the way selectCanopyGrid sets the canopy combo, falling back to
	 * the no-grid entry for a null or empty name.
	 */
	protected void selectInfilGrid(boolean fromModel){
		if(fromModel){
			String text = basinElement.getInfiltrationRateGrid();//gets the grid that was selected from the combo at origin
			if(text != null && text.length() > 0){
				this.infilGrid.setSelectedItem(text);
				this.infilGrid.setText(text);
				if(this.infilGrid.getSelectedItem() == null){
					this.infilGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.infilGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			} else {
				this.infilGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
				this.infilGrid.setText(Messages.getMessage("LGM_NoGrid"));					
			}
		}else{
			final String text = basinElement.getInfiltrationRateGrid();
			SwingUtilities.invokeLater(new SelectInfilGridTask(this, text));
		}
	}
	
	/**
	 * Sets the soil percolation combo the way selectCanopyGrid sets the canopy combo.
	 */
	protected void selectSoilPercGrid(boolean fromModel){
		if(fromModel){
			String text = basinElement.getSoilPercolationRateGrid();//gets the grid that was selected from the combo at origin
			if(text != null && text.length() > 0){
				this.soilPercGrid.setSelectedItem(text);
				this.soilPercGrid.setText(text);
				if(this.soilPercGrid.getSelectedItem() == null){
					this.soilPercGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.soilPercGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			} else {
				this.soilPercGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
				this.soilPercGrid.setText(Messages.getMessage("LGM_NoGrid"));					
			}
		}else{
			final String text = basinElement.getSoilPercolationRateGrid();
			SwingUtilities.invokeLater(new SelectSoilPercGridTask(this, text));
		}
	}
	
	/**
	 * Sets the soil storage combo the way selectCanopyGrid sets the canopy combo.
	 */
	protected void selectSoilGrid(boolean fromModel){
		if(fromModel){
			String text = basinElement.getSoilCapacityGrid();//gets the grid that was selected from the combo at origin
			if(text != null && text.length() > 0){
				this.soilGrid.setSelectedItem(text);
				this.soilGrid.setText(text);
				if(this.soilGrid.getSelectedItem() == null){
					this.soilGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.soilGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			} else {
				this.soilGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
				this.soilGrid.setText(Messages.getMessage("LGM_NoGrid"));					
			}
		}else{
			final String text = basinElement.getSoilCapacityGrid();
			SwingUtilities.invokeLater(new SelectSoilGridTask(this, text));
		}
	}
	
	/**
	 * Sets the surface combo the way selectCanopyGrid sets the canopy combo.
	 */
	protected void selectSurfaceGrid(boolean fromModel){
		if(fromModel){
			String text = basinElement.getGroundwaterMethodName();//gets the grid that was selected from the combo at origin
			if(text != null && text.length() > 0){
				this.surfaceGrid.setSelectedItem(text);
				this.surfaceGrid.setText(text);
				if(this.surfaceGrid.getSelectedItem() == null){
					this.surfaceGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.surfaceGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			} else {
				this.surfaceGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
				this.surfaceGrid.setText(Messages.getMessage("LGM_NoGrid"));					
			}
		}else{
			final String text = basinElement.getGroundwaterMethodName();
			SwingUtilities.invokeLater(new SelectSurfaceGridTask(this, text));
		}
	}
	
	/**
	 * Sets the tension zone combo the way selectCanopyGrid sets the canopy combo.
	 */
	protected void selectTensionGrid(boolean fromModel){
		if(fromModel){
			String text = basinElement.getTensionZoneCapacityGrid();//gets the grid that was selected from the combo at origin
			if(text != null && text.length() > 0){
				this.tensionGrid.setSelectedItem(text);
				this.tensionGrid.setText(text);
				if(this.tensionGrid.getSelectedItem() == null){
					this.tensionGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
					this.tensionGrid.setText(Messages.getMessage("LGM_NoGrid"));					
				}
			} else {
				this.tensionGrid.setSelectedItem(Messages.getMessage("LGM_NoGrid"));
				this.tensionGrid.setText(Messages.getMessage("LGM_NoGrid"));					
			}
		}else{
			final String text = basinElement.getTensionZoneCapacityGrid();
			SwingUtilities.invokeLater(new SelectTensionGridTask(this, text));
		}
	}
	
	protected void refreshCanopyGrid(){
		
		// Only schedules RefreshCanopyGridTask on the Swing event thread; nothing is read here.
		SwingUtilities.invokeLater(new RefreshCanopyGridTask(this));
	}
	
	/**
	 * gw 1 schedules RefreshGw1StoreLayer1Task and gw 2 schedules RefreshGw1StoreLayer2Task. Any
	 * other value schedules nothing.
	 */
	protected void refreshGw1Store(int gw){
		if (gw == 1){
			SwingUtilities.invokeLater(new RefreshGw1StoreLayer1Task(this));
		}
		if (gw == 2){
			SwingUtilities.invokeLater(new RefreshGw1StoreLayer2Task(this));
		}
	}
	
	/**
	 * gw 1 schedules RefreshSoilStoreLayer1Task and gw 2 schedules RefreshSoilStoreLayer2Task. Any
	 * other value schedules nothing.
	 */
	protected void refreshSoilStore(int gw){
		if (gw == 1){
			SwingUtilities.invokeLater(new RefreshSoilStoreLayer1Task(this));
		}
		if (gw == 2){
			SwingUtilities.invokeLater(new RefreshSoilStoreLayer2Task(this));
		}
	}
	
	/**
	 * gw 1 schedules RefreshGw2StoreLayer1Task and gw 2 schedules RefreshGw2StoreLayer2Task. Any
	 * other value schedules nothing.
	 */
	protected void refreshGw2Store(int gw){
		if (gw == 1){
			SwingUtilities.invokeLater(new RefreshGw2StoreLayer1Task(this));
		}
		if (gw == 2){
			SwingUtilities.invokeLater(new RefreshGw2StoreLayer2Task(this));
		}
	}
	
	protected void refreshSurfaceGrid(){
		SwingUtilities.invokeLater(new RefreshSurfaceGridTask(this));
	}
	
	protected void refreshSoilGrid(){
		SwingUtilities.invokeLater(new RefreshSoilGridTask(this));
	}
	
	protected void refreshTensionGrid(){
		SwingUtilities.invokeLater(new RefreshTensionGridTask(this));
	}
	
	protected void refreshInfilGrid(){
		SwingUtilities.invokeLater(new RefreshInfilGridTask(this));
	}
	
	protected void refreshSoilPercGrid(){
		SwingUtilities.invokeLater(new RefreshSoilPercGridTask(this));
	}
	
	
	// dialog > element changed
	@Override
	public void onValueChanged( final String property ){
		// Whatever thread calls this, ValueChangedTask runs later on the Swing event thread, so
		// the widgets are only touched there.
		SwingUtilities.invokeLater(new ValueChangedTask(this,property));
	}
	
	@Override
	public void refreshAllValues(){
		// Re-reads every constant value and grid name from basinElement now and schedules each to
		// be shown on the event thread. Every call below queues its own task. invokeLater runs
		// them in this order, one at a time, so the widgets do not all change at once.
		refreshCanopyText();
		refreshSurfaceText();
		refreshSoilText();
		refreshGw1Text();
		refreshGw2Text();
		
		selectCanopyGrid(false);
		selectSurfaceGrid(false);

		selectCoefGrid(1,false);
		selectPercGrid(1,false);
		selectMaxGrid(1,false);

		selectCoefGrid(2,false);
		selectPercGrid(2,false);
		selectMaxGrid(2,false);
		
		selectInfilGrid(false);
		selectSoilPercGrid(false);
		selectSoilGrid(false);
		
		selectTensionGrid(false);
	}
	
	/**
	 * A storage without a value is shown as a blank field, matching how buildUi creates it. The
	 * text is fixed here and shown later on the event thread.
	 */
	private void refreshCanopyText(){
		String text;
		if (basinElement.getInitialSoilStorage().hasValue()){
			text = basinElement.getInitialSoilStorage().toString();
		} else {
			text = "";
		}
		final String showing = text;
		SwingUtilities.invokeLater(new ShowCanopyTextTask(this, showing));
	}
	
	/**
	 * Same as refreshCanopyText, for the surface storage field.
	 */
	private void refreshSurfaceText(){
		String text;
		if (basinElement.getInitialGroundwaterStorage().hasValue()){
			text = basinElement.getInitialGroundwaterStorage().toString();
		} else {
			text = "";
		}
		final String showing = text;
		SwingUtilities.invokeLater(new ShowSurfaceTextTask(this, showing));
	}
	
	/**
	 * Same as refreshCanopyText, for the soil storage field.
	 */
	final void refreshSoilText(){
		String text;
		if (basinElement.copySoilStorage().hasValue()){
			text = basinElement.copySoilStorage().toString();
		} else {
			text = "";
		}
		final String showing = text;
		SwingUtilities.invokeLater(new ShowSoilTextTask(this, showing));
	}
	
	/**
	 * Same as refreshCanopyText, for the groundwater1 storage field.
	 */
	final void refreshGw1Text(){
		String text;
		if (basinElement.copyGw1Storage().hasValue()){
			text = basinElement.copyGw1Storage().toString();
		} else {
			text = "";
		}
		final String showing = text;
		SwingUtilities.invokeLater(new ShowGw1TextTask(this, showing));
	}
	
	/**
	 * Same as refreshCanopyText, for the groundwater2 storage field.
	 */
	final void refreshGw2Text(){
		String text;
		if (basinElement.copyGw2Storage().hasValue()){
			text = basinElement.copyGw2Storage().toString();
		} else {
			text = "";
		}
		final String showing = text;
		SwingUtilities.invokeLater(new ShowGw2TextTask(this, showing));
	}
	
	// dialog > apply values
	@Override
	public boolean applyValues(){
		// Writes the five constant storage values and the twelve grid names from the widgets into
		// basinElement. Returns false if any storage setter returned a non-zero result. Every
		// setter runs even after one reports non-zero, and the grid names are written whatever the
		// storage results are. For example, if only the soil setter returns non-zero, everything
		// is still applied and the method returns false.
		if(gridHelper != null){
			// The element forwarder is detached while the widgets' contents are written and a new
			// one is attached afterwards. This keeps this panel's own writes from being forwarded
			// back to it partway through the apply.
			gridHelper.release();
			gridHelper = null;
		}
		int canopyResult = 0, surfaceResult = 0, soilResult = 0, gw1Result = 0, gw2Result = 0;
		boolean valid = true;
		//apply the values to the model.
		if(basinElement != null){
			// The raw field text goes to each setter, and the setter's result decides validity
			// below. A blank field is passed as an empty string.
			canopyResult = basinElement.indexOfSoilMethod(canopyField.getText());
			surfaceResult = basinElement.indexOfGroundwaterMethod(surfaceField.getText());
			soilResult = basinElement.setInitialSoilStoragePercent(soilField.getText());
			gw1Result = basinElement.setInitialGw1StoragePercent(gw1Field.getText());
			gw2Result = basinElement.setInitialGw2StoragePercent(gw2Field.getText());
			
			////////////////////////
			//canopy grid reference
			String selectionStore = (String)canopyGrid.getSelectedItem();
			// The no-grid label is stored as an empty name; the select methods turn an empty name
			// back into the no-grid entry, so the pair round-trips. Every combo must hold a
			// selection here, as populate and select leave it. If getSelectedItem returned null,
			// compareTo would throw.
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setSoilMethodName("");
			} else {
				basinElement.setSoilMethodName(selectionStore);
			}
			
			//surface grid reference
			selectionStore = (String)surfaceGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setGroundwaterMethodName("");
			} else {
				basinElement.setGroundwaterMethodName(selectionStore);
			}
			
			//infiltration rate grid reference
			selectionStore = (String)infilGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setInfiltrationRateGrid("");
			} else {
				basinElement.setInfiltrationRateGrid(selectionStore);
			}
			
			//soil grid reference
			selectionStore = (String)soilGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setSoilCapacityGrid("");
			} else {
				basinElement.setSoilCapacityGrid(selectionStore);
			}
			
			//tension grid reference
			selectionStore = (String)tensionGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setTensionZoneCapacityGrid("");
			} else {
				basinElement.setTensionZoneCapacityGrid(selectionStore);
			}
			
			//soil percolation grid reference
			selectionStore = (String)soilPercGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setSoilPercolationRateGrid("");
			} else {
				basinElement.setSoilPercolationRateGrid(selectionStore);
			}
			
			//gw1 maximum grid reference
			selectionStore = (String)gw1MaxGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setGroundwaterCapacityGrid1("");
			} else {
				basinElement.setGroundwaterCapacityGrid1(selectionStore);
			}
			
			//gw1 percolation grid reference
			selectionStore = (String)gw1PercGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setGroundwaterPercolationRateGrid1("");
			} else {
				basinElement.setGroundwaterPercolationRateGrid1(selectionStore);
			}
			
			//gw1 storage coefficient grid reference
			selectionStore = (String)gw1CoefGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setGroundwaterStorageCoefficientGrid1("");
			} else {
				basinElement.setGroundwaterStorageCoefficientGrid1(selectionStore);
			}
			
			//gw2 maximum grid reference
			selectionStore = (String)gw2MaxGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setGroundwaterCapacityGrid2("");
			} else {
				basinElement.setGroundwaterCapacityGrid2(selectionStore);
			}
			
			//gw2 percolation grid reference
			selectionStore = (String)gw2PercGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setGroundwaterPercolationRateGrid2("");
			} else {
				basinElement.setGroundwaterPercolationRateGrid2(selectionStore);
			}
			
			//gw2 storage coefficient grid reference
			selectionStore = (String)gw2CoefGrid.getSelectedItem();
			if(selectionStore.compareTo(Messages.getMessage("LGM_NoGrid"))== 0){
				basinElement.setGroundwaterStorageCoefficientGrid2("");
			} else {
				basinElement.setGroundwaterStorageCoefficientGrid2(selectionStore);
			}
		}
		// A new forwarder replaces the one released at the start of this method.
		gridHelper = new SoilElementChangeForwarder(this, this, basinElement);			
		
		
		// A single non-zero result makes the whole apply invalid, although every value has already
		// been written.
		if (canopyResult != 0 || surfaceResult != 0 || soilResult != 0 || gw1Result != 0 || gw2Result != 0){
			valid = false;
		}
		return valid;
	}
	
	// action listener for the grid chooser buttons
	// opens a chooser dialog for the grids matching the pressed button
	@Override
	public void actionPerformed( ActionEvent theEvent ) {
		// Opens the grid chooser for whichever of the twelve chooser buttons was pressed, told
		// apart by the action command set in buildUi. Each branch builds a name-to-description map
		// of the combo's current grids and skips index 0, the no-grid label. Each name is looked
		// up with the same parameter type its populate method listed it under. The TreeMap uses
		// the model's name comparator, so two names that compare equal keep only one entry. The
		// dialog is handed the combo itself. An unrecognised command does nothing.
		String command = theEvent.getActionCommand();
		if (command.compareTo("canopy_store_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Starts at 1 to leave out the no-grid label, which is not a grid in DataCache.
			for ( int i=1; i < canopyGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)canopyGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCapacity );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			// The panel sits four containers below either the model tree pane or a JPanel, and the
			// dialog's owner frame depends on which of the two it is.
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, canopyGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				// In the JPanel case the owner is taken three more levels up, and that ancestor
				// must be a Frame for the cast to succeed.
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, canopyGrid, matchingGrids );
			}
			// With any other ancestor no dialog is built, so the click has no effect.
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		} else if (command.compareTo("surface_store_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the surface combo and storageCapacity grids.
			for ( int i=1; i < surfaceGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)surfaceGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCapacity );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, surfaceGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, surfaceGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		} else if (command.compareTo("infil_rate_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, but looks entries up as percolationRate, matching
			// populateInfilGrids.
			for ( int i=1; i < infilGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)infilGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.percolationRate );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, infilGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, infilGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		} else if (command.compareTo("soil_store_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the soil storage combo and storageCapacity grids.
			for ( int i=1; i < soilGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)soilGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCapacity );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, soilGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, soilGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		} else if (command.compareTo("tension_store_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the tension zone combo and storageCapacity grids.
			for ( int i=1; i < tensionGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)tensionGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCapacity );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, tensionGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, tensionGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		} else if (command.compareTo("soil_perc_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the soil percolation combo and percolationRate grids.
			for ( int i=1; i < soilPercGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)soilPercGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.percolationRate );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, soilPercGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, soilPercGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		}else if (command.compareTo("gw1_store_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the groundwater1 maximum combo and storageCapacity
			// grids.
			for ( int i=1; i < gw1MaxGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)gw1MaxGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCapacity );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, gw1MaxGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, gw1MaxGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}	
			return;
		} else if (command.compareTo("gw1_perc_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the groundwater1 percolation combo and
			// percolationRate grids.
			for ( int i=1; i < gw1PercGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)gw1PercGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.percolationRate );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, gw1PercGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, gw1PercGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}	
			return;
		} else if (command.compareTo("gw1_coef_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the groundwater1 coefficient combo and
			// storageCoefficient grids.
			for ( int i=1; i < gw1CoefGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)gw1CoefGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCoefficient );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, gw1CoefGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, gw1CoefGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		}else if (command.compareTo("gw2_store_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the groundwater2 maximum combo and storageCapacity
			// grids.
			for ( int i=1; i < gw2MaxGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)gw2MaxGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCapacity );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, gw2MaxGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, gw2MaxGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}	
			return;
		} else if (command.compareTo("gw2_perc_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the groundwater2 percolation combo and
			// percolationRate grids.
			for ( int i=1; i < gw2PercGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)gw2PercGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.percolationRate );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, gw2PercGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, gw2PercGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}	
			return;
		} else if (command.compareTo("gw2_coef_grid") == 0) {
			
			// get just the grids that match this element's method.
			TreeMap matchingGrids = new TreeMap(ModelSettings.getNameComparator());
			// Same as the canopy branch, for the groundwater2 coefficient combo and
			// storageCoefficient grids.
			for ( int i=1; i < gw2CoefGrid.getModel().getSize(); i++ ) {
				DataItem item = DataCache.getGrid( (String)gw2CoefGrid.getModel().getElementAt( i ), hms.model.data.ParameterType2.storageCoefficient );
				matchingGrids.put( item.getName(), item.getDescription() );
			}
			
			GageChooserDialog dialog = null;
			Component parent = getParent().getParent().getParent().getParent();
			if ( parent instanceof hms.gui.tree.ModelTreePane ) {
				dialog = new GageChooserDialog( Hms.hmsFrame(), GageChooserDialog.GRID_MODE, gw2CoefGrid, matchingGrids );
			}
			else if ( parent instanceof JPanel ) {
				Frame frame = (Frame)(parent.getParent().getParent().getParent());
				dialog = new GageChooserDialog( frame, GageChooserDialog.GRID_MODE, gw2CoefGrid, matchingGrids );
			}
			if ( dialog != null ) {
				dialog.showDialog();
			}
			return;
		}
	}//end action performed
}//end gridpanel
