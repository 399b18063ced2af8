/*
 * Edits an evapotranspiration method's three grid selections and its coefficient, taking the
 * method from the basin model passed to the constructor. Each grid row pairs a combo box with a
 * chooser button. The combo is filled from DataCache grids of one parameter type, with a
 * placeholder entry at index 0, and the button's action command opens a GageChooserDialog over the
 * same names. The constructor attaches a CoefBinder to the settings and a GridBinder to the grid
 * manager, then builds the layout, which loads and selects each combo synchronously. Later
 * refreshes queue their widget work with SwingUtilities.invokeLater, and apply writes every field
 * back, mapping the placeholder to an empty grid name.
 */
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
import hms.model.precip.EvapotranspirationMethod;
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

	/**
	 * Source of the method being edited; cleared by dispose.
	 */
	protected BasinModel element;

	/**
	 * The element's ET method cast to EvapotranspirationMethod; read for initial values and
	 * refreshes, and written by apply.
	 */
	protected EvapotranspirationMethod settings;

	protected ModifiableComboBox primaryCombo;

	protected JButton primaryButton;

	/**
	 * Text field holding the coefficient, shown empty when the settings have no value.
	 */
	protected ModifiableTextField secondaryLabel;

	protected ModifiableComboBox secondaryCombo;

	protected JButton secondaryButton;

	protected ModifiableComboBox tertiaryCombo;

	protected JButton tertiaryButton;

	/**
	 * Both binders are created in the constructor and released by dispose; apply replaces
	 * coefBinder but leaves gridBinder in place.
	 */
	private GridBinder gridBinder;

	private CoefBinder coefBinder;

	public ComboPanel(BasinModel _element) {
		super();
		element = _element;
		// The cast assumes the element's ET method is an EvapotranspirationMethod; any other type
		// fails here with ClassCastException before any component exists.
		settings = (EvapotranspirationMethod) element.getEtMethod();

		coefBinder = new CoefBinder(this, this, settings);

		// GridBinder is given the grid manager's data set, not the method settings.
		DataSet dataSet = DataCache.getGridManager();
		gridBinder = new GridBinder(this, this, dataSet);

		// Building last means settings is set and both binders exist before the combos are loaded
		// and synced from the settings.
		buildLayout();
	}

	@Override
	public void dispose() {
		// Each binder is disposed and nulled under a null check, so a second dispose, or a dispose
		// after apply has swapped coefBinder, skips what is already gone.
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

		// disposed is inherited from the base panel and is set only after all references here are
		// dropped.
		disposed = true;
	}

	public String getElementName() {
		// Reads element directly, so this is only usable before dispose clears element.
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

		// Each grid combo uses the GRID field format, and each chooser button is squared to its
		// combo's height.
		primaryCombo = new ModifiableComboBox(hms.model.data.FieldTypes.GRID.getFormat());
		primaryButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		// Button bounds copy the combo heights on both axes; a combo whose preferred height is 24
		// gives a button that prefers 24 by 24.
		int iMax = (int) primaryCombo.getMaximumSize().getHeight();
		int iMin = (int) primaryCombo.getMinimumSize().getHeight();
		int iPref = (int) primaryCombo.getPreferredSize().getHeight();
		primaryButton.setMaximumSize(new Dimension(iMax, iMax));
		primaryButton.setMinimumSize(new Dimension(iMin, iMin));
		primaryButton.setPreferredSize(new Dimension(iPref, iPref));
		// iPref is reused for the combo's current size, so the button's initial size matches
		// whatever height the combo has at this moment.
		iPref = (int) primaryCombo.getSize().getHeight();
		primaryButton.setSize(iPref, iPref);
		primaryButton.setToolTipText(Messages.getMessage("GridPriestTaylorET_CropGrid_TT"));
		// actionPerformed matches this command to pick the combo and the parameter type to look
		// up.
		primaryButton.setActionCommand("crop_grid");
		primaryButton.addActionListener(this);

		// Load must come before sync, since the stored name is selected among the names just
		// loaded.
		loadCropGrids();
		syncCropGrid(true);

		// Coefficient panel items
		JLabel label3 = new JLabel(Messages.getMessage("GridPriestTaylorET_Coef_L"));
		label3.setHorizontalTextPosition(SwingConstants.RIGHT);
		label3.setToolTipText(Messages.getMessage("GridPriestTaylorET_Coef_TT"));

		// An unset coefficient is shown as an empty field rather than through toString.
		if (settings.getCoefficient().hasValue() == true) {
			secondaryLabel = new ModifiableTextField(settings.getCoefficient().toString(),
					hms.model.data.FieldTypes.COEFFICIENT.getFormat());
		} else {
			secondaryLabel = new ModifiableTextField("", hms.model.data.FieldTypes.COEFFICIENT.getFormat());
		}
		// The invisible filler takes the third cell of the coefficient row, so every row keeps
		// three components in add order.
		JButton filler = new JButton();
		filler.setVisible(false);

		// Solar panel items
		JLabel label4 = new JLabel(Messages.getMessage("GridPriestTaylorET_Solar_L"));
		label4.setHorizontalTextPosition(SwingConstants.RIGHT);
		label4.setToolTipText(Messages.getMessage("GridPriestTaylorET_Solar_TT"));

		secondaryCombo = new ModifiableComboBox(hms.model.data.FieldTypes.GRID.getFormat());
		secondaryButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		iMax = (int) secondaryCombo.getMaximumSize().getHeight();
		iMin = (int) secondaryCombo.getMinimumSize().getHeight();
		iPref = (int) secondaryCombo.getPreferredSize().getHeight();
		secondaryButton.setMaximumSize(new Dimension(iMax, iMax));
		secondaryButton.setMinimumSize(new Dimension(iMin, iMin));
		secondaryButton.setPreferredSize(new Dimension(iPref, iPref));
		iPref = (int) secondaryCombo.getSize().getHeight();
		secondaryButton.setSize(iPref, iPref);
		secondaryButton.setToolTipText(Messages.getMessage("GridPriestTaylorET_SolarGrid_TT"));
		secondaryButton.setActionCommand("solar_grid");
		secondaryButton.addActionListener(this);

		loadSolarGrids();
		syncSolarGrid(true);

		// Temperature panel items
		JLabel label5 = new JLabel(Messages.getMessage("GridPriestTaylorET_Temp_L"));
		label5.setHorizontalTextPosition(SwingConstants.RIGHT);
		label5.setToolTipText(Messages.getMessage("GridPriestTaylorET_Temp_TT"));

		tertiaryCombo = new ModifiableComboBox(hms.model.data.FieldTypes.GRID.getFormat());
		tertiaryButton = new JButton(Icons.getIcon("DIALOG_GridChooser"));
		iMax = (int) tertiaryCombo.getMaximumSize().getHeight();
		iMin = (int) tertiaryCombo.getMinimumSize().getHeight();
		iPref = (int) tertiaryCombo.getPreferredSize().getHeight();
		tertiaryButton.setMaximumSize(new Dimension(iMax, iMax));
		tertiaryButton.setMinimumSize(new Dimension(iMin, iMin));
		tertiaryButton.setPreferredSize(new Dimension(iPref, iPref));
		iPref = (int) tertiaryCombo.getSize().getHeight();
		tertiaryButton.setSize(iPref, iPref);
		tertiaryButton.setToolTipText(Messages.getMessage("GridPriestTaylorET_TempGrid_TT"));
		tertiaryButton.setActionCommand("temp_grid");
		tertiaryButton.addActionListener(this);

		loadTempGrids();
		syncTempGrid(true);

		// Four rows by three columns, filled in add order: label, input and button for crop,
		// coefficient, solar and temperature.
		TableLayout cards = new TableLayout(4, 3, TableLayout.PREFERRED, TableLayout.FILL, 3, 0);
		cards.setColumnWeight(0, 0.75);
		cards.setColumnWeight(1, 0.50);
		cards.setColumnWeight(2, 1.0);

		cards.setColumnAlignment(0, TableLayout.LEFT);
		cards.setColumnAlignment(1, TableLayout.RIGHT);
		cards.setColumnAlignment(2, TableLayout.PREFERRED);
		cards.setRowAlignment(0, TableLayout.FILL);
		cards.setRowAlignment(1, TableLayout.FILL);
		cards.setRowAlignment(2, TableLayout.FILL);
		cards.setRowAlignment(3, TableLayout.FILL);
		// Insets : top, left, bottom, right
		cards.setInsets(12, 4, 4, 4);
		cards.setHorizontalGap(1);
		cards.setVerticalGap(4);

		cards.setCellAlignment(0, 0, TableLayout.CENTER);
		cards.setCellAlignment(1, 0, TableLayout.CENTER);
		cards.setCellAlignment(2, 0, TableLayout.CENTER);
		cards.setCellAlignment(3, 0, TableLayout.CENTER);
		cards.setCellAlignment(0, 0, TableLayout.CENTER);
		cards.setCellAlignment(0, 0, TableLayout.CENTER);

		// Row 1, the coefficient row, takes all the vertical weight; row 3 has no weight set here.
		cards.setRowWeight(0, 0.0);
		cards.setRowWeight(1, 1.0);
		cards.setRowWeight(2, 0.0);

		setLayout(cards);
		add(label1);
		add(primaryCombo);
		add(primaryButton);

		add(label3);
		add(secondaryLabel);
		add(filler);

		add(label4);
		add(secondaryCombo);
		add(secondaryButton);

		add(label5);
		add(tertiaryCombo);
		add(tertiaryButton);
	}

	/**
	 * Loads crop coefficient grid list
	 * 
	 */
	private void loadCropGrids() {
		// A NullPointerException anywhere in loading is swallowed, leaving the combo with whatever
		// model and enabled state it had reached.
		try {
			// Only grids of the crop coefficient parameter type are listed.
			List<DataItem> itemList = DataCache.getGrids(hms.model.data.ParameterType2.cropCoefficient);
			Vector<String> nameVector = new Vector<String>();
			for (int i = 0; i < itemList.size(); i++) {
				nameVector.add((itemList.get(i)).getName());
			}
			// Names are sorted first and the placeholder is inserted afterward, so it always sits
			// at index 0, which apply and actionPerformed rely on.
			Collections.sort(nameVector, ModelSettings.getNameComparator());
			nameVector.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
			primaryCombo.setModel(new DefaultComboBoxModel<String>(nameVector));

			// A size below 2 means only the placeholder is present: with no crop grids the model
			// holds one entry and combo and button are disabled; with three grids it holds four
			// and both are enabled.
			if (primaryCombo.getModel().getSize() < 2) {
				primaryCombo.setEnabled(false);
				primaryButton.setEnabled(false);
			} else {
				primaryCombo.setEnabled(true);
				primaryButton.setEnabled(true);
			}
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * isInitial true comes from buildLayout and applies the stored name immediately; false comes
	 * from refreshFromModel and defers the selection to the Swing event thread.
	 */
	final void syncCropGrid(boolean isInitial) {
		if (isInitial) {
			String gridName = settings.getCropCoefficientGridName();

			try {
				// A null or empty stored name selects the placeholder.
				if (gridName != null && gridName.length() > 0) {
					primaryCombo.setSelectedItem(gridName);
					primaryCombo.setText(gridName);
					// If the stored name left no selection, the placeholder is selected instead.
					if (primaryCombo.getSelectedItem() == null) {
						primaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
						primaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					}
				} else {
					primaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					primaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
				}
			} catch (NullPointerException npe) {
			}
			// Returning here keeps the initial path from also queuing a deferred selector.
			return;
		}
		String gridName = settings.getCropCoefficientGridName();
		// The grid name is read now, so the queued selector applies the value as of this call, not
		// as of when it runs.
		Runnable callback = new PrimaryComboSelector(this, gridName);
		SwingUtilities.invokeLater(callback);
	}

	protected void updateCropGrid() {
		// Queues a PrimaryComboModelRefresher for this panel on the Swing event thread rather than
		// touching the combo directly.
		Runnable callback = new PrimaryComboModelRefresher(this);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Loads solar grid list
	 * 
	 */
	private void loadSolarGrids() {
		try {
			// Same steps as loadCropGrids, for solar radiation grids and the secondary combo and
			// button.
			List<DataItem> itemList = DataCache.getGrids(hms.model.data.ParameterType2.solarRadiation);
			Vector<String> nameVector = new Vector<String>();
			for (int i = 0; i < itemList.size(); i++) {
				nameVector.add((itemList.get(i)).getName());
			}
			Collections.sort(nameVector, ModelSettings.getNameComparator());
			nameVector.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
			secondaryCombo.setModel(new DefaultComboBoxModel<String>(nameVector));

			if (secondaryCombo.getModel().getSize() < 2) {
				secondaryCombo.setEnabled(false);
				secondaryButton.setEnabled(false);
			} else {
				secondaryCombo.setEnabled(true);
				secondaryButton.setEnabled(true);
			}
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Mirrors syncCropGrid for the solar radiation grid name and the secondary combo.
	 */
	final void syncSolarGrid(boolean isInitial) {
		if (isInitial) {
			String gridName = settings.getSolarRadiationGridName();

			try {
				if (gridName != null && gridName.length() > 0) {
					secondaryCombo.setSelectedItem(gridName);
					secondaryCombo.setText(gridName);
					if (secondaryCombo.getSelectedItem() == null) {
						secondaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
						secondaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					}
				} else {
					secondaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					secondaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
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
		// Queues a SecondaryComboModelRefresher on the event thread, as updateCropGrid does for
		// the crop combo.
		Runnable callback = new SecondaryComboModelRefresher(this);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Loads temperature grid list
	 * 
	 */
	private void loadTempGrids() {
		try {
			// Same steps as loadCropGrids, for temperature grids and the tertiary combo and
			// button.
			List<DataItem> itemList = DataCache.getGrids(hms.model.data.ParameterType2.temperature);
			Vector<String> nameVector = new Vector<String>();
			for (int i = 0; i < itemList.size(); i++) {
				nameVector.add((itemList.get(i)).getName());
			}
			Collections.sort(nameVector, ModelSettings.getNameComparator());
			nameVector.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
			tertiaryCombo.setModel(new DefaultComboBoxModel<String>(nameVector));

			if (tertiaryCombo.getModel().getSize() < 2) {
				tertiaryCombo.setEnabled(false);
				tertiaryButton.setEnabled(false);
			} else {
				tertiaryCombo.setEnabled(true);
				tertiaryButton.setEnabled(true);
			}
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Mirrors syncCropGrid for the temperature grid name and the tertiary combo.
	 */
	final void syncTempGrid(boolean isInitial) {
		if (isInitial) {
			String gridName = settings.getTemperatureGridName();

			try {
				if (gridName != null && gridName.length() > 0) {
					tertiaryCombo.setSelectedItem(gridName);
					tertiaryCombo.setText(gridName);
					if (tertiaryCombo.getSelectedItem() == null) {
						tertiaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
						tertiaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					}
				} else {
					tertiaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
					tertiaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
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
		// Queues a TertiaryComboModelRefresher on the event thread.
		Runnable callback = new TertiaryComboModelRefresher(this);
		SwingUtilities.invokeLater(callback);
	}

	/**
	 * Updates all of the input fields to use the latest settings from the
	 * model
	 */
	@Override
	public void refreshFromModel() {
		// Calls follow the layout's row order; each reads settings now and queues its widget
		// update, so the widgets change later on the event thread, not during this call.
		syncCropGrid(false);

		updateCoefField();

		syncSolarGrid(false);
		syncTempGrid(false);
	}

	/**
	 * Refresh Coefficient field with model value
	 */
	final void updateCoefField() {
		// An unset coefficient becomes an empty string, matching buildLayout.
		String sTmp = "";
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

		// coefBinder is detached while the settings are written and a new one is attached at the
		// end, so none is bound during this method's own updates.
		if (coefBinder != null) {
			coefBinder.dispose();
			coefBinder = null;
		}

		String sTmp = (String) primaryCombo.getSelectedItem();
		// The placeholder text maps to an empty grid name, the same value syncCropGrid treats as
		// no grid.
		if (sTmp.compareTo(Messages.getMessage("GridPriestTaylorET_NoGrid")) == 0) {
			settings.setCropCoefficientGridName("");
		} else {
			settings.setCropCoefficientGridName(sTmp);
		}

		// A nonzero result from setCoefficientFromString marks the apply as failed, but the
		// remaining grid names are still written.
		if (settings.setCoefficientFromString(secondaryLabel.getText()) != 0)
			passOrFail = false;

		sTmp = (String) secondaryCombo.getSelectedItem();
		if (sTmp.compareTo(Messages.getMessage("GridPriestTaylorET_NoGrid")) == 0) {
			settings.setSolarRadiationGridName("");
		} else {
			settings.setSolarRadiationGridName(sTmp);
		}

		sTmp = (String) tertiaryCombo.getSelectedItem();
		if (sTmp.compareTo(Messages.getMessage("GridPriestTaylorET_NoGrid")) == 0) {
			settings.setTemperatureGridName("");
		} else {
			settings.setTemperatureGridName(sTmp);
		}

		// The fresh binder is attached to the same settings object.
		coefBinder = new CoefBinder(this, this, settings);

		// Only the coefficient can make this false; grid names are stored as selected.
		return passOrFail;
	}

	/**
	 * Launches the chooser dialog for the grid type of the pressed button
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only three commands are handled; any other action command falls through with no effect.
		String command = e.getActionCommand();
		GageChooserDialog dlg;
		Component aFrame;
		Frame owner;

		if (command.compareTo("crop_grid") == 0) {
			// The TreeMap, ordered by the same name comparator as the combo, keeps one path per
			// distinct name.
			TreeMap<String, String> dataSets = new TreeMap<String, String>(ModelSettings.getNameComparator());
			DataItem item;
			dlg = null;
			/*
			 * load unique name and path pairs and sort them
			 */
			for (int i = 1; i < primaryCombo.getModel().getSize(); i++) {
				// Index 0 is the placeholder, so the loop starts at 1; for a combo holding the
				// placeholder and two grids it looks up entries 1 and 2 by name and crop
				// coefficient type.
				item = DataCache.getGrid(
						(String) primaryCombo.getModel().getElementAt(i),
						hms.model.data.ParameterType2.cropCoefficient);
				dataSets.put(item.getName(), item.getPath());
			}

			/*
			 * owner frame depends on where this panel is hosted
			 */
			aFrame = getParent().getParent().getParent().getParent();
			// Four levels up is a ModelTreePane when hosted in the tree, which uses the main
			// application frame as owner; a JPanel there means three more levels up is taken as
			// the owning Frame.
			if (aFrame instanceof hms.gui.tree.ModelTreePane) {
				dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.CHOOSER_MODE,
						primaryCombo, dataSets);
			} else if (aFrame instanceof JPanel) {
				aFrame = aFrame.getParent().getParent().getParent();
				owner = (Frame) aFrame;
				dlg = new GageChooserDialog(owner, GageChooserDialog.CHOOSER_MODE, primaryCombo,
						dataSets);
			}
			// Any other ancestor leaves dlg null, so no dialog opens.
			if (dlg != null)
				dlg.display();
			return;
		}

		// Same lookup and owner search for the solar radiation combo.
		if (command.compareTo("solar_grid") == 0) {
			TreeMap<String, String> dataSets = new TreeMap<String, String>(ModelSettings.getNameComparator());
			DataItem item;
			dlg = null;
			/*
			 * load unique name and path pairs and sort them
			 */
			for (int i = 1; i < secondaryCombo.getModel().getSize(); i++) {
				item = DataCache.getGrid(
						(String) secondaryCombo.getModel().getElementAt(i),
						hms.model.data.ParameterType2.solarRadiation);
				dataSets.put(item.getName(), item.getPath());
			}

			/*
			 * owner frame depends on where this panel is hosted
			 */
			aFrame = getParent().getParent().getParent().getParent();
			if (aFrame instanceof hms.gui.tree.ModelTreePane) {
				dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.CHOOSER_MODE,
						secondaryCombo, dataSets);
			} else if (aFrame instanceof JPanel) {
				aFrame = aFrame.getParent().getParent().getParent();
				owner = (Frame) aFrame;
				dlg = new GageChooserDialog(owner, GageChooserDialog.CHOOSER_MODE, secondaryCombo,
						dataSets);
			}
			if (dlg != null)
				dlg.display();
			return;
		}

		// Same lookup and owner search for the temperature combo.
		if (command.compareTo("temp_grid") == 0) {
			TreeMap<String, String> dataSets = new TreeMap<String, String>(ModelSettings.getNameComparator());
			DataItem item;
			dlg = null;
			/*
			 * load unique name and path pairs and sort them
			 */
			for (int i = 1; i < tertiaryCombo.getModel().getSize(); i++) {
				item = DataCache.getGrid(
						(String) tertiaryCombo.getModel().getElementAt(i),
						hms.model.data.ParameterType2.temperature);
				dataSets.put(item.getName(), item.getPath());
			}

			/*
			 * owner frame depends on where this panel is hosted
			 */
			aFrame = getParent().getParent().getParent().getParent();
			if (aFrame instanceof hms.gui.tree.ModelTreePane) {
				dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.CHOOSER_MODE,
						tertiaryCombo, dataSets);
			} else if (aFrame instanceof JPanel) {
				aFrame = aFrame.getParent().getParent().getParent();
				owner = (Frame) aFrame;
				dlg = new GageChooserDialog(owner, GageChooserDialog.CHOOSER_MODE, tertiaryCombo,
						dataSets);
			}
			if (dlg != null)
				dlg.display();
			return;
		}
	}
}
