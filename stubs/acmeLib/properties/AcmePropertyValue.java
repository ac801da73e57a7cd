package acmeLib.properties;

/**
 * Stand-in for the Acme model library: a property value; toString() gives it as an Acme literal.
 */
public abstract class AcmePropertyValue {
}
