/*
 * Callback for reporting compute progress, plain messages, warnings and errors.
 */
package com.ixnebex.model;

public interface ComputeProgressListener
{
	void setModelPosition(int pos);
	
	void addMessage(String message);

	void addWarningMessage(String message);
	
	void addErrorMessage(String message);

}
