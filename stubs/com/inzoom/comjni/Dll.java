package com.inzoom.comjni;

/**
 * Stand-in for the Java-to-COM bridge library's loader. There is no COM on this machine: the
 * library's registration (royalty-free run) always fails.
 */
public class Dll
{
	public static void runRoyaltyFree(int key) throws ComJniException
	{
		throw new ComJniException("the COM bridge library is not available on this machine");
	}
}
