package hec.map;

public abstract class MapTextObject {}
