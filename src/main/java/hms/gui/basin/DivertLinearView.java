/*
 * Swing panel for editing a linear weir diversion element. It shows the element name, a fixed
 * method, rating and tailwater curve choosers, and crest elevation, length and coefficient fields,
 * all filled from the element's WeirDiverter. isEmpty parses the widgets back into that diverter.
 * The refresh and update methods copy diverter values back into the widgets later on the event
 * thread through invokeLater helpers. The three listener fields are created with the panel and
 * released by dispose.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.WeirDiverter;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

// Declaration of the JPanel to view a Linear Weir Diverter Element

public class DivertLinearView extends DiversionElementView implements ActionListener, CurveListOwner {

	/**
	 * Field initializers run after super(be, bm) returns but before the constructor body, so this
	 * cast diverter is set when buildComponents reads its quantities and table names.
	 */
	protected WeirDiverter basin = (WeirDiverter) super.element.getMethod();
	protected JLabel elementNameLabel;
	protected ModifiableComboBox methodCombo;
	protected ModifiableTextField lengthField;
	protected ModifiableTextField crestField;
	protected ModifiableTextField coefField;
	protected ModifiableComboBox ratingCombo;
	protected JButton ratingChooserButton;
	protected ModifiableComboBox tailwaterCombo;
	protected JButton tailwaterChooserButton;

	/**
	 * Each listener is handed this panel twice plus the object it watches: the element, the
	 * diverter, or the shared paired-data manager. dispose and isEmpty null them, so code reaching
	 * them must expect null.
	 */
	private ElementListener inputHandler = new ElementListener(this, this, super.element);
	private LinearWeirListener validator = new LinearWeirListener(this, this, basin);
	private PairedDataListener dataListener = new PairedDataListener(this, this, DataCache.getPairedDataManager());

	public DivertLinearView(DiversionElement2 be, BasinModel bm) {
		super(be, bm);
		buildComponents();
	}

	@Override
	public void dispose() {
		// Each listener is released only if it has not been already, so a second dispose call
		// skips them instead of disposing them twice.
		super.dispose();
		if(inputHandler != null) {
			inputHandler.dispose();
			inputHandler = null;
		}
		if(validator != null) {
			validator.dispose();
			validator = null;
		}
		if(dataListener != null) {
			dataListener.dispose();
			dataListener = null;
		}
		basin = null;
		disposed = true;
	}

	@Override
	public void buildComponents() {
		super.buildComponents();
		Font font = getFont();
		// A bold copy of the panel font at the same size is used for the name caption and the name
		// itself.
		Font font2 = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel elementNameDescripLabel =
				new JLabel(Messages.getMessage("Element_Name_L"));
		elementNameDescripLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		elementNameDescripLabel.setToolTipText(
				Messages.getMessage("Element_Name_TT"));
		elementNameDescripLabel.setFont(font2);
		elementNameLabel = new JLabel(element.getName());
		elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
		elementNameLabel.setFont(font2);

		//**** a horizontal spacer ****//
		JButton hSpacer = new JButton();
		hSpacer.setVisible(false);

		javax.swing.JLabel methodLabel = new javax.swing.JLabel(
				Messages.getMessage("DLW_Method_L"));
		methodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		methodLabel.setToolTipText(Messages.getMessage("DLW_Method_TT"));

		// collect the method names and sort them
		Vector methodNames = new Vector();
		methodNames.add(Messages.getMessage("DLW_Method_BR"));
		Collections.sort(methodNames, ModelSettings.getNameComparator());
		methodCombo = new ModifiableComboBox(FieldTypes.SELECTION.getId());
        methodCombo.setModel(new DefaultComboBoxModel(methodNames));
		methodCombo.setEnabled(false);

		JButton hSpacer1 = new JButton();
		hSpacer1.setVisible(false);

		JLabel ratingCurveLabel = new JLabel(Messages.getMessage("DBR_Rating_L"));
		ratingCurveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		ratingCurveLabel.setToolTipText(Messages.getMessage("DBR_Rating_TT"));
		ratingCombo = new ModifiableComboBox(FieldTypes.SELECTION.getId());
		ratingChooserButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
        // The chooser button is made square, with each side equal to the combo's height for that
        // size kind. For example, a combo with a preferred height of 22 gives a preferred button
        // size of 22 by 22, so the button lines up with the combo in the same row.
        int ratingMaxHeight = (int) ratingCombo.getMaximumSize().getHeight();
        int ratingMinHeight = (int) ratingCombo.getMinimumSize().getHeight();
        int ratingPreferredHeight = (int) ratingCombo.getPreferredSize().getHeight();
        ratingChooserButton.setMaximumSize(new Dimension(ratingMaxHeight,ratingMaxHeight));
        ratingChooserButton.setMinimumSize(new Dimension(ratingMinHeight,ratingMinHeight));
        ratingChooserButton.setPreferredSize(new Dimension(ratingPreferredHeight,ratingPreferredHeight));
        int ratingSize = (int) ratingCombo.getSize().getHeight();
      ratingChooserButton.setSize(ratingSize,ratingSize);
      ratingChooserButton.setToolTipText(Messages.getMessage("DBR_RatingChooser"));
      ratingChooserButton.setActionCommand("select_rating");
      ratingChooserButton.addActionListener(this);
      // A new combo model selects its first element, which is the 'no curve' entry.
      // setRatingSelection(true) must come after the refresh so the stored diverter table name is
      // selected at once on this thread.
      refreshRatingCurves();
      setRatingSelection(true);

      JLabel tailwaterCurveLabel = new JLabel(Messages.getMessage("DBR_Tailwater_L"));
      tailwaterCurveLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      tailwaterCurveLabel.setToolTipText(Messages.getMessage("DBR_Tailwater_TT"));
      tailwaterCombo = new ModifiableComboBox(FieldTypes.SELECTION.getId());
      tailwaterChooserButton = new JButton(Icons.getIcon("DIALOG_PairedDataChooser"));
       int tailwaterMaxHeight = (int) tailwaterCombo.getMaximumSize().getHeight();
       int tailwaterMinHeight = (int) tailwaterCombo.getMinimumSize().getHeight();
       int tailwaterPreferredHeight = (int) tailwaterCombo.getPreferredSize().getHeight();
       tailwaterChooserButton.setMaximumSize(new Dimension(tailwaterMaxHeight,
          tailwaterMaxHeight));
       tailwaterChooserButton.setMinimumSize(new Dimension(tailwaterMinHeight,
          tailwaterMinHeight));
       tailwaterChooserButton.setPreferredSize(new Dimension(
          tailwaterPreferredHeight, tailwaterPreferredHeight));
       int tailwaterSize = (int) tailwaterCombo.getSize().getHeight();
       tailwaterChooserButton.setSize(tailwaterSize, tailwaterSize);
       tailwaterChooserButton.setToolTipText(Messages.getMessage(
          "DBR_TailwaterChooser"));
       tailwaterChooserButton.setActionCommand("select_tailwater");
       tailwaterChooserButton.addActionListener(this);
       refreshTailwaterCurves();
       setTailwaterSelection(true);

		// The caption is the message text followed by the quantity's units in parentheses. For
		// example, units "FT" give a label ending in " (FT)".
		String WeirElQuanString =
				Messages.getMessage("DBR_Crest_L").concat(
				new StringBuilder(" (").append(basin.getWeirElevation().getUnits()).append(")").toString());
		JLabel WeirElLabel = new JLabel(WeirElQuanString);
		WeirElLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		WeirElLabel.setToolTipText(Messages.getMessage("DBR_Crest_TT"));
		String crest;
		// An unset quantity shows as an empty field instead of whatever its toString would
		// produce.
		if(basin.getWeirElevation().isSet())
			crest = basin.getWeirElevation().toString();
		else
			crest = "";
		crestField = new ModifiableTextField(crest, FieldTypes.NUMERIC.getId());

		//**** a horizontal spacer ****//
		JButton hSpacer2 = new JButton();
		hSpacer2.setVisible(false);

		String WeirLenQuanString =
				Messages.getMessage("DBR_Length_L").concat(new StringBuilder(" (").append(
				basin.getWeirLength().getUnits()).append(")").toString());
		JLabel WeirLengthLabel = new JLabel(WeirLenQuanString);
		WeirLengthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		WeirLengthLabel.setToolTipText(Messages.getMessage("DBR_Length_TT"));
		String length;
		if(basin.getWeirLength().isSet())
			length = basin.getWeirLength().toString();
		else
			length = "";
		lengthField = new ModifiableTextField(length, FieldTypes.NUMERIC.getId());

		//**** a horizontal spacer ****//
		JButton hSpacer3 = new JButton();
		hSpacer3.setVisible(false);

		javax.swing.JLabel WeirCoeffLabel = new javax.swing.JLabel(
				Messages.getMessage("DBR_Coef_L"));
		WeirCoeffLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		WeirCoeffLabel.setToolTipText(Messages.getMessage("DBR_Coef_TT"));
		String coef;
		if(basin.getWeirCoefficient().isSet())
			coef = basin.getWeirCoefficient().toString();
		else
			coef = "";
		coefField = new ModifiableTextField(coef, FieldTypes.NUMERIC.getId());

		//**** a horizontal spacer ****//
		JButton hSpacer4 = new JButton();
		hSpacer4.setVisible(false);

		/*
		 * for organizing all the objects in a table like layout.
		 */
		TableLayout  layout = new TableLayout(8, 3,
																					TableLayout.FILL, TableLayout.CENTER,
																					3, 0);

		layout.setColumnWeight(0, 0.75);
		layout.setColumnWeight(1, 0.50);
		layout.setColumnWeight(2, 1.0);
		layout.setColumnAlignment(0, TableLayout.LEFT);
		layout.setColumnAlignment(1, TableLayout.FILL);
		layout.setColumnAlignment(2, TableLayout.FILL);
		layout.setRowAlignment(0, TableLayout.CENTER);
		layout.setRowAlignment(1, TableLayout.CENTER);
		layout.setRowAlignment(2, TableLayout.CENTER);
		layout.setRowAlignment(3, TableLayout.CENTER);
		layout.setRowAlignment(4, TableLayout.CENTER);
		layout.setRowAlignment(5, TableLayout.CENTER);
		layout.setRowAlignment(6, TableLayout.CENTER);
		layout.setRowAlignment(7, TableLayout.CENTER);
		layout.setColumnWeight(0, 0.5);
		layout.setColumnWeight(1, 1.0);
		layout.setColumnWeight(2, 0.5);
		layout.setInsets(12, 4, 4, 4);
		layout.setHorizontalGap(1);
		layout.setVerticalGap(4);
		layout.setCellAlignment(0, 0, TableLayout.LEFT);
		layout.setCellAlignment(1, 0, TableLayout.LEFT);
		layout.setCellAlignment(2, 0, TableLayout.LEFT);
		layout.setCellAlignment(3, 0, TableLayout.LEFT);
		layout.setCellAlignment(4, 0, TableLayout.LEFT);
		layout.setCellAlignment(5, 0, TableLayout.LEFT);
		layout.setCellAlignment(6, 0, TableLayout.LEFT);
		layout.setCellAlignment(7, 0, TableLayout.LEFT);
		layout.setCellAlignment(0, 0, TableLayout.LEFT);
		layout.setCellAlignment(0, 0, TableLayout.LEFT);
		// These last weight calls override the earlier ones for the same columns, leaving columns
		// 0 and 2 with weight 0.0 and the editor column 1 with weight 1.0.
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setColumnWeight(2, 0.0);

		// The add calls below fill cells in order, three per row. There are 24 components, which
		// gives eight rows: header, name, method, rating, tailwater, crest, length and
		// coefficient. Inserting a component without its spacer would shift every later row.
		setLayout(layout);

		add(headerLabel);
		add(headerField);
		add(headerSpacer);

		add(elementNameDescripLabel);
		add(elementNameLabel);

		add(hSpacer);

		add(methodLabel);
		add(methodCombo);

		add(hSpacer1);

		add(ratingCurveLabel);
		add(ratingCombo);
		add(ratingChooserButton);

    add(tailwaterCurveLabel);
    add(tailwaterCombo);
    add(tailwaterChooserButton);

		add(WeirElLabel);
		add(crestField);

		add(hSpacer2);

		add(WeirLengthLabel);
		add(lengthField);

		add(hSpacer3);

		add(WeirCoeffLabel);
		add(coefField);

		add(hSpacer4);
	}

	/**
	 * isEmpty - Checks all the fields and assigns the
	 * results to the basin method.
	 * @return true if no errors were found
	 */
	@Override
	public boolean isEmpty() {
		// The current diverter listener is released before the setters run. A new one is attached
		// to the same diverter once all values are written.
		if(validator != null) {
			validator.dispose();
			validator = null;
		}
    boolean b = true;
    int count = 0;
    int count2 = 0;
    String curve = (String) ratingCombo.getSelectedItem();
    // Choosing the 'no curve' entry stores an empty table name instead of the message text. Any
    // other entry stores its name as shown.
    if (curve.compareTo(Messages.getMessage("DBR_No_Curve")) == 0)
      count = basin.setDiverterTableName("");
    else
      count = basin.setDiverterTableName(curve);

    // Each setter and parser returns a count that is nonzero when it reports a problem. The result
    // is true only when all five counts are zero. For example, a rejected crest text with all else
    // accepted gives count2 nonzero and a false result.
    count2 = basin.parseWeirElevation(crestField.getText());
    int count3 = basin.parseWeirLength(lengthField.getText());
    int count4 = basin.parseWeirCoefficient(coefField.getText());

    curve = (String) tailwaterCombo.getSelectedItem();
    int count5;
    if (curve.compareTo(Messages.getMessage("DBR_No_Curve")) == 0)
      count5 = basin.setTailwaterTableName("");
    else
      count5 = basin.setTailwaterTableName(curve);

    validator = new LinearWeirListener(this, this, basin);

    if (count != 0 || count2 != 0 || count3 != 0 ||
       count4 != 0 || count5 != 0)
      b = false;
    return b;
	}

	@Override
	public void refresh() {
		// Every step here hands its widget update to invokeLater. The method can be called from
		// any thread, and the widgets change later on the event thread.
		setRatingSelection(false);
		updateCrestField();
		updateLengthField();
		updateCoefField();
    setTailwaterSelection(false);
	}

	@Override
	public void setStatusText(final String message) {
		SwingUtilities.invokeLater(new StatusTextUpdater(this, message));
    }

    final void updateCrestField() {
    	// The text is read from the diverter on the calling thread. Only the field update is
    	// deferred to the event thread.
    	String str;
		if(basin.getWeirElevation().isSet())
			 str = basin.getWeirElevation().toString();
		else
			str = "";
    	SwingUtilities.invokeLater(new CrestFieldUpdater(this, str));
    }

    final void updateLengthField() {
		String str;
		if(basin.getWeirLength().isSet())
			str = basin.getWeirLength().toString();
		else
			str = "";
    	SwingUtilities.invokeLater(new LengthFieldUpdater(this, str));
    }

    final void updateCoefField() {
		String str;
		if(basin.getWeirCoefficient().isSet())
			str = basin.getWeirCoefficient().toString();
		else
			str = "";
    	SwingUtilities.invokeLater(new CoefFieldUpdater(this, str));
    }

    /**
	 * Replaces the model of the tailwater combo box with the sorted
	 * stage-flow curve names, preceded by the 'no curve' entry, and
	 * enables the combo box and its chooser button only if a curve exists.
	 */
	void refreshTailwaterCurves() {
		// Nothing happens until the combo exists. Calls made before buildComponents creates it are
		// ignored.
		if(tailwaterCombo != null) {
			List list = DataCache.getPairedDataManager().getTables(PairedDataType.STAGE_FLOW);
			Vector stuff = new Vector(list.size());
			for(int i = 0; i < list.size(); i++)
				stuff.add(((PairedDataTable) list.get(i)).getName());
			Collections.sort(stuff, ModelSettings.getNameComparator());
			String no_curve = Messages.getMessage("DBR_No_Curve");
			// The 'no curve' entry is inserted after sorting, so it always stays at index 0.
			// actionPerformed relies on this when it skips index 0.
			stuff.add(0, no_curve);
			tailwaterCombo.setModel(new DefaultComboBoxModel(stuff));
			// A size below 2 means only the 'no curve' entry is present, so no stage-flow table
			// exists. For example, with tables "B" and "A", the model holds three entries and both
			// controls are enabled.
			if(tailwaterCombo.getModel().getSize() < 2) {
				tailwaterCombo.setEnabled(false);
				tailwaterChooserButton.setEnabled(false);
			} else {
				tailwaterCombo.setEnabled(true);
				tailwaterChooserButton.setEnabled(true);
			}
		}
	}

	/**
	 * Replaces the model of the rating combo box with the sorted
	 * stage-flow curve names, preceded by the 'no curve' entry, and
	 * enables the combo box and its chooser button only if a curve exists.
	 */
	void refreshRatingCurves() {
		if(ratingCombo != null) {
			// This matches the tailwater refresh. Both combos list the same stage-flow tables,
			// each with its own 'no curve' entry.
			List list = DataCache.getPairedDataManager().getTables(PairedDataType.STAGE_FLOW);
			Vector stuff = new Vector(list.size());
			for(int i = 0; i < list.size(); i++)
				stuff.add(((PairedDataTable) list.get(i)).getName());
			Collections.sort(stuff, ModelSettings.getNameComparator());
			String no_curve = Messages.getMessage("DBR_No_Curve");
			stuff.add(0, no_curve);
			ratingCombo.setModel(new DefaultComboBoxModel(stuff));
			if(ratingCombo.getModel().getSize() < 2) {
				ratingCombo.setEnabled(false);
				ratingChooserButton.setEnabled(false);
			} else {
				ratingCombo.setEnabled(true);
				ratingChooserButton.setEnabled(true);
			}
		}
	}

	void setTailwaterSelection(boolean validate) {
		// With validate true, the selection is applied at once on the current thread, as
		// buildComponents needs. With false, the stored name is handed to
		// TailwaterSelectionUpdater and applied later on the event thread.
		if(validate) {
			String name = basin.getTailwaterTableName();
			if(name != null && name.length() > 0) {
				tailwaterCombo.setSelectedItem(name);
				tailwaterCombo.setText(name);
				// If the stored name is not accepted as a selection, for example a table that no
				// longer exists, the combo falls back to the 'no curve' entry instead of staying
				// empty.
				if(tailwaterCombo.getSelectedItem() == null) {
					tailwaterCombo.setSelectedItem(Messages.getMessage("DBR_No_Curve"));
					tailwaterCombo.setText(Messages.getMessage("DBR_No_Curve"));
				}
			}
			else {
				tailwaterCombo.setSelectedItem(Messages.getMessage("DBR_No_Curve"));
				tailwaterCombo.setText(Messages.getMessage("DBR_No_Curve"));
			}
		}
		else {
			String name = basin.getTailwaterTableName();
			SwingUtilities.invokeLater(new TailwaterSelectionUpdater(this, name));
		}
  }

	void setRatingSelection(boolean validate) {
		if(validate) {
			String name = basin.getDiverterTableName();
			// A null or empty diverter table name means no rating curve, so the 'no curve' entry
			// is selected. This is the same empty name that isEmpty stores for that entry.
			if(name != null && name.length() > 0) {
				ratingCombo.setSelectedItem(name);
				ratingCombo.setText(name);
				if(ratingCombo.getSelectedItem() == null) {
					ratingCombo.setSelectedItem(Messages.getMessage("DBR_No_Curve"));
					ratingCombo.setText(Messages.getMessage("DBR_No_Curve"));
				}
			}
			else {
				ratingCombo.setSelectedItem(Messages.getMessage("DBR_No_Curve"));
				ratingCombo.setText(Messages.getMessage("DBR_No_Curve"));
			}
		}
		else {
			String name = basin.getDiverterTableName();
			SwingUtilities.invokeLater(new RatingSelectionUpdater(this, name));
		}
    }

	public void reloadCurves() {
		// Replacing the models resets both combos to their first entry, 'no curve'. Callers follow
		// this with restoreSelection to show the stored names again.
		refreshRatingCurves();
		refreshTailwaterCurves();
	}

	public void restoreSelection() {
		// Both selections are queued on the event thread rather than applied directly.
		setRatingSelection(false);
		setTailwaterSelection(false);
	}

	public void updateControls() {
		// Both button updates are queued through invokeLater, so they run after any selection
		// updates already waiting on the event thread.
		updateRatingButton();
		updateTailwaterButton();
	}

	final void updateRatingButton() {
		SwingUtilities.invokeLater(new RatingUpdater(this));
	}

	final void updateTailwaterButton() {
		SwingUtilities.invokeLater(new TailwaterUpdater(this));
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		if(event.getActionCommand().compareTo("select_rating") == 0) {
			// The map pairs each listed table name with its description, ordered by the model name
			// comparator. The loop starts at index 1 to leave out the 'no curve' entry, so it also
			// assumes every other entry names an existing stage-flow table.
			TreeMap  tm = new TreeMap(ModelSettings.getNameComparator());
			for(int i = 1; i < ratingCombo.getModel().getSize(); i++) {
				Object o = ratingCombo.getModel().getElementAt(i);
				PairedDataTable ptt = DataCache.getPairedDataTable((String) o,
						PairedDataType.STAGE_FLOW);
				tm.put(ptt.getName(), ptt.getDescription());
			}
			PairedDataChooserDialog pdcd = null;
			// The dialog owner is found by walking four containers up. Inside the model tree pane,
			// the application frame is used. Inside a plain JPanel, three more parent steps must
			// reach a Frame. In any other case no dialog is created and the click does nothing.
			Component c = this.getParent().getParent().getParent().getParent();
			if(c instanceof ModelTreePane) {
				// The dialog is given the combo box itself, along with single-selection mode and
				// the stage-flow type.
				pdcd = new PairedDataChooserDialog(Hms.hmsFrame(),
						GageChooserDialog.SINGLE_SELECTION,
						ratingCombo, tm,
						PairedDataType.STAGE_FLOW);
			}
			else if(c instanceof JPanel) {
				Frame frame = (Frame) c.getParent().getParent().getParent();
				pdcd = new PairedDataChooserDialog(frame,
						GageChooserDialog.SINGLE_SELECTION,
						ratingCombo, tm,
						PairedDataType.STAGE_FLOW);
			}
			if (pdcd != null) {
				pdcd.showDialog();
			}
		}
		else if(event.getActionCommand().compareTo("select_tailwater") == 0) {
			TreeMap  tm = new TreeMap(ModelSettings.getNameComparator());
			// This is the same path as for the rating curve, using the tailwater combo. That combo
			// lists the same stage-flow tables, so the map matches the rating one when both lists
			// are current.
			for(int i = 1; i < tailwaterCombo.getModel().getSize(); i++) {
				Object o = tailwaterCombo.getModel().getElementAt(i);
				PairedDataTable ptt = DataCache.getPairedDataTable((String) o,
						PairedDataType.STAGE_FLOW);
				tm.put(ptt.getName(), ptt.getDescription());
			}
			PairedDataChooserDialog pdcd = null;
			Component c = this.getParent().getParent().getParent().getParent();
			if(c instanceof ModelTreePane) {
				pdcd = new PairedDataChooserDialog(Hms.hmsFrame(),
						GageChooserDialog.SINGLE_SELECTION,
						tailwaterCombo, tm,
						PairedDataType.STAGE_FLOW);
			}
			else if(c instanceof JPanel) {
				Frame frame = (Frame) c.getParent().getParent().getParent();
				pdcd = new PairedDataChooserDialog(frame,
						GageChooserDialog.SINGLE_SELECTION,
						tailwaterCombo, tm,
						PairedDataType.STAGE_FLOW);
			}
			if (pdcd != null) {
				pdcd.showDialog();
			}
		}
	}

}
