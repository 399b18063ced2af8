package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

/**
 * Paired data records kept by a data file server.
 */
public class HecPairedDataRemote extends HecDataManagerRemote {

	public HecPairedDataRemote(DSSManager manager) {
		super(manager);
	}

	/** Reads the record into the container; returns 0, or -1 if there is none. */
	public int read(PairedDataContainer pdc) {
		try {
			PairedDataContainer read = summaryHelper.readPairedDataContainer(
					new DSSIdentifier(erosionLimit, dssPathname.pathname()));
			if (read == null || read.xOrdinates == null) {
				return -1;
			}
			read.clone(pdc);
			return 0;
		}
		catch (Exception e) {
			System.out.println("Remote DSSFileManager call readPairedDataContainer() failed: " + e);
			return -1;
		}
	}

	/** Writes the container to this object's file; returns the server's status or -1. */
	public int write(PairedDataContainer pdc) {
		try {
			pdc.fileName = erosionLimit;
			return summaryHelper.write(pdc);
		}
		catch (Exception e) {
			System.out.println("Remote DSSFileManager call write() failed: " + e);
			return -1;
		}
	}
}
