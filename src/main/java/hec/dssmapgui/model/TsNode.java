package hec.dssmapgui.model;

public class TsNode {}
