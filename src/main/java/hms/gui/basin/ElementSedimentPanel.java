/*
 * Provides the editor panel for a subbasin's street-solids wash-off sediment parameters: nine
 * numeric text fields plus a grading-curve choice with a browse button. The constructor casts the
 * subbasin's erosion object, attaches four listeners and calls buildUI, which creates every field
 * from the model's current value and fills the curve combo from the shared paired-data cache.
 * Model-to-form refreshes (updateFields, refreshForm, reloadAll, showStatus) only format values
 * and post task objects to the Swing event thread, so the form changes shortly after the call.
 * commit goes the other way, writing each field back into the model while the two property
 * listeners are detached. dispose detaches all four listeners and drops the model reference, after
 * which no update or commit call has a model to work on.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.sediment.StreetSolidsWashOffModel;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Serves as the ActionListener for its own browse button and as the SedimentEditorPanel that the
 * listener objects receive in their constructors.
 */
public class ElementSedimentPanel extends BasinEditPanel implements
    ActionListener, SedimentEditorPanel {

  /**
   * Wash-off model cast from the subbasin's erosion slot; every field is read from it and written
   * back to it, and it is null after dispose.
   */
  protected StreetSolidsWashOffModel sediment;
  /**
   * Holds the subbasin's name; the local variable of the same name in buildUI is the bold caption
   * shown beside it.
   */
  protected JLabel elementNameLabel;
  protected ModifiableTextField initTimeField;
  protected ModifiableTextField buildUpTimeField;
  protected ModifiableTextField maxSolidsField;
  protected ModifiableTextField curbDensityField;
  protected ModifiableTextField sweepPercentField;
  protected ModifiableTextField sweepEfficiencyField;
  protected ModifiableTextField sweepIntervalField;
  protected ModifiableTextField washOffField;
  protected ModifiableTextField concExponentField;
  /**
   * Entry 0 is the localized None text and entries from 1 on are curve names, as loadGradeCurves
   * builds them; actionPerformed relies on that order.
   */
  protected ModifiableComboBox gradeCurveCombo;
  protected JButton browseButton;
  private BasinListener basinListener;
  /**
   * sedimentListener and curveListener both watch the sediment properties and are the only two
   * that commit detaches and recreates; basinListener and dataListener stay attached until
   * dispose.
   */
  private SedimentListener sedimentListener;
  private GradationDataListener dataListener;
  private CurveListener curveListener;

  public ElementSedimentPanel(Subbasin2 subbasin,
      BasinModel model) {

    super(subbasin, model);
    // The panel only works when the subbasin's erosion method is a StreetSolidsWashOffModel; any
    // other type makes this cast throw ClassCastException.
    sediment = (StreetSolidsWashOffModel) this.subbasin.getErosion();
    basinListener = new BasinListener(this, this, this.subbasin);
    sedimentListener = new SedimentListener(this, this, sediment.getProperties());
    curveListener = new CurveListener(this, this, sediment.getProperties());
    // Watches the global paired-data manager, the same source loadGradeCurves reads grade-curve
    // tables from.
    dataListener = new GradationDataListener(this, this, DataCache.getPairedDataManager());

    // Must come after sediment is assigned, since buildUI reads every displayed value and unit
    // from it.
    buildUI();
  } // constructor

  @Override
  public void dispose() {

    // The base class is disposed first, then each listener is detached and cleared; the null
    // checks let dispose run more than once.
    super.dispose();
    if (basinListener != null) {
      basinListener.detach();
      basinListener = null;
    }
    if (sedimentListener != null) {
      sedimentListener.detach();
      sedimentListener = null;
    }
    if (dataListener != null) {
      dataListener.detach();
      dataListener = null;
    }
    if (curveListener != null) {
      curveListener.detach();
      curveListener = null;
    }
    // With sediment cleared, any later update method or commit would fail on a null model.
    sediment = null;
    disposed = true;
  } // dispose

  @Override
  public void showStatus(final String message) {

    // The message is handed to a StatusTask on the event thread instead of touching components
    // directly.
    SwingUtilities.invokeLater(new StatusTask(this, message));

  } // showStatus


  @Override
  public void updateFields() {

    // Each call below queues its own event-thread task; invokeLater runs them in the order queued,
    // after this method returns.
    updateInitTime();
    updateBuildUpTime();
    updateMaxSolids();
    updateCurbDensity();
    updateSweepPercent();
    updateSweepEfficiency();
    updateWashOff();
    updateSweepInterval();
    updateConcExponent();
    // false takes the deferred path, posting a GradeCurveTask rather than setting the combo
    // directly as buildUI does.
    updateGradeCurveSelection(false);
  } // updateFields

  /**
   * Told by the SedimentListener of a change to the wash-off parameters.
   */
  public void refreshForm(boolean fromModel) {
    // The fromModel flag is ignored; every call reloads all nine fields and the curve selection
    // from the model.
    updateFields();
  }

  final void updateInitTime() {

    // An unset model value is shown as an empty field, not as its string form; the eight update
    // methods below follow the same read, format and post pattern.
    String timeString;
    if (sediment.getInitialTime().hasValue()) {
      timeString = sediment.getInitialTime().toString();
    }
    else {
      timeString = "";
    }

    // The string is built now, so the task shows the value as it was at call time even if the
    // model changes before the task runs.
    SwingUtilities.invokeLater(new InitTimeTask(this, timeString));
  } // updateInitTime


  final void updateSweepInterval() {

    String timeString;
    if (sediment.getSweepInterval().hasValue()) {
      timeString = sediment.getSweepInterval().toString();
    }
    else {
      timeString = "";
    }

    SwingUtilities.invokeLater(new SweepIntervalTask(this, timeString));
  } // updateSweepInterval


  final void updateBuildUpTime() {

    String timeString;
    if (sediment.getHalfBuildUpTime().hasValue()) {
      timeString = sediment.getHalfBuildUpTime().toString();
    }
    else {
      timeString = "";
    }

    SwingUtilities.invokeLater(new BuildUpTimeTask(this, timeString));
  } // updateBuildUpTime


  final void updateMaxSolids() {

    String solidsString;
    if (sediment.getMaxSolidsBuildUp().hasValue()) {
      solidsString = sediment.getMaxSolidsBuildUp().toString();
    }
    else {
      solidsString = "";
    }

    SwingUtilities.invokeLater(new MaxSolidsTask(this, solidsString));
  } // updateMaxSolids


  final void updateCurbDensity() {

    String densityString;
    if (sediment.getCurbDensity().hasValue()) {
      densityString = sediment.getCurbDensity().toString();
    }
    else {
      densityString = "";
    }

    SwingUtilities.invokeLater(new CurbDensityTask(this, densityString));
  } // updateCurbDensity


  final void updateSweepPercent() {

    String percentString;
    if (sediment.getSweepingPortion().hasValue()) {
      percentString = sediment.getSweepingPortion().toString();
    }
    else {
      percentString = "";
    }

    SwingUtilities.invokeLater(new SweepPercentTask(this, percentString));
  } // updateSweepPercent


  final void updateSweepEfficiency() {

    String effString;
    if (sediment.getSweepingEfficiency().hasValue()) {
      effString = sediment.getSweepingEfficiency().toString();
    }
    else {
      effString = "";
    }

    SwingUtilities.invokeLater(new SweepEfficiencyTask(this, effString));
  } // updateSweepEfficiency


  final void updateWashOff() {

    String coefString;
    if (sediment.getWashOffCoefficient().hasValue()) {
      coefString = sediment.getWashOffCoefficient().toString();
    }
    else {
      coefString = "";
    }

    SwingUtilities.invokeLater(new WashOffTask(this, coefString));
  } // updateWashOff


  final void updateConcExponent() {

    String exponentString;
    if (sediment.getConcentrationExponent().hasValue()) {
      exponentString = sediment.getConcentrationExponent().toString();
    }
    else {
      exponentString = "";
    }

    SwingUtilities.invokeLater(new ConcExponentTask(this, exponentString));
  } // updateConcExponent


  protected void reloadAll() {

    // Posts a ReloadTask so the whole form is rebuilt on the event thread.
    SwingUtilities.invokeLater(new ReloadTask(this));

  } // reloadAll


  /**
   * Rebuilds the combo list from the names of all diameter-percent-finer tables, sorted with the
   * model's name comparator, and then puts the None text at index 0 so sorting cannot move it. For
   * example, tables named B and A give [None, A, B].
   */
  protected void loadGradeCurves() {

    try {
      List tables = DataCache.getPairedDataManager().getTables(
          PairedDataType.DIAMETER_PERCENT_FINER);
      Vector curves = new Vector(tables.size());
      for (int i = 0; i < tables.size(); i++) {
        PairedDataTable table = (PairedDataTable) tables.get(i);
        curves.add(table.getName());
      }
      Collections.sort(curves, ModelSettings.getNameComparator());
      curves.add(0, Messages.getMessage("EBW_GradeCurve_None"));
      gradeCurveCombo.setModel(new
                               javax.swing.DefaultComboBoxModel(curves));
      // A size below 2 means the list holds only None, so the combo and the browse button are both
      // disabled; with one or more tables both are enabled again.
      if (gradeCurveCombo.getModel().getSize() < 2) {
        gradeCurveCombo.setEnabled(false);
        browseButton.setEnabled(false);
      }
      else {
        gradeCurveCombo.setEnabled(true);
        browseButton.setEnabled(true);
      }
    }
    catch (NullPointerException npe) {

    }
  } // loadGradeCurves



  /**
   * With isInitialLoad true, the combo is set directly and at once, as buildUI needs before the
   * panel is shown; otherwise the stored curve name goes to a GradeCurveTask on the event thread.
   */
  protected void updateGradeCurveSelection(boolean isInitialLoad)  {

    if (isInitialLoad) {
      String grading = sediment.getProperties().getCurveName();
      if (grading != null && grading.length() > 0) {
        // Both the selected item and the text are set, so the combo's model and its displayed text
        // agree.
        gradeCurveCombo.setSelectedItem(grading);
        gradeCurveCombo.setText(grading);
        Object curveGrade = gradeCurveCombo.getSelectedItem();
        // A null selection after setting the stored name falls back to None, so commit finds a
        // string to compare.
        if (curveGrade == null) {
          gradeCurveCombo.setSelectedItem(Messages.getMessage(
          "EBW_GradeCurve_None"));
          gradeCurveCombo.setText(Messages.getMessage(
          "EBW_GradeCurve_None"));
        }
      }
      else {
        // A missing or empty stored name is shown as None, the same value commit turns back into
        // an empty name.
        gradeCurveCombo.setSelectedItem(Messages.getMessage(
        "EBW_GradeCurve_None"));
        gradeCurveCombo.setText(Messages.getMessage(
            "EBW_GradeCurve_None"));
      }
    }
    else {
      String grading = sediment.getProperties().getCurveName();
      SwingUtilities.invokeLater(new GradeCurveTask(this, grading));
    }
  } // updateGradeCurveSelection

  @Override
  public void buildUI() {

    // The base class builds its part first; headerComponent and subheaderComponent, added at the
    // top of this panel, are inherited fields.
    super.buildUI();
    Font font = getFont();
    Font header = new Font(font.getName(), Font.BOLD, font.getSize());
    // This local label is only the caption; the field this.elementNameLabel, set just below, shows
    // the subbasin's name, and both use the bold header font.
    JLabel elementNameLabel = new JLabel(Messages.getMessage("Element_Name_L"));
    elementNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    elementNameLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
    elementNameLabel.setFont(header);
    this.elementNameLabel = new JLabel(subbasin.getName());
    this.elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    this.elementNameLabel.setFont(header);

    String labelString = Messages.getMessage("EBW_InitTime_L");
    // Each numeric caption gets the value's units in parentheses, so a caption "X" with units "U"
    // reads "X (U)"; the concentration exponent and grading curve captions get no units.
    labelString = labelString.concat(" (" +
        sediment.getInitialTime().getUnits() + ")");
    JLabel initTimeLabel = new JLabel(labelString);
    initTimeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    initTimeLabel.setToolTipText(Messages.getMessage(
        "EBW_InitTime_TT"));
    // Starts empty when the model has no value, matching updateInitTime; each numeric field below
    // is created the same way with the numeric field type.
    if (sediment.getInitialTime().hasValue()) {
      initTimeField = new ModifiableTextField(sediment
          .getInitialTime().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      initTimeField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    labelString = Messages.getMessage("EBW_BuildUpTime_L");
    labelString = labelString.concat(" (" +
        sediment.getHalfBuildUpTime().getUnits() + ")");
    JLabel buildUpTimeLabel = new JLabel(labelString);
    buildUpTimeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    buildUpTimeLabel.setToolTipText(Messages.getMessage(
        "EBW_BuildUpTime_TT"));
    if (sediment.getHalfBuildUpTime().hasValue()) {
      buildUpTimeField = new ModifiableTextField(sediment
          .getHalfBuildUpTime().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      buildUpTimeField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    labelString = Messages.getMessage("EBW_MaxSolids_L");
    labelString = labelString.concat(" (" +
        sediment.getMaxSolidsBuildUp().getUnits() + ")");
    JLabel maxSolidsLabel = new JLabel(labelString);
    maxSolidsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    maxSolidsLabel.setToolTipText(Messages.getMessage(
        "EBW_MaxSolids_TT"));
    if (sediment.getMaxSolidsBuildUp().hasValue()) {
      maxSolidsField = new ModifiableTextField(sediment
          .getMaxSolidsBuildUp().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      maxSolidsField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }


    labelString = Messages.getMessage("EBW_CurbDensity_L");
    labelString = labelString.concat(" (" +
        sediment.getCurbDensity().getUnits() + ")");
    JLabel curbDensityLabel = new JLabel(labelString);
    curbDensityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    curbDensityLabel.setToolTipText(Messages.getMessage(
        "EBW_CurbDensity_TT"));
    if (sediment.getCurbDensity().hasValue()) {
      curbDensityField = new ModifiableTextField(sediment
          .getCurbDensity().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      curbDensityField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    labelString = Messages.getMessage("EBW_SweepPercent_L");
    labelString = labelString.concat(" (" +
        sediment.getSweepingPortion().getUnits() + ")");
    JLabel sweepingPortionLabel = new JLabel(labelString);
    sweepingPortionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    sweepingPortionLabel.setToolTipText(Messages.getMessage(
        "EBW_SweepPercent_TT"));
    if (sediment.getSweepingPortion().hasValue()) {
      sweepPercentField = new ModifiableTextField(sediment
          .getSweepingPortion().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      sweepPercentField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    labelString = Messages.getMessage("EBW_SweepEfficiency_L");
    labelString = labelString.concat(" (" +
        sediment.getSweepingEfficiency().getUnits() + ")");
    JLabel sweepEfficiencyLabel = new JLabel(labelString);
    sweepEfficiencyLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    sweepEfficiencyLabel.setToolTipText(Messages.getMessage(
        "EBW_SweepEfficiency_TT"));
    if (sediment.getSweepingEfficiency().hasValue()) {
      sweepEfficiencyField = new ModifiableTextField(sediment
          .getSweepingEfficiency().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      sweepEfficiencyField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    labelString = Messages.getMessage("EBW_WashOffCoefficient_L");
    labelString = labelString.concat(" (" +
        sediment.getWashOffCoefficient().getUnits() + ")");
    JLabel washOffLabel = new JLabel(labelString);
    washOffLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    washOffLabel.setToolTipText(Messages.getMessage(
        "EBW_WashOffCoefficient_TT"));
    if (sediment.getWashOffCoefficient().hasValue())
    {
      washOffField = new ModifiableTextField(sediment
          .getWashOffCoefficient().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else
    {
      washOffField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    labelString = Messages.getMessage("EBW_SweepInterval_L");
    labelString = labelString.concat(" (" +
        sediment.getSweepInterval().getUnits() + ")");
    JLabel sweepIntervalLabel = new JLabel(labelString);
    sweepIntervalLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    sweepIntervalLabel.setToolTipText(Messages.getMessage(
        "EBW_SweepInterval_TT"));
    if (sediment.getSweepInterval().hasValue()) {
      sweepIntervalField = new ModifiableTextField(sediment
          .getSweepInterval().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      sweepIntervalField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    JLabel concExponentLabel = new JLabel(Messages.getMessage(
        "EBW_ConcExponent_L"));
    concExponentLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    concExponentLabel.setToolTipText(Messages.getMessage(
        "EBW_ConcExponent_TT"));
    if (sediment.getConcentrationExponent().hasValue()) {
      concExponentField = new ModifiableTextField(sediment
          .getConcentrationExponent().toString(),
          FieldTypes.NUMERIC.getCode());
    }
    else {
      concExponentField = new ModifiableTextField("",
          FieldTypes.NUMERIC.getCode());
    }

    JLabel gradingCurveLabel = new JLabel(Messages.getMessage(
        "EBW_GradeCurve_L"));
    gradingCurveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    gradingCurveLabel.setToolTipText(Messages.getMessage(
        "EBW_GradeCurve_TT"));
    gradeCurveCombo = new ModifiableComboBox(
        FieldTypes.CHOICE.getCode());
    // Created before loadGradeCurves runs, because that method enables or disables this button.
    browseButton = new JButton(hms.Icons.getIcon(
        "DIALOG_PairedDataChooser"));
    // The button is given the combo's maximum, minimum and preferred heights as square sizes so it
    // matches the combo's height.
    int sizeVal = (int) gradeCurveCombo.getMaximumSize().getHeight();
    int minsizeVal = (int) gradeCurveCombo.getMinimumSize().getHeight();
    int prefsizeVal = (int) gradeCurveCombo.getPreferredSize().getHeight();
    browseButton.setMaximumSize(new Dimension(sizeVal,sizeVal));
    browseButton.setMinimumSize(new Dimension(minsizeVal,minsizeVal));
    browseButton.setPreferredSize(new Dimension(prefsizeVal,prefsizeVal));
    int sizeDimension = (int) gradeCurveCombo.getSize().getHeight();
    browseButton.setSize(sizeDimension, sizeDimension);
    browseButton.setToolTipText(Messages.getMessage(
        "EBW_GradeCurve_Button_TT"));
    // The list must be filled before the initial selection below, since the stored curve name is
    // looked up among the combo's entries.
    loadGradeCurves();
    updateGradeCurveSelection(true);
    // This command string is the one actionPerformed tests for to open the curve chooser.
    browseButton.setActionCommand(
        "grade_curve_browse");
    browseButton.addActionListener(this);




    // Thirteen rows and two columns. Column 1 fills and takes all extra width (weight 1.0), while
    // column 0 has weight 0.
    TableLayout layout =
        new TableLayout(13, 2, TableLayout.LEFT,
                        TableLayout.PREFERRED, 3, 0);
    layout.setColumnWeight(0, 0.75);
    layout.setColumnWeight(1, 0.5);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.FILL);
    layout.setRowAlignment(0, TableLayout.PREFERRED);
    layout.setRowAlignment(1, TableLayout.PREFERRED);
    layout.setRowAlignment(2, TableLayout.PREFERRED);
    layout.setRowAlignment(3, TableLayout.PREFERRED);
    layout.setRowAlignment(4, TableLayout.PREFERRED);
    layout.setRowAlignment(5, TableLayout.PREFERRED);
    layout.setRowAlignment(6, TableLayout.PREFERRED);
    layout.setRowAlignment(7, TableLayout.PREFERRED);
    layout.setRowAlignment(8, TableLayout.PREFERRED);
    layout.setRowAlignment(9, TableLayout.PREFERRED);
    layout.setRowAlignment(10, TableLayout.PREFERRED);
    layout.setRowAlignment(11, TableLayout.PREFERRED);
    layout.setInsets(12, 4, 4, 14);
    layout.setHorizontalGap(1);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(1, 0, TableLayout.CENTER);
    layout.setCellAlignment(2, 0, TableLayout.CENTER);
    layout.setCellAlignment(3, 0, TableLayout.CENTER);
    layout.setCellAlignment(4, 0, TableLayout.CENTER);
    layout.setCellAlignment(5, 0, TableLayout.CENTER);
    layout.setCellAlignment(6, 0, TableLayout.CENTER);
    layout.setCellAlignment(7, 0, TableLayout.CENTER);
    layout.setCellAlignment(8, 0, TableLayout.CENTER);
    layout.setCellAlignment(9, 0, TableLayout.CENTER);
    layout.setCellAlignment(10, 0, TableLayout.CENTER);
    layout.setCellAlignment(11, 0, TableLayout.CENTER);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);

    setLayout(layout);

    // Components go in as caption and value pairs, after the two inherited header parts; the
    // browse button is the 25th and last component added.
    add(headerComponent);
    add(subheaderComponent);
    add(elementNameLabel);
    add(this.elementNameLabel);
    add(initTimeLabel);
    add(initTimeField);
    add(buildUpTimeLabel);
    add(buildUpTimeField);
    add(maxSolidsLabel);
    add(maxSolidsField);
    add(curbDensityLabel);
    add(curbDensityField);
    add(sweepingPortionLabel);
    add(sweepPercentField);
    add(sweepEfficiencyLabel);
    add(sweepEfficiencyField);
    add(sweepIntervalLabel);
    add(sweepIntervalField);
    add(washOffLabel);
    add(washOffField);
    add(concExponentLabel);
    add(concExponentField);
    add(gradingCurveLabel);
    add(gradeCurveCombo);
    add(browseButton);
  } // buildUI

  /**
   * Updates data object with info from dialog
   *
   */
  @Override
  public boolean commit() {

    // Both property listeners are removed before the writes below, so those writes do not send
    // change notices back into this panel; they are recreated once every value is stored.
    if (sedimentListener != null) {
      sedimentListener.detach();
      sedimentListener = null;
    }
    if (curveListener != null) {
      curveListener.detach();
      curveListener = null;
    }

    // Each setter takes the raw field text and returns an int code, nonzero on failure; all nine
    // run even when an earlier one fails, so valid values are stored while invalid ones are
    // reported.
    int concExponentError = sediment.setConcentrationExponent(concExponentField.getText());
    int curbDensityError = sediment.setCurbDensity(curbDensityField.getText());
    int halfBuildUpTimeError =
      sediment.setHalfBuildUpTime(buildUpTimeField.getText());
    int maxSolidsError = sediment.setMaxSolidsBuildUp(maxSolidsField.getText());
    int sweepingError = sediment.setSweepingPortion(sweepPercentField.getText());
    int effError = sediment.setSweepingEfficiency(sweepEfficiencyField.getText());
    int washOffCoefficientError = sediment.setWashOffCoefficient(washOffField.getText());
    int initialTimeError = sediment.setInitialTime(initTimeField.getText());
    int sweepIntervalError = sediment.setSweepInterval(sweepIntervalField.getText());
    String grading =
      (String) gradeCurveCombo.getSelectedItem();
    // The localized None entry is stored as an empty curve name, the value
    // updateGradeCurveSelection shows as None.
    if (grading.compareTo(Messages.getMessage(
        "EBW_GradeCurve_None")) == 0) {
      sediment.getProperties().setCurveName("");
    }
    else {
      sediment.getProperties().setCurveName(grading);
    }

    // New listeners are attached to the same properties object once all writes are done.
    sedimentListener = new SedimentListener(this, this, sediment.getProperties());
    curveListener = new CurveListener(this, this, sediment.getProperties());

    // Returns false if any setter reported a nonzero code, although the values that succeeded and
    // the curve name have already been stored.
    if (concExponentError != 0 ||
        curbDensityError != 0 ||
        halfBuildUpTimeError != 0 ||
        maxSolidsError != 0 ||
        sweepingError != 0 ||
        effError != 0 ||
        washOffCoefficientError != 0 ||
        initialTimeError != 0 ||
        sweepIntervalError != 0) {
      return false;
    }
    return true;
  } // commit



  /**
   * actionPerformed, ActionListener event handler
   *
   * @param ae ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    // Only the browse button's command is handled; any other command does nothing.
    if (ae.getActionCommand().compareTo("grade_curve_browse") == 0) {
      // Maps each curve name to its table description, ordered by the model's name comparator, for
      // the chooser dialog.
      TreeMap gradeCurves = new TreeMap(ModelSettings.getNameComparator());
      // Starts at 1 to skip the None entry at index 0.
      for (int i = 1; i < gradeCurveCombo.getModel().getSize(); i++) {
        PairedDataTable table =
            DataCache.getPairedDataTable( (String) gradeCurveCombo.
                                      getModel().
                                      getElementAt(i),
                                      PairedDataType.DIAMETER_PERCENT_FINER);
        gradeCurves.put(table.getName(), table.getDescription());
      }
      // The ancestor four levels up decides the dialog owner: inside a ModelTreePane the main
      // application frame is used, and inside a JPanel the container three further levels up is
      // cast to Frame. Any other ancestor leaves dialog null, so no dialog is shown.
      Component comp = this.getParent().getParent().getParent().getParent();
      hms.gui.PairedDataChooserDialog dialog = null;
      if (comp instanceof ModelTreePane) {
        // The combo itself is passed to the dialog together with the curve map.
        dialog = new hms.gui.PairedDataChooserDialog(
            hms.Hms.hmsFrame(),
            GageChooserDialog.PAIRED_DATA_MODE, gradeCurveCombo,
            gradeCurves, PairedDataType.DIAMETER_PERCENT_FINER);
      }
      else if (comp instanceof JPanel) {
        Container container = comp.getParent().getParent().getParent();
        dialog = new hms.gui.PairedDataChooserDialog(
            (Frame) container,
            GageChooserDialog.PAIRED_DATA_MODE, gradeCurveCombo,
            gradeCurves, PairedDataType.DIAMETER_PERCENT_FINER);
      }
      if (dialog != null) {
        dialog.showDialog();
      }

      return;
    }
  } // actionPerformed


} // ElementSedimentPanel
