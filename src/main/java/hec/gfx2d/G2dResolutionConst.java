package hec.gfx2d;

/**
 * Resolution of the drawing device the plot sizes are given for. Sizes in points are multiplied
 * by deviceResolution / PRINTER_SCALE, which is 1 on the screen.
 */
public class G2dResolutionConst {
	public static final int PRINTER_SCALE = 72;
}
