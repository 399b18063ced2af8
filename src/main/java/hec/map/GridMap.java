package hec.map;

public interface GridMap {}
