package hec.model;

public abstract class Operand {}
