package hec.client;

import hec.csinterface.RMIScheduler;
import hec.model.SchedulableJob;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The client's access to the application server's job scheduler.
 */
public class ClientScheduler
{
	final ClientApp app;

	ClientScheduler(ClientApp app)
	{
		this.app = app;
	}

	private RMIScheduler scheduler() throws RemoteException
	{
		return app.getAppServer() == null ? null : app.getAppServer().getScheduler();
	}

	/** Schedules the job; false when there is no scheduler or it refuses. */
	public boolean scheduleJob(SchedulableJob job)
	{
		try
		{
			RMIScheduler s = scheduler();
			return s != null && s.scheduleJob(job);
		}
		catch (RemoteException e)
		{
			System.out.println("scheduleJob: RMI error " + e);
			return false;
		}
	}

	/** The status of the scheduled jobs; empty when there is no scheduler. */
	public Vector jobsStatus()
	{
		try
		{
			RMIScheduler s = scheduler();
			return s == null ? new Vector() : s.jobsStatus();
		}
		catch (RemoteException e)
		{
			System.out.println("jobsStatus: RMI error " + e);
			return new Vector();
		}
	}
}
