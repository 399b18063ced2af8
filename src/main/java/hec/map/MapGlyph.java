package hec.map;

public abstract class MapGlyph { public static class Selection {} }
