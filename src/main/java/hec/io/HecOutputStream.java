package hec.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that passes everything to another stream and hands each finished line (and
 * any rest on flush) to the Console's text.
 */
public class HecOutputStream extends OutputStream {
	private final OutputStream out;
	private final Console console;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public HecOutputStream(OutputStream out, Console console) {
		this.out = out;
		this.console = console;
	}

	public synchronized void write(int b) throws IOException {
		out.write(b);
		line.write(b);
		if (b == '\n') pass();
	}

	public synchronized void flush() throws IOException {
		out.flush();
		pass();
	}

	private void pass() {
		if (line.size() == 0) return;
		console.append(line.toString());
		line.reset();
	}
}
