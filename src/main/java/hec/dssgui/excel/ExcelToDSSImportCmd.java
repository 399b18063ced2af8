/*
 * Reads a named workbook range from an Excel file and turns its rows into a TimeSeriesContainer.
 * importData must run first and succeed: it opens the file in an ExcelPanel, selects the workbook
 * and range, copies the selected rows into _data and closes the panel. getTimeSeriesContainer then
 * walks those rows, taking each row's time cell and numeric cell, and stores a fixed interval only
 * when every time step is equal.
 */
package hec.dssgui.excel;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.Const;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import rma.util.RMAIO;

public class ExcelToDSSImportCmd
{
	private File _file;
	private String _xlBookname;
	private String _xlRange;
	/**
	 * Rows of the selected range as read from the panel, each expected to be a List of cell
	 * values; null until importData runs.
	 */
	private List _data;
	
	public ExcelToDSSImportCmd(File f, String xlBook, String dataRange)
	{		
		_file = f;
		_xlBookname = xlBook;
		_xlRange = dataRange;		
	}
	
	/**
	 * Returns false without opening anything if the file is missing or unreadable, or if the
	 * workbook or range is null; otherwise true only when the range yields at least one row.
	 */
	public boolean importData()
	{
		if (_file == null)
			return false;
		if (!_file.exists())
			return false;
		if (!_file.canRead())
			return false;
		if (_xlBookname == null)
			return false;		
		if (_xlRange == null)
			return false;
		
		ExcelPanel p = new ExcelPanel();
		if (!p.loadFile(_file.getPath()))
		{
			return false;
		}
		if (!p.setSelectedWorkbook(_xlBookname))
			return false;
		p.setSelectedRange(_xlRange);
		_data = p.getSelectedData();
		// The panel is closed as soon as the rows are copied, since it is used here only to read
		// data.
		p.close();
		if (_data.size() > 0)
			return true;
		return false;		
	}	
	
	public TimeSeriesContainer getTimeSeriesContainer()
	{		
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		HecTime t = new HecTime();
		Object value;
		int foundDate = 0;
		// Precondition: importData returned true, so _data holds at least one row; row 0 is read
		// on its own before the loop over the rest.
		Object temp = _data.get(0);
		if (!(temp instanceof List))
			return tsc;
			
		List list = (List)temp;
		TimeZone tz = TimeZone.getDefault();
		// Sentinel kept when fewer than two rows carry a time, so the later interval > 0 test
		// leaves tsc.interval unset.
		int interval = Integer.MIN_VALUE;
		int n = _data.size();
		// Arrays are sized by row count, one time and one value per row; slots never written stay
		// 0.
		tsc.times = new int[n];
		tsc.values = new double[n];
		boolean irreg = false;
		for (int i = 0; i < list.size(); i++)
		{
			value = list.get(i);
			if (value instanceof HecTime)
			{
				t = (HecTime)value;
				tsc.times[0] = t.value();
				foundDate = 1;
				continue;
			}
			else if (value instanceof Double)
			{
				Double d = (Double)value;
				tsc.values[0] = d.doubleValue();
				continue;
			}
			else if (value instanceof String)
			{
				String str = (String)value;
				// Only strings containing a colon are read as times; other strings fall through to
				// numeric parsing.
				if (str.indexOf(":") > -1)
				{
					t.setTime(str);
					tsc.times[0] = t.value();
					continue;
				}				
			}
			// Cells that are neither times nor Doubles are parsed as numbers and kept only if the
			// result is defined.
			double dVal = RMAIO.parseDouble(value);
			if (Const.isDefined(dVal))
				tsc.values[0] = dVal;
		}
		
		// we didn't find a date on the first row
		if (foundDate == 0)
		{
			boolean ok = askForDataColumns();
			if (!ok)
			{
				// The container is returned with its arrays allocated but numberValues not set.
				return tsc;
			}
		}		
		for (int i=1; i<_data.size(); i++)
		{
			value = _data.get(i);
			if (!(value instanceof List))
				continue;
			list = (List)value;			
			for (int j=0; j<list.size(); j++)
			{
				value = list.get(j);
				if (value instanceof HecTime)
				{
					t = (HecTime)value;
					tsc.times[i] = t.value();
					// The interval is taken from the step between the first two rows' times.
					if (i == 1)
						interval = tsc.times[1] - tsc.times[0];						
					if (!irreg && i > 1)		
					{
						// Example: times 100, 160, 220 give interval 60 and the series stays
						// regular; a third time of 230 makes the step 70, marks it irregular, and
						// the interval is then not stored.
						if (tsc.times[i] - tsc.times[i-1] != interval)
							irreg = true;
					}
					continue;
				}
				else if (value instanceof Double)
				{
					Double d = (Double)value;
					tsc.values[i] = d.doubleValue();
					continue;
				}
				else if (value instanceof String)
				{
					String str = (String)value;
					if (str.indexOf(":") > -1)
					{
						// Any PM or AM marker and the text after it are cut off before setTime,
						// and a PM hour below 12 gets 720 minutes added, so "3:15 PM" read as hour
						// 3 becomes 15:15 while "12:30 PM" keeps hour 12.
						int idx = str.indexOf("PM");
						boolean pm = idx > -1;
						if (idx > -1)
							str = str.substring(0, idx);
						else
						{
							idx = str.indexOf("AM");
							if (idx > -1)
								str = str.substring(0, idx);
						}
						t.setTime(str);
						if (pm && t.hour() < 12)
							t.addMinutes(720);
						tsc.times[i] = t.value();
						continue;
					}
				}
				double dVal = RMAIO.parseDouble(value);
				if (Const.isDefined(dVal))
					tsc.values[i] = dVal;				
			}
		}
		tsc.numberValues = n;
		if (!irreg)
		{
			if (interval > 0)
				tsc.interval = interval;
		}
		// Start and end times are set only when the first row produced a positive time; the end
		// comes from the last row's slot.
		if (n > 0 && tsc.times[0] > 0)
		{
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[n - 1];
		}
		
		return tsc;
	}
	
	// no column dialog is shown here;
	// returns false only if the first row holds no columns
	protected boolean askForDataColumns()
	{
		int cols = 0;
		
		// An empty _data leaves cols at 0, so the method returns false.
		if (_data.size() > 0)
		{
			Object temp = _data.get(0);
			if (!(temp instanceof List))
				return false;
			cols = ((List)temp).size(); 
		}
		
		if (cols == 0)
			return false;
		
		String[] columns = new String[cols];
		for (int i=0; i<cols; i++)
		{
			columns[i] = String.valueOf(cols + 1);
		}
				
		System.out.println("At AskForDataColumnsDialog");
		return true;
	}
}
