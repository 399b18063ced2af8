/*
 * Marks an object that exposes a file used as its lock.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

public interface LockableObject
{
	RmaFile getLockFile();

}
