/*
 * Runs arithmetic and single-operand math on the data sets selected in the parent frame and writes
 * each result back through that frame. The operator combo box and the parallel arrays _operators
 * and _opPanelTypes pick one of three card panels: constant or data set, data-set list only, or a
 * single value. compute() loops over the selected rows, loads each data set into the time-series
 * or paired-data math object, applies the operator, and hands the new container to the parent.
 * setDataContainers stores the candidate containers, and setSelectedDataContainer filters them by
 * the current data set's class and rebuilds the paired-data curve combo, whose entry compute()
 * turns into a curve code.
 */
package hec.dssgui;

import hec.data.Units;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import rma.awt.RMADecimalField;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaJRadioButton;

/**
 * Operator names and panel types are kept by position, so entry i of _operators uses the panel
 * named by entry i of _opPanelTypes; adding an operator needs an entry in both arrays.
 */
public class SimpleMathTab extends MathPanel implements MathTab {

   // Operators offered in the operator combo box
   protected static String[] _operators = {
     "Add",  //UNITS Compatible
     "Subtract",
     "Multiply",
     "Divide",
     "Exponentiation",
     "Absolute Value",
     "Square Root",
     "Log",
     "Log Base 10",
     "Sine",
     "Cosine",
     "Tangent",
     "Inverse",
     "Accumulation",
     "Successive Differences",
     "Time Derivative"
   };

   // Indicates which type of panel to use for each operator
   // SingleOrDataSet=ConstantOrDataSetPanel
   // MultipleSelection=DataSetListPanel
   // Exponentiation=SingleFieldPanel
   protected static String[] _opPanelTypes = {
     "SingleOrDataSet",
     "SingleOrDataSet",
     "SingleOrDataSet",
     "SingleOrDataSet",
     "Exponentiation",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection",
     "MultipleSelection"
   };

   /**
    * Lists the x parameter, then one entry per curve, then "Both" or the pair "All y" / "All y and
    * x"; getSelectedPairedDataCurve maps the chosen entry to a curve code.
    */
   JComboBox pairedDataCurveCombo;

  /**
   * Card for the binary operators, holding a constant field or a second data set list.
   */
  private ConstantOrDataSetPanel      constantOrDataSetPanel;
  /**
   * Card for operators that act on the selected data sets alone.
   */
  private MathPanel.DataSetListPanel  dataSetListPanel;
  /**
   * Card for Exponentiation, whose single field holds the power.
   */
  private SingleFieldPanel            singleFieldPanel;
  private JLabel                      pairedDataCurveLabel;

  public SimpleMathTab(MathFrame2 parent) {
    super(parent);
  }

  /**
   * Adds the curve label and combo in row 1, fills the operator combo, and registers the three
   * cards under the same strings used in _opPanelTypes.
   */
  protected void buildPanel() {
    super.buildPanel();

    // Hidden or shown later by buildPairedDataMenu, depending on whether the selected data set is
    // paired data.
    pairedDataCurveLabel = new JLabel("Select Paired Data Curve:");
    pairedDataCurveLabel.setDisplayedMnemonic('P');
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 0, 5);
    add(pairedDataCurveLabel, c);

    pairedDataCurveCombo = new JComboBox();
    pairedDataCurveCombo.setModel(new RMAListModel(false));
    pairedDataCurveCombo.setVerifyInputWhenFocusTarget(false);
    pairedDataCurveLabel.setLabelFor(pairedDataCurveCombo);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 2;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 5, 0, 5);
    add(pairedDataCurveCombo, c);

    // The following section determines which panel (based on panelType)
    // to show depending on which operator is selected in the combobox
    // ------------------------------------------------------------
    // There are three different types of panel to display at this location
    // within the MathPanel :
    // - One allows the user to choose an operator & another/constant
    // - One allows the user to choose an operator that will operate on
    //   all selected DataSets (DataSetListPanel)
    // - One allows the user to choose an operator & enter a single value
    _opCombo.setModel(new RMAListModel(false, _operators));

    // Now add the three panels the combobox will cycle through...
    CardLayout cardLayout = (CardLayout)(_cardPanel.getLayout());
    // Each inner panel's constructor builds its own components, so these must exist before they
    // are added to the card panel.
    constantOrDataSetPanel = new ConstantOrDataSetPanel();
    dataSetListPanel       = new DataSetListPanel();
    singleFieldPanel       = new SingleFieldPanel();

    singleFieldPanel.setLabelText("Power:", 'P');

    // The card names are the exact strings stored in _opPanelTypes.
    _cardPanel.add("SingleOrDataSet", constantOrDataSetPanel);
    _cardPanel.add("MultipleSelection", dataSetListPanel);
    _cardPanel.add("Exponentiation", singleFieldPanel);

    // Clearing the selection before the listener is attached, then selecting index 0 afterwards,
    // lets the listener see the first operator as a real selection change.
    _opCombo.setSelectedIndex(-1);
    // add the action listener on the combo box
    _opCombo.addActionListener(new ProjectTreeNode(this, cardLayout));
    _opCombo.setSelectedIndex(0);
  }

  /**
   * Does the actual math.  Determines which operation was requested and
   * executes the appropriate math.
   * @return   true if successful
   */
  public boolean compute() {
    DataContainer origContainer = null;  // original DataSet
    HecMath origMath = null;             // <Time>SeriesMath var to operate on
    HecMath newMath = null;              // HecMath variable after operation
    DataContainer newMd = null;          // modified md (after operation)

    // The index addresses _opPanelTypes as well as _operators, because the two arrays are
    // parallel.
    int selectedIndex = _opCombo.getSelectedIndex();
    RMAJList dataSetList;

    // Takes the row list from the card that matches the operator's panel type; the last branch
    // falls back to the data-set list panel.
    if(_opPanelTypes[selectedIndex].equals("SingleOrDataSet")){
      dataSetList = constantOrDataSetPanel.getDataSetList();
    }
    else if(_opPanelTypes[selectedIndex].equals("MultipleSelection")){
      dataSetList = dataSetListPanel.getDataSetList();
    }
    else if(_opPanelTypes[selectedIndex].equals("Exponentiation")){
      dataSetList = singleFieldPanel.getDataSetList();
    }
    else{
      dataSetList = dataSetListPanel.getDataSetList();
    }
    String operator = (String)_opCombo.getSelectedItem();
    // Rows come from the active card, or from the superclass when that card has none selected.
    int[] selectedRows = getSelectedIndices();

    // newMath is reset for each row so a row that produces nothing does not write back the
    // previous row's result.
    for(int i=0; i < selectedRows.length; i++){
      newMath = null;
      // In constant mode the row is selected in the parent frame; otherwise it is selected in the
      // card's own list. Either way the data set is then read from the parent below.
      if(constantOrDataSetPanel.isConstant()){
        _parent.setSelectedIndex(selectedRows[i]);
      }
      else{
        dataSetList.setSelectedIndex(selectedRows[i]);
      }

      origContainer = _parent.getSelectedDataSet();

      // Picks the math object for the container kind and an empty container of the same kind to
      // receive the result. A container of neither kind sets nothing here, and the null check
      // below returns false if no math object was set.
      if(origContainer instanceof TimeSeriesContainer){
        origMath = _tsmath;
        newMd = new TimeSeriesContainer();
      }
      else if(origContainer instanceof PairedDataContainer){
        origMath = _pdmath;
        newMd = new PairedDataContainer();

        // An IllegalStateException while reading the curve ends the whole compute with false and
        // shows no message.
        int selectedPairedDataCurve;
        try {
          selectedPairedDataCurve =
            getSelectedPairedDataCurve();
        } catch(IllegalStateException e){
          return false;
        }

        try {
          if(false){
            throw (HecMathException) null;
          }
          // Passes the curve code, for example -1 for "All y" or 0 for the first curve, so the
          // paired-data math acts only on those ordinates.
          _pdmath.setCurve(selectedPairedDataCurve);

        }  catch (HecMathException hme) {
          System.out.println("compute: error setting PairedDataCurve "
                             + hme);
          JOptionPane.showMessageDialog(this, hme.getMessage(),
                                        "Error setting PairedData Curve",
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
      try {
        if(origMath == null){
          return false;
        }

        // Loads the data set into the math object; a failure shows a dialog and stops at this row.
        origMath.setData(origContainer);
      } catch (HecMathException hme2) {
	System.out.println("compute: Exception : " + hme2);
	JOptionPane.showMessageDialog(this, hme2.getMessage(), "Error during compute",
        JOptionPane.ERROR_MESSAGE);
        return false;
      }

      try {

      // Operations for more than 1 operand
      // (-3.4028234663852886E38 is the undefined value of the constant fields)
        if("Add".equals(operator)) {
          double constant;
          if(constantOrDataSetPanel.isConstant()){
            constant = constantOrDataSetPanel.getConstant();
            if(constant == -3.4028234663852886E38){
              return false;
            }
            newMath = origMath.add(constant);
          }
          else{
            // The second operand is the list's selected value; in a multi-selection this is the
            // first selected entry.
            HecMath md2 = HecMath.createInstance(constantOrDataSetPanel.getSelectedDataContainer());
            if (confirmUnitsMatch(origMath, md2)) {
              newMath = origMath.add(md2);
            }
          }
        }
        else if("Subtract".equals(operator)) {
          double constant;
          if(constantOrDataSetPanel.isConstant()){
            constant = constantOrDataSetPanel.getConstant();
            if(constant == -3.4028234663852886E38){
              return false;
            }
            newMath = origMath.subtract(constant);
          }
          else{
            HecMath md2 = HecMath.createInstance(constantOrDataSetPanel.getSelectedDataContainer());
            if (confirmUnitsMatch(origMath, md2)) {
              newMath = origMath.subtract(md2);
            }
          }
        }
        else if("Multiply".equals(operator)) {
          double constant;
          if(constantOrDataSetPanel.isConstant()){
            constant = constantOrDataSetPanel.getConstant();
            if(constant == -3.4028234663852886E38){
              return false;
            }
            newMath = origMath.multiply(constant);
          }
          else{
            HecMath md2 = HecMath.createInstance(constantOrDataSetPanel.getSelectedDataContainer());
            newMath = origMath.multiply(md2);
          }
        }
        else if("Divide".equals(operator)) {
          double constant;
          if(constantOrDataSetPanel.isConstant()){
            constant = constantOrDataSetPanel.getConstant();
            if(constant == -3.4028234663852886E38){
              return false;
            }
            newMath = origMath.divide(constant);
          }
          else{
            HecMath md2 = HecMath.createInstance(constantOrDataSetPanel.getSelectedDataContainer());
            newMath = origMath.divide(md2);
          }
        }
        else if("Exponentiation".equals(operator)){
          // The power comes from the single-field card, not the constant field of the binary card.
          double constant = singleFieldPanel.getConstant();
          if(constant == -3.4028234663852886E38){
            return false;
          }

          newMath = origMath.exponentiation(constant);

        }
        else if("Absolute Value".equals(operator)){
          newMath = origMath.abs();
        }
        else if("Square Root".equals(operator)){
          newMath = origMath.sqrt();
        }
        else if("Log".equals(operator)){
          newMath = origMath.log();
        }
        else if("Log Base 10".equals(operator)){
          newMath = origMath.log10();
        }
        else if("Sine".equals(operator)){
          newMath = origMath.sin();
        }
        else if("Cosine".equals(operator)){
          newMath = origMath.cos();
        }
        else if("Tangent".equals(operator)){
          newMath = origMath.tan();
        }
        else if("Inverse".equals(operator)){
          newMath = origMath.inverse();
        }
        else if("Accumulation".equals(operator)) {
          newMath = _tsmath.accumulation();
        }
        else if("Successive Differences".equals(operator)) {
          newMath = _tsmath.successiveDifferences();
        }
        else if("Time Derivative".equals(operator)) {
          newMath = _tsmath.timeDerivative();
        }


        // if the math produced something, update the tree
        if(newMath != null){
          // Fills the empty container chosen for this row's kind, then the parent replaces the
          // selected data set with it.
          newMath.getData(newMd);
          _parent.updateSelectedDataSet(newMd);
        }
      }
      catch (Exception e) {
        // Any exception from an operation is shown and ends the loop, so rows after it are not
        // processed.
        System.out.println("compute: Exception " + e );
         JOptionPane.showMessageDialog(this, e.getMessage(), "Compute Error",
        JOptionPane.ERROR_MESSAGE);
         return false;
      }
    }
    // Only the last row decides the result. For example, with three rows where the last Add is
    // declined at the unit prompt, the first two are updated but false is returned.
    if(newMath != null) {
      return true;
    }

    return false;
  }

  /**
   * Comparison with == works here because the array entries and these literals are the same
   * interned string constants.
   */
  public Vector getSelectedDataSets(){
    int index = _opCombo.getSelectedIndex();
    if(_opPanelTypes[index] == "MultipleSelection"){
      return dataSetListPanel.getSelectedDataSets();
    }
    else if(_opPanelTypes[index] == "SingleOrDataSet"){
      return constantOrDataSetPanel.getSelectedDataSets();
    }
    else if(_opPanelTypes[index] == "Exponentiation"){
      return singleFieldPanel.getSelectedDataSets();
    }
    else {
      return super.getSelectedDataSets();
    }
  }

  /**
   * Falls back to the superclass when the active card reports no selection or returns null.
   */
  public int[] getSelectedIndices(){
    int[] ret = null;
    int index = _opCombo.getSelectedIndex();
    if(_opPanelTypes[index] == "MultipleSelection"){
      ret = dataSetListPanel.getSelectedIndices();
    }
    else if(_opPanelTypes[index] == "SingleOrDataSet"){
      ret = constantOrDataSetPanel.getSelectedIndices();
    }
    else if(_opPanelTypes[index] == "Exponentiation"){
      ret = singleFieldPanel.getSelectedIndices();
    }
    if(ret != null && ret.length > 0){
      return ret;
    }
    return super.getSelectedIndices();
  }

/**
 * Returns true when the two data sets may be combined. Identical unit names win at once, so " CFS"
 * and "cfs" pass after trimming and case folding. Otherwise the standard units are mapped through
 * their aliases: equal results pass, and an unknown alias or a mismatch asks the user whether to
 * go on.
 */
private boolean confirmUnitsMatch(HecMath md1, HecMath md2)
{
	try
	{
		// A null unit name throws on trim, and the catch below then reports an error and returns
		// false.
		String units1 = md1.getUnits();
		String units2 = md2.getUnits();
		if(units1.trim().equalsIgnoreCase(units2.trim()))
		{
			//if we have same units are we ok?
			return true;
		}

		units1 = md1.getStandardUnits();
		units2 = md2.getStandardUnits();
		units1 = Units.getUnitsForAlias(units1);
		units2 = Units.getUnitsForAlias(units2);

		// An alias that cannot be resolved leaves null; the prompt then shows the raw unit names,
		// with "<no units>" for an empty name.
		if(units1 == null || units2 == null)
		{

			String uName1 = md1.getUnits();
			if (uName1 == null || uName1.length()<1)
			{
				uName1 = "<no units>";
			}

			String uName2 = md2.getUnits();
			if (uName2 == null || uName2.length()<1)
			{
				uName2 = "<no units>";
			}

			if (JOptionPane.showConfirmDialog(this,
				"Problem determining standard units for data sets. \n" +
				"Units name for first data set is: " + uName1 + "\n" +
				"Units name for second data set is: " + uName2 + "\n\n" +
				" Compute anyway?",
			   "Units Mismatch",
			   JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
			  return true;
			}
			return false;
		}
		else
		{
			if(units1.equals(units2))
			{
				return true;
			}
			if (JOptionPane.showConfirmDialog(this,
			   "Units don't match. Selected DataSet's units are in " + units1 + " and other DataSet's units are in " + units2 + "\n Compute anyway?",
			   "Units Mismatch",
			   JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
			  return true;
			}
			return false;
		}
	}
	catch (Exception e)
	{
		// Each name is read in its own try so that one failing getUnits still lets the other name
		// appear in the message.
		String uName1 = null;
		String uName2 = null;

		try
		{
			uName1 = md1.getUnits();
		}
		catch (Exception s)
		{
		}
		if (uName1 == null || uName1.length()<1)
		{
			uName1 = "<no units>";
		}

		try
		{
			uName2 = md2.getUnits();
		}
		catch (Exception s)
		{
		}
		if (uName2 == null || uName2.length()<1)
		{
			uName2 = "<no units>";
		}

		JOptionPane.showMessageDialog(this,
		   "Problem determining standard units for data sets. \n" +
		   "Units name for first data set is: " + uName1 + "\n" +
		   "Units name for second data set is: " + uName2,
		   "Compute Error",
		   JOptionPane.ERROR_MESSAGE);
		return false;
	}
  }


  /**
   * Called when the selected data set changes. It rebuilds the curve combo, then gives both cards
   * the stored containers of a compatible class, or clears their lists when either the data set or
   * the stored list is null.
   */
  public void setSelectedDataContainer(DataContainer md2){
    buildPairedDataMenu(md2);
    constantOrDataSetPanel.setSelectedDataContainer(md2);
    dataSetListPanel.setSelectedDataContainer(md2);

    if (md2 == null){
      constantOrDataSetPanel.setDataContainers(null);
      dataSetListPanel.setDataContainers(null);
      return;
    }

    // Call set data containers for the panels so that they can
    // make sure that the data sets they deal with are as expected.

    if(_dataContainers == null){
      constantOrDataSetPanel.setDataContainers(null);
      dataSetListPanel.setDataContainers(null);
      return;
    }

    Vector list = new Vector();
    for(int i=0; i < _dataContainers.size(); ++i) {
      Object container = _dataContainers.get(i);
      // Keeps containers whose class md2 is an instance of. For a PairedDataContainer selection,
      // time-series containers are dropped and paired-data containers are kept.
      if(container.getClass().isInstance(md2)){
        list.add(container);
      }
    }
    constantOrDataSetPanel.setDataContainers(list);
    dataSetListPanel.setDataContainers(list);
  }

  /**
   * Shows the curve controls only for paired data and rebuilds the entries from the container's
   * parameters and labels.
   */
  protected void buildPairedDataMenu(DataContainer md){

    boolean enable = md instanceof PairedDataContainer;

    pairedDataCurveCombo.setVisible(enable);
    pairedDataCurveLabel.setVisible(enable);

    PairedDataContainer pdc = null;
    if (enable){
      pdc = (PairedDataContainer) md;

      // Without y ordinates the combo stays disabled, so getSelectedPairedDataCurve returns -100.
      pairedDataCurveCombo.setEnabled(pdc != null && pdc.yOrdinates != null);
      if (pdc == null || pdc.yOrdinates == null) return;

      RMAListModel model = new RMAListModel(false);

      // add the x parameter name first...
      model.addElement(pdc.xparameter);

      // Each curve uses its label when labels are used and present, otherwise the y parameter plus
      // a 1-based number. For example, three unlabeled curves give "Q  1", "Q  2", "Q  3" when
      // yparameter is "Q".
      if (pdc.numberCurves != 1){
        for (int i = 0; i < pdc.yOrdinates.length; i++){
          if (pdc.labelsUsed && pdc.labels != null && pdc.labels[i] != null)
            model.addElement(pdc.labels[i]);
          else
            model.addElement(pdc.yparameter + "  " + String.valueOf(i+1));
        }
      }
      else{ // only one curve: add the y parameter name
        model.addElement(pdc.yparameter);
      }

      // Two entries means x plus a single curve, so only "Both" is added; otherwise both "All"
      // entries are added. Three curves give six entries.
      if (model.size() == 2){
        model.addElement("Both");
      }
      else{
        model.addElement("All y");
        model.addElement("All y and x");
      }

      // HACK: to prevent curve selection from changing when curve
      // data contents change
      RMAListModel oldModel = (RMAListModel) pairedDataCurveCombo.getModel();
      // An unchanged entry list keeps the current model and therefore the user's current curve
      // choice.
      boolean same = true;
      if (model.size() == oldModel.size()){
        for (int i = 0; i < model.size(); ++i){
          Object obj1 = model.elementAt(i);
          Object obj2 = oldModel.elementAt(i);
          if (!obj1.equals(obj2)){
            same = false;
            break;
          }
        }
        if (same) return;
      }

      pairedDataCurveCombo.setModel(model);
      // A new list selects its last entry, which is "Both" or "All y and x", so the default curve
      // code is -3.
      pairedDataCurveCombo.setSelectedIndex(model.size() - 1);
      pairedDataCurveCombo.setEnabled(model.getSize() > 0);
    }
  }

  /**
      Gets the curve selected in the paired data curve combo box. Note that it may return a negative
      integer that has extra meaning.
      returns >=0, single curve selected and that is the index into HecMath or HecData (its one less
        than what is in the GUI, since the combo box has an extra spot for the name of the x variable)
      -1, "All y" selected
      -2, x parameter (or nothing) selected
      -3, "Both" or "All y and x" selected
      -100, combo box disabled
  */
  public int getSelectedPairedDataCurve(){
    if(!pairedDataCurveCombo.isEnabled()) return -100;
    String curveName = (String)pairedDataCurveCombo.getSelectedItem();
    if ("All y".equals(curveName)){
      return -1;
    }
    if ("Both".equals(curveName)){
      return -3;
    }
    if ("All y and x".equals(curveName)){
      return -3;
    }
    // The first entry is the x parameter, so the combo index is shifted down by one. In [x, c1,
    // c2, All y, All y and x], choosing c2 at index 2 gives 1. With no selection the index is -1,
    // which becomes -2.
    int selIndex = pairedDataCurveCombo.getSelectedIndex() - 1;
    if (selIndex < 0){
      return -2;
    }
    return selIndex;
  }


  /**
   * Stores the full list used for filtering in setSelectedDataContainer; only the single-field
   * card gets the unfiltered list directly.
   */
  public void setDataContainers(Vector v){
    _dataContainers = v;
    singleFieldPanel.setDataContainers(v);
  }

  /**
   *  Implementation method from MathTab interface.
   */
  public String getTabName(){
    return "Arithmetic";
  }


  /**
   * Lets the user choose the second operand of a binary operator, either a typed constant or a
   * data set from the list, with radio buttons switching between them.
   */
  public class ConstantOrDataSetPanel extends ComputablePanel implements ActionListener {
    private RmaJRadioButton     constantRadio;
    private RmaJRadioButton     dataSetRadio;
    protected RMAJList          _dataSetList;
    private RMADecimalField     constantField;

    public ConstantOrDataSetPanel(){
      super(SimpleMathTab.this);

      buildPanel();
    }

    protected void buildPanel(){

      GridBagConstraints c;
      c = new GridBagConstraints();
      c.gridx=0;
      c.gridy=0;
      c.gridwidth=1;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      // Constant mode is the initial choice, matching what setVisible restores.
      constantRadio = new RmaJRadioButton("Constant", true);
      constantRadio.setMnemonic('n');

      add(constantRadio, c);

      constantField = new RMADecimalField();
      constantField.setColumns(10);
      c = new GridBagConstraints();
      c.gridx=1;
      c.gridy=0;
      c.gridwidth=1;
      c.weightx = 1.0;
      c.ipadx = 100;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      add(constantField, c);

      dataSetRadio = new RmaJRadioButton("Data Set");
      dataSetRadio.setMnemonic('a');
      c = new GridBagConstraints();
      c.gridx=0;
      c.gridy=1;
      c.gridwidth=1;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      add(dataSetRadio, c);

      // DataSet selection scrolling list
      _dataSetList = new ScrollableDataList(this);
      // Several rows may be selected, but getSelectedDataContainer returns only the first selected
      // value.
      _dataSetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 2;
      c.weightx = 1;
      c.weighty = 1.5;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(0, 5, 0, 5);
      add(new JScrollPane(_dataSetList), c);

      // Make it easier to switch back and forth
      ButtonGroup bGroup = new ButtonGroup();
      bGroup.add(constantRadio);
      bGroup.add(dataSetRadio);
      constantRadio.addActionListener(this);
      dataSetRadio.addActionListener(this);

      ComputeEnableKeyListener keyListener = new ComputeEnableKeyListener(this);
      constantField.addKeyListener(keyListener);

      _dataSetList.addListSelectionListener(new DataSetSelectionListener2(this));
    }

    /**
     * Each time the card is shown, the field is cleared and the constant radio is clicked. That
     * click runs actionPerformed, which re-enables the field and updates the compute button before
     * the status line is refreshed.
     */
    public void setVisible(boolean visible){
      if (visible){
        constantField.setText("");
        constantRadio.doClick();
      }

      super.setVisible(visible);
      isComputable();
    }

    public void actionPerformed(ActionEvent evt){
      Object source = evt.getSource();

      if (source == constantRadio){
        constantField.setEnabled(true);
      }
      else if (source == dataSetRadio){
        constantField.setEnabled(false);
      }

      // Recomputes whether compute is allowed after every mode switch.
      SimpleMathTab.this.setComputeButtonEnabled(isComputable());
    }

    /**
     * Sets the data containers that this panel should look for.
     */
    public void setDataContainers(Vector v){
      // A null vector clears the list. Otherwise the containers are copied into a new model, which
      // replaces any previous selection.
      if (v == null){
        _dataSetList.setListData((Vector)null);
      } else {
        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < v.size(); ++i) {
          model.addElement(v.get(i));
        }
        _dataSetList.setModel(model);
      }
    }

    /**
     * Constant mode needs only non-empty text, since the number is not parsed here. Data set mode
     * needs one selected row. Each branch also sets or clears the status line.
     */
    public boolean isComputable(){
      boolean compute;
      // Check for a value in constantField or a selected DataSet
      if(constantRadio.isSelected()){
        compute = (constantField.getText().length() != 0);
          if(!compute){
            setStatusLineText("No ", constantRadio, " entered.");
          }
          else{
            clearStatusLineText();
          }
          return compute;
      }
      else if(dataSetRadio.isSelected()){

        compute = _dataSetList.getSelectedIndex() != -1;
        if (!compute){
            setStatusLineText("No DataSet Selected");
        }
        else{
          clearStatusLineText();
        }

        return compute;
      }

      clearStatusLineText();
      return true;
    }

    public boolean isConstant(){
      return constantRadio.isSelected();
    }

    /**
     * Maps the field's NEGATIVE_INFINITY result to the undefined sentinel that compute checks, and
     * also returns the sentinel in data set mode.
     */
    public double getConstant(){
      if(constantRadio.isSelected()){
        double ret = constantField.getValueUndefined();
        if(ret == Double.NEGATIVE_INFINITY){
          return -3.4028234663852886E38;
        }
        return ret;
      }
      return -3.4028234663852886E38;
    }

    public DataContainer getSelectedDataContainer(){
      if(dataSetRadio.isSelected()){
        return  (DataContainer)(_dataSetList.getSelectedValue());
      }
      return null;
    }

    public RMAJList getDataSetList(){
      return _dataSetList;
    }

    public int[] getSelectedIndices(){
      return _dataSetList.getSelectedIndices();
    }

    /**
     * Only constant mode collects the list's selected rows. In data set mode, or when nothing is
     * selected, the vector holds the parent's selected data set instead.
     */
    public Vector getSelectedDataSets(){
      Vector ret = new Vector();
      if(constantRadio.isSelected()){
        int[] selected = _dataSetList.getSelectedIndices();
        if (selected != null) {
          for (int i = 0; i < selected.length; i++) {
            ret.add(_dataSetList.getValueAt(selected[i]));
          }
        }
      }
      // assure that there's at least one object in the vector
      if(ret.size() == 0){
        DataContainer dc = SimpleMathTab.this._parent.getSelectedDataSet();
        ret.add(dc);
      }
      return ret;
    }

    /**
     * Keeps the data set radio and list enabled for every selection.
     */
    public void setSelectedDataContainer(DataContainer md2){
      boolean enabled = true;

      dataSetRadio.setEnabled(enabled);
      _dataSetList.setEnabled(enabled);

      if(!enabled && dataSetRadio.isSelected()){
        // click on the "Constant" radio button
        constantRadio.doClick();
      }
    }
  }


  /**
   * Card with one numeric field, used for the power in Exponentiation, placed above a separator
   * and the shared data-set list panel.
   */
  public class SingleFieldPanel extends AbstractTabPanel {

    private RMADecimalField valueField;
    private JLabel valueLabel;

    public SingleFieldPanel(){
        super(SimpleMathTab.this);

        buildPanel();
    }
    protected void buildPanel(){
      GridBagConstraints c;

      valueLabel = new JLabel("Value:");
      valueLabel.setDisplayedMnemonic('V');
      c = new GridBagConstraints();
      c.gridx=0;
      c.gridy=0;
      c.gridwidth=1;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      add(valueLabel, c);

      valueField = new RMADecimalField();
      valueField.setColumns(10);
      valueLabel.setLabelFor(valueField);
      c = new GridBagConstraints();
      c.gridx=1;
      c.gridy=0;
      c.gridwidth=1;
      c.weightx = 1.0;
      c.ipadx = 100;
      c.weighty = 0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(5, 5, 0, 5);
      add(valueField, c);

      JSeparator line = new JSeparator();
      c=new GridBagConstraints();
          c.gridx=0;
          c.gridy=1;
          c.gridwidth = GridBagConstraints.REMAINDER;
          c.weightx = 1.0;
          c.anchor=GridBagConstraints.NORTHWEST;
          c.fill=GridBagConstraints.HORIZONTAL;
          c.insets = new Insets(5, 0, 0, 0);
              add(line, c);

      // The shared list panel fills the remaining rows below the separator, so the user can pick
      // data sets on this card too.
      c = new GridBagConstraints();
      c.gridx=0;
      c.gridy=2;
      c.gridwidth = 3;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.BOTH;
      c.gridheight = GridBagConstraints.REMAINDER;
      c.insets = new Insets(2, 5, 0, 5);
      add(_dataSetListPanel, c);

      ComputeEnableKeyListener keyListener = new ComputeEnableKeyListener(this);
      valueField.addKeyListener(keyListener);
    }

    /**
     * A null label clears the text, and Character.MIN_VALUE leaves the current mnemonic unchanged.
     */
    public void setLabelText(String label, char mnemonic){
      if (label == null){
        valueLabel.setText("");
      }
      else {
        valueLabel.setText(label);
      }

      if (mnemonic != Character.MIN_VALUE){
        valueLabel.setDisplayedMnemonic(mnemonic);
      }
    }

    /**
     * Clears the value on show and shows or hides the embedded list panel with this card before
     * refreshing the status line.
     */
    public void setVisible(boolean visible){
      if (visible){
        valueField.setText("");
      }

      super.setVisible(visible);
      _dataSetListPanel.setVisible(visible);
      isComputable();
    }

    /**
     * Checks only that the value field has text; the list selection is not part of the test.
     */
    public boolean isComputable(){
      boolean comp = valueField.getText().length() != 0;
      if(!comp){
          setStatusLineText("No ", valueLabel, " entered.");
      }
      else{
        clearStatusLineText();
      }

      return comp;
    }

    /**
     * The undefined field value comes back as NEGATIVE_INFINITY and is mapped to the same sentinel
     * compute tests for Exponentiation.
     */
    public double getConstant(){
      double ret = valueField.getValueUndefined();
      if(ret == Double.NEGATIVE_INFINITY){
        return -3.4028234663852886E38;
      }
      return ret;
    }
  }
}
