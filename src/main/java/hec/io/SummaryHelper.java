package hec.io;

import java.io.File;

/**
 * A FileListener that reports each change of a monitored file on standard output: whether it
 * now exists, its length and modification time.
 */
class SummaryHelper implements FileListener {
	SummaryHelper(FileMonitor monitor) {
	}

	public void fileChanged(File file) {
		if (file.exists())
			System.out.println("File changed: " + file + " (" + file.length() + " bytes, modified "
				+ new java.util.Date(file.lastModified()) + ")");
		else
			System.out.println("File removed: " + file);
	}
}
