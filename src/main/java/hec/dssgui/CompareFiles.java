/*
 * Compares two DSS files record by record and reports how they differ. compareFiles collects the
 * pathnames of each file and splits them into those found only in the first, only in the second,
 * and in both. It then compares the raw shorts of each common record to sort it into same or
 * different. A summary dialog offers to show sorted lists in a text frame. If any differing record
 * has a record type from 100 to 199, a CompareFiles dialog lists those records, and its relabelled
 * OK button opens a side-by-side table frame for each checked row.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Compare Files, searches two DSS files, compares their records and shows the differences.
 * Records in common with different paired data can be opened side by side in tables.
 */

//******************************************************************************
//******************************************************************************
public class CompareFiles extends UndeleteEditor
//******************************************************************************
//******************************************************************************
{
  // Class Variables
  CombinedDataManager secondManager;
  //*****************************************************************************
  //*****************************************************************************
  public CompareFiles(JFrame inParent, Vector inRecordList,
  		CombinedDataManager inDataManager1, CombinedDataManager inDataManager2)
  //*****************************************************************************
  //*****************************************************************************
  {
    super(inParent);
    dataManager = inDataManager1;
    secondManager = inDataManager2;
    build();
    setTitle("Compare Records");
    // The button panel is changed after build, so OK becomes the compare action and Apply is
    // dropped; populateTable then fills the rows from the given record list.
    buttonPanel.getButton("OK").setText("Compare Records");
    JButton applyButton = buttonPanel.getButton("Apply");
    buttonPanel.remove(applyButton);
    populateTable(inRecordList);
  }
  //***************************************************************************
  //***************************************************************************
  @Override
  void undeleteAndClose(ActionEvent e)
  //***************************************************************************
  //***************************************************************************
  {
    // Column 0 holds the check flag, read through its string form. The pathname of each checked
    // row (column 1) is read from both files into separate time series containers, which are shown
    // together in one table frame.
    for(int i = 0; i < recordTable.getRowCount(); i++)
    {
      if(((String)recordTable.getCell(i, 0).toString()).equals("true"))
      {
        Vector dataContainers = new Vector();
				// make container for first file
        String pathname = (String)recordTable.getValueAt(i, 1);
        DataReference dataRef = new DataReference(pathname, dataManager.DSSFileName());
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        dataManager.readData(dataRef, tsc);
			  // make container for second file
        dataRef = new DataReference(pathname, secondManager.DSSFileName());
        TimeSeriesContainer tscSecond = new TimeSeriesContainer();
        secondManager.readData(dataRef, tscSecond);
				// build list of container and make frame
        dataContainers.add(tsc);
        dataContainers.add(tscSecond);
        HecDataTableFrame tableFrame = new HecDataTableFrame(parentFrame);
        tableFrame.compareDataSets(dataContainers, -1);
        // Frames cascade 10 pixels per row up to a cap of 500: row 3 opens at (40, 40), while row
        // 60 would give 610 and is clamped to (500, 500).
        int top = (i * 10) + 10;
        if(top > 500)
        top = 500;
        tableFrame.setLocation(top, top);
        tableFrame.setTitle(dataManager.DSSFileName() + " verses " + secondManager.DSSFileName());
        tableFrame.showTable();
      }
    }
  }
  //***************************************************************************
  //***************************************************************************
  @Override
  void closeEditor(ActionEvent e)
  //***************************************************************************
  //***************************************************************************
  {
    // Overrides the editor's close, so the dialog is simply disposed.
    dispose();
  }

  //***************************************************************************
  //***************************************************************************
  public static void compareFiles(ListSelection inListSelection,
  		CombinedDataManager inDataManager1, CombinedDataManager inDataManager2)
  //***************************************************************************
  //***************************************************************************
  {
    inListSelection.setCursorWait("Compare Files: Searching pathnames");
    StringBuffer buff = new StringBuffer();
    Vector pathnamesInFirst = new Vector();
    Vector pathnamesInSecond = new Vector();
    Vector pathnamesInBoth = new Vector();
    inDataManager1.searchDSSPaths("", pathnamesInFirst);
    inDataManager2.searchDSSPaths("", pathnamesInSecond);
    inListSelection.setCursorWait("Compare Files: Comparing pathnames");
		// Walks the first list backwards so that removing element i does not shift indices still
		// to be visited. Each match moves into pathnamesInBoth and is removed from both lists,
		// leaving only unmatched pathnames behind. indexOf uses equals, so only exact matches
		// count.
		for(int i = pathnamesInFirst.size() - 1; i > -1; i--)
		{
			Object parts = pathnamesInFirst.elementAt(i);
			int index = pathnamesInSecond.indexOf(parts);
			if(index > -1)
			{
				pathnamesInBoth.add(parts);
				pathnamesInFirst.remove(i);
        pathnamesInSecond.remove(index);
			}
		}

    // With no pathnames in common there is nothing to compare, so the cursor is restored and a
    // message names both files.
    if(pathnamesInBoth.size() == 0)
    {
      inListSelection.setCursorDefault();
      buff.append("Files completely different (no records in common).\n");
      buff.append(inDataManager1.DSSFileName());
      buff.append("  compared to  ");
      buff.append(inDataManager2.DSSFileName());
      JOptionPane.showMessageDialog(inListSelection,
      		buff.toString(),
      		inListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    inListSelection.updateStatusField("Compare Files: Comparing data");
    Vector differentData = new Vector();
    Vector sameData = new Vector();
    Vector pairedData = new Vector();
    int len = pathnamesInBoth.size();
    for(int i = 0; i < len; i++)
    {
    	// Progress appears only for more than 1000 common records, every 100th record; for
    	// example, 1200 records gives updates at 0, 100 and so on up to 1100.
    	if(len > 1000)
    		if(i % 100 == 0)
          inListSelection.updateStatusField("Compare Files: Comparing data; record "
          		+ Integer.toString(i) + " of " + Integer.toString(len));
    	boolean dataDifferent = false;
      String pathname = (String)pathnamesInBoth.elementAt(i);
      short[] data1 = inDataManager1.readRawShorts(pathname);
      short[] data2 = inDataManager2.readRawShorts(pathname);
      // A length mismatch already proves the records differ. Otherwise the raw shorts are compared
      // element by element, stopping at the first mismatch.
      if(data1.length != data2.length)
      {
      	dataDifferent = true;
      }
      else
      {
      	for(int y = 0; y < data1.length; ++y)
      	{
      		if(data1[y] != data2[y])
      		{
						dataDifferent = true;
      			break;
      		}
      	}
      }
      if(dataDifferent)
      {
        differentData.add(pathname);
        int recordType = inDataManager1.recordType(pathname);
				// Only differing records with types from 100 up to 199 go to the side-by-side
				// dialog; other differing records appear only in the text listing.
				if(recordType >= 100 && recordType < 200)
          pairedData.add(pathname);
      }
      else
        sameData.add(pathname);
    }
    // The files count as identical only when no common record differs and neither file has
    // pathnames of its own.
    if(differentData.size() == 0 && pathnamesInFirst.size() == 0 && pathnamesInSecond.size() == 0)
    {
      inListSelection.setCursorDefault();
      JOptionPane.showMessageDialog(inListSelection,
      		"Files Identical",
      		inListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    inListSelection.setCursorDefault();
    if(pathnamesInFirst.size() > 0)
    {
      buff.append("There are ");
      buff.append(Integer.toString(pathnamesInFirst.size()));
      buff.append(" records in ");
      buff.append(inDataManager1.DSSFileName());
      buff.append(" that are not in ");
      buff.append(inDataManager2.DSSFileName());
      buff.append(".\n");
    }
    if(pathnamesInSecond.size() > 0)
    {
      buff.append("There are ");
      buff.append(Integer.toString(pathnamesInSecond.size()));
      buff.append(" records in ");
      buff.append(inDataManager2.DSSFileName());
      buff.append(" that are not in ");
      buff.append(inDataManager1.DSSFileName());
      buff.append(".\n");
    }
    // The same and different counts are reported only when some common record differs; if all
    // common records match, the message lists only the missing records.
    if(differentData.size() > 0)
    {
      buff.append("There are ");
      buff.append(Integer.toString(sameData.size()));
      buff.append(" records in common contain the same data.\n");
      buff.append("There are ");
      buff.append(Integer.toString(differentData.size()));
      buff.append(" records in common that have different data.");
    }
    String[] options = {"Show Differences", "Cancel"};
		int retVal = JOptionPane.showOptionDialog(inListSelection,
				buff.toString(), inListSelection._programName,
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
				options, options[0]);
		// Anything other than the Show Differences button stops here.
		if(retVal != JOptionPane.YES_OPTION)
    return;
    // A fresh buffer builds the detailed listing, with each section sorted in natural String order
    // before it is appended.
    buff = new StringBuffer();
    if(pathnamesInFirst.size() > 0)
    {
      Object[] list = pathnamesInFirst.toArray();
      Arrays.sort(list);
      buff.append("Records in ");
      buff.append(inDataManager1.DSSFileName());
      buff.append(" that are not in ");
      buff.append(inDataManager2.DSSFileName());
      buff.append(":\n");
      for(int i = 0; i < list.length; i++)
      {
        buff.append((String)list[i]);
        buff.append("\n");
      }
    }
    if(pathnamesInSecond.size() > 0)
    {
      Object[] list = pathnamesInSecond.toArray();
      Arrays.sort(list);
      buff.append("\n\nRecords in ");
      buff.append(inDataManager2.DSSFileName());
      buff.append(" that are not in ");
      buff.append(inDataManager1.DSSFileName());
      buff.append(":\n");
      for(int i = 0; i < list.length; i++)
      {
        buff.append((String)list[i]);
        buff.append("\n");
      }
    }
    if(differentData.size() > 0)
    {
      Object[] list = differentData.toArray();
      Arrays.sort(list);
      buff.append("\n\nRecords in common that have different data between the two files:\n");
      for(int i = 0; i < list.length; i++)
      {
        buff.append((String)list[i]);
        buff.append("\n");
      }
    }
    // The listing is wrapped in a text container for the text frame. The frame is then added to
    // the selection window's object list and given that window's closing listener.
    TextContainer tc = new TextContainer();
    tc.text = buff.toString();
    tc.fullName = "Differences between " + inDataManager1.DSSFileName() + " and " + inDataManager2.DSSFileName();
    TextFrame tf = new TextFrame(inListSelection);
    try
    {
      tf.initialize(tc, false);
      tf.setLocation(20, 20);
      tf.setSize(700, 500);
      tf.setVisible(true);
      inListSelection.getObjectList().addElement(tf);
      tf.addWindowListener(inListSelection.getWindowClosingListener());
    }
    catch(Exception ex)
    {
      // A failure while setting up the text frame is only printed, so the record-type dialog below
      // still opens.
      System.out.println(ex.toString());
    }
    if(pairedData.size() > 0)
    {
      Object[] list = pairedData.toArray();
      Arrays.sort(list);
      // The sorted pathnames are copied into a Vector, the type the CompareFiles constructor
      // takes.
      Vector records = new Vector(Arrays.asList(list));
      CompareFiles compareFiles = new CompareFiles(inListSelection, records, inDataManager1, inDataManager2);
      compareFiles.setVisible(true);
    }
  }
}
