/*
 * Buffered writer that joins its RmaFile's writer list when built; closing it runs the file's
 * write cleanup, then leaves the list.
 */
package com.ixnebex.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

class RmaFileBufferedWriter extends BufferedWriter {
	final RmaFile file;

	public RmaFileBufferedWriter(RmaFile owner, Writer writer) {
		super(writer);
		file = owner;
		file._writers.add(this);
	}

	public void close() throws IOException {
		super.close();
		file.cleanupFromWrite();
		file._writers.remove(this);
	}
}
