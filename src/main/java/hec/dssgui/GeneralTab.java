/*
 * Offers a General tab of data operations on the data sets held by the parent frame: unit
 * conversion, rounding, truncation, missing-value estimation, value replacement, screening,
 * merging and pair generation. buildPanel puts one option panel for each entry of operationNames
 * into a card panel keyed by that name, and the operation combo box switches between the cards.
 * compute reads the combo text and gets the chosen indices from the matching panel. It selects
 * each index in the parent and loads that data set into the time-series or paired-data math
 * object. It then writes the result back to the parent or adds it as a new data set. compute,
 * getSelectedDataSets, getSelectedIndices and clearSelection match the operation names as literal
 * strings, so these must stay equal to the entries of operationNames.
 */
package hec.dssgui;

import hec.heclib.util.HecDouble;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.RMAListModel;

/**
 *
 * GeneralTab contains the general tab that deals with many different available
 * functions that are common for higher end math such as missing data
 * estimation and unit conversions.
 * 
 */
public class GeneralTab extends MathPanel {

    /**
     * The order of these names sets the combo-box order, and each name is also the card key under
     * which buildPanel adds its panel. The same text is compared literally in compute and in the
     * selection methods, so renaming one entry means changing every comparison too.
     */
    private static String[] operationNames = {
        "Units Conversion",
        "Round to Nearest Whole Number",
        "Truncate to Whole Number",
        "Round Off",
        "Estimate Missing Values",
        "Replace Specific Values",
        "Screen using Minimum and Maximum",
        "Screen with Forward Moving Average",
        "Merge Time Series",
        "Merge Paired Data",
        "Generate Data Pairs"
    };
    private UnitConversionPanel unitsConversionPanel;
    private MissingDataPanel estimateMissingPanel;
    /**
     * Same panel type as roundOffPanel. This one is built with false and the round-off one with
     * true, and each gets its own field labels in buildPanel.
     */
    private GrainScaleBase replaceValuesPanel;
    private MinMaxScreenPanel minMaxScreenPanel;
    private GeneralOptionsPanel movingAveragePanel;
    /**
     * A plain data-set panel restricted to a single time-series selection; compute uses only its
     * pathname, as the second operand of the merge.
     */
    private AbstractDataSetPanel mergeTimeSeriesPanel;
    private MergePairedPanel mergePairedPanel;
    private ScheduledScriptPanel generateDataPairsPanel;
    /**
     * Rounding and truncation take no options, so they get bare data-set list panels that only
     * supply the selected indices.
     */
    private MathPanel.DataSetListPanel roundToWholePanel;
    private MathPanel.DataSetListPanel truncatePanel;
    private GrainScaleBase roundOffPanel;

    /**
     * Constructor - calls MathPanel constructor
     *
     * @param frame - parent MathFrame frame
     */
    public GeneralTab(MathFrame2 frame) {
        super(frame);
    }
    
    /**
     * builds GeneralTab GUI
     */
    protected void buildPanel() {
        // Runs before any use of _opCombo and _cardPanel below.
        super.buildPanel();

        // The combo lists operationNames in order, and the card names below reuse the same
        // strings, so a combo selection and its card share one key.
        _opCombo.setModel(new RMAListModel(false, operationNames));

        //add all of the general panels to the card panel
        CardLayout cl = (CardLayout) _cardPanel.getLayout();

        unitsConversionPanel = new UnitConversionPanel(this);
        _cardPanel.add(operationNames[0], unitsConversionPanel);

        roundToWholePanel = new MathPanel.DataSetListPanel(this);
		_cardPanel.add(operationNames[1], roundToWholePanel);

        truncatePanel = new MathPanel.DataSetListPanel(this);
        _cardPanel.add(operationNames[2], truncatePanel);

        // Round Off reuses the two-field panel with its fields relabelled for digit count and
        // power-of-ten place; compute reads them through getSignificantDigits and
        // getPowerOfTenPlace.
        roundOffPanel = new GrainScaleBase(this, true);
        roundOffPanel.setFirstLabel("Number Significant Digits:", 'N');
        roundOffPanel.setSecondLabel("Power of 10s Place:", 'P');
        _cardPanel.add(operationNames[3], roundOffPanel);

        estimateMissingPanel = new MissingDataPanel(this);
        _cardPanel.add(operationNames[4], estimateMissingPanel);

        // Replace Specific Values uses the same two-field panel type, built with false; compute
        // wraps its old and new values as HecDouble objects.
        replaceValuesPanel = new GrainScaleBase(this, false);
        replaceValuesPanel.setFirstLabel("Value to be replaced:", 'R');
        replaceValuesPanel.setSecondLabel("Value to replace with:", 'W');
        replaceValuesPanel.hintLabel.setText("Leave blank for missing values");
        _cardPanel.add(operationNames[5], replaceValuesPanel);

        minMaxScreenPanel = new MinMaxScreenPanel(this);
        _cardPanel.add(operationNames[6], minMaxScreenPanel);

        movingAveragePanel = new GeneralOptionsPanel(this);
        _cardPanel.add(operationNames[7], movingAveragePanel);

        // Merge Time Series has no dedicated panel class. A generic data-set panel is limited to
        // one time series, and its pathname names the set merged into the current one.
        mergeTimeSeriesPanel = new AbstractDataSetPanel(this);
        mergeTimeSeriesPanel.setMultiSelect(false);
        mergeTimeSeriesPanel.setInputClass(TimeSeriesContainer.class);
        mergeTimeSeriesPanel.setOutputClass(TimeSeriesContainer.class);
        mergeTimeSeriesPanel.setLabel("TimeSeries", 'T');
        _cardPanel.add(operationNames[8], mergeTimeSeriesPanel);

        // Like the time-series merge panel, but for paired data; compute also reads a curve index
        // from it before merging.
        mergePairedPanel = new MergePairedPanel(this);
        mergePairedPanel.setMultiSelect(false);
        mergePairedPanel.setInputClass(PairedDataContainer.class);
        mergePairedPanel.setOutputClass(PairedDataContainer.class);
        mergePairedPanel.setLabel("Paired Data", 'P');
        _cardPanel.add(operationNames[9], mergePairedPanel);

        // compute reads the pathname and the sort-by-value choice from this panel for Generate
        // Data Pairs.
        generateDataPairsPanel = new ScheduledScriptPanel(this);
        _cardPanel.add(operationNames[10], generateDataPairsPanel);

        // Select the next panel if required.
        _opCombo.setSelectedIndex(-1);
        // The index is set to -1 before the listener is attached and to 0 after, so the change to
        // index 0 is a real selection change and fires an action event the new listener receives.
        _opCombo.addActionListener(new CardSwitchListener(this, cl));
        _opCombo.setSelectedIndex(0);
    }

    /**
     * Compute the previously selected general operation
     * @return true if the computation was successful
     */
    public boolean compute() {

        DataContainer dc = null;
        HecMath math = null;
        HecMath results = null;

        // The combo item is the operation name, and every branch below compares it with these
        // literal strings.
        String operation = (String) _opCombo.getSelectedItem();
        // Indices come from whichever option panel belongs to the current operation; see
        // getSelectedIndices.
        int[] indexes = getSelectedIndices();

        // Data sets are processed one by one. Any failure returns false at once, and sets handled
        // earlier in the loop stay updated in the parent.
        for (int i = 0; i < indexes.length; i++) {
            // Selects this index in the parent before getSelectedDataSet reads it and before
            // updateSelectedDataSet writes the result back.
            _parent.setSelectedIndex(indexes[i]);
            DataContainer dssData = _parent.getSelectedDataSet();
            // The container type picks the math object and an empty container of the same type to
            // receive the result. Other types leave math as it was, so the null check below fails
            // only while no earlier data set has set it.
            if (dssData instanceof TimeSeriesContainer) {
                math = _tsmath;
                dc = new TimeSeriesContainer();
            } else if (dssData instanceof PairedDataContainer) {
                math = _pdmath;
                dc = new PairedDataContainer();
            }
            if (math == null) {
                return false;
            }
            try {
                // Every operation branch needs the data set loaded. A failure here only prints to
                // the console and ends compute with false, without a dialog.
                math.setData(dssData);
            } catch (HecMathException e) {
                System.out.println("compute: Exception : " + e);
                return false;
            }

            try {
                // Branches are tested in order. An operation with no matching branch leaves
                // results as it was from the previous data set.
                if ("Units Conversion".equals(operation)) {
                    // Data in neither unit system is skipped, so that data set is not written
                    // back.
                    if (math.isEnglish()) {
                        results = math.convertToMetricUnits();
                    } else if (math.isMetric()) {
                        results = math.convertToEnglishUnits();
                    } else {
                        continue;
                    }
                } else if ("Round Off".equals(operation)) {
                    // Both round-off fields are read as doubles. If either equals the compared
                    // constant, compute returns false without changing this or any later data set.
                    // Otherwise each is cast to int, e.g. 3.0 digits and place -2.0 give
                    // roundOff(3, -2).
                    double value = roundOffPanel.getSignificantDigits();
                    if (value == -3.4028234663852886E38) {
                        return false;
                    } else {
                        int numsd = (int) value;
                        value = roundOffPanel.getPowerOfTenPlace();
                        if (value == -3.4028234663852886E38) {
                            return false;
                        } else {
                            int placeoften = (int) value;
                            results = math.roundOff(numsd, placeoften);
                        }
                    }
                } else if ("Round to Nearest Whole Number".equals(operation)) {
                    results = math.round();
                } else if ("Truncate to Whole Number".equals(operation)) {
                    results = math.truncate();
                } else if ("Estimate Missing Values".equals(operation)) {
                    // The panel's maximum number of consecutive missing values is passed straight
                    // through, and the cumulative option selects the precipitation variant. Both
                    // calls go to _tsmath.
                    int value = estimateMissingPanel.getMaxConsecutiveMissing();
                    if (estimateMissingPanel.isInterpolatingCumulative()) {
                        results = _tsmath.estimateForMissingPrecipValues(value);
                    } else {
                        results = _tsmath.estimateForMissingValues(value);
                    }
                } else if ("Replace Specific Values".equals(operation)) {
                    // The old and new panel values are each wrapped in a HecDouble before the
                    // replacement call.
                    HecDouble oldval = new HecDouble(replaceValuesPanel.getOldValue());
                    HecDouble newval = new HecDouble(replaceValuesPanel.getNewValue());
                    results = math.replaceSpecificValues(oldval, newval);
                } else if ("Screen using Minimum and Maximum".equals(operation)) {
                    boolean inclusive = minMaxScreenPanel.isScreenInclusive();
                    // Each bound that equals the compared constant is widened before the call: the
                    // minimum becomes -Double.MAX_VALUE and both maxima become Double.MAX_VALUE.
                    double min = minMaxScreenPanel.getMinValue();
                    if (min == -3.4028234663852886E38) {
                        min = -Double.MAX_VALUE;
                    }
                    double primaryMax = minMaxScreenPanel.getMaxValue();
                    if (primaryMax == -3.4028234663852886E38) {
                        primaryMax = Double.MAX_VALUE;
                    }
                    double secondaryMax = minMaxScreenPanel.getSecondaryMaxValue();
                    if (secondaryMax == -3.4028234663852886E38) {
                        secondaryMax = Double.MAX_VALUE;
                    }
                    results = _tsmath.screenWithMaxMin(min,
                            primaryMax, secondaryMax,
                            minMaxScreenPanel.isDeleteBelow(),
                            minMaxScreenPanel.isDeleteAbove(),
                            minMaxScreenPanel.isScreenInclusive());
                } else if ("Screen with Forward Moving Average".equals(operation)) {
                    boolean inclusive = minMaxScreenPanel.isScreenInclusive();
                    // The window size, change limit, missing option and flag letter all come from
                    // movingAveragePanel.
                    results = _tsmath.screenWithForwardMovingAverage(
                            movingAveragePanel.getNumberToAverage(),
                            movingAveragePanel.getChangeLimit(),
                            movingAveragePanel.isMissingSelected(),
                            movingAveragePanel.getQualityFlagChar());
                } else if ("Merge Time Series".equals(operation)) {
                    // The second operand is loaded from the panel's pathname. On a non-null result
                    // the merge is added to the parent as a new data set marked modified, the
                    // selection is cleared and compute returns true at once, so only the first
                    // selected index is ever used.
                    HecMath bMath = HecMath.createInstance(mergeTimeSeriesPanel.getPathname());
                    results = _tsmath.mergeTimeSeries(bMath);
                    if (results != null) {
                        TimeSeriesContainer merged = new TimeSeriesContainer();
                        results.getData(merged);
                        merged.modified = true;
                        _parent.addDataSet(merged);
                        clearSelection();
                        return true;
                    }
                } else if ("Merge Paired Data".equals(operation)) {
                    HecMath bMath = HecMath.createInstance(mergePairedPanel.getPathname());
                    // The panel's curve index is set on _pdmath before it merges with the data set
                    // named by the panel's pathname.
                    _pdmath.setCurve(mergePairedPanel.getCurveIndex());
                    results = _pdmath.mergePairedDataSets(bMath);
                    if (results != null) {
                        PairedDataContainer merged = new PairedDataContainer();
                        results.getData(merged);
                        merged.modified = true;
                        _parent.addDataSet(merged);
                        clearSelection();
                        return true;
                    }
                } else if ("Generate Data Pairs".equals(operation)) {
                    // Builds paired data from the current time series and the one at the panel's
                    // pathname, optionally sorted by value. Like the merges, the result is added
                    // as a new data set and compute ends after the first index.
                    HecMath bMath = HecMath.createInstance(generateDataPairsPanel.getPathname());
                    boolean sorted = generateDataPairsPanel.isSortedByValue();
                    results = _tsmath.generateDataPairs(bMath, sorted);
                    if (results != null) {
                        PairedDataContainer generated = new PairedDataContainer();
                        results.getData(generated);
                        generated.modified = true;
                        _parent.addDataSet(generated);
                        clearSelection();
                        return true;
                    }
                } 

                // For the in-place operations the result is copied into the new container dc,
                // which replaces the selected data set in the parent. A null result leaves the
                // data set as it was.
                if (results != null) {
                    // set the results back in the set
                    results.getData(dc);
                    _parent.updateSelectedDataSet(dc);
                }
            } catch (Exception e) {
                System.out.println("compute: Exception " + e);
                // An error from any operation is shown to the user in a dialog and stops the loop
                // with false.
                JOptionPane.showMessageDialog(this, e.getMessage(), "Compute Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // After a units conversion run, the units panel's data set list is refreshed.
        if (operation.equals("Units Conversion")) {
            unitsConversionPanel.refreshDataSets();
        }

        // The selection is cleared whether or not anything was computed.
        clearSelection();

        // results is not reset between data sets, so this reflects the last value assigned to it.
        // For example, with two sets where Units Conversion skips the second, the first set's
        // result still makes compute return true.
        if (results != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get the selected data sets
     * @return selected data sets
     */
    public Vector getSelectedDataSets() {
        // Maps the operation to the panel that owns its list. Units Conversion returns the
        // parent's modified data sets instead, and the merge and generate operations fall back to
        // the superclass.
        String operation = (String) _opCombo.getSelectedItem();
        if (operation.equals("Round to Nearest Whole Number")) {
            return roundToWholePanel.getSelectedDataSets();
        } else if (operation.equals("Truncate to Whole Number")) {
            return truncatePanel.getSelectedDataSets();
        } else if (operation.equals("Round Off")) {
            return roundOffPanel.getSelectedDataSets();
        } else if (operation.equals("Estimate Missing Values")) {
            return estimateMissingPanel.getSelectedDataSets();
        } else if (operation.equals("Screen using Minimum and Maximum")) {
            return minMaxScreenPanel.getSelectedDataSets();
        } else if (operation.equals("Screen with Forward Moving Average")) {
            return movingAveragePanel.getSelectedDataSets();
        } else if (operation.equals("Replace Specific Values")) {
            return replaceValuesPanel.getSelectedDataSets();
        } else if (operation.equals("Units Conversion")){
            return _parent.getModifiedDataSets();
        } else {
            return super.getSelectedDataSets();
        }
    }

    /**
     * Get array of indices of selected data sets.
     * @return int[] - array of indices of the selected data sets
     */
    public int[] getSelectedIndices() {
        // Uses the same mapping as getSelectedDataSets, except that Units Conversion asks its own
        // panel. compute processes exactly the indices returned here.
        String operation = (String) _opCombo.getSelectedItem();
        if (operation.equals("Round to Nearest Whole Number")) {
            return roundToWholePanel.getSelectedIndices();
        } else if (operation.equals("Truncate to Whole Number")) {
            return truncatePanel.getSelectedIndices();
        } else if (operation.equals("Round Off")) {
            return roundOffPanel.getSelectedIndices();
        } else if (operation.equals("Estimate Missing Values")) {
            return estimateMissingPanel.getSelectedIndices();
        } else if (operation.equals("Screen using Minimum and Maximum")) {
            return minMaxScreenPanel.getSelectedIndices();
        } else if (operation.equals("Screen with Forward Moving Average")) {
            return movingAveragePanel.getSelectedIndices();
        } else if (operation.equals("Replace Specific Values")) {
            return replaceValuesPanel.getSelectedIndices();
        } else if (operation.equals("Units Conversion")) {
           return unitsConversionPanel.getSelectedIndices();
        } else {
            return super.getSelectedIndices();
        }
    }

    /**
     * Clears the selection on MathPanel's data set list
     */
    public void clearSelection() {

        // Only the seven list-based panels are cleared. Units Conversion, the two merges and
        // Generate Data Pairs have no branch here, so for them this does nothing.
        String operation = (String) _opCombo.getSelectedItem();

        if (operation.equals("Round to Nearest Whole Number")) {
            roundToWholePanel.getDataSetList().clearSelection();
        } else if (operation.equals("Truncate to Whole Number")) {
            truncatePanel.getDataSetList().clearSelection();
        } else if (operation.equals("Round Off")) {
            roundOffPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Estimate Missing Values")) {
            estimateMissingPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Screen using Minimum and Maximum")) {
            minMaxScreenPanel.getDataSetList().clearSelection();
        } else if (operation.equals("Screen with Forward Moving Average")) {
            movingAveragePanel.getDataSetList().clearSelection();
        } else if (operation.equals("Replace Specific Values")) {
            replaceValuesPanel.getDataSetList().clearSelection();
        }
    }

    /**
     * Get the title of this tab
     *
     * @return string containing name of panel
     */
    public String getTabName() {
        return "General";
    }



    /** The quality flags a screening can set, as the user reads them. */
    private static String[] qualityFlags = {"Questionable", "Rejected", "Missing"};

    /**
     * The quality flags offered for screened values.
     * @return the names of the flags
     */
    public static String[] getQualityFlagList() {
        // Returns the shared static array itself, so changing an entry changes it for every later
        // caller.
        return qualityFlags;
    }

    /**
     * The one-letter code of a quality flag name: its first letter ("Q", "R", "M").
     * @param flagName name from getQualityFlagList
     * @return the code, empty for no name
     */
    public static String getQualityFlagChar(String flagName) {
        // For example, "rejected" gives "R" and "Missing" gives "M".
        if (flagName == null || flagName.length() == 0) {
            return "";
        }
        return flagName.substring(0, 1).toUpperCase();
    }
}
