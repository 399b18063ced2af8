package retrievalservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the web services the data viewer's retrieval plug-ins query (CDEC and USGS): a
 * small HTTP server on 127.0.0.1 that answers their requests from the data files in a folder.
 * <ul>
 * <li>/cdec/queryCSV?station_id=S&amp;sensor_num=N&amp;dur_code=D&amp;start_date=M/d/yyyy&amp;end_date=M/d/yyyy:
 * the file cdec/S_N_D.csv; its lines starting with a yyyyMMdd date are kept when within the dates,
 * its other lines (the title and the column names) are passed on. Without a file, a line saying so.</li>
 * <li>/usgs/dv/ and /usgs/iv/?sites=S&amp;startDT=yyyy-MM-dd&amp;endDT=yyyy-MM-dd (or period=PnD):
 * the tab-separated file usgs/S_dv.rdb or usgs/S_iv.rdb, its rows kept when their datetime is
 * within the dates.</li>
 * <li>/usgs/peak?site_no=S: the file usgs/S_pk.rdb.</li>
 * <li>/usgs/site/?sites=S or stateCd=X, with outputDataTypeCd or hasDataTypeCd=T: the rows of
 * usgs/sites.rdb whose site_no, state_cd and data_type_cd match.</li>
 * </ul>
 * A USGS request without a file or matching rows gets 404. Start: java retrievalservice.RetrievalService [port [folder]].
 */
public class RetrievalService
{
	private final File dataDir;

	private RetrievalService(File dataDir)
	{
		this.dataDir = dataDir;
	}

	/**
	 * Starts the service on the port (0: any free port) of 127.0.0.1.
	 */
	public static HttpServer start(int port, File dataDir) throws IOException
	{
		final RetrievalService service = new RetrievalService(dataDir);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				service.answer(exchange);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File dir = new File(args.length > 1 ? args[1] : ".");
		HttpServer server = start(port, dir);
		System.out.println("Retrieval service on http://127.0.0.1:" + server.getAddress().getPort() + " answering from "
			+ dir.getAbsolutePath());
	}

	private static Map<String, String> parameters(String query)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&"))
			{
				int i = pair.indexOf('=');
				if (i > 0)
					map.put(pair.substring(0, i), pair.substring(i + 1));
			}
		return map;
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = parameters(exchange.getRequestURI().getQuery());
		List<String> lines;
		try
		{
			if (path.startsWith("/cdec/queryCSV"))
				lines = cdec(p);
			else if (path.startsWith("/usgs/dv") || path.startsWith("/usgs/iv"))
				lines = series(path.substring(6, 8), p);
			else if (path.startsWith("/usgs/peak"))
				lines = read(new File(dataDir, "usgs/" + p.get("site_no") + "_pk.rdb"));
			else if (path.startsWith("/usgs/site"))
				lines = sites(p);
			else
				lines = null;
		}
		catch (ParseException e)
		{
			reply(exchange, 400, "Bad date: " + e.getMessage() + "\n");
			return;
		}
		if (lines == null)
		{
			reply(exchange, 404, "No sites found matching all criteria\n");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String line : lines)
			sb.append(line).append('\n');
		reply(exchange, 200, sb.toString());
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException
	{
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The file's lines, or null when there is no such file. */
	private static List<String> read(File file) throws IOException
	{
		if (!file.isFile())
			return null;
		List<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new FileReader(file));
		for (String line = in.readLine(); line != null; line = in.readLine())
			lines.add(line);
		in.close();
		return lines;
	}

	private List<String> cdec(Map<String, String> p) throws IOException, ParseException
	{
		String station = p.get("station_id").toUpperCase(), sensor = p.get("sensor_num"), duration = p.get("dur_code");
		List<String> lines = read(new File(dataDir, "cdec/" + station + "_" + sensor + "_" + duration + ".csv"));
		List<String> answer = new ArrayList<String>();
		if (lines == null)
		{
			answer.add("No data for station " + station + ", sensor " + sensor + ", duration " + duration);
			return answer;
		}
		SimpleDateFormat in = new SimpleDateFormat("M/d/yyyy"), out = new SimpleDateFormat("yyyyMMdd");
		String start = out.format(in.parse(p.get("start_date").replace("%2F", "/")));
		String end = out.format(in.parse(p.get("end_date").replace("%2F", "/")));
		for (String line : lines)
		{
			String date = line.length() >= 8 ? line.substring(0, 8) : "";
			if (!date.matches("\\d{8}") || (date.compareTo(start) >= 0 && date.compareTo(end) <= 0))
				answer.add(line);
		}
		return answer;
	}

	/**
	 * The rows of a daily or instantaneous values file within the request's dates.
	 */
	private List<String> series(String type, Map<String, String> p) throws IOException, ParseException
	{
		List<String> lines = read(new File(dataDir, "usgs/" + p.get("sites") + "_" + type + ".rdb"));
		if (lines == null)
			return null;
		String start = p.get("startDT"), end = p.get("endDT");
		String period = p.get("period");
		if (period != null && period.matches("P\\d+D"))
			start = LocalDate.now().minusDays(Integer.parseInt(period.substring(1, period.length() - 1))).toString();
		return filter(lines, "datetime", start, end);
	}

	/**
	 * The site rows that match the request.
	 */
	private List<String> sites(Map<String, String> p) throws IOException
	{
		List<String> lines = read(new File(dataDir, "usgs/sites.rdb"));
		if (lines == null)
			return null;
		String type = p.containsKey("outputDataTypeCd") ? p.get("outputDataTypeCd") : p.get("hasDataTypeCd");
		lines = filter(lines, "site_no", p.get("sites"), p.get("sites"));
		lines = filter(lines, "state_cd", p.get("stateCd"), p.get("stateCd"));
		return filter(lines, "data_type_cd", type, type);
	}

	/**
	 * Keeps the comment lines, the column names and formats, and the data rows whose value in the
	 * column (its first characters, as many as the bounds have) is within the bounds (null: open);
	 * null when no data row is left.
	 */
	private static List<String> filter(List<String> lines, String column, String from, String to)
	{
		if (lines == null)
			return null;
		List<String> kept = new ArrayList<String>();
		int index = -1, header = 0, rows = 0;
		for (String line : lines)
		{
			if (line.startsWith("#"))
			{
				header = 0;
				kept.add(line);
				continue;
			}
			String[] fields = line.split("\t", -1);
			if (header < 2)
			{
				if (header++ == 0)
					index = java.util.Arrays.asList(fields).indexOf(column);
				kept.add(line);
				continue;
			}
			String value = index >= 0 && index < fields.length ? fields[index] : "";
			if (from != null && value.substring(0, Math.min(from.length(), value.length())).compareTo(from) < 0)
				continue;
			if (to != null && value.substring(0, Math.min(to.length(), value.length())).compareTo(to) > 0)
				continue;
			kept.add(line);
			rows++;
		}
		return rows == 0 ? null : kept;
	}
}
