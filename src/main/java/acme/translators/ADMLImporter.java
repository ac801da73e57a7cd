/*
 * Builds an AcmeDesign from the DOM of an ADML document. importDesign takes the root element's
 * direct children by tag and translates them in a fixed order: import pathnames, property types,
 * port and role types, component and connector types, families, then systems. Each translate
 * method recurses into its element's children and returns a new Acme object, and type names met
 * along the way become unresolved placeholder types rather than being looked up. Declared types,
 * components, connectors, ports, roles and top-level families and systems are put into nameToAcme
 * and nameToDom under their identifier attribute. Attachments and representation bindings read
 * nameToAcme, so the elements they name must be translated before them.
 */
package acme.translators;

import acmeLib.AcmeObject;
import acmeLib.AcmeType;
import acmeLib.armaniParser.ArmaniParser;
import acmeLib.armaniParser.ParseException;
import acmeLib.core.container.AcmeEnumeration;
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
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmePortType;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeRoleType;
import acmeLib.elements.AcmeSystem;
import acmeLib.elements.AcmeUnresolvedElementType;
import acmeLib.properties.AcmeBoolean;
import acmeLib.properties.AcmeEnum;
import acmeLib.properties.AcmeProperty;
import acmeLib.properties.AcmePropertyType;
import acmeLib.properties.AcmePropertyValue;
import acmeLib.properties.AcmeRecord;
import acmeLib.properties.AcmeRecordField;
import acmeLib.properties.AcmeSequence;
import acmeLib.properties.AcmeSet;
import acmeLib.properties.AcmeString;
import acmeLib.properties.AcmeUnresolvedPropertyType;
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

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ADMLImporter extends XMLImporter {

    /**
     * The parsed ADML document; importDesign reads only the direct children of its root element.
     */
    protected Document designXML;

    /**
     * The design being built: created empty by the constructor, filled with imports, types,
     * families and systems by importDesign, and returned from it.
     */
    protected AcmeDesign designACME;

    /**
     * Maps an identifier attribute to the Acme object translated from that element; a later
     * element with the same identifier replaces the earlier entry. Attachments (portID, roleID)
     * and bindings (SourceID, TargetID) are resolved through this table.
     */
    protected Hashtable nameToAcme;

    /**
     * Same keys as nameToAcme, but mapped to the DOM element each object came from; every
     * registration writes both tables together.
     */
    protected Hashtable nameToDom;

    /**
     * Design name to AcmeDesign, filled only through addImportedDesign.
     */
    private Map _xmlToImportedDesignMap = new HashMap();
    
    /**
     * Adds each property from the enumeration of from to to, one by one in enumeration order,
     * passing the property objects as the enumeration returns them.
     */
    private void copyProperties(AcmeElement from, AcmeElement to) 
        throws AcmeIllegalNameException {
        AcmeEnumeration it = from.getProperties();
        while (it.moreItems()) {
            to.addProperty((AcmeProperty)it.getNextItem());
        }
    }

    /** Adds the types specified on a given ADML element as supertypes of the given
     * AcmeElement. An AcmeElement is passed in instead of an AcmeElementType, becasue 
     * we might want to add "types" to systems (as in family extends systems).
     * If isSupertype is true, the types are added as supertypes; otherwise, 
     * they are added as declared types, which should only happen if 
     * we try to add declared type to a System or a Family.
     */
    private void addSuperTypes(Element e, AcmeElement toAdd, boolean isSuperType)
        throws AcmeIllegalNameException {

        // Only ElementID children directly below e count; the trimmed text of each one names a
        // single type, which mapNameToElementType wraps as an unresolved placeholder.
        NodeList nl = XMLImporter.getElementsAtThisLevel(e, "ElementID");
        for (int i=0; i<nl.getLength(); i++) {
            //translate name of ellement type into a pointer to an AcmeElementType
            AcmeElementType aet = 
                mapNameToElementType(getElementText((Element)nl.item(i)).trim());
            // The cast to AcmeElementType holds because the translate*Details callers pass true
            // only when their instanceof test shows toAdd is a type object.
            if (isSuperType) 
                ((AcmeElementType)toAdd).addSuperType(aet); 
            else 
                toAdd.addDeclaredType(aet);
        }
    }
    

    /**
     * Keeps the part of a reference after '#' and before the first ':' and wraps it in an
     * unresolved type to be resolved by name later. For "base.adml#Client::Port" the first
     * tokenizer yields "base.adml" and "Client::Port", the first token is skipped, and the second
     * tokenizer yields "Client". For "#Client" the only token is "Client", so nothing is skipped.
     */
    private AcmeElementType mapNameToElementType(String s) {
        // get rid of the pound sign if there is one.
        StringTokenizer st = new StringTokenizer(s, "#");
        // Without a leading '#', the first token is the text before the '#' and is dropped; a
        // string with no '#' at all then has no second token, and nextToken throws
        // NoSuchElementException.
        if (!s.startsWith("#")) 
            st.nextToken();
        String elementTypeName = st.nextToken();

        // StringTokenizer treats its delimiter argument as a set of characters, so "::" splits at
        // every single ':'.
        st = new StringTokenizer(elementTypeName, "::");
        return new AcmeUnresolvedElementType(st.nextToken());
    }

    /**
     * Same parsing as mapNameToElementType, but for property types: "#Size" and "lib.adml#Size"
     * both give an unresolved property type named "Size". The result is declared as AcmeObject and
     * is cast to AcmePropertyType by translatePropertyType.
     */
    private AcmeObject mapNameToPropertyType(String s) {
        // get rid of the pound sign if there is one.
        StringTokenizer st = new StringTokenizer(s, "#");
        if (!s.startsWith("#")) 
            st.nextToken();
        String propertyTypeName = st.nextToken();

        st = new StringTokenizer(propertyTypeName, "::");
        return new AcmeUnresolvedPropertyType(st.nextToken());
    }
        
    /** Adds all Property elements directly below e as properties of Acme object ao */
    private void transferProperties(Element e, AcmeElement ao) 
        throws AcmeIllegalNameException {
        NodeList nl = XMLImporter.getElementsAtThisLevel(e, "Property");
        //add the properties directly on this element
        for (int i=0; i<nl.getLength(); i++) {
            // Each property takes its type and value from its own PropertyType and PropertyValue
            // children; see translateProperty.
            AcmeProperty ap = translateProperty((Element)nl.item(i));
            ao.addProperty(ap);
        }
    }
    
    /** Adds all Representation elements directly below e as representations of Acme object ao */
    private void transferRepresentations(Element e, AcmeElement ao) 
        throws AcmeIllegalNameException{
        NodeList nl = XMLImporter.getElementsAtThisLevel(e, "Representation");               
        //add the representations directly on this element
        for (int i=0; i<nl.getLength(); i++) {
            // ao is passed on so the representation is tied to it. Its bindings look up ports and
            // roles in nameToAcme, and the component and connector translations register their
            // ports or roles before they reach this call.
            ao.addRepresentation(translateRepresentation((Element)nl.item(i), ao));
        }
    }

    /**
     * @param doc      The DOM representation of the XML file.
     */
    public ADMLImporter(Document doc) {

        // Only stores the document and sets up empty state; no translation happens until
        // importDesign.
        this.designXML = doc;
        this.designACME = new AcmeDesign();

        nameToDom = new Hashtable();

        nameToAcme = new Hashtable();
    }

    /** Returns an AcmeDesign object reflecting all
     * elements in the ADML document.
     * throws AcmeIllegalNameException
     */
    public AcmeDesign importDesign() throws AcmeIllegalNameException {

        // All lists are taken up front from the root's direct children; a tag that appears nowhere
        // gives an empty list, and its loop does nothing.
        NodeList topLevelPropTypeDecls = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(),
                                                                                  "PropertyTypeDeclaration");
        NodeList importPathnames = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(), "ImportPathname");

        NodeList topLevelComponentTypes = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(),
                                                                                   "ComponentType");

        NodeList topLevelConnectorTypes = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(),
                                                                                   "ConnectorType");

        NodeList topLevelPortTypes = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(), "PortType");

        NodeList topLevelRoleTypes = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(), "RoleType");

        NodeList topLevelFamilies = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(), "Family");

        NodeList topLevelSystems = XMLImporter.getElementsAtThisLevel(designXML.getDocumentElement(), "System");


        // Takes the variables we just created above and changes them into
        // the appropriate ACME object.

        for (int i = 0; i < importPathnames.getLength(); ++i) {
            Element e = (Element) importPathnames.item(i);
            // normalize is the standard DOM call that merges adjacent text nodes below e, so the
            // text later read from child elements is not split across nodes.
            e.normalize();
                        
            // Only the name is recorded on the design here; nothing in this method reads the
            // imported file.
            String designName = processImportedDesign(e);
            if (designName != null)
                designACME.addDesignToImport(designName);
        }

        for (int i = 0; i < topLevelPropTypeDecls.getLength(); ++i) {
            Element e = (Element) topLevelPropTypeDecls.item(i);
            e.normalize();
            
            // A null result, from a declaration whose type element or literal type name is not
            // recognised, is skipped and not registered.
            AcmePropertyType t = translatePropertyType(e);
            if (t != null) {
                designACME.addType(t);
                
                // The same identifier keys both tables, so nameToDom gives back the element that
                // any registered object came from.
                nameToAcme.put(e.getAttribute("identifier"), t);
                nameToDom.put(e.getAttribute("identifier"), e);
            }
        }

        // Port and role types come before component and connector types. Supertype names are
        // wrapped as unresolved placeholders and never looked up in nameToAcme, so this order does
        // not change how supertypes are recorded.
        for (int i = 0; i < topLevelPortTypes.getLength(); ++i) {
            Element e = (Element) topLevelPortTypes.item(i);
            e.normalize();
            AcmePortType t = translatePortType(e);
            
            if (t != null) {
                designACME.addType(t);
                
                nameToAcme.put(e.getAttribute("identifier"), t);
                nameToDom.put(e.getAttribute("identifier"), e);
            }
        }

        for (int i = 0; i < topLevelRoleTypes.getLength(); ++i) {
            Element e = (Element) topLevelRoleTypes.item(i);
            e.normalize();
            
            AcmeRoleType t = translateRoleType(e);
            
            if (t != null) {
                designACME.addType(t);
                nameToAcme.put(e.getAttribute("identifier"), t);
                nameToDom.put(e.getAttribute("identifier"), e);
            }
        }
        
        //  property types are processed before the component types
        for (int i = 0; i < topLevelComponentTypes.getLength(); ++i) {
            Element e = (Element)topLevelComponentTypes.item(i);
            e.normalize();

            AcmeComponentType t = translateComponentType(e);
            
            if (t != null) {
                designACME.addType(t);
                nameToAcme.put(e.getAttribute("identifier"), t);
                nameToDom.put(e.getAttribute("identifier"), e);
            }
         }
        
        // property types are processed before the connector types
        for (int i = 0; i < topLevelConnectorTypes.getLength(); ++i) {
            Element e = (Element) topLevelConnectorTypes.item(i);
            e.normalize();
            
            AcmeConnectorType t = translateConnectorType(e);
            
            if (t != null) {
                designACME.addType(t);
                nameToAcme.put(e.getAttribute("identifier"), t);
                nameToDom.put(e.getAttribute("identifier"), e);
            }
        }

        // Families and systems are added without a null check, because translateFamily and
        // translateSystem return a newly built object or throw.
        for (int i = 0; i < topLevelFamilies.getLength(); ++i) {
            Element e = (Element)topLevelFamilies.item(i);
            e.normalize();
            AcmeFamily t = translateFamily(e);
            
            designACME.addFamily(t);
            
            nameToAcme.put(e.getAttribute("identifier"), t);
            nameToDom.put(e.getAttribute("identifier"), e);
        }

        // Systems come last, after all top-level types and families have been registered.
        for (int i = 0; i < topLevelSystems.getLength(); ++i) {
            Element e = (Element)topLevelSystems.item(i);
            e.normalize();
            AcmeSystem t = translateSystem(e);
            
            designACME.addSystem(t);
            
            nameToAcme.put(e.getAttribute("identifier"), t);
            nameToDom.put(e.getAttribute("identifier"), e);
        }

        return designACME;
    }
    
    /** This function should return true if this imported design
     * contains references to family constructs (properties, etc.).
     */
    public static boolean referencesFamilies(Element e) {
        // Always false; the element is not inspected.
        return false;
    }

    /**
     * Drops the extension: "lib/base.adml" gives "lib/base", and "my.dir/base" stays as it is.
     * An Acme file ("families/f.acme") is imported as written. DOM returns "" for a
     * missing pathname, so the result is never null and an empty name is passed on.
     */
    private String processImportedDesign(Element e) {
        String filename = e.getAttribute("pathname");
        
        //strip off the extension if any
        if (filename.lastIndexOf(".") > filename.lastIndexOf("/") && !filename.endsWith(".acme")) {
            // With no '.', lastIndexOf gives -1, so "base" is kept unchanged. With no '/', it
            // gives -1 for the slash, so "base.adml" becomes "base".
            filename = filename.substring(0, filename.lastIndexOf("."));
        }
        return filename;
    }
    

    /**
     * Takes a wrapper element whose first child element is the type itself: a
     * PropertyTypeDeclaration, which names the type and wraps one more level, a PropertyType, the
     * first child of a PropertyFieldDeclaration, or the wrapper inside a set or sequence type.
     * Returns null when the inner tag, or a literal type's "type" attribute, is not one handled
     * below.
     */
    private AcmePropertyType translatePropertyType(Element e)  
        throws AcmeIllegalNameException {
        
        AcmePropertyType t = null;
        String name = "";

        // Only a top-level declaration carries a name. Nested and property-local types keep the
        // empty name, and for literal types that selects the shared constant types.
        if (e.getNodeName().equals("PropertyTypeDeclaration")) {
            name = e.getAttribute("name");
            // A declaration wraps its type one level deeper (declaration, wrapper, type element),
            // so e is replaced by its first child before fe is taken from it.
            e = findFirstElement(e);
        }
        
        Element fe = findFirstElement(e);
        
        //handle primitive and enumerated property types
        if (fe.getNodeName().equals("PropertyEnumType")) {
            // Enum values are the raw text of each ElementID child, added in document order and
            // not trimmed.
            EnumType et = new EnumType(name);
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "ElementID");
            
            for (int i = 0; i < nl.getLength(); ++i) {
                Element e1 = (Element) nl.item(i);
                
                et.addValue(getElementText(e1));
            }
            
            t = et;
        }

        
        else if (fe.getNodeName().equals("PropertyLiteralType")) {
            // Lower-cased first, so "Float", "INT" and "float" all match.
            String property_type = (fe.getAttribute("type")).toLowerCase();
            
            if (property_type.equals("float")) {
                // An anonymous type gets the shared constant, and a named one gets a new FloatType
                // under the declared name; the int, string and boolean cases below follow the same
                // rule.
                if (name == null || name.equals(""))
                    t = ConstantTypes.FLOAT_TYPE;
                else 
                    t = new FloatType(name);
            }
            
            else if (property_type.equals("int")) {
                if (name == null || name.equals(""))
                    t = ConstantTypes.INT_TYPE;
                else 
                    t = new IntType(name);
            }
            
            if (property_type.equals("string")) {
                if (name == null || name.equals(""))
                    t = ConstantTypes.STRING_TYPE;
                else 
                    t = new StringType(name);
            }
            
            else if (property_type.equals("boolean")) {
                if (name == null || name.equals("")) {
                    t = ConstantTypes.BOOLEAN_TYPE;
                }
                else { 
                    t = new BooleanType(name);
                }
            }
        }
        
        else if (fe.getNodeName().equals("PropertySetType")) {
            // The member type sits one wrapper deeper, and the recursive call unwraps one more
            // level. A set element must therefore hold a wrapper, such as PropertyType, around the
            // member type.
            Element fe1 = findFirstElement(fe);
            AcmePropertyType t1 = translatePropertyType(fe1);
            
            t = new SetType(name, t1);
        }
        
        else if (fe.getNodeName().equals("PropertySequenceType")) {
            Element fe1 = findFirstElement(fe);
            
            // transparently handle sequences of sequences by nesting them
            AcmePropertyType t1 = translatePropertyType(fe1);
            
            t = new SequenceType(name, t1);
        }
        
        else if (fe.getNodeName().equals("PropertyRecordType")) {
            // Each PropertyFieldDeclaration supplies the field name from its "name" attribute and
            // the field type from the element under its first child.
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, 
                    "PropertyFieldDeclaration");
            RecordType rt = new RecordType(name);
            
            for (int i = 0; i < nl.getLength(); ++i) {
                Element e1 = (Element) nl.item(i);
                AcmePropertyType t1 = 
                    translatePropertyType(findFirstElement(e1));
                
                // Fields are added in document order; a field whose type is not recognised is
                // passed a null type.
                rt.addField(e1.getAttribute("name"), t1, null); 
            }
            
            t = rt;
        }

        //a property type given as an ElementID reference ("#Name") is resolved later by name
        else if (fe.getNodeName().equals("ElementID")) {
            t = (AcmePropertyType) mapNameToPropertyType(getElementText(fe).trim());
        }

        return t;
    }
    
    /** calls translateComponentDetails to resolve descendants. */
    private AcmeComponentType translateComponentType(Element e) 
        throws AcmeIllegalNameException {
        return (AcmeComponentType)translateComponentDetails(e, true);
    }

    /** resolves the descendants of the given component e.
     * This handles both AcmeComponent and AcmeComponentType
     * objects.
     */
    private AcmeComponent translateComponentDetails(Element e, boolean isCompType)
        throws AcmeIllegalNameException {

        // For a type, c holds an AcmeComponentType, so the cast in translateComponentType
        // succeeds; for an instance it holds a plain AcmeComponent.
        AcmeComponent c = null;
        String name = e.getAttribute("name");

        if (isCompType)
            c = new AcmeComponentType(name);
        else 
            c = new AcmeComponent(name);

        // The content sits two levels down: the first child of the component element, then that
        // child's first child. That element is either an ExtendedComponentType or is read as the
        // body holding ports, properties and representations.
        Element fe = findFirstElement(e);
        fe = findFirstElement(fe);

        // The listed names become supertypes for a type and declared types for an instance. If
        // there is no ComponentBody, fe stays on the ExtendedComponentType element, and ports and
        // properties are read directly from it.
        if (fe != null && fe.getNodeName().equals("ExtendedComponentType")) {
            addSuperTypes(fe, c, (c instanceof AcmeComponentType));
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "ComponentBody");
            if (nl.getLength() > 0)
                fe = (Element)nl.item(0);
        }

        if (fe != null) {
            // Ports are translated and registered before properties and representations, so
            // representation bindings on this component can find them by identifier.
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "Port");

            for (int i = 0; i < nl.getLength(); ++i) {
                Element e1 = (Element) nl.item(i);
                AcmePort p = translatePort(e1);

                c.addPort(p);

                nameToAcme.put(e1.getAttribute("identifier"), p);
                nameToDom.put(e1.getAttribute("identifier"), e1);
            }

            // Properties and representations are read from the same body element as the ports.
            transferProperties(fe, c);

            transferRepresentations(fe,c);
        }

        return c;
    }

    /** calls translateConnectorDetails to resolve descendants. */
    private AcmeConnectorType translateConnectorType(Element e) throws AcmeIllegalNameException {
        return (AcmeConnectorType)translateConnectorDetails(e, true);
    }


    /** resolves the descendants of the given connector e.
     * This handles both AcmeConnector and AcmeConnectorType
     * objects.
     */
    private AcmeConnector translateConnectorDetails(Element e, boolean isConnType) 
        throws AcmeIllegalNameException {

        AcmeConnector c = null;
        String name = e.getAttribute("name");

        if (isConnType)
            c = new AcmeConnectorType(name);
        else
            c = new AcmeConnector(name);

        // Same descent as translateComponentDetails: the grandchild is either an
        // ExtendedConnectorType, with an optional ConnectorBody, or the body itself.
        Element fe = findFirstElement(e);
        fe = findFirstElement(fe);

        if (fe != null && fe.getNodeName().equals("ExtendedConnectorType")) {
            addSuperTypes(fe, c, (c instanceof AcmeConnectorType));
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "ConnectorBody");
            if (nl.getLength() > 0)
                fe = (Element)nl.item(0);
        }

        if (fe != null) {
            // Roles are registered before representations are translated, so bindings on this
            // connector can resolve them by identifier.
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "Role");

            for (int i = 0; i < nl.getLength(); ++i) {
                Element e1 = (Element) nl.item(i);
                AcmeRole r = translateRole(e1);

                c.addRole(r);

                nameToAcme.put(e1.getAttribute("identifier"), r);
                nameToDom.put(e1.getAttribute("identifier"), e1);
            }

            transferProperties(fe, c);

            transferRepresentations(fe,c);
        }

        return c;
    }

    /** calls translatePortDetails to resolve descendants. */
    private AcmePortType translatePortType(Element e) throws AcmeIllegalNameException {
        return (AcmePortType)translatePortDetails(e, true);
    }

    private AcmePort translatePortDetails(Element e, boolean isPortType) 
        throws AcmeIllegalNameException {

        AcmePort p = null;
        String name = e.getAttribute("name");

        if (isPortType)
            p = new AcmePortType(name);
        else 
            p = new AcmePort(name);

        // Same two-level descent and ExtendedPortType handling as the component case. For a port,
        // only properties and representations are read from the body.
        Element fe = findFirstElement(e);
        fe = findFirstElement(fe);

        if (fe != null && fe.getNodeName().equals("ExtendedPortType")) {
            addSuperTypes(fe, p, (p instanceof AcmePortType));
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "PortBody");
            if (nl.getLength() > 0)
                fe = (Element)nl.item(0);
        }

        if (fe != null) {
            transferProperties(fe, p);

            transferRepresentations(fe, p);
        }

        return p;
    }

    /** calls translateRoleDetails to resolve descendants. */
    private AcmeRoleType translateRoleType(Element e) throws AcmeIllegalNameException {
        return (AcmeRoleType)translateRoleDetails(e,true);
    }


    /**
     * Mirrors translatePortDetails for roles, using ExtendedRoleType and RoleBody; only properties
     * and representations are read from the body.
     */
    private AcmeRole translateRoleDetails(Element e, boolean isRoleType) 
        throws AcmeIllegalNameException {
        AcmeRole r = null;
        String name = e.getAttribute("name");

        if (isRoleType)
            r = new AcmeRoleType(name);
        else
            r = new AcmeRole(name);

        Element fe = findFirstElement(e);
        fe = findFirstElement(fe);

        if (fe != null && fe.getNodeName().equals("ExtendedRoleType")) {
            addSuperTypes(fe, r, (r instanceof AcmeRoleType));
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "RoleBody");
            if (nl.getLength() > 0)
                fe = (Element)nl.item(0);
        }

        if (fe != null) {
            transferProperties(fe, r);

            transferRepresentations(fe,r);
        }

        return r;
    }

    /**
     * Reads the types declared directly in the Family element, in the order property, component,
     * connector, port, role. Each one is added to the family rather than to the design and
     * registered by identifier. Types that come back null are skipped.
     */
    private AcmeFamily translateFamily(Element e) throws AcmeIllegalNameException {
        String name = e.getAttribute("name");

        AcmeFamily f = new AcmeFamily(name);

        NodeList nl = XMLImporter.getElementsAtThisLevel(e, "PropertyTypeDeclaration");

        for (int i = 0; i < nl.getLength(); ++i) {
            Element e1 = (Element) nl.item(i);
            e1.normalize();

            AcmePropertyType pt = translatePropertyType(e1);

            if (pt != null) {
                f.addType(pt);
                nameToAcme.put(e1.getAttribute("identifier"), pt);
                nameToDom.put(e1.getAttribute("identifier"), e1);
            }
        }


        nl = XMLImporter.getElementsAtThisLevel(e, "ComponentType");

        for (int i = 0; i < nl.getLength(); ++i) {
            Element e1 = (Element) nl.item(i);
            e1.normalize();

            AcmeComponentType ct = translateComponentType(e1);

            if (ct != null) {
                f.addType(ct);
                nameToAcme.put(e1.getAttribute("identifier"), ct);
                nameToDom.put(e1.getAttribute("identifier"), e1);
            }
        }


        nl = XMLImporter.getElementsAtThisLevel(e, "ConnectorType");

        for (int i = 0; i < nl.getLength(); ++i) {
            Element e1 = (Element) nl.item(i);
            e1.normalize();

            AcmeConnectorType ct = translateConnectorType(e1);

            if (ct != null) {
                f.addType(ct);
                nameToAcme.put(e1.getAttribute("identifier"), ct);
                nameToDom.put(e1.getAttribute("identifier"), e1);
            }
        }


        nl = XMLImporter.getElementsAtThisLevel(e, "PortType");

        for (int i = 0; i < nl.getLength(); ++i) {
            Element e1 = (Element) nl.item(i);
            e1.normalize();

            AcmePortType pt = translatePortType(e1);

            if (pt != null) {
                f.addType(pt);
                nameToAcme.put(e1.getAttribute("identifier"), pt);
                nameToDom.put(e1.getAttribute("identifier"), e1);
            }
        }


        nl = XMLImporter.getElementsAtThisLevel(e, "RoleType");

        for (int i = 0; i < nl.getLength(); ++i) {
            Element e1 = (Element) nl.item(i);
            e1.normalize();

            AcmeRoleType rt = translateRoleType(e1);

            if (rt != null) {
                f.addType(rt);
                nameToAcme.put(e1.getAttribute("identifier"), rt);
                nameToDom.put(e1.getAttribute("identifier"), e1);
            }
        }

        // The Family element itself is read as a system structure. Components, connectors,
        // properties, representations and attachments placed directly in it are collected into a
        // temporary unnamed system, which is handed with the family to transferSystem.
        AcmeSystem sys = translateSystemStructure(e);                
        transferSystem(sys, f);

        return f;
    }


    /**
     * A System's grandchild is either an ExtendedSystemType, whose ElementID children become
     * declared types and whose SystemStructure child holds the content, or the structure itself.
     * The content is built into a separate unnamed system and passed with the named one to
     * transferSystem.
     */
    private AcmeSystem translateSystem(Element e) throws AcmeIllegalNameException {
        AcmeSystem sys = null;

        String name = e.getAttribute("name");

        sys = new AcmeSystem(name);

        Element fe = findFirstElement(e);
        fe = findFirstElement(fe);

        if (fe.getNodeName().equals("ExtendedSystemType")) {
            // There can be many DeclaredTypes.
            transferTypes(fe, sys);

            // Only the first SystemStructure is read; any further ones are ignored.
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "SystemStructure");
            fe = (Element)nl.item(0);
        }

        AcmeSystem s2 = translateSystemStructure(fe);

        transferSystem(s2, sys);

        return sys;
    }

    /** This returns an AcmeSystem object but no type info has been resolved.
     * It may have properties, representations, components, etc.
     */
    private AcmeSystem translateSystemStructure(Element e) throws AcmeIllegalNameException {
        // Created without a name. Both callers hand it to transferSystem together with the named
        // system or family.
        AcmeSystem origSys = new AcmeSystem();

        transferProperties(e, origSys);

        // Components and connectors are translated and registered before any attachment is
        // resolved, so the ports and roles they contain are in nameToAcme when the lookups below
        // run.
        NodeList nl = XMLImporter.getElementsAtThisLevel(e, "Component");

        for (int i = 0; i < nl.getLength(); ++i) {
            Element e2 = (Element) nl.item(i);

            AcmeComponent c = translateComponent(e2);
            origSys.addComponent(c);

            //give access to acme sys via id name
            nameToAcme.put(e2.getAttribute("identifier"), c);
            nameToDom.put(e2.getAttribute("identifier"), e2);
        }

        nl = XMLImporter.getElementsAtThisLevel(e, "Connector");

        for (int i = 0; i < nl.getLength(); ++i) {
            Element e2 = (Element) nl.item(i);

            AcmeConnector c = translateConnector(e2);
            origSys.addConnector(c);

            //give access to acme sys via id name
            nameToAcme.put(e2.getAttribute("identifier"), c);
            nameToDom.put(e2.getAttribute("identifier"), e2);
        }

        nl = XMLImporter.getElementsAtThisLevel(e, "Representation");

        for (int i = 0; i < nl.getLength(); ++i) {                   
            origSys.addRepresentation(translateRepresentation((Element)nl.item(i), origSys));
        }

        // Attachment elements may be spread over several Attachments groups; they are first
        // gathered into one list in document order.
        nl = XMLImporter.getElementsAtThisLevel(e, "Attachments");
        XMLImporter.DOMNodeList nl2 = new XMLImporter.DOMNodeList();

        for (int i = 0; i < nl.getLength(); i++) {
            NodeList nl3 = XMLImporter.getElementsAtThisLevel(nl.item(i), "Attachment");

            for (int j = 0; j < nl3.getLength(); j++) {
                nl2.addElement(nl3.item(j));
            }
        }

        // Set up the attachments of a System after everything else is done.
        for (int i = 0; i < nl2.getLength(); ++i) {
            Element att = (Element) nl2.item(i);

            String port_id = att.getAttribute("portID");
            String role_id = att.getAttribute("roleID");

            // Lookups use the table for the whole document, so an identifier registered anywhere
            // earlier resolves, and one not yet registered yields null. An identifier that belongs
            // to something other than a port, or a role, makes the cast throw ClassCastException.
            origSys.addAttachment((AcmePort)nameToAcme.get(port_id), 
                    (AcmeRole)nameToAcme.get(role_id));            
        }

        return origSys;
    }

    /** Just calls translateComponentDetails */
    private AcmeComponent translateComponent(Element e) throws AcmeIllegalNameException {
        return translateComponentDetails(e, false);
    }

    /** Just calls translateConnectorDetails */
    private AcmeConnector translateConnector(Element e) 
        throws AcmeIllegalNameException {
        return translateConnectorDetails(e, false);
    }

    /** Just calls translatePortDetails */
    private AcmePort translatePort(Element e) 
        throws AcmeIllegalNameException {
        return translatePortDetails(e, false);
    }

    /** Just calls translateRoleDetails */
    private AcmeRole translateRole(Element e) 
    throws AcmeIllegalNameException {
        return translateRoleDetails(e, false);
    }

    /**
     * The type comes from the first PropertyType child and the value from the first PropertyValue
     * child; either may be absent. The value is translated against that type, so a literal value
     * with no PropertyType ends up null (see translatePropertyValue).
     */
    private AcmeProperty translateProperty(Element e) 
        throws AcmeIllegalNameException {
        String name = e.getAttribute("name");

        AcmeProperty p = new AcmeProperty();
        p.setName(name);

        AcmePropertyType pt = null;

        NodeList nl = XMLImporter.getElementsAtThisLevel(e, "PropertyType");

        if (nl.getLength() > 0) {
            Element e2 = (Element)nl.item(0);
            pt = translatePropertyType(e2);
            p.setType(pt);
        }
        nl = XMLImporter.getElementsAtThisLevel(e, "PropertyValue");

        if (nl.getLength() > 0) {
            Element e2 = (Element)nl.item(0);
            AcmePropertyValue av = translatePropertyValue(e2, pt);
            p.setValue(av);
        }

        return p;
    }

    /**
     * Takes a PropertyValue wrapper and dispatches on the tag of its first child element; any
     * other tag gives null. at must match the shape of the value, because set and sequence values
     * read their member type from it.
     */
    private AcmePropertyValue translatePropertyValue(Element e, AcmeType at) 
        throws AcmeIllegalNameException {

        AcmePropertyValue av = null;

        Element fe = findFirstElement(e);

        if (fe.getNodeName().equals("PropertyLiteralValue")) {
            _very_basic_cases: {
                // Int and float types, and named types not resolved yet, go through the parser. A
                // literal under any other type, or under a null type when the Property has no
                // PropertyType, matches no branch and leaves av null.
                if (at instanceof IntType || at instanceof FloatType || at instanceof AcmeUnresolvedPropertyType) {
                    try {
                        // The attribute text is parsed as a property value by the static
                        // ArmaniParser, so for an int or float type the result is whatever value
                        // object PropertyValueDeclaration builds from that text.
                        String s = fe.getAttribute("value");
                        
                        if (at instanceof StringType) {
                            s = new StringBuffer("\"").append(s).append("\"").toString();
                        }
                        
                        ByteArrayInputStream bais = new ByteArrayInputStream(s.getBytes());
                        
                        // If constructing the parser throws an Error, the static ReInit points the
                        // parser at this stream instead. The calls that follow are static, so they
                        // read from whichever stream was set last.
                        try {
                            new ArmaniParser(bais);
                        }
                        catch (Error er) {
                            ArmaniParser.ReInit(bais);
                        }
                        
                        ArmaniParser.disable_tracing();
                        
                        Object o = ArmaniParser.PropertyValueDeclaration();
                            
                        // A parsed string is wrapped in double quotes again, matching the quoted
                        // form the fallback below produces.
                        if (o instanceof AcmeString) {
                            av = new AcmeString(new StringBuffer("\"").append(o.toString()).append("\"").toString());
                        }
                        else {
                            av = (AcmePropertyValue)o;
                        }
                        
                        // Leaves the labeled block, so the fallback assignment below runs only
                        // after a ParseException.
                        break _very_basic_cases;
                    }
                    
                    catch (ParseException pe) {
                        // fall back to a quoted string value below
                    }
                    
                    // A value the parser rejects is kept as text: the attribute value is wrapped
                    // in double quotes and stored as an AcmeString.
                    av = new AcmeString(new StringBuffer("\"").append(fe.getAttribute("value")).append("\"").toString());
                }
                else if (at instanceof BooleanType) {
                    // Only "false", in any letter case, gives false: "False" gives false, while
                    // "0", "no" or an empty value all give true.
                    if (fe.getAttribute("value").toLowerCase().equals("false")) {
                        av = new AcmeBoolean(false);
                    }
                    
                    else {
                        av = new AcmeBoolean(true);
                    }
                }
                
                else if (at instanceof StringType) {
                    // Under a StringType the text is stored as it is, without the quotes that the
                    // parser branch adds.
                    av = new AcmeString(fe.getAttribute("value"));
                }
                
                else if (at instanceof EnumType) {
                    av = new AcmeEnum(fe.getAttribute("value"));
                }
            }
        }
        
        else if (fe.getNodeName().equals("PropertySetValue")) {
            // Each member is a PropertyValue wrapper translated with the set's member type, so at
            // must be a SetType. A null at ends in a NullPointerException, and any other type in a
            // ClassCastException.
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, "PropertyValue");
            AcmeSet as = new AcmeSet();
            
            for (int i = 0; i < nl.getLength(); ++i) {
                Element e2 = (Element) nl.item(i);
                as.addValue(translatePropertyValue(e2, ((SetType)at).getSetType()));
            }
            
            av = as;
        }
        
        else if (fe.getNodeName().equals("PropertySequenceValue")) {
            // Unlike sets, each member sits in a PropertySequenceElement whose first child is the
            // wrapper passed on, so the value lies three levels below fe; at must be a
            // SequenceType.
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, 
                    "PropertySequenceElement");
            AcmeSequence seq = new AcmeSequence();
            
            for (int i = 0; i < nl.getLength(); ++i) {
                Element e2 = (Element) nl.item(i);
                Element e3 = findFirstElement(e2);
                seq.addValue(translatePropertyValue(e3, 
                        ((SequenceType)at).getSequenceType()));
            }
            
            av = seq;
        }
        
        else if (fe.getNodeName().equals("PropertyRecordValue")) {
            // Each record field carries its own type; the record type in at is not consulted.
            AcmeRecord rec = new AcmeRecord();
            NodeList nl = XMLImporter.getElementsAtThisLevel(fe, 
                    "PropertyFieldValue");

            for (int i = 0; i < nl.getLength(); ++i) {
                Element e2 = (Element) nl.item(i);
                String fieldName = e2.getAttribute("name");

                AcmePropertyType fieldType = null;
                AcmePropertyValue fieldValue = null;

                NodeList nl2 = XMLImporter.getElementsAtThisLevel(e2, "PropertyType");

                // Only exactly one child counts. With none, or with two or more, the field type
                // stays null, and the same holds for the value below.
                if (nl2.getLength() == 1) 
                    fieldType = translatePropertyType((Element)nl2.item(0));

                nl2 = XMLImporter.getElementsAtThisLevel(e2, "PropertyValue");

                // The value is translated against the field's own type, so a literal in a field
                // without a PropertyType yields a null value.
                if (nl2.getLength() == 1) 
                    fieldValue = translatePropertyValue((Element)nl2.item(0), fieldType);

                rec.addField(new AcmeRecordField(fieldName, 
                        fieldType, 
                        fieldValue));
            }

            av = rec;
        }

        return av;
    }

    /** Adds the types named by the ElementID elements directly below e
     * as declared types of Acme object ao */
    private void transferTypes(Element e, AcmeElement ao) 
    throws AcmeIllegalNameException {
        NodeList nl = XMLImporter.getElementsAtThisLevel(e, "ElementID");
        //add the declared types directly on this element
        for (int i=0; i<nl.getLength(); i++) {
            //translate name of ellement type into a pointer to an AcmeElementType
            AcmeElementType aet = mapNameToElementType(getElementText((Element)nl.item(i)).trim());
            // Unlike addSuperTypes, each name is always added as a declared type.
            ao.addDeclaredType(aet);    
        }
    }

    /**
     * Reads the first System child as the inner system, then turns each Binding in the first
     * BindingsMap into an AcmeBinding between the objects registered under its SourceID and
     * TargetID.
     */
    private AcmeRepresentation translateRepresentation(Element e, AcmeElement ae)  
        throws AcmeIllegalNameException {
        String name = e.getAttribute("name");
        
        //parse the system of the representation
        AcmeSystem sys = 
            translateSystem((Element)XMLImporter.getElementsAtThisLevel(e, "System").item(0));
        
        //parse the bindings map of the representation
        AcmeBindingsMap map = new AcmeBindingsMap();
        // The inner system is translated before the bindings, so its ports and roles are
        // registered by now. Without a BindingsMap, the map stays empty.
        NodeList bindingsMapElement =
            XMLImporter.getElementsAtThisLevel(e, "BindingsMap");
        
        if (bindingsMapElement.getLength() > 0){
            NodeList bindings = 
                XMLImporter.getElementsAtThisLevel(bindingsMapElement.item(0), "Binding");
            
            //extract each binding from the map
            for (int i=0; i < bindings.getLength(); i++) {
                // The source object decides the kind of binding: a port source needs a port target
                // and a role source a role target, and any other target makes the cast throw
                // ClassCastException. A source missing from nameToAcme, or of any other kind, adds
                // no binding.
                Element bindingElement = (Element)bindings.item(i);
                
                //extract the names of the bound elements
                AcmeElement source = 
                    (AcmeElement) nameToAcme.get(bindingElement.getAttribute("SourceID"));
                
                //re-create the binding between the different objects
                if (source instanceof AcmePort){
                    AcmePort port = (AcmePort)source;
                    AcmePort target = 
                        (AcmePort) nameToAcme.get(bindingElement.getAttribute("TargetID"));
                    // A TargetID that is not registered gives a null target, which is passed to
                    // AcmeBinding as it is.
                    AcmeBinding binding = new AcmeBinding(port, target);
                    binding.setExportOuterQualifier(false);
                    map.addBinding(binding);
                }
                else if (source instanceof AcmeRole){
                    AcmeRole role = (AcmeRole)source;
                    AcmeRole target = 
                        (AcmeRole) nameToAcme.get(bindingElement.getAttribute("TargetID"));
                    AcmeBinding binding = new AcmeBinding(role, target);
                    binding.setExportOuterQualifier(false);
                    map.addBinding(binding);                		
                }
            }
        }
        
        return (new AcmeRepresentation(sys,ae,map,name));
    }

    /**
     * Stores an already loaded design under its name; a second call with the same name replaces
     * the first.
     */
    public void addImportedDesign(String designName, AcmeDesign ad) {
        _xmlToImportedDesignMap.put(designName, ad);
    }
}
