package hms.model.basin;

import hec.heclib.grid.HRAP;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads key/value records. "subbasin" records become Subbasin objects, "stormcell"/"basincell" set
 * the grid offset, and "parameterorder" sets the column layout. Layout and cell locations persist
 * and apply to every subbasin record that follows them.
 */
public class BasinFileReader
{
	protected SubbasinParameter[] columns;

	protected int columnCount;
	protected boolean defaultLayout; // no specific parameter order

	/**
	 * -1 means not given. Storm and basin cells must both be given or neither.
	 */
	private int basinCellX = -1; // x location of basin grid cell, if defined
	private int basinCellY = -1; // y location
	private int stormCellX = -1; // x location of storm grid cell
	private int stormCellY = -1; // y location

	public BasinFileReader()
	{
		// set default column layout
		// grid_x grid_y travel_length area initial_abstraction
		columns = new SubbasinParameter[5];
		// Default layout. Gridcell lines may then hold 4 or 5 values, and with 4 the curve number
		// column is not read.
		columns[0] = SubbasinParameter.xCoord;
		columns[1] = SubbasinParameter.yCoord;
		columns[2] = SubbasinParameter.travelLength;
		columns[3] = SubbasinParameter.area;
		columns[4] = SubbasinParameter.scsCurveNumber;

		columnCount = 5;
		defaultLayout = true;
	};

	/**
	 * Reads the specified cell file and returns its subbasins, or null on error.
	 **/
	
	public List readBasinFile(String filePath)
	{
            // readKeyValueRecords refills keyValuePairs with one record per call. The loop ends
            // once it returns 0 or less.
            List keyValuePairs = new ArrayList(25);
			List tokens = new Vector();

			List subbasins = new Vector();

			FileReader fr;
			try
			{
				fr = new FileReader(filePath);
			}
			catch (FileNotFoundException e)
			{
                Object[] errorMessageArgs = new Object[1];
                errorMessageArgs[0] = filePath;
                ErrorProcessor.notifyError(40550, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
			}

			BufferedReader inFile = new BufferedReader(fr);

			try
			{
            while (HmsUtil.readKeyValueRecords(inFile, keyValuePairs, false, false) > 0) {
				// read the subbasin keyword
                Iterator it = keyValuePairs.iterator();
                // The first pair of each record decides its kind. Any other leading key rejects
                // the whole file.
                ParameterEntry pe = (ParameterEntry) it.next();

				// could be a subbasin, storm cell or parameter order record

                if (pe.key.compareTo("subbasin") != 0 && pe.key.compareTo("stormcell") != 0 && pe.key.compareTo("parameterorder") != 0) {
                    Object[] errorMessageArgs = new Object[1];
                    errorMessageArgs[0] = filePath;
                    ErrorProcessor.notifyError(40541, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return null;
                }
				if (pe.key.compareTo("subbasin") == 0)
				{
					//this is a subbasin; fill in its data
					Subbasin newSubbasin = new Subbasin(pe.value); // name

					// One bad subbasin makes the reader return null, discarding all subbasins read
					// so far.
					if (buildSubbasin(keyValuePairs, newSubbasin, filePath) == 0)
						subbasins.add(newSubbasin);
					else
					{
                        return null;
					}

				}
				// already have first token
				else if (pe.key.compareToIgnoreCase("stormcell") == 0)
				{
					// line 2: cell location, grid cell coordinate of
					// associated storm gage
					// break up the line and find the association with the storm
					// gage
					// first token: grid_x, second: grid_y

                    int tokenCount = tokenize(pe.value, tokens);

					if (tokenCount != 2)
					{
                        Object[] errorMessageArgs = new Object[1];
                        errorMessageArgs[0] = filePath;
                        ErrorProcessor.notifyError(40542, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						return null;
					}

					// read the first and second tokens for this subbasin

					try
					{
						stormCellX = Integer.parseInt((String) tokens.get(0));
						stormCellY = Integer.parseInt((String) tokens.get(1));
					}
					catch (NumberFormatException e)
					{
                        Object[] errorMessageArgs = new Object[1];
                        errorMessageArgs[0] = filePath;
                        ErrorProcessor.notifyError(40542, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						return null;
					}

					// basin cell location

                    ParameterEntry basinCellPE = it.hasNext() ? (ParameterEntry) it.next() : null;
					// Basin cell coordinates are read only when the next pair is "basincell".
					// Otherwise they keep their earlier values, and a storm cell without a basin
					// cell fails later with 40547.
					if (basinCellPE != null && basinCellPE.key.compareTo("basincell") == 0)
					{

                        tokenCount = tokenize(basinCellPE.value, tokens);

						if (tokenCount != 2)
						{
                            Object[] errorMessageArgs = new Object[1];
                            errorMessageArgs[0] = filePath;
                            
                            ErrorProcessor.notifyError(40543, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                            keyValuePairs.clear();
							return null;
						}

						// read the first and second tokens for this subbasin
						try
						{
							basinCellX = Integer.parseInt((String) tokens.get(0));
							basinCellY = Integer.parseInt((String) tokens.get(1));
						}
						catch (NumberFormatException e)
						{
                            Object[] errorMessageArgs = new Object[1];
                            errorMessageArgs[0] = filePath;
                            ErrorProcessor.notifyError(40543, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                            keyValuePairs.clear();
							return null;
						}
					}
				}

				else if (pe.key.compareToIgnoreCase("parameterorder") == 0)
				{

					// optional line: parameter ordering, provides the
					// column order for the parameters in the file
					// if not present, default order is assumed

                    int tokenCount = tokenize(pe.value, tokens);

					// At least four columns are required, and every name must parse to a known
					// parameter.
					if (tokenCount < 4)
					{
                        Object[] errorMessageArgs = new Object[1];
                        errorMessageArgs[0] = filePath;
                        ErrorProcessor.notifyError(40544, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        return null;
					}
					// store the order given
					columnCount = tokenCount;
					columns = new SubbasinParameter[columnCount];

					for (int i = 0; i < tokenCount; i++)
					{

                        String token = (String) tokens.get(i);
                        SubbasinParameter sp = SubbasinParameter.parse(token);
						if (sp.equals(SubbasinParameter.unknownParameter))
						{
                            Object[] errorMessageArgs = new Object[2];
                            errorMessageArgs[0] = token;
                            errorMessageArgs[1] = filePath;
                            ErrorProcessor.notifyError(40545, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                            return null;
						}
						columns[i] = sp;
						// After any parameterorder record, later gridcell lines must match
						// columnCount exactly.
						defaultLayout = false;
					}
				}
			}
			}
			finally
			{
		try
		{
			if (fr != null)
				fr.close();
		}
		catch (IOException e)
		{
		}
			}

		return subbasins;
	}

	/**
	 * Returns 0 on success, or -1 after reporting an error.
	 */
	private int buildSubbasin(List keyValuePairs, Subbasin newSubbasin, String filePath)
	{

		// offset from one grid to the next is unit offset unless 
		// provided grid indicates coarser DSS grid than the MDL model

		if (stormCellX != -1 || basinCellX != -1)
		{
			// The offset is storm minus basin. Storm (12, 30) and basin (10, 28) give (2, 2). It
			// is static on GridCell and set again for each subbasin.
			if (stormCellX == -1 || basinCellX == -1)
			{
                ErrorProcessor.notifyError(40547, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
			}
			GridCell.setOffset(
				stormCellX - basinCellX,
				stormCellY - basinCellY);
		}

		//  read each line for a given subbasin, parse into appropriate columns
		

		RouteParameters stateModel = new RouteParameters();
		// Seeded so the first cell sets each bound. A subbasin with no gridcell lines keeps these
		// extremes as its corners.
		int minFirstToken = Integer.MAX_VALUE;
		int minSecondToken = Integer.MAX_VALUE;
		int maxFirstToken = -Integer.MAX_VALUE;
		int maxSecondToken = -Integer.MAX_VALUE;

		int tokenCount = 0;
		double maxLength = 0.0;
		double sumAbstraction = 0.0; // sum of the high values

        List tokens = new Vector();
        int lineIndex = keyValuePairs.size();
		for (int i=0; i < lineIndex; ++i)
		{
            ParameterEntry pe = (ParameterEntry) keyValuePairs.get(i);
            String token = (String) pe.key;
			if (token.compareToIgnoreCase("gridcell") == 0)
			{
                String line = pe.value;
                tokenCount = tokenize(line, tokens);

				boolean error = false;

				// An explicit order needs exactly columnCount values. The default layout accepts 4
				// or 5.
				if (!defaultLayout && tokenCount != columnCount
					|| defaultLayout
					&& (tokenCount < 4 || tokenCount > 5))
				{
                    Object[] errorMessageArgs = new Object[1];
                    errorMessageArgs[0] = newSubbasin.getName();
                    ErrorProcessor.notifyError(40548, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
				}

				// now parse the line tokens

				for (int j = 0; j < tokenCount; j++)
				{

					String token1 = (String) (tokens.get(j));

					if (columns[j].equals(SubbasinParameter.xCoord))
					{

						// grid x index
						try
						{
							stateModel.firstIndex = Integer.parseInt(token1);
						}

						catch (NumberFormatException e)
						{
							error = true;
							// Leaves the column loop. The error is reported below with the file
							// path.
							break;
						}

					}

					else if (columns[j].equals(SubbasinParameter.yCoord))
					{
						// grid y index
						try
						{
							stateModel.lastIndex = Integer.parseInt(token1);
						}
						catch (NumberFormatException e)
						{
							error = true;
							break;
						}
					}

					else if (columns[j].equals(SubbasinParameter.travelLength))
					{
						// distance to basin outlet
						try
						{
							stateModel.lowValue = Double.parseDouble(token1);
						}
						catch (NumberFormatException e)
						{
							// Retries with commas replaced by points, so "2,5" reads as 2.5. Area
							// and curve number use the same retry.
							try
							{
								stateModel.lowValue =
									Double.parseDouble(
										token1.replace(',', '.'));
							}
							catch (NumberFormatException ex)
							{
								error = true;
								break;
							}

						}

					}

					else if (columns[j].equals(SubbasinParameter.area))
					{
						// area

						try
						{
							stateModel.highValue = Double.parseDouble(token1);
						}

						catch (NumberFormatException e)
						{
							try
							{
								stateModel.highValue =
									Double.parseDouble(
										token1.replace(',', '.'));
							}
							catch (NumberFormatException ex)
							{
								error = true;
								break;
							}
						}

					}
					else if (columns[j].equals(SubbasinParameter.scsCurveNumber))
					{
						try
						{
							stateModel.initialValue = Double.parseDouble(token1);
						}
						catch (NumberFormatException e)
						{
							try
							{
								stateModel.initialValue =
									Double.parseDouble(
										token1.replace(',', '.'));
							}
							catch (NumberFormatException ex)
							{
								error = true;
								break;
							}
						}
					}
					else if (columns[j].equals(SubbasinParameter.smaUnit))
					{
						// SMA Unit
						stateModel.label = token1;
					}
				}

				// handle invalid data condition

				if (error)
				{
                    Object[] errorMessageArgs = new Object[1];
                    errorMessageArgs[0] = filePath;
                    ErrorProcessor.notifyError(40551, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}

				GridCell aCell = new GridCell();
				if (aCell == null)
				{
                    ErrorProcessor.notifyError(40549, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				}

				aCell.setStateModel(stateModel);
				newSubbasin.addCell(aCell);

				// track the maximum and minimum grid axis locations for this
				// subbasin

				if (stateModel.lowValue > maxLength)
					maxLength = stateModel.lowValue;

				if (stateModel.firstIndex < minFirstToken)
					minFirstToken = stateModel.firstIndex;
                    
				if (stateModel.lastIndex < minSecondToken)
					minSecondToken = stateModel.lastIndex;

				if (stateModel.firstIndex > maxFirstToken)
					maxFirstToken = stateModel.firstIndex;

				if (stateModel.lastIndex > maxSecondToken)
					maxSecondToken = stateModel.lastIndex;

				// Adds up the area column over all cells of the subbasin.
				sumAbstraction += stateModel.highValue;
			}
		}
		newSubbasin.setSumHigh(sumAbstraction);
		newSubbasin.setMaxLow(maxLength);
		HRAP llOrigin = new HRAP();
		// have just read in the last line of this subbasin...
		llOrigin.x = minFirstToken;
		llOrigin.y = minSecondToken;
		newSubbasin.setLowerLeftHrap(llOrigin);
		HRAP urOrigin = new HRAP();
		urOrigin.x = maxFirstToken;
		urOrigin.y = maxSecondToken;
		newSubbasin.setUpperRightHrap(urOrigin);

		return 0;
	}

	/// <summary>
	/// Split the input string using the standard delimiters and add each
	/// delimited token to the token list. The supplied list is cleared
	/// before reading in the new content.
	/// </summary>
	/// <param name="inputLine">String containing one or more tokens.</param>
	/// <param name="tokens">List container to receive the tokens.</param>
	/// <returns>The number of tokens found (every token is included in the
	/// token list).</returns>
    protected int tokenize(String inputLine, List tokens)
	{

		// Uses StringTokenizer's default delimiters: space, tab, newline, carriage return and form
		// feed.
		StringTokenizer st =
			new StringTokenizer(inputLine
		);
		int tokenCount = 0;
		tokens.clear();

		while (st.hasMoreTokens())
		{
			String ct = st.nextToken();
			tokenCount++;
            // The list keeps every token, so its size matches the returned count.
            tokens.add(ct);
		}
		return tokenCount;
	}

}
