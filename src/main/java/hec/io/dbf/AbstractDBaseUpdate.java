package hec.io.dbf;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a dBase file to a new one whose fields are changed: deleteFlags marks the old fields to
 * drop, insertFlags the fields of the new list (_fdList, in the new order) to add. A stream that
 * can't be opened is left null.
 */
public abstract class AbstractDBaseUpdate {
	protected DBaseIVMemoHeader _header;
	protected InputStream inputStream;
	protected DataOutputStream outputStream;
	protected boolean[] deleteFlags;
	protected boolean[] insertFlags;
	protected DBFFieldDescriptor[] _fdList;

	public AbstractDBaseUpdate(File in, File out, boolean[] deleteMap, boolean[] updateMap, DBFFieldDescriptor[] newFields) {
		deleteFlags = deleteMap;
		insertFlags = updateMap;
		_fdList = newFields;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(in));
			outputStream = new DataOutputStream(new FileOutputStream(out));
		} catch (IOException e) {
			System.out.println("ERROR: Cannot open " + in + " or " + out + ": " + e.getMessage());
		}
	}

	/** Reads the input file's header into _header; false if it can't be read. */
	protected boolean readHeader() {
		if (inputStream == null) return false;
		try {
			return _header.read(inputStream);
		} catch (IOException e) {
			System.out.println("ERROR: Cannot read the dBase header: " + e.getMessage());
			return false;
		}
	}

	/** Writes the new file; false if it failed. */
	public abstract boolean runUpdate();
}
