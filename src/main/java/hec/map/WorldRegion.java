package hec.map;

public class WorldRegion {}
