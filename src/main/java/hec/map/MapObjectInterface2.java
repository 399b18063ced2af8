package hec.map;

public interface MapObjectInterface2 {}
