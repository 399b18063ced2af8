package hec.heclib.dss;

import java.io.Serializable;

/**
 * Facts about a stored record, filled in by a read when a container carries one in otherInfo.
 */
public class HecDSSRecordInfo implements Serializable {

	public String pathname;
	public int recordType;
	/** When the record was last written, in milliseconds since 1970. */
	public long lastWriteTime;
	/** How many times the record has been written. */
	public int version;

	void set(HecDSSFileData.Entry entry) {
		if (entry != null) {
			pathname = entry.pathname;
			recordType = entry.type;
			lastWriteTime = entry.written;
			version = entry.version;
		}
	}
}
