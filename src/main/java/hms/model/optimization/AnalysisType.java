package hms.model.optimization;

/** The kinds of analyses listed under the analysis node of a project. */
public class AnalysisType
{
	public static final ElementKind DEPTH_AREA = ElementKind.DEPTH_AREA;
	public static final ElementKind FREQUENCY = ElementKind.FREQUENCY_ANALYSIS;

	private AnalysisType()
	{
	}
}
