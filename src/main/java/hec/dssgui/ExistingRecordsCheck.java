/*
 * Checks on a background thread which of the given records already exist. On the Swing event
 * thread it then asks whether to overwrite them and finishes a copy-to, copy-from, rename or
 * duplicate. The records vector and the data set's pathnames are kept index-aligned, so declining
 * to overwrite removes matching entries from both. The action string picks which completion method
 * on the selection runs.
 */
package hec.dssgui;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

final class ExistingRecordsCheck extends SwingWorker
{
  final ListSelection selection;
  private final CombinedDataManager manager;
  private final Vector records;
  private final DataReferenceSet dataSet;
  private final String action;

  ExistingRecordsCheck(ListSelection selection, CombinedDataManager manager, Vector records, DataReferenceSet dataSet, String action)
  {
    this.selection=selection;
    this.manager=manager;
    this.records=records;
    this.dataSet=dataSet;
    this.action=action;
  }

  @Override
  public boolean[] doInBackground()
  {
    // Mark this as a low priority
    Thread.currentThread().setPriority(Thread.NORM_PRIORITY-1);
    // done indexes this result and records with the same counter, so it must hold one flag per
    // record in the same order.
    boolean[] existingRecords=manager.recordsExist(records);
    return existingRecords;
  }

  @Override
  protected void done()
  {
    boolean[] existingRecords;
    try
    {
      existingRecords = (boolean[]) get();
    } catch (Exception e)
    {
      // If the check failed, the error is shown, the cursor is restored and nothing is copied or
      // renamed.
      JOptionPane.showMessageDialog(null, e.toString());
      selection.setCursorDefault();
      return;
    }
    selection.setCursorDefault();
    Vector overwriteRecords=new Vector();
    for (int ii=0;ii<existingRecords.length; ii++)
    {
      if (existingRecords[ii])
        overwriteRecords.add(records.get(ii));
    }
    if (overwriteRecords.size()>0)
    {
      System.out.println(overwriteRecords.size()+" records already exist:");
      // Only the first ten existing names are printed, so 25 existing records print the count 25
      // and ten names.
      int last=overwriteRecords.size();
      if (last>10) last=10;
      for (int ii=0; ii<last; ii++)
        System.out.println((String)overwriteRecords.get(ii));
      StringBuffer sb=new StringBuffer();
      // Up to four names are listed in the dialog, while five or more appear only as a count.
      if (overwriteRecords.size()<=4)
      {
        sb.append("Record(s) already exist:");
        for (int ii=0; ii<overwriteRecords.size(); ii++)
        {
          sb.append("\n");
          sb.append((String)overwriteRecords.get(ii));
        }
        sb.append("\nOverwrite existing record(s)?");
      }
      else
      {
        sb.append(Integer.toString(overwriteRecords.size()));
        sb.append(" records already exist.\nOverwrite existing records?");
      }
      int choice=JOptionPane.showConfirmDialog(null, sb, "HecDssVue", JOptionPane.YES_NO_CANCEL_OPTION);
      // Cancel abandons the whole action.
      if (choice==JOptionPane.CANCEL_OPTION)
        return;
      // Not overwriting: drop the records that already exist
      if (choice==JOptionPane.NO_OPTION)
      {
        // Walks backwards so each removal never shifts indexes still to be checked in dataSet and
        // records.
        for (int ii=existingRecords.length-1; ii>-1; --ii)
        {
          if (existingRecords[ii])
          {
            dataSet.removePathname(ii);
            records.removeElementAt(ii);
          }
        }
      }
    }
    // Stops if declining removed every record, and Yes keeps them all.
    if (records.size()==0)
      return;
    // An action string not listed here completes nothing.
    if (action.equals("CopyTo"))
      selection.completeCopyRecords(dataSet);
    else if (action.equals("CopyFrom"))
      selection.completeCopyFrom(dataSet, manager);
    else if (action.equals("Rename"))
      selection.completeDupRename(dataSet, records, action, 7);
    else if (action.equals("Duplicate"))
      selection.completeDupRename(dataSet, records, action, 8);
  }
}
