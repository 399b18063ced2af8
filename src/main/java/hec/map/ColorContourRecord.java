package hec.map;

public interface ColorContourRecord {}
