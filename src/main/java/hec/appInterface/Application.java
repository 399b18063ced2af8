package hec.appInterface;

public interface Application {}
