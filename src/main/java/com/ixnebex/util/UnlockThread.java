/*
 * When run, releases the checker's file lock and clears the reference, so a later run does
 * nothing. If the release fails, the reference is kept and the lock file's path is printed.
 */
package com.ixnebex.util;

import java.io.IOException;

/**
 * A thread to make sure lock file is unlocked
**/
class UnlockThread extends Thread
{
	final SingleInstanceAppChecker checker;
	
	public UnlockThread(SingleInstanceAppChecker checker)
	{
		super("Unlock Thread");
		this.checker = checker;
	}
	
	public synchronized void run()
	{
		if(checker.lock != null)
		{
			try
			{
				checker.lock.release();
				checker.lock = null;
			}
			catch(IOException e)
			{
				System.out.println("run:failed to unlock file " + checker.file.getAbsolutePath());
			}
		}
	}
}
