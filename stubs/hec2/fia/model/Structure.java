package hec2.fia.model;

/**
 * Stand-in for the impact (FIA) program's structure, a record of its structure inventory file.
 */
public class Structure
{
}
