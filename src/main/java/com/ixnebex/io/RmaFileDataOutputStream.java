/*
 * Data output stream that, after closing the wrapped stream, calls its RmaFile's write cleanup.
 */
package com.ixnebex.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class RmaFileDataOutputStream extends DataOutputStream {
	final RmaFile file;

	public RmaFileDataOutputStream(RmaFile owner, OutputStream out) {
		super(out);
		file = owner;
	}

	public void close() throws IOException {
		super.close();
		file.cleanupFromWrite();
	}
}
