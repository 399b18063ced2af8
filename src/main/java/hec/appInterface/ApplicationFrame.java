package hec.appInterface;

public interface ApplicationFrame {}
