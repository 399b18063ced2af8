package com.ixnebex.model;

/**
 * <p>Manager's can house calculation engines that use the data 
 * in DSS files to Compute interval output values for plotting.
 * Computation engines should implement this interface to allow for a common
 * engine for the GUI and the calculation library to use.</p>
 */
public interface Computable extends Runnable
{
	/**
	 * Is this instance of a Computable Managed item enabled to compute?
	 * @return If true, then this Computable can actually run
	 */
	boolean isComputable();
	
	/**
	 * Part of Runnable, so an engine can be handed to a Thread.
	 */
	boolean cancelCompute();
	
	int getModelCount();
	
	void addComputeListener(ComputeProgressListener listener);
	
	void removeComputeProgressListener(ComputeProgressListener listener);
	
	public String getLogFile();
	public String getName();
}
