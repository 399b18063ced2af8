package com.ixnebex.ui;

import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

/**
 * A node of the analysis tree standing for a manager of the project.
 */
public interface AnalysisNode
{
	public void setManagerProxy(ManagerProxy proxy);

	public Manager getManager();
}
