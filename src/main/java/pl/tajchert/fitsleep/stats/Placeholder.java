/*
 * Empty class with no fields, constructors or methods.
 */
package pl.tajchert.fitsleep.stats;

public class Placeholder {
}
