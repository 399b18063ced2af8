/*
 * Collects four time settings for a transform-tab operation: an interval, a time offset, and back
 * and forward offsets. They are laid out in a grid above the data set list. Key releases in the
 * three offset panels run isComputable, which posts the first incomplete setting to the status
 * line and drives the compute button. Action events on all four panels go to a row editor built
 * with this panel. When a time series is selected, its own interval is preselected if none has
 * been chosen, and the getters return each panel's interval string.
 */
package hec.dssgui;

import hec.heclib.util.Heclib;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

class TransformOptionsPanel2
  extends AbstractTabPanel {
  private TimeIntervalPanel intervalPanel;
  private TimeOffsetPanel offsetPanel;
  /**
   * The same offset panel type serves the offset, time back and time forward inputs; each instance
   * is independent.
   */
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
    // buildLayout assigns every widget field, so none of them is null after construction.
    buildLayout(); //calls buildLayout
  }

  /**
   * Grid rows: 0 interval, 1 offset, 2 time back, 3 time forward, 4 separator, 5 data set list;
   * labels are in column 0 and panels in column 1.
   */
  protected void buildLayout() ///builds layout
  {
    intervalLabel = new JLabel("Time Interval:"); //time interval label
    intervalLabel.setDisplayedMnemonic('T');

    GridBagConstraints intervalLabelConstraints = new GridBagConstraints(); //grid bag layout, positions on the panel
    intervalLabelConstraints.gridx = 0;
    intervalLabelConstraints.gridy = 0;
    intervalLabelConstraints.gridwidth = 1;
    intervalLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    intervalLabelConstraints.fill = GridBagConstraints.NONE;
    // The label's top inset of 5 against the panel's 2 places the label 3 pixels lower than its
    // widget; the same pairing is used on rows 2 and 3.
    intervalLabelConstraints.insets = new Insets(5, 5, 0, 5);
    add(intervalLabel, intervalLabelConstraints);

    intervalPanel = new TimeIntervalPanel(); //puts interval panel in a panel
    intervalLabel.setLabelFor(intervalPanel);
    GridBagConstraints intervalPanelConstraints = new GridBagConstraints(); //position on panel
    intervalPanelConstraints.gridx = 1;
    intervalPanelConstraints.gridy = 0;
    intervalPanelConstraints.gridwidth = 1;
    intervalPanelConstraints.weightx = 1.0;
    intervalPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    intervalPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    intervalPanelConstraints.insets = new Insets(2, 5, 0, 5);
    add(intervalPanel, intervalPanelConstraints);
    offsetLabel = new JLabel("Set Time Offset:");
    offsetLabel.setDisplayedMnemonic('O');
    GridBagConstraints offsetLabelConstraints = new GridBagConstraints(); //position on panel
    offsetLabelConstraints.gridx = 0;
    offsetLabelConstraints.gridy = 1;
    offsetLabelConstraints.gridwidth = 1;
    offsetLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    offsetLabelConstraints.fill = GridBagConstraints.NONE;
    // The larger top insets on row 1 (12 for the label, 8 for the panel) leave extra space between
    // the interval row and the offset rows.
    offsetLabelConstraints.insets = new Insets(12, 5, 0, 5);
    add(offsetLabel, offsetLabelConstraints);

    offsetPanel = new TimeOffsetPanel(); //put timepanel offset in a jpanel
    offsetLabel.setLabelFor(offsetPanel);
    GridBagConstraints offsetPanelConstraints = new GridBagConstraints(); //position on panel
    offsetPanelConstraints.gridx = 1;
    offsetPanelConstraints.gridy = 1;
    offsetPanelConstraints.gridwidth = 1;
    offsetPanelConstraints.weightx = 1.0;
    offsetPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    offsetPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    offsetPanelConstraints.insets = new Insets(8, 5, 0, 5);
    add(offsetPanel, offsetPanelConstraints);
    timeBackLabel = new JLabel("Time Back:");
    timeBackLabel.setDisplayedMnemonic('B');
    GridBagConstraints timeBackLabelConstraints = new GridBagConstraints(); //position on panel
    timeBackLabelConstraints.gridx = 0;
    timeBackLabelConstraints.gridy = 2;
    timeBackLabelConstraints.gridwidth = 1;
    timeBackLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    timeBackLabelConstraints.fill = GridBagConstraints.NONE;
    timeBackLabelConstraints.insets = new Insets(5, 5, 0, 5);
    add(timeBackLabel, timeBackLabelConstraints);

    timeBackPanel = new TimeOffsetPanel(); //put timeoffset panels
    timeBackLabel.setLabelFor(timeBackPanel);
    GridBagConstraints timeBackPanelConstraints = new GridBagConstraints(); //position on panel
    timeBackPanelConstraints.gridx = 1;
    timeBackPanelConstraints.gridy = 2;
    timeBackPanelConstraints.gridwidth = 1;
    timeBackPanelConstraints.weightx = 1.0;
    timeBackPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    timeBackPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    timeBackPanelConstraints.insets = new Insets(2, 5, 0, 5);
    add(timeBackPanel, timeBackPanelConstraints);
    timeForwardLabel = new JLabel("Time Forward:"); //label on panel
    timeForwardLabel.setDisplayedMnemonic('F');
    GridBagConstraints timeForwardLabelConstraints = new GridBagConstraints(); //position on panel
    timeForwardLabelConstraints.gridx = 0;
    timeForwardLabelConstraints.gridy = 3;
    timeForwardLabelConstraints.gridwidth = 1;
    timeForwardLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    timeForwardLabelConstraints.fill = GridBagConstraints.NONE;
    timeForwardLabelConstraints.insets = new Insets(5, 5, 0, 5);
    add(timeForwardLabel, timeForwardLabelConstraints);
    timeForwardPanel = new TimeOffsetPanel(); //puts time forward in panel
    timeForwardLabel.setLabelFor(timeForwardPanel);
    GridBagConstraints timeForwardPanelConstraints = new GridBagConstraints(); //position on panel
    timeForwardPanelConstraints.gridx = 1;
    timeForwardPanelConstraints.gridy = 3;
    timeForwardPanelConstraints.gridwidth = 1;
    timeForwardPanelConstraints.weightx = 1.0;
    timeForwardPanelConstraints.weighty = 0.0;
    timeForwardPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    timeForwardPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    timeForwardPanelConstraints.insets = new Insets(2, 5, 0, 5);
    add(timeForwardPanel, timeForwardPanelConstraints);
    JSeparator separator = new JSeparator(); //separator bw two spots
    GridBagConstraints separatorConstraints = new GridBagConstraints(); //position on panel
    separatorConstraints.gridx = 0;
    separatorConstraints.gridy = 4;
    separatorConstraints.gridwidth = GridBagConstraints.REMAINDER;
    separatorConstraints.weighty = 0.0;
    separatorConstraints.anchor = GridBagConstraints.NORTHWEST;
    separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
    separatorConstraints.insets = new Insets(5, 0, 0, 0);
    add(separator, separatorConstraints);
    // weighty 1.0 with REMAINDER width and height gives the list all leftover space, which keeps
    // the time rows packed at the top.
    GridBagConstraints listConstraints = new GridBagConstraints(); //position on panel
    listConstraints.gridx = 0;
    listConstraints.gridy = 5;
    listConstraints.gridwidth = GridBagConstraints.REMAINDER;
    listConstraints.weightx = 1.0;
    listConstraints.weighty = 1.0;
    listConstraints.anchor = GridBagConstraints.NORTHWEST;
    listConstraints.fill = GridBagConstraints.BOTH;
    listConstraints.gridheight = GridBagConstraints.REMAINDER;
    listConstraints.insets = new Insets(2, 5, 0, 5);
    add(_dataSetListPanel, listConstraints);
    // The interval panel gets no key listener, so only the three offset panels trigger a re-check
    // on key release.
    ComputeEnableKeyListener computeEnableListener = new ComputeEnableKeyListener(this);//sets flag on compute button enable
    // One row editor built with this panel receives action events from all four time panels.
    ElementRowEditor rowEditor = new ElementRowEditor(this);
    intervalPanel.addActionListener(rowEditor);
    offsetPanel.addKeyListener(computeEnableListener);
    timeBackPanel.addKeyListener(computeEnableListener);
    timeForwardPanel.addKeyListener(computeEnableListener);
    offsetPanel.addActionListener(rowEditor);
    timeBackPanel.addActionListener(rowEditor);
    timeForwardPanel.addActionListener(rowEditor);
  }

  /**
   * Checks the panels in layout order, and the first one without valid data wins. Its label goes
   * to the status line with a null prefix, and false is returned. For example, a valid interval
   * with an empty time back panel reports the time back label. Only a full pass clears the status
   * line.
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
    // Containers that are not time series, including null, leave the panel unchanged.
    if (datacontainer instanceof TimeSeriesContainer) {
      TimeSeriesContainer timeseriescontainer = (TimeSeriesContainer) datacontainer; //changes datacontainer to timeseriescontainer
      // Index 0 is treated like no selection (-1), so a first-entry choice is also replaced by the
      // container's interval.
      if (intervalPanel._intervalCombo.getSelectedIndex() <= 0 && timeseriescontainer != null) //only when no interval has been chosen yet
      {
        // One-element array used as an out parameter that receives the conversion status.
        int[] intervalStatus = new int[1];
        String s = Heclib.getEPartFromInterval(timeseriescontainer.interval, intervalStatus); //E part for the container's interval
        // The preselection happens only when the status is 0; otherwise the combo keeps its
        // current state.
        if (intervalStatus[0] == 0)
        {
          intervalPanel._intervalCombo.setSelectedItem(s); //preselect the container's interval
        }
      }
    }
  }

  /**
   * None of these getters checks validity; call isComputable first so that each panel holds
   * complete data.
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
