/*
 * Shows and edits a subbasin's recession baseflow method as a two-column grid: an initial-type
 * choice, the initial value, the recession constant and twelve monthly limits. The constructor
 * casts the subbasin's baseflow to that method, attaches one watcher to the subbasin and one to
 * the method, and then builds every widget from the method's current values. refresh() reads the
 * method on the calling thread and posts one task per widget to the event dispatch thread.
 * isAllZero() pushes each field's text back through the method's setters while the method watcher
 * is detached, and a change in the combo box writes the initial-rate flag back at once.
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
import hms.model.basin.baseflow.RecessionBaseflowMethod;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

/**
 * BasinInitPanel is used to edit and view the initial, constant and
 * monthly values of a subbasin's recession baseflow method.
 */
public class BasinInitPanel extends BasinElementPanel
			    implements ActionListener {

  /** The baseflow method being edited. */
  protected RecessionBaseflowMethod basinModel;

  /** Shows the name of the element. */
  protected JLabel elementNameLabel;

  // Basin Element (BE) Specific GUI Fields
  protected ModifiableComboBox initTypeBox;
  /**
   * Holds either the initial flow or the initial rate, depending on the method's initial-rate flag
   * when the field is filled; isAllZero decides which setter receives its text from the combo
   * selection instead.
   */
  protected ModifiableTextField initValueField;
  /**
   * Its text carries the units of whichever initial quantity the flag selects, and
   * refreshInitLabel rebuilds it.
   */
  protected JLabel initLabel;
  /**
   * Shows the method's recession factor; isAllZero writes it back through setRecessionFactor.
   */
  protected ModifiableTextField constantField;

  /**
   * The twelve month fields map to monthly limit indices 0 to 11 in calendar order, so janField is
   * index 0 and decField is index 11.
   */
  protected ModifiableTextField janField;
  protected ModifiableTextField febField;
  protected ModifiableTextField marField;
  protected ModifiableTextField aprField;
  protected ModifiableTextField mayField;
  protected ModifiableTextField junField;
  protected ModifiableTextField julField;
  protected ModifiableTextField augField;
  protected ModifiableTextField sepField;
  protected ModifiableTextField octField;
  protected ModifiableTextField novField;
  protected ModifiableTextField decField;

  /**
   * Built on the subbasin in the constructor and released only in dispose.
   */
  private ModelWatcher stateWatcher;
  /**
   * Built on the baseflow method; isAllZero disposes it and builds a new one, so this reference
   * changes over the panel's life.
   */
  private ValueListener basinWatcher;
/**
 * The constructor for the Basin element panels.
 */
  public BasinInitPanel(Subbasin2 subbasin, BasinModel model) {
	  // The superclass runs first with the subbasin and model; basin and model used from here on
	  // are inherited fields.
	  super(subbasin, model);
	  // The cast assumes the subbasin's baseflow is a RecessionBaseflowMethod; any other baseflow
	  // type throws ClassCastException here, before a single component exists.
	  basinModel = ( RecessionBaseflowMethod)basin.getBaseflow();
	  stateWatcher = new ModelWatcher(this, this, basin);
	  basinWatcher = new ValueListener(this, this, basinModel);
	  // initComponents reads basinModel on almost every line, so it must follow the assignment
	  // above.
	  initComponents();	  
  }
  
   /** Clean up whatever needs to be explicitly disposed. */
   @Override
   public void dispose() {
   		// The superclass cleanup runs before this panel releases its own watchers.
   		super.dispose();
   		
   		// The null checks and resets let dispose run more than once without disposing a watcher
   		// twice.
   		if (stateWatcher != null) {
   			stateWatcher.dispose();
   			stateWatcher = null;
   		}
		
			if (basinWatcher != null) {
				basinWatcher.dispose();
				basinWatcher = null;
			}

   		// After this, refresh, isAllZero and the refresh helpers would throw NullPointerException
   		// on basinModel, so none of them may run after dispose.
   		basinModel = null;
   		disposed = true;
   	}

  /**
  * Initializes the set of GUI components for the recession baseflow method.
  */
  @Override
  public void initComponents() {
	  // The superclass part runs first; nameLabel and valueLabel, added below as the first row,
	  // are inherited fields.
	  super.initComponents();

	  // Element Name
	  Font font = getFont();
	  // Keeps the panel font's name and size and only switches the style to bold, for the element
	  // name row.
	  Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
	  JLabel namelbl = new JLabel(Messages.getMessage("Element_Name_L"));
	  namelbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  namelbl.setToolTipText(Messages.getMessage("Element_Name_TT"));
	  namelbl.setFont(boldFont);
	  // The subbasin's name is read once here; refresh never updates this label.
	  elementNameLabel = new JLabel(basin.getName());
	  elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
	  elementNameLabel.setFont(boldFont);

	  // BE Specific field names
	  JLabel initTypelbl = new JLabel(Messages.getMessage("BBO_InitType_L"));
	  initTypelbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  initTypelbl.setToolTipText(Messages.getMessage("BBO_InitType_TT"));
	  // The combo box lists the two initial types; its items are plain localized strings.
	  initTypeBox = new ModifiableComboBox(FieldTypes.COMBO.getType());

	  // The raw Vector holds exactly the two localized labels, one for each initial type.
	  Vector typeList = new Vector();
	  String iF_PAitem = Messages.getMessage("BBO_InitFPA_L");
	  String iFitem = Messages.getMessage("BBO_InitF_L");
	  typeList.addElement(iF_PAitem);
	  typeList.addElement(iFitem);
	  // Sorting with the settings comparator makes the display order depend on the localized text,
	  // so the rest of the code finds items by text and never by index.
	  Collections.sort(typeList,ModelSettings.getSortComparator());
	  initTypeBox.setModel(new DefaultComboBoxModel(typeList));
	  // The DefaultComboBoxModel has already selected its first item, so the selection read inside
	  // syncInitType is not null. The sync runs before the listener is attached below, so changing
	  // the selection here does not call actionPerformed on this panel.
	  syncInitType(true);

	  // actionPerformed acts only on this command string, so the two must stay the same.
	  initTypeBox.setActionCommand("initial");
	  initTypeBox.addActionListener(this);

	  String blabel = Messages.getMessage("BBO_Init_L");
	  // A flag of NO appends the initial flow's units; any other flag value appends the initial
	  // rate's units.
	  if (basinModel.getInitialRateFlag().matches(Answer.NO)) {
		  String s = basinModel.getInitialFlow().getUnits();
		  blabel = blabel.concat(" (" + s + ")");
	  } else {
		  String s = basinModel.getInitialRate().getUnits();
		  blabel = blabel.concat(" (" + s + ")");
	  }
	  initLabel = new JLabel(blabel);
	  initLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
	  initLabel.setToolTipText(Messages.getMessage("BBO_Init_TT"));

	  // Same flag test as for the label, so the label's units and the field's value always come
	  // from the same quantity; a quantity with no value gives an empty field.
	  if (basinModel.getInitialRateFlag().matches(Answer.NO)) {
		  if (basinModel.getInitialFlow().hasValue()) {
			  initValueField = new ModifiableTextField(basinModel.getInitialFlow().toString(), FieldTypes.NUMBER.getType());
		  } else {
			  initValueField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		  }
	  } else {
		  if (basinModel.getInitialRate().hasValue()) {
			  initValueField = new ModifiableTextField(basinModel.getInitialRate().toString(), FieldTypes.NUMBER.getType());
		  } else {
			  initValueField = new ModifiableTextField(FieldTypes.NUMBER.getType());
		  }
	  }

	  JLabel constantlbl = new JLabel(Messages.getMessage("BBO_Const_L"));
	  constantlbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  constantlbl.setToolTipText(Messages.getMessage("BBO_Const_TT"));
	  // An unset recession factor shows as an empty field rather than a number.
	  if (basinModel.getRecessionFactor().hasValue()) {
		  constantField = new ModifiableTextField(basinModel.getRecessionFactor().toString(), FieldTypes.NUMBER.getType());
	  } else {
		  constantField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  // Monthly values
	  String mnth = "BBO_Jan_L";
	  String ounit;
	  // Each month's label is its localized text followed by " (units)" taken from that month's
	  // limit; with units "U", the January label reads as the January text plus " (U)".
	  ounit = basinModel.getMonthlyLimit(0).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel janlbl = new JLabel(mnth);
	  janlbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  janlbl.setToolTipText(Messages.getMessage("BBO_Jan_TT"));

	  // As with the other fields, a limit without a value leaves the field empty; the same pattern
	  // repeats for indices 1 to 11.
	  if (basinModel.getMonthlyLimit(0).hasValue()) {
		  janField = new ModifiableTextField((basinModel.getMonthlyLimit(0).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  janField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Feb_L";
	  ounit = basinModel.getMonthlyLimit(1).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel feblbl = new JLabel(mnth);
	  feblbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  feblbl.setToolTipText(Messages.getMessage("BBO_Feb_TT"));

	  if (basinModel.getMonthlyLimit(1).hasValue()) {
		  febField = new ModifiableTextField((basinModel.getMonthlyLimit(1).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  febField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Mar_L";
	  ounit = basinModel.getMonthlyLimit(2).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel marlbl = new JLabel(mnth);
	  marlbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  marlbl.setToolTipText(Messages.getMessage("BBO_Mar_TT"));

	  if (basinModel.getMonthlyLimit(2).hasValue()) {
		  marField = new ModifiableTextField((basinModel.getMonthlyLimit(2).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  marField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Apr_L";
	  ounit = basinModel.getMonthlyLimit(3).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel aprlbl = new JLabel(mnth);
	  aprlbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  aprlbl.setToolTipText(Messages.getMessage("BBO_Apr_TT"));

	  if (basinModel.getMonthlyLimit(3).hasValue()) {
		  aprField = new ModifiableTextField((basinModel.getMonthlyLimit(3).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  aprField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_May_L";
	  ounit = basinModel.getMonthlyLimit(4).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel maylbl = new JLabel(mnth);
	  maylbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  maylbl.setToolTipText(Messages.getMessage("BBO_May_TT"));

	  if (basinModel.getMonthlyLimit(4).hasValue()) {
		  mayField = new ModifiableTextField((basinModel.getMonthlyLimit(4).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  mayField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Jun_L";
	  ounit = basinModel.getMonthlyLimit(5).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel junlbl = new JLabel(mnth);
	  junlbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  junlbl.setToolTipText(Messages.getMessage("BBO_Jun_TT"));

	  if (basinModel.getMonthlyLimit(5).hasValue()) {
		  junField = new ModifiableTextField(basinModel.getMonthlyLimit(5).toString(), FieldTypes.NUMBER.getType());
	  } else {
		  junField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Jul_L";
	  ounit = basinModel.getMonthlyLimit(6).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel jullbl = new JLabel(mnth);
	  jullbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  jullbl.setToolTipText(Messages.getMessage("BBO_Jul_TT"));

	  if (basinModel.getMonthlyLimit(6).hasValue()) {
		  julField = new ModifiableTextField((basinModel.getMonthlyLimit(6).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  julField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Aug_L";
	  ounit = basinModel.getMonthlyLimit(7).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel auglbl = new JLabel(mnth);
	  auglbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  auglbl.setToolTipText(Messages.getMessage("BBO_Aug_TT"));

	  if (basinModel.getMonthlyLimit(7).hasValue()) {
		  augField = new ModifiableTextField((basinModel.getMonthlyLimit(7).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  augField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Sep_L";
	  ounit = basinModel.getMonthlyLimit(8).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel seplbl = new JLabel(mnth);
	  seplbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  seplbl.setToolTipText(Messages.getMessage("BBO_Sep_TT"));

	  if (basinModel.getMonthlyLimit(8).hasValue()) {
		  sepField = new ModifiableTextField((basinModel.getMonthlyLimit(8).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  sepField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Oct_L";
	  ounit = basinModel.getMonthlyLimit(9).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel octlbl = new JLabel(mnth);
	  octlbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  octlbl.setToolTipText(Messages.getMessage("BBO_Oct_TT"));

	  if (basinModel.getMonthlyLimit(9).hasValue()) {
		  octField = new ModifiableTextField((basinModel.getMonthlyLimit(9).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  octField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  mnth = "BBO_Nov_L";
	  ounit = basinModel.getMonthlyLimit(10).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel novlbl = new JLabel(mnth);
	  novlbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  novlbl.setToolTipText(Messages.getMessage("BBO_Nov_TT"));

	  if (basinModel.getMonthlyLimit(10).hasValue()) {
		  novField = new ModifiableTextField((basinModel.getMonthlyLimit(10).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  novField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }

	  // December is index 11, the last of the twelve monthly limits.
	  mnth = "BBO_Dec_L";
	  ounit = basinModel.getMonthlyLimit(11).getUnits();
	  mnth = Messages.getMessage(mnth).concat(" (" +ounit+ ")");
	  JLabel declbl = new JLabel(mnth);
	  declbl.setHorizontalTextPosition(SwingConstants.RIGHT);
	  declbl.setToolTipText(Messages.getMessage("BBO_Dec_TT"));

	  if (basinModel.getMonthlyLimit(11).hasValue()) {
		  decField = new ModifiableTextField((basinModel.getMonthlyLimit(11).toString()), FieldTypes.NUMBER.getType());
	  } else {
		  decField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
	  }       

	  // Define the TableLayout here
	  TableLayout tl = new TableLayout (17, 2, TableLayout.FILL,
					    TableLayout.PREFERRED, 3,0);

	  // The layout has 17 rows because 17 label and widget pairs are added below: the common row,
	  // the element name, initial type, initial value, constant and twelve months.
	  tl.setColumnWeight(0, 0.75);
	  tl.setColumnWeight(1, 0.5);
	  tl.setColumnAlignment(0, TableLayout.LEFT);
	  tl.setColumnAlignment(1, TableLayout.FILL);
	  tl.setRowAlignment(0, TableLayout.PREFERRED);
	  tl.setRowAlignment(1, TableLayout.PREFERRED);
	  tl.setRowAlignment(2, TableLayout.PREFERRED);
	  tl.setRowAlignment(3, TableLayout.PREFERRED);
	  tl.setRowAlignment(4, TableLayout.PREFERRED);
	  tl.setRowAlignment(5, TableLayout.PREFERRED);
	  tl.setRowAlignment(6, TableLayout.PREFERRED);
	  tl.setRowAlignment(7, TableLayout.PREFERRED);
	  tl.setRowAlignment(8, TableLayout.PREFERRED);
	  tl.setRowAlignment(9, TableLayout.PREFERRED);
	  tl.setRowAlignment(10, TableLayout.PREFERRED);
	  tl.setRowAlignment(11, TableLayout.PREFERRED);
	  tl.setRowAlignment(12, TableLayout.PREFERRED);
	  tl.setRowAlignment(13, TableLayout.PREFERRED);
	  tl.setRowAlignment(14, TableLayout.PREFERRED);
	  tl.setRowAlignment(15, TableLayout.PREFERRED);
	  tl.setRowAlignment(16, TableLayout.PREFERRED);

	  // Sets the outer margins around the whole grid.
	  tl.setInsets(12, 4, 4, 14);

	  tl.setColumnWeight(1, 1.0);
	  // Row 4 is the constant row (common, name, type and initial value come before it), so extra
	  // vertical space goes to that row.
	  tl.setRowWeight(4, 1.0);
	  // Column 0 of each of the 17 rows is left-aligned, which keeps every label flush to the left
	  // edge.
	  tl.setCellAlignment(0, 0, TableLayout.LEFT);
	  tl.setCellAlignment(1, 0, TableLayout.LEFT);
	  tl.setCellAlignment(2, 0, TableLayout.LEFT);
	  tl.setCellAlignment(3, 0, TableLayout.LEFT);
	  tl.setCellAlignment(4, 0, TableLayout.LEFT);
	  tl.setCellAlignment(5, 0, TableLayout.LEFT);
	  tl.setCellAlignment(6, 0, TableLayout.LEFT);
	  tl.setCellAlignment(7, 0, TableLayout.LEFT);
	  tl.setCellAlignment(8, 0, TableLayout.LEFT);
	  tl.setCellAlignment(9, 0, TableLayout.LEFT);
	  tl.setCellAlignment(10, 0, TableLayout.LEFT);
	  tl.setCellAlignment(11, 0, TableLayout.LEFT);
	  tl.setCellAlignment(12, 0, TableLayout.LEFT);
	  tl.setCellAlignment(13, 0, TableLayout.LEFT);
	  tl.setCellAlignment(14, 0, TableLayout.LEFT);
	  tl.setCellAlignment(15, 0, TableLayout.LEFT);
	  tl.setCellAlignment(16, 0, TableLayout.LEFT);
	  tl.setCellAlignment(0, 0, TableLayout.LEFT);
	  tl.setCellVerticalAlignment(0, 0, TableLayout.LEFT);

	  // These are the last column weights set, so column 0 ends with weight 0.0 and column 1 with
	  // 1.0; the weights set at the top no longer take effect.
	  tl.setColumnWeight(0, 0.0);
	  tl.setColumnWeight(1, 1.0);

	  // Add the Panel
	  setLayout(tl);

	  // Common Fields
	  add(nameLabel);
	  // The inherited common row comes first; moving any add call below moves its widget into a
	  // different row.
	  add(valueLabel);

	  // Component Specific Fields                                                                                                           
	  add(namelbl);
	  add(elementNameLabel);   

	  // Each label is added directly before its widget so that the pair shares one row.
	  add(initTypelbl);
	  add(initTypeBox);
	  add(initLabel);
	  add(initValueField);
	  add(constantlbl);
	  add(constantField);

	  add(janlbl);
	  add(janField);
	  add(feblbl);
	  add(febField);
	  add(marlbl);
	  add(marField);
	  add(aprlbl);
	  add(aprField);
	  add(maylbl);
	  add(mayField);
	  add(junlbl);
	  add(junField);
	  add(jullbl);
	  add(julField);
	  add(auglbl);
	  add(augField);
	  add(seplbl);
	  add(sepField);
	  add(octlbl);
	  add(octField);
	  add(novlbl);
	  add(novField);
	  add(declbl);
	  add(decField);

	  // Runs last because it touches all fifteen editable widgets, which must already exist.
	  updateFieldsEnabled();
  }
 /**
  * Enables the input fields when the model is editable and disables
  * them otherwise.
  */
  public void updateFieldsEnabled() {

	  // Only the fifteen input widgets change state; the labels stay enabled either way.
	  if (model.isWritable()) {
		  initTypeBox.setEnabled(true);
		  initValueField.setEnabled(true);
		  constantField.setEnabled(true);
		  janField.setEnabled(true);
		  febField.setEnabled(true);
		  marField.setEnabled(true);
		  aprField.setEnabled(true);
		  mayField.setEnabled(true);
		  junField.setEnabled(true);
		  julField.setEnabled(true);
		  augField.setEnabled(true);
		  sepField.setEnabled(true);
		  octField.setEnabled(true);
		  novField.setEnabled(true);
		  decField.setEnabled(true);
	  } else {
		  initTypeBox.setEnabled(false);
		  initValueField.setEnabled(false);
		  constantField.setEnabled(false);
		  janField.setEnabled(false);
		  febField.setEnabled(false);
		  marField.setEnabled(false);
		  aprField.setEnabled(false);
		  mayField.setEnabled(false);
		  junField.setEnabled(false);
		  julField.setEnabled(false);
		  augField.setEnabled(false);
		  sepField.setEnabled(false);
		  octField.setEnabled(false);
		  novField.setEnabled(false);
		  decField.setEnabled(false);
	  }
  }
  
  /**
   * Shows the given text on the event dispatch thread.
   */
  @Override
  public void setValue(String s) {
  	// The text is captured now and shown later on the event dispatch thread, so a caller on any
  	// thread can use this.
  	SwingUtilities.invokeLater(new ShowStatusTask(this, s));
  }

  /**
  * Syncs the initial type selection and refreshes all text fields
  * from the method.
  */
  @Override
  public void refresh() {
	  // Passing false makes syncInitType post the selection change to the event dispatch thread
	  // instead of setting it directly.
	  syncInitType(false);
	  // Tasks posted with invokeLater run in the order they are posted, so the combo selection
	  // updates before the initial label and value, and those before the constant and the months.
	  refreshInitLabel();
	  refreshConstant();
	  refreshJan();
	  refreshFeb();
	  refreshMar();
	  refreshApr();
	  refreshMay();
	  refreshJun();
	  refreshJul();
	  refreshAug();
	  refreshSep();
	  refreshOct();
	  refreshNov();
	  refreshDec();
  }
/**
  * Refreshes the January field from the method.
  */
  final void refreshJan() {

	  final String s;
	  // The method is read on the calling thread and only the finished string is passed to the
	  // task; a limit without a value posts an empty string.
	  if (basinModel.getMonthlyLimit(0).hasValue()) {
		  s = basinModel.getMonthlyLimit(0).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new JanTextTask(this, s));
  }


 /**
  * Refreshes the February field from the method.
  */
  final void refreshFeb() {

	  final String s;
	  // February uses index 1; the read-then-post pattern is the same as in refreshJan.
	  if (basinModel.getMonthlyLimit(1).hasValue()) {
		  s = basinModel.getMonthlyLimit(1).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new FebTextTask(this, s));
  }
/**
  * Refreshes the March field from the method.
  */
  final void refreshMar() {

	  final String s;
	  if (basinModel.getMonthlyLimit(2).hasValue()) {
		  s = basinModel.getMonthlyLimit(2).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new MarTextTask(this, s));
  }
 /**      
  * Refreshes the April field from the method.
  */
  final void refreshApr() {

	  final String s;
	  if (basinModel.getMonthlyLimit(3).hasValue()) {
		  s = basinModel.getMonthlyLimit(3).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new AprTextTask(this, s));
  }
 /**      
  * Refreshes the May field from the method.
  */
  final void refreshMay() {

	  final String s;
	  if (basinModel.getMonthlyLimit(4).hasValue()) {
		  s = basinModel.getMonthlyLimit(4).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new MayTextTask(this, s));
  }
/**
  * Refreshes the June field from the method.
  */
  final void refreshJun() {

	  final String s;
	  if (basinModel.getMonthlyLimit(5).hasValue()) {
		  s = basinModel.getMonthlyLimit(5).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new JunTextTask(this, s));
  }
/**
   * Refreshes the July field from the method.
   */
  final void refreshJul() {

	  final String s;
	  if (basinModel.getMonthlyLimit(6).hasValue()) {
		  s = basinModel.getMonthlyLimit(6).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new JulTextTask(this, s));
  }
 /**
   * Refreshes the August field from the method.
   */  
  final void refreshAug() {

	  final String s;
	  if (basinModel.getMonthlyLimit(7).hasValue()) {
		  s = basinModel.getMonthlyLimit(7).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new AugTextTask(this, s));
  }

  /**
   * Refreshes the September field from the method.
   */
  final void refreshSep() {

	  final String s;
	  if (basinModel.getMonthlyLimit(8).hasValue()) {
		  s = basinModel.getMonthlyLimit(8).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new SepTextTask(this, s));
  }

  /**
   * Refreshes the October field from the method.
   */
  final void refreshOct() {
	  final String s;
	  if (basinModel.getMonthlyLimit(9).hasValue()) {
		  s = basinModel.getMonthlyLimit(9).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new OctTextTask(this, s));
  }
/**
  * Refreshes the November field from the method.
  */
  final void refreshNov() {

	  final String s;
	  if (basinModel.getMonthlyLimit(10).hasValue()) {
		  s = basinModel.getMonthlyLimit(10).toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new NovTextTask(this, s));
  }
/**
   * Refreshes the December field from the method.
   */     
  final void refreshDec() {

	  final String s;
	  if (basinModel.getMonthlyLimit(11).hasValue()) {
		  s = basinModel.getMonthlyLimit(11).toString();
	  } else {
		  s = "";
	  }
	  // December uses index 11, the highest index read from the method.
	  SwingUtilities.invokeLater(new DecTextTask(this, s));

  }
/**
  * Passes the field texts to the method and returns true when every
  * call returned zero.
  */
  @Override
  public boolean isAllZero() {

	  // Stop the watcher while the field values are passed to the method.
	  if (basinWatcher != null) {
		  basinWatcher.dispose();
		  basinWatcher = null;
	  }

	  // The result stays true only if all fourteen setter calls return 0: the initial value, the
	  // constant and the twelve months.
	  boolean isAllZero = true;

	  int inittemp;
	  // The setter is chosen from the combo text, not from the method's flag; if the combo shows
	  // the rate label, the field text goes to setInitialRate.
	  if (((String)initTypeBox.getSelectedItem()).compareTo(Messages.getMessage("BBO_InitFPA_L")) == 0) {
		  inittemp = basinModel.setInitialRate(initValueField.getText());
	  } else {
		  inittemp = basinModel.setInitialFlow(initValueField.getText());
	  }

	  // Every setter runs before any result is checked, so all fields are written even when an
	  // earlier one returns nonzero.
	  int consttemp = basinModel.setRecessionFactor(constantField.getText());
	  int jantemp = basinModel.setMonthlyLimit(janField.getText(), 0);
	  int febtemp = basinModel.setMonthlyLimit(febField.getText(), 1);
	  int martemp = basinModel.setMonthlyLimit(marField.getText(), 2);
	  int aprtemp = basinModel.setMonthlyLimit(aprField.getText(), 3);
	  int maytemp = basinModel.setMonthlyLimit(mayField.getText(), 4);
	  int juntemp = basinModel.setMonthlyLimit(junField.getText(), 5);
	  int jultemp = basinModel.setMonthlyLimit(julField.getText(), 6);
	  int augtemp = basinModel.setMonthlyLimit(augField.getText(), 7);
	  int septemp = basinModel.setMonthlyLimit(sepField.getText(), 8);
	  int octtemp = basinModel.setMonthlyLimit(octField.getText(), 9);
	  int novtemp = basinModel.setMonthlyLimit(novField.getText(), 10);
	  int dectemp = basinModel.setMonthlyLimit(decField.getText(), 11);

	  // Restart the watcher.
	  basinWatcher = new ValueListener(this, this, basinModel);
	  
	  // The results are tested only after the new watcher exists. For example, if only the
	  // February setter returned 1, every field has still been written and false is returned.
	  if (inittemp != 0) {
		  isAllZero = false;
	  }
	  if (consttemp != 0) {
		  isAllZero = false;
	  }

	  if (jantemp != 0) {
		  isAllZero = false;
	  }
	  if (febtemp != 0) {
		  isAllZero = false;
	  }
	  if (martemp != 0) {
		  isAllZero = false;
	  }
	  if (aprtemp != 0) {
		  isAllZero = false;
	  }
	  if (maytemp != 0) {
		  isAllZero = false;
	  }

	  if (juntemp != 0) {
		  isAllZero = false;
	  }
	  if (jultemp != 0) {
		  isAllZero = false;
	  }
	  if (augtemp != 0) {
		  isAllZero = false;
	  }
	  if (septemp != 0) {
		  isAllZero = false;
	  }
	  if (octtemp != 0) {
		  isAllZero = false;
	  }
	  if (novtemp != 0) {
		  isAllZero = false;
	  }
	  if (dectemp != 0) {
		  isAllZero = false;
	  }

	  // True means each of the fourteen setters returned exactly 0.
	  return isAllZero;
  }


      
  /**
   * Makes the initial type selection match the method's setting.
   */
  private void syncInitType(boolean init) {

	  // During initialization the combo box is set directly,
	  // otherwise the update is passed to the event dispatch thread.

	  if (init == true) {
		  // The selection and the text change only when they differ from the flag. A flag that is
		  // neither NO nor YES leaves the combo box untouched.
		  String s = (String)initTypeBox.getSelectedItem();

		  if (basinModel.getInitialRateFlag().matches(Answer.NO) && s.compareTo(Messages.getMessage("BBO_InitF_L")) != 0) {
			  initTypeBox.setSelectedItem(Messages.getMessage("BBO_InitF_L"));
			  initTypeBox.setText(Messages.getMessage("BBO_InitF_L"));
		  } else if (basinModel.getInitialRateFlag().matches(Answer.YES) && s.compareTo(Messages.getMessage("BBO_InitFPA_L")) != 0) {
			  initTypeBox.setSelectedItem(Messages.getMessage("BBO_InitFPA_L"));
			  initTypeBox.setText(Messages.getMessage("BBO_InitFPA_L"));
		  }
	  } else {
		  // The flag is read on the calling thread and handed to the task, so the task does not
		  // need to read the method again.
		  Answer chk = basinModel.getInitialRateFlag();
		  SwingUtilities.invokeLater(new InitSelectionUpdate(this, chk));
	  }
  }
 /**
   * refresh initLabel's text and the initial value field.
   */
  final void refreshInitLabel() {
	  // Units are appended only for a flag of NO or YES; any other flag leaves the label without
	  // units while the value text below falls to the initial-rate branch.
	  String bname = Messages.getMessage("BBO_Init_L");
	  String nunits;
	  if (basinModel.getInitialRateFlag().matches(Answer.NO)) {
		  nunits = basinModel.getInitialFlow().getUnits();
		  bname = bname.concat(" (" + nunits + ")");
	  } else if (basinModel.getInitialRateFlag().matches(Answer.YES)) {
		  nunits = basinModel.getInitialRate().getUnits();
		  bname = bname.concat(" (" + nunits + ")");
	  }

	  // The final copies are the values captured for the posted task.
	  final String bn = bname;
	  final String text;
	  if (basinModel.getInitialRateFlag().matches(Answer.NO)) {          
		  text = basinModel.getInitialFlow().hasValue() ? basinModel.getInitialFlow().toString() : "";
	  } else {          	
		  text = basinModel.getInitialRate().hasValue() ? basinModel.getInitialRate().toString() : "";
	  }
	  // The label text and the value text are posted together in one task, so they are computed
	  // from the same flag reading.
	  SwingUtilities.invokeLater(new InitTextUpdate(this, bn, text));
  }
/**
  * refresh constantField's text.
  */                       
  final void refreshConstant() {

	  final String s;
	  // An unset recession factor posts an empty string.
	  if (basinModel.getRecessionFactor().hasValue()) {
		  s = basinModel.getRecessionFactor().toString();
	  } else {
		  s = "";
	  }
	  SwingUtilities.invokeLater(new ConstantTextTask(this, s));
  }
 /**   
  *  Syncs the method when the initial type selection changes.
  */
	  @Override
	  public void actionPerformed(ActionEvent e) {

		  // The command matches the one set on the combo box in initComponents, so other action
		  // sources are ignored.
		  if (e.getActionCommand().equals("initial")) {
			  // The user has selected one of the types of initial
			  // baseflow.  Check which one is selected, sync the
			  // model, and continue on as usual.
			  String s = (String)initTypeBox.getSelectedItem();
			  // The rate label maps to YES and any other selection maps to NO, so the flag written
			  // here always matches the two values syncInitType checks.
			  if (s.compareTo(Messages.getMessage("BBO_InitFPA_L")) == 0) {
				  basinModel.setInitialRateFlag(Answer.YES);
			  } else {
				  basinModel.setInitialRateFlag(Answer.NO);
			  }
			  // Posts a new label and value computed from the flag just written, so the units and
			  // text switch to the newly selected initial quantity.
			  refreshInitLabel();
			  // The combo's own text is set to the selected item directly, on the thread that
			  // delivered the event.
			  initTypeBox.setText(s);
		  }
	  }
}
