package hec.gfx2d;

/**
 * Marks a glyph that gets no entry in the legend.
 */
public interface NoLegend {
}
