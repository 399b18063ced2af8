package hec.map;

public class WorldLine {}
