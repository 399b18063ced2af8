/*
 * Builds and runs a Swing editor for a basin model's gridded snowmelt settings. The editor is laid
 * out as rows of a label, a control, and either a chooser button or a hidden spacer. The
 * constructor casts the model's snowmelt method, attaches three listener objects, and then
 * buildComponents fills each combo box from DataCache, selects the stored name and adds the rows.
 * reset and refreshDisplay read current model values and post the GUI updates through
 * SwingUtilities.invokeLater, while applyChanges writes every control back into the model.
 * actionPerformed opens grid or paired-data chooser dialogs and swaps the last row between a fixed
 * ground-melt field and a pattern selector.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;
import hms.model.data.PairedDataType;
import hms.model.data.DataItem;
import hms.model.precip.BasinModel;
import hms.model.precip.GriddedSnowmeltMethod;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.SwingUtilities;

/**
* GridTempIndexPanel.  Extends BaseDataPanel to customize panel for simulation
* of snowmelt using grids of temperature or temperature index.
*
* @see        BaseDataPanel
*/

public class GridTempIndexPanel extends BaseDataPanel implements ActionListener {

	/** Basin model reference. */
	protected BasinModel model;
	/** Snowmelt method settings. */
	protected GriddedSnowmeltMethod modelData;

	/** Temperature grid selector combo box. */
	protected ModifiableComboBox tempGridBox;
	/** Temperature grid chooser button. */
	protected JButton tempGridButton;
	/**
	 * Combo box for the initial snow water equivalent grid. populateInitSweGridBox fills it with
	 * snowWaterEquivalent grid names behind a leading no-grid entry, and applyChanges stores its
	 * selection with setInitSweGrid, turning that entry into an empty string.
	 */
	protected ModifiableComboBox initSweGridBox;
	/**
	 * Square chooser button beside initSweGridBox. Its action command init_swe_grid routes clicks
	 * to a GRID_MODE GageChooserDialog, and populateInitSweGridBox enables or disables it together
	 * with the box.
	 */
	protected JButton initSweGridButton;
	/**
	 * Combo box for the initial cold content grid, listing coldContent grids from DataCache. Its
	 * selection is written back through setInitCcGrid.
	 */
	protected ModifiableComboBox initCcGridBox;
	/**
	 * Chooser button for initCcGridBox, with action command init_cc_grid. It shares the box's
	 * enabled state.
	 */
	protected JButton initCcGridButton;
	/**
	 * Combo box for the initial liquid water grid, listing liquidWaterContent grids. Its selection
	 * is written back through setInitLiquidGrid.
	 */
	protected ModifiableComboBox initLiquidGridBox;
	/**
	 * Chooser button for initLiquidGridBox, with action command init_liquid_grid. It shares the
	 * box's enabled state.
	 */
	protected JButton initLiquidGridButton;
	/**
	 * Combo box listing coldContentAti grids. Its selection is written back through
	 * setInitCcAtiGrid.
	 */
	protected ModifiableComboBox initCcAtiGridBox;
	/**
	 * Chooser button for initCcAtiGridBox, with action command init_cc_ati_grid. It shares the
	 * box's enabled state.
	 */
	protected JButton initCcAtiGridButton;
	/**
	 * Combo box listing meltRateAti grids. Its selection is written back through
	 * setInitMeltAtiGrid.
	 */
	protected ModifiableComboBox initMeltAtiGridBox;
	/**
	 * Chooser button for initMeltAtiGridBox, with action command init_melt_ati_grid. It shares the
	 * box's enabled state.
	 */
	protected JButton initMeltAtiGridButton;
	/**
	 * Combo box listing the path labels of ATI_MELT_RATE paired data tables behind a no-function
	 * entry. The selected label is stored with setCoverTableName.
	 */
	protected ModifiableComboBox dryMeltrateFuncBox;
	/**
	 * Opens a PairedDataChooserDialog for ATI_MELT_RATE tables through the action command
	 * dry_meltrate_ati_func.
	 */
	protected JButton dryMeltrateFuncButton;
	/**
	 * Combo box listing path labels of MELTRATE_PATTERN tables behind a no-pattern entry. The
	 * selected label is stored with setAlbedoPatternName.
	 */
	protected ModifiableComboBox dryMeltratePatternBox;
	/**
	 * Opens a PairedDataChooserDialog for MELTRATE_PATTERN entries through the action command
	 * dry_meltrate_reduction_pattern.
	 */
	protected JButton dryMeltratePatternButton;
	/**
	 * Combo box listing path labels of ATI_COLD_RATE tables behind a no-function entry. The
	 * selected label is stored with setAccumulationTableName.
	 */
	protected ModifiableComboBox coldContentFuncBox;
	/**
	 * Opens a PairedDataChooserDialog for ATI_COLD_RATE tables through the action command
	 * cold_content_ati_function.
	 */
	protected JButton coldContentFuncButton;
	

	/** Rain threshold temperature parameter field. */
	protected ModifiableTextField rainTempField;
	/** Base temperature parameter field. */
	protected ModifiableTextField baseTempField;
	/** Wet meltrate parameter field. */
	protected ModifiableTextField wetRateField;
	/** Dry liquid water holding capacity parameter field. */
	protected ModifiableTextField dryLimitField;
	/** Dry meltrate parameter field. */
	protected ModifiableTextField dryRateField;
	/** Snow liquid water holding capacity parameter field. */
	protected ModifiableTextField snowLimitField;
	/** Antecedent temperature index for cold content calculations parameter field. */
	protected ModifiableTextField ccAtiField;
	/** Liquid water parameter field. */
	protected ModifiableTextField liquidField;

	/**
	 * Holds just the two localized entries, Fixed and Pattern. The selected text decides which
	 * three components updateGroundFields places in the last layout row, and which branch
	 * applyChanges takes for the ground melt settings.
	 */
	protected ModifiableComboBox groundMethodBox;
	/**
	 * Kept as a field, unlike most labels, because updateGroundFields adds it to and removes it
	 * from the panel after construction.
	 */
	protected JLabel groundPatternLabel;
	/**
	 * Lists path labels of GROUNDMELT_PATTERN tables behind a no-pattern entry. applyChanges
	 * stores its selection with setMeltPatternName only when the Pattern method is selected.
	 */
	protected ModifiableComboBox groundPatternBox;
	/**
	 * Chooser for groundPatternBox, with action command groundmelt_pattern. Like the box, it is
	 * shown only while the Pattern method is selected.
	 */
	protected JButton groundPatternButton;
	/**
	 * Kept as a field so updateGroundFields can re-add it when Fixed is selected. Its text carries
	 * the units of getLiquidWaterParameter.
	 */
	protected JLabel groundMeltLabel;
	/** Ground melt parameter field. */
	protected ModifiableTextField groundMeltField;
	
	/**
	 * Built in the constructor with the paired data manager from DataCache. dispose detaches it
	 * and sets it to null, so a second dispose skips it.
	 */
	private GridDataListener		gridDataListener;
	/**
	 * Built in the constructor with the grid manager from DataCache. Like gridDataListener,
	 * dispose detaches it and sets it to null.
	 */
	private GridListListener		gridListListener;
	/**
	 * Built on modelData. applyChanges detaches it before writing and creates a new one
	 * afterwards; dispose detaches it for good.
	 */
	private ScheduledScriptPanel	dataWatcher;
	
	/**
	* Constructor with specified model.
	*
	* @param	basinModel	basin model
	*/
	public GridTempIndexPanel(BasinModel basinModel) {
		model = basinModel;
		// The snowmelt method of the basin model must be a GriddedSnowmeltMethod, or construction fails
		// here with a ClassCastException.
		modelData = (GriddedSnowmeltMethod)model.getSnowmeltMethod();
		// All three listeners receive this panel twice together with their data source. They are
		// released only through dispose, except dataWatcher, which applyChanges also replaces.
		dataWatcher = new ScheduledScriptPanel(this, this, modelData);
		gridDataListener = new GridDataListener(this, this, DataCache.getPairedDataManager());
		gridListListener = new GridListListener(this, this, DataCache.getGridManager());
		// Must follow the modelData assignment, because buildComponents reads parameter units and
		// values from modelData while creating the fields.
		buildComponents();
	}
    
	@Override
	public void dispose() {
		// Each listener is detached only while its field is non-null and is then cleared, so
		// repeated dispose calls detach nothing twice. The model references are dropped after the
		// listeners, and the inherited disposed flag is set last.
		if(gridDataListener != null) {
			gridDataListener.detach();
			gridDataListener = null;
		}
		if(gridListListener != null) {
			gridListListener.detach();
			gridListListener = null;
		}
		if(dataWatcher != null) {
			dataWatcher.detach();
			dataWatcher = null;
		}
		model = null; modelData = null;
		disposed = true;
    }

	public String getTitle() {
		// The title is read from the basin model's name on every call, so a renamed model shows
		// its new name. getElementName returns the same text.
		return model.getName();
	}

	public String getElementName() {
		return getTitle();
	}

	/**
	* Initialize components, layout components in panel.
	*/
	public void buildComponents() {
		// Rows are built in the order they are added further down. Each row contributes exactly
		// three components, and the add sequence depends on that count.
		JLabel tempGridLabel = new JLabel(Messages.getMessage("GridTempIndex_TempGrid_L"));
		tempGridLabel.setHorizontalTextPosition(JLabel.RIGHT);
		tempGridLabel.setToolTipText(Messages.getMessage("GridTempIndex_TempGrid_TT"));
		tempGridBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		tempGridButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		// The chooser button is made square, with the combo box's maximum, minimum and preferred
		// heights used for both sides. For example, a preferred box height of 24 gives a preferred
		// button size of 24 by 24.
		int tempMax = (int)tempGridBox.getMaximumSize().getHeight();
		int tempMin = (int)tempGridBox.getMinimumSize().getHeight();
		int tempPref = (int)tempGridBox.getPreferredSize().getHeight();
		tempGridButton.setMaximumSize(new Dimension(tempMax, tempMax));
		tempGridButton.setMinimumSize(new Dimension(tempMin, tempMin));
		tempGridButton.setPreferredSize(new Dimension(tempPref, tempPref));
		// The box's current height is copied too, so the button starts at the same size as the
		// box, whatever that size is at this point.
		int tempSize = (int)tempGridBox.getSize().getHeight();
		tempGridButton.setSize(tempSize, tempSize);
		tempGridButton.setToolTipText(Messages.getMessage("GridTempIndex_TempGridChooser_TT"));
		// actionPerformed compares this exact string to pick the branch, so a change here must be
		// matched there.
		tempGridButton.setActionCommand("temp_grid");
		tempGridButton.addActionListener(this);
		// Population must come first: loadTempGrid selects the stored name among the entries just
		// placed in the model, and falls back to the no-grid entry when no item ends up selected.
		populateTempGridBox();
		loadTempGrid(true);
		JLabel initSweLabel = new JLabel(Messages.getMessage("GridTempIndex_InitSwe_L"));
		initSweLabel.setHorizontalTextPosition(JLabel.RIGHT);
		initSweLabel.setToolTipText(Messages.getMessage("GridTempIndex_InitSwe_TT"));
		initSweGridBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		initSweGridButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		int sweMax = (int)initSweGridBox.getMaximumSize().getHeight();
		int sweMin = (int)initSweGridBox.getMinimumSize().getHeight();
		int swePref = (int)initSweGridBox.getPreferredSize().getHeight();
		initSweGridButton.setMaximumSize(new Dimension(sweMax, sweMax));
		initSweGridButton.setMinimumSize(new Dimension(sweMin, sweMin));
		initSweGridButton.setPreferredSize(new Dimension(swePref, swePref));
		int sweSize = (int)initSweGridBox.getSize().getHeight();
		initSweGridButton.setSize(sweSize, sweSize);
		initSweGridButton.setToolTipText(Messages.getMessage("GridTempIndex_InitSweChooser_TT"));
		initSweGridButton.setActionCommand("init_swe_grid");
		initSweGridButton.addActionListener(this);
		// Same order as the temperature row: the list of snowWaterEquivalent grids is built before
		// the stored initial SWE grid name is selected.
		populateInitSweGridBox();
		loadInitSweGrid(true);
		JLabel initCcLabel = new JLabel(Messages.getMessage("GridTempIndex_InitCc_L"));
		initCcLabel.setHorizontalTextPosition(JLabel.RIGHT);
		initCcLabel.setToolTipText(Messages.getMessage("GridTempIndex_InitCc_TT"));
		initCcGridBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		initCcGridButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		int ccMax = (int)initCcGridBox.getMaximumSize().getHeight();
		int ccMin = (int)initCcGridBox.getMinimumSize().getHeight();
		int ccPref = (int)initCcGridBox.getPreferredSize().getHeight();
		initCcGridButton.setMaximumSize(new Dimension(ccMax, ccMax));
		initCcGridButton.setMinimumSize(new Dimension(ccMin, ccMin));
		initCcGridButton.setPreferredSize(new Dimension(ccPref, ccPref));
		int ccSize = (int)initCcGridBox.getSize().getHeight();
		initCcGridButton.setSize(ccSize, ccSize);
		initCcGridButton.setToolTipText(Messages.getMessage("GridTempIndex_InitCcChooser_TT"));
		initCcGridButton.setActionCommand("init_cc_grid");
		initCcGridButton.addActionListener(this);
		populateInitCcGridBox();
		loadInitCcGrid(true);
		JLabel initLiquidLabel = new JLabel(Messages.getMessage("GridTempIndex_InitLw_L"));
		initLiquidLabel.setHorizontalTextPosition(JLabel.RIGHT);
		initLiquidLabel.setToolTipText(Messages.getMessage("GridTempIndex_InitLw_TT"));
		initLiquidGridBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		initLiquidGridButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		int liquidMax = (int)initLiquidGridBox.getMaximumSize().getHeight();
		int liquidMin = (int)initLiquidGridBox.getMinimumSize().getHeight();
		int liquidPref = (int)initLiquidGridBox.getPreferredSize().getHeight();
		initLiquidGridButton.setMaximumSize(new Dimension(liquidMax, liquidMax));
		initLiquidGridButton.setMinimumSize(new Dimension(liquidMin, liquidMin));
		initLiquidGridButton.setPreferredSize(new Dimension(liquidPref, liquidPref));
		int liquidSize = (int)initLiquidGridBox.getSize().getHeight();
		initLiquidGridButton.setSize(liquidSize, liquidSize);
		initLiquidGridButton.setToolTipText(Messages.getMessage("GridTempIndex_InitLwChooser_TT"));
		initLiquidGridButton.setActionCommand("init_liquid_grid");
		initLiquidGridButton.addActionListener(this);
		populateInitLiquidGridBox();
		loadInitLiquidGrid(true);
		JLabel initCcAtiLabel = new JLabel(Messages.getMessage("GridTempIndex_InitCcAti_L"));
		initCcAtiLabel.setHorizontalTextPosition(JLabel.RIGHT);
		initCcAtiLabel.setToolTipText(Messages.getMessage("GridTempIndex_InitCcAti_TT"));
		initCcAtiGridBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		initCcAtiGridButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		int ccAtiMax = (int)initCcAtiGridBox.getMaximumSize().getHeight();
		int ccAtiMin = (int)initCcAtiGridBox.getMinimumSize().getHeight();
		int ccAtiPref = (int)initCcAtiGridBox.getPreferredSize().getHeight();
		initCcAtiGridButton.setMaximumSize(new Dimension(ccAtiMax, ccAtiMax));
		initCcAtiGridButton.setMinimumSize(new Dimension(ccAtiMin, ccAtiMin));
		initCcAtiGridButton.setPreferredSize(new Dimension(ccAtiPref, ccAtiPref));
		int ccAtiSize = (int)initCcAtiGridBox.getSize().getHeight();
		initCcAtiGridButton.setSize(ccAtiSize, ccAtiSize);
		initCcAtiGridButton.setToolTipText(Messages.getMessage("GridTempIndex_initCcAtiChooser_TT"));
		initCcAtiGridButton.setActionCommand("init_cc_ati_grid");
		initCcAtiGridButton.addActionListener(this);
		populateInitCcAtiGridBox();
		loadInitCcAtiGrid(true);
		JLabel initMeltAtiLabel = new JLabel(Messages.getMessage("GridTempIndex_InitMelt_L"));
		initMeltAtiLabel.setHorizontalTextPosition(JLabel.RIGHT);
		initMeltAtiLabel.setToolTipText(Messages.getMessage("GridTempIndex_InitMelt_TT"));
		initMeltAtiGridBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		initMeltAtiGridButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		int meltAtiMax = (int)initMeltAtiGridBox.getMaximumSize().getHeight();
		int meltAtiMin = (int)initMeltAtiGridBox.getMinimumSize().getHeight();
		int meltAtiPref = (int)initMeltAtiGridBox.getPreferredSize().getHeight();
		initMeltAtiGridButton.setMaximumSize(new Dimension(meltAtiMax, meltAtiMax));
		initMeltAtiGridButton.setMinimumSize(new Dimension(meltAtiMin, meltAtiMin));
		initMeltAtiGridButton.setPreferredSize(new Dimension(meltAtiPref, meltAtiPref));
		int meltAtiSize = (int)initMeltAtiGridBox.getSize().getHeight();
		initMeltAtiGridButton.setSize(meltAtiSize, meltAtiSize);
		initMeltAtiGridButton.setToolTipText(Messages.getMessage("GridTempIndex_InitMeltChooser_TT"));
		initMeltAtiGridButton.setActionCommand("init_melt_ati_grid");
		initMeltAtiGridButton.addActionListener(this);
		populateInitMeltAtiGridBox();
		loadInitMeltAtiGrid(true);
		String rainTempText = Messages.getMessage("GridTempIndex_RainTemp_L");
		// Units come from the model parameter and are appended in parentheses, so a label text L
		// with units U reads "L (U)".
		rainTempText = rainTempText.concat(" (" + modelData.getRainSnowThreshold().getUnits() + ")");
		JLabel rainTempLabel = new JLabel(rainTempText);
		rainTempLabel.setHorizontalTextPosition(JLabel.RIGHT);
		rainTempLabel.setToolTipText(Messages.getMessage("GridTempIndex_RainTemp_TT"));
		// A parameter without a value appears as an empty field rather than as its string form.
		// applyChanges later passes that empty text back to the model unchanged.
		if(modelData.getRainSnowThreshold().hasValue()) rainTempField = new ModifiableTextField(modelData.getRainSnowThreshold().toString(),
				FieldTypes.NUMBER.getType());
		else rainTempField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		// This invisible button fills the third cell of the row. Text-field rows therefore still
		// add three components, like the combo-box rows.
		JButton rainTempSpacer = new JButton(); rainTempSpacer.setVisible(false);
		String baseTempText = Messages.getMessage("GridTempIndex_BaseTemp_L");
		baseTempText = baseTempText.concat(" (" + modelData.getBaseTemperature().getUnits() + ")");
		JLabel baseTempLabel = new JLabel(baseTempText);
		baseTempLabel.setHorizontalTextPosition(JLabel.RIGHT);
		baseTempLabel.setToolTipText(Messages.getMessage("GridTempIndex_BaseTemp_TT"));
		if(modelData.getBaseTemperature().hasValue()) baseTempField = new ModifiableTextField(modelData.getBaseTemperature().toString(),
				FieldTypes.NUMBER.getType());
		else baseTempField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		JButton baseTempSpacer = new JButton(); baseTempSpacer.setVisible(false);
		String wetRateText = Messages.getMessage("GridTempIndex_WetRate_L");
		wetRateText = wetRateText.concat(" (" + modelData.getMeltRate().getUnits() + ")");
		JLabel wetRateLabel = new JLabel(wetRateText);
		wetRateLabel.setHorizontalTextPosition(JLabel.RIGHT);
		wetRateLabel.setToolTipText(Messages.getMessage("GridTempIndex_WetRate_TT"));
		if(modelData.getMeltRate().hasValue()) wetRateField = new ModifiableTextField(modelData.getMeltRate().toString(),
				FieldTypes.NUMBER.getType());
		else wetRateField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		JButton wetRateSpacer = new JButton(); wetRateSpacer.setVisible(false);
		String dryLimitText = Messages.getMessage("GridTempIndex_DryLimit_L");
		dryLimitText = dryLimitText.concat(" (" + modelData.getNegativeMeltRate().getUnits() + ")");
		JLabel dryLimitLabel = new JLabel(dryLimitText);
		dryLimitLabel.setHorizontalTextPosition(JLabel.RIGHT);
		dryLimitLabel.setToolTipText(Messages.getMessage("GridTempIndex_DryLimit_TT"));
		if(modelData.getNegativeMeltRate().hasValue()) dryLimitField = new ModifiableTextField(modelData.getNegativeMeltRate().toString(),
				FieldTypes.NUMBER.getType());
		else dryLimitField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		JButton dryLimitSpacer = new JButton(); dryLimitSpacer.setVisible(false);
		// Unlike the temperature and rate rows above, this label gets no units suffix. Its field
		// is filled from getAlbedoParameter.
		JLabel dryRateLabel = new JLabel(Messages.getMessage("GridTempIndex_DryRate_L"));
		dryRateLabel.setHorizontalTextPosition(JLabel.RIGHT);
		dryRateLabel.setToolTipText(Messages.getMessage("GridTempIndex_DryRate_TT"));
		if(modelData.getAlbedoParameter().hasValue()) dryRateField = new ModifiableTextField(modelData.getAlbedoParameter().toString(),
				FieldTypes.NUMBER.getType());
		else dryRateField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		JButton dryRateSpacer = new JButton(); dryRateSpacer.setVisible(false);
		JLabel dryRateFuncLabel = new JLabel(Messages.getMessage("GridTempIndex_DryRateFunc_L"));
		dryRateFuncLabel.setHorizontalTextPosition(JLabel.RIGHT);
		dryRateFuncLabel.setToolTipText(Messages.getMessage("GridTempIndex_DryRateFunc_TT"));
		dryMeltrateFuncBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		// Function and pattern rows use the paired data chooser icon but the same square sizing as
		// the grid chooser buttons.
		dryMeltrateFuncButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		int funcMax = (int)dryMeltrateFuncBox.getMaximumSize().getHeight();
		int funcMin = (int)dryMeltrateFuncBox.getMinimumSize().getHeight();
		int funcPref = (int)dryMeltrateFuncBox.getPreferredSize().getHeight();
		dryMeltrateFuncButton.setMaximumSize(new Dimension(funcMax, funcMax));
		dryMeltrateFuncButton.setMinimumSize(new Dimension(funcMin, funcMin));
		dryMeltrateFuncButton.setPreferredSize(new Dimension(funcPref, funcPref));
		int funcSize = (int)dryMeltrateFuncBox.getSize().getHeight();
		dryMeltrateFuncButton.setSize(funcSize, funcSize);
		dryMeltrateFuncButton.setToolTipText(Messages.getMessage("GridTempIndex_DryRateFuncChooser_TT"));
		dryMeltrateFuncButton.setActionCommand("dry_meltrate_ati_func");
		dryMeltrateFuncButton.addActionListener(this);
		// Fills the box with ATI_MELT_RATE path labels, then selects the name from
		// getCoverTableName, falling back to the no-function entry.
		populateDryMeltrateFuncBox();
		loadDryMeltrateFunc(true);
		JLabel dryRatePatternLabel = new JLabel(Messages.getMessage("GridTempIndex_DryRatePttn_L"));
		dryRatePatternLabel.setHorizontalTextPosition(JLabel.RIGHT);
		dryRatePatternLabel.setToolTipText(Messages.getMessage("GridTempIndex_DryRatePttn_TT"));
		dryMeltratePatternBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		dryMeltratePatternButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		int pttnMax = (int)dryMeltratePatternBox.getMaximumSize().getHeight();
		int pttnMin = (int)dryMeltratePatternBox.getMinimumSize().getHeight();
		int pttnPref = (int)dryMeltratePatternBox.getPreferredSize().getHeight();
		dryMeltratePatternButton.setMaximumSize(new Dimension(pttnMax, pttnMax));
		dryMeltratePatternButton.setMinimumSize(new Dimension(pttnMin, pttnMin));
		dryMeltratePatternButton.setPreferredSize(new Dimension(pttnPref, pttnPref));
		int pttnSize = (int)dryMeltratePatternBox.getSize().getHeight();
		dryMeltratePatternButton.setSize(pttnSize, pttnSize);
		dryMeltratePatternButton.setToolTipText(Messages.getMessage("GridTempIndex_DryRatePttnChooser_TT"));
		dryMeltratePatternButton.setActionCommand("dry_meltrate_reduction_pattern");
		dryMeltratePatternButton.addActionListener(this);
		populateDryMeltratePatternBox();
		loadDryMeltratePattern(true);
		String snowLimitText = Messages.getMessage("GridTempIndex_SnowLimit_L");
		snowLimitText = snowLimitText.concat(" (" + modelData.getCoverDepth().getUnits() + ")");
		JLabel snowLimitLabel = new JLabel(snowLimitText);
		snowLimitLabel.setHorizontalTextPosition(JLabel.RIGHT);
		snowLimitLabel.setToolTipText(Messages.getMessage("GridTempIndex_SnowLimit_TT"));
		if(modelData.getCoverDepth().hasValue()) snowLimitField = new ModifiableTextField(modelData.getCoverDepth().toString(),
				FieldTypes.NUMBER.getType());
		else snowLimitField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		JButton snowLimitSpacer = new JButton(); snowLimitSpacer.setVisible(false);
		// This label also has no units suffix. Its field shows getHeatParameter.
		JLabel ccAtiLabel = new JLabel(Messages.getMessage("GridTempIndex_CcAti_L"));
		ccAtiLabel.setHorizontalTextPosition(JLabel.RIGHT);
		ccAtiLabel.setToolTipText(Messages.getMessage("GridTempIndex_CcAti_TT"));
		if(modelData.getHeatParameter().hasValue()) ccAtiField = new ModifiableTextField(modelData.getHeatParameter().toString(),
				FieldTypes.NUMBER.getType());
		else ccAtiField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		JButton ccAtiSpacer = new JButton(); ccAtiSpacer.setVisible(false);
		JLabel ccFuncLabel = new JLabel(Messages.getMessage("GridTempIndex_CcFunc_L"));
		ccFuncLabel.setHorizontalTextPosition(JLabel.RIGHT);
		ccFuncLabel.setToolTipText(Messages.getMessage("GridTempIndex_CcFunc_TT"));
		coldContentFuncBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		coldContentFuncButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		int ccFuncMax = (int)coldContentFuncBox.getMaximumSize().getHeight();
		int ccFuncMin = (int)coldContentFuncBox.getMinimumSize().getHeight();
		int ccFuncPref = (int)coldContentFuncBox.getPreferredSize().getHeight();
		coldContentFuncButton.setMaximumSize(new Dimension(ccFuncMax, ccFuncMax));
		coldContentFuncButton.setMinimumSize(new Dimension(ccFuncMin, ccFuncMin));
		coldContentFuncButton.setPreferredSize(new Dimension(ccFuncPref, ccFuncPref));
		int ccFuncSize = (int)coldContentFuncBox.getSize().getHeight();
		coldContentFuncButton.setSize(ccFuncSize, ccFuncSize);
		coldContentFuncButton.setToolTipText(Messages.getMessage("GridTempIndex_CcFuncChooser_TT"));
		coldContentFuncButton.setActionCommand("cold_content_ati_function");
		coldContentFuncButton.addActionListener(this);
		// Fills the box with ATI_COLD_RATE path labels, then selects getAccumulationTableName,
		// falling back to the no-function entry.
		populateColdContentFuncBox();
		loadColdContentFunc(true);
		String liquidText = Messages.getMessage("GridTempIndex_Liquid_L");
		liquidText = liquidText.concat(" (" + modelData.getHoldingCapacity().getUnits() + ")");
		JLabel liquidLabel = new JLabel(liquidText);
		liquidLabel.setHorizontalTextPosition(JLabel.RIGHT);
		liquidLabel.setToolTipText(Messages.getMessage("GridTempIndex_Liquid_TT"));
		if(modelData.getHoldingCapacity().hasValue()) liquidField = new ModifiableTextField(modelData.getHoldingCapacity().toString(),
				FieldTypes.NUMBER.getType());
		else liquidField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		JButton liquidSpacer = new JButton(); liquidSpacer.setVisible(false);
		JLabel groundMethodLabel = new JLabel(Messages.getMessage("GridTempIndex_GroundMethod_L"));
		groundMethodLabel.setHorizontalTextPosition(JLabel.RIGHT);
		groundMethodLabel.setToolTipText(Messages.getMessage("GridTempIndex_GroundMethod_TT"));
		groundMethodBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		if(groundMethodBox != null) {
		    Vector methods = new Vector();
		    methods.add(Messages.getMessage("GridTempIndex_GroundMethod_Fixed"));
		    methods.add(Messages.getMessage("GridTempIndex_GroundMethod_Pattern"));
		    // The two entries are sorted with the model name comparator, so their order in the
		    // list follows the translated texts rather than the order of the add calls.
		    Collections.sort(methods, ModelSettings.nameComparator());
			groundMethodBox.setModel(new DefaultComboBoxModel(methods));
		}
		// The stored method is selected before the action listener is registered. Setting this
		// initial selection therefore does not trigger actionPerformed, which would otherwise
		// rebuild the ground row before any rows exist.
		updateGroundMethodSelection(true);
		groundMethodBox.setActionCommand("groundmelt_method");
		groundMethodBox.addActionListener(this);
		JButton groundMethodSpacer = new JButton(); groundMethodSpacer.setVisible(false);
		// The pattern label, box and button are created here but not added. updateGroundFields
		// adds them only when the Pattern method is selected.
		groundPatternLabel = new JLabel(Messages.getMessage("GridTempIndex_GroundPattern_L"));
		groundPatternLabel.setHorizontalTextPosition(JLabel.RIGHT);
		groundPatternLabel.setToolTipText(Messages.getMessage("GridTempIndex_GroundPattern_TT"));
		groundPatternBox = new ModifiableComboBox(FieldTypes.GRID.getType());
		groundPatternButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
		int groundMax = (int)groundPatternBox.getMaximumSize().getHeight();
		int groundMin = (int)groundPatternBox.getMinimumSize().getHeight();
		int groundPref = (int)groundPatternBox.getPreferredSize().getHeight();
		groundPatternButton.setMaximumSize(new Dimension(groundMax, groundMax));
		groundPatternButton.setMinimumSize(new Dimension(groundMin, groundMin));
		groundPatternButton.setPreferredSize(new Dimension(groundPref, groundPref));
		int groundSize = (int)groundPatternBox.getSize().getHeight();
		groundPatternButton.setSize(groundSize, groundSize);
		groundPatternButton.setToolTipText(Messages.getMessage("GridTempIndex_GroundPatternChooser_TT"));
		groundPatternButton.setActionCommand("groundmelt_pattern");
		groundPatternButton.addActionListener(this);
		// The pattern list is filled and the stored pattern selected now, so the row is ready
		// whenever the method is switched to Pattern.
		populateGroundPatternBox();
		loadGroundPattern(true);
		// Like the pattern trio, the ground melt label and field are only created here.
		// updateGroundFields adds them, with a fresh hidden spacer, when Fixed is selected.
		String groundMeltText = Messages.getMessage("GridTempIndex_GroundMelt_L");
		groundMeltText = groundMeltText.concat(" (" + modelData.getLiquidWaterParameter().getUnits() + ")");
		groundMeltLabel = new JLabel(groundMeltText);
		groundMeltLabel.setHorizontalTextPosition(JLabel.RIGHT);
		groundMeltLabel.setToolTipText(Messages.getMessage("GridTempIndex_GroundMelt_TT"));
		if(modelData.getLiquidWaterParameter().hasValue()) groundMeltField = new ModifiableTextField(modelData.getLiquidWaterParameter().toString(),
				FieldTypes.NUMBER.getType());
		else groundMeltField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		// The first two arguments match what is added below: 19 rows of three components, with row
		// indices 0 to 18 used in the alignment calls.
		TableLayout rsLayout = new TableLayout(19, 3, TableLayout.FILL,
			TableLayout.PREFERRED, 3, 0);
		rsLayout.setRowWeight(0, 0.75); rsLayout.setRowWeight(1, 0.5);
		rsLayout.setRowWeight(2, 1.0);
		rsLayout.setRowAlignment(0, TableLayout.LEFT);
		rsLayout.setRowAlignment(1, TableLayout.CENTER);
		rsLayout.setRowAlignment(2, TableLayout.FILL);
		rsLayout.setRowAlignment(0, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(1, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(2, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(3, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(4, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(5, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(6, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(7, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(8, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(9, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(10, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(11, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(12, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(13, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(14, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(15, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(16, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(17, TableLayout.PREFERRED);
		rsLayout.setRowAlignment(18, TableLayout.PREFERRED);
		// Insets and gaps apply to the whole panel; only the vertical gap of 4 separates the 19
		// rows.
		rsLayout.setInsets(12, 4, 4, 4);
		rsLayout.setHorizontalGap(1);
		rsLayout.setVerticalGap(4);
		// Column 0 of every row, which holds the labels, is set to left alignment.
		rsLayout.setCellAlignment(0, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(1, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(2, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(3, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(4, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(5, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(6, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(7, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(8, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(9, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(10, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(11, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(12, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(13, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(14, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(15, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(16, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(17, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(18, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(0, 0, TableLayout.LEFT);
		rsLayout.setCellAlignment(0, 0, TableLayout.LEFT);
		// Only the middle column, holding the boxes and fields, gets a nonzero weight, so it takes
		// any extra width. The label and button columns keep weight 0.
		rsLayout.setColumnWeight(0, 0); rsLayout.setColumnWeight(1, 1.0);
		rsLayout.setColumnWeight(2, 0);
		setLayout(rsLayout);
		// From here through the ground method row, 54 components are added: 18 rows of three. The
		// ground row therefore starts at component index 54, and updateGroundFields depends on
		// that index.
		add(tempGridLabel);
		add(tempGridBox);
		add(tempGridButton);
		add(initSweLabel);
		add(initSweGridBox);
		add(initSweGridButton);
		add(initCcLabel);
		add(initCcGridBox);
		add(initCcGridButton);
		add(initLiquidLabel);
		add(initLiquidGridBox);
		add(initLiquidGridButton);
		add(initCcAtiLabel);
		add(initCcAtiGridBox);
		add(initCcAtiGridButton);
		add(initMeltAtiLabel);
		add(initMeltAtiGridBox);
		add(initMeltAtiGridButton);
		add(rainTempLabel);
		add(rainTempField);
		add(rainTempSpacer);
		add(baseTempLabel);
		add(baseTempField);
		add(baseTempSpacer);
		add(wetRateLabel);
		add(wetRateField);
		add(wetRateSpacer);
		add(dryLimitLabel);
		add(dryLimitField);
		add(dryLimitSpacer);
		add(dryRateLabel);
		add(dryRateField);
		add(dryRateSpacer);
		add(dryRateFuncLabel);
		add(dryMeltrateFuncBox);
		add(dryMeltrateFuncButton);		
		add(dryRatePatternLabel);
		add(dryMeltratePatternBox);
		add(dryMeltratePatternButton);
		add(snowLimitLabel);
		add(snowLimitField);
		add(snowLimitSpacer);
		add(ccAtiLabel);
		add(ccAtiField);
		add(ccAtiSpacer);
		add(ccFuncLabel);
		add(coldContentFuncBox);
		add(coldContentFuncButton);
		add(liquidLabel);
		add(liquidField);
		add(liquidSpacer);
		add(groundMethodLabel);
		add(groundMethodBox);
		add(groundMethodSpacer);
		// Called last, while the panel holds exactly 54 components, so nothing is removed. The
		// three components for the selected ground method then complete row 18, for a total of 57.
		updateGroundFields(true);
	}

	/**
	* Reset GUI from model data.
	*/
	@Override
	public void reset() {
		// Only the six grid selections are reloaded here, each queued with invokeLater from the
		// model value read now. The combo box lists are not repopulated. refreshDisplay then
		// queues the parameter, function, pattern and ground method updates.
		loadTempGrid(false);
		loadInitSweGrid(false);
		loadInitCcGrid(false);
		loadInitLiquidGrid(false);
		loadInitCcAtiGrid(false);
		loadInitMeltAtiGrid(false);
		refreshDisplay();
	}
	
	private void updateRainTemp() {
		// The model value is read on the calling thread, and only the resulting string is handed
		// to the runnable. The field later shows the value as it was at this call, and a missing
		// value becomes an empty string.
		String temp;
		if(modelData.getRainSnowThreshold().hasValue()) temp = modelData.getRainSnowThreshold().toString();
		else temp = "";
		SwingUtilities.invokeLater(new RainTempUpdate(this, temp));
	}
	private void updateBaseTemp() {
		// Same steps as updateRainTemp, reading getBaseTemperature for the base temperature field.
		String temp;
		if(modelData.getBaseTemperature().hasValue()) temp = modelData.getBaseTemperature().toString();
		else temp = "";
		SwingUtilities.invokeLater(new BaseTempUpdate(this, temp));
	}
	private void updateWetRate() {
		// Reads getMeltRate, or an empty string when it has no value, and posts the text for the
		// wet rate field.
		String temp;
		if(modelData.getMeltRate().hasValue()) temp = modelData.getMeltRate().toString();
		else temp = "";
		SwingUtilities.invokeLater(new WetRateUpdate(this, temp));
	}
	private void updateDryLimit() {
		// Reads getNegativeMeltRate for the dry limit field. The label built in buildComponents
		// uses the same parameter's units.
		String temp;
		if(modelData.getNegativeMeltRate().hasValue()) temp = modelData.getNegativeMeltRate().toString();
		else temp = "";
		SwingUtilities.invokeLater(new DryLimitUpdate(this, temp));
	}
	private void updateDryRate() {
		// Reads getAlbedoParameter for the dry rate field, matching how buildComponents filled
		// that field.
		String temp;
		if(modelData.getAlbedoParameter().hasValue()) temp = modelData.getAlbedoParameter().toString();
		else temp = "";
		SwingUtilities.invokeLater(new DryRateUpdate(this, temp));
	}
	private void updateSnowLimit() {
		// Reads getCoverDepth for the snow limit field.
		String temp;
		if(modelData.getCoverDepth().hasValue()) temp = modelData.getCoverDepth().toString();
		else temp = "";
		SwingUtilities.invokeLater(new SnowLimitUpdate(this, temp));
	}
	private void updateCcAti() {
		// Reads getHeatParameter for the cold content ATI field.
		String temp;
		if(modelData.getHeatParameter().hasValue()) temp = modelData.getHeatParameter().toString();
		else temp = "";
		SwingUtilities.invokeLater(new CcAtiUpdate(this, temp));
	}
	private void updateLiquid() {
		// Reads getHoldingCapacity for the liquid field.
		String temp;
		if(modelData.getHoldingCapacity().hasValue()) temp = modelData.getHoldingCapacity().toString();
		else temp = "";
		SwingUtilities.invokeLater(new LiquidUpdate(this, temp));
	}
	private void updateGroundMelt() {
		// Reads getLiquidWaterParameter for groundMeltField. The value is posted even when the
		// field is not currently in the panel.
		String temp;
		if(modelData.getLiquidWaterParameter().hasValue()) temp = modelData.getLiquidWaterParameter().toString();
		else temp = "";
		SwingUtilities.invokeLater(new GroundMeltUpdate(this, temp));
	}

	/**
	* Update parameter display in GUI.
	*/
	protected void refreshDisplay() {
		// invokeLater runs tasks in the order they were posted. The ground method selection queued
		// by updateGroundMethodSelection is therefore applied before the task posted by
		// updateGroundFields, and the rebuilt ground row follows the new selection.
		updateRainTemp();
		updateBaseTemp();
		updateWetRate();
		updateDryLimit();
		updateDryRate();
		loadDryMeltrateFunc(false);
		loadDryMeltratePattern(false);
		updateSnowLimit();
		updateCcAti();
		loadColdContentFunc(false);
		updateLiquid();
		updateGroundMethodSelection(false);
		loadGroundPattern(false);
		updateGroundMelt();
		updateGroundFields(false);
	}

	/**
	* Load temperature grid name in temperature grid combo box from simulation.
	*
	* @param load If <code>true</code>, implementation will query model data for grid name; 
	* otherwise, a thread will be created and started through invokeLater.
	@see TempGridSelect
	*/
	protected void loadTempGrid(boolean load) {
		if(load) {
			// The stored name is selected and also written as the box's text. If no item ends up
			// selected, the no-grid entry is shown. A null or empty name also shows the no-grid
			// entry, which mirrors applyChanges storing an empty string when that entry is chosen.
			String temp = modelData.getAirTemperatureGage();
			try {
				if(temp != null && temp.length() > 0) {
					tempGridBox.setSelectedItem(temp);
					tempGridBox.setText(temp);
					if(tempGridBox.getSelectedItem() == null) {
						tempGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
						tempGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
					}
				}
				else {
					tempGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
					tempGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			// Deferred branch: the gage name is read now, and only the string is passed to the
			// runnable.
			String temp = modelData.getAirTemperatureGage();
			SwingUtilities.invokeLater(new TempGridSelect(this, temp));
		}
	}

	/**
	* Load initial SWE grid name in GUI field from simulation.
	*
	* @param load <code>true</code> if grid name is to be read from 
	* model data.  If <code>false</code>, grid name field will be updated
	* via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadInitSweGrid(boolean load) {
		if(load) {
			// Example: if getInitSweGrid returns an empty string, the box shows the no-grid entry.
			// A name not present in the box's list also ends with the no-grid entry when the box
			// reports no selection.
			String temp = modelData.getInitSweGrid();
			try {
				if(temp != null && temp.length() > 0) {
					initSweGridBox.setSelectedItem(temp);
					initSweGridBox.setText(temp);
					if(initSweGridBox.getSelectedItem() == null) {
						initSweGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
						initSweGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
					}
				}
				else {
					initSweGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
					initSweGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			// Reads the name now and posts it for selection on the event dispatch thread.
			String temp = modelData.getInitSweGrid();
			SwingUtilities.invokeLater(new GridTempIndexUpdate(this, temp));
		}
	}

	/**
	* Load initial CC grid name in GUI field from simulation.
	*
	* @param load <code>true</code> if grid name is to be read from 
	* model data.  If <code>false</code>, grid name field will be updated
	* via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadInitCcGrid(boolean load) {
		if(load) {
			// Same selection and fallback steps as loadInitSweGrid, using getInitCcGrid and
			// initCcGridBox.
			String temp = modelData.getInitCcGrid();
			try {
				if(temp != null && temp.length() > 0) {
					initCcGridBox.setSelectedItem(temp);
					initCcGridBox.setText(temp);
					if(initCcGridBox.getSelectedItem() == null) {
						initCcGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
						initCcGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
					}
				}
				else {
					initCcGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
					initCcGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getInitCcGrid();
			SwingUtilities.invokeLater(new GridTempIndexSelectTask(this, temp));
		}
	}

	/**
	* Load initial Liquid grid name in GUI field from simulation.
	*
	* @param load <code>true</code> if grid name is to be read from 
	* model data.  If <code>false</code>, grid name field will be updated
	* via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadInitLiquidGrid(boolean load) {
		if(load) {
			// Same selection and fallback steps, using getInitLiquidGrid and initLiquidGridBox.
			String temp = modelData.getInitLiquidGrid();
			try {
				if(temp != null && temp.length() > 0) {
					initLiquidGridBox.setSelectedItem(temp);
					initLiquidGridBox.setText(temp);
					if(initLiquidGridBox.getSelectedItem() == null) {
						initLiquidGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
						initLiquidGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
					}
				}
				else {
					initLiquidGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
					initLiquidGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getInitLiquidGrid();
			SwingUtilities.invokeLater(new InitLiquidGridSelect(this, temp));
		}
	}

	/**
	* Load initial Cold Content ATI grid name in GUI field from simulation.
	*
	* @param load <code>true</code> if grid name is to be read from 
	* model data.  If <code>false</code>, grid name field will be updated
	* via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadInitCcAtiGrid(boolean load) {
		if(load) {
			// Same selection and fallback steps, using getInitCcAtiGrid and initCcAtiGridBox.
			String temp = modelData.getInitCcAtiGrid();
			try {
			    if(temp != null && temp.length() > 0) {
					initCcAtiGridBox.setSelectedItem(temp);
					initCcAtiGridBox.setText(temp);
					if(initCcAtiGridBox.getSelectedItem() == null) {
						initCcAtiGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
						initCcAtiGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
					}
				}
			    else {
					initCcAtiGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
					initCcAtiGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getInitCcAtiGrid();
			SwingUtilities.invokeLater(new PendingGridTempSelection(this, temp));
		}
	}

	/**
	* Load initial Melt ATI grid name in GUI field from simulation.
	*
	* @param load <code>true</code> if grid name is to be read from 
	* model data.  If <code>false</code>, grid name field will be updated
	* via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadInitMeltAtiGrid(boolean load) {
		if(load) {
			// Same selection and fallback steps, using getInitMeltAtiGrid and initMeltAtiGridBox.
			String temp = modelData.getInitMeltAtiGrid();
			try {
				if(temp != null && temp.length() > 0) {
					initMeltAtiGridBox.setSelectedItem(temp);
					initMeltAtiGridBox.setText(temp);
					if(initMeltAtiGridBox.getSelectedItem() == null) {
						initMeltAtiGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
						initMeltAtiGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
					}
				}
				else {
					initMeltAtiGridBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoGrid"));
					initMeltAtiGridBox.setText(Messages.getMessage("GridTempIndex_NoGrid"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getInitMeltAtiGrid();
			SwingUtilities.invokeLater(new InitMeltAtiGridSelect(this, temp));
		}
	}

	/**
	* Load meltrate function name in GUI field from simulation.
	*
	* @param load <code>true</code> if meltrate function name is to be read from 
	* model data.  If <code>false</code>, meltrate function combo box
	* will be updated via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadDryMeltrateFunc(boolean load) {
		if(load) {
			// The stored value is a path label, matching what populateDryMeltrateFuncBox lists. A
			// missing or unmatched label shows the no-function entry, not the no-grid one.
			String temp = modelData.getCoverTableName();
			try {
				if(temp != null && temp.length() > 0) {
					dryMeltrateFuncBox.setSelectedItem(temp);
					dryMeltrateFuncBox.setText(temp);
					if(dryMeltrateFuncBox.getSelectedItem() == null) {
						dryMeltrateFuncBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoFunction"));
						dryMeltrateFuncBox.setText(Messages.getMessage("GridTempIndex_NoFunction"));
					}
				}
				else {
					dryMeltrateFuncBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoFunction"));
					dryMeltrateFuncBox.setText(Messages.getMessage("GridTempIndex_NoFunction"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getCoverTableName();
			SwingUtilities.invokeLater(new DryMeltrateFuncSelect(this, temp));
		}
	}

	/**
	* Load meltrate pattern name in GUI field from simulation.
	*
	* @param load <code>true</code> if meltrate pattern name is to be read from 
	* model data.  If <code>false</code>, meltrate pattern combo box
	* will be updated via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadDryMeltratePattern(boolean load) {
		if(load) {
			// The fallback here is the no-pattern entry, which applyChanges maps back to an empty
			// albedo pattern name.
			String temp = modelData.getAlbedoPatternName();
			try {
				if(temp != null && temp.length() > 0) {
					dryMeltratePatternBox.setSelectedItem(temp);
					dryMeltratePatternBox.setText(temp);
					if(dryMeltratePatternBox.getSelectedItem() == null) {
						dryMeltratePatternBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoPattern"));
						dryMeltratePatternBox.setText(Messages.getMessage("GridTempIndex_NoPattern"));
					}
				}
				else {
					dryMeltratePatternBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoPattern"));
					dryMeltratePatternBox.setText(Messages.getMessage("GridTempIndex_NoPattern"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getAlbedoPatternName();
			SwingUtilities.invokeLater(new DryMeltratePatternSelect(this, temp));
		}
	}

	/**
	* Load cold content function name in GUI field from simulation.
	*
	* @param load <code>true</code> if cold content function name is to be read from 
	* model data.  If <code>false</code>, cold content function combo box
	* will be updated via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadColdContentFunc(boolean load) {
		if(load) {
			// Reads getAccumulationTableName, with the no-function entry as the fallback for an
			// empty, null or unmatched name.
			String temp = modelData.getAccumulationTableName();
			try {
			    if(temp != null && temp.length() > 0) {
					coldContentFuncBox.setSelectedItem(temp);
					coldContentFuncBox.setText(temp);
					if(coldContentFuncBox.getSelectedItem() == null) {
						coldContentFuncBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoFunction"));
						coldContentFuncBox.setText(Messages.getMessage("GridTempIndex_NoFunction"));
					}
				}
			    else {
					coldContentFuncBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoFunction"));
					coldContentFuncBox.setText(Messages.getMessage("GridTempIndex_NoFunction"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getAccumulationTableName();
			SwingUtilities.invokeLater(new ColdContentFuncSelect(this, temp));
		}
	}

	/**
	* Load ground melt pattern name in GUI field from simulation.
	*
	* @param load <code>true</code> if ground melt pattern name is to be read from 
	* model data.  If <code>false</code>, ground melt pattern combo box
	* will be updated via invokeLater.
	* @see GridTempIndexPanel
	*/
	protected void loadGroundPattern(boolean load) {
		if(load) {
			// Reads getMeltPatternName, with the no-pattern entry as the fallback. The box is
			// updated even while it is not shown in the panel.
			String temp = modelData.getMeltPatternName();
			try {
				if(temp != null && temp.length() > 0) {
					groundPatternBox.setSelectedItem(temp);
					groundPatternBox.setText(temp);
					if(groundPatternBox.getSelectedItem() == null) {
						groundPatternBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoPattern"));
						groundPatternBox.setText(Messages.getMessage("GridTempIndex_NoPattern"));
					}
				}
				else {
					groundPatternBox.setSelectedItem(Messages.getMessage("GridTempIndex_NoPattern"));
					groundPatternBox.setText(Messages.getMessage("GridTempIndex_NoPattern"));
				}
			}
			catch(NullPointerException npe) {}
		}
		else {
			String temp = modelData.getMeltPatternName();
			SwingUtilities.invokeLater(new GroundPatternSelect(this, temp));
		}
	}

	/**
	* Populate temperature grid combo box with models of grids of type temperature in Data cache.
	*/
	protected void populateTempGridBox() {
		try {
			// Names are sorted first, and the no-grid entry is inserted at index 0 afterwards, so
			// the placeholder stays at the top whatever its sort position would be.
			// actionPerformed skips index 0 for this reason. With no temperature grids, the model
			// holds only the placeholder (size 1), and both box and button are disabled; one grid
			// gives size 2 and enables them.
			List gridList = DataCache.getGrids(ParameterType2.temperature);
			Vector names = new Vector();
			for(int i = 0; i < gridList.size(); i++)
				names.add(((DataItem)gridList.get(i)).getName());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoGrid"));
			tempGridBox.setModel(new DefaultComboBoxModel(names));
			if(tempGridBox.getModel().getSize() < 2) {
				tempGridBox.setEnabled(false); tempGridButton.setEnabled(false);
			}
			else {
				tempGridBox.setEnabled(true); tempGridButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	protected void populateInitSweGridBox() {
		try {
			// Same steps as populateTempGridBox, listing snowWaterEquivalent grids.
			List gridList = DataCache.getGrids(ParameterType2.snowWaterEquivalent);
			Vector names = new Vector();
			for(int i = 0; i < gridList.size(); i++)
				names.add(((DataItem)gridList.get(i)).getName());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoGrid"));
			initSweGridBox.setModel(new DefaultComboBoxModel(names));
			if(initSweGridBox.getModel().getSize() < 2) {
				initSweGridBox.setEnabled(false); initSweGridButton.setEnabled(false);
			}
			else {
				initSweGridBox.setEnabled(true); initSweGridButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	protected void populateInitCcGridBox() {
		try {
			// Same steps, listing coldContent grids. With none, the box and button are disabled.
			List gridList = DataCache.getGrids(ParameterType2.coldContent);
			Vector names = new Vector();
			for(int i = 0; i < gridList.size(); i++)
				names.add(((DataItem)gridList.get(i)).getName());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoGrid"));
			initCcGridBox.setModel(new DefaultComboBoxModel(names));
			if(initCcGridBox.getModel().getSize() < 2) {
				initCcGridBox.setEnabled(false); initCcGridButton.setEnabled(false);
			}
			else {
				initCcGridBox.setEnabled(true); initCcGridButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	protected void populateInitLiquidGridBox() {
		try {
			// Same steps, listing liquidWaterContent grids.
			List gridList = DataCache.getGrids(ParameterType2.liquidWaterContent);
			Vector names = new Vector();
			for(int i = 0; i < gridList.size(); i++)
				names.add(((DataItem)gridList.get(i)).getName());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoGrid"));
			initLiquidGridBox.setModel(new DefaultComboBoxModel(names));
			if(initLiquidGridBox.getModel().getSize() < 2) {
				initLiquidGridBox.setEnabled(false); initLiquidGridButton.setEnabled(false);
			}
			else {
				initLiquidGridBox.setEnabled(true); initLiquidGridButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	protected void populateInitCcAtiGridBox() {
		try {
			// Same steps, listing coldContentAti grids.
			List gridList = DataCache.getGrids(ParameterType2.coldContentAti);
			Vector names = new Vector();
			for(int i = 0; i < gridList.size(); i++)
				names.add(((DataItem)gridList.get(i)).getName());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoGrid"));
			initCcAtiGridBox.setModel(new DefaultComboBoxModel(names));
			if(initCcAtiGridBox.getModel().getSize() < 2) {
				initCcAtiGridBox.setEnabled(false); initCcAtiGridButton.setEnabled(false);
			}
			else {
				initCcAtiGridBox.setEnabled(true); initCcAtiGridButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	protected void populateInitMeltAtiGridBox() {
		try {
			// Same steps, listing meltRateAti grids.
			List gridList = DataCache.getGrids(ParameterType2.meltRateAti);
			Vector names = new Vector();
			for(int i = 0; i < gridList.size(); i++)
				names.add(((DataItem)gridList.get(i)).getName());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoGrid"));
			initMeltAtiGridBox.setModel(new DefaultComboBoxModel(names));
			if(initMeltAtiGridBox.getModel().getSize() < 2) {
				initMeltAtiGridBox.setEnabled(false); initMeltAtiGridButton.setEnabled(false);
			}
			else {
				initMeltAtiGridBox.setEnabled(true); initMeltAtiGridButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	/**
	* Populate function combo box with DssRecord models of paired data tables with type ATI_MELT_RATE in Data cache.
	*/
	protected void populateDryMeltrateFuncBox() {
		try {
			// Paired data tables are listed by path label rather than by name. These labels are
			// what applyChanges stores with setCoverTableName and what actionPerformed passes to
			// getPairedDataTable.
			List funcList = DataCache.getPairedDataTables(PairedDataType.ATI_MELT_RATE);
			Vector names = new Vector();
			for(int i = 0; i < funcList.size(); i++)
				names.add(((DssRecord)funcList.get(i)).getPathLabel());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoFunction"));
			dryMeltrateFuncBox.setModel(new DefaultComboBoxModel(names));
			if(dryMeltrateFuncBox.getModel().getSize() < 2) {
				dryMeltrateFuncBox.setEnabled(false); dryMeltrateFuncButton.setEnabled(false);
			}
			else {
				dryMeltrateFuncBox.setEnabled(true); dryMeltrateFuncButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	/**
	* Populate pattern combo box with DssRecord models of monthly pattern data with type MELTRATE_PATTERN in Data cache.
	*/
	protected void populateDryMeltratePatternBox() {
		try {
			// Patterns are listed through getPairedDataTables with MELTRATE_PATTERN, while
			// actionPerformed looks the same labels up with getAnnualPattern.
			List patternList = DataCache.getPairedDataTables(PairedDataType.MELTRATE_PATTERN);
			Vector names = new Vector();
			for(int i = 0; i < patternList.size(); i++)
				names.add(((DssRecord)patternList.get(i)).getPathLabel());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoPattern"));
			dryMeltratePatternBox.setModel(new DefaultComboBoxModel(names));
			if(dryMeltratePatternBox.getModel().getSize() < 2) {
				dryMeltratePatternBox.setEnabled(false); dryMeltratePatternButton.setEnabled(false);
			}
			else {
				dryMeltratePatternBox.setEnabled(true); dryMeltratePatternButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	/**
	* Populate function combo box with DssRecord models of paired data tables with type ATI_COLD_RATE in Data cache.
	*/
	protected void populateColdContentFuncBox() {
		try {
			// Same steps as populateDryMeltrateFuncBox, but for ATI_COLD_RATE tables.
			List funcList = DataCache.getPairedDataTables(PairedDataType.ATI_COLD_RATE);
			Vector names = new Vector();
			for(int i = 0; i < funcList.size(); i++)
				names.add(((DssRecord)funcList.get(i)).getPathLabel());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoFunction"));
			coldContentFuncBox.setModel(new DefaultComboBoxModel(names));
			if(coldContentFuncBox.getModel().getSize() < 2) {
				coldContentFuncBox.setEnabled(false); coldContentFuncButton.setEnabled(false);
			}
			else {
				coldContentFuncBox.setEnabled(true); coldContentFuncButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	/**
	* Populate pattern combo box with DssRecord models of monthly pattern data with type GROUNDMELT_PATTERN in Data cache.
	*/
	protected void populateGroundPatternBox() {
		try {
			// Same steps for GROUNDMELT_PATTERN tables, behind the no-pattern entry.
			List groundPatterns = DataCache.getPairedDataTables(PairedDataType.GROUNDMELT_PATTERN);
			Vector names = new Vector();
			for(int i = 0; i < groundPatterns.size(); i++)
				names.add(((DssRecord)groundPatterns.get(i)).getPathLabel());
			Collections.sort(names, ModelSettings.nameComparator());
			names.add(0, Messages.getMessage("GridTempIndex_NoPattern"));
			groundPatternBox.setModel(new DefaultComboBoxModel(names));
			if(groundPatternBox.getModel().getSize() < 2) {
				groundPatternBox.setEnabled(false); groundPatternButton.setEnabled(false);
			}
			else {
				groundPatternBox.setEnabled(true); groundPatternButton.setEnabled(true);
			}
		}
		catch(NullPointerException npe) {}
	}

	/**
	* Populate and select current element in temperature grid combo box in thread. 
	* @see SedimentFactory
	*/
	protected void reloadTempGridLater() {
		// Only schedules the work. The runnable is built with this panel and runs later on the
		// event dispatch thread.
		SwingUtilities.invokeLater(new SedimentFactory(this));
	}

	protected void reloadInitSweGridLater() {
		// Schedules the SWE grid reload on the event dispatch thread.
		SwingUtilities.invokeLater(new ReloadInitSweGrid(this));
	}

	protected void reloadInitCcGridLater() {
		SwingUtilities.invokeLater(new ReloadInitCcGrid(this));
	}

	protected void reloadInitLiquidGridLater() {
		SwingUtilities.invokeLater(new ReloadInitLiquidGrid(this));
	}

	protected void reloadInitCcAtiGridLater() {
		SwingUtilities.invokeLater(new ReloadInitCcAtiGrid(this));
	}

	protected void reloadInitMeltAtiGridLater() {
		SwingUtilities.invokeLater(new ReloadInitMeltAtiGrid(this));
	}

	/**
	* Populate and select current element in meltrate function combo box in thread. 
	* @see ReloadDryMeltrateFunc
	*/
	protected void reloadDryMeltrateFuncLater() {
		// Schedules the function reload, in posting order relative to other invokeLater tasks.
		SwingUtilities.invokeLater(new ReloadDryMeltrateFunc(this));
	}
	
	/**
	* Populate and select current element in meltrate pattern combo box in thread. 
	* @see ReloadDryMeltratePattern
	*/
	protected void reloadDryMeltratePatternLater() {
		SwingUtilities.invokeLater(new ReloadDryMeltratePattern(this));
	}

	/**
	* Populate and select current element in cold content function combo box in thread. 
	* @see ReloadColdContentFunc
	*/
	protected void reloadColdContentFuncLater() {
		SwingUtilities.invokeLater(new ReloadColdContentFunc(this));
	}

	/**
	* Populate and select current element in ground pattern combo box in thread. 
	* @see ReloadGroundPattern
	*/
	protected void reloadGroundPatternLater() {
		SwingUtilities.invokeLater(new ReloadGroundPattern(this));
	}

	private void updateGroundMethodSelection(boolean load) {
		// In the load branch, any value of getIndex other than 1 falls through to Fixed, so the
		// box always ends with one of its two entries selected.
		if(load) {
			// 1 selects the pattern method
			if(modelData.getIndex() == 1) {
				groundMethodBox.setSelectedItem(Messages.getMessage(
					"GridTempIndex_GroundMethod_Pattern"));
				groundMethodBox.setText(Messages.getMessage(
					"GridTempIndex_GroundMethod_Pattern"));
			}
			else {
				groundMethodBox.setSelectedItem(Messages.getMessage(
					"GridTempIndex_GroundMethod_Fixed"));
				groundMethodBox.setText(Messages.getMessage(
					"GridTempIndex_GroundMethod_Fixed"));
			}
		}
		else {
			// Deferred branch: the index is read now and passed to the runnable as an int.
			int t = modelData.getIndex();
			SwingUtilities.invokeLater(new GroundMethodSelector(this, t));
		}
	}
	void updateGroundFields(boolean load) {
		// Components 54 to 56 hold the ground row. Removing index 54 three times works because
		// each removal shifts the next component down into index 54. Example: with 57 components,
		// the removals take the label, then the control, then the button or spacer, leaving 54.
		if(load) {
			try {
				if(getComponentCount() > 54) {
					remove(54); remove(54); remove(54);
				}
				// If the selected text matches neither localized entry, nothing is added and row
				// 18 stays empty. A new hidden spacer is created on each Fixed rebuild, since the
				// old one was removed.
				String method = (String)groundMethodBox.getSelectedItem();
				if(method.compareTo(Messages.getMessage(
					"GridTempIndex_GroundMethod_Fixed")) == 0) {
					add(groundMeltLabel);
					add(groundMeltField);
					JButton groundMeltSpacer = new JButton();
					groundMeltSpacer.setVisible(false);
					add(groundMeltSpacer);
				}
				else if(method.compareTo(Messages.getMessage(
					"GridTempIndex_GroundMethod_Pattern")) == 0) {
					add(groundPatternLabel);
					add(groundPatternBox);
					add(groundPatternButton);
				}
				// The layout is revalidated and repainted after the component list changes, so the
				// swapped row appears without waiting for another resize.
				revalidate(); repaint();
			}
			catch(NullPointerException npe) {}
		}
		else {
		    // Deferred rebuild, queued after any earlier invokeLater tasks, including a pending
		    // method selection.
		    SwingUtilities.invokeLater(new GroundFieldsRefresh(this));
		}
	}
	
	/**
	* Apply changes in combo boxes and text fields.  Put values entered by user 
	* into model data.
	*/
	@Override
	public boolean applyChanges() {
		// The watcher is detached before any setter runs, and a new one is attached after the last
		// write. All the writes in between happen with no watcher attached.
		String grid = null;
		if(dataWatcher != null) {
			dataWatcher.detach(); dataWatcher = null;
		}
		// Each placeholder entry becomes an empty string in the model, and any other entry is
		// stored as shown. Example: choosing the no-grid entry calls setAirTemperatureGage(""),
		// while choosing a grid named G stores G. The load methods map an empty string back to the
		// placeholder.
		grid = (String)tempGridBox.getSelectedItem();
		if(grid.compareTo(Messages.getMessage("GridTempIndex_NoGrid")) == 0)
			modelData.setAirTemperatureGage("");
		else modelData.setAirTemperatureGage(grid);
		grid = (String)initSweGridBox.getSelectedItem();
		if(grid.compareTo(Messages.getMessage("GridTempIndex_NoGrid")) == 0)
			modelData.setInitSweGrid("");
		else modelData.setInitSweGrid(grid);
		grid = (String)initCcGridBox.getSelectedItem();
		if(grid.compareTo(Messages.getMessage("GridTempIndex_NoGrid")) == 0)
			modelData.setInitCcGrid("");
		else modelData.setInitCcGrid(grid);
		grid = (String)initLiquidGridBox.getSelectedItem();
		if(grid.compareTo(Messages.getMessage("GridTempIndex_NoGrid")) == 0)
			modelData.setInitLiquidGrid("");
		else modelData.setInitLiquidGrid(grid);
		grid = (String)initCcAtiGridBox.getSelectedItem();
		if(grid.compareTo(Messages.getMessage("GridTempIndex_NoGrid")) == 0)
			modelData.setInitCcAtiGrid("");
		else modelData.setInitCcAtiGrid(grid);
		grid = (String)initMeltAtiGridBox.getSelectedItem();
		if(grid.compareTo(Messages.getMessage("GridTempIndex_NoGrid")) == 0)
			modelData.setInitMeltAtiGrid("");
		else modelData.setInitMeltAtiGrid(grid);
		// Text fields are passed to modelData as raw text, without parsing here. An empty field is
		// passed as an empty string, and any conversion happens inside the indexOf calls.
		String temp = rainTempField.getText();
		modelData.indexOfA(temp);
		temp = baseTempField.getText();
		modelData.indexOfB(temp);
		temp = wetRateField.getText();
		modelData.indexOfC(temp);
		temp = dryLimitField.getText();
		modelData.indexOfD(temp);
		temp = dryRateField.getText();
		modelData.indexOfE(temp);
		// The function and pattern boxes follow the same placeholder rule as the grid boxes, using
		// the no-function and no-pattern entries.
		String function = (String)dryMeltrateFuncBox.getSelectedItem();
		if(function.compareTo(Messages.getMessage("GridTempIndex_NoFunction")) == 0)
			modelData.setCoverTableName("");
		else modelData.setCoverTableName(function);
		String pattern = (String)dryMeltratePatternBox.getSelectedItem();
		if(pattern.compareTo(Messages.getMessage("GridTempIndex_NoPattern")) == 0)
			modelData.setAlbedoPatternName("");
		else modelData.setAlbedoPatternName(pattern);
		temp = snowLimitField.getText();
		modelData.indexOfF(temp);
		temp = ccAtiField.getText();
		modelData.indexOfG(temp);
		String coldContentFunc = (String)coldContentFuncBox.getSelectedItem();
		if(coldContentFunc.compareTo(Messages.getMessage("GridTempIndex_NoFunction")) == 0)
			modelData.setAccumulationTableName("");
		else modelData.setAccumulationTableName(coldContentFunc);
		temp = liquidField.getText();
		modelData.indexOfH(temp);
		// Fixed stores the ground melt text and clears the pattern name. Pattern clears the ground
		// melt text and stores the pattern. The 1 passed to valueAt in the Pattern branch is the
		// value that updateGroundMethodSelection checks getIndex against to show Pattern.
		String method = (String)groundMethodBox.getSelectedItem();
		if(method.compareTo(Messages.getMessage(
			"GridTempIndex_GroundMethod_Fixed")) == 0) {
			modelData.valueAt(2);
			modelData.indexOfI(groundMeltField.getText());
			modelData.setMeltPatternName("");
		}
		else if(method.compareTo(Messages.getMessage(
			"GridTempIndex_GroundMethod_Pattern")) == 0) {
			modelData.indexOfI("");
			modelData.valueAt(1);
			pattern = (String)groundPatternBox.getSelectedItem();
			if(pattern.compareTo(Messages.getMessage("GridTempIndex_NoPattern")) == 0)
				modelData.setMeltPatternName("");
			else modelData.setMeltPatternName(pattern);
		}
		// A fresh watcher is attached to modelData after all writes. The method reports success in
		// every case that reaches this line.
		dataWatcher = new ScheduledScriptPanel(this, this, modelData);
		return true;
	}
	
	/**
	* Invoked by actions performed in GUI.  Actions are selection changes 
	* in combo boxes, button presses of grid and paired data chooser dialogs.
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands are matched by exact comparison with the strings set in buildComponents, and a
		// command matching none of them does nothing.
		GageChooserDialog gageChooser = null;
		PairedDataChooserDialog pairedChooser = null;
		String command = e.getActionCommand();
		// Fires on every selection change of groundMethodBox, rebuilding the last row immediately
		// on the current thread instead of through invokeLater.
		if(command.compareTo("groundmelt_method") == 0) {
			updateGroundFields(true);
		}
		else if(command.compareTo("temp_grid") == 0) {
			// The map pairs each listed grid name with its path and is ordered by the model name
			// comparator. The loop starts at 1 to skip the no-grid placeholder at index 0.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DataItem g;
			for(int i = 1; i < tempGridBox.getModel().getSize(); i++) {
				g = DataCache.getGrid((String)tempGridBox.getModel().
					getElementAt(i), ParameterType2.temperature);
				h.put(g.getName(), g.getPath());
			}		
			// The ancestor four levels up decides the dialog owner. Inside a ModelTreePane, the
			// main application frame is used; inside a JPanel, the component three levels above
			// that panel is cast to Frame. Any other ancestor leaves the dialog null, and nothing
			// is shown.
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				gageChooser = new GageChooserDialog(hms, GageChooserDialog.GRID_MODE,
				tempGridBox, h);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				gageChooser = new GageChooserDialog(modelManager, GageChooserDialog.GRID_MODE,
					tempGridBox, h);
			}
			if(gageChooser != null) gageChooser.display();
		}
		else if(command.compareTo("init_swe_grid") == 0) {
			// Lookups use snowWaterEquivalent, the same type populateInitSweGridBox listed, so
			// each name is resolved among the grids it came from.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DataItem g;
			for(int i = 1; i < initSweGridBox.getModel().getSize(); i++) {
				g = DataCache.getGrid((String)initSweGridBox.getModel().
					getElementAt(i), ParameterType2.snowWaterEquivalent);
				h.put(g.getName(), g.getPath());
			}		
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				gageChooser = new GageChooserDialog(hms, GageChooserDialog.GRID_MODE,
					initSweGridBox, h);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				gageChooser = new GageChooserDialog(modelManager, GageChooserDialog.GRID_MODE,
					initSweGridBox, h);
			}
			if(gageChooser != null) gageChooser.display();
		}
		else if(command.compareTo("init_cc_grid") == 0) {
			// Lookups use coldContent, matching populateInitCcGridBox.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DataItem g;
			for(int i = 1; i < initCcGridBox.getModel().getSize(); i++) {
				g = DataCache.getGrid((String)initCcGridBox.getModel().
					getElementAt(i), ParameterType2.coldContent);
				h.put(g.getName(), g.getPath());
			}		
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				gageChooser = new GageChooserDialog(hms, GageChooserDialog.GRID_MODE,
					initCcGridBox, h);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				gageChooser = new GageChooserDialog(modelManager, GageChooserDialog.GRID_MODE,
					initCcGridBox, h);
			}
			if(gageChooser != null) gageChooser.display();
		}
		else if(command.compareTo("init_liquid_grid") == 0) {
			// Lookups use liquidWaterContent, matching populateInitLiquidGridBox.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DataItem g;
			for(int i = 1; i < initLiquidGridBox.getModel().getSize(); i++) {
				g = DataCache.getGrid((String)initLiquidGridBox.getModel().
					getElementAt(i), ParameterType2.liquidWaterContent);
				h.put(g.getName(), g.getPath());
			}		
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				gageChooser = new GageChooserDialog(hms, GageChooserDialog.GRID_MODE,
					initLiquidGridBox,h);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				gageChooser = new GageChooserDialog(modelManager, GageChooserDialog.GRID_MODE,
					initLiquidGridBox, h);
			}
			if(gageChooser != null) gageChooser.display();
		}
		else if(command.compareTo("init_cc_ati_grid") == 0) {
			// Lookups use coldContentAti, matching populateInitCcAtiGridBox.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DataItem g;
			for(int i = 1; i < initCcAtiGridBox.getModel().getSize(); i++) {
				g = DataCache.getGrid((String)initCcAtiGridBox.getModel().
					getElementAt(i), ParameterType2.coldContentAti);
				h.put(g.getName(), g.getPath());
			}		
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				gageChooser = new GageChooserDialog(hms, GageChooserDialog.GRID_MODE,
					initCcAtiGridBox,h);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				gageChooser = new GageChooserDialog(modelManager, GageChooserDialog.GRID_MODE,
					initCcAtiGridBox, h);
			}
			if(gageChooser != null) gageChooser.display();
		}
		else if(command.compareTo("init_melt_ati_grid") == 0) {
			// Lookups use meltRateAti, matching populateInitMeltAtiGridBox.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DataItem g;
			for(int i = 1; i < initMeltAtiGridBox.getModel().getSize(); i++) {
				g = DataCache.getGrid((String)initMeltAtiGridBox.getModel().
					getElementAt(i), ParameterType2.meltRateAti);
				h.put(g.getName(), g.getPath());
			}		
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				gageChooser = new GageChooserDialog(hms, GageChooserDialog.GRID_MODE,
					initMeltAtiGridBox, h);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				gageChooser = new GageChooserDialog(modelManager, GageChooserDialog.GRID_MODE,
					initMeltAtiGridBox, h);
			}
			if(gageChooser != null) gageChooser.display();
		}
		else if(command.compareTo("dry_meltrate_ati_func") == 0) {
			// Paired tables are keyed by path label and mapped to base name. The type
			// ATI_MELT_RATE passed to the lookup and to the dialog must match the one
			// populateDryMeltrateFuncBox used.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DssRecord f;
			for(int i = 1; i < dryMeltrateFuncBox.getModel().getSize(); i++) {
			    f = DataCache.getPairedDataTable((String)dryMeltrateFuncBox.getModel().
				    getElementAt(i), PairedDataType.ATI_MELT_RATE);
			    h.put(f.getPathLabel(), f.getBaseName());
			}
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				// The paired dialog is built in PAIRED_MODE and is given the box, the label map
				// and the table type.
				pairedChooser = new PairedDataChooserDialog(hms,
					GageChooserDialog.PAIRED_MODE, dryMeltrateFuncBox,
					h, PairedDataType.ATI_MELT_RATE);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				pairedChooser = new PairedDataChooserDialog(modelManager,
					GageChooserDialog.PAIRED_MODE, dryMeltrateFuncBox,
					h, PairedDataType.ATI_MELT_RATE);
			}
			if(pairedChooser != null) pairedChooser.display();
		}
		else if(command.compareTo("dry_meltrate_reduction_pattern") == 0) {
			// Pattern entries are resolved with getAnnualPattern instead of getPairedDataTable,
			// although populateDryMeltratePatternBox listed them with getPairedDataTables and the
			// same MELTRATE_PATTERN type.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DssRecord f;
			for(int i = 1; i < dryMeltratePatternBox.getModel().getSize(); i++) {
			    f = DataCache.getAnnualPattern((String)dryMeltratePatternBox.getModel().
				    getElementAt(i), PairedDataType.MELTRATE_PATTERN);
			    h.put(f.getPathLabel(), f.getBaseName());
			}
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				pairedChooser = new PairedDataChooserDialog(hms,
					GageChooserDialog.PAIRED_MODE, dryMeltratePatternBox,
					h, PairedDataType.MELTRATE_PATTERN);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				pairedChooser = new PairedDataChooserDialog(modelManager,
					GageChooserDialog.PAIRED_MODE, dryMeltratePatternBox,
					h, PairedDataType.MELTRATE_PATTERN);
			}
			if(pairedChooser != null) pairedChooser.display();
		}
		else if(command.compareTo("cold_content_ati_function") == 0) {
			// Same steps as the melt rate function branch, with ATI_COLD_RATE for both lookup and
			// dialog.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DssRecord f;
			for(int i = 1; i < coldContentFuncBox.getModel().getSize(); i++) {
			    f = DataCache.getPairedDataTable((String)coldContentFuncBox.getModel().
				    getElementAt(i), PairedDataType.ATI_COLD_RATE);
			    h.put(f.getPathLabel(), f.getBaseName());
			}
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				pairedChooser = new PairedDataChooserDialog(hms,
					GageChooserDialog.PAIRED_MODE, coldContentFuncBox,
					h, PairedDataType.ATI_COLD_RATE);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				pairedChooser = new PairedDataChooserDialog(modelManager,
					GageChooserDialog.PAIRED_MODE, coldContentFuncBox,
					h, PairedDataType.ATI_COLD_RATE);
			}
			if(pairedChooser != null) pairedChooser.display();
		}
		else if(command.compareTo("groundmelt_pattern") == 0) {
			// Ground patterns are also resolved with getAnnualPattern, and the dialog receives
			// GROUNDMELT_PATTERN, the type populateGroundPatternBox used.
			TreeMap h = new TreeMap(ModelSettings.nameComparator());
			DssRecord f;
			for(int i = 1; i < groundPatternBox.getModel().getSize(); i++) {
			    f = DataCache.getAnnualPattern((String)groundPatternBox.getModel().
				    getElementAt(i), PairedDataType.GROUNDMELT_PATTERN);
			    h.put(f.getPathLabel(), f.getBaseName());
			}		
			Component hsm = getParent().getParent().getParent().getParent();
			if(hsm instanceof ModelTreePane) {
				Frame hms = Hms.hmsFrame();
				pairedChooser = new PairedDataChooserDialog(hms,
					GageChooserDialog.PAIRED_MODE, groundPatternBox,
					h, PairedDataType.GROUNDMELT_PATTERN);
			}
			else if(hsm instanceof JPanel) {
				Frame modelManager = (Frame)hsm.getParent().getParent().getParent();
				pairedChooser = new PairedDataChooserDialog(modelManager,
					GageChooserDialog.PAIRED_MODE, groundPatternBox,
					h, PairedDataType.GROUNDMELT_PATTERN);
			}
			if(pairedChooser != null) pairedChooser.display();
		}
	}
}
