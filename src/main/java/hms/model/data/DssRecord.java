package hms.model.data;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Implemented by data holders that can be read from or written to a DSS file.
 */
public interface DssRecord extends Comparable {

	public PairedDataType getPairedData();

	/**
	 * Comparable is raw, so compareTo receives any Object; each implementation decides how to
	 * treat objects of other types.
	 */
	@Override
	public int compareTo( Object obj );
	public void reset();

	public String getName();

	public String getBaseName();

	public String getFilePart();

	public int writeRecord(String dssName, boolean compress, boolean shift);
	public int writeRecordWithUnits(String dssName, boolean compress, String units, boolean shift);
	public boolean isDefined();
	public boolean isComplete();
	public String getPathLabel();
	public String pathname();

	public int readRecord(String dssFile,boolean metaOnly);

	public int collectRecords(List dssResults, String dssFileName, HashMap dssPathname);

	public void printRecord( PrintWriter out );
	public HecTime getTime();
	public void setFlags( boolean bLoadValues, boolean bIsFile );
	public void setName( String name );
	public void setModified( boolean flag );
	public void setFileName( String pathname );
	public int localUnitSystem();
	public void addListener(DataObserver l);
	public void removeListener(DataObserver l);
	public void close();
	/** True when the record's values are in a data file that exists. */
	public boolean isDssStored();
	public String getDssFileName();
	public int setDssFileName(String dssFile, boolean convertPaths, boolean recompute);
	public int setPathname(String pathname, boolean recompute);
	/** Writes the values of a record not yet in a data file to the project's data file. */
	public void store(boolean makeAbsolute, boolean recompute);
}
