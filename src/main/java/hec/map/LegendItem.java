package hec.map;

public interface LegendItem {}
