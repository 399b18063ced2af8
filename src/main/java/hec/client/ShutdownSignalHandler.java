package hec.client;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Signal handler that exits the client frame on the first signal and
 * terminates the process on the next one.
 */

final class ShutdownSignalHandler implements SignalHandler {
	final HecClientFrame clientFrame;
	
	ShutdownSignalHandler(HecClientFrame clientFrame) {
		this.clientFrame = clientFrame;
	}
	
	public void handle(Signal signal) {
		// The first signal asks for a normal exit. Any later signal forces exit with status 1
		// without waiting for it.
		if (clientFrame.shuttingDown == false) {
			clientFrame.shuttingDown = true;
			System.out.println("Shutting down");
			clientFrame.menuItemExit_Action(null);
		} else {
			System.out.println("Final exit");
			System.gc();
			System.runFinalization();
			System.exit(1);
		}
	}
}
