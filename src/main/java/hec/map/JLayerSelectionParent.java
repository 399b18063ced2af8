package hec.map;

public interface JLayerSelectionParent {}
