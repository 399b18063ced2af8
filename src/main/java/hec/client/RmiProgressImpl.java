package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiProgress;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * The progress of a remote call (opening a workspace), reported by the server through RmiProgress
 * and shown in a progress window on the frame, or written to standard output without one.
 * Exported only when the application is networked, so the server can call back into it.
 */
public class RmiProgressImpl implements RmiProgress
{
	RMIProgressDisplay progressFile;
	RmiCall call;
	Vector wrappers = new Vector();
	Vector observers = new Vector();

	/**
	 * @param frame the frame to show the progress on, or null for none; the window has no Close
	 * button, so it closes itself when the work is complete (unless an error is shown)
	 */
	public RmiProgressImpl(HecClientFrame frame) throws RemoteException
	{
		progressFile = frame != null ? new RMIProgressDialog(frame, false) : new RMIProgressFile();
		if (frame != null)
			((RMIProgressDialog)progressFile).buttonIsVisible(false);
	}

	public RMIProgressDisplay getDisplay()
	{
		return progressFile;
	}

	/** Exports this object for remote calls. */
	public void exportServer()
	{
		try
		{
			UnicastRemoteObject.exportObject(this, 0);
		}
		catch (RemoteException e)
		{
			System.out.println("exportServer: failed to export progress " + e);
		}
	}

	public void addRemoteWrapper(RemoteWrapper wrapper)
	{
		wrappers.add(wrapper);
	}

	public void addRunObserver(RunObserver observer)
	{
		observers.add(observer);
	}

	/** Sets up the call that opens the workspace; makeCall starts it. */
	public void openWorkspace(Identifier workspace, String alternatePath, boolean isLocal, RmiApp app,
			RemoteWrapper wrapper)
	{
		call = new RmiCall(this);
		call.setOpenWorkspace(workspace, alternatePath, isLocal, app, wrapper);
		progressFile.setRmiCall(call);
	}

	/** Starts the call set up: on its own thread with a progress window, in this one without. */
	public void makeCall()
	{
		progressFile.startRun(true);
	}

	@Override
	public void setProgress(int percent)
	{
		progressFile.setProgress(percent);
	}

	@Override
	public void printMessage(String message)
	{
		progressFile.printMessage(message);
	}

	@Override
	public void printStatus(String message)
	{
		progressFile.printStatus(message);
	}

	@Override
	public void printErrorMessage(String message)
	{
		progressFile.printErrorMessage(message);
	}

	@Override
	public void printLogMessage(String message)
	{
		progressFile.printLogMessage(message);
	}
}
