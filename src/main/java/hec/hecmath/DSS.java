package hec.hecmath;

/**
 * Opens data files for scripts: dss = DSS.open("file.dss"); flow = dss.get("/A/B/FLOW//1DAY/F/");
 * dss.put(flow.add(10.)); dss.close().
 */
public class DSS
{
	/** Opens a data file, creating it when it does not exist. */
	public static DSSFile open(String fileName) throws HecMathException
	{
		return new DSSFile(fileName, null);
	}

	/** Opens a data file with a time window such as "01JAN2000 0100, 31DEC2000 2400" for its reads. */
	public static DSSFile open(String fileName, String timeWindow) throws HecMathException
	{
		return new DSSFile(fileName, timeWindow);
	}
}
