/*
 * Gathers the options for a time-series transform: function type, a new or custom period interval,
 * irregular output with a block size, and a time offset, placed above the inherited data-set list.
 * layoutComponents builds the grid and wires the listeners. actionPerformed keeps the enabled
 * states consistent, and setVisible reruns it. setSelectedDataContainer seeds interval and
 * block-size defaults from a time series' spacing. isComputable validates the inputs in order and
 * shows the first problem, and the getters return the chosen values as strings or codes.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

class TransformOptionsPanel extends AbstractTabPanel implements ActionListener {
    private TimeIntervalPanel intervalPanel;
    private TimeOffsetPanel offsetPanel;
    private RmaJComboBox functionCombo;
    private JLabel intervalLabel, offsetLabel, customLabel;
    private TimeOffsetPanel customOffsetPanel;
    private JLabel functionLabel;
    private RmaJCheckBox irregularCheckBox;
    private TimeIntervalPanel blockSizePanel;
    private JLabel blockSizeLabel;

    /**
     * Holds the last time series passed to setSelectedDataContainer; it is left unchanged when any
     * other kind of container arrives.
     */
    private TimeSeriesContainer timeSeriesContainer = null;
    protected JLabel dataTypeLabel = null;

    final TransformTab transformTab;

    TransformOptionsPanel(final TransformTab transformTab) {
    	super(transformTab);
        this.transformTab = transformTab;
        layoutComponents();
    }

    protected void layoutComponents() {
        // Row counter: each ++y starts a new row, giving rows 0 function, 1 interval, 2 custom, 3
        // irregular checkbox, 4 block size, 5 offset, 6 data type, 7 separator and 8 the data set
        // list.
        int y = 0;

        //  Create function type combo
        functionLabel = new JLabel("Function Type:");
        functionLabel.setDisplayedMnemonic('u');
        GridBagConstraints lc = new GridBagConstraints();
        lc.gridx = 0; lc.gridy = y; lc.gridwidth = 1;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(5, 5, 0, 5);
        add(functionLabel, lc);
        // Entries come from TransformTab.periodDescriptions, and getFunctionType indexes
        // TransformTab.periodCodes at the same position, so the two arrays must stay aligned.
        functionCombo = new RmaJComboBox(TransformTab.periodDescriptions);
        functionLabel.setLabelFor(functionCombo);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 1; gc.gridy = y; gc.gridwidth = 1; gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(5, 15, 0, 5);
        add(functionCombo, gc);


        //  Create time interval panel
        intervalLabel = new JLabel("New Period Interval:  ");
        intervalLabel.setDisplayedMnemonic('T');
        lc = new GridBagConstraints();
        lc.gridx = 0; lc.gridy = ++y; lc.gridwidth = 1;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(8, 5, 0, 5);
        add(intervalLabel, lc);
        intervalPanel = new TimeIntervalPanel(3, true);
        intervalLabel.setLabelFor(intervalPanel);
        gc = new GridBagConstraints();
        gc.gridx = 1; gc.gridy = y; gc.gridwidth = 1; gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(8, 10, 0, 5);
        add(intervalPanel, gc);

        //  Create custom offset option
        customLabel = new JLabel("Custom Period Interval:");
        lc = new GridBagConstraints();
        lc.gridx = 0; lc.gridy = ++y; lc.gridwidth = 1;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(7, 5, 0, 5);
        add(customLabel, lc);
        customOffsetPanel = new TimeOffsetPanel(false);
        customLabel.setLabelFor(customOffsetPanel);
        gc = new GridBagConstraints();
        gc.gridx = 1; gc.gridy = y; gc.gridwidth = 2; gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 10, 0, 5);
        add(customOffsetPanel, gc);

        irregularCheckBox = new RmaJCheckBox("Save as Irregular Interval (get time of occurrence).", false);
        irregularCheckBox.setMnemonic('I');
        GridBagConstraints constraints= new GridBagConstraints();
        constraints.gridx=0; constraints.gridy=++y; constraints.gridwidth=2; constraints.weightx=1.0; constraints.weighty=0.0;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.NONE;
        constraints.insets=RMAInsets.insets(10,5,0,5);
        add(irregularCheckBox, constraints);

        blockSizeLabel = new JLabel("Block Size:");
        blockSizeLabel.setDisplayedMnemonic('B');
        constraints= new GridBagConstraints();
        constraints.gridx=0; constraints.gridy=++y; constraints.gridwidth=1;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.NONE;
        // The 40-pixel left inset indents the block-size row under the irregular checkbox it
        // depends on.
        constraints.insets=new Insets(5,40,0,5);
        add(blockSizeLabel, constraints);
        blockSizePanel= new TimeIntervalPanel(2);
        blockSizeLabel.setLabelFor(blockSizePanel);
        constraints= new GridBagConstraints();
        constraints.gridx=1; constraints.gridy=y; constraints.gridwidth=1;  constraints.weightx=1.0; constraints.weighty=0.0;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.HORIZONTAL;
        constraints.insets=new Insets(2,10,0,5);
        add(blockSizePanel,constraints);

        //  Create time offset panel
        offsetLabel = new JLabel("Set Time Offset:");
        offsetLabel.setDisplayedMnemonic('O');
        lc = new GridBagConstraints();
        lc.gridx = 0; lc.gridy = ++y; lc.gridwidth = 1;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(13, 5, 0, 0);
        add(offsetLabel, lc);
        offsetPanel = new TimeOffsetPanel();
        offsetLabel.setLabelFor(offsetPanel);
        gc = new GridBagConstraints();
        gc.gridx = 1; gc.gridy = y; gc.gridwidth = 2; gc.weightx = 1.0; gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(10, 0, 0, 5);
        add(offsetPanel, gc);

        // The type text is filled in later by isComputable from the first selected data set.
        dataTypeLabel = new JLabel("Data Type: ");
        lc = new GridBagConstraints();
        lc.gridx = 0; lc.gridy = ++y;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.fill = GridBagConstraints.NONE;
        lc.insets = new Insets(10, 5, 0, 0);
        add(dataTypeLabel, lc);

        JSeparator sep = new JSeparator();
        gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = ++y; gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(8, 0, 0, 0);
        add(sep, gc);

        gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = ++y; gc.gridwidth = GridBagConstraints.REMAINDER;
        // Only the data set list gets weighty 1.0, so it takes all spare vertical space and spans
        // every remaining column.
        gc.weightx = 1.0; gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridheight = GridBagConstraints.REMAINDER ;
        gc.insets = new Insets(2, 5, 0, 5);
        add(_dataSetListPanel, gc);

        // register/create the listeners AFTER we've added all of the components
        ComputeEnableKeyListener keyListener = new ComputeEnableKeyListener(this);
        // The interval, offset, custom offset and block-size panels all report actions to one
        // ElementRowEditor. Only the interval panel and the irregular checkbox also notify this
        // panel, and only the two offset panels get the key listener.
        ElementRowEditor rowEditor = new ElementRowEditor(this);
        intervalPanel.addActionListener(rowEditor);
        intervalPanel.addActionListener(this);
        offsetPanel.addKeyListener(keyListener);
        offsetPanel.addActionListener(rowEditor);
        customOffsetPanel.addKeyListener(keyListener);
        customOffsetPanel.addActionListener(rowEditor);
        blockSizePanel.addActionListener(rowEditor);
        irregularCheckBox.addActionListener(this);
        // Defaults the function type to the second entry; functionCombo has no listeners attached,
        // so this triggers nothing here.
        functionCombo.setSelectedIndex(1);
        // Starts disabled because the irregular checkbox starts unchecked, which matches the state
        // actionPerformed would set.
        blockSizePanel._intervalCombo.setEnabled(false);
    }

     /**
      * Ignores its argument, so setVisible can pass null. It recomputes the enabled states from
      * the current control values on each call.
      */
     public void actionPerformed(ActionEvent action) {
        // Choosing a Custom interval enables the custom period input and forces irregular output.
        // Any other interval disables the custom input but leaves the checkbox as it was.
        if(intervalPanel.getIntervalString().startsWith("Custom")) {
            customOffsetPanel.setEnabled(true);
            irregularCheckBox.setSelected(true);
        } else {
            customOffsetPanel.setEnabled(false);
        }
        // This runs after the Custom branch, so a checkbox that was just forced on enables the
        // block-size combo in the same pass.
        if(irregularCheckBox.isSelected()) {
            blockSizePanel._intervalCombo.setEnabled(true);
        } else {
            blockSizePanel._intervalCombo.setEnabled(false);
        }
        // The offset combo is disabled when no offset is selected; nothing here enables it again.
        if(!offsetPanel.isOffsetSelected()) {
            offsetPanel._offsetCombo.setEnabled(false);
        }
     }

     public void setVisible(boolean b) {
     	super.setVisible(b);
     	// Resyncs the enabled states with the current control values each time the panel is shown
     	// or hidden.
     	actionPerformed(null);
     }

    public boolean isComputable()
    {
        // Checks run in a fixed order: interval, offset, function, then custom period. The first
        // failure is named on the status line and returns false.
        if(!intervalPanel.hasValidData()) {
            setStatusLineText(null, intervalLabel, " is incomplete");
            return(false);
        }

        if(!offsetPanel.hasValidData()) {
            setStatusLineText(null, offsetLabel, " is incomplete");
            return(false);
        }

        if (functionCombo.getSelectedIndex() == -1 )
        {
            setStatusLineText("No ", functionLabel, " selected");
            return(false);
        }

        if(intervalPanel.getIntervalString().startsWith("Custom")) {
            if( !customOffsetPanel.hasValidData()) {
                setStatusLineText("No ", customLabel, " given");
                return(false);
            }
        }

        // show the data type of the first selected data set
        DataContainer tsc = (DataContainer)super.getSelectedDataSets().firstElement();
        String str = null;
        if (tsc instanceof TimeSeriesContainer)
            str = ((TimeSeriesContainer)tsc).type;
        if (str != null)
        {
            dataTypeLabel.setText("Data Type:  " + str);
        }

        clearStatusLineText();
        return(true);
    }


    public void setSelectedDataContainer(DataContainer dc) {
        // Only time series containers are used; anything else, including null, leaves the panel
        // unchanged.
        if (dc instanceof TimeSeriesContainer) {
            this.timeSeriesContainer = (TimeSeriesContainer)dc;

            // code for GUI setting
            if( timeSeriesContainer != null )
            {
                TimeSeriesContainer tsc = (TimeSeriesContainer)dc;

                // interval
                int pos = intervalPanel._intervalCombo.getSelectedIndex();
                // Defaults apply only when the interval combo has nothing selected or its first
                // entry. For example, a spacing of 60 is under 121, so 1DAY, Day and IR-YEAR are
                // chosen, while 1440 gives 1YEAR, Year and IR-CENTURY.
                if ( pos <=0 ) {
                    if( tsc.interval < 121) {   // 2 hours or less
                        intervalPanel._intervalCombo.setSelectedItem("1DAY");
                        customOffsetPanel._offsetCombo.setSelectedItem("Day");
                        blockSizePanel._intervalCombo.setSelectedItem("IR-YEAR");
                    }
                    else {
                        intervalPanel._intervalCombo.setSelectedItem("1YEAR");
                        customOffsetPanel._offsetCombo.setSelectedItem("Year");
                        blockSizePanel._intervalCombo.setSelectedItem("IR-CENTURY");
                    }
                }

                // block size
                boolean doit = ( blockSizePanel._intervalCombo.getSelectedIndex() <= 0 );
                if (doit) {
                    int interval = tsc.interval;
                    // Irregular series with two or more values get an estimated spacing of span
                    // divided by value count. For example, times 0 to 600 over 11 values give
                    // 600/11 = 54 in integer division, which falls in the IR-YEAR band.
                    if (interval <= 0 && tsc.numberValues > 1)
                        interval = (tsc.times[tsc.numberValues-1]
                                          - tsc.times[0]) / tsc.numberValues;
                    // With spacing in minutes, the bands are: under 21, up to one day (24*60), up
                    // to 31 days, and longer. A series with no interval and at most one value
                    // keeps a spacing of 0 or less and gets IR-MONTH.
                    if (interval < 21) {
                        blockSizePanel._intervalCombo.setSelectedItem("IR-MONTH");
                    }
                    else if (interval < 24*60+1) {
                        blockSizePanel._intervalCombo.setSelectedItem("IR-YEAR");
                    }
                    else if (interval < 31*24*60+1) {
                        blockSizePanel._intervalCombo.setSelectedItem("IR-DECADE");
                    }
                    else {
                        blockSizePanel._intervalCombo.setSelectedItem("IR-CENTURY");
                    }
                }
            }
        }
    }


    public String getIntervalString() {
		String ret = intervalPanel.getIntervalString();
		// A Custom interval choice is replaced by the custom period's string, so callers get the
		// custom period instead of the Custom entry.
		if( ret.startsWith("Custom")) {
            ret = customOffsetPanel.getIntervalString();
		}
		return ret;
    }
    public String getOffsetString() {
		return offsetPanel.getIntervalString();
    }

    /** return string of selected function period for periodic functions.  */
	public String getFunctionType()
	{
		int pos = functionCombo.getSelectedIndex();
		// Returns null when no function is selected; otherwise returns the period code at the same
		// index as the chosen description.
		if (pos < 0) return null;
		return( TransformTab.periodCodes[pos] );
	}

    public boolean isIrregular()
    {
        return irregularCheckBox.isSelected();
    }

    public String getBlockSizeString()
    {
        return blockSizePanel.getIntervalString();
    }
}
