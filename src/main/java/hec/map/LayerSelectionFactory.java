package hec.map;

public class LayerSelectionFactory {}
