package com.ixnebex.io;

import java.io.File;

/**
 * Told by a FileMonitor when a monitored file is changed, created or deleted.
 */
public interface FileListener
{
	public void fileChanged(File file);
}
