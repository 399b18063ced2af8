/*
 * Builds and runs a Swing form that edits the snowmelt-method parameters of one BasinModel, taken
 * from model.getSnowmeltMethod() as a BasinElement. The constructor stores that element, attaches
 * a ModelChangeForwarder and a PairedDataWatcher, and then builds the form. initComponents fills
 * each field or combo from the element; apply writes the inputs back; loadValues reads the element
 * again and queues the screen updates on the event thread. Three combos list paired-data records,
 * each with a chooser button handled in actionPerformed. The ground-melt method combo decides
 * whether the last row shows a fixed value field or a pattern combo. dispose detaches both helpers
 * and clears the model references, so no method that reads tempIndex can run after it.
 */
package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.precip.BasinElement;
import hms.model.precip.BasinModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * One actionPerformed serves the ground-method combo and all four chooser buttons, and it tells
 * them apart by the action command strings set in initComponents.
 */
public class TempIndexPanel2
   extends BaseDataPanel
   implements ActionListener {
   /**
    * Kept only to supply the element name and, in the constructor, the snowmelt method object.
    * dispose sets it to null.
    */
   private BasinModel model;
   /**
    * The snowmelt method cast to BasinElement. Every field load, refresh and apply reads or writes
    * through this reference, so it must be non-null whenever those methods run.
    */
   BasinElement tempIndex;

   // Inputs
   protected ModifiableTextField rainTempField;
   protected ModifiableTextField baseTempField;
   protected ModifiableTextField wetRateField;
   protected ModifiableTextField dryLimitField;
   protected ModifiableTextField dryRateField;
   /**
    * Lists the ATI melt-rate records by path label. Item 0 is always the "no function" message,
    * which apply stores as an empty cover table name.
    */
   protected ModifiableComboBox dryRateFuncCombo;
   protected JButton dryRateFuncButton;
   /**
    * Lists the melt-rate pattern records. Item 0 is the "no pattern" message, which apply maps to
    * an empty albedo pattern name.
    */
   protected ModifiableComboBox dryRatePttnCombo;
   protected JButton dryRatePttnButton;
   protected ModifiableTextField snowLimitField;
   protected ModifiableTextField ccAtiField;
   /**
    * Lists the ATI cold-rate records. Item 0 is the "no function" message, which apply maps to an
    * empty accumulation table name.
    */
   protected ModifiableComboBox ccFuncCombo;
   protected JButton ccFuncButton;
   protected ModifiableTextField liquidField;
   /**
    * Holds exactly two entries, the fixed and the pattern messages. Their order comes from
    * sorting, so other code checks which one is at index 0 and does not assume it.
    */
   protected ModifiableComboBox groundMethodCombo;
   /**
    * These ground-row components are fields, unlike the locals of the other rows, because
    * updateGroundLayout removes them and adds them back each time the method changes.
    */
   protected JLabel groundMeltLabel;
   protected ModifiableTextField groundMeltField;
   protected JLabel groundPatternLabel;
   protected ModifiableComboBox groundPatternCombo;
   protected JButton groundPatternButton;
   /**
    * Watches the paired-data manager, with this panel passed as both owner and listener. It is
    * detached and cleared in dispose.
    */
   private PairedDataWatcher dataSync;
   /**
    * Bound to tempIndex. apply detaches it and builds a new one, and dispose detaches it for good.
    */
   private ModelChangeForwarder inputBinder;

   public TempIndexPanel2(BasinModel model) {
      super();
      this.model = model;
      // tempIndex must be set before the forwarder and initComponents, because both use it.
      tempIndex = (BasinElement) (this.model.getSnowmeltMethod());

      inputBinder = new ModelChangeForwarder(this, this, tempIndex);

      // The same manager that the load methods query is handed to the watcher.
      DataCatalog manager = DataCache.getPairedDataManager();
      dataSync = new PairedDataWatcher(this, manager, this);

      // Runs last because every row reads units and values from tempIndex, which is assigned
      // above.
      initComponents();
   }
   /**
    * Undoes what the constructor attached. The null checks make a second call harmless, since the
    * helpers are already cleared. The disposed flag comes from BaseDataPanel.
    */
   @Override
   public void dispose() {
      if (dataSync != null) {
         dataSync.detach();
         dataSync = null;
      }
      if (inputBinder != null) {
         inputBinder.detach();
         inputBinder = null;
      }
      model = null;
      tempIndex = null;
      disposed = true;
   }
   /**
    * Returns the basin model's name, not the snowmelt method's name. It needs model, so it must
    * not be called after dispose.
    */
   public String getElementName() {
      return model.getName();
   }
   /**
    * Builds the twelve fixed rows as label, input and third-column component, in the order they
    * are added below, which gives 36 children. The thirteenth row is not added here; only
    * updateGroundLayout adds it.
    */
   public void initComponents() {
      // rainTemp
      //////////////////
      String labelValue = Messages.getMessage("TempIndex_RainTemp_L"); //$NON-NLS-1$
      // The units of the parameter are appended in parentheses. For example, a label "X" with
      // units "mm" becomes "X (mm)".
      String units = " (" + tempIndex.getRainSnowThreshold().getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      labelValue = labelValue.concat(units);
      JLabel rainTempLabel = new JLabel(labelValue);
      rainTempLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      rainTempLabel.setToolTipText(Messages.getMessage("TempIndex_RainTemp_TT")); //$NON-NLS-1$
      // An unset parameter gives an empty field rather than the element's string form. apply later
      // passes that empty text back to the matching setter.
      if (tempIndex.getRainSnowThreshold().hasValue()) {
         rainTempField = new ModifiableTextField(tempIndex.getRainSnowThreshold()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         rainTempField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      // An invisible button fills the third column, so every row adds exactly three children and
      // the add order stays in step with the three layout columns.
      JButton rainTempSpacer = new JButton();
      rainTempSpacer.setVisible(false);

      // baseTemp
      //////////////////
      labelValue = Messages.getMessage("TempIndex_BaseTemp_L"); //$NON-NLS-1$
      units = " (" + tempIndex.getBaseTemperature().getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      labelValue = labelValue.concat(units);
      JLabel baseTempLabel = new JLabel(labelValue);
      baseTempLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      baseTempLabel.setToolTipText(Messages
         .getMessage("TempIndex_BaseTemp_TT")); //$NON-NLS-1$
      if (tempIndex.getBaseTemperature().hasValue()) {
         baseTempField = new ModifiableTextField(tempIndex.getBaseTemperature()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         baseTempField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      JButton baseTempSpacer = new JButton();
      baseTempSpacer.setVisible(false);

      // wetRate
      //////////////////
      labelValue = Messages.getMessage("TempIndex_WetRate_L"); //$NON-NLS-1$
      units = " (" + tempIndex.getMeltRate().getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      labelValue = labelValue.concat(units);
      JLabel wetRateLabel = new JLabel(labelValue);
      wetRateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      wetRateLabel
         .setToolTipText(Messages.getMessage("TempIndex_WetRate_TT")); //$NON-NLS-1$
      if (tempIndex.getMeltRate().hasValue()) {
         wetRateField = new ModifiableTextField(tempIndex.getMeltRate()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         wetRateField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      JButton wetRateSpacer = new JButton();
      wetRateSpacer.setVisible(false);

      // dryLimit
      //////////////////
      labelValue = Messages.getMessage("TempIndex_DryLimit_L"); //$NON-NLS-1$
      units = " (" + tempIndex.getNegativeMeltRate().getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      labelValue = labelValue.concat(units);
      JLabel dryLimitLabel = new JLabel(labelValue);
      dryLimitLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      dryLimitLabel.setToolTipText(Messages
         .getMessage("TempIndex_DryLimit_TT")); //$NON-NLS-1$
      if (tempIndex.getNegativeMeltRate().hasValue()) {
         dryLimitField = new ModifiableTextField(tempIndex.getNegativeMeltRate()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         dryLimitField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      JButton dryLimitSpacer = new JButton();
      dryLimitSpacer.setVisible(false);

      // dryRate
      //////////////////////
      labelValue = Messages.getMessage("TempIndex_DryRate_L"); //$NON-NLS-1$
      // This row and the other ratio-style rows (dryRateFunc, dryRatePttn, ccAti) get no units
      // suffix.
      JLabel dryRateLabel = new JLabel(labelValue);
      dryRateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      dryRateLabel.setToolTipText(Messages.getMessage("TempIndex_DryRate_TT")); //$NON-NLS-1$
      if (tempIndex.getAlbedoParameter().hasValue()) {
         dryRateField = new ModifiableTextField(tempIndex.getAlbedoParameter()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         dryRateField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      JButton dryRateSpacer = new JButton();
      dryRateSpacer.setVisible(false);

      // dryRateFunc
      //////////////////////
      labelValue = Messages.getMessage("TempIndex_DryRateFunc_L"); //$NON-NLS-1$
      JLabel dryRateFuncLabel = new JLabel(labelValue);
      dryRateFuncLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      dryRateFuncLabel.setToolTipText(Messages
         .getMessage("TempIndex_DryRateFunc_TT")); //$NON-NLS-1$
      dryRateFuncCombo = new ModifiableComboBox(FieldTypes.CHOICE
         .getCode());
      dryRateFuncButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser")); //$NON-NLS-1$
      // The chooser button is made square, with each side equal to the combo's height. This is
      // repeated for the maximum, minimum, preferred and current sizes, so the layout sees the
      // same shape whichever size it asks for.
      int comboHeight = (int) (dryRateFuncCombo.getMaximumSize()
         .getHeight());
      int buttonWidth = comboHeight;
      dryRateFuncButton.setMaximumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (dryRateFuncCombo.getMinimumSize().getHeight());
      buttonWidth = comboHeight;
      dryRateFuncButton.setMinimumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (dryRateFuncCombo.getPreferredSize()
         .getHeight());
      buttonWidth = comboHeight;
      dryRateFuncButton
         .setPreferredSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (dryRateFuncCombo.getSize().getHeight());
      buttonWidth = comboHeight;
      dryRateFuncButton.setSize(buttonWidth, comboHeight);
      dryRateFuncButton.setToolTipText(Messages
         .getMessage("TempIndex_DryRateFunc_Chooser_TT")); //$NON-NLS-1$
      // This command string is matched in actionPerformed to open the melt-rate chooser.
      dryRateFuncButton.setActionCommand("select_dryMeltAti"); //$NON-NLS-1$
      dryRateFuncButton.addActionListener(this);
      // The combo's list must be loaded before the selection call, because selecting a name only
      // works if it is already an item.
      loadDryRateFuncs();
      // true selects at once on the current thread. The false path, used by loadValues, defers the
      // selection to the event thread.
      setDryRateFuncSelection(true);

      // dryRatePttn
      /////////////////
      labelValue = Messages.getMessage("TempIndex_DryRatePttn_L"); //$NON-NLS-1$
      JLabel dryRatePttnLabel = new JLabel(labelValue);
      dryRatePttnLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      dryRatePttnLabel.setToolTipText(Messages
         .getMessage("TempIndex_DryRatePttn_TT")); //$NON-NLS-1$
      dryRatePttnCombo = new ModifiableComboBox(FieldTypes.CHOICE
         .getCode());
      dryRatePttnButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser")); //$NON-NLS-1$
      comboHeight = (int) (dryRatePttnCombo.getMaximumSize().getHeight());
      buttonWidth = comboHeight;
      dryRatePttnButton.setMaximumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (dryRatePttnCombo.getMinimumSize().getHeight());
      buttonWidth = comboHeight;
      dryRatePttnButton.setMinimumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (dryRatePttnCombo.getPreferredSize().getHeight());
      buttonWidth = comboHeight;
      dryRatePttnButton
         .setPreferredSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (dryRatePttnCombo.getSize().getHeight());
      buttonWidth = comboHeight;
      dryRatePttnButton.setSize(buttonWidth, comboHeight);
      dryRatePttnButton.setToolTipText(Messages
         .getMessage("TempIndex_DryRatePttn_Chooser_TT")); //$NON-NLS-1$
      // Matched in actionPerformed to open the melt-rate pattern chooser.
      dryRatePttnButton.setActionCommand("select_dryMeltReduction"); //$NON-NLS-1$
      dryRatePttnButton.addActionListener(this);
      loadDryRatePttns();
      setDryRatePttnSelection(true);

      // snowLimit
      //////////////////////
      labelValue = Messages.getMessage("TempIndex_SnowLimit_L"); //$NON-NLS-1$
      units = " (" + tempIndex.getCoverDepth().getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      labelValue = labelValue.concat(units);
      JLabel snowLimitLabel = new JLabel(labelValue);
      snowLimitLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      snowLimitLabel.setToolTipText(Messages
         .getMessage("TempIndex_SnowLimit_TT")); //$NON-NLS-1$
      if (tempIndex.getCoverDepth().hasValue()) {
         snowLimitField = new ModifiableTextField(tempIndex.getCoverDepth()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         snowLimitField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      JButton snowLimitSpacer = new JButton();
      snowLimitSpacer.setVisible(false);

      // ccAti
      //////////////////////
      labelValue = Messages.getMessage("TempIndex_CcAti_L"); //$NON-NLS-1$
      JLabel ccAtiLabel = new JLabel(labelValue);
      ccAtiLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      ccAtiLabel.setToolTipText(Messages.getMessage("TempIndex_CcAti_TT")); //$NON-NLS-1$
      if (tempIndex.getHeatParameter().hasValue()) {
         ccAtiField = new ModifiableTextField(tempIndex.getHeatParameter()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         ccAtiField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      JButton ccAtiSpacer = new JButton();
      ccAtiSpacer.setVisible(false);

      // ccFunc
      //////////////////////
      labelValue = Messages.getMessage("TempIndex_CcFunc_L"); //$NON-NLS-1$
      JLabel ccFuncLabel = new JLabel(labelValue);
      ccFuncLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      ccFuncLabel
         .setToolTipText(Messages.getMessage("TempIndex_CcFunc_TT")); //$NON-NLS-1$
      ccFuncCombo = new ModifiableComboBox(FieldTypes.CHOICE.getCode());
      ccFuncButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser")); //$NON-NLS-1$
      comboHeight = (int) (ccFuncCombo.getMaximumSize().getHeight());
      buttonWidth = comboHeight;
      ccFuncButton.setMaximumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (ccFuncCombo.getMinimumSize().getHeight());
      buttonWidth = comboHeight;
      ccFuncButton.setMinimumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (ccFuncCombo.getPreferredSize().getHeight());
      buttonWidth = comboHeight;
      ccFuncButton.setPreferredSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (ccFuncCombo.getSize().getHeight());
      buttonWidth = comboHeight;
      ccFuncButton.setSize(buttonWidth, comboHeight);
      ccFuncButton.setToolTipText(Messages
         .getMessage("TempIndex_CcFunc_Chooser_TT")); //$NON-NLS-1$
      // Matched in actionPerformed to open the cold-rate chooser.
      ccFuncButton.setActionCommand("select_coldContentAti"); //$NON-NLS-1$
      ccFuncButton.addActionListener(this);
      loadCcFuncs();
      setCcFuncSelection(true);

      // liquid
      //////////////////////
      labelValue = Messages.getMessage("TempIndex_Liquid_L"); //$NON-NLS-1$
      units = " (" + tempIndex.getHoldingCapacity().getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      labelValue = labelValue.concat(units);
      JLabel liquidLabel = new JLabel(labelValue);
      liquidLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      liquidLabel
         .setToolTipText(Messages.getMessage("TempIndex_Liquid_TT")); //$NON-NLS-1$
      if (tempIndex.getHoldingCapacity().hasValue()) {
         liquidField = new ModifiableTextField(tempIndex.getHoldingCapacity()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         liquidField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }
      JButton liquidSpacer = new JButton();
      liquidSpacer.setVisible(false);

      // groundMethod
      //////////////////////
      labelValue = Messages.getMessage("TempIndex_GroundMethod_L"); //$NON-NLS-1$
      JLabel groundMethodLabel = new JLabel(labelValue);
      groundMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      groundMethodLabel.setToolTipText(Messages
         .getMessage("TempIndex_GroundMethod_TT")); //$NON-NLS-1$
      groundMethodCombo = new ModifiableComboBox(FieldTypes.CHOICE.getCode());
      // The two method entries are loaded before the listener is added and before any selection is
      // made.
      loadGroundMethods();
      // This command makes actionPerformed rebuild the ground row through updateGroundLayout
      // whenever the combo fires an action.
      groundMethodCombo.setActionCommand("groundmelt_method"); //$NON-NLS-1$
      groundMethodCombo.addActionListener(this);
      JButton groundMethodSpacer = new JButton();
      groundMethodSpacer.setVisible(false);

      // groundMelt
      labelValue = Messages.getMessage("TempIndex_GroundMelt_L"); //$NON-NLS-1$
      units = " (" + tempIndex.getLiquidWaterParameter().getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
      labelValue = labelValue.concat(units);
      groundMeltLabel = new JLabel(labelValue);
      groundMeltLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      groundMeltLabel.setToolTipText(Messages
         .getMessage("TempIndex_GroundMelt_TT")); //$NON-NLS-1$
      // Reads the element's liquid water parameter into the fixed ground-melt field, even though
      // that field is only on screen when the fixed method is chosen.
      if (tempIndex.getLiquidWaterParameter().hasValue()) {
         groundMeltField = new ModifiableTextField(tempIndex.getLiquidWaterParameter()
            .toString(), FieldTypes.NUMBER.getCode());
      } else {
         groundMeltField = new ModifiableTextField("", FieldTypes.NUMBER.getCode()); //$NON-NLS-1$
      }

      // groundPattern
      ///////////////
      labelValue = Messages.getMessage("TempIndex_GroundPattern_L"); //$NON-NLS-1$
      groundPatternLabel = new JLabel(labelValue);
      groundPatternLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      groundPatternLabel.setToolTipText(Messages
         .getMessage("TempIndex_GroundPattern_TT")); //$NON-NLS-1$
      groundPatternCombo = new ModifiableComboBox(FieldTypes.CHOICE
         .getCode());
      groundPatternButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser")); //$NON-NLS-1$
      comboHeight = (int) (groundPatternCombo.getMaximumSize().getHeight());
      buttonWidth = comboHeight;
      groundPatternButton.setMaximumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (groundPatternCombo.getMinimumSize().getHeight());
      buttonWidth = comboHeight;
      groundPatternButton.setMinimumSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (groundPatternCombo.getPreferredSize().getHeight());
      buttonWidth = comboHeight;
      groundPatternButton
         .setPreferredSize(new Dimension(buttonWidth, comboHeight));
      comboHeight = (int) (groundPatternCombo.getSize().getHeight());
      buttonWidth = comboHeight;
      groundPatternButton.setSize(buttonWidth, comboHeight);
      groundPatternButton.setToolTipText(Messages
         .getMessage("TempIndex_GroundPattern_Chooser_TT")); //$NON-NLS-1$
      groundPatternButton.setActionCommand("select_groundPattern"); //$NON-NLS-1$
      groundPatternButton.addActionListener(this);
      loadGroundPatterns();
      setGroundPatternSelection(true);

      /* Set layout values before the components are added */
      int rowCount = 14;
      // Sets up 14 rows and 3 columns. Rows 0 to 11 hold the fixed rows and row 12 holds the
      // swappable ground row.
      TableLayout layout = new TableLayout(rowCount, 3, TableLayout.CENTER,
         TableLayout.CENTER,
         3, 0);
      layout.setColumnWeight(0, 0.75);
      layout.setColumnWeight(1, 0.5);
      layout.setColumnWeight(2, 1.0);
      layout.setColumnAlignment(0, TableLayout.LEFT);
      layout.setColumnAlignment(1, TableLayout.FILL);
      layout.setColumnAlignment(2, TableLayout.CENTER);
      // rows 0 to 12 only
      for (int row = 0; row < rowCount - 1; row++) {
         layout.setRowAlignment(row, TableLayout.CENTER);
      }
      layout.setInsets(12, 4, 4, 4);
      layout.setHorizontalGap(1);
      layout.setVerticalGap(4);
      // The label column is left-aligned on each of rows 0 to 12.
      layout.setCellAlignment(0, 0, TableLayout.LEFT);
      layout.setCellAlignment(1, 0, TableLayout.LEFT);
      layout.setCellAlignment(2, 0, TableLayout.LEFT);
      layout.setCellAlignment(3, 0, TableLayout.LEFT);
      layout.setCellAlignment(4, 0, TableLayout.LEFT);
      layout.setCellAlignment(5, 0, TableLayout.LEFT);
      layout.setCellAlignment(6, 0, TableLayout.LEFT);
      layout.setCellAlignment(7, 0, TableLayout.LEFT);
      layout.setCellAlignment(8, 0, TableLayout.LEFT);
      layout.setCellAlignment(9, 0, TableLayout.LEFT);
      layout.setCellAlignment(10, 0, TableLayout.LEFT);
      layout.setCellAlignment(11, 0, TableLayout.LEFT);
      layout.setCellAlignment(12, 0, TableLayout.LEFT);
      layout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);

      layout.setCellAlignment(0, 0, TableLayout.LEFT);
      // These calls replace the weights set above. The final weights are 0.0, 1.0 and 0.0, so only
      // the input column grows or shrinks.
      layout.setColumnWeight(0, 0.0);

      layout.setColumnWeight(1, 1.0);               // make col1 data in table absorb
      layout.setColumnWeight(2, 0.0);               // all the table width change

      // The layout is installed before any add call, so each child is placed into the configured
      // grid.
      this.setLayout(layout);

      /* Add components to the form */
      add(rainTempLabel);
      add(rainTempField);
      add(rainTempSpacer);
      add(baseTempLabel);
      add(baseTempField);
      add(baseTempSpacer);
      add(wetRateLabel);
      add(wetRateField);
      add(wetRateSpacer);
      add(dryLimitLabel);
      add(dryLimitField);
      add(dryLimitSpacer);
      add(dryRateLabel);
      add(dryRateField);
      add(dryRateSpacer);
      add(dryRateFuncLabel);
      add(dryRateFuncCombo);
      add(dryRateFuncButton);
      add(dryRatePttnLabel);
      add(dryRatePttnCombo);
      add(dryRatePttnButton);
      add(snowLimitLabel);
      add(snowLimitField);
      add(snowLimitSpacer);
      add(ccAtiLabel);
      add(ccAtiField);
      add(ccAtiSpacer);
      add(ccFuncLabel);
      add(ccFuncCombo);
      add(ccFuncButton);
      add(liquidLabel);
      add(liquidField);
      add(liquidSpacer);
      add(groundMethodLabel);
      add(groundMethodCombo);
      add(groundMethodSpacer);
      // This comes after every add and after the combo's listener is in place, so the starting
      // method is chosen only once the fixed rows exist.
      setGroundMethodSelection(true);
   }
   /**
    * Swaps row 12 to match the ground method. It first trims the panel back to the 36 fixed
    * children, then adds either the fixed-value trio or the pattern trio.
    */
   protected void updateGroundLayout() {
      int numcomp = getComponentCount();
      // 36 is the number of children in rows 0 to 11, so index 36 is the first child of the ground
      // row.
      int startIndex = 36;
      if (numcomp > startIndex) {
         // Removes the child at index 36 once for each child beyond 36. For example, 39 children
         // means three removals, leaving 36. On the first call there are exactly 36, so nothing is
         // removed.
         for (int r = numcomp; r > startIndex; r--) {
            remove(startIndex);
         }
      }
      String selectedItem = (String) (groundMethodCombo.getSelectedItem());
      String testString = selectedItem;
      String fixedString = Messages.getMessage("TempIndex_GroundMethod_Fixed"); //$NON-NLS-1$
      // Any selection other than the fixed message, including the pattern message, shows the
      // pattern row.
      if (testString.compareTo(fixedString) == 0) { // has selected fixed
         add(groundMeltLabel);
         add(groundMeltField);
         // A new hidden spacer is made on each swap so the fixed row still has three children. The
         // old spacer was dropped by the removals above.
         JButton groundMeltSpacer = new JButton();
         groundMeltSpacer.setVisible(false);
         add(groundMeltSpacer);
      } else {
         add(groundPatternLabel);
         add(groundPatternCombo);
         add(groundPatternButton);
      }
      // revalidate lets the layout place the newly added row. actionPerformed also calls repaint
      // after this.
      revalidate();
   }
   /**
    * Collects the path label of each ATI melt-rate record, sorts the labels with the model's name
    * comparator, and puts the "no function" message at index 0. The list is then installed as a
    * new model.
    */
   protected void loadDryRateFuncs() {
      try {
         DataCatalog recordFactory = DataCache.getPairedDataManager();
         List records = recordFactory.getRecords(PairedDataType.ATI_MELT_RATE);
         Vector v = new Vector(records.size());
         for (int r = 0; r < records.size(); r++) {
            DssRecord record = (DssRecord) (records.get(r));
            v.add(record.getPathLabel());
         }
         Collections.sort(v, ModelSettings.getNameComparator());
         String noFunc = Messages.getMessage("TempIndex_NoFunction"); //$NON-NLS-1$
         // Inserting the placeholder after sorting keeps it first, whatever its text. Because of
         // this, actionPerformed starts at index 1 when it looks up real records.
         v.add(0, noFunc);
         dryRateFuncCombo.setModel(new DefaultComboBoxModel(v));
         // A size below 2 means only the placeholder is present. For example, zero records gives
         // size 1, which disables both the combo and its chooser button, while one record gives
         // size 2 and enables them.
         if (dryRateFuncCombo.getModel().getSize() < 2) {
            dryRateFuncCombo.setEnabled(false);
            dryRateFuncButton.setEnabled(false);
         } else {
            dryRateFuncCombo.setEnabled(true);
            dryRateFuncButton.setEnabled(true);
         }
      } catch (NullPointerException npe) {
      }
   }
   /**
    * Shows the element's cover table name in the combo. A null or empty name shows the "no
    * function" placeholder. If a name is given but the combo reports no selection afterwards, it
    * also falls back to the placeholder. Both the selection and the text are set, so what is shown
    * matches what is selected. With fwrd false, the name is read now and a task selects it later
    * on the event thread.
    */
   protected void setDryRateFuncSelection(boolean fwrd) {
      if (fwrd) {
         String selectItem = tempIndex.getCoverTableName();
         if (selectItem == null || selectItem.length() <= 0) {
            selectItem = Messages.getMessage("TempIndex_NoFunction"); //$NON-NLS-1$
            dryRateFuncCombo.setSelectedItem(selectItem);
            dryRateFuncCombo.setText(selectItem);
         } else {
            dryRateFuncCombo.setSelectedItem(selectItem);
            dryRateFuncCombo.setText(selectItem);
            // A stored name that the combo cannot select is replaced by the placeholder rather
            // than left blank.
            if (dryRateFuncCombo.getSelectedItem() == null) {
               selectItem = Messages.getMessage("TempIndex_NoFunction"); //$NON-NLS-1$
               dryRateFuncCombo.setSelectedItem(selectItem);
               dryRateFuncCombo.setText(selectItem);
            }
         }
      } else {
         // The name is read on the calling thread at call time, and only the UI change is
         // deferred.
         String selectItem = tempIndex.getCoverTableName();
         Runnable r = new SelectDryRateFuncTask(this, selectItem);
         SwingUtilities.invokeLater(r);
      }
   }
   /**
    * Reloading is deferred through a task on the event thread rather than done in place.
    */
   protected void refreshDryRateFuncs() {
      Runnable r = new RefreshDryRateFuncsTask(this);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Works like loadDryRateFuncs, but for melt-rate pattern records with the "no pattern" message
    * at index 0. A size below 2 disables the combo and its button.
    */
   protected void loadDryRatePttns() {
      try {
         DataCatalog recordFactory = DataCache.getPairedDataManager();
         List records = recordFactory.getRecords(PairedDataType.MELTRATE_PATTERN);
         Vector v = new Vector(records.size());
         for (int r = 0; r < records.size(); r++) {
            DssRecord record = (DssRecord) (records.get(r));
            v.add(record.getPathLabel());
         }
         Collections.sort(v, ModelSettings.getNameComparator());
         String noFunc = Messages.getMessage("TempIndex_NoPattern"); //$NON-NLS-1$
         v.add(0, noFunc);
         dryRatePttnCombo.setModel(new DefaultComboBoxModel(v));
         if (dryRatePttnCombo.getModel().getSize() < 2) {
            dryRatePttnCombo.setEnabled(false);
            dryRatePttnButton.setEnabled(false);
         } else {
            dryRatePttnCombo.setEnabled(true);
            dryRatePttnButton.setEnabled(true);
         }
      } catch (NullPointerException npe) {
      }
   }
   /**
    * Mirrors setDryRateFuncSelection, using the albedo pattern name and the "no pattern"
    * placeholder. The fwrd flag again chooses between an immediate selection and a deferred task.
    */
   protected void setDryRatePttnSelection(boolean fwrd) {
      if (fwrd) {
         String selectItem = tempIndex.getAlbedoPatternName();
         if (selectItem == null || selectItem.length() <= 0) {
            selectItem = Messages.getMessage("TempIndex_NoPattern"); //$NON-NLS-1$
            dryRatePttnCombo.setSelectedItem(selectItem);
            dryRatePttnCombo.setText(selectItem);
         } else {
            dryRatePttnCombo.setSelectedItem(selectItem);
            dryRatePttnCombo.setText(selectItem);
            if (dryRatePttnCombo.getSelectedItem() == null) {
               selectItem = Messages.getMessage("TempIndex_NoPattern");
               dryRatePttnCombo.setSelectedItem(selectItem);
               dryRatePttnCombo.setText(selectItem);
            }
         }
      } else {
         String selectItem = tempIndex.getAlbedoPatternName();
         Runnable r = new SelectDryRatePttnTask(this, selectItem);
         SwingUtilities.invokeLater(r);
      }
   }
   /**
    * Queues the pattern reload on the event thread.
    */
   protected void refreshDryRatePttns() {
      SwingUtilities.invokeLater(new RefreshDryRatePttnsTask(this));
   }
   /**
    * Works like loadDryRateFuncs, but for ATI cold-rate records. The "no function" placeholder
    * goes first, and the combo and button are disabled when no record exists.
    */
   protected void loadCcFuncs() {
      try {
         DataCatalog recordFactory = DataCache.getPairedDataManager();
         List records = recordFactory.getRecords(PairedDataType.ATI_COLD_RATE);
         Vector v = new Vector(records.size());
         for (int r = 0; r < records.size(); r++) {
            DssRecord record = (DssRecord) (records.get(r));
            v.add(record.getPathLabel());
         }
         Collections.sort(v, ModelSettings.getNameComparator());
         String noFunc = Messages.getMessage("TempIndex_NoFunction"); //$NON-NLS-1$
         v.add(0, noFunc);
         ccFuncCombo.setModel(new DefaultComboBoxModel(v));
         if (ccFuncCombo.getModel().getSize() < 2) {
            ccFuncCombo.setEnabled(false);
            ccFuncButton.setEnabled(false);
         } else {
            ccFuncCombo.setEnabled(true);
            ccFuncButton.setEnabled(true);
         }

      } catch (NullPointerException npe) {
      }
   }
   /**
    * Mirrors setDryRateFuncSelection, using the accumulation table name and the "no function"
    * placeholder.
    */
   protected void setCcFuncSelection(boolean fwrd) {
      if (fwrd) {
         String selectItem = tempIndex.getAccumulationTableName();
         if (selectItem == null || selectItem.length() <= 0) {
            selectItem = Messages.getMessage("TempIndex_NoFunction"); //$NON-NLS-1$
            ccFuncCombo.setSelectedItem(selectItem);
            ccFuncCombo.setText(selectItem);
         } else {
            ccFuncCombo.setSelectedItem(selectItem);
            ccFuncCombo.setText(selectItem);
            if (ccFuncCombo.getSelectedItem() == null) {
               selectItem = Messages.getMessage("TempIndex_NoFunction");
               ccFuncCombo.setSelectedItem(selectItem);
               ccFuncCombo.setText(selectItem);
            }
         }
      } else {
         String selectItem = tempIndex.getAccumulationTableName();
         Runnable r = new SelectCcFuncTask(this, selectItem);
         SwingUtilities.invokeLater(r);
      }
   }
   /**
    * Queues the cold-rate reload on the event thread.
    */
   protected void refreshCcFuncs() {
      Runnable r = new RefreshCcFuncsTask(this);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Works like loadDryRatePttns, but for ground-melt pattern records, with the "no pattern"
    * placeholder at index 0.
    */
   protected void loadGroundPatterns() {
      try {
         DataCatalog recordFactory = DataCache.getPairedDataManager();
         List records = recordFactory.getRecords(PairedDataType.GROUNDMELT_PATTERN);
         Vector v = new Vector(records.size());
         for (int r = 0; r < records.size(); r++) {
            DssRecord record = (DssRecord) (records.get(r));
            v.add(record.getPathLabel());
         }
         Collections.sort(v, ModelSettings.getNameComparator());
         String noFunc = Messages.getMessage("TempIndex_NoPattern"); //$NON-NLS-1$
         v.add(0, noFunc);
         groundPatternCombo.setModel(new DefaultComboBoxModel(v));
         if (groundPatternCombo.getModel().getSize() < 2) {
            groundPatternCombo.setEnabled(false);
            groundPatternButton.setEnabled(false);
         } else {
            groundPatternCombo.setEnabled(true);
            groundPatternButton.setEnabled(true);
         }
      } catch (NullPointerException npe) {
      }
   }
   /**
    * Mirrors the other selection methods, using the melt pattern name. The pattern combo is filled
    * even while the fixed row is on screen, so its selection is ready if the user switches
    * methods.
    */
   protected void setGroundPatternSelection(boolean fwrd) {
      if (fwrd) {
         String selectItem = tempIndex.getMeltPatternName();
         if (selectItem == null || selectItem.length() <= 0) {
            selectItem = Messages.getMessage("TempIndex_NoPattern"); //$NON-NLS-1$
            groundPatternCombo.setSelectedItem(selectItem);
            groundPatternCombo.setText(selectItem);
         } else {
            groundPatternCombo.setSelectedItem(selectItem);
            groundPatternCombo.setText(selectItem);
            if (groundPatternCombo.getSelectedItem() == null) {
               selectItem = Messages.getMessage("TempIndex_NoPattern"); //$NON-NLS-1$
               groundPatternCombo.setSelectedItem(selectItem);
               groundPatternCombo.setText(selectItem);
            }
         }
      } else {
         String selectItem = tempIndex.getMeltPatternName();
         Runnable r = new SelectGroundPatternTask(this, selectItem);
         SwingUtilities.invokeLater(r);
      }
   }
   /**
    * Queues the ground-pattern reload on the event thread.
    */
   protected void refreshGroundPatterns() {
      Runnable r = new RefreshGroundPatternsTask(this);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Fills the method combo with the fixed and pattern messages only. No records are read, so the
    * list does not depend on the data catalog.
    */
   protected void loadGroundMethods() {
      try {
         Vector v = new Vector();
         String fixed = Messages
            .getMessage("TempIndex_GroundMethod_Fixed"); //$NON-NLS-1$
         v.add(fixed);
         String pattern = Messages
            .getMessage("TempIndex_GroundMethod_Pattern"); //$NON-NLS-1$
         v.add(pattern);
         // Sorting orders the two entries by their message text, so which one comes first can
         // differ between message bundles.
         Collections.sort(v, ModelSettings.getNameComparator());
         groundMethodCombo.setModel(new DefaultComboBoxModel(v));
      } catch (NullPointerException npe) {
      }
   }
   /**
    * Selects the fixed or pattern entry from the element's index, where 1 means pattern and any
    * other value means fixed. The entry's position is found by checking item 0, and the text is
    * set to the matching message.
    */
   protected void setGroundMethodSelection(boolean fwrd) {
      if (fwrd) {
         // Item 0 is compared with the fixed message to learn the sorted order. For example, with
         // the order [Fixed, Pattern] and index 1, the code selects position 1, and with [Pattern,
         // Fixed] and index 0 it also selects position 1.
         String test = (String) groundMethodCombo.getItemAt(0);
         boolean firstIsFixed = false;
         String fixed = Messages
            .getMessage("TempIndex_GroundMethod_Fixed"); //$NON-NLS-1$
         if (test.compareTo(fixed) == 0) { // it has Fixed first...
            firstIsFixed = true;
         }
         int index = tempIndex.getIndex();
         if (index == 1) { // ind = pattern
            if (firstIsFixed) {
               groundMethodCombo.setSelectedIndex(1);
               test = Messages
                  .getMessage("TempIndex_GroundMethod_Pattern"); //$NON-NLS-1$
               groundMethodCombo.setText(test);
            } else {
               groundMethodCombo.setSelectedIndex(0); // pattern is first
               test = Messages
                  .getMessage("TempIndex_GroundMethod_Pattern"); //$NON-NLS-1$
               groundMethodCombo.setText(test);
            }
         } else {
            if (firstIsFixed) {
               groundMethodCombo.setSelectedIndex(0);
               test = Messages.getMessage("TempIndex_GroundMethod_Fixed"); //$NON-NLS-1$
               groundMethodCombo.setText(test);
            } else {
               groundMethodCombo.setSelectedIndex(1);
               test = Messages
                  .getMessage("TempIndex_GroundMethod_Fixed"); //$NON-NLS-1$
               groundMethodCombo.setText(test);
            }
         }
      } else {
         // The deferred path passes only item 0, the sorted-order hint, and reads no index here.
         Runnable r = new SelectGroundMethodTask(this, (String) (groundMethodCombo
            .getItemAt(0)));
         SwingUtilities.invokeLater(r);
      }
   }

   /**
    * Copies every input into tempIndex, then returns false if any numeric setter reported a
    * non-zero status. Every setter and name call runs before that check, so a false return does
    * not undo the calls made earlier.
    */
   @Override
   public boolean apply() {
      // detach the change forwarder while the model is updated
      if (inputBinder != null) {
         inputBinder.detach();
         inputBinder = null;
      }
      // Stays true unless one of the eight collected statuses is non-zero.
      boolean b = true;

      // Inputs
      ///////////////////
      String rainTempStr = rainTempField.getText();
      // Each numeric text goes to its own indexOf setter, whose int result is kept for the final
      // check. Empty text is passed as it is.
      int rainTempStatus = tempIndex.indexOfA(rainTempStr);
      String baseTempStr = baseTempField.getText();
      int baseTempStatus = tempIndex.indexOfB(baseTempStr);
      String wetRateStr = wetRateField.getText();
      int wetRateStatus = tempIndex.indexOfC(wetRateStr);
      String dryLimitStr = dryLimitField.getText();
      int dryLimitStatus = tempIndex.indexOfD(dryLimitStr);
      String dryRateStr = dryRateField.getText();
      int dryRateStatus = tempIndex.indexOfE(dryRateStr);

      String dryRateFuncStr = (String) dryRateFuncCombo
         .getSelectedItem();
      String noFuncStr = Messages.getMessage("TempIndex_NoFunction"); //$NON-NLS-1$
      // The placeholder maps back to an empty name, which completes the round trip with
      // setDryRateFuncSelection. An empty stored name shows as the placeholder, and the
      // placeholder saves as empty.
      if (dryRateFuncStr.compareTo(noFuncStr) == 0) {
         tempIndex.setCoverTableName(""); //$NON-NLS-1$
      } else {
         tempIndex.setCoverTableName(dryRateFuncStr);
      }

      String dryRatePttnStr = (String) dryRatePttnCombo
         .getSelectedItem();
      String noPttnStr = Messages.getMessage("TempIndex_NoPattern"); //$NON-NLS-1$
      if (dryRatePttnStr.compareTo(noPttnStr) == 0) {
         tempIndex.setAlbedoPatternName(""); //$NON-NLS-1$
      } else {
         tempIndex.setAlbedoPatternName(dryRatePttnStr);
      }

      String snowLimitStr = snowLimitField.getText();
      int snowLimitStatus = tempIndex.indexOfF(snowLimitStr);
      String ccAtiStr = ccAtiField.getText();
      int ccAtiStatus = tempIndex.indexOfG(ccAtiStr);
      String ccFuncStr = (String) ccFuncCombo.getSelectedItem();
      noFuncStr = Messages.getMessage("TempIndex_NoFunction"); //$NON-NLS-1$
      if (ccFuncStr.compareTo(noFuncStr) == 0) {
         tempIndex.setAccumulationTableName(""); //$NON-NLS-1$
      } else {
         tempIndex.setAccumulationTableName(ccFuncStr);
      }

      String liquidStr = liquidField.getText();
      int liquidStatus = tempIndex.indexOfH(liquidStr);

      String groundMethodStr = (String) (groundMethodCombo.getSelectedItem());
      String fixedStr = Messages
         .getMessage("TempIndex_GroundMethod_Fixed"); //$NON-NLS-1$
      // The chosen method decides which ground input is written. The fixed branch clears the melt
      // pattern name, and the pattern branch does not read the ground-melt field at all.
      if (groundMethodStr.compareTo(fixedStr) == 0) { // has selected fixed
         String groundMeltStr = groundMeltField.getText();
         // The fixed branch passes 2 to valueAt and the pattern branch passes 1.
         // setGroundMethodSelection treats getIndex() == 1 as the pattern case.
         tempIndex.valueAt(2);
         tempIndex.indexOfI(groundMeltStr);
         tempIndex.setMeltPatternName(""); //$NON-NLS-1$
      } else { // selected pattern...
         String groundPatternStr = (String) (groundPatternCombo
            .getSelectedItem());
         tempIndex.valueAt(1);
         noPttnStr = Messages.getMessage("TempIndex_NoPattern"); //$NON-NLS-1$
         if (groundPatternStr.compareTo(noPttnStr) == 0) {
            tempIndex.setMeltPatternName(""); //$NON-NLS-1$
         } else {
            tempIndex.setMeltPatternName(groundPatternStr);
         }
      }

      // a non-zero status from any setter fails the apply
      if (rainTempStatus != 0 || baseTempStatus != 0 || wetRateStatus != 0
         || dryLimitStatus != 0 || dryRateStatus != 0 || snowLimitStatus != 0
         || ccAtiStatus != 0 || liquidStatus != 0) {
         b = false;
      }
      // A new forwarder is attached on the single exit path, whether the result is true or false.
      inputBinder = new ModelChangeForwarder(this, this, tempIndex);
      return b;
   }
   /**
    * Refreshes every input from tempIndex. Each step reads its value now and queues the UI change,
    * and invokeLater runs the queued tasks in this order. The ground method is selected before the
    * ground pattern.
    */
   @Override
   public void loadValues() {
      refreshRainTemp();
      refreshBaseTemp();
      refreshWetRate();
      refreshDryLimit();
      refreshDryRate();
      setDryRateFuncSelection(false);
      setDryRatePttnSelection(false);
      refreshSnowLimit();
      refreshCcAti();
      setCcFuncSelection(false);
      refreshLiquid();
      setGroundMethodSelection(false);
      setGroundPatternSelection(false);
      refreshGroundMelt();
   }
   /**
    * Reads the rain threshold, or an empty string if it is unset, and queues a task that shows it
    * in rainTempField on the event thread.
    */
   private void refreshRainTemp() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getRainSnowThreshold().hasValue()) {
         test = tempIndex.getRainSnowThreshold().toString();
      }
      String svalue = test;
      Runnable r = new ShowRainTempTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the base temperature: it is read now and shown later.
    */
   private void refreshBaseTemp() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getBaseTemperature().hasValue()) {
         test = tempIndex.getBaseTemperature().toString();
      }
      String svalue = test;
      Runnable r = new ShowBaseTempTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the melt rate in wetRateField.
    */
   private void refreshWetRate() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getMeltRate().hasValue()) {
         test = tempIndex.getMeltRate().toString();
      }
      String svalue = test;
      Runnable r = new ShowWetRateTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the negative melt rate in dryLimitField.
    */
   private void refreshDryLimit() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getNegativeMeltRate().hasValue()) {
         test = tempIndex.getNegativeMeltRate().toString();
      }
      String svalue = test;
      Runnable r = new ShowDryLimitTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the albedo parameter in dryRateField.
    */
   private void refreshDryRate() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getAlbedoParameter().hasValue()) {
         test = tempIndex.getAlbedoParameter().toString();
      }
      String svalue = test;
      Runnable r = new ShowDryRateTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the cover depth in snowLimitField.
    */
   private void refreshSnowLimit() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getCoverDepth().hasValue()) {
         test = tempIndex.getCoverDepth().toString();
      }
      String svalue = test;
      Runnable r = new ShowSnowLimitTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the heat parameter in ccAtiField.
    */
   private void refreshCcAti() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getHeatParameter().hasValue()) {
         test = tempIndex.getHeatParameter().toString();
      }
      String svalue = test;
      Runnable r = new ShowCcAtiTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the holding capacity in liquidField.
    */
   private void refreshLiquid() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getHoldingCapacity().hasValue()) {
         test = tempIndex.getHoldingCapacity().toString();
      }
      String svalue = test;
      Runnable r = new ShowLiquidTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Same pattern for the liquid water parameter in groundMeltField. This field is refreshed even
    * when the pattern row is the one on screen.
    */
   private void refreshGroundMelt() {
      String test = ""; //$NON-NLS-1$
      if (tempIndex.getLiquidWaterParameter().hasValue()) {
         test = tempIndex.getLiquidWaterParameter().toString();
      }
      String svalue = test;
      Runnable r = new ShowGroundMeltTask(this, svalue);
      SwingUtilities.invokeLater(r);
   }
   /**
    * Dispatches on the command string. The method combo rebuilds the ground row. Each chooser
    * button builds a map from path label to base name for the combo's real items, finds an owner
    * frame, and shows a PairedDataChooserDialog tied to that combo and its paired-data type.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      if (cmd.compareTo("groundmelt_method") == 0) { //$NON-NLS-1$
         updateGroundLayout();
         repaint();

      } else if (cmd.compareTo("select_dryMeltAti") == 0) { //$NON-NLS-1$
         // The TreeMap uses the model's name comparator, so its keys come out in the same order as
         // the sorted combo, and duplicate path labels reduce to one entry.
         Map currRecordMap = new TreeMap(ModelSettings.getNameComparator());
         // Index 0 is the placeholder and has no record, so the loop starts at 1.
         for (int i = 1; i < dryRateFuncCombo.getModel().getSize(); i++) {
            DssRecord r = DataCache
               .getPairedDataTable((String) (dryRateFuncCombo.getModel()
               .getElementAt(i)), PairedDataType.ATI_MELT_RATE);
            currRecordMap.put(r.getPathLabel(), r.getBaseName());
         }
         PairedDataChooserDialog dialog = null;
         // Four parent levels up decides the owner. Inside ModelTreePane the application frame is
         // used. Under a JPanel, three more levels up are cast to Frame. For any other ancestor no
         // dialog is made.
         Component ancestor = this.getParent().getParent().getParent()
            .getParent();
         // The ModelTreePane test comes first, so it takes precedence if that ancestor is also a
         // JPanel.
         if (ancestor instanceof ModelTreePane) {
            dialog = new PairedDataChooserDialog(Hms.hmsFrame(),
               GageChooserDialog.SELECTION_MODE, dryRateFuncCombo,
               currRecordMap, PairedDataType.ATI_MELT_RATE);
         } else if (ancestor instanceof javax.swing.JPanel) {
            Frame f = (Frame) ancestor.getParent().getParent().getParent();
            dialog = new PairedDataChooserDialog(f,
               GageChooserDialog.SELECTION_MODE, dryRateFuncCombo,
               currRecordMap, PairedDataType.ATI_MELT_RATE);
         }
         // dialog stays null when the ancestor matches neither case, and then nothing is shown.
         if (dialog != null) {
            dialog.showDialog();
         }

      } else if (cmd.compareTo("select_dryMeltReduction") == 0) { //$NON-NLS-1$
         // Pattern records are looked up with getAnnualPattern rather than getPairedDataTable,
         // again skipping the placeholder at index 0.
         Map currRecordMap = new TreeMap(ModelSettings.getNameComparator());
         for (int i = 1; i < dryRatePttnCombo.getModel().getSize(); i++) {
            DssRecord r = DataCache
               .getAnnualPattern((String) (dryRatePttnCombo.getModel()
               .getElementAt(i)),
               PairedDataType.MELTRATE_PATTERN);
            currRecordMap.put(r.getPathLabel(), r.getBaseName());
         }
         PairedDataChooserDialog dialog = null;
         Component ancestor = this.getParent().getParent().getParent()
            .getParent();
         if (ancestor instanceof ModelTreePane) {
            dialog = new PairedDataChooserDialog(Hms.hmsFrame(),
               GageChooserDialog.SELECTION_MODE, dryRatePttnCombo,
               currRecordMap, PairedDataType.MELTRATE_PATTERN);
         } else if (ancestor instanceof javax.swing.JPanel) {
            Frame f = (Frame) ancestor.getParent().getParent().getParent();
            dialog = new PairedDataChooserDialog(f,
               GageChooserDialog.SELECTION_MODE, dryRatePttnCombo,
               currRecordMap, PairedDataType.MELTRATE_PATTERN);

         }
         if (dialog != null) {
            dialog.showDialog();
         }

      } else if (cmd.compareTo("select_coldContentAti") == 0) { //$NON-NLS-1$
         // Same steps as the melt-rate chooser, but for cold-rate tables and ccFuncCombo.
         Map currRecordMap = new TreeMap(ModelSettings.getNameComparator());
         for (int i = 1; i < ccFuncCombo.getModel().getSize(); i++) {
            DssRecord r = DataCache
               .getPairedDataTable((String) (ccFuncCombo.getModel()
               .getElementAt(i)), PairedDataType.ATI_COLD_RATE);
            currRecordMap.put(r.getPathLabel(), r.getBaseName());
         }
         PairedDataChooserDialog dialog = null;
         Component ancestor = this.getParent().getParent().getParent()
            .getParent();
         if (ancestor instanceof ModelTreePane) {
            dialog = new PairedDataChooserDialog(Hms.hmsFrame(),
               GageChooserDialog.SELECTION_MODE, ccFuncCombo,
               currRecordMap, PairedDataType.ATI_COLD_RATE);
         } else if (ancestor instanceof javax.swing.JPanel) {
            Frame f = (Frame) ancestor.getParent().getParent().getParent();
            dialog = new PairedDataChooserDialog(f,
               GageChooserDialog.SELECTION_MODE, ccFuncCombo,
               currRecordMap, PairedDataType.ATI_COLD_RATE);
         }
         if (dialog != null) {
            dialog.showDialog();
         }

      } else if (cmd.compareTo("select_groundPattern") == 0) { //$NON-NLS-1$
         // Same steps as the melt-rate pattern chooser, but for ground-melt annual patterns and
         // groundPatternCombo.
         Map currRecordMap = new TreeMap(ModelSettings.getNameComparator());
         for (int i = 1; i < groundPatternCombo.getModel().getSize(); i++) {
            DssRecord r = DataCache
               .getAnnualPattern((String) (groundPatternCombo
               .getModel().getElementAt(i)),
               PairedDataType.GROUNDMELT_PATTERN);
            currRecordMap.put(r.getPathLabel(), r.getBaseName());
         }
         PairedDataChooserDialog dialog = null;
         Component ancestor = this.getParent().getParent().getParent()
            .getParent();
         // The owner frame is resolved here the same way as for the other three choosers.
         if (ancestor instanceof ModelTreePane) {
            dialog = new PairedDataChooserDialog(Hms.hmsFrame(),
               GageChooserDialog.SELECTION_MODE, groundPatternCombo,
               currRecordMap, PairedDataType.GROUNDMELT_PATTERN);
         } else if (ancestor instanceof JPanel) {
            Frame f = (Frame) ancestor.getParent().getParent().getParent();
            dialog = new PairedDataChooserDialog(f,
               GageChooserDialog.SELECTION_MODE, groundPatternCombo,
               currRecordMap, PairedDataType.GROUNDMELT_PATTERN);
         }
         if (dialog != null) {
            dialog.showDialog();
         }
      }
   }
}
