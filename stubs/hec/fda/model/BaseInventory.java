package hec.fda.model;

/**
 * Stand-in for the damage analysis program's inventory, a record of its inventory file.
 */
public class BaseInventory
{
}
