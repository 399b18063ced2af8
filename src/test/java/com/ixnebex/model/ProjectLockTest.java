package com.ixnebex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserProject;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectLockTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aSecondUserOpensTheLockedProjectReadOnlyUntilTheFirstClosesIt() throws Exception
	{
		String user = System.getProperty("user.name");
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Study.prj").getPath());
		Project first = new BrowserProject(file);
		first.setName("River Study");
		assertTrue(first.lockFile());
		assertTrue(first.saveProject());
		try
		{
			System.setProperty("user.name", "second");
			Project second = new BrowserProject(file);
			assertEquals("River Study", second.getName());
			assertFalse(second.lockFile());
			assertTrue(second.isReadOnly());
			assertFalse(second.saveProject());
			assertEquals(user, second.getLock().getOwner());

			System.setProperty("user.name", user);
			first.closeProject();
			System.setProperty("user.name", "second");
			assertTrue(second.lockFile());
			assertFalse(second.isReadOnly());
			second.closeProject();
			assertFalse(second.getLockFile().exists());
		}
		finally
		{
			System.setProperty("user.name", user);
		}
	}
}
