package hec2.watershed.model;

/**
 * Stand-in for the watershed program's study: the folder of a study, relative to a program's
 * project folder.
 */
public class StudyProject
{
	private static String staticStudyDirectory;

	public static void setStaticStudyDirectory(String directory)
	{
		staticStudyDirectory = directory;
	}
}
