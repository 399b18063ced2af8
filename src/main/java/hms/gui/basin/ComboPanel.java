package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ModelSettings;
import hms.model.precip.ElementKind;
import hms.model.precip.BasinModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * User input panel for editing a gridded Priestley-Taylor evapotranspiration
 * method
 *
 */
public class ComboPanel extends BaseDataPanel implements ActionListener {

	protected BasinModel element;

	protected ElementKind settings;

	protected ModifiableComboBox cropGrid;

	protected JButton cropButton;

	protected ModifiableTextField coefField;

	protected ModifiableComboBox solarGrid;

	protected JButton solarButton;

	protected ModifiableComboBox tempGrid;

	protected JButton tempButton;

	private GridBinder gridBinder;

	private CoefBinder coefBinder;

	/**
	 * The element's ET method is cast to ElementKind, so any other method type fails
	 * here with a ClassCastException. Both binders exist before the widgets are built.
	 */
	public ComboPanel(BasinModel _element) {
		super();
		element = _element;
		settings = (ElementKind) element.getEtMethod();

		coefBinder = new CoefBinder(this, this, settings);

		DataSet dataSet = DataCache.getGridManager();
		gridBinder = new GridBinder(this, this, dataSet);

		buildLayout();
	}

	@Override
	public void dispose() {
		// Binders are released before the model references are cleared. After this, element and
		// settings are null, so getElementName, apply and refreshFromModel must not be called
		// again.
		if (gridBinder != null) {
			gridBinder.dispose();
			gridBinder = null;
		}

		if (coefBinder != null) {
			coefBinder.dispose();
			coefBinder = null;
		}

		element = null;
		settings = null;

		disposed = true;
	}

	public String getElementName() {
		return element.getName();
	}

	/**
	 * Configures the layout and sub-panels of the user input panel.
	 * 
	 */
	public void buildLayout() {
		// Crop panel items
		JLabel label1 = new JLabel(Messages.getMessage("GridPriestTaylorET_Crop_L"));
		label1.setHorizontalTextPosition(SwingConstants.RIGHT);
		label1.setToolTipText(Messages.getMessage("GridPriestTaylorET_Crop_TT"));

		cropGrid = new ModifiableComboBox(hms.model.data.FieldTypes.GRID.getFormat());
		cropButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		// Each chooser button is made a square matching its combo box's height, e.g. a 24 px tall
		// combo gives a 24 x 24 button, so it lines up with the row.
		int iMax = (int) cropGrid.getMaximumSize().getHeight();
		int iMin = (int) cropGrid.getMinimumSize().getHeight();
		int iPref = (int) cropGrid.getPreferredSize().getHeight();
		cropButton.setMaximumSize(new Dimension(iMax, iMax));
		cropButton.setMinimumSize(new Dimension(iMin, iMin));
		cropButton.setPreferredSize(new Dimension(iPref, iPref));
		iPref = (int) cropGrid.getSize().getHeight();
		cropButton.setSize(iPref, iPref);
		cropButton.setToolTipText(Messages.getMessage("GridPriestTaylorET_CropGrid_TT"));
		cropButton.setActionCommand("crop_grid");
		cropButton.addActionListener(this);

		// The list must be loaded before syncing, because syncing selects by name and only works
		// once the model holds the names.
		loadCropGrids();
		syncCropGrid(true);

		// Coefficient panel items
		JLabel label3 = new JLabel(Messages.getMessage("GridPriestTaylorET_Coef_L"));
		label3.setHorizontalTextPosition(SwingConstants.RIGHT);
		label3.setToolTipText(Messages.getMessage("GridPriestTaylorET_Coef_TT"));

		if (settings.getCoefficient().hasValue() == true) {
			coefField = new ModifiableTextField(settings.getCoefficient().toString(),
					hms.model.data.FieldTypes.COEFFICIENT.getFormat());
		} else {
			coefField = new ModifiableTextField("", hms.model.data.FieldTypes.COEFFICIENT.getFormat());
		}
		// This invisible button takes the third cell of the coefficient row, so the solar and
		// temperature rows stay in their columns.
		JButton filler = new JButton();
		filler.setVisible(false);

		// Solar panel items
		JLabel label4 = new JLabel(Messages.getMessage("GridPriestTaylorET_Solar_L"));
		label4.setHorizontalTextPosition(SwingConstants.RIGHT);
		label4.setToolTipText(Messages.getMessage("GridPriestTaylorET_Solar_L"));

		solarGrid = new ModifiableComboBox(hms.model.data.FieldTypes.GRID.getFormat());
		solarButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		iMax = (int) solarGrid.getMaximumSize().getHeight();
		iMin = (int) solarGrid.getMinimumSize().getHeight();
		iPref = (int) solarGrid.getPreferredSize().getHeight();
		solarButton.setMaximumSize(new Dimension(iMax, iMax));
		solarButton.setMinimumSize(new Dimension(iMin, iMin));
		solarButton.setPreferredSize(new Dimension(iPref, iPref));
		iPref = (int) solarGrid.getSize().getHeight();
		solarButton.setSize(iPref, iPref);
		solarButton.setToolTipText(Messages.getMessage("GridPriestTaylorET_SolarGrid_TT"));
		solarButton.setActionCommand("solar_grid");
		solarButton.addActionListener(this);

		loadSolarGrids();
		syncSolarGrid(true);

		// Temperature panel items
		JLabel label5 = new JLabel(Messages.getMessage("GridPriestTaylorET_Temp_L"));
		label5.setHorizontalTextPosition(SwingConstants.RIGHT);
		label5.setToolTipText(Messages.getMessage("GridPriestTaylorET_Temp_TT"));

		tempGrid = new ModifiableComboBox(hms.model.data.FieldTypes.GRID.getFormat());
		tempButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		iMax = (int) tempGrid.getMaximumSize().getHeight();
		iMin = (int) tempGrid.getMinimumSize().getHeight();
		iPref = (int) tempGrid.getPreferredSize().getHeight();
		tempButton.setMaximumSize(new Dimension(iMax, iMax));
		tempButton.setMinimumSize(new Dimension(iMin, iMin));
		tempButton.setPreferredSize(new Dimension(iPref, iPref));
		iPref = (int) tempGrid.getSize().getHeight();
		tempButton.setSize(iPref, iPref);
		tempButton.setToolTipText(Messages.getMessage("GridPriestTaylorET_TempGrid_TT"));
		tempButton.setActionCommand("temp_grid");
		tempButton.addActionListener(this);

		loadTempGrids();
		syncTempGrid(true);

		// The layout has 4 rows of 3 columns: label, editor, chooser button.
		TableLayout cards = new TableLayout(4, 3, TableLayout.PREF, TableLayout.FILL, 3, 0);
		cards.setColumnWeight(0, 0.75);
		cards.setColumnWeight(1, 0.50);
		cards.setColumnWeight(2, 1.0);

		cards.setRowFill(0, TableLayout.LEFT);
		cards.setRowFill(1, TableLayout.RIGHT);
		cards.setRowFill(2, TableLayout.PREF);
		cards.setColumnFill(0, TableLayout.FILL);
		cards.setColumnFill(1, TableLayout.FILL);
		cards.setColumnFill(2, TableLayout.FILL);
		cards.setColumnFill(3, TableLayout.FILL);
		// Insets : top, left, bottom, right
		cards.setPadding(12, 4, 4, 4);
		cards.setHorizontalGap(1);
		cards.setVerticalGap(4);

		cards.setCellFill(0, 0, TableLayout.CENTER);
		cards.setCellFill(1, 0, TableLayout.CENTER);
		cards.setCellFill(2, 0, TableLayout.CENTER);
		cards.setCellFill(3, 0, TableLayout.CENTER);
		cards.setCellJustify(0, 0, TableLayout.CENTER);
		cards.setCellAnchor(0, 0, TableLayout.CENTER);

		cards.setRowWeight(0, 0.0);
		cards.setRowWeight(1, 1.0);
		cards.setRowWeight(2, 0.0);

		// Components fill the table row by row, so the add order must stay label, editor, button
		// for each row.
		setLayout(cards);
		add(label1);
		add(cropGrid);
		add(cropButton);

		add(label3);
		add(coefField);
		add(filler);

		add(label4);
		add(solarGrid);
		add(solarButton);

		add(label5);
		add(tempGrid);
		add(tempButton);
	}

	/**
	 * Loads crop coefficient grid list
	 * 
	 */
	private void loadCropGrids() {
		try {
			// The model is the "no grid" entry at index 0 followed by the crop grid names in
			// name-comparator order. A NullPointerException while building it is swallowed and
			// leaves the combo's model and enabled state unchanged.
			List<DataItem> itemList = DataCache.getGrids(hms.model.data.ParameterType2.cropCoefficient);
			Vector<String> nameVector = new Vector<String>();
			for (int i = 0; i < itemList.size(); i++) {
				nameVector.add((itemList.get(i)).getName());
			}
			Collections.sort(nameVector, ModelSettings.getNameComparator());
			// The placeholder is inserted after sorting, so it always stays at index 0.
			// actionPerformed relies on this when it starts reading at index 1.
			nameVector.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
			cropGrid.setModel(new DefaultComboBoxModel<String>(nameVector));

			// With no crop grids the model holds only the placeholder (size 1), so the combo and
			// its chooser are disabled.
			if (cropGrid.getModel().getSize() < 2) {
				cropGrid.setEnabled(false);
				cropButton.setEnabled(false);
			} else {
				cropGrid.setEnabled(true);
				cropButton.setEnabled(true);
			}
		} catch (NullPointerException npe) {
		}
	}

	private void syncCropGrid(boolean isInitial) {
		// The initial call runs directly during construction. Later calls hand the selection to
		// the event thread through PrimaryComboSelector.
		if (isInitial) {
			String gridName = settings.getCropCoefficientGridName();

			try {
				// A null or empty name means no grid, which matches apply storing "" for the
				// placeholder.
				if (gridName != null && gridName.length() > 0) {
					cropGrid.setSelectedItem(gridName);
					cropGrid.setText(gridName);
					// If the stored name did not become the selection, the placeholder is shown
					// instead.
					if (cropGrid.getSelectedItem() == null) {
						cropGrid.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
						cropGrid.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					}
				} else {
					cropGrid.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					cropGrid.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
				}
			} catch (NullPointerException npe) {
			}
			return;
		}
		String gridName = settings.getCropCoefficientGridName();
		Runnable callback = new PrimaryComboSelector(this, gridName);
		SwingUtilities.invokeLater(callback);
	}

	protected void updateCropGrid() {
		// The model rebuild runs later on the event thread.
		Runnable callback = new PrimaryComboModelRefresher(this);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Loads solar grid list
	 * 
	 */
	private void loadSolarGrids() {
		try {
			// This follows the same rules as loadCropGrids, using solar radiation grids.
			List<DataItem> itemList = DataCache.getGrids(hms.model.data.ParameterType2.solarRadiation);
			Vector<String> nameVector = new Vector<String>();
			for (int i = 0; i < itemList.size(); i++) {
				nameVector.add((itemList.get(i)).getName());
			}
			Collections.sort(nameVector, ModelSettings.getNameComparator());
			nameVector.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
			solarGrid.setModel(new DefaultComboBoxModel<String>(nameVector));

			if (solarGrid.getModel().getSize() < 2) {
				solarGrid.setEnabled(false);
				solarButton.setEnabled(false);
			} else {
				solarGrid.setEnabled(true);
				solarButton.setEnabled(true);
			}
		} catch (NullPointerException npe) {
		}
	}

	final void syncSolarGrid(boolean isInitial) {
		// This follows the same rules as syncCropGrid, with SecondaryComboSelector for later
		// calls.
		if (isInitial) {
			String gridName = settings.getSolarRadiationGridName();

			try {
				if (gridName != null && gridName.length() > 0) {
					solarGrid.setSelectedItem(gridName);
					solarGrid.setText(gridName);
					if (solarGrid.getSelectedItem() == null) {
						solarGrid.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
						solarGrid.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					}
				} else {
					solarGrid.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					solarGrid.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
				}
			} catch (NullPointerException npe) {
			}
			return;
		}
		String gridName = settings.getSolarRadiationGridName();
		Runnable callback = new SecondaryComboSelector(this, gridName);
		SwingUtilities.invokeLater(callback);
	}

	protected void updateSolarGrid() {
		Runnable callback = new SecondaryComboModelRefresher(this);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Loads temperature grid list
	 * 
	 */
	private void loadTempGrids() {
		try {
			// This follows the same rules as loadCropGrids, using temperature grids.
			List<DataItem> itemList = DataCache.getGrids(hms.model.data.ParameterType2.temperature);
			Vector<String> nameVector = new Vector<String>();
			for (int i = 0; i < itemList.size(); i++) {
				nameVector.add((itemList.get(i)).getName());
			}
			Collections.sort(nameVector, ModelSettings.getNameComparator());
			nameVector.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
			tempGrid.setModel(new DefaultComboBoxModel<String>(nameVector));

			if (tempGrid.getModel().getSize() < 2) {
				tempGrid.setEnabled(false);
				tempButton.setEnabled(false);
			} else {
				tempGrid.setEnabled(true);
				tempButton.setEnabled(true);
			}
		} catch (NullPointerException npe) {
		}
	}

	final void syncTempGrid(boolean isInitial) {
		// This follows the same rules as syncCropGrid, with TertiaryComboSelector for later calls.
		if (isInitial) {
			String gridName = settings.getTemperatureGridName();

			try {
				if (gridName != null && gridName.length() > 0) {
					tempGrid.setSelectedItem(gridName);
					tempGrid.setText(gridName);
					if (tempGrid.getSelectedItem() == null) {
						tempGrid.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
						tempGrid.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					}
				} else {
					tempGrid.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					tempGrid.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
				}
			} catch (NullPointerException npe) {
			}
			return;
		}
		String gridName = settings.getTemperatureGridName();
		Runnable callback = new TertiaryComboSelector(this, gridName);
		SwingUtilities.invokeLater(callback);
	}

	protected void updateTempGrid() {
		Runnable callback = new TertiaryComboModelRefresher(this);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Updates all of the input fields to use the latest settings from the
	 * model
	 */
	@Override
	public void refreshFromModel() {
		// Each refresh is queued with invokeLater, so the widgets update on the event thread in
		// this order.
		syncCropGrid(false);

		updateCoefField();

		syncSolarGrid(false);
		syncTempGrid(false);
	}

	/**
	 * Refresh Coefficient field with model value
	 */
	final void updateCoefField() {
		String sTmp = "";
		// A coefficient with no value shows as an empty field.
		if (settings.getCoefficient().hasValue() == true) {
			sTmp = settings.getCoefficient().toString();
		}
		Runnable callback = new SecondaryLabelSetter(this, sTmp);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Updates the model according to the current state of the input fields, and
	 * rebinds the listeners to keep both in sync
	 */
	@Override
	public boolean apply() {
		boolean passOrFail = true;

		// The coefficient binder is detached while the settings are written and recreated
		// afterwards, so the writes made here do not reach it.
		if (coefBinder != null) {
			coefBinder.dispose();
			coefBinder = null;
		}

		// The selection must be non-null here. The placeholder is stored as "" and any other name
		// is stored as is.
		String sTmp = (String) cropGrid.getSelectedItem();
		if (sTmp.compareTo(Messages.getMessage("GridPriestTaylorET_NoGrid")) == 0) {
			settings.setCropCoefficientGridName("");
		} else {
			settings.setCropCoefficientGridName(sTmp);
		}

		// A nonzero result rejects the coefficient and makes apply return false. The grid names
		// are still written either way.
		if (settings.setCoefficientFromString(coefField.getText()) != 0)
			passOrFail = false;

		sTmp = (String) solarGrid.getSelectedItem();
		if (sTmp.compareTo(Messages.getMessage("GridPriestTaylorET_NoGrid")) == 0) {
			settings.setSolarRadiationGridName("");
		} else {
			settings.setSolarRadiationGridName(sTmp);
		}

		sTmp = (String) tempGrid.getSelectedItem();
		if (sTmp.compareTo(Messages.getMessage("GridPriestTaylorET_NoGrid")) == 0) {
			settings.setTemperatureGridName("");
		} else {
			settings.setTemperatureGridName(sTmp);
		}

		coefBinder = new CoefBinder(this, this, settings);

		return passOrFail;
	}

	/**
	 * Launches the chooser dialog for the grid type of the pressed button
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The command strings must match the ones set on the chooser buttons in buildLayout.
		String command = e.getActionCommand();
		GageChooserDialog dlg;
		Component aFrame;
		Frame owner;

		if (command.compareTo("crop_grid") == 0) {
			TreeMap<String, String> dataSets = new TreeMap<String, String>(ModelSettings.getNameComparator());
			DataItem item;
			dlg = null;
			/*
			 * load unique name and path pairs and sort them
			 */
			for (int i = 1; i < cropGrid.getModel().getSize(); i++) {
				item = DataCache.getGrid(
						(String) cropGrid.getModel().getElementAt(i),
						hms.model.data.ParameterType2.cropCoefficient);
				dataSets.put(item.getName(), item.getPath());
			}

			/*
			 * owner frame depends on where this panel is hosted
			 */
			aFrame = getParent().getParent().getParent().getParent();
			if (aFrame instanceof hms.gui.tree.ModelTreePane) {
				dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.CHOOSER_MODE,
						cropGrid, dataSets);
			} else if (aFrame instanceof JPanel) {
				aFrame = aFrame.getParent().getParent().getParent();
				owner = (Frame) aFrame;
				dlg = new GageChooserDialog(owner, GageChooserDialog.CHOOSER_MODE, cropGrid,
						dataSets);
			}
			// No dialog opens when the host is neither kind.
			if (dlg != null)
				dlg.display();
			return;
		}

		if (command.compareTo("solar_grid") == 0) {
			TreeMap<String, String> dataSets = new TreeMap<String, String>(ModelSettings.getNameComparator());
			DataItem item;
			dlg = null;
			/*
			 * load unique name and path pairs and sort them
			 */
			for (int i = 1; i < solarGrid.getModel().getSize(); i++) {
				item = DataCache.getGrid(
						(String) solarGrid.getModel().getElementAt(i),
						hms.model.data.ParameterType2.solarRadiation);
				dataSets.put(item.getName(), item.getPath());
			}

			/*
			 * owner frame depends on where this panel is hosted
			 */
			aFrame = getParent().getParent().getParent().getParent();
			if (aFrame instanceof hms.gui.tree.ModelTreePane) {
				dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.CHOOSER_MODE,
						solarGrid, dataSets);
			} else if (aFrame instanceof JPanel) {
				aFrame = aFrame.getParent().getParent().getParent();
				owner = (Frame) aFrame;
				dlg = new GageChooserDialog(owner, GageChooserDialog.CHOOSER_MODE, solarGrid,
						dataSets);
			}
			if (dlg != null)
				dlg.display();
			return;
		}

		if (command.compareTo("temp_grid") == 0) {
			TreeMap<String, String> dataSets = new TreeMap<String, String>(ModelSettings.getNameComparator());
			DataItem item;
			dlg = null;
			/*
			 * load unique name and path pairs and sort them
			 */
			for (int i = 1; i < tempGrid.getModel().getSize(); i++) {
				item = DataCache.getGrid(
						(String) tempGrid.getModel().getElementAt(i),
						hms.model.data.ParameterType2.temperature);
				dataSets.put(item.getName(), item.getPath());
			}

			/*
			 * owner frame depends on where this panel is hosted
			 */
			aFrame = getParent().getParent().getParent().getParent();
			if (aFrame instanceof hms.gui.tree.ModelTreePane) {
				dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.CHOOSER_MODE,
						tempGrid, dataSets);
			} else if (aFrame instanceof JPanel) {
				aFrame = aFrame.getParent().getParent().getParent();
				owner = (Frame) aFrame;
				dlg = new GageChooserDialog(owner, GageChooserDialog.CHOOSER_MODE, tempGrid,
						dataSets);
			}
			if (dlg != null)
				dlg.display();
			return;
		}
	}
}
