/*
 * Math tab offering nine time-series operations, picked from a combo box, each backed by an
 * options card of the same name in a CardLayout panel. buildPanel creates the cards and wires the
 * combo. compute loops over the rows selected in the active card, loads each data set into the
 * shared _tsmath object and runs the chosen HecMath call with that card's settings. The result
 * either replaces the selected data set in the parent frame or is added as a new one. Selection
 * lookups and clearing also branch on the combo's text, so operationNames, the card names and
 * every string comparison must stay identical.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.RMAListModel;

public class TransformTab extends MathPanel implements MathTab {

    /**
     * Pairs by index with periodCodes: the description at index i goes with the code at the same
     * index, so both arrays must keep the same order and the same length of eight.
     */
    static final String[] periodDescriptions = { "Interpolate at end of Period", "Maximum for Period", "Minimum for Period", "Average over Period", "Accumulation over Period", "Volume for Period", "Integration over Period", "Number of Valid Data over Period" };

    static final String[] periodCodes = { "INT", "MAX", "MIN", "AVE", "ACC", "VOL", "ITG", "NUM" };
    /**
     * Each entry is also a card name in buildPanel and a branch key in compute,
     * getSelectedDataSets, getSelectedIndices and clearSelection; renaming one means changing all
     * of them.
     */
    private static String [] operationNames = {
    	"Min/Max/Avg/... Over Period", 
    	"Copy in Time", 
    	"Shift in Time", 
    	"Change Time Interval",
    	"Irregular to Regular",
    	"Snap Irregular to Regular",    	
    	"Regular to Irregular",
    	"To Irregular using Pattern",
    	"Extract Time Series"
    };

    /**
     * One options card per operation. The two IntervalChangePanel and the two ShiftCopyPanel
     * instances are kept separate, so each operation keeps its own settings and its own data-set
     * selection.
     */
    private TransformOptionsPanel periodPanel;
    private TransformOptionsPanel2 snapPanel;
    private ShiftCopyPanel shiftPanel;
    private ShiftCopyPanel copyPanel;
    private ExtractSeriesPanel extractPanel;
    private PatternIrregularPanel patternPanel;
    private IntervalChangePanel intervalPanel;
    private IntervalChangePanel irregularIntervalPanel;
    private RegularToIrregularPanel regularToIrregularPanel;

    public TransformTab(MathFrame2 parent) {
        super(parent);
    }


	protected void buildPanel(){
		super.buildPanel();
	    _opCombo.setModel(new rma.awt.RMAListModel(false, operationNames));
        CardLayout cards = (CardLayout) _cardPanel.getLayout();
        intervalPanel = new IntervalChangePanel(this);
        // Card names match the operationNames strings, because the combo's selected text is what
        // compute and the selection methods compare against.
        _cardPanel.add("Change Time Interval", intervalPanel);
        irregularIntervalPanel = new IntervalChangePanel(this);
        _cardPanel.add("Irregular to Regular", irregularIntervalPanel);
        snapPanel = new TransformOptionsPanel2(this);
        _cardPanel.add("Snap Irregular to Regular", snapPanel);
        periodPanel = new TransformOptionsPanel(this);
        _cardPanel.add("Min/Max/Avg/... Over Period", periodPanel);
        regularToIrregularPanel = new RegularToIrregularPanel(this);
        _cardPanel.add("Regular to Irregular", regularToIrregularPanel);
        shiftPanel = new ShiftCopyPanel(this, "Shift");
        _cardPanel.add("Shift in Time", shiftPanel);
        copyPanel = new ShiftCopyPanel(this, "Copy");
        _cardPanel.add("Copy in Time", copyPanel);
        extractPanel = new ExtractSeriesPanel(this);
        _cardPanel.add("Extract Time Series", extractPanel);
        patternPanel = new PatternIrregularPanel(this);
        // The pattern card picks its second time series by name rather than by list selection;
        // compute reads that name through getPatternName.
        patternPanel.setSelectionEnabled(false);
        patternPanel.setSourceClass(TimeSeriesContainer.class);
        patternPanel.setTargetClass(TimeSeriesContainer.class);
        patternPanel.setLabel("Data Set for Time Pattern",'D');
        _cardPanel.add("To Irregular using Pattern", patternPanel);
        
        
        // The listener is attached between the two selections, so the move from no selection to
        // index 0 reaches it together with the card layout, putting the tab in step with the first
        // entry.
        _opCombo.setSelectedIndex(-1);
        _opCombo.addActionListener(new OpComboSelectionListener(this,cards));
        _opCombo.setSelectedIndex(0);
	}

    /**
     * Returns true when a result was produced. For most operations that is judged on the last row
     * processed; Extract and Pattern return true as soon as they add output. Returns false for a
     * non-time-series row, a math error, a declined INST-CUM warning or a canceled shift save.
     */
    public boolean compute() {
        HecMath inputData = null;
        HecMath outputData = null;
        HecMath tempData = null;
        Vector computedResults = new Vector();
        String operation = (String) _opCombo.getSelectedItem();

        // Each index comes from the active card and is pushed into the parent, so
        // getSelectedDataSet returns that row's data. A non-time-series row ends compute with
        // false, and rows before it stay updated.
        int [] selectedRows = this.getSelectedIndices();
        for (int idx=0; idx<selectedRows.length;idx++){
            _parent.setSelectedIndex(selectedRows[idx]);
            DataContainer container = _parent.getSelectedDataSet();
            if (!(container instanceof TimeSeriesContainer))
                return false;
            // tsm and _tsmath are the same object. setData reloads it for every row, so each
            // branch below works on the current row's data.
            TimeSeriesMath tsm = _tsmath;
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            try {
                tsm.setData(container);
            } catch (HecMathException e) {
                System.out.println("compute: Exception : "+e);
                return false;
            }
    
            try {
                if ("Min/Max/Avg/... Over Period".equals(operation)) {
                    boolean isIrregular = periodPanel.isIrregular();
                    // Accumulating a series of type INST-CUM asks the user for confirmation first.
                    if(periodPanel.getFunctionType() == "ACC"){
                        if(((TimeSeriesContainer)container).type.equalsIgnoreCase("INST-CUM")){
                            //Warn user regarding the perils of accumulating cumulative data.
                            String result = "Selected time series data is of type INST-CUM.  Performing an \naccumulation of this type of data may not produce the desired result.";
                            result += "\n\n Do you wish to continue with the compute?";
                            String description = "Performing Accumulation on INST-CUM data";
                            int response = JOptionPane.showConfirmDialog(this, result, description, JOptionPane.YES_NO_OPTION);
                            // Only No (or a cancel value) stops the compute. Closing the dialog
                            // returns CLOSED_OPTION, and the compute continues.
                            if(response == JOptionPane.NO_OPTION || response == JOptionPane.CANCEL_OPTION){
                                return false;
                            }
                        }
                    }
                    boolean isWaterYear=false;
                    String sInterval=periodPanel.getIntervalString();
                    // For Water Year the series is shifted by 92 days and aggregated at 1YEAR. The
                    // result is then shifted back by the same 92 days, so its times line up with
                    // the input again.
                    if (sInterval.equals("Water Year")) {
                        isWaterYear=true;
                        sInterval="1YEAR";
                        tempData=(TimeSeriesMath)tsm.shiftInTime("92Days");
                    }
                    // tempData holds the shifted copy only on the water-year path; otherwise
                    // _tsmath is transformed directly.
                    outputData = (TimeSeriesMath)((TimeSeriesMath)(isWaterYear ? tempData : _tsmath)).transformTimeSeries(sInterval,
                                                             periodPanel.getOffsetString(),
                                                             periodPanel.getFunctionType(),
                                                             isIrregular);
                    if (isWaterYear) {
                        outputData=(TimeSeriesMath)outputData.shiftInTime("-92Days");
                        
                        // Appending " - WY" to the F part gives the water-year result a pathname
                        // that differs from a plain yearly result of the same series.
                        DSSPathname path=new DSSPathname(outputData.getPath());
                        String f=path.getFPart();
                        f+=" - WY";
                        path.setFPart(f);
                        outputData.setPathname(path.pathname());
                    }
                    // The irregular option converts the aggregated regular result afterwards,
                    // using the card's block size.
                    if (isIrregular)
                        outputData = (TimeSeriesMath)outputData.convertToIrregular(periodPanel.getBlockSizeString());
                } else if("Snap Irregular to Regular".equals(operation)){
                	outputData = (TimeSeriesMath)_tsmath.snapToRegularInterval(snapPanel.getTimeIntervalString(),
                								snapPanel.getOffsetString(),
                								snapPanel.getTimeBackString(),
                								snapPanel.getTimeForwardString());
                } else if ("Copy in Time".equals(operation)) {
                    String timeInterval = copyPanel.getShiftString();
                    outputData = (TimeSeriesMath)_tsmath.shiftInTime(timeInterval);
                } else if ("Shift in Time".equals(operation)) {
                    // Shift yields two results: a clone of the input with every value overwritten
                    // by a fill constant, and the shifted series. Both go into computedResults,
                    // and outputData is set to null so the shared update below is skipped; the
                    // pair is saved after the loop.
                    TimeSeriesContainer nanTsc = 
                        (TimeSeriesContainer)((TimeSeriesContainer)container).clone();
                    String timeInterval = shiftPanel.getShiftString();
                    TimeSeriesMath unshifted = (TimeSeriesMath)_tsmath.shiftInTime(timeInterval);
                    
                    for (int i=0; i<nanTsc.numberValues; i++) {
                        nanTsc.values[i] = -3.4028234663852886E38;
                    }
                    nanTsc.modified = true;
                    computedResults.add(nanTsc);
                    tsc = (TimeSeriesContainer)unshifted.getData();
                    tsc.modified = true;
                    computedResults.add(tsc);
                    tsc = null;
                    outputData=null;
                } else if ("Change Time Interval".equals(operation)) {
                    outputData = 
                        (TimeSeriesMath)_tsmath.interpolateDataAtRegularInterval(intervalPanel.getIntervalString(),
                                                                 intervalPanel.getOffsetString());
                } else if ("Irregular to Regular".equals(operation)) {
                    outputData = 
                        (TimeSeriesMath)_tsmath.interpolateDataAtRegularInterval(irregularIntervalPanel.getIntervalString(),
                                                                 irregularIntervalPanel.getOffsetString());
                } else if ("Regular to Irregular".equals(operation)) {
                    outputData = 
                        (TimeSeriesMath)_tsmath.convertToIrregular(regularToIrregularPanel.getIntervalString());
                } else if ("Extract Time Series".equals(operation)) {
                    // Extract and Pattern add a new data set instead of replacing the selected
                    // one. They return true at once, so only the first row that yields output is
                    // processed; a null result lets the loop go on.
                    String startTime = extractPanel.getStartTime();
                    String endTime = extractPanel.getEndTime();
                    boolean startIsInclusive = extractPanel.isStartInclusive();
                    int timeOffset = extractPanel.getOffsetIndex();
                    boolean endIsInclusive = extractPanel.isEndInclusive();
                    outputData = (TimeSeriesMath)_tsmath.extractTimeSeriesDataForTimeSpecification(startTime,
                                                                                   endTime,
                                                                                   startIsInclusive,
                                                                                   timeOffset,
                                                                                   endIsInclusive);
                    if (outputData != null) {
                        TimeSeriesContainer output = new TimeSeriesContainer();
                        outputData.getData(output);
                        output.modified = true;
                        _parent.addDataSet(output);
                        return true;
                    }
                } else if ("To Irregular using Pattern".equals(operation)) {
                    // The pattern series is created from the name chosen on the pattern card and
                    // passed to transformTimeSeries together with the card's interval.
                    HecMath input = HecMath.createInstance(patternPanel.getPatternName());
                    outputData=
                    _tsmath.transformTimeSeries(input, patternPanel.getIntervalString(), true);
                    if (outputData != null) {
                        TimeSeriesContainer output = new TimeSeriesContainer();
                        outputData.getData(output);
                        output.modified = true;
                        _parent.addDataSet(output);
                        return true;
                    }
                }
                // For the remaining operations the result is copied into the fresh tsc of this row
                // and replaces the selected data set in the parent.
                if (outputData != null) {
                    outputData.getData(tsc);
                    _parent.updateSelectedDataSet(tsc);
                }
            } catch (Exception e) {
                System.out.println("Compute: Exception " + e);
                JOptionPane.showMessageDialog(this, e.getMessage(),
                                              "Compute Error",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
            
        // Shift results are saved here, after all rows, because they replace the original data
        // rather than just updating the view.
        if ("Shift in Time".equals(operation)) {       
            StringBuffer message = new StringBuffer();
            message.append("Compute complete.");
            message.append("\nTime Shift requires original data to be removed before saving shifted data.");
            message.append("\nOkay to remove original and save shifted data now,");
            message.append("\nor save with a different name?");
            Object[] options = { "Remove", "Save As", "Cancel" };
            int answer = JOptionPane.showOptionDialog(this, message.toString(),
                                                      "Save to Disk", JOptionPane.DEFAULT_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            // showOptionDialog returns the index of the pressed button, so YES_OPTION (0) is
            // Remove and NO_OPTION (1) is Save As. Cancel or closing the dialog falls to the last
            // branch.
            if (answer == JOptionPane.YES_OPTION) { //Remove original, save shifted
                // Both the blanked originals and the shifted series go to saveAction. The last
                // element is a shifted series; it becomes the selected data set and is marked
                // unmodified, and a catalog refresh is forced.
                _parent.saveAction(computedResults);
                TimeSeriesContainer tsc = (TimeSeriesContainer)computedResults.lastElement();
                _parent.updateSelectedDataSet(tsc);
                tsc.modified = false;
                _parent.setModified(false);
                _parent.setForceCatalogUpdate(true);
                return true;
            } else if (answer == JOptionPane.NO_OPTION) { //Save as different name
                // Walks backward so that remove(i) never shifts an element not yet visited. Any
                // container whose values all equal the fill constant (the blanked originals, or an
                // empty array) is dropped, so Save As keeps only real data.
                for (int i=computedResults.size()-1; i>=0; i--) {
                    TimeSeriesContainer tsc = (TimeSeriesContainer)computedResults.elementAt(i);
                    boolean hasValid = false;
                    for (int j=0; j<tsc.values.length; j++) {
                        if (tsc.values[j] != -3.4028234663852886E38) {
                            hasValid = true;
                            break;
                        }
                    }
                    if (!hasValid)
                        computedResults.remove(i);
                }
                _parent.save(computedResults,true);
                TimeSeriesContainer tsc = (TimeSeriesContainer)computedResults.lastElement();
                _parent.updateSelectedDataSet(tsc);
                tsc.modified = false;
                _parent.setModified(false);
                _parent.setForceCatalogUpdate(true);
                return true;
            } else { //Cancel
                JOptionPane.showMessageDialog(this, "Operation canceled.");
                return false;
            }
        }

        
        // Clears the active card's list selection after any non-shift compute that did not return
        // early.
        clearSelection();

        // outputData reflects only the last row processed. With no selected rows it stays null and
        // compute returns false.
        if (outputData != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the selection of the active card. Extract and To Irregular using Pattern have no
     * case here and use the superclass selection.
     */
    public Vector getSelectedDataSets() {
        String operation = (String) _opCombo.getSelectedItem();
        if (operation.equals("Shift in Time")) {
            return shiftPanel.getSelectedDataSets();
        } else if (operation.equals("Copy in Time")) {
            return copyPanel.getSelectedDataSets();
        } else if (operation.equals("Change Time Interval")) {
            return intervalPanel.getSelectedDataSets();
        } else if (operation.equals("Irregular to Regular")) {
            return irregularIntervalPanel.getSelectedDataSets();
        } else if (operation.equals("Min/Max/Avg/... Over Period")) {
            return periodPanel.getSelectedDataSets();
        } else if (operation.equals("Snap Irregular to Regular")) {
        		return snapPanel.getSelectedDataSets();
        } else if (operation.equals("Regular to Irregular")) {
            return regularToIrregularPanel.getSelectedDataSets();
        }
        return super.getSelectedDataSets();
    }

    /**
     * compute takes its rows from here, so the same card-to-operation mapping as
     * getSelectedDataSets must hold.
     */
    public int[] getSelectedIndices() {
        String operation = (String) _opCombo.getSelectedItem();
        if (operation.equals("Shift in Time")) {
            return shiftPanel.getSelectedIndices();
        } else if (operation.equals("Copy in Time")) {
            return copyPanel.getSelectedIndices();
        } else if (operation.equals("Change Time Interval")) {
            return intervalPanel.getSelectedIndices();
        } else if (operation.equals("Irregular to Regular")) {
            return irregularIntervalPanel.getSelectedIndices();
        } else if (operation.equals("Min/Max/Avg/... Over Period")) {
            return periodPanel.getSelectedIndices();
        } else if (operation.equals("Snap Irregular to Regular")) {
        		return snapPanel.getSelectedIndices();
        } else if (operation.equals("Regular to Irregular")) {
            return regularToIrregularPanel.getSelectedIndices();
        }
        return super.getSelectedIndices();
    }

    /**
     * The Extract and Pattern cards have no case, so their selection is left as is.
     */
    protected void clearSelection(){
        String operation = (String) _opCombo.getSelectedItem();
        if (operation.equals("Shift in Time")) {
            shiftPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Copy in Time")) {
            copyPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Change Time Interval")) {
            intervalPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Irregular to Regular")) {
            irregularIntervalPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Min/Max/Avg/... Over Period")) {
            periodPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Snap Irregular to Regular")) {
        		snapPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Regular to Irregular")) {
            regularToIrregularPanel.getDataSetList().clearSelection();
        }        
    }

    public String getTabName() {
        return "Time Functions";
    }

    /* (non-Javadoc)
     * @see hec.dssgui.MathTab#isComputable()
     */
    public boolean isComputable() {
        // With a CardLayout only the current card is visible. That card decides, if it is a
        // ComputablePanel; otherwise the result is false.
        for (int i = 0, n = _cardPanel.getComponentCount(); i < n; i++) {
            Component c = _cardPanel.getComponent(i);
            if (c.isVisible()) {
                if (c instanceof ComputablePanel) {
                    return ((ComputablePanel) c).isComputable();
                }
            }
        }
        return false;
    }

}
