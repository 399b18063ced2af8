package hec2.ssp.factories;

import com.ixnebex.factories.NewProjectFactory;

/**
 * Stand-in for the statistics (SSP) program's project factory: the Browser's, making the program's
 * projects in a folder.
 */
public class NewSSPProjectFactory extends NewProjectFactory
{
}
