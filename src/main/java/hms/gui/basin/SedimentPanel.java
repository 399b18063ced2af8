/*
 * Provides the editor panel for a sediment reach's sediment settings: six grain-class retention
 * values, erosion and deposition limit methods, water temperature source, and bed width, depth and
 * active factor. The constructor builds a three-column table whose first 30 components are fixed
 * rows; refreshLayout then appends the rows that depend on the deposition and temperature
 * selections, and rebuilds them whenever those combos fire. Model changes reach the panel through
 * refreshFromModel and the sync and push methods, which read the model at once and apply the
 * values later on the Swing event thread. applyChanges writes the fields back to the
 * SedimentManager with the model listener detached, and reports failure when any setter or parse
 * returns a nonzero status. dispose detaches both listeners and marks the panel so that queued
 * layout refreshes do nothing.
 */
package hms.gui.basin;

import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentManager;
import hms.model.data.DataCache;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as its own ActionListener for the deposition-limit combo, the temperature-method combo and
 * the gage-chooser button, telling them apart by action command in actionPerformed.
 */
public class SedimentPanel extends BasinElementPanel4 implements ActionListener
{
	/**
	 * Field initializers run after the superclass constructor returns, so element must already be
	 * set by then. They also run before buildComponents on the constructor's next line, which
	 * reads sediment throughout.
	 */
	private SedimentManager sediment = element.getSediment();
	protected JLabel elementName;
	protected ModifiableTextField clayRetention;
	protected ModifiableTextField siltRetention;
	protected ModifiableTextField sandRetention;
	protected ModifiableTextField gravelRetention;
	protected ModifiableTextField cobbleRetention;
	protected ModifiableTextField boulderRetention;
	protected ModifiableComboBox erosionLimit;
	protected ModifiableComboBox depositionLimit;
	protected JLabel tempMethodLabel;
	protected ModifiableComboBox tempMethod;
	protected JLabel tempAverageLabel;
	protected ModifiableTextField tempAverage;
	protected JLabel tempGageLabel;
	protected ModifiableComboBox tempGage;
	protected JButton gageChooserButton;
	protected JLabel bedWidthLabel;
	protected ModifiableTextField bedWidth;
	protected JLabel bedDepthLabel;
	protected ModifiableTextField bedDepth;
	protected JLabel activeFactorLabel;
	protected ModifiableTextField activeFactor;

	/**
	 * Both listeners are created at construction and held until dispose. applyChanges swaps
	 * sedimentListener for a new one around its writes, so this field does not always hold the
	 * first instance.
	 */
	private SedimentModelListener sedimentListener = new SedimentModelListener(this, this, sediment);
	private ClearableDataHolderListener dataListener = new ClearableDataHolderListener(this, this, DataCache.getTimeSeriesManager());

	public SedimentPanel(SedimentReach reach, BasinModel basin)
	{
		super(reach, basin);

		buildComponents();
	}

	@Override
	public void dispose()
	{
		super.dispose();

		// The null checks let this listener part of dispose run a second time without detaching
		// twice.
		if(sedimentListener != null)
		{
			sedimentListener.detach();
			sedimentListener = null;
		}

		if(dataListener != null)
		{
			dataListener.detach();
			dataListener = null;
		}

		sediment = null;
		// refreshLayout checks this flag, so a refresh that was queued on the event thread before
		// dispose returns at once when it finally runs.
		disposed = true;
	}

	@Override
	public void buildComponents()
	{
		super.buildComponents();

		hms.model.basin.sediment.RetentionSet retentionSet;
		java.util.Vector methodVector;
		JLabel label;
		JLabel clayLabel;
		JLabel siltLabel;
		JLabel sandLabel;
		JLabel gravelLabel;
		JLabel cobbleLabel;
		JLabel boulderLabel;
		JLabel erosionLabel;
		JLabel depositionLabel;
		javax.swing.JButton spacer;

		Font theFont = getFont();
		Font titleFont = new Font(theFont.getName(), Font.BOLD, theFont.getSize());

		label = new JLabel(hms.Messages.getMessage("Element_Name_L"));
		label.setHorizontalTextPosition(SwingConstants.RIGHT);
		label.setToolTipText(hms.Messages.getMessage("Element_Name_TT"));
		label.setFont(titleFont);

		elementName = new JLabel(element.getName());
		elementName.setHorizontalAlignment(JLabel.LEADING);
		elementName.setFont(titleFont);

		// Retention indices 0 to 5 are read in clay, silt, sand, gravel, cobble, boulder order.
		// The push methods and the field array in applyChanges use the same indices, so the three
		// places must stay matched.
		retentionSet = (hms.model.basin.sediment.RetentionSet) sediment.getRetentionSet();

		String className = hms.Messages.getMessage("HLR_ClayRetention_L");
		className += " (" + retentionSet.getRetention(0).getUnits() + ")";
		clayLabel = new JLabel(className);
		clayLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		clayLabel.setToolTipText(hms.Messages.getMessage("HLR_ClayRetention_TT"));

		// A value with nothing set shows as an empty field, not as its text form; every numeric
		// field below follows the same rule.
		if (retentionSet.getRetention(0).hasValue())
			clayRetention = new hms.gui.editor.ModifiableTextField(retentionSet.getRetention(0).toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			clayRetention = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		className = hms.Messages.getMessage("HLR_SiltRetention_L");
		className += " (" + retentionSet.getRetention(1).getUnits() + ")";
		siltLabel = new JLabel(className);
		siltLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		siltLabel.setToolTipText(hms.Messages.getMessage("HLR_SiltRetention_TT"));

		if (retentionSet.getRetention(1).hasValue())
			siltRetention = new hms.gui.editor.ModifiableTextField(retentionSet.getRetention(1).toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			siltRetention = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		className = hms.Messages.getMessage("HLR_SandRetention_L");
		className += " (" + retentionSet.getRetention(2).getUnits() + ")";
		sandLabel = new JLabel(className);
		sandLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		sandLabel.setToolTipText(hms.Messages.getMessage("HLR_SandRetention_TT"));

		if (retentionSet.getRetention(2).hasValue())
			sandRetention = new hms.gui.editor.ModifiableTextField(retentionSet.getRetention(2).toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			sandRetention = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		className = hms.Messages.getMessage("HLR_GravelRetention_L");
		className += " (" + retentionSet.getRetention(3).getUnits() + ")";
		gravelLabel = new JLabel(className);
		gravelLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		gravelLabel.setToolTipText(hms.Messages.getMessage("HLR_GravelRetention_TT"));

		if (retentionSet.getRetention(3).hasValue())
			gravelRetention = new hms.gui.editor.ModifiableTextField(retentionSet.getRetention(3).toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			gravelRetention = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		className = hms.Messages.getMessage("HLR_CobbleRetention_L");
		className += " (" + retentionSet.getRetention(4).getUnits() + ")";
		cobbleLabel = new JLabel(className);
		cobbleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		cobbleLabel.setToolTipText(hms.Messages.getMessage("HLR_CobbleRetention_TT"));

		if (retentionSet.getRetention(4).hasValue())
			cobbleRetention = new hms.gui.editor.ModifiableTextField(retentionSet.getRetention(4).toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			cobbleRetention = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		className = hms.Messages.getMessage("HLR_BoulderRetention_L");
		className += " (" + retentionSet.getRetention(5).getUnits() + ")";
		boulderLabel = new JLabel(className);
		boulderLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		boulderLabel.setToolTipText(hms.Messages.getMessage("HLR_BoulderRetention_TT"));

		if (retentionSet.getRetention(5).hasValue())
			boulderRetention = new hms.gui.editor.ModifiableTextField(retentionSet.getRetention(5).toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			boulderRetention = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		erosionLabel = new JLabel(hms.Messages.getMessage("HLR_ErosionLimit_L"));
		erosionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		erosionLabel.setToolTipText(hms.Messages.getMessage("HLR_ErosionLimit_TT"));

		erosionLimit = new hms.gui.editor.ModifiableComboBox(hms.model.data.FieldTypes.LIST.getId());
		methodVector = new java.util.Vector();
		methodVector.add(hms.Messages.getMessage("HLR_ErosionLimit_LDRatio"));
		// Sorting runs before the None entry is inserted, so None stays at index 0 whatever order
		// the comparator gives the other entries.
		java.util.Collections.sort(methodVector, hms.model.data.ModelSettings.getStringComparator());
		methodVector.add(0, hms.Messages.getMessage("HLR_ErosionLimit_None"));
		erosionLimit.setModel(new DefaultComboBoxModel(methodVector));
		// Passing true sets the selection immediately. The panel is still being built on the
		// calling thread, so nothing is deferred.
		syncErosionLimit(true);

		depositionLabel = new JLabel(hms.Messages.getMessage("HLR_DepositionLimit_L"));
		depositionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		depositionLabel.setToolTipText(hms.Messages.getMessage("HLR_DepositionLimit_TT"));

		depositionLimit = new hms.gui.editor.ModifiableComboBox(hms.model.data.FieldTypes.LIST.getId());
		methodVector = new java.util.Vector();
		methodVector.add(hms.Messages.getMessage("HLR_DepositionLimit_EffDepth"));
		java.util.Collections.sort(methodVector, hms.model.data.ModelSettings.getStringComparator());
		methodVector.add(0, hms.Messages.getMessage("HLR_DepositionLimit_None"));
		depositionLimit.setModel(new DefaultComboBoxModel(methodVector));
		syncDepositionLimit(true);
		// The listener is attached only after the initial sync, so setting the starting selection
		// cannot trigger a row rebuild before the fixed rows below exist. erosionLimit gets no
		// listener because its choice adds or removes no rows.
		depositionLimit.setActionCommand("deposition_limit");
		depositionLimit.addActionListener(this);

		tempMethodLabel = new JLabel(hms.Messages.getMessage("HLR_TempMethod_L"));
		tempMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		tempMethodLabel.setToolTipText(hms.Messages.getMessage("HLR_TempMethod_TT"));

		tempMethod = new hms.gui.editor.ModifiableComboBox(hms.model.data.FieldTypes.LIST.getId());
		methodVector = new java.util.Vector();
		methodVector.add(hms.Messages.getMessage("HLR_TempMethod_Average"));
		methodVector.add(hms.Messages.getMessage("HLR_TempMethod_Gage"));
		java.util.Collections.sort(methodVector, hms.model.data.ModelSettings.getStringComparator());
		tempMethod.setModel(new DefaultComboBoxModel(methodVector));
		syncTempMethod(true);
		tempMethod.setActionCommand("temperature_method");
		tempMethod.addActionListener(this);

		tempGageLabel = new JLabel(hms.Messages.getMessage("HLR_TempGage_L"));
		tempGageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		tempGageLabel.setToolTipText(hms.Messages.getMessage("HLR_TempGage_TT"));

		tempGage = new hms.gui.editor.ModifiableComboBox(hms.model.data.FieldTypes.LIST.getId());
		// The list is filled before syncing so the model's gage name can be matched against the
		// entries.
		populateTempGages();
		syncTempGage(true);

		gageChooserButton = new JButton(hms.Icons.getIcon("DIALOG_GageChooser"));
		// The button is made square, with each side equal to the gage combo's matching height, so
		// it lines up with the combo in the gage row.
		int maxHeight = (int)tempGage.getMaximumSize().getHeight();
		int minHeight = (int)tempGage.getMinimumSize().getHeight();
		int prefHeight = (int)tempGage.getPreferredSize().getHeight();
		gageChooserButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
		gageChooserButton.setMinimumSize(new Dimension(minHeight, minHeight));
		gageChooserButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
		int size = (int)tempGage.getSize().getHeight();
		gageChooserButton.setSize(size, size);
		gageChooserButton.setToolTipText(hms.Messages.getMessage("HLR_TempGage_Chooser_TT"));
		gageChooserButton.setActionCommand("temperature_gage");
		gageChooserButton.addActionListener(this);

		className = hms.Messages.getMessage("HLR_TempAvg_L");
		className += " (" + sediment.getWaterTemperature().getUnits() + ")";
		tempAverageLabel = new JLabel(className);
		tempAverageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		tempAverageLabel.setToolTipText(hms.Messages.getMessage("HLR_TempAvg_TT"));

		if (sediment.getWaterTemperature().hasValue())
			tempAverage = new hms.gui.editor.ModifiableTextField(sediment.getWaterTemperature().toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			tempAverage = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		className = hms.Messages.getMessage("HLR_BedWidth_L");
		className += " (" + sediment.getBedWidth().getUnits() + ")";
		bedWidthLabel = new JLabel(className);
		bedWidthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		bedWidthLabel.setToolTipText(hms.Messages.getMessage("HLR_BedWidth_TT"));

		if (sediment.getBedWidth().hasValue())
			bedWidth = new hms.gui.editor.ModifiableTextField(sediment.getBedWidth().toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			bedWidth = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		className = hms.Messages.getMessage("HLR_BedDepth_L");
		className += " (" + sediment.getBedDepth().getUnits() + ")";
		bedDepthLabel = new JLabel(className);
		bedDepthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		bedDepthLabel.setToolTipText(hms.Messages.getMessage("HLR_BedDepth_TT"));

		if (sediment.getBedDepth().hasValue())
			bedDepth = new hms.gui.editor.ModifiableTextField(sediment.getBedDepth().toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			bedDepth = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		activeFactorLabel = new JLabel(hms.Messages.getMessage("HLR_ActiveFactor_L"));
		activeFactorLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		activeFactorLabel.setToolTipText(hms.Messages.getMessage("HLR_ActiveFactor_TT"));

		if (sediment.getActiveBedDepthFactor().hasValue())
			activeFactor = new hms.gui.editor.ModifiableTextField(sediment.getActiveBedDepthFactor().toString(), hms.model.data.FieldTypes.NUMBER.getId());
		else
			activeFactor = new hms.gui.editor.ModifiableTextField("", hms.model.data.FieldTypes.NUMBER.getId());

		// The table allows 15 rows: the 10 fixed rows added below, plus at most 5 from
		// refreshLayout (temperature method, average or gage, bed width, bed depth, active
		// factor).
		TableLayout tableLayout = new TableLayout(15, 3, TableLayout.LEFT, TableLayout.CENTER, 3, 0);
		tableLayout.setColumnWeight(0, 0.75);
		tableLayout.setColumnWeight(1, 0.5);
		tableLayout.setColumnWeight(2, 1.0);
		tableLayout.setColumnAlignment(0, TableLayout.RIGHT);
		tableLayout.setColumnAlignment(1, TableLayout.FILL);
		tableLayout.setColumnAlignment(2, TableLayout.LEFT);
		tableLayout.setRowAlignment(0, TableLayout.CENTER);
		tableLayout.setRowAlignment(1, TableLayout.CENTER);
		tableLayout.setRowAlignment(2, TableLayout.CENTER);
		tableLayout.setRowAlignment(3, TableLayout.CENTER);
		tableLayout.setRowAlignment(4, TableLayout.CENTER);
		tableLayout.setRowAlignment(5, TableLayout.CENTER);
		tableLayout.setRowAlignment(6, TableLayout.CENTER);
		tableLayout.setRowAlignment(7, TableLayout.CENTER);
		tableLayout.setRowAlignment(8, TableLayout.CENTER);
		tableLayout.setRowAlignment(9, TableLayout.CENTER);
		tableLayout.setRowAlignment(10, TableLayout.CENTER);
		tableLayout.setRowAlignment(11, TableLayout.CENTER);
		tableLayout.setRowAlignment(12, TableLayout.CENTER);
		tableLayout.setRowAlignment(13, TableLayout.CENTER);
		tableLayout.setRowAlignment(14, TableLayout.CENTER);
		tableLayout.setInsets(12, 4, 4, 4);

		tableLayout.setVerticalGap(1);
		tableLayout.setHorizontalGap(4);

		tableLayout.setCellAlignment(0, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(1, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(2, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(3, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(4, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(5, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(6, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(7, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(8, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(9, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(10, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(11, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(12, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(13, 0, TableLayout.PREFERRED);
			tableLayout.setCellAlignment(14, 0, TableLayout.PREFERRED);

		tableLayout.setCellAlignment(0, 0, TableLayout.PREFERRED);
		tableLayout.setCellVerticalAlignment(0, 0, TableLayout.PREFERRED);

		tableLayout.setColumnWeight(0, 0.0);
		tableLayout.setColumnWeight(1, 1.0);
		tableLayout.setColumnWeight(2, 0.0);

		setLayout(tableLayout);

		// Components fill the table row by row, three cells to a row, so the order of add calls
		// sets each row. The header pair and the first spacer form row 0, and each later spacer is
		// the third cell of the row before it.
		add(headerLabel);
		add(headerComponent);

		// invisible buttons fill the third column of rows that have no button
		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(label);
			add(elementName);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(clayLabel);
			add(clayRetention);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(siltLabel);
			add(siltRetention);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(sandLabel);
			add(sandRetention);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(gravelLabel);
			add(gravelRetention);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(cobbleLabel);
			add(cobbleRetention);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(boulderLabel);
			add(boulderRetention);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(erosionLabel);
			add(erosionLimit);

		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);
			add(depositionLabel);
			add(depositionLimit);

		// This last spacer is the third cell of the deposition row. It brings the fixed part to
		// exactly 30 components: 2 header components, 9 groups of 3, and this one. refreshLayout
		// relies on that count.
		spacer = new javax.swing.JButton();
		spacer.setVisible(false);
		add(spacer);

		// The variable rows are built at once. Enabled state is set last because it touches fields
		// that only exist by now.
		refreshLayout(true);
		updateEnabledState();
	}

	/**
	 * Rebuilds every row after the fixed ones. With true it runs at once on the current thread;
	 * with false it queues the same call on the event thread.
	 */
	private void refreshLayout(boolean fromModel)
	{
		String methodType;
		javax.swing.JButton spacer;
		int count;

		if(fromModel)
		{
			if(disposed)
			{
				return;
			}
			// the first 30 components are the fixed rows; everything after them depends on the selected methods
			count = getComponentCount();
			if(count > 30)
				for(int I = count; I > 30; --I)
					remove(30);

			methodType = (String)depositionLimit.getSelectedItem();
			// The temperature rows appear only for the effective-depth deposition limit. With None
			// selected, the bed rows follow the fixed rows directly.
			if(methodType.compareTo(hms.Messages.getMessage("HLR_DepositionLimit_EffDepth")) == 0)
			{
				add(tempMethodLabel);
				add(tempMethod);

				spacer = new javax.swing.JButton();
				spacer.setVisible(false);
				add(spacer);

				methodType = (String)tempMethod.getSelectedItem();
				// A temperature method matching neither message string adds no temperature value
				// row; only the method row is added.
				if(methodType.compareTo(hms.Messages.getMessage("HLR_TempMethod_Average")) == 0)
				{
					add(tempAverageLabel);
					add(tempAverage);

					spacer = new javax.swing.JButton();
					spacer.setVisible(false);
					add(spacer);
				}
				else if(methodType.compareTo(hms.Messages.getMessage("HLR_TempMethod_Gage")) == 0)
				{
					add(tempGageLabel);
					add(tempGage);
					// The chooser button fills the third cell of the gage row, so this row needs
					// no spacer.
					add(gageChooserButton);

				}
			}

			add(bedWidthLabel);
			add(bedWidth);

			spacer = new javax.swing.JButton();
			spacer.setVisible(false);
			add(spacer);

			add(bedDepthLabel);
			add(bedDepth);

			spacer = new javax.swing.JButton();
			spacer.setVisible(false);
			add(spacer);

			add(activeFactorLabel);
			add(activeFactor);

			spacer = new javax.swing.JButton();
			spacer.setVisible(false);
			add(spacer);

			// The component list changed after layout, so the panel must be revalidated for the
			// new rows to be placed and shown.
			revalidate();
			repaint();

		}
		else
		{
			// The deferred branch calls back with true, so the disposed check happens when the
			// task runs, not when it is queued.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						refreshLayout(true);
					}
				}
			);
		}
	}

	/**
	 * Queues a full row rebuild on the event thread. It is the same as refreshLayout(false), but
	 * visible within the package.
	 */
	final void scheduleRefresh()
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					refreshLayout(true);
				}
			}
		);
	}

	private void populateTempGages()
	{
		// Guards calls made before the gage combo is created in buildComponents.
		if(tempGage == null)
		{
			return;
		}
		java.util.Iterator iter;
		java.util.Vector vector;

		// Only the names of temperature-category series go into the list; the gage chooser later
		// looks each name up again to get its description.
		iter = DataCache.getTimeSeries(hms.model.data.SeriesCategory.TEMPERATURE).iterator();
		vector = new java.util.Vector();
		while(iter.hasNext()) vector.add(((hms.model.data.Gage)iter.next()).getName());

		java.util.Collections.sort(vector, hms.model.data.ModelSettings.getStringComparator());
		// None goes in at index 0 after sorting. updateEnabledState and the gage-chooser loop both
		// rely on index 0 being None.
		vector.add(0, hms.Messages.getMessage("HLR_TempGage_None"));

		tempGage.setModel(new DefaultComboBoxModel(vector));
	}

	/**
	 * Shows the model's temperature gage name in the combo, or None when the name is null or
	 * empty. With false, the name is read now and applied later on the event thread.
	 */
	final void syncTempGage(boolean fromModel)
	{
		if(fromModel)
		{
			String value = sediment.getWaterTemperatureGageName();
			if((value == null) || (value.length() <= 0))
			{
				tempGage.setSelectedItem(hms.Messages.getMessage("HLR_TempGage_None"));
				tempGage.setText(hms.Messages.getMessage("HLR_TempGage_None"));
			}
			else
			{
				tempGage.setSelectedItem(value);
				tempGage.setText(value);
				// If the combo reports no selection after being given the stored name, the display
				// falls back to None.
				if(tempGage.getSelectedItem() == null)
				{
					tempGage.setSelectedItem(hms.Messages.getMessage("HLR_TempGage_None"));
					tempGage.setText(hms.Messages.getMessage("HLR_TempGage_None"));
				}
			}
		}
		else
		{
			String value = sediment.getWaterTemperatureGageName();
			SwingUtilities.invokeLater(new TempGageSelectTask(this, value));
		}
	}

	/**
	 * Turns every editable field on or off according to whether the basin model can be written.
	 * Labels and the element name are never changed.
	 */
	public void updateEnabledState()
	{
		if(basinModel.isWritable())
		{
			clayRetention.setEnabled(true);
			siltRetention.setEnabled(true);
			sandRetention.setEnabled(true);
			gravelRetention.setEnabled(true);
			cobbleRetention.setEnabled(true);
			boulderRetention.setEnabled(true);

			erosionLimit.setEnabled(true);
			depositionLimit.setEnabled(true);
			tempMethod.setEnabled(true);

			// A size above 1 means at least one temperature gage exists besides None. For example,
			// a list holding only None leaves the combo and chooser disabled even when the basin
			// is writable.
			if(tempGage.getModel().getSize() > 1)
			{
				tempGage.setEnabled(true);
				gageChooserButton.setEnabled(true);
			}
			else
			{
				tempGage.setEnabled(false);
				gageChooserButton.setEnabled(false);
			}

			tempAverage.setEnabled(true);
			bedWidth.setEnabled(true);
			bedDepth.setEnabled(true);
			activeFactor.setEnabled(true);
		}
		else
		{
			clayRetention.setEnabled(false);
			siltRetention.setEnabled(false);
			sandRetention.setEnabled(false);
			gravelRetention.setEnabled(false);
			cobbleRetention.setEnabled(false);
			boulderRetention.setEnabled(false);

			erosionLimit.setEnabled(false);
			depositionLimit.setEnabled(false);
			tempMethod.setEnabled(false);
			tempGage.setEnabled(false);
			gageChooserButton.setEnabled(false);
			tempAverage.setEnabled(false);
			bedWidth.setEnabled(false);
			bedDepth.setEnabled(false);
			activeFactor.setEnabled(false);
		}
	}

	/**
	 * Maps the model's use-gage flag to the Gage or Average entry. false reads the flag now and
	 * sets the selection later on the event thread.
	 */
	final void syncTempMethod(boolean fromModel)
	{
		if(fromModel)
		{
			if(sediment.isUseWaterTemperatureGage())
			{
				tempMethod.setSelectedItem(hms.Messages.getMessage("HLR_TempMethod_Gage"));
				tempMethod.setText(hms.Messages.getMessage("HLR_TempMethod_Gage"));
			}
			else
			{
				tempMethod.setSelectedItem(hms.Messages.getMessage("HLR_TempMethod_Average"));
				tempMethod.setText(hms.Messages.getMessage("HLR_TempMethod_Average"));
			}
		}
		else
		{
			boolean method = sediment.isUseWaterTemperatureGage();
			SwingUtilities.invokeLater(new TempMethodSelectTask(this, method));
		}
	}

	/**
	 * Only characteristic-length and none have entries. Any other limit method leaves the combo's
	 * selection as it was.
	 */
	final void syncErosionLimit(boolean fromModel)
	{
		ErosionLimitMethod method;
		
		if(fromModel)
		{
			method = sediment.getErosionMethod().getLimitMethod();
			if(method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
			{
				erosionLimit.setSelectedItem(hms.Messages.getMessage("HLR_ErosionLimit_LDRatio"));
				erosionLimit.setText(hms.Messages.getMessage("HLR_ErosionLimit_LDRatio"));
			}
			else if(method.equals(ErosionLimitMethod.NONE))
			{
				erosionLimit.setSelectedItem(hms.Messages.getMessage("HLR_ErosionLimit_None"));
				erosionLimit.setText(hms.Messages.getMessage("HLR_ErosionLimit_None"));
			}
		}
		else
		{
			method = sediment.getErosionMethod().getLimitMethod();
			SwingUtilities.invokeLater(new ErosionLimitSelectTask(this, method));
		}
	}

	/**
	 * Only fall-velocity and none have entries. Any other limit method leaves the combo's
	 * selection as it was.
	 */
	final void syncDepositionLimit(boolean fromModel)
	{
		DepositionLimitMethod method;
		
		if(fromModel)
		{
			method = sediment.getDepositionMethod().getLimitMethod();
			if(method.equals(DepositionLimitMethod.FALL_VELOCITY))
			{
				depositionLimit.setSelectedItem(hms.Messages.getMessage("HLR_DepositionLimit_EffDepth"));
				depositionLimit.setText(hms.Messages.getMessage("HLR_DepositionLimit_EffDepth"));
			}
			else if(method.equals(DepositionLimitMethod.NONE))
			{
				depositionLimit.setSelectedItem(hms.Messages.getMessage("HLR_DepositionLimit_None"));
				depositionLimit.setText(hms.Messages.getMessage("HLR_DepositionLimit_None"));
			}
		}
		else
		{
			method = sediment.getDepositionMethod().getLimitMethod();
			SwingUtilities.invokeLater(new DepositionLimitSelectTask(this, method));
		}
	}

	/**
	 * This and the three methods below read their value on the calling thread, use an empty string
	 * when nothing is set, and pass it to a task run later on the event thread.
	 */
	final void pushTempAverage()
	{
		String value;

		if(sediment.getWaterTemperature().hasValue())
		{
			value = sediment.getWaterTemperature().toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new TempAverageTextTask(this, value));
	}

	final void pushBedWidth()
	{
		String value;

		if(sediment.getBedWidth().hasValue())
		{
			value = sediment.getBedWidth().toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new BedWidthTextTask(this, value));
	}

	final void pushBedDepth()
	{
		String value;

		if(sediment.getBedDepth().hasValue())
		{
			value = sediment.getBedDepth().toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new SedimentTextUpdateTask2(this, value));
	}

	final void pushActiveFactor()
	{
		String value;

		if(sediment.getActiveBedDepthFactor().hasValue())
		{
			value = sediment.getActiveBedDepthFactor().toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new SedimentTextUpdateTask(this, value));
	}

	/**
	 * The six retention push methods read indices 0 to 5 in turn and hand each text to its own
	 * task through invokeLater.
	 */
	private void pushClayRetention()
	{
		hms.model.basin.sediment.RetentionSet retentionSet = (hms.model.basin.sediment.RetentionSet)sediment.getRetentionSet();
		String value;

		if(retentionSet.getRetention(0).hasValue())
		{
			value = retentionSet.getRetention(0).toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new ErosionLimitSetTask(this, value));
	}

	private void pushSiltRetention()
	{
		hms.model.basin.sediment.RetentionSet retentionSet = (hms.model.basin.sediment.RetentionSet)sediment.getRetentionSet();
		String value;

		if(retentionSet.getRetention(1).hasValue())
		{
			value = retentionSet.getRetention(1).toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new SedimentLabelUpdateTask(this, value));
	}

	private void pushSandRetention()
	{
		hms.model.basin.sediment.RetentionSet retentionSet = (hms.model.basin.sediment.RetentionSet)sediment.getRetentionSet();
		String value;

		if(retentionSet.getRetention(2).hasValue())
		{
			value = retentionSet.getRetention(2).toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new DepositionLimitSetTask(this, value));
	}

	private void pushGravelRetention()
	{
		hms.model.basin.sediment.RetentionSet retentionSet = (hms.model.basin.sediment.RetentionSet)sediment.getRetentionSet();
		String value;

		if(retentionSet.getRetention(3).hasValue())
		{
			value = retentionSet.getRetention(3).toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new TempMethodSetTask(this, value));
	}

	private void pushCobbleRetention()
	{
		hms.model.basin.sediment.RetentionSet retentionSet = (hms.model.basin.sediment.RetentionSet)sediment.getRetentionSet();
		String value;

		if(retentionSet.getRetention(4).hasValue())
		{
			value = retentionSet.getRetention(4).toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new TempGageSetTask(this, value));
	}

	private void pushBoulderRetention()
	{
		hms.model.basin.sediment.RetentionSet retentionSet = (hms.model.basin.sediment.RetentionSet)sediment.getRetentionSet();
		String value;

		if(retentionSet.getRetention(5).hasValue())
		{
			value = retentionSet.getRetention(5).toString();
		}
		else
		{
			value = "";
		}

		SwingUtilities.invokeLater(new TempAverageSetTask(this, value));
	}

	/**
	 * Every update here is queued through invokeLater, which runs tasks in posting order, so they
	 * apply in the order listed. The model is read now, but the widgets change only after the
	 * current event finishes.
	 */
	@Override
	public void refreshFromModel()
	{
		pushClayRetention();
		pushSiltRetention();
		pushSandRetention();
		pushGravelRetention();
		pushCobbleRetention();
		pushBoulderRetention();

		syncErosionLimit(false);
		syncDepositionLimit(false);

		syncTempMethod(false);
		syncTempGage(false);
		pushTempAverage();

		pushBedWidth();
		pushBedDepth();
		pushActiveFactor();
	}

	/**
	 * Writes every field back to the model. It returns false if any setter or parse reports a
	 * nonzero status. Values written before a failure are not undone.
	 */
	@Override
	public boolean applyChanges()
	{
		int status2 = 0;
		int status3 = 0;
		int status4 = 0;
		int status5 = 0;
		int status6 = 0;
		boolean success = true;
		String type;
		String type2;
		String value;
		String value2;
		String retention;

		// The panel's own writes are made with no sediment listener attached; a fresh listener is
		// attached once all writes are done.
		if(sedimentListener != null)
		{
			sedimentListener.detach();
			sedimentListener = null;
		}

		type = (String)erosionLimit.getSelectedItem();
		// The selected text is compared with the same message strings that built the combo. Text
		// matching neither leaves the model's method unchanged.
		if(type.compareTo(hms.Messages.getMessage("HLR_ErosionLimit_None")) == 0)
		{
			sediment.setErosionMethod(ErosionLimitMethod.NONE);
		}
		else if(type.compareTo(hms.Messages.getMessage("HLR_ErosionLimit_LDRatio")) == 0)
		{
			sediment.setErosionMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
		}
		type2 = (String)depositionLimit.getSelectedItem();
		if(type2.compareTo(hms.Messages.getMessage("HLR_DepositionLimit_None")) == 0)
		{
			sediment.setDepositionMethod(DepositionLimitMethod.NONE);
		}
		else if(type2.compareTo(hms.Messages.getMessage("HLR_DepositionLimit_EffDepth")) == 0)
		{
			sediment.setDepositionMethod(DepositionLimitMethod.FALL_VELOCITY);
		}
		// Each setter returns a status, and any nonzero result turns the final result to false.
		retention = bedDepth.getText();
		status3 = sediment.setBedDepth(retention);
		retention = bedWidth.getText();
		status4 = sediment.setBedWidth(retention);
		retention = activeFactor.getText();
		status5 = sediment.setActiveBedDepthFactor(retention);

		// A changed retention time is parsed into the routing's value, and the reach is marked
		// modified as the manager's setters do, so the basin is saved with it.
		hms.model.basin.sediment.RetentionSet retentionSet = (hms.model.basin.sediment.RetentionSet)sediment.getRetentionSet();
		// The array order must match retention indices 0 to 5 as read in buildComponents.
		ModifiableTextField[] retentionFields = {clayRetention, siltRetention, sandRetention, gravelRetention, cobbleRetention, boulderRetention};
		for(int i = 0; i < retentionFields.length; i++)
		{
			retention = retentionFields[i].getText();
			// Only fields whose text differs, ignoring case, from the value's current text are
			// parsed. For example, "0.5" against a stored "0.5" is skipped and the reach is not
			// marked modified. Parse statuses are added into status6.
			if(retentionSet.getRetention(i).toString().compareToIgnoreCase(retention) != 0)
			{
				status6 += retentionSet.getRetention(i).parseValue(retention);
				element.setModified(true);
			}
		}

		// Only the chosen source is written. Average stores the typed temperature and leaves the
		// gage name alone. Gage stores the selected name, with None becoming an empty string, and
		// ignores the average field without producing a status.
		type = (String)tempMethod.getSelectedItem();
		if(type.compareTo(hms.Messages.getMessage("HLR_TempMethod_Average")) == 0)
		{
			sediment.setUseWaterTemperatureGage(false);
			value = tempAverage.getText();
			status2 = sediment.setWaterTemperature(value);
		}
		else if(type.compareTo(hms.Messages.getMessage("HLR_TempMethod_Gage")) == 0)
		{
			sediment.setUseWaterTemperatureGage(true);
			value2 = (String)tempGage.getSelectedItem();
			if(value2.compareTo(hms.Messages.getMessage("HLR_TempGage_None")) == 0)
			{
				sediment.setWaterTemperatureGageName("");
			}
			else
			{
				sediment.setWaterTemperatureGageName(value2);
			}
		}
		sedimentListener = new SedimentModelListener(this, this, sediment);

		// All five statuses count, so one bad field is enough to make the whole apply report
		// failure.
		if(status3 != 0 || status4 != 0 || status5 != 0 || status2 != 0 || status6 != 0)
		{
			success = false;
		}
		return success;
	}

	/**
	 * The deposition and temperature-method combos rebuild the variable rows at once, since their
	 * choices decide which rows exist. The gage button opens the chooser.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().compareTo("deposition_limit") == 0)
		{
			refreshLayout(true);
		}
		else if(e.getActionCommand().compareTo("temperature_method") == 0)
		{
			refreshLayout(true);
		}
		else if(e.getActionCommand().compareTo("temperature_gage") == 0)
		{
			java.awt.Component theParent;
			GageChooserDialog chooser = null;
			java.util.TreeMap sortedMap = new java.util.TreeMap(hms.model.data.ModelSettings.getStringComparator());
			hms.model.data.Gage gage;

			// The loop starts at index 1 to skip None. The TreeMap maps each gage name to its
			// description, sorted by the same comparator as the combo.
			for(int i = 1; i < tempGage.getModel().getSize(); ++i)
			{
				gage = DataCache.getTimeSeries((String)tempGage.getModel().getElementAt(i), hms.model.data.SeriesCategory.TEMPERATURE);
				sortedMap.put(gage.getName(), gage.getDescription());
			}

			// The dialog owner is found four ancestors up. Inside a ModelTreePane the application
			// frame is used.
			theParent = this.getParent().getParent().getParent().getParent();
			if(theParent instanceof hms.gui.tree.ModelTreePane)
			{
				chooser = new GageChooserDialog(hms.Hms.hmsFrame(), GageChooserDialog.TEMPERATURE, tempGage, sortedMap);

			}
			else if(theParent instanceof JPanel)
			{

				// A JPanel ancestor is climbed three more levels and cast to Frame. Any other
				// ancestor type leaves chooser null, so no dialog is shown.
				chooser = new GageChooserDialog((Frame)(theParent.getParent().getParent().getParent()), GageChooserDialog.TEMPERATURE, tempGage, sortedMap);
			}

			if(chooser != null)
			{
				chooser.showDialog();
			}
		}
	}
}
