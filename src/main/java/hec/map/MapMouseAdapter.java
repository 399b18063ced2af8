package hec.map;

public abstract class MapMouseAdapter extends java.awt.event.MouseAdapter {}
