package hec.event;

public interface MapGlyphListener {}
