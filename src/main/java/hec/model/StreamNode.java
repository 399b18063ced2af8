package hec.model;

public class StreamNode extends StreamElement {}
