/*
 * Builds the options panel for a duration statistic on a selected data set. The panel offers a
 * duration-period selector, a five-row table of named periods with day-month start and end dates,
 * a choice of plotting points and a linear or probability scale. The constructor lays out the
 * widgets, wires the listeners and fills the labels from the current selection, in that order,
 * because the later steps use components the layout creates. The labels refresh whenever the panel
 * is shown, the getters read the chosen settings back, and isComputable accepts only time series
 * within a fixed interval range.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.hecmath.DurationPeriod;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;

/**
 * Inherits the status-line methods that isComputable uses to explain why a selection is rejected.
 */
class DurationPeriodPanel extends ComputablePanel{
  
  private JLabel dataSetLabel;
  private JLabel startLabel;
  private JLabel endLabel;
  RmaJComboBox durationCombo;
  RmaJTable table;
  private RmaJRadioButton standardRadio;
  RmaJRadioButton otherRadio;
  /**
   * Holds the same array the combo is built from, and refreshFromSelection forces its first entry
   * for long intervals.
   */
  String[] durationStrings = DurationPeriod.DURATION_PERIOD_STRINGS;
  /**
   * Created disabled in layoutComponents, and refreshFromSelection replaces its model to fit the
   * count of valid values.
   */
  JSpinner pointsSpinner;
  private RmaJRadioButton allRadio;
  private JLabel allCountLabel;
  private JLabel numberLabel;
  private RmaJRadioButton linearRadio;
  private RmaJRadioButton probabilityRadio;
  /**
   * Reaches the parent frame's selected data set and selector, and turns a container into a math
   * object for counting.
   */
  final StatisticMathTab tab;
  
  
  
  public DurationPeriodPanel(StatisticMathTab tab){
    super(tab);
    this.tab = tab;
    // Order matters here, because the listeners and refreshFromSelection touch components that
    // only exist once layoutComponents has run.
    layoutComponents();
    addListeners();
    refreshFromSelection();
  }
    
  
  /**
   * Rows 0 to 3 hold caption and value label pairs for the data set name, start, end and valid
   * value count. Row 4 holds both the separator and the nested options panel.
   */
  protected void layoutComponents(){
    this.setLayout(new GridBagLayout());
    
    JLabel label = new JLabel("Data Set:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(label, gbc);

    
    dataSetLabel = new JLabel();    
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.gridwidth = 3;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(dataSetLabel, gbc);
    
    label = new JLabel("Start:");
    // A fresh constraints object keeps the data set label's gridwidth of 3 from carrying into this
    // row.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(label, gbc);

    
    startLabel = new JLabel();    
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(startLabel, gbc);
    
    label = new JLabel("End:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(label, gbc);

        
    endLabel = new JLabel();    
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(endLabel, gbc);
    
    label = new JLabel("Number:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(label, gbc);
   
    numberLabel = new JLabel();    
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(numberLabel, gbc);

    JSeparator separator1 = new JSeparator();    
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.weightx = 1;
    gbc.weighty = 0;
    // The separator spans four columns so it runs under both the captions and the values.
    gbc.gridwidth = 4;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    this.add(separator1, gbc);
    
    // Reuses the separator's constraints, so this panel also spans four columns, and weighty 1
    // gives it the spare height.
    JPanel checkOptionPanel = new JPanel(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(10,5,0,5);
    this.add(checkOptionPanel, gbc);

    
    //duration combo box
    
    JPanel durationPanel = new JPanel(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0000;
    checkOptionPanel.add(durationPanel, gbc);

    label = new JLabel("Duration Period:");
    label.setDisplayedMnemonic('D');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(7,5,0,5);
    durationPanel.add(label, gbc);

    // Items come from the DurationPeriod strings, and refreshFromSelection selects the first one
    // and locks the combo when the interval is 525600 or more.
    durationCombo = new RmaJComboBox(durationStrings);
    label.setLabelFor(durationCombo);
    // ipadx widens the combo by padding, and the table's constraints must set it back to 0 because
    // they reuse this same object.
    gbc.ipadx = 20;
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RMAInsets.INSETS5505;
    durationPanel.add(durationCombo, gbc);
    
    
    //table
   String colNames[] = { "Name", "Start of Period", "End of Period"};
   // Columns 1 and 2 get DDMMM date editors, and the table is cleared and then given five empty
   // rows. getDurationPeriods reads those rows until it reaches the first incomplete one.
   table = new DurationPeriodTable(this, this, colNames);
   table.setDateCellEditor(1, "DDMMM");
   table.setDateCellEditor(2, "DDMMM");
   table.deleteCells();
   table.appendRows(5);

   
   gbc.ipadx = 0;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx=1;
    gbc.weighty=1;
    // gridwidth 2 lets the table span both the plotting-points column and the scale column below
    // it.
    gbc.gridwidth = 2;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.insets=RMAInsets.insets(10,5,0,5);
    checkOptionPanel.add(table.getScrollPane(), gbc);
    
    //end table
    

    //plotting points panel
    // standard, other, all
    
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RMAInsets.insets(10,5,0,5);
    checkOptionPanel.add(new JSeparator(), gbc);

    
    // Sits in column 0 of row 3, beside the scale panel in column 1, after gridwidth is set back
    // to 1.
    JPanel plottingPointsPanel = new JPanel(new GridBagLayout());
    plottingPointsPanel.setBorder(BorderFactory.createTitledBorder("Plotting Points"));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.gridwidth = 1;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.insets=RMAInsets.INSETS5505;
    checkOptionPanel.add(plottingPointsPanel, gbc);
    
    // Standard starts selected, which matches getPointsOption's fallback of 0.
    standardRadio = new RmaJRadioButton("Standard (23 points)", true);
    standardRadio.setMnemonic('S');
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RMAInsets.insets(0,5,0,0);
    plottingPointsPanel.add(standardRadio, gbc);
    
    //other panel
    JPanel otherPanel = new JPanel(new GridBagLayout());
    // Starts fresh constraints because this grid belongs to plottingPointsPanel rather than
    // checkOptionPanel.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.gridwidth=1;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RMAInsets.INSETS0000;
    plottingPointsPanel.add(otherPanel, gbc);
    
    otherRadio = new RmaJRadioButton("Other:");
    otherRadio.setMnemonic('O');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.gridwidth=1;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RMAInsets.insets(0,5,0,0);
    otherPanel.add(otherRadio, gbc);
    
    // Starts at 23 within 2 to 200, stepping by 5, and refreshFromSelection later narrows the
    // upper bound to the count of valid values.
    pointsSpinner = new JSpinner(new SpinnerNumberModel(23, 2, 200,5));
    pointsSpinner.setEnabled(false);
   
    gbc.ipadx = 20;
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RMAInsets.insets(3,5,0,0);
    otherPanel.add(pointsSpinner, gbc);

    
    
    allRadio = new RmaJRadioButton("All");
    allRadio.setMnemonic('A');
    // Clears the spinner's ipadx of 20 so the All button is not padded.
    gbc.ipadx = 0;
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets=RMAInsets.insets(0,5,0,0);
    plottingPointsPanel.add(allRadio, gbc);
    
    allCountLabel = new JLabel();    
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.weightx = 1;
    // The tiny weighty puts all leftover height in this last row, so with the NORTHWEST anchor the
    // buttons stay packed at the top.
    gbc.weighty = .0001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(0,5,0,0);
    plottingPointsPanel.add(allCountLabel, gbc);
   
    //end plotting points panel
    
    
  //start scale panel
    JPanel scalePanel = new JPanel(new GridBagLayout());
    scalePanel.setBorder(BorderFactory.createTitledBorder("Duration Scale"));
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.insets=RMAInsets.INSETS5505;
    checkOptionPanel.add(scalePanel, gbc);
    
    linearRadio = new RmaJRadioButton("Linear Scale", true);
    linearRadio.setMnemonic('L');
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RMAInsets.insets(0,5,0,0);
    scalePanel.add(linearRadio, gbc);
    
    probabilityRadio = new RmaJRadioButton("Probability Scale");
    probabilityRadio.setMnemonic('P');
    gbc.gridx = 0;
    gbc.gridy = 1;
    // Uses the same small-weight trick as the plotting points so the two scale buttons stay in the
    // top-left corner.
    gbc.weightx=0.0001;
    gbc.weighty=0.0001;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets=RMAInsets.insets(0,5,0,0);
    scalePanel.add(probabilityRadio, gbc);
    
 
    // Two separate groups make each plotting-points choice exclusive and each scale choice
    // exclusive, without one group affecting the other.
    ButtonGroup scalePlottingPointsGroup = new ButtonGroup();
    scalePlottingPointsGroup.add(standardRadio);
    scalePlottingPointsGroup.add(otherRadio);
    scalePlottingPointsGroup.add(allRadio);
    
    ButtonGroup scaleOptionGroup = new ButtonGroup();
    scaleOptionGroup.add(linearRadio);
    scaleOptionGroup.add(probabilityRadio);

  }
  

  
  /**
   * One PlottingPointsListener serves all three plotting radios. The item listener goes on the
   * parent frame's data set selector, not on a component of this panel.
   */
  protected void addListeners(){
    durationCombo.addItemListener(new DurationComboListener(this));
    PlottingPointsListener al = new PlottingPointsListener(this);
    standardRadio.addActionListener(al);
    otherRadio.addActionListener(al);
    allRadio.addActionListener(al);

    tab._parent.getDataSetSelector().addItemListener(new DataSetSelectionListener(this));
    

  }
  
  /**
   * Fills the labels from the parent's selected data set. For a time series, start and end come
   * from the first and last times, so a count of 365 reads times[0] and times[364]. The interval
   * decides whether the duration combo is locked.
   */
  protected void refreshFromSelection(){
    
    
    DataContainer dc = tab._parent.getSelectedDataSet();
    if(dc instanceof TimeSeriesContainer){
      TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
      HecTime time = new HecTime();
      int count = tsc.numberValues;
      time.set(tsc.times[0]);
      startLabel.setText(time.date());
      time.set(tsc.times[count-1]);
      endLabel.setText(time.date());
      dataSetLabel.setText(tsc.fullName);
      if(tsc.interval >= 525600){
        durationCombo.setSelectedItem(DurationPeriod.DURATION_PERIOD_STRINGS[0]);
        durationCombo.setEnabled(false);
      }
      else{
        durationCombo.setEnabled(true);
      }
      
      try{
        TimeSeriesMath tsm =  (TimeSeriesMath) tab.getHecMath(dc);
        
        // The number label and the All button show the count of valid values from the math object,
        // not numberValues.
        count = tsm.numberValidValues();

        String stringCount = String.valueOf(count);
        numberLabel.setText(stringCount);
        allRadio.setText("All  " + stringCount+ " points");
        // The spinner's bound is 23 capped at the valid count, so 10 valid values give a model at
        // 10 within 2 to 10. With 2 or fewer valid values, the old model is kept.
        int max = 23;
        if(count <max){
          max = count;
        }
        if(max > 2)
        {
          pointsSpinner.setModel(new SpinnerNumberModel(max, 2, count, 5));
        }
      }
      catch(Exception e){
        // Failures from getHecMath or counting are printed and shown in a warning dialog, and the
        // date and name labels keep what was already set.
        System.out.println("compute: Error on getting statistics " + e);
        JOptionPane.showMessageDialog(this, e.getMessage(), "Compute Error", JOptionPane.WARNING_MESSAGE);
      }
      
    }
    else{
      // For any selection that is not a time series, the name, start and end labels are blanked.
      dataSetLabel.setText("");
      endLabel.setText("");
      startLabel.setText("");
      dataSetLabel.setText("");
    }
  }

  public String getSelectedDuration(){
    // Relies on the combo having a selected item, since toString is called on it directly.
    return durationCombo.getSelectedItem().toString();
  }
  
  /**
   * Reads the table rows up to the first incomplete one.
   * @return the periods, or null if there are none
   */
  public DurationPeriod[] getDurationPeriods(){
    // Commits any cell still being edited first, so a value being typed is included in the
    // periods.
    table.commitEdit(true);
    RmaTableModel tm = (RmaTableModel) table.getModel();
    
    Vector tableData = tm.getDataVector();
    Vector durationPeriods = new Vector();
  
    // Each row supplies name, start and end as strings, and the loop stops at the first row with
    // an empty field. For example, rows 1 and 2 filled, row 3 blank and row 4 filled yield two
    // periods.
    for(int i=0;i<tableData.size();++i){
      Vector rowVector = (Vector)tableData.get(i);
      String name = rowVector.get(0).toString();
      String start = rowVector.get(1).toString();
      String end = rowVector.get(2).toString();
      
      if(name.length() <1 || start.length() < 1 || end.length() <1){
        break;
      }
      // Start and end go to DurationPeriod as the text held in the DDMMM-edited cells.
      DurationPeriod dp = new DurationPeriod(3, start, end);
      dp.setName(name);
      durationPeriods.add(dp);
    }
    if(durationPeriods.size() < 1){
      return null;
    }
    // Copies the Vector into a typed array with the same order as the table rows.
    DurationPeriod[] dpArray = new DurationPeriod[durationPeriods.size()];
    for(int i=0;i<durationPeriods.size();++i){
      dpArray[i] = (DurationPeriod)durationPeriods.get(i); 
    }
    return dpArray;
  }

  
  // 1 = probability scale, 0 = linear scale
  public int getScaleType(){
    if(probabilityRadio.isSelected()){
      return 1;
    }
    return 0;
  }
  
  // 0 = standard, 1 = other, 2 = all
  public int getPointsOption(){
    if(otherRadio.isSelected()){
      return 1;
    }
    else if(allRadio.isSelected()){
      return 2;
    }
    return 0;
  }
  
  public int getPointCount(){
    // Returns the spinner value whichever plotting-points option is selected.
    SpinnerNumberModel snm = (SpinnerNumberModel)pointsSpinner.getModel();
    
    return snm.getNumber().intValue();
  }

  @Override
  public boolean isComputable() {
    // Only a time series whose interval lies in 1440 to 525600 inclusive is accepted, a range the
    // message calls daily through yearly. An interval of 1440 passes and clears the status line,
    // while 60 fails and sets the interval message.
    boolean computable = false;
    String message = null;
    if(tab._parent.getSelectedDataSet() instanceof TimeSeriesContainer){
      TimeSeriesContainer tsc = (TimeSeriesContainer) tab._parent.getSelectedDataSet();
      if(tsc.interval >= 1440 && tsc.interval <= 525600){
        computable = true;
        clearStatusLineText();
      }
      else{
        setStatusLineText("Selected TimeSeries is not Daily, Weekly, Monthly or Yearly Interval data");
      }
    }
    else{
      setStatusLineText("Selected Data Set not a TimeSeries");
    }
    
    return computable;
  }

  public void setVisible(boolean value){
    super.setVisible(value);
    // Refreshes only on show, so each time the panel appears its labels match the current
    // selection.
    if(value){
      refreshFromSelection();
    }
    
    
  }
}
