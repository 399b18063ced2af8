/*
 * Fixed four-grade scale of clay, silt, sand and gravel held in one shared static array. Both
 * constructors pass that same array, so a copy takes nothing from its original.
 */
package hms.model.basin.sediment;

/**
 * Four grades to use with the PE3 curve.
 *
 */
public class SimpleGradeScale extends SedimentGradeScale2 implements SedimentSegmentSource {

	/**
	 * Each grade's two numbers are its bounds, larger first. Each smaller bound equals the
	 * previous grade's larger one, so 0.004 ends clay and starts silt.
	 */
	private static final SedimentGrade[] GRAIN_CLASSES = {
			new SedimentGrade("Clay", "PE3_D_Clay", 0.004, 0.00024, GrainType.CLAY),
			new SedimentGrade("Silt", "PE3_D_Silt", 0.0625, 0.004, GrainType.SILT),
			new SedimentGrade("Sand", "PE3_D_Sand", 2.0, 0.0625, GrainType.SAND),
			new SedimentGrade("Gravel", "PE3_D_Gravel", 64., 2., GrainType.GRAVEL)
	};

	public SimpleGradeScale() {
		super(GRAIN_CLASSES);
	}
	
	public SimpleGradeScale(SimpleGradeScale orig) {
		super(GRAIN_CLASSES);
	}

    @Override
    public SedimentGradeScaleType getGradeScaleType() {
        return SedimentGradeScaleType.SIMPLE_4;
    }

}
