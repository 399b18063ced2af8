package hec2.fia.factories;

import com.ixnebex.factories.NewProjectFactory;

/**
 * Stand-in for the impact (FIA) program's project factory: the Browser's, making the program's
 * projects in a folder.
 */
public class NewFiaProjectFactory extends NewProjectFactory
{
}
