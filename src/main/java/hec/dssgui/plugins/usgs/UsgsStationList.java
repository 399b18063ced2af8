/*
 * Writes the stations of this list to a text file and reads them back into it. saveFile writes a
 * header line, a "Retrieval Mode=" line, then for each station a blank line and five "key=value"
 * lines; readFile parses lines of that form by trimmed key and appends a station for each "Station
 * ID" line it meets. retrievalMode is the state the two methods share: a successful save or a read
 * "Retrieval Mode" line sets it.
 */
package hec.dssgui.plugins.usgs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A list of stations, saved to and read from a station list file: a header line, the retrieval
 * mode, then a block of "key=value" lines for each station.
 */
public class UsgsStationList extends Vector<UsgsStation>
{
	/**
	 * Stays -1 until a save succeeds or a read file holds a "Retrieval Mode" line.
	 */
	private int retrievalMode = -1;

	public int getRetrievalMode()
	{
		return retrievalMode;
	}

	public boolean saveFile(File file, int mode)
	{
		try (BufferedWriter out = new BufferedWriter(new FileWriter(file)))
		{
			out.write("USGS Data Retrieval");
			out.newLine();
			out.write("Retrieval Mode=" + mode);
			out.newLine();
			for (UsgsStation station : this)
			{
				// The blank line separates station blocks; readFile skips it because it has no
				// '='.
				out.newLine();
				out.write("Station ID=" + station._stationId);
				out.newLine();
				out.write("A Part=" + station._aPart);
				out.newLine();
				out.write("B Part=" + station._bPart);
				out.newLine();
				out.write("F Part=" + station._fPart);
				out.newLine();
				// Written as true or false; Boolean.valueOf on reading gives false for any text
				// but "true" in any case.
				out.write("Import=" + station._checked);
				out.newLine();
			}
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("UsgsStationList: cannot write " + file + " " + e);
			return false;
		}
		// Set only after the whole file is written, so a failed save leaves the previous mode.
		retrievalMode = mode;
		return true;
	}

	/**
	 * Appends the stations of the file; "Station ID" starts each one.
	 */
	public boolean readFile(File file)
	{
		UsgsStation station = null;
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				// Skips the header line and the blank separators.
				if (line.indexOf('=') < 0)
					continue;
				String type = RMAIO.getType(line, "=").trim();
				String param = RMAIO.getParam(line, "=").trim();
				if (type.equals("Retrieval Mode"))
					retrievalMode = RMAIO.parseInt(param, -1);
				else if (type.equals("Station ID"))
				{
					// Keys after this line apply to this station until the next id; the list is
					// not cleared first, so reading a file twice adds its stations twice.
					station = new UsgsStation();
					station.setStationId(param);
					add(station);
				}
				else if (station == null)
					continue;
				else if (type.equals("A Part"))
					station._aPart = param;
				else if (type.equals("B Part"))
					station._bPart = param;
				else if (type.equals("F Part"))
					station.setFPart(param);
				else if (type.equals("Import"))
					station._checked = Boolean.valueOf(param).booleanValue();
			}
			in.close();
		}
		catch (IOException e)
		{
			System.out.println("UsgsStationList: cannot read " + file + " " + e);
			return false;
		}
		return true;
	}
}
