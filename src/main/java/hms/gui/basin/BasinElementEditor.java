/*
 * Builds a Swing panel that edits a subbasin's groundwater baseflow parameters and writes them
 * back to the model. The constructor takes the baseflow element from the subbasin, attaches two
 * watchers, and calls initComponents, which fills each field from the element's current values.
 * Two combo boxes decide which model property the initial-value and threshold fields map to;
 * actionPerformed writes that choice to the element's flags at once. save writes every field
 * through the element's setters with the element watcher detached. refresh and setValue queue
 * their updates with invokeLater, and the queued tasks do nothing once dispose has set disposed.
 */
package hms.gui.basin;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Answer;
import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.GroundwaterParams;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

/**
 *  Defines the UI for configuration of Basin Groundwater Baseflow nodes.
 */
public class BasinElementEditor extends BasinElementPanel implements ActionListener
{
	/** The groundwater baseflow element that details the given element */
	protected GroundwaterParams basinElement;
	/**  Provides a name for the element.  */
	protected JLabel nameLabel2;
	/**  A combo box to choose between the FPA and straight Initial Flow */
	protected ModifiableComboBox initCombo;
	/**  Takes the initial value of the stream.  */
	protected ModifiableTextField initValueField;
	/**  A label for the initial value field.  */
	protected JLabel initLabel;
	/**  A combo box to choose between the Threshold Ratio or Flow */
	protected ModifiableComboBox thresholdCombo;
	/**  Takes the threshold value.  */
	protected ModifiableTextField thresholdValueField;
	/**  A label for the ratio or flow field.  */
	protected JLabel thresholdLabel;
	/**  Shows the length of the surrounding area.  */
	protected ModifiableTextField lengthField;
	/*  Shows the conductivity of the surrounding area.  */
	protected ModifiableTextField conductivityField;
	/**  Shows the porosity of the surrounding area.  */
	protected ModifiableTextField porosityField;
	/**  Listens for changes to the parent basin object  */
	private ModelWatcher basinController;
	/**  Listens for changes to the baseflow element object  */
	private ElementWatcher elementController;
	
	/**
	 *  Constructs a Basin Element editor
	 *  @param sub A <CODE>Subbasin2</CODE>
	 *  @param model a <CODE>BasinModel</CODE>
	 */
	public BasinElementEditor(Subbasin2 sub, BasinModel model)
	{
		// The order matters: basinElement must be assigned before the watchers and initComponents
		// use it. The cast throws ClassCastException if the subbasin's baseflow is not a
		// GroundwaterParams.
		super(sub, model);
		this.basinElement = (GroundwaterParams)basin.getBaseflow();
		this.basinController = new ModelWatcher(this, this, basin);
		this.elementController = new ElementWatcher(this, this, basinElement);
		initComponents();
	}
	/**
	 *  Performs cleanup tasks.
	 */
	@Override
	public void dispose()
	{
		// Each watcher is disposed once and then nulled, so a second dispose call skips it.
		// Setting disposed makes any update task still queued on the event thread return without
		// touching the fields.
		super.dispose();
		if(basinController != null)
		{
			basinController.dispose();
			basinController = null;
		}
		if(elementController != null)
		{
			elementController.dispose();
			elementController = null;
		}
		basinElement = null;
		disposed = true;
	}
	/**
	 *  Constructs and lays out the UI components.
	 */
	@Override
	public void initComponents()
	{
		super.initComponents();
		Font font = getFont();
		// The bold font copies the panel's current font name and size and changes only the style.
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel elementNameLabel = new JLabel(Messages.getMessage("Element_Name_L"));
		elementNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		elementNameLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
		elementNameLabel.setFont(boldFont);

		nameLabel2 = new JLabel(basin.getName());
		nameLabel2.setHorizontalAlignment(SwingConstants.LEADING);
		nameLabel2.setFont(boldFont);

		// initial value choice
		JLabel initTypeLabel = new JLabel(Messages.getMessage("BLB_InitType_L"));
		initTypeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		initTypeLabel.setToolTipText(Messages.getMessage("BLB_InitType_TT"));
		// The two items are sorted with the ModelSettings comparator, so their order in the list
		// may differ from insertion order. Every later step therefore matches items by their
		// message text, not by index.
		initCombo = new ModifiableComboBox(FieldTypes.CHOICE.getValue());
		Vector initTypeItems = new Vector();	
		String fpaInit = Messages.getMessage("BLB_InitFPA_L");
		String init = Messages.getMessage("BLB_InitF_L");
		initTypeItems.add(fpaInit);
		initTypeItems.add(init);
		Collections.sort(initTypeItems, ModelSettings.getComparator());
		initCombo.setModel(new DefaultComboBoxModel(initTypeItems));
		syncInitType(true);
		initCombo.setActionCommand("initial");
		initCombo.addActionListener(this);

		// initial value
		String initText = Messages.getMessage("BLB_Init_L");
		// The unit suffix follows the initial rate flag. When the flag is anything other than YES,
		// the label shows the initial flow's units; when it is YES, it shows the initial rate's
		// units.
		if (!basinElement.getInitialRateFlag().matches(Answer.YES)){
			initText = initText.concat(" (" + basinElement.getInitialFlow().getUnits() + ")");	
		}
		else if (basinElement.getInitialRateFlag().matches(Answer.YES)){
			initText = initText.concat(" (" + basinElement.getInitialRate().getUnits() + ")");
		}
		initLabel = new JLabel(initText);
		initLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		initLabel.setToolTipText(Messages.getMessage("BLB_Init_TT"));
		// The field shows whichever property the flag selects. If that property has no value, the
		// field starts with empty text.
		if (!basinElement.getInitialRateFlag().matches(Answer.YES)){
			if(basinElement.getInitialFlow().hasValue())
			{
				initValueField = new ModifiableTextField(basinElement.getInitialFlow().toString(), FieldTypes.TEXT.getValue());
			}
			else
			{
				initValueField = new ModifiableTextField("", FieldTypes.TEXT.getValue());
			}
		}
		else{
			if(basinElement.getInitialRate().hasValue())
			{
				initValueField = new ModifiableTextField(basinElement.getInitialRate().toString(), FieldTypes.TEXT.getValue());
			}
			else
			{
				initValueField = new ModifiableTextField("", FieldTypes.TEXT.getValue());
			}
		}	

		// threshold value choice
		JLabel thresholdTypeLabel = new JLabel(Messages.getMessage("BLB_ThreshType_L"));
		thresholdTypeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		thresholdTypeLabel.setToolTipText(Messages.getMessage("BLB_ThreshType_TT"));
		thresholdCombo = new ModifiableComboBox(FieldTypes.CHOICE.getValue());
		Vector thresholdItems = new Vector();
		String ratio = Messages.getMessage("BLB_Thresh_Ratio");
		String flow = Messages.getMessage("BLB_Thresh_Flow");
		thresholdItems.add(ratio);
		thresholdItems.add(flow);
		Collections.sort(thresholdItems, ModelSettings.getComparator());
		thresholdCombo.setModel(new DefaultComboBoxModel(thresholdItems));
		syncThresholdType(true);
		thresholdCombo.setActionCommand("threshold");
		thresholdCombo.addActionListener(this);
		
		// threshold value
		String thresholdLabelText = Messages.getMessage("BLB_Thresh_FlowValue_L");
		String thresholdLabelText2 = Messages.getMessage("BLB_Thresh_RatioValue_L");
		// The threshold flag has the opposite sense from the initial flag: YES means ratio. When
		// the flag is not YES, the label gets the threshold flow's units and the field shows the
		// threshold flow. When it is YES, the field shows the flow-to-peak value and the label has
		// no units.
		if (!basinElement.getThresholdFlag().matches(Answer.YES)){	
			thresholdLabelText = thresholdLabelText.concat(" (" + basinElement.getThresholdFlow().getUnits() + ")");
			thresholdLabel = new JLabel(thresholdLabelText);
			thresholdLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			thresholdLabel.setToolTipText(Messages.getMessage("BLB_Thresh_FlowValue_TT"));
			if(basinElement.getThresholdFlow().hasValue())
			{
				thresholdValueField = new ModifiableTextField(basinElement.getThresholdFlow().toString(), FieldTypes.TEXT.getValue());
			}
			else
			{
				thresholdValueField = new ModifiableTextField("", FieldTypes.TEXT.getValue());
			}
		}		
		else{
			thresholdLabel = new JLabel(thresholdLabelText2);
			thresholdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			thresholdLabel.setToolTipText(Messages.getMessage("BLB_Thresh_RatioValue_TT"));
			if(basinElement.getFlowToPeak().hasValue())
			{
				thresholdValueField = new ModifiableTextField(basinElement.getFlowToPeak().toString(), FieldTypes.TEXT.getValue());
			}
			else
			{
				thresholdValueField = new ModifiableTextField("", FieldTypes.TEXT.getValue());
			}
		}
		
		// length
		String lengthText = Messages.getMessage("BLB_Length_L");
		lengthText = lengthText.concat(" (" + basinElement.getLength().getUnits() + ")");
		JLabel lengthLabel = new JLabel(lengthText);
		lengthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lengthLabel.setToolTipText(Messages.getMessage("BLB_Length_TT"));
		if(basinElement.getLength().hasValue())
		{
			lengthField = new ModifiableTextField(basinElement.getLength().toString(), FieldTypes.TEXT.getValue());
		}
		else
		{
			lengthField = new ModifiableTextField("", FieldTypes.TEXT.getValue());
		}
		
		// conductivity
		String cText = Messages.getMessage("BLB_Conductivity_L");
		cText = cText.concat(" (" + basinElement.getConductivity().getUnits() + ")");
		JLabel conductivityLabel = new JLabel(cText);
		conductivityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		conductivityLabel.setToolTipText(Messages.getMessage("BLB_Conductivity_TT"));
		if(basinElement.getConductivity().hasValue())
		{
			conductivityField = new ModifiableTextField(basinElement.getConductivity().toString(), FieldTypes.TEXT.getValue());
		}
		else
		{
			conductivityField = new ModifiableTextField("", FieldTypes.TEXT.getValue());
		}
		
		// porosity
		String porText = Messages.getMessage("BLB_Porosity_L");
		JLabel porosityLabel = new JLabel(porText);
		porosityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		porosityLabel.setToolTipText(Messages.getMessage("BLB_Porosity_TT"));
		if(basinElement.getPorosity().hasValue())
		{
			porosityField = new ModifiableTextField(basinElement.getPorosity().toString(), FieldTypes.TEXT.getValue());
		}
		else
		{
			porosityField = new ModifiableTextField("", FieldTypes.TEXT.getValue());
		}

		// row positions (0-based)
		int row0 = 0;
		int row1 = 1;
		int row2 = 2;
		int row3 = 3;
		int row4 = 4;
		int row5 = 5;
		int row6 = 6;
		int row7 = 7;
		int row8 = 8;

		// position these components using TableLayout
		// 9 x 2 table, 0-based
		TableLayout tl = new TableLayout(9, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		tl.setColumnWeight(0, 0.75);
		tl.setColumnWeight(1, 0.5);
		tl.setColumnAlignment(0, TableLayout.FILL);
		tl.setColumnAlignment(1, TableLayout.CENTER);
		tl.setRowAlignment(0, TableLayout.PREFERRED);
		tl.setRowAlignment(1, TableLayout.PREFERRED);
		tl.setRowAlignment(2, TableLayout.PREFERRED);
		tl.setRowAlignment(3, TableLayout.PREFERRED);
		tl.setRowAlignment(4, TableLayout.PREFERRED);
		tl.setRowAlignment(5, TableLayout.PREFERRED);
		tl.setRowAlignment(6, TableLayout.PREFERRED);
		tl.setRowAlignment(7, TableLayout.PREFERRED);
		tl.setRowAlignment(8, TableLayout.PREFERRED);
		tl.setInsets(12, 4, 4, 14);

		tl.setHorizontalGap(1);
		tl.setVerticalGap(4);

		tl.setCellAlignment(row0, 0, TableLayout.LEFT);
		tl.setCellAlignment(row1, 0, TableLayout.LEFT);
		tl.setCellAlignment(row2, 0, TableLayout.LEFT);
		tl.setCellAlignment(row3, 0, TableLayout.LEFT);
		tl.setCellAlignment(row4, 0, TableLayout.LEFT);
		tl.setCellAlignment(row5, 0, TableLayout.LEFT);
		tl.setCellAlignment(row6, 0, TableLayout.LEFT);
		tl.setCellAlignment(row7, 0, TableLayout.LEFT);
		tl.setCellAlignment(row8, 0, TableLayout.LEFT);
	
		tl.setCellAlignment(0, 0, TableLayout.LEFT);
		tl.setCellAlignment(0, 0, TableLayout.LEFT);

		// Only rows 0 and 1 get explicit weights here: row 0 gets none and row 1 gets 1.0.
		tl.setRowWeight(0, 0.0);
		tl.setRowWeight(1, 1.0);

		setLayout(tl);
		add(nameLabel);
		add(valueLabel);
		add(elementNameLabel);
		add(nameLabel2);
		add(initTypeLabel);
		add(initCombo);
		add(initLabel);
		add(initValueField);
		add(thresholdTypeLabel);
		add(thresholdCombo);
		add(thresholdLabel);
		add(thresholdValueField);
		add(lengthLabel);
		add(lengthField);
		add(conductivityLabel);
		add(conductivityField);
		add(porosityLabel);
		add(porosityField);
		
		// This call must come after every field is created, because updateEnabled dereferences all
		// seven editable controls.
		updateEnabled();
	}

	/**
	 *  Sets the enabled state of the editable fields
	 */
	public void updateEnabled()
	{
		// All seven editable controls follow the model's writable state together. Labels are never
		// disabled.
		if(model.isWritable())
		{
			initCombo.setEnabled(true);
			initValueField.setEnabled(true);
			thresholdCombo.setEnabled(true);
			thresholdValueField.setEnabled(true);
			lengthField.setEnabled(true);
			conductivityField.setEnabled(true);
			porosityField.setEnabled(true);
		}
		else
		{
			initCombo.setEnabled(false);
			initValueField.setEnabled(false);
			thresholdCombo.setEnabled(false);
			thresholdValueField.setEnabled(false);
			lengthField.setEnabled(false);
			conductivityField.setEnabled(false);
			porosityField.setEnabled(false);
		}
	}

	/**
	 *  Sets the element name
	 *  @param s A <CODE>String</CODE>
	 */
	@Override
	public void setValue(String s)
	{
		// Queuing a SetValueTask keeps the component update on the Swing event dispatch thread,
		// whichever thread calls setValue.
		SwingUtilities.invokeLater(new SetValueTask(this, s));
	}

	/**
	 *  Reads changes to parametric data in model classes and updates the UI.
	 */
	@Override
	public void refresh()
	{
		// All seven steps end in invokeLater, and the event thread runs queued tasks in the order
		// they were posted. So each combo's selection is updated before its label refresh runs,
		// and the value fields are updated after both.
		syncInitType(false);
		refreshInitLabel();
		syncThresholdType(false);
		refreshThresholdLabel();	
		refreshLength();
		refreshConductivity();
		refreshPorosity();
	}

	/**
	 *  Reads changes to length and updates the UI.
	 */
	final void refreshLength()
	{
		// The value is read on the calling thread and passed to LengthUpdateTask as a string. An
		// unset length becomes empty text, so resetText clears the field instead of keeping a
		// stale number.
		String length = "";
		if(basinElement.getLength().hasValue())
			length = basinElement.getLength().toString();
		SwingUtilities.invokeLater(new LengthUpdateTask(this, length));
	}


	/**
	 *  Reads changes to conductivity and updates the UI.
	 */
	final void refreshConductivity()
	{
		String conductivity = "";
		if(basinElement.getConductivity().hasValue())
			conductivity = basinElement.getConductivity().toString();
		SwingUtilities.invokeLater(new ConductivityUpdateTask(this, conductivity));
	}

	/**
	 *  Reads changes to porosity and updates the UI.
	 */
	final void refreshPorosity()
	{
		String porosity = "";
		if(basinElement.getPorosity().hasValue())
			porosity = basinElement.getPorosity().toString();
		SwingUtilities.invokeLater(new PorosityUpdateTask(this, porosity));
	}
	
	/**
	 *  Performs data validation and inserts the values into the appropriate model objects.
	 *  @return A <CODE>boolean</CODE> containing <CODE>true</CODE> if data is successfully inserted, and <CODE>false</CODE> if not
	 */
	@Override
	public boolean save()
	{
		if(elementController != null)
		{
			elementController.dispose();
			elementController = null;
		}

		int initValue;
		int thresholdValue;
		int lengthValue;
		int conductivityValue;
		int porosityValue;
		boolean valid = true;
		// The initial field goes to setInitialFlow only when the selection equals the flow label;
		// any other selection goes to setInitialRate. For the threshold, only the ratio label
		// selects setFlowToPeak, and anything else goes to setThresholdFlow.
		String combo = (String) initCombo.getSelectedItem();
		
		if (combo.compareTo(Messages.getMessage("BLB_InitF_L")) == 0)
			initValue = basinElement.setInitialFlow(initValueField.getText());
		else
			initValue = basinElement.setInitialRate(initValueField.getText());
		
		combo = (String) thresholdCombo.getSelectedItem();
		
		if (combo.compareTo(Messages.getMessage("BLB_Thresh_Ratio")) == 0)
			thresholdValue = basinElement.setFlowToPeak(thresholdValueField.getText());
		else
			thresholdValue = basinElement.setThresholdFlow(thresholdValueField.getText());
		
		// All five setters are called even if an earlier one reports a problem. For example, if
		// setLength returns 1 and the others return 0, the other four setters still run and save
		// returns false.
		lengthValue = basinElement.setLength(lengthField.getText());
		conductivityValue = basinElement.setConductivity(conductivityField.getText());
		porosityValue = basinElement.setPorosity(porosityField.getText());
		
		elementController = new ElementWatcher(this, this, basinElement);

		// a non-zero result marks a field that failed validation
		if((initValue != 0) || (thresholdValue != 0) || (lengthValue != 0) ||
			(conductivityValue != 0) || (porosityValue != 0))
		{
			valid = false;
		}
		return valid;
	}

	/**
	 *  Reads changes to the FPA or Flow boolean and updates the UI.
	 *  @param refresh A <CODE>boolean</CODE>
	 */
	private void syncInitType(boolean refresh)
	{
		// With refresh true, the selection is corrected right away on the caller's thread;
		// initComponents uses this path during construction. With refresh false, the flag is read
		// now and SyncInitTypeTask is queued. Its boolean is true when the flow option applies,
		// meaning the rate flag is not YES.
		if(refresh)
		{
			String item = (String) initCombo.getSelectedItem();
			// The selection and the combo text change only when they disagree with the flag. A
			// flag other than YES maps to the flow label, and YES maps to the FPA label.
			if (!basinElement.getInitialRateFlag().matches(Answer.YES) && item.compareTo(Messages.getMessage("BLB_InitF_L")) != 0){
					initCombo.setSelectedItem(Messages.getMessage("BLB_InitF_L"));
					initCombo.setText(Messages.getMessage("BLB_InitF_L"));
			}
			else if (basinElement.getInitialRateFlag().matches(Answer.YES) && item.compareTo(Messages.getMessage("BLB_InitFPA_L")) != 0){
					initCombo.setSelectedItem(Messages.getMessage("BLB_InitFPA_L"));
					initCombo.setText(Messages.getMessage("BLB_InitFPA_L"));
			}
		}
		else
		{
			boolean b = !basinElement.getInitialRateFlag().matches(Answer.YES);
			SwingUtilities.invokeLater(new SyncInitTypeTask(this, b));
		}
	}
	
	/**
	 *  Reads changes to the Ratio or Flow boolean and updates the UI.
	 *  @param refresh A <CODE>boolean</CODE>
	 */
	private void syncThresholdType(boolean refresh)
	{
		if(refresh)
		{
			String item = (String) thresholdCombo.getSelectedItem();
			if (basinElement.getThresholdFlag().matches(Answer.YES) && item.compareTo(Messages.getMessage("BLB_Thresh_Ratio")) != 0){
					thresholdCombo.setSelectedItem(Messages.getMessage("BLB_Thresh_Ratio"));
					thresholdCombo.setText(Messages.getMessage("BLB_Thresh_Ratio"));
			}
			else if (!basinElement.getThresholdFlag().matches(Answer.YES) && item.compareTo(Messages.getMessage("BLB_Thresh_Flow")) != 0){
					thresholdCombo.setSelectedItem(Messages.getMessage("BLB_Thresh_Flow"));
					thresholdCombo.setText(Messages.getMessage("BLB_Thresh_Flow"));
			}
		}
		else
		{
			boolean b = basinElement.getThresholdFlag().matches(Answer.YES);
			SwingUtilities.invokeLater(new SyncThresholdTypeTask(this, b));
		}
	}
	
	/**
	 *  Reads changes to the FPA or Flow type and updates the UI.
	 */
	final void refreshInitLabel()
	{
		// The label is rebuilt later on the event thread, so callers on any thread can request it.
		SwingUtilities.invokeLater(new RefreshInitLabelTask(this));
	}
	
	/**
	 *  Reads changes to the Ratio or Flow type and updates the UI.
	 */
	final void refreshThresholdLabel()
	{
		SwingUtilities.invokeLater(new RefreshThresholdLabelTask(this));
	}

	/**
	 *  Applies the choice made in the initial value or threshold combo box to the model.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		String ac = ae.getActionCommand();
		if (ac.equals("initial")){
			String item = (String) initCombo.getSelectedItem();
			if (item.compareTo(Messages.getMessage("BLB_InitFPA_L")) == 0){
				basinElement.setInitialRateFlag(Answer.YES);
			}
			else {
				basinElement.setInitialRateFlag(Answer.NO);
			}
			// The label refresh is queued, while setText runs immediately. As a result, the
			// combo's text is updated before the new label text appears.
			refreshInitLabel();
			initCombo.setText(item);
		}
		else if (ac.equals("threshold")){	
			String item = (String) thresholdCombo.getSelectedItem();
			// Only the ratio label sets the threshold flag to YES; any other selection sets it to
			// NO.
			if (item.compareTo(Messages.getMessage("BLB_Thresh_Ratio")) == 0){
				basinElement.setThresholdFlag(Answer.YES);
			}
			else {
				basinElement.setThresholdFlag(Answer.NO);
			}
			refreshThresholdLabel();
			thresholdCombo.setText(item);
		}
	}
}
