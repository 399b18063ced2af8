package RAS400;

import com.inzoom.comjni.ComJniException;

/**
 * Stand-in for the river analysis program's COM controller (a Windows COM server). There is no
 * COM on this machine: the controller can't be made, and so its calls are never reached.
 */
public class HECRASController
{
	public HECRASController() throws ComJniException
	{
		throw new ComJniException("the river analysis program's COM server is not available on this machine");
	}

	public void project_New(String[] names, String[] paths) throws ComJniException
	{
		throw new ComJniException("no COM server");
	}

	public void project_Open(String filename) throws ComJniException
	{
		throw new ComJniException("no COM server");
	}

	public String project_Current() throws ComJniException
	{
		throw new ComJniException("no COM server");
	}

	public void project_SaveAs(String[] names) throws ComJniException
	{
		throw new ComJniException("no COM server");
	}

	public void release() throws ComJniException
	{
		throw new ComJniException("no COM server");
	}
}
