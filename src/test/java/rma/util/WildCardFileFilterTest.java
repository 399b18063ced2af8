package rma.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The wild card patterns that pick the jars, workspaces and table rows.
 */
public class WildCardFileFilterTest
{
	@Test
	public void matchesWildCardsIgnoringCase()
	{
		assertTrue(WildCardFileFilter.match("*.jar", "RMA.JAR"));
		assertTrue(WildCardFileFilter.match("a?c*", "abcdef"));
		assertTrue(WildCardFileFilter.match("*flow*", "peak flow"));
		assertFalse(WildCardFileFilter.match("*.jar", "rma.jar.bak"));
		assertFalse(WildCardFileFilter.match("a?c", "ac"));
		assertFalse(WildCardFileFilter.match("*", null));
	}
}
