package hec2.fia.model;

import com.ixnebex.model.AsciiSerializedManager;

/**
 * Stand-in for the impact (FIA) program's impact area set, kept in a *.fsys file: the settings
 * the plug-in server gives it are saved with it.
 */
public class ImpactAreaSetManager extends AsciiSerializedManager
{
	private String projectConfiguration;
	private boolean useStructureInventory;
	private String nonStructuralMeasure;
	private String hydrologyComputationType;

	public ImpactAreaSetManager(String name, String description)
	{
		setName(name);
		setDescription(description);
	}

	public void setProjectConfiguration(String projectConfiguration) { this.projectConfiguration = projectConfiguration; }

	public void setUseStructureInventory(boolean use) { useStructureInventory = use; }

	public void setNonStructuralMeasure(String measure) { nonStructuralMeasure = measure; }

	public void setHydrologyComputationType(String type) { hydrologyComputationType = type; }
}
