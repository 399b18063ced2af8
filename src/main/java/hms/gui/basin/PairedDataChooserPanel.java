package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.PairedDataChooserDialog;
import hms.gui.tree.ModelTreePane;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.InflowTableDiverter;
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
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A form that shows the name of a diversion element and the paired data
 * table it uses.
 * <p>
 * The form displays the element name, the paired data identifier and a
 * button that opens a chooser for the inflow diversion paired data tables.
 */
public class PairedDataChooserPanel extends DiversionElementView
  implements ActionListener
{

  /**
   * Field initializers run after the superclass constructor, so this relies on element already
   * being set there. It must stay above selectionListener, which reads basin.
   */
  protected InflowTableDiverter basin =
    (InflowTableDiverter) element.getMethod();

  /**
   * The element's name.
   */
  protected JLabel nameLabel;

  /** The paired data chooser. */
  protected ModifiableComboBox pairedDataCombo;

  /** A chooser button. */
  protected JButton chooserButton;

  /**
   * Listens to changes of the element.
   */
  private ElementListener dataListener =
    new ElementListener(this, this, element);

  /**
   * Declared after basin on purpose: field initializers run in order, so basin is set by the time
   * this listener is built.
   */
  private DiversionMethodListener selectionListener =
    new DiversionMethodListener(this, this, basin);

  private PairedDataWatcher watcher;

  /**
   * Create a diversion-element view on the given element.
   * @param element the element instance to view.
   * @param model the basin model.
   */
  public PairedDataChooserPanel(DiversionElement2 element, BasinModel model)
  {
    super(element, model);
    // Created after super() returns and before buildPanel, so the combo list is built with the
    // watcher already in place.
    watcher =
      new PairedDataWatcher(
        this,
        this,
        DataCache.getPairedDataManager());
    buildPanel();
  }

  /**
   * Stop listening to the model object.
   */
  @Override
  public void dispose()
  {
    // Every release is guarded by a null check and then cleared, so calling dispose a second time
    // does nothing more.
    super.dispose();
    if (dataListener != null)
    {
      dataListener.detach();
      dataListener = null;
    }

    if (selectionListener != null)
    {
      selectionListener.detach();
      selectionListener = null;
    }

    if (watcher != null)
    {
      // reload releases the panel reference held by the watcher, so catalog events that arrive
      // later no longer reach this panel.
      watcher.reload();
      watcher = null;
    }

    basin = null;
    // Runners already queued with invokeLater check this flag and skip their update once the panel
    // is gone.
    disposed = true;
  }

  /**
   * Build this panel.
   */
  @Override
  public void buildPanel()
  {
    super.buildPanel();

    // Font for labels.
    Font f =
      getFont();
    Font boldFont =
      new Font(f.getName(), Font.BOLD, f.getSize());

    String labText =
      Messages.getMessage(
        "Element_Name_L");
    JLabel nameLab =
      new JLabel(labText);
    nameLab.setHorizontalTextPosition(JLabel.RIGHT);
    nameLab.setToolTipText(
      Messages.getMessage(
        "Element_Name_TT"));
    nameLab.setFont(boldFont);

    nameLabel =
      new JLabel(element.getName());
    nameLabel.setHorizontalAlignment(JLabel.LEADING);
    nameLabel.setFont(boldFont);

    // This button is never shown. It fills the third slot of the name row so that row has the same
    // three components as the paired data row.
    JButton nameButton =
      new JButton();

    nameButton.setVisible(false);

    // Paired data selection.
    labText =
      Messages.getMessage(
        "DIF_IDF_L");
    JLabel lab =
      new JLabel(labText);
    lab.setHorizontalTextPosition(JLabel.RIGHT);
    lab.setToolTipText(
      Messages.getMessage(
        "DIF_IDF_TT"));

    pairedDataCombo =
      new ModifiableComboBox(FieldTypes.NAME.getMaxLength());
    Icon icon =
      Icons.getIcon("DIALOG_PairedDataChooser");

    chooserButton =
      new JButton(icon);
    int maxH =
      (int) pairedDataCombo.getMaximumSize().getHeight();
    int minH =
      (int) pairedDataCombo.getMinimumSize().getHeight();
    int prefH =
      (int) pairedDataCombo.getPreferredSize().getHeight();

    // Each size of the chooser button is a square whose side is the combo's height for that size,
    // so the button lines up with the combo.
    chooserButton.setMaximumSize(new Dimension(maxH, maxH));
    chooserButton.setMinimumSize(new Dimension(minH, minH));
    chooserButton.setPreferredSize(new Dimension(prefH, prefH));
    
    int H =
      (int) pairedDataCombo.getSize().getHeight();
    chooserButton.setSize(H, H);

    labText =
      Messages.getMessage("DIF_FunctionChooser_TT");
    chooserButton.setToolTipText(labText);
    chooserButton.setActionCommand("select_diversion");
    chooserButton.addActionListener(this);

    // The list must be filled before syncSelection, or the stored name would have no matching
    // entry to select.
    refreshPairedDataList();
    // Passes true because the panel is still being built, so the selection is set directly rather
    // than posted to the event thread.
    syncSelection(true);
    // Set up layout parameters
    TableLayout tableLayout =
      new TableLayout(5, 3, TableLayout.FILL, TableLayout.TOP, 3, 0);
    tableLayout.setColumnWeight(0, .75);
    tableLayout.setColumnWeight(1, .50);
    tableLayout.setColumnWeight(2, 1.);
    tableLayout.setColumnAlignment(0, TableLayout.LEFT);
    tableLayout.setColumnAlignment(1, TableLayout.CENTER);
    tableLayout.setColumnAlignment(2, TableLayout.FILL);
    tableLayout.setRowAlignment(0, TableLayout.TOP);
    tableLayout.setRowAlignment(1, TableLayout.TOP);
    tableLayout.setRowAlignment(2, TableLayout.TOP);
    tableLayout.setRowAlignment(3, TableLayout.TOP);
    tableLayout.setRowAlignment(4, TableLayout.TOP);
    tableLayout.setRowAlignment(5, TableLayout.TOP);
    tableLayout.setColumnWeight(0, .5);
    tableLayout.setColumnWeight(1, 1.);
    tableLayout.setColumnWeight(2, .5);
    tableLayout.setInsets(12, 4, 4, 4);
    tableLayout.setHorizontalGap(1);
    tableLayout.setVerticalGap(4);
    tableLayout.setCellAlignment(0, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(1, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(2, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(3, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(4, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(0, 0, TableLayout.LEFT);
    tableLayout.setCellAlignment(0, 0, TableLayout.LEFT);
    tableLayout.setRowWeight(0, 0.);
    tableLayout.setRowWeight(1, 1.);
    tableLayout.setRowWeight(2, 0.);

    setLayout(tableLayout);
    add(headerLabel);
    add(headerField);
    add(headerSpacer);

    add(nameLab);
    add(nameLabel);
    add(nameButton);
    add(lab);
    add(pairedDataCombo);
    add(chooserButton);
  }

  /**
   * Get data from the form, test and store down in the model.
   */
  @Override
  public boolean applyChanges()
  {
    //		Turn off listening to the diversion method while storing.
    if (selectionListener != null)
    {
      // The listener is dropped while storing, so the model change made here does not echo back
      // into the form. It is recreated below in every case.
      selectionListener.detach();
      selectionListener = null;
    }

    boolean status =
      true;

    String name =
      (String) pairedDataCombo.getSelectedItem();
    int result;
    // The localized no-table entry maps to an empty name in the model, not to its display text.
    if (name.compareTo(
          Messages.getMessage(
            "DIF_No_IDF_Name")) ==
      0)
    {
      result =
        basin.setTableName("");
    }
    else
    {
      result =
        basin.setTableName(name);
    }

    //		Restore listening to the diversion method
    selectionListener =
      new DiversionMethodListener(this, this, basin);

    //		Report failure if an error occurred.
    if (result != 0)
    {
      // Any nonzero result from the model means the store failed.
      status =
        false;
    }

    return status;
  }

  /**
   * Refresh the selection from the model.
   */
  @Override
  public void refresh()
  {
    // Passes false, so the selection update is posted to the event thread. This makes it safe to
    // call from model events.
    syncSelection(false);
  }

  /**
   * Schedule a label update with the given text on the event thread.
   *
   * @param errMess The text for the update.
   */
  @Override
  public void updateName(String errMess)
  {
    // The label is changed later, on the event thread, through LabelTextUpdater.
    super.updateName(errMess);
  }

  /**
   * Refresh the paired data combo list.
   */
  void refreshPairedDataList()
  {
    // Returns early when the combo has not been built yet.
    if (pairedDataCombo == null)
        return;

    List list =
        DataCache.getPairedDataManager().getTables(PairedDataType.INFLOW_DIVERSION);
    Vector v =
        new Vector(list.size());
    for (int i = 0; i < list.size(); i++)
    {
      PairedDataTable ptab = (PairedDataTable) list.get(i);
      v.add(ptab.getName());
    }

    Collections.sort(v, ModelSettings.getNameComparator());
    // Index 0 always holds the no-table entry. It is added after sorting so it stays first, and
    // actionPerformed relies on this.
    v.add(0, Messages.getMessage("DIF_No_IDF_Name"));
    pairedDataCombo.setModel(new DefaultComboBoxModel(v));
    // A size below 2 means the list holds only the no-table entry, so there is nothing to pick and
    // both controls are disabled.
    if (pairedDataCombo.getModel().getSize() < 2)
    {
        pairedDataCombo.setEnabled(false);
        chooserButton.setEnabled(false);
    }
    else
    {
        pairedDataCombo.setEnabled(true);
        chooserButton.setEnabled(true);
    }
  }

  /**
   * Sync the selected item in the item combo box with the value of the model
   * parameter.
   *
   * @param override    if true then set the selection directly, otherwise
   *                    schedule the update on the event thread.
   */
  void syncSelection(boolean override)
  {
    if (override)
    {
      String name =
        basin.getTableName();

      // A null or empty name in the model is shown as the no-table entry.
      if ((name != null) && (name.length() > 0))
      {
        // setText also sets the displayed text in case the name is missing from the current list.
        // The null check below then falls back to the no-table entry.
        pairedDataCombo.setSelectedItem(name);
        // In case list/model has changed...
        pairedDataCombo.setText(name);

        // Fall back to no selection if the name is not in the list.
        if (pairedDataCombo.getSelectedItem() == null)
        {
          name =
            Messages.getMessage(
              "DIF_No_IDF_Name");
          pairedDataCombo.setSelectedItem(name);
          // In case list/model has changed...
          pairedDataCombo.setText(name);
        }
      }
      else
      {
        name =
          Messages.getMessage(
            "DIF_No_IDF_Name");
        pairedDataCombo.setSelectedItem(name);
        // In case list/model has changed...
        pairedDataCombo.setText(name);
      }
    }
    else
    {
      // Change the display on the event thread.
      String name =
        basin.getTableName();
      // The name is read now, but the combo is changed later on the event thread by
      // SelectionUpdater.
      SwingUtilities.invokeLater(new SelectionUpdater(this, name));
    }

  }

  /**
   * Schedule a refresh of the paired data selection on the event thread.
   */
  final void scheduleRefresh()
  {
    // Catalog events may arrive off the event thread, so the refresh is always posted.
    SwingUtilities.invokeLater(new PairedDataListRefresh(this));
  }

  /**
   * Figure out which action to take. The response depends on the event type.
   *
   * @param event The action event that is taking place.
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    String cmd =
      event.getActionCommand();

    if (cmd.compareTo("select_diversion") == 0)
    {
      // Collect the paired data tables listed in the combo box.
      PairedDataTable pds;
      // Uses the name comparator, so the dialog lists the tables in the same order as the combo.
      TreeMap paired =
        new TreeMap(ModelSettings.getNameComparator());

      // Starts at 1 to skip the no-table entry at index 0. Each remaining name is looked up in the
      // cache to get its description.
      for (int i = 1; i < pairedDataCombo.getModel().getSize(); i++)
      {
        pds =
          DataCache.getPairedDataTable(
            (String) pairedDataCombo.getModel().getElementAt(i),
            PairedDataType.INFLOW_DIVERSION);

        paired.put(pds.getName(), pds.getDescription());
      }
      PairedDataChooserDialog dialog =
        null;
      // The dialog owner is found by walking four containers up from this panel.
      Component parent =
        getParent().getParent().getParent().getParent();

      // Inside the model tree, the dialog is owned by the main application frame.
      if (parent instanceof ModelTreePane)
      {
        dialog =
          new PairedDataChooserDialog(
            Hms.hmsFrame(),
            GageChooserDialog.CHOOSER_MODE,
            pairedDataCombo,
            paired,
            PairedDataType.INFLOW_DIVERSION);
      }
      else if (parent instanceof JPanel)
      {
        // Otherwise this expects the component three levels above the parent to be a Frame. The
        // cast below depends on that.
        Component top =
          parent.getParent().getParent().getParent();

        //Dialog needs frame not component
        Frame frame =
          (Frame) top;
        dialog =
          new PairedDataChooserDialog(
            frame,
            GageChooserDialog.CHOOSER_MODE,
            pairedDataCombo,
            paired,
            PairedDataType.INFLOW_DIVERSION);
      }

      // For any other parent type no dialog is created and the button does nothing.
      if (dialog != null)
      {
        dialog.open();
      }

    }
  }

}
