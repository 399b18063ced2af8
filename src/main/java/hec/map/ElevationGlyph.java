package hec.map;

public interface ElevationGlyph {}
