/*
 * Supplies the 20-grade scale reported as AGU_20, ordered finest first, so index 0 is clay and
 * index 19 is large boulder. Each grade's minimum equals the previous grade's maximum, and the
 * upper bound roughly doubles at each step. Each grade's mean is the geometric mean of its bounds,
 * so it sits midway on a log scale; for example, fine sand from 0.125 to 0.25 gives about 0.177.
 */
package hms.model.basin.sediment;

public class AguGradeScale extends SedimentGradeScale2 implements SedimentSegmentSource
{
    private static final SedimentGrade[] defaultGrades;

	/**
	 * Built once per class load; note that the SedimentGrade constructor takes the maximum before
	 * the minimum.
	 */
	static
    {  defaultGrades = new SedimentGrade[]
          { new SedimentGrade("Clay",      "PE3_D_Clay", 0.004,    0.002,    GrainType.CLAY),
            new SedimentGrade("VFSilt",    "PE3_D_VFM",  0.008,    0.004,    GrainType.SILT),
            new SedimentGrade("FSilt",     "PE3_D_FM",   0.016,    0.008,    GrainType.SILT),
            new SedimentGrade("MSilt",     "PE3_D_MM",   0.031,    0.016,    GrainType.SILT),
            new SedimentGrade("CSilt",     "PE3_D_CM",   0.0625,   0.031,    GrainType.SILT),
            new SedimentGrade("VFSand",    "PE3_D_VFS",  0.125,    0.0625,   GrainType.SAND),
            new SedimentGrade("FSand",     "PE3_D_FS",   0.25,     0.125,    GrainType.SAND),
            new SedimentGrade("MSand",     "PE3_D_MS",   0.5,      0.25,     GrainType.SAND),
            new SedimentGrade("CSand",     "PE3_D_CS",   1.0,      0.5,      GrainType.SAND),
            new SedimentGrade("VCSand",    "PE3_D_VCS",  2.0,      1.0,      GrainType.SAND),
            new SedimentGrade("VFGravel",  "PE3_D_VFG",  4.0,      2.0,      GrainType.GRAVEL),
            new SedimentGrade("FGravel",   "PE3_D_FG",   8.0,      4.0,      GrainType.GRAVEL),
            new SedimentGrade("MGravel",   "PE3_D_MG",   16.0,     8.0,      GrainType.GRAVEL),
            new SedimentGrade("CGravel",   "PE3_D_CG",   32.0,     16.0,     GrainType.GRAVEL),
            new SedimentGrade("VCGravel",  "PE3_D_VCG",  64.0,     32.0,     GrainType.GRAVEL),
            new SedimentGrade("SmCobble",  "PE3_D_SC",   128.0,    64.0,     GrainType.COBBLE),
            new SedimentGrade("LgCobble",  "PE3_D_LC",   256.0,    128.0,    GrainType.COBBLE),
            new SedimentGrade("SmBoulder", "PE3_D_SB",   512.0,    256.0,    GrainType.BOULDER),
            new SedimentGrade("MdBoulder", "PE3_D_MB",   1024.0,   512.0,    GrainType.BOULDER),
            new SedimentGrade("LgBoulder", "PE3_D_LB",   2048.0,   1024.0,   GrainType.BOULDER)
          };
    }

    /**
     * setGrades copies only the array, so every scale built this way shares these same
     * SedimentGrade objects, and changing a size through one scale changes it for all of them.
     */
    public AguGradeScale()
    {  super(defaultGrades);    
    }

    public AguGradeScale(AguGradeScale gT)
    {  super(gT);
    }

    @Override
    public SedimentGradeScaleType getGradeScaleType()
    {  return SedimentGradeScaleType.AGU_20;
    }
}
