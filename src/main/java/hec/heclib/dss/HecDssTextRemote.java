package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.TextContainer;

/**
 * Text records kept by a data file server.
 */
public class HecDssTextRemote extends HecDataManagerRemote {

	public HecDssTextRemote(DSSManager manager) {
		super(manager);
	}

	/** Reads the text into the container; returns 1 (the record read) or -1. */
	public int read(TextContainer tc) {
		try {
			TextContainer read = summaryHelper.readTextData(new DSSIdentifier(erosionLimit, dssPathname.pathname()));
			if (read == null) {
				return -1;
			}
			((TextContainer) read.clone()).clone(tc);
			tc.text = read.text;
			return 1;
		}
		catch (Exception e) {
			System.out.println("Remote DSSFileManager call readTextData() failed: " + e);
			return -1;
		}
	}

	/** Writes the text under its full name; returns the server's status or -1. */
	public int write(TextContainer tc) {
		try {
			String pathname = tc.fullName != null && tc.fullName.length() > 0 ? tc.fullName : dssPathname.pathname();
			return summaryHelper.writeTextData(new DSSIdentifier(erosionLimit, pathname), tc);
		}
		catch (Exception e) {
			System.out.println("Remote DSSFileManager call writeTextData() failed: " + e);
			return -1;
		}
	}
}
