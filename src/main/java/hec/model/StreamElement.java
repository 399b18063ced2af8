package hec.model;

public class StreamElement {}
