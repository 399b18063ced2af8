package hec.dssgui;

import hec.heclib.util.Heclib;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 * Options panel for the transform tab: time interval, offset, time back and time forward, placed
 * above the shared data set list.
 */
class TransformOptionsPanel2
  extends AbstractTabPanel {
  private TimeIntervalPanel intervalPanel;
  private TimeOffsetPanel offsetPanel;
  private TimeOffsetPanel timeBackPanel;
  private TimeOffsetPanel timeForwardPanel;
  private JLabel intervalLabel;
  private JLabel offsetLabel;
  private JLabel timeBackLabel;
  private JLabel timeForwardLabel;
  final TransformTab transformTab;

  TransformOptionsPanel2(TransformTab transformtab)
  {
    super(transformtab); //calls abstracttabpanel: constructor
    this.transformTab = transformtab;
    buildLayout(); //calls buildLayout
  }

  /**
   * Two-column GridBag layout. Labels sit in column 0 at their natural size, and inputs sit in
   * column 1 with weightx 1 so they take all the extra width. Anchor 18 is NORTHWEST, fill 0 is
   * NONE and fill 2 is HORIZONTAL.
   */
  protected void buildLayout() ///builds layout
  {
    intervalLabel = new JLabel("Time Interval:"); //time interval label
    intervalLabel.setDisplayedMnemonic('T');

    GridBagConstraints gridbagconstraints = new GridBagConstraints(); //grid bag layout, positions on the panel
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.anchor = 18;
    gridbagconstraints.fill = 0;
    gridbagconstraints.insets = new Insets(5, 5, 0, 5);
    add(intervalLabel, gridbagconstraints);

    intervalPanel = new TimeIntervalPanel(); //puts interval panel in a panel
    // setLabelFor makes the 'T' mnemonic move focus to the interval panel, and each later label
    // pairs with its panel the same way.
    intervalLabel.setLabelFor(intervalPanel);
    GridBagConstraints gridbagconstraints1 = new GridBagConstraints(); //position on panel
    gridbagconstraints1.gridx = 1;
    gridbagconstraints1.gridy = 0;
    gridbagconstraints1.gridwidth = 1;
    gridbagconstraints1.weightx = 1.0;
    gridbagconstraints1.anchor = 18;
    gridbagconstraints1.fill = 2;
    gridbagconstraints1.insets = new Insets(2, 5, 0, 5);
    add(intervalPanel, gridbagconstraints1);
    offsetLabel = new JLabel("Set Time Offset:");
    offsetLabel.setDisplayedMnemonic('O');
    GridBagConstraints gridbagconstraints2 = new GridBagConstraints(); //position on panel
    gridbagconstraints2.gridx = 0;
    gridbagconstraints2.gridy = 1;
    gridbagconstraints2.gridwidth = 1;
    gridbagconstraints2.anchor = 18;
    gridbagconstraints2.fill = 0;
    gridbagconstraints2.insets = new Insets(12, 5, 0, 5);
    add(offsetLabel, gridbagconstraints2);

    offsetPanel = new TimeOffsetPanel(); //put timepanel offset in a jpanel
    offsetLabel.setLabelFor(offsetPanel);
    GridBagConstraints gridbagconstraints3 = new GridBagConstraints(); //position on panel
    gridbagconstraints3.gridx = 1;
    gridbagconstraints3.gridy = 1;
    gridbagconstraints3.gridwidth = 1;
    gridbagconstraints3.weightx = 1.0;
    gridbagconstraints3.anchor = 18;
    gridbagconstraints3.fill = 2;
    gridbagconstraints3.insets = new Insets(8, 5, 0, 5);
    add(offsetPanel, gridbagconstraints3);
    timeBackLabel = new JLabel("Time Back:");
    timeBackLabel.setDisplayedMnemonic('B');
    GridBagConstraints gridbagconstraints4 = new GridBagConstraints(); //position on panel
    gridbagconstraints4.gridx = 0;
    gridbagconstraints4.gridy = 2;
    gridbagconstraints4.gridwidth = 1;
    gridbagconstraints4.anchor = 18;
    gridbagconstraints4.fill = 0;
    gridbagconstraints4.insets = new Insets(5, 5, 0, 5);
    add(timeBackLabel, gridbagconstraints4);

    timeBackPanel = new TimeOffsetPanel(); //put timeoffset panels
    timeBackLabel.setLabelFor(timeBackPanel);
    GridBagConstraints gridbagconstraints5 = new GridBagConstraints(); //position on panel
    gridbagconstraints5.gridx = 1;
    gridbagconstraints5.gridy = 2;
    gridbagconstraints5.gridwidth = 1;
    gridbagconstraints5.weightx = 1.0;
    gridbagconstraints5.anchor = 18;
    gridbagconstraints5.fill = 2;
    gridbagconstraints5.insets = new Insets(2, 5, 0, 5);
    add(timeBackPanel, gridbagconstraints5);
    timeForwardLabel = new JLabel("Time Forward:"); //label on panel
    timeForwardLabel.setDisplayedMnemonic('F');
    GridBagConstraints gridbagconstraints6 = new GridBagConstraints(); //position on panel
    gridbagconstraints6.gridx = 0;
    gridbagconstraints6.gridy = 3;
    gridbagconstraints6.gridwidth = 1;
    gridbagconstraints6.anchor = 18;
    gridbagconstraints6.fill = 0;
    gridbagconstraints6.insets = new Insets(5, 5, 0, 5);
    add(timeForwardLabel, gridbagconstraints6);
    timeForwardPanel = new TimeOffsetPanel(); //puts time forward in panel
    timeForwardLabel.setLabelFor(timeForwardPanel);
    GridBagConstraints gridbagconstraints7 = new GridBagConstraints(); //position on panel
    gridbagconstraints7.gridx = 1;
    gridbagconstraints7.gridy = 3;
    gridbagconstraints7.gridwidth = 1;
    gridbagconstraints7.weightx = 1.0;
    gridbagconstraints7.weighty = 0.0;
    gridbagconstraints7.anchor = 18;
    gridbagconstraints7.fill = 2;
    gridbagconstraints7.insets = new Insets(2, 5, 0, 5);
    add(timeForwardPanel, gridbagconstraints7);
    JSeparator jseparator = new JSeparator(); //separator bw two spots
    GridBagConstraints gridbagconstraints8 = new GridBagConstraints(); //position on panel
    gridbagconstraints8.gridx = 0;
    gridbagconstraints8.gridy = 4;
    // gridwidth 0 is REMAINDER, so the separator spans every column.
    gridbagconstraints8.gridwidth = 0;
    gridbagconstraints8.weighty = 0.0;
    gridbagconstraints8.anchor = 18;
    gridbagconstraints8.fill = 2;
    gridbagconstraints8.insets = new Insets(5, 0, 0, 0);
    add(jseparator, gridbagconstraints8);
    GridBagConstraints gridbagconstraints9 = new GridBagConstraints(); //position on panel
    gridbagconstraints9.gridx = 0;
    gridbagconstraints9.gridy = 5;
    gridbagconstraints9.gridwidth = 0;
    gridbagconstraints9.weightx = 1.0;
    // The list is the only row with weighty 1, so it takes all the extra height and keeps the rows
    // above packed at the top. Fill 1 is BOTH.
    gridbagconstraints9.weighty = 1.0;
    gridbagconstraints9.anchor = 18;
    gridbagconstraints9.fill = 1;
    gridbagconstraints9.gridheight = 0;
    gridbagconstraints9.insets = new Insets(2, 5, 0, 5);
    add(_dataSetListPanel, gridbagconstraints9);
    // One key listener and one ElementRowEditor are shared by all inputs. The interval panel gets
    // only the action listener, so key releases in it do not recheck the compute button.
    ComputeEnableKeyListener computeenablekeylistener = new ComputeEnableKeyListener(this);//sets flag on compute button enable
    ElementRowEditor elementroweditor = new ElementRowEditor(this);
    intervalPanel.addActionListener(elementroweditor);
    offsetPanel.addKeyListener(computeenablekeylistener);
    timeBackPanel.addKeyListener(computeenablekeylistener);
    timeForwardPanel.addKeyListener(computeenablekeylistener);
    offsetPanel.addActionListener(elementroweditor);
    timeBackPanel.addActionListener(elementroweditor);
    timeForwardPanel.addActionListener(elementroweditor);
  }

  /**
   * Checks run in screen order and only the first incomplete field is reported. The status line is
   * cleared only when all four pass, and passing the label lets the message name that field.
   */
  public boolean isComputable() {
    if (!intervalPanel.hasValidData()) {
      setStatusLineText(null, intervalLabel, " is incomplete."); //status line says time interval is incomplete if no interval entered
      return false;
    }
    if (!offsetPanel.hasValidData()) {
      setStatusLineText(null, offsetLabel, " is incomplete."); //status line gives incomplete if no offset
      return false;
    }
    if (!timeBackPanel.hasValidData()) {
      setStatusLineText(null, timeBackLabel, " is incomplete"); //status line gives incomplete if no time back
      return false;
    }
    if (!timeForwardPanel.hasValidData()) {
      setStatusLineText(null, timeForwardLabel, " is incomplete"); //status line gives incomplete if no time forward
      return false;
    } else {
      clearStatusLineText();
      return true;
    }
  }

  public void setSelectedDataContainer(DataContainer datacontainer) {
    if (datacontainer instanceof TimeSeriesContainer) {
      TimeSeriesContainer timeseriescontainer = (TimeSeriesContainer) datacontainer; //changes datacontainer to timeseriescontainer
      // A selected index of -1 or 0 counts as unset, so any other pick already made is kept.
      if (intervalPanel._intervalCombo.getSelectedIndex() <= 0 && timeseriescontainer != null) //only when no interval has been chosen yet
      {
        int[] intervalStatus = new int[1];
        String s = Heclib.getEPartFromInterval(timeseriescontainer.interval, intervalStatus); //E part for the container's interval
        // A nonzero status leaves the combo unchanged.
        if (intervalStatus[0] == 0)
        {
          intervalPanel._intervalCombo.setSelectedItem(s); //preselect the container's interval
        }
      }
    }
  }

  /**
   * These getters return whatever the panels hold, so call isComputable first to know the values
   * are complete.
   */
  public String getTimeIntervalString() { //returns string of interval
    return intervalPanel.getIntervalString();
  }

  public String getOffsetString() {
    return offsetPanel.getIntervalString();
  }

  public String getTimeBackString() {
    return timeBackPanel.getIntervalString(); //gets interval in timebackpanel
  }

  public String getTimeForwardString() {
    return timeForwardPanel.getIntervalString(); //getsinterval for timeforwards
  }
}
