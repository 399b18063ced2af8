/*
 * Exports time series and paired data containers to an Excel workbook through the jxl library, and
 * later reads the workbook back to find what was edited in it. createExcelFile keeps the file and
 * both lists in fields, and getEditedContainers relies on them, so it must be called afterwards on
 * the same instance. Both directions build table models of the same shape from the stored
 * containers. Sheet cells therefore line up with model cells one row down, because sheet row 0
 * holds the column names. Time series take the first sheet when there are any, followed by one
 * sheet per paired data set in list order.
 */
package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.DateFormats;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes data as Excel workbooks, laid out as the data tables show it: a sheet "Time Series" with
 * all the time series (index 0 of the data lists), and a sheet per paired data set (index 1). A
 * workbook opened in Excel for editing is read back by getEditedContainers.
 */
public class HecDataTableToExcel
{
	private static final String TIME_SERIES = "Time Series";
	private File _file;
	private List _timeSeries = new Vector();
	private List _pairedData = new Vector();

	/** Writes the time series and paired data of the lists to the file. */
	public void createExcelFile(List[] dataList, String fileName) throws IOException
	{
		_file = new File(fileName);
		// A missing or null list entry becomes empty, so an array of length one exports time
		// series only.
		_timeSeries = dataList.length > 0 && dataList[0] != null ? dataList[0] : new Vector();
		_pairedData = dataList.length > 1 && dataList[1] != null ? dataList[1] : new Vector();
		WritableWorkbook book = Workbook.createWorkbook(_file);
		try {
			int sheet = 0;
			if (_timeSeries.size() > 0) write(book.createSheet(TIME_SERIES, sheet++), timeSeriesModel(_timeSeries));
			for (int i = 0; i < _pairedData.size(); i++) {
				PairedDataModel model = new PairedDataModel();
				Vector one = new Vector();
				one.add(_pairedData.get(i));
				model.setData(one, false);
				write(book.createSheet("Paired Data " + (i + 1), sheet++), model);
			}
			// When both lists are empty, a blank sheet is still added, so the workbook is never
			// written without a sheet.
			if (sheet == 0) book.createSheet(TIME_SERIES, 0);
			book.write();
		}
		catch (jxl.write.WriteException e) {
			// jxl write failures are rethrown as IOException, keeping only the message.
			throw new IOException(e.getMessage());
		}
		finally {
			try {
				book.close();
			}
			catch (jxl.write.WriteException e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	/**
	 * The model is built on clones, so the table never alters the caller's containers, and
	 * getEditedContainers can compare them with the originals. One date/time column keeps column 1
	 * as the only time column, which write and read both assume.
	 */
	private static TimeSeriesDataModel timeSeriesModel(List containers)
	{
		Vector copies = new Vector();
		for (int i = 0; i < containers.size(); i++) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			((TimeSeriesContainer)containers.get(i)).clone(tsc);
			copies.add(tsc);
		}
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		model.setDateTimeAsTwoColumns(false);
		model.setData(copies, false);
		return model;
	}

	/** The column names on the first row, then the table's rows; numbers as numbers, times as dates. */
	private static void write(WritableSheet sheet, AbstractDataTableModel model) throws jxl.write.WriteException
	{
		WritableCellFormat dateFormat = new WritableCellFormat(DateFormats.FORMAT9);
		for (int c = 0; c < model.getColumnCount(); c++) {
			// Model column names can hold line breaks, so they are trimmed and joined with spaces
			// to fit one cell.
			sheet.addCell(new Label(c, 0, model.getColumnName(c).trim().replace('\n', ' ')));
		}
		for (int r = 0; r < model.getRowCount(); r++) {
			for (int c = 0; c < model.getColumnCount(); c++) {
				Object value = model.getValueAt(r, c);
				double number = number(model, value, r, c);
				// Only data rows past the ordinate column with a defined number become Number
				// cells. With two header rows, model row 2 column 2 lands on sheet row 3.
				if (r >= model.getNumberHeaderRows() && c > 0 && number != HecDouble.UNDEFINED) {
					sheet.addCell(new Number(c, r + 1, number));
				}
				else if (model instanceof TimeSeriesDataModel && r >= model.getNumberHeaderRows() && c == 1) {
					HecTime time = new HecTime();
					time.set(((TimeSeriesDataModel)model)._times[r - model.getNumberHeaderRows()]);
					sheet.addCell(new DateTime(c, r + 1, time.getJavaDate(0), dateFormat, DateTime.GMT));
				}
				else if (value != null && value.toString().length() > 0) {
					sheet.addCell(new Label(c, r + 1, value.toString()));
				}
			}
		}
	}

	/**
	 * Returns UNDEFINED to mean the cell is text. HecDouble cells give their value, and time
	 * series value columns give the stored value through getValue. Quality flags stay text.
	 */
	private static double number(AbstractDataTableModel model, Object value, int row, int column)
	{
		if (value instanceof HecDouble) return ((HecDouble)value).value();
		if (model instanceof TimeSeriesDataModel && row >= model.getNumberHeaderRows() && column > 1
			&& !model.isQualityColumn(column)) {
			return ((TimeSeriesDataModel)model).getValue(((TimeSeriesDataModel)model).seriesOf(column), row - model.getNumberHeaderRows());
		}
		return HecDouble.UNDEFINED;
	}

	/** Writes the data to a temporary workbook and opens it in the spreadsheet program. */
	public void runExcel(List[] dataList) throws IOException
	{
		File file = File.createTempFile("hecdata", ".xls");
		file.deleteOnExit();
		createExcelFile(dataList, file.getPath());
		// The workbook is written before this check, so it exists at the temporary path even when
		// no program can open it.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			throw new IOException("No program to open " + file.getPath() + " with was found.");
		}
		Desktop.getDesktop().open(file);
	}

	/**
	 * Reads the workbook last written back and returns copies of the data sets whose values were
	 * changed in it.
	 */
	public Vector getEditedContainers() throws IOException
	{
		Vector changed = new Vector();
		Workbook book;
		try {
			book = Workbook.getWorkbook(_file);
		}
		catch (jxl.read.biff.BiffException e) {
			throw new IOException(e.getMessage());
		}
		try {
			int sheet = 0;
			if (_timeSeries.size() > 0) {
				// The fresh model starts from new clones of the originals, so only the differences
				// that read finds are applied to it.
				TimeSeriesDataModel model = timeSeriesModel(_timeSeries);
				read(book.getSheet(sheet++), model);
				if (model.hasDataChanged()) {
					Vector edited = model.getDataContainers();
					for (int i = 0; i < edited.size(); i++) {
						TimeSeriesContainer a = (TimeSeriesContainer)edited.get(i);
						TimeSeriesContainer b = (TimeSeriesContainer)_timeSeries.get(i);
						// hasDataChanged is set by any accepted edit, so only series whose values
						// or times really differ from the original at the same index are returned.
						if (!java.util.Arrays.equals(a.values, b.values) || !java.util.Arrays.equals(a.times, b.times)) changed.add(a);
					}
				}
			}
			for (int i = 0; i < _pairedData.size(); i++) {
				PairedDataContainer pdc = new PairedDataContainer();
				((PairedDataContainer)_pairedData.get(i)).clone(pdc);
				Vector one = new Vector();
				one.add(pdc);
				PairedDataModel model = new PairedDataModel();
				model.setData(one, false);
				read(book.getSheet(sheet++), model);
				// Paired data relies on hasDataChanged alone, since read skips unchanged cells.
				if (model.hasDataChanged()) changed.add(model.getDataSets().get(0));
			}
		}
		finally {
			book.close();
		}
		return changed;
	}

	/** Sets the cells of the data rows that differ from what the model shows. */
	private static void read(Sheet sheet, AbstractDataTableModel model)
	{
		model.setEditable(true);
		// Header rows and the ordinate column are not read back. The loops stop at the end of
		// either the model or the sheet.
		for (int r = model.getNumberHeaderRows(); r < model.getRowCount() && r + 1 < sheet.getRows(); r++) {
			for (int c = 1; c < model.getColumnCount() && c < sheet.getColumns(); c++) {
				// The date/time column is skipped, so times are never changed from the sheet.
				if (model instanceof TimeSeriesDataModel && c == 1) continue;
				Cell cell = sheet.getCell(c, r + 1);
				// A numeric cell becomes text through Double.toString, so setValue parses it the
				// same way as typed text.
				String text = cell instanceof jxl.NumberCell ? Double.toString(((jxl.NumberCell)cell).getValue()) : cell.getContents().trim();
				Object shown = model.getValueAt(r, c);
				double was = number(model, shown, r, c);
				// Unchanged cells are skipped, so a sheet number equal to the stored value, or
				// text equal to the shown text, marks nothing as changed.
				if (cell instanceof jxl.NumberCell && was == ((jxl.NumberCell)cell).getValue()) continue;
				if (!(cell instanceof jxl.NumberCell) && text.equals(shown == null ? "" : shown.toString().trim())) continue;
				model.setValue(text, r, c);
			}
		}
	}
}
