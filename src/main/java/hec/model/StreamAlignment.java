package hec.model;

public class StreamAlignment {}
