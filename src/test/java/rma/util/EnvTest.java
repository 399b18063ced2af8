package rma.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Env reads the environment when it loads, here in a program of its own whose environment is larger
 * than a pipe holds.
 */
public class EnvTest
{
	@Test
	public void loadsAnEnvironmentLargerThanThePipe() throws Exception
	{
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), "rma.util.Env").redirectErrorStream(true);
		for(int i = 0; i < 3; i++)
			pb.environment().put("ENV_TEST_" + i, "x".repeat(60000));
		Process p = pb.start();
		try
		{
			assertTrue("Env did not finish loading", p.waitFor(30, TimeUnit.SECONDS));
		}
		finally
		{
			p.destroyForcibly();
		}
	}
}
