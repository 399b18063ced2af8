package hec.server;

import hec.lang.UserId;

import java.io.PrintStream;

/**
 * Server output: each line printed is headed by the id of the user the calling thread works
 * for.
 */
public class RmiUserPrintStream extends PrintStream {

	public RmiUserPrintStream(PrintStream out) {
		super(out, true);
	}

	@Override
	public void println(String x) {
		super.println("[" + UserId.getUserId() + "] " + x);
	}

	@Override
	public void println(Object x) {
		println(String.valueOf(x));
	}
}
