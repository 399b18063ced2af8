package com.inzoom.comjni;

/**
 * Stand-in for the Java-to-COM bridge library: the failure of a COM call.
 */
public class ComJniException extends Exception
{
	public ComJniException(String message)
	{
		super(message);
	}
}
