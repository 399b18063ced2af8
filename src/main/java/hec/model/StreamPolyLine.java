package hec.model;

public class StreamPolyLine extends StreamElement {}
