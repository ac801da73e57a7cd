package acme.translators;

import acmeLib.AcmeType;
import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.core.globals.ConstantTypes;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeComponentType;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeConnectorType;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeElementType;
import acmeLib.elements.AcmeFamily;
import acmeLib.elements.AcmeImportedDesignRecord;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmePortType;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeRoleType;
import acmeLib.elements.AcmeSystem;
import acmeLib.elements.AcmeUnresolvedElementType;
import acmeLib.properties.AcmeBoolean;
import acmeLib.properties.AcmeEnum;
import acmeLib.properties.AcmeFloat;
import acmeLib.properties.AcmeInt;
import acmeLib.properties.AcmeProperty;
import acmeLib.properties.AcmePropertyType;
import acmeLib.properties.AcmePropertyValue;
import acmeLib.properties.AcmeRecord;
import acmeLib.properties.AcmeRecordField;
import acmeLib.properties.AcmeSequence;
import acmeLib.properties.AcmeSet;
import acmeLib.properties.AcmeString;
import acmeLib.properties.BooleanType;
import acmeLib.properties.EnumType;
import acmeLib.properties.FloatType;
import acmeLib.properties.IntType;
import acmeLib.properties.RecordType;
import acmeLib.properties.SequenceType;
import acmeLib.properties.SetType;
import acmeLib.properties.StringType;
import acmeLib.representations.AcmeBinding;
import acmeLib.representations.AcmeBindingsMap;
import acmeLib.representations.AcmeRepresentation;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Translates one xAcme DOM document, as XAcmeExporter writes it, into an AcmeDesign. idToAcme maps
 * the id of every port and role read so far to the Acme object built from it, so that attachments
 * (linkInstance) and representation bindings (interfaceInstanceMapping) can find them. Type
 * references become AcmeUnresolvedElementType placeholders, left for
 * AcmeDesign.doPostParsingProcessing.
 */
public class XAcmeImporter extends XMLImporter {

	/** The families namespace, which the root of every xAcme document binds to "families". */
	public static final String FAMILY_NS = "http://www.cs.cmu.edu/~acme/pub/xAcme/families.xsd";

	protected Document designXML;

	protected AcmeDesign designACME;

	protected Hashtable idToAcme;

	// Ids of the interface types that a connector's role refers to. xAcme writes port types and
	// role types alike as interfaceType, so these become role types and all others port types.
	protected Vector roleTypeIds;

	private Map _xmlToImportedDesignMap = new HashMap();

	/**
	 * @param doc      The DOM representation of the XML file.
	 */
	public XAcmeImporter(Document doc) {
		// The document is kept as given; nothing is read from it until importDesign.
		this.designXML = doc;
		this.designACME = new AcmeDesign();
		idToAcme = new Hashtable();
		roleTypeIds = new Vector();
	}

	/**
	 * Returns an AcmeDesign object reflecting the xAcme document: imports, types, families and
	 * systems, in the order XAcmeExporter writes them.
	 */
	public AcmeDesign importDesign() throws AcmeIllegalNameException {
		Element root = designXML.getDocumentElement();
		// Merges adjacent text nodes in the whole document, which getElementText relies on.
		root.normalize();
		collectRoleTypeIds(root);

		NodeList nl = XMLImporter.getElementsAtThisLevel(root, "importDesign");
		for (int i = 0; i < nl.getLength(); i++)
			translateImport((Element) nl.item(i));

		Vector types = translateTypes(root);
		for (int i = 0; i < types.size(); i++)
			designACME.addType((AcmeType) types.elementAt(i));

		nl = XMLImporter.getElementsAtThisLevel(root, "family");
		for (int i = 0; i < nl.getLength(); i++)
			designACME.addFamily(translateFamily((Element) nl.item(i)));

		nl = XMLImporter.getElementsAtThisLevel(root, "archInstance");
		for (int i = 0; i < nl.getLength(); i++)
			designACME.addSystem(translateSystem((Element) nl.item(i)));

		return designACME;
	}

	/**
	 * True when the root has an importDesign child of type "xml", the references that the import
	 * wizard reads and stores as families.
	 */
	public static boolean referencesFamilies(Element root) {
		NodeList nl = XMLImporter.getElementsAtThisLevel(root, "importDesign");
		for (int i = 0; i < nl.getLength(); i++) {
			if (((Element) nl.item(i)).getAttribute("type").equals("xml"))
				return true;
		}
		return false;
	}

	/**
	 * Stores a design under the name its importDesign element gives; a second call with the same
	 * name replaces the first.
	 */
	public void addImportedDesign(String designName, AcmeDesign ad) {
		_xmlToImportedDesignMap.put(designName, ad);
	}

	/**
	 * "resolve-on-import" names the Acme file to import; "xml" names an xAcme file, which the
	 * import wizard stores as families/<name>.acme, so that file is imported. When the wizard
	 * gave the design read from it (addImportedDesign), the import resolves to that design.
	 */
	private void translateImport(Element e) {
		String name = e.getAttribute("name");
		if (e.getAttribute("type").equals("resolve-on-import")) {
			designACME.addDesignToImport(name);
		} else if (e.getAttribute("type").equals("xml")) {
			AcmeDesign resolved = (AcmeDesign) _xmlToImportedDesignMap.get(name);
			if (name.endsWith(".xml"))
				name = name.substring(0, name.length() - ".xml".length());
			name = "families/" + name + ".acme";
			designACME.addImportedDesign(new AcmeImportedDesignRecord(name, name, resolved));
		}
	}

	/**
	 * Collects the ids that roles of connectors and connector types refer to through type and
	 * instanceOf links.
	 */
	private void collectRoleTypeIds(Element root) {
		NodeList connectors = root.getElementsByTagName("connectorInstance");
		for (int i = 0; i < connectors.getLength(); i++)
			addRoleTypeIds((Element) connectors.item(i));
		connectors = root.getElementsByTagName("connectorType");
		for (int i = 0; i < connectors.getLength(); i++) {
			NodeList nl = XMLImporter.getElementsAtThisLevel(connectors.item(i), "structure");
			for (int j = 0; j < nl.getLength(); j++)
				addRoleTypeIds((Element) nl.item(j));
		}
	}

	private void addRoleTypeIds(Element connector) {
		NodeList roles = XMLImporter.getElementsAtThisLevel(connector, "interfaceInstance");
		for (int i = 0; i < roles.getLength(); i++) {
			NodeList links = ((Element) roles.item(i)).getChildNodes();
			for (int j = 0; j < links.getLength(); j++) {
				Node n = links.item(j);
				if (n.getNodeName().equals("type") || n.getNodeName().equals("instanceOf")) {
					String href = ((Element) n).getAttribute("xlink:href");
					roleTypeIds.addElement(href.substring(href.indexOf('#') + 1));
				}
			}
		}
	}

	/**
	 * Reads the type declarations directly below e (the root or a family), in the order property
	 * types, interface types, component types, connector types. Property types that match no known
	 * form are left out.
	 */
	private Vector translateTypes(Element e) throws AcmeIllegalNameException {
		Vector types = new Vector();

		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "propertyType");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e1 = (Element) nl.item(i);
			AcmePropertyType pt = translatePropertyType(e1, decodeTypeName(e1.getAttribute("name")));
			if (pt != null)
				types.addElement(pt);
		}

		nl = XMLImporter.getElementsAtThisLevel(e, "interfaceType");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e1 = (Element) nl.item(i);
			if (roleTypeIds.contains(e1.getAttribute("id")))
				types.addElement(translateRoleDetails(e1, true));
			else
				types.addElement(translatePortDetails(e1, true));
		}

		nl = XMLImporter.getElementsAtThisLevel(e, "componentType");
		for (int i = 0; i < nl.getLength(); i++)
			types.addElement(translateComponentDetails((Element) nl.item(i), true));

		nl = XMLImporter.getElementsAtThisLevel(e, "connectorType");
		for (int i = 0; i < nl.getLength(); i++)
			types.addElement(translateConnectorDetails((Element) nl.item(i), true));

		return types;
	}

	/**
	 * Reads the type in the first child of a propertyType element. name is null for an anonymous
	 * type, which for the primitive types is the shared ConstantTypes instance. Returns null when
	 * the body is empty or of no known form.
	 */
	private AcmePropertyType translatePropertyType(Element e, String name) {
		Element fe = findFirstElement(e);
		if (fe == null)
			return null;

		if (fe.getNodeName().equals("propertyPrimitiveType")) {
			String type = fe.getAttribute("type");
			if (type.equals("string"))
				return (name == null) ? ConstantTypes.STRING_TYPE : new StringType(name);
			else if (type.equals("int"))
				return (name == null) ? ConstantTypes.INT_TYPE : new IntType(name);
			else if (type.equals("float"))
				return (name == null) ? ConstantTypes.FLOAT_TYPE : new FloatType(name);
			else if (type.equals("boolean"))
				return (name == null) ? ConstantTypes.BOOLEAN_TYPE : new BooleanType(name);
		}

		else if (fe.getNodeName().equals("propertyEnumType")) {
			EnumType et = new EnumType(name);
			NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "value");
			for (int i = 0; i < nl.getLength(); i++)
				et.addValue(getElementText((Element) nl.item(i)).trim());
			return et;
		}

		// The element type of a set or sequence sits in a propertyType wrapper of its own.
		else if (fe.getNodeName().equals("propertySetType")) {
			return new SetType(name, translatePropertyType(findFirstElement(fe), null));
		}

		else if (fe.getNodeName().equals("propertySequenceType")) {
			return new SequenceType(name, translatePropertyType(findFirstElement(fe), null));
		}

		else if (fe.getNodeName().equals("propertyRecordType")) {
			RecordType rt = new RecordType(name);
			NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "propertyFieldDeclaration");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e1 = (Element) nl.item(i);
				// Fields are added without a default value.
				rt.addField(e1.getAttribute("name"), translatePropertyType(findFirstElement(e1), null), null);
			}
			return rt;
		}

		return null;
	}

	/**
	 * Reads a componentInstance, or a componentType with its supertypes and the ports, properties
	 * and representations of its structure.
	 */
	private AcmeComponent translateComponentDetails(Element e, boolean isCompType)
		throws AcmeIllegalNameException {
		AcmeComponent c = null;

		if (isCompType) {
			c = new AcmeComponentType(decodeTypeName(e.getAttribute("id")));
			addSuperTypes(e, (AcmeElementType) c);
			e = (Element) XMLImporter.getElementsAtThisLevel(e, "structure").item(0);
		} else
			c = new AcmeComponent(decodeName(e.getAttribute("id")));

		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "interfaceInstance");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e1 = (Element) nl.item(i);
			AcmePort p = translatePortDetails(e1, false);
			c.addPort(p);
			// Ports are registered before representations are read, so the bindings can find
			// them.
			idToAcme.put(e1.getAttribute("id"), p);
		}

		transferRepresentations(e, c);
		transferProperties(e, c);
		transferTypes(e, c);
		return c;
	}

	/** As translateComponentDetails, for connectors and their roles. */
	private AcmeConnector translateConnectorDetails(Element e, boolean isConnType)
		throws AcmeIllegalNameException {
		AcmeConnector c = null;

		if (isConnType) {
			c = new AcmeConnectorType(decodeTypeName(e.getAttribute("id")));
			addSuperTypes(e, (AcmeElementType) c);
			e = (Element) XMLImporter.getElementsAtThisLevel(e, "structure").item(0);
		} else
			c = new AcmeConnector(decodeName(e.getAttribute("id")));

		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "interfaceInstance");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e1 = (Element) nl.item(i);
			AcmeRole r = translateRoleDetails(e1, false);
			c.addRole(r);
			idToAcme.put(e1.getAttribute("id"), r);
		}

		transferRepresentations(e, c);
		transferProperties(e, c);
		transferTypes(e, c);
		return c;
	}

	/** Reads a port (interfaceInstance) or a port type (interfaceType with its structure). */
	private AcmePort translatePortDetails(Element e, boolean isPortType)
		throws AcmeIllegalNameException {
		AcmePort p = null;

		if (isPortType) {
			p = new AcmePortType(decodeTypeName(e.getAttribute("id")));
			addSuperTypes(e, (AcmeElementType) p);
			e = (Element) XMLImporter.getElementsAtThisLevel(e, "structure").item(0);
		} else
			p = new AcmePort(decodeName(e.getAttribute("id")));

		transferProperties(e, p);
		transferTypes(e, p);
		return p;
	}

	/** Reads a role (interfaceInstance) or a role type (interfaceType with its structure). */
	private AcmeRole translateRoleDetails(Element e, boolean isRoleType)
		throws AcmeIllegalNameException {
		AcmeRole r = null;

		if (isRoleType) {
			r = new AcmeRoleType(decodeTypeName(e.getAttribute("id")));
			addSuperTypes(e, (AcmeElementType) r);
			e = (Element) XMLImporter.getElementsAtThisLevel(e, "structure").item(0);
		} else
			r = new AcmeRole(decodeName(e.getAttribute("id")));

		transferProperties(e, r);
		transferTypes(e, r);
		return r;
	}

	/** Reads a family: its supertypes, its types and the system body in its structure. */
	private AcmeFamily translateFamily(Element e) throws AcmeIllegalNameException {
		AcmeFamily f = new AcmeFamily(decodeTypeName(e.getAttribute("id")));
		addSuperTypes(e, f);

		Vector types = translateTypes(e);
		for (int i = 0; i < types.size(); i++)
			f.addType((AcmeType) types.elementAt(i));

		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "structure");
		if (nl.getLength() > 0)
			translateSystemStructure((Element) nl.item(0), f);
		return f;
	}

	/** Reads an archInstance: a system of the design or the system of a representation. */
	private AcmeSystem translateSystem(Element e) throws AcmeIllegalNameException {
		AcmeSystem sys = new AcmeSystem(decodeName(e.getAttribute("id")));
		translateSystemStructure(e, sys);
		// On a system, the declared types are families.
		transferTypes(e, sys);
		return sys;
	}

	/**
	 * Adds the components, connectors, attachments and properties below e to sys. Attachments
	 * come after the components and connectors, whose port and role ids they refer to.
	 */
	private void translateSystemStructure(Element e, AcmeSystem sys) throws AcmeIllegalNameException {
		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "componentInstance");
		for (int i = 0; i < nl.getLength(); i++)
			sys.addComponent(translateComponentDetails((Element) nl.item(i), false));

		nl = XMLImporter.getElementsAtThisLevel(e, "connectorInstance");
		for (int i = 0; i < nl.getLength(); i++)
			sys.addConnector(translateConnectorDetails((Element) nl.item(i), false));

		nl = XMLImporter.getElementsAtThisLevel(e, "linkInstance");
		for (int i = 0; i < nl.getLength(); i++)
			translateAttachment((Element) nl.item(i), sys);

		transferProperties(e, sys);
	}

	/**
	 * Each point of a linkInstance anchors at a port or a role; the class of the object found
	 * under the id tells which. An unknown id leaves that end null.
	 */
	private void translateAttachment(Element e, AcmeSystem sys) throws AcmeIllegalNameException {
		AcmePort port = null;
		AcmeRole role = null;

		NodeList points = XMLImporter.getElementsAtThisLevel(e, "point");
		for (int i = 0; i < points.getLength(); i++) {
			AcmeElement o = lookUpInstance(findFirstElement((Element) points.item(i)));
			if (o instanceof AcmePort)
				port = (AcmePort) o;
			else if (o instanceof AcmeRole)
				role = (AcmeRole) o;
		}
		sys.addAttachment(port, role);
	}

	/**
	 * Adds a representation for each subArchitecture directly below e. xAcme writes no
	 * representation name, so the owner's name with "Rep" (and a number from the second on) is
	 * used.
	 */
	private void transferRepresentations(Element e, AcmeElement ao) throws AcmeIllegalNameException {
		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "subArchitecture");
		for (int i = 0; i < nl.getLength(); i++) {
			String name = ao.getName() + "Rep" + ((i > 0) ? String.valueOf(i + 1) : "");
			ao.addRepresentation(translateRepresentation((Element) nl.item(i), ao, name));
		}
	}

	/**
	 * The inner system comes first, so the inner ids are known when the bindings are read; the
	 * outer ports or roles were registered before the representation.
	 */
	private AcmeRepresentation translateRepresentation(Element e, AcmeElement ae, String name)
		throws AcmeIllegalNameException {
		AcmeSystem sys = translateSystem((Element) XMLImporter.getElementsAtThisLevel(e, "archInstance").item(0));

		AcmeBindingsMap map = new AcmeBindingsMap();
		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "interfaceInstanceMapping");
		for (int i = 0; i < nl.getLength(); i++) {
			Element mapping = (Element) nl.item(i);
			AcmeElement outer = lookUpInstance(
				(Element) XMLImporter.getElementsAtThisLevel(mapping, "outerInterfaceInstance").item(0));
			AcmeElement inner = lookUpInstance(
				(Element) XMLImporter.getElementsAtThisLevel(mapping, "innerInterfaceInstance").item(0));
			// A mapping with an unknown end is left out.
			if (outer != null && inner != null) {
				AcmeBinding binding = new AcmeBinding(outer, inner);
				binding.setExportOuterQualifier(false);
				map.addBinding(binding);
			}
		}
		return new AcmeRepresentation(sys, ae, map, name);
	}

	/** Adds all property elements directly below e as properties of ao. */
	private void transferProperties(Element e, AcmeElement ao) throws AcmeIllegalNameException {
		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "property");
		for (int i = 0; i < nl.getLength(); i++)
			ao.addProperty(translateProperty((Element) nl.item(i)));
	}

	/** The value comes before the type in xAcme; an element without one leaves it null. */
	private AcmeProperty translateProperty(Element e) throws AcmeIllegalNameException {
		AcmeProperty p = new AcmeProperty();
		p.setName(decodePropertyName(e.getAttribute("id")));

		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "propertyType");
		if (nl.getLength() > 0)
			p.setType(translatePropertyType((Element) nl.item(0), null));
		nl = XMLImporter.getElementsAtThisLevel(e, "value");
		if (nl.getLength() > 0)
			p.setValue(translatePropertyValue((Element) nl.item(0)));
		return p;
	}

	/**
	 * Reads a value element. An empty one gives null. Record fields get no type here: xAcme
	 * writes none with a value, and doPostParsingProcessing takes them from the property's record
	 * type.
	 */
	private AcmePropertyValue translatePropertyValue(Element e) {
		Element fe = findFirstElement(e);
		if (fe == null)
			return null;

		if (fe.getNodeName().equals("propertyPrimitiveValue")) {
			Element ve = findFirstElement(fe);
			String s = getElementText(ve).trim();
			if (ve.getNodeName().equals("stringValue"))
				return new AcmeString(s);
			else if (ve.getNodeName().equals("intValue"))
				return new AcmeInt(Integer.parseInt(s));
			else if (ve.getNodeName().equals("floatValue"))
				return new AcmeFloat(Float.parseFloat(s));
			else if (ve.getNodeName().equals("booleanValue"))
				return new AcmeBoolean(s.equalsIgnoreCase("true"));
			else if (ve.getNodeName().equals("enumValue"))
				return new AcmeEnum(s);
		}

		else if (fe.getNodeName().equals("propertySetValue")) {
			AcmeSet as = new AcmeSet();
			NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "value");
			for (int i = 0; i < nl.getLength(); i++)
				as.addValue(translatePropertyValue((Element) nl.item(i)));
			return as;
		}

		else if (fe.getNodeName().equals("propertySequenceValue")) {
			AcmeSequence seq = new AcmeSequence();
			NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "value");
			for (int i = 0; i < nl.getLength(); i++)
				seq.addValue(translatePropertyValue((Element) nl.item(i)));
			return seq;
		}

		else if (fe.getNodeName().equals("propertyRecordValue")) {
			AcmeRecord rec = new AcmeRecord();
			NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "propertyFieldValue");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e1 = (Element) nl.item(i);
				rec.addField(new AcmeRecordField(e1.getAttribute("fieldName"), null,
					translatePropertyValue(findFirstElement(e1))));
			}
			return rec;
		}

		return null;
	}

	/**
	 * Adds the types that the type and instanceOf links directly below e name as declared types
	 * of ao. instanceOf repeats the first declared type, so it only counts when no type link
	 * names the same type.
	 */
	private void transferTypes(Element e, AcmeElement ao) {
		Vector names = new Vector();
		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "type");
		for (int i = 0; i < nl.getLength(); i++) {
			String name = decodeTypeName(((Element) nl.item(i)).getAttribute("xlink:href"));
			names.addElement(name);
			ao.addDeclaredType(new AcmeUnresolvedElementType(name));
		}
		nl = XMLImporter.getElementsAtThisLevel(e, "instanceOf");
		for (int i = 0; i < nl.getLength(); i++) {
			String name = decodeTypeName(((Element) nl.item(i)).getAttribute("xlink:href"));
			if (!names.contains(name))
				ao.addDeclaredType(new AcmeUnresolvedElementType(name));
		}
	}

	/** Adds the types that the superType links directly below e name as supertypes of aet. */
	private void addSuperTypes(Element e, AcmeElementType aet) {
		NodeList nl = XMLImporter.getElementsAtThisLevel(e, "superType");
		for (int i = 0; i < nl.getLength(); i++)
			aet.addSuperType(new AcmeUnresolvedElementType(
				decodeTypeName(((Element) nl.item(i)).getAttribute("xlink:href"))));
	}

	/** The element registered under the id that the link's "#id" href names, or null. */
	private AcmeElement lookUpInstance(Element link) {
		String href = link.getAttribute("xlink:href");
		return (AcmeElement) idToAcme.get(href.substring(href.indexOf('#') + 1));
	}

	/**
	 * Reduces a type id or a type reference to the type's name: the text after '#', if any, then
	 * its last '.' segment. "#ServerT", "ClientServerFam.ServerT" and
	 * "ClientServerFam.xml#ClientServerFam.ServerT" all give ServerT.
	 */
	private static String decodeTypeName(String ref) {
		ref = ref.substring(ref.indexOf('#') + 1);
		return ref.substring(ref.lastIndexOf('.') + 1);
	}

	/**
	 * An instance id is the qualified name, "::" and a number: "shop.web::3" gives web.
	 */
	private static String decodeName(String id) {
		id = decodePropertyName(id);
		return id.substring(id.lastIndexOf('.') + 1);
	}

	/** A property id is the name, "::" and a number: "delay::7" gives delay. */
	private static String decodePropertyName(String id) {
		if (id.lastIndexOf("::") != -1)
			return id.substring(0, id.lastIndexOf("::"));
		return id;
	}
}
