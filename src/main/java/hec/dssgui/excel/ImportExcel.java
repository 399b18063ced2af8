/*
 * Lets the user pick an .xls file, then shows an ExcelDialog over it to choose a workbook and a
 * range, and hands those to ExcelToDSSImportCmd, which reads the file again and builds a
 * TimeSeriesContainer. Both methods need the parent to be a JFrame or JDialog; any other parent
 * makes them return null without showing anything. Each failed step, cancel or blank choice also
 * ends in null.
 */
package hec.dssgui.excel;

import hec.io.TimeSeriesContainer;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import rma.util.RMAFilenameFilter;

public class ImportExcel
{
	protected Object _parent;
	public ImportExcel(Object parent)
	{
		_parent = parent;
	}
	public String getExcelFilename(String startFolder)
	{
		JFileChooser chooser = null;
		// A null or empty start folder leaves the chooser at its default directory.
		if (startFolder == null || startFolder.length() <= 0)
			chooser = new JFileChooser();
		else
			chooser = new JFileChooser(startFolder);
		chooser.setAcceptAllFileFilterUsed(false);
		RMAFilenameFilter filter = new RMAFilenameFilter("xls", "*.xls");
		chooser.setFileFilter(filter);
		int result;
		if (_parent instanceof JFrame)
			result = chooser.showOpenDialog((JFrame)_parent);
		else if (_parent instanceof JDialog)
			result = chooser.showOpenDialog((JDialog)_parent);
		else
			return null;
		if (result != JFileChooser.APPROVE_OPTION)
			return null;
		File f = chooser.getSelectedFile();
		if (f == null)
			return null;
		
		return f.getAbsolutePath();
	}

	public TimeSeriesContainer importFile(String filename)
	{
		ExcelDialog dialog = null;
		if (_parent instanceof JFrame)
			dialog = new ExcelDialog((JFrame)_parent, true, filename);
		else if (_parent instanceof JDialog)
			dialog = new ExcelDialog((JDialog)_parent, true, filename);
		else
			return null;
		
		dialog.setVisible(true);
		// The dialog's choices are read only after setVisible returns.
		if (dialog.isCanceled())
			return null;
		
		String excelBookName = dialog.getSelectedWorkbook();
		if (excelBookName == null || excelBookName.length() == 0)
			return null;
		String excelRange = dialog.getSelectedRange();
		if (excelRange == null || excelRange.length() == 0)
			return null;
		// The file is checked again here because the name passed in is not verified before the
		// dialog opens.
		File file = new File(filename);
		if (!file.exists())
			return null;
		
		ExcelToDSSImportCmd igCmd = new ExcelToDSSImportCmd(file, excelBookName, excelRange);		
		if (!igCmd.importData())
			return null;	
		
		TimeSeriesContainer tsc = igCmd.getTimeSeriesContainer();		
		return tsc;
	}
}
