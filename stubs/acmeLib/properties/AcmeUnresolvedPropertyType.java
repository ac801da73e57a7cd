package acmeLib.properties;

/**
 * Stand-in for the Acme model library: a property type known only by its name, until
 * AcmeDesign.doPostParsingProcessing replaces it by the type of that name.
 */
public class AcmeUnresolvedPropertyType extends AcmePropertyType {

	public AcmeUnresolvedPropertyType(String typeName) {
		super(typeName);
	}
}
