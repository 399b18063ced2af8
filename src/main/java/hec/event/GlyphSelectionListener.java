package hec.event;

public interface GlyphSelectionListener {}
