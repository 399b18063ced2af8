package hec.dssgui.plugins.usgs;

import hec.dssgui.plugins.ProgressDialog;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Retrieves stream flow and stage of USGS gages from the USGS water services and stores them in a
 * data file. The services answer in their tab-separated format: comment lines starting with "#",
 * a line of column names, a line of column formats, then the data. Daily values are stored as a
 * regular daily series, instantaneous values and annual peaks as irregular series.
 */
public class UsgsDataRetrieval
{
	static final String DAILY = "dv", INSTANTANEOUS = "iv", PEAK = "pk";
	/** The parameters retrieved: discharge and gage height. */
	static final String PARAMETERS = "00060,00065";

	/** The system properties UsgsUrl and UsgsPeakUrl point the retrieval at other services, such as a local one. */
	protected String _serviceUrl = System.getProperty("UsgsUrl", "https://waterservices.usgs.gov/nwis");
	protected String _peakUrl = System.getProperty("UsgsPeakUrl", "https://nwis.waterdata.usgs.gov/nwis/peak");
	protected Frame _parent;
	protected UsgsControlPanel _panel;
	protected ProgressDialog _progress;
	/** The lines read of the current reply. */
	private int recordCount = 0;

	public UsgsDataRetrieval(Frame parent, UsgsControlPanel panel)
	{
		_parent = parent;
		_panel = panel;
	}

	public void setProgress(ProgressDialog progress)
	{
		_progress = progress;
	}

	private static String formatDate(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * The dates of a request; without a start date, the period of record from the given date.
	 */
	private static String dateQuery(Date start, Date end, String recordStart)
	{
		String query = "&startDT=" + (start == null ? recordStart : formatDate(start));
		return end == null ? query : query + "&endDT=" + formatDate(end);
	}

	public boolean retrieveDaily(Date start, Date end, String dssFileName, List<UsgsStation> stations)
	{
		int days = start == null || end == null ? 0 : (int)((end.getTime() - start.getTime()) / 86400000L) + 1;
		return retrieve(DAILY, dateQuery(start, end, "1850-01-01"), days, dssFileName, stations, true);
	}

	public boolean retrieveInstantaneous(Date start, Date end, String dssFileName, List<UsgsStation> stations)
	{
		int records = start == null || end == null ? 0 : (int)((end.getTime() - start.getTime()) / 900000L);
		return retrieve(INSTANTANEOUS, dateQuery(start, end, "2007-10-01"), records, dssFileName, stations, false);
	}

	public boolean retrieveRecentDaily(int daysBack, String dssFileName, List<UsgsStation> stations)
	{
		return retrieve(DAILY, "&period=P" + daysBack + "D", daysBack, dssFileName, stations, true);
	}

	public boolean retrieveRealTime(int daysBack, String dssFileName, List<UsgsStation> stations)
	{
		return retrieve(INSTANTANEOUS, "&period=P" + daysBack + "D", daysBack * 96, dssFileName, stations, true);
	}

	public boolean retrieveAnnualPeaks(String dssFileName, List<UsgsStation> stations)
	{
		return retrieve(PEAK, "", 100, dssFileName, stations, true);
	}

	private String getUrl(String dataType, String stationId, String query)
	{
		if (PEAK.equals(dataType))
			return _peakUrl + "?site_no=" + stationId + "&agency_cd=USGS&format=rdb" + query;
		return _serviceUrl + "/" + dataType + "/?format=rdb&sites=" + stationId + "&parameterCd=" + PARAMETERS + query;
	}

	/**
	 * Opens a request; null (after printing the service's answer) when the service has no data for it.
	 */
	private BufferedReader open(String urlString) throws IOException
	{
		System.out.println("UsgsDataRetrieval: " + urlString);
		HttpURLConnection conn = (HttpURLConnection)new URL(urlString).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			System.out.println("UsgsDataRetrieval: " + conn.getResponseCode() + " " + conn.getResponseMessage());
			conn.disconnect();
			return null;
		}
		return new BufferedReader(new InputStreamReader(conn.getInputStream()));
	}

	/**
	 * Retrieves each station's data, stores it in the data file and tells the user how many
	 * stations got data.
	 * @param markRetrieved whether the stations are marked as having the request's data in the file
	 */
	protected boolean retrieve(String dataType, String query, int recordsPerStation, String dssFileName,
		List<UsgsStation> stations, boolean markRetrieved)
	{
		DSSFile dssFile = null;
		try
		{
			dssFile = DSS.open(dssFileName);
		}
		catch (Exception e)
		{
			hideProgress();
			showMessage("Failed to get DSS File " + dssFileName + "\n" + e.getMessage(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		StringBuffer message = new StringBuffer();
		int readCount = 0;
		for (UsgsStation station : stations)
		{
			if (_progress != null)
			{
				_progress.setCurrentRecordSize(recordsPerStation);
				_progress.setStatusMessage("Reading Station: " + station.getStationId());
			}
			List<TimeSeriesContainer> containers = new ArrayList<TimeSeriesContainer>();
			try
			{
				BufferedReader in = open(getUrl(dataType, station.getStationId(), query));
				if (in != null)
				{
					List<UsgsStation> one = new ArrayList<UsgsStation>();
					one.add(station);
					try
					{
						containers = readData(in, one);
					}
					finally
					{
						in.close();
					}
				}
				for (TimeSeriesContainer tsc : containers)
				{
					dssFile.put(tsc);
					tsc.fileName = dssFile.getFilename();
				}
			}
			catch (Exception e)
			{
				System.out.println("UsgsDataRetrieval: " + e);
				message.append("Error retrieving station " + station.getStationId() + ": " + e.getMessage() + "\n");
				continue;
			}
			station.setTimeSeriesContainers(containers);
			if (containers.isEmpty())
				message.append("No data found for station " + station.getStationId() + "\n");
			else
			{
				readCount++;
				station._dataRetrieved = markRetrieved;
			}
		}
		hideProgress();
		message.append(readCount + " out of " + stations.size() + " stations retrieved.");
		showMessage(message.toString(), readCount < stations.size() ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
		return readCount > 0;
	}

	/**
	 * Sets each station's available start and end dates from the service's catalog of its series.
	 */
	public void retrieveAvailableDates(String dataType, List<UsgsStation> stations)
	{
		StringBuffer message = new StringBuffer();
		for (UsgsStation station : stations)
		{
			if (_progress != null)
			{
				_progress.setCurrentRecordSize(1);
				_progress.setStatusMessage("Reading Station: " + station.getStationId());
			}
			station._availableStart = "";
			station._availableEnd = "";
			try
			{
				BufferedReader in = open(_serviceUrl + "/site/?format=rdb&sites=" + station.getStationId()
					+ "&seriesCatalogOutput=true&outputDataTypeCd=" + dataType + "&parameterCd=" + PARAMETERS);
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				if (in != null)
				{
					try
					{
						rows = readTable(in);
					}
					finally
					{
						in.close();
					}
				}
				for (Map<String, String> row : rows)
				{
					String begin = row.get("begin_date"), end = row.get("end_date");
					if (begin != null && (station._availableStart.length() == 0 || begin.compareTo(station._availableStart) < 0))
						station._availableStart = begin;
					if (end != null && end.compareTo(station._availableEnd) > 0)
						station._availableEnd = end;
				}
				if (station._availableStart.length() == 0)
					message.append("No data found for station " + station.getStationId() + "\n");
			}
			catch (IOException e)
			{
				message.append("Error retrieving station " + station.getStationId() + ": " + e.getMessage() + "\n");
			}
		}
		hideProgress();
		if (message.length() > 0)
			showMessage(message.toString(), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * The stream gages of a state (two-letter code) that have data of the type (dv, iv or pk).
	 */
	public UsgsStationList getStationsByState(String state, String dataType) throws IOException
	{
		UsgsStationList list = new UsgsStationList();
		BufferedReader in = open(_serviceUrl + "/site/?format=rdb&stateCd=" + state + "&siteType=ST&hasDataTypeCd=" + dataType);
		if (in == null)
			return list;
		Map<String, UsgsStation> found = new LinkedHashMap<String, UsgsStation>();
		List<Map<String, String>> rows;
		try
		{
			rows = readTable(in);
		}
		finally
		{
			in.close();
		}
		for (Map<String, String> row : rows)
		{
			String id = row.get("site_no");
			if (id != null && !found.containsKey(id))
				found.put(id, new UsgsStation(id, "", row.get("station_nm"), UsgsStation.DEFAULT_F_PART));
		}
		list.addAll(found.values());
		return list;
	}

	/**
	 * Stores the data of a text file saved from earlier retrievals, under the pathname parts of
	 * the table's stations.
	 */
	public boolean importFile(File file, String dssFileName, StringBuffer message)
	{
		if (dssFileName == null || dssFileName.length() == 0)
		{
			message.append("Please select a DSS File");
			return false;
		}
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			List<TimeSeriesContainer> containers;
			try
			{
				containers = readData(in, _panel._stationTableModel.getStationList(false, false));
			}
			finally
			{
				in.close();
			}
			if (containers.isEmpty())
			{
				message.append("No data found in file " + file.getAbsolutePath());
				return false;
			}
			DSSFile dssFile = DSS.open(dssFileName);
			for (TimeSeriesContainer tsc : containers)
				dssFile.put(tsc);
		}
		catch (Exception e)
		{
			message.append("Cannot import " + file.getAbsolutePath() + "\n" + e.getMessage());
			return false;
		}
		return true;
	}

	private void hideProgress()
	{
		if (_progress != null)
			_progress.setVisible(false);
	}

	private void showMessage(String text, int type)
	{
		JOptionPane.showMessageDialog(_parent, text, UsgsControlPanel._optionTitle, type);
	}

	/**
	 * Reads the rows of the replies into maps of column name to value.
	 */
	protected List<Map<String, String>> readTable(BufferedReader in) throws IOException
	{
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] columns = null;
		boolean formatLine = false;
		for (String line = readLine(in); line != null; line = readLine(in))
		{
			if (line.startsWith("#"))
			{
				columns = null;
				continue;
			}
			if (line.trim().length() == 0)
				continue;
			String[] fields = line.split("\t", -1);
			if (columns == null)
			{
				columns = fields;
				formatLine = true;
				continue;
			}
			if (formatLine)
			{
				formatLine = false;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < columns.length && i < fields.length; i++)
				row.put(columns[i], fields[i].trim());
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Reads a line, copying it to the panel's text output file when there is one.
	 */
	private String readLine(BufferedReader in) throws IOException
	{
		String line = in.readLine();
		BufferedWriter writer = _panel == null ? null : _panel.getBufferedWriter();
		if (line != null && writer != null)
		{
			writer.write(line);
			writer.newLine();
		}
		if (line != null && _progress != null && !line.startsWith("#"))
			_progress.setCurrentRecordValue(++recordCount);
		return line;
	}

	/**
	 * Reads the replies into a time series for each site and value column. Sites not among the
	 * stations are stored under their site number.
	 */
	protected List<TimeSeriesContainer> readData(BufferedReader in, List<UsgsStation> stations) throws IOException
	{
		recordCount = 0;
		Map<String, Series> series = new LinkedHashMap<String, Series>();
		for (Map<String, String> row : readTable(in))
		{
			String site = row.get("site_no");
			if (site == null)
				continue;
			String kind = row.containsKey("peak_dt") ? PEAK : row.containsKey("tz_cd") ? INSTANTANEOUS : DAILY;
			int time = PEAK.equals(kind) ? parseTime(row.get("peak_dt"), row.get("peak_tm")) : parseTime(row.get("datetime"), null);
			if (time == Integer.MIN_VALUE)
				continue;
			for (Map.Entry<String, String> cell : row.entrySet())
			{
				String parameter = getParameterCode(kind, cell.getKey());
				if (parameter == null)
					continue;
				String key = site + "/" + kind + "/" + cell.getKey();
				Series s = series.get(key);
				if (s == null)
				{
					s = new Series(findStation(site, stations), kind, parameter, row.get("tz_cd"));
					series.put(key, s);
				}
				s.add(time, cell.getValue());
			}
		}
		List<TimeSeriesContainer> containers = new ArrayList<TimeSeriesContainer>();
		for (Series s : series.values())
		{
			TimeSeriesContainer tsc = s.toContainer();
			if (tsc != null)
				containers.add(tsc);
		}
		return containers;
	}

	private static UsgsStation findStation(String site, List<UsgsStation> stations)
	{
		for (UsgsStation station : stations)
			if (site.equals(station.getStationId()))
				return station;
		return new UsgsStation(site, "", "", UsgsStation.DEFAULT_F_PART);
	}

	/**
	 * The parameter code of a value column ("69928_00060_00003" and "69928_00060" hold 00060; the
	 * peak columns peak_va and gage_ht hold discharge and gage height); null for other columns.
	 */
	private static String getParameterCode(String kind, String column)
	{
		if (PEAK.equals(kind))
			return column.equals("peak_va") ? "00060" : column.equals("gage_ht") ? "00065" : null;
		String[] parts = column.split("_");
		if (parts.length < 2 || column.endsWith("_cd") || !parts[1].matches("\\d{5}"))
			return null;
		return parts[1];
	}

	/**
	 * Minutes of a "yyyy-mm-dd" date (at the end of the day) or "yyyy-mm-dd hh:mm" date and time;
	 * Integer.MIN_VALUE for a date without month or day.
	 */
	private static int parseTime(String date, String time)
	{
		if (date == null || date.length() < 10)
			return Integer.MIN_VALUE;
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(5, 7));
		int day = Integer.parseInt(date.substring(8, 10));
		if (month < 1 || day < 1)
			return Integer.MIN_VALUE;
		if (time == null && date.length() >= 16)
			time = date.substring(11, 16);
		int minutes = 1440;
		if (time != null && time.length() >= 5)
			minutes = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
		HecTime t = new HecTime();
		t.setYearMonthDay(year, month, day, minutes);
		return t.value();
	}

	/**
	 * The values of one parameter of one site, as read.
	 */
	private static class Series
	{
		final UsgsStation station;
		final String kind, parameter, timeZone;
		final List<Integer> times = new ArrayList<Integer>();
		final List<Double> values = new ArrayList<Double>();

		Series(UsgsStation station, String kind, String parameter, String timeZone)
		{
			this.station = station;
			this.kind = kind;
			this.parameter = parameter;
			this.timeZone = timeZone;
		}

		/** Values that are not numbers (such as "Ice" or "Eqp") are missing. */
		void add(int time, String value)
		{
			try
			{
				values.add(Double.valueOf(value));
				times.add(time);
			}
			catch (NumberFormatException e)
			{
			}
		}

		TimeSeriesContainer toContainer()
		{
			if (times.isEmpty())
				return null;
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			boolean flow = parameter.equals("00060");
			String cPart = flow ? "FLOW" : parameter.equals("00065") ? "STAGE" : parameter;
			tsc.units = flow ? "CFS" : parameter.equals("00065") ? "FT" : "";
			String ePart;
			if (DAILY.equals(kind))
			{
				ePart = "1DAY";
				tsc.type = "PER-AVER";
				tsc.interval = 1440;
				int first = times.get(0), last = times.get(times.size() - 1);
				tsc.numberValues = (last - first) / 1440 + 1;
				tsc.times = new int[tsc.numberValues];
				tsc.values = new double[tsc.numberValues];
				for (int i = 0; i < tsc.numberValues; i++)
				{
					tsc.times[i] = first + i * 1440;
					tsc.values[i] = HecDouble.UNDEFINED;
				}
				for (int i = 0; i < times.size(); i++)
					tsc.values[(times.get(i) - first) / 1440] = values.get(i);
			}
			else
			{
				ePart = PEAK.equals(kind) ? "IR-CENTURY" : "IR-MONTH";
				if (PEAK.equals(kind))
					cPart += "-ANNUAL PEAK";
				tsc.type = "INST-VAL";
				tsc.numberValues = times.size();
				tsc.times = new int[tsc.numberValues];
				tsc.values = new double[tsc.numberValues];
				for (int i = 0; i < tsc.numberValues; i++)
				{
					tsc.times[i] = times.get(i);
					tsc.values[i] = values.get(i);
				}
			}
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.numberValues - 1];
			tsc.watershed = station._aPart;
			tsc.location = station.getLocation();
			tsc.parameter = cPart;
			tsc.version = station._fPart;
			tsc.timeZoneID = timeZone;
			tsc.fullName = "/" + tsc.watershed + "/" + tsc.location + "/" + cPart + "//" + ePart + "/" + tsc.version + "/";
			return tsc;
		}
	}
}
