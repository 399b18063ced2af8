/*
 * Checks that a user added to a password file survives closing and reopening, and that opening a
 * second PasswordFile on the same path throws IOException while the first is still open.
 */
package hec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PasswordFileTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aUserAddedToAnEmptyFileIsKeptAndTheFileStaysLockedUntilClosed() throws Exception
	{
		String path = folder.newFile("users.pwd").getPath();
		PasswordFile file = new PasswordFile(path);
		file.add("u1", "alice", "secret");
		try
		{
			new PasswordFile(path);
			fail("a second editor opened the file while the first still had it");
		}
		catch (IOException expected)
		{
		}
		// Closing gives up the hold on the file, which the reopen below needs.
		file.close();
		file = new PasswordFile(path);
		assertEquals("alice", file.getEntry("u1").getUserName());
		file.close();
	}
}
