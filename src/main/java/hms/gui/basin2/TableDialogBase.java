/*
 * Edits the constant channel loss parameters, flow rate and fraction, of sediment reaches in a
 * basin table. getRows turns each matching reach into a sorted row of name, flow rate and
 * fraction, optionally limited to the filtered elements. save parses each row's strings back into
 * that reach's loss model. Building, row updates and column relabels are queued on the Swing event
 * thread, and the suspended flag set during save makes selectItem drop the notifications that
 * parsing raises.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.channelloss.ConstantChannelLoss;

/**
 * Basin tabular panel for the constant channel loss parameters of reaches.
 */
public class TableDialogBase extends BasinTablePanel {

  // Constructor
  public TableDialogBase(ModelManager manager, List timeSeries) {
    super(manager, timeSeries);

    setTitle(Messages.getMessage("Global_ChannelLossConstant_Title").concat(" [" +
                basin.getName() + "] "));
  }

  // columnCount property
  @Override
  public int getMode() { return 7; }

  // basinModel property
  @Override
  public ChannelLossType getChannelLossType() {
    return ChannelLossType.CONSTANT;
  }

  // showFrame()
  @Override
  public void showFrame() {
    SwingUtilities.invokeLater(new BuildTableTask(this, this));
  }

  // reset()
  @Override
  protected void reset() {
    super.reset();
  }

  // save()
  @Override
  public boolean save(boolean commit) {
    // Ends any open cell edit so the loop reads the values shown in the table.
    table.stopEditing(true);
    // While suspended is true, selectItem ignores element notifications raised by the parse calls.
    suspended = true;
    boolean success = true;

    int n = table.getRowCount();

    for (int i=0; i<n; ++i) {
      // Parse results are summed for each row. Any nonzero total clears success, but the loop goes
      // on, so every row is still parsed; e.g. a bad flow rate (1) and a good fraction (0) give 1.
      int fails = 0;
      String reachName = (String) table.getValueAt(i, 0);

      // These casts rely on getRows listing only reaches whose loss model is ConstantChannelLoss.
      SedimentReach reach = (SedimentReach)
          basin.getElement(reachName);

      ConstantChannelLoss m = (ConstantChannelLoss) reach.getChannelLossModel();

      fails += m.parseFlowRate((String) table.getValueAt(i, 1));
      fails += m.parseFraction((String) table.getValueAt(i, 2));

      if (fails != 0) success = false;
    }

    suspended = false;

    // refreshTable runs whenever commit is true, whatever the parse result.
    if (commit) refreshTable();

    return success;
  }

  // selectItem()
  @Override
  protected void selectItem(String reachName) {
    if (suspended) return;
    SwingUtilities.invokeLater(new UpdateRowTask(this, reachName));
  }

  // channelColumnNames()
  Object[] channelColumnNames(int unitSystem) {

    String[] names = new String[3];
    names[0] = Messages.getMessage("Global_ConstantChannelLoss_Reach");

    // Unit system 1 picks the EN flow-rate label; any other value picks the SI label.
    if (basin.getUnitSystem() == 1)
      names[1] = Messages.getMessage("Global_ConstantChannelLoss_FlowRate_EN");
    else
      names[1] = Messages.getMessage("Global_ConstantChannelLoss_FlowRate_SI");

    names[2] = Messages.getMessage("Global_ConstantChannelLoss_Fraction");

    return names;
  }


  // getRows()
  // Creates one row for each reach that uses the constant channel loss method.
  @Override
  protected Object[][] getRows() {

    List reaches = null;

    if (filtered)
      reaches = basin.getReachesByChannelLoss(elements, ChannelLossType.CONSTANT);
    else
      reaches = basin.getReachesByChannelLoss(ChannelLossType.CONSTANT);

    // Null rather than an empty array when no reach uses constant loss.
    if (reaches == null || reaches.size() < 1) return null;

    int reachCount = reaches.size();

    if (reachCount < 1) return null;

    // Create the table rows
    Collections.sort(reaches, new ElementComparator());

    Object[][] tableRows = new Object[reachCount][3];

    for (int i=0; i<reachCount; ++i) {
      SedimentReach reach = (SedimentReach) reaches.get(i);
      tableRows[i][0] = reach.getName();

      ConstantChannelLoss m = (ConstantChannelLoss) reach.getChannelLossModel();

      // An unset parameter shows as an empty cell, not as the string form of a missing value.
      if (m.getFlowRate().hasValue())
        tableRows[i][1] = m.getFlowRate().toString();
      else
        tableRows[i][1] = new String();

      if (m.getFraction().hasValue())
        tableRows[i][2] = m.getFraction().toString();
      else
        tableRows[i][2] = new String();
    }
    return tableRows;
  }

  // onSelect()
  @Override
  protected void onSelect(int unitSystem) {
    // Relabels the columns on the event thread when the unit system changes.
    SwingUtilities.invokeLater(new SetColumnsTask(this, unitSystem));
  }

}
