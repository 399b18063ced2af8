package hec.model;

public class StreamJunction extends StreamElement {}
