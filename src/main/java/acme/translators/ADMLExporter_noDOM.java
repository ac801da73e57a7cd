/*
 * Writes an Acme design as ADML text in one depth-first pass, printing XML fragments straight to
 * an AcmeOutputStream. exportDesign starts the walk and goes down through typespaces, families,
 * systems, components, connectors, ports, roles, representations and properties using the
 * overloaded export methods. Each method closes the tags it opens and undoes its own indents,
 * except the Extended... wrapper: a supertype or declared-type helper opens it and its caller
 * closes it. All IDs come from one counter, and elements written with generateOpeningTag are kept
 * in a table so that attachments and bindings written later can cite the IDs of ports, roles and
 * bound elements. writeToFile copies what the stream holds to a file, so it is called after
 * exportDesign.
 */
package acme.translators;

import acmeLib.AcmeObject;
import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.filters.NoBaseClassesEnumFilter;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.elements.AcmeAttachment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

/** Class used for exporting ACME designs to an XML file in ADML
    format.
 */
public class ADMLExporter_noDOM {

    /** Output stream */
    AcmeOutputStream out =null;
    
    /** Store association between acmeObjects and XML elements. Values
     are unique IDs */
    Hashtable elementToId = null;
    
    /** Used for generating unique IDs */
    private int uniqueId = 1;

    /** Create an exporter writing to the given stream */
    public ADMLExporter_noDOM(AcmeOutputStream out){
        // The stream is only held here, not written. Each exporter gets its own empty table, and
        // its counter starts at 1, so IDs and their owners are never shared between exporters.
        this.out = out;
        elementToId = new Hashtable();
    }
    
    /** Dump XML out to a file.
     *  @param filename The name of the file to serialize contents */
    public void writeToFile(String filename){
        // Any exception, such as a missing directory or a write failure, is printed and swallowed,
        // so the caller gets no sign that the file was not written.
        try {
            File f = new File(filename);
            FileOutputStream fos = new FileOutputStream(f);
            try {
                // The stream is flushed before its content is copied, and the finally block closes
                // the file even when the copy fails.
                out.flush();
                out.writeTo(fos);
            } finally {
                fos.close();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /** Remove special characters out of the string */
    static String removeXMLSpecials(String value){
        // Only string literal values, of this exporter and of XAcmeExporter, pass through here.
        // The apostrophe is escaped because every attribute is delimited by single quotes. A
        // double quote is left unchanged.
        StringBuffer sb = new StringBuffer();
        // Each character is either copied or replaced by its entity, so a<b's becomes
        // a&lt;b&apos;s. An empty string gives an empty string, and a null value fails at
        // value.length().
        for (int i=0; i<value.length(); i++){
            char c = value.charAt(i);
            if (c=='<') sb.append("&lt;");
            else if (c=='>') sb.append("&gt;");
            else if (c=='&') sb.append("&amp;");
            else if (c=='\'') sb.append("&apos;");
            else sb.append(c);
        }
        return sb.toString();
    }
    
    /** Generate a unique id  
        @param element Optionally register the id along with element in the hashtable */
    private String generateID(AcmeObject element){
        // The post-increment returns the current count and then advances it, so the first call
        // gives "1" and the next "2" for the life of this exporter. With a null element the ID is
        // only written and can never be looked up. Registering the same element twice replaces its
        // earlier ID in the table.
        String id = Integer.toString(uniqueId++);
        if (element != null) elementToId.put(element, id);
        return  id;
    }

    /** Generate opening XML tags based on the arguments */ 
    private void generateOpeningTag(String element, AcmeObject acmeElement, String name, boolean expectBody) throws IOException {
        // Every opening tag gets a fresh ID, registered under acmeElement when that is not null.
        // With element Port, name p1 and ID 7, the output is <Port identifier='7' name='p1'> and a
        // line break. With expectBody false the output is <Port identifier='7' and a space, and
        // the tag is left open for the caller to add attributes and close with />. The name is
        // written as given.
        String id = generateID(acmeElement);
        out.write("<" + element + " identifier='" + id);
        if (name != null) out.write("' name='" + name);
        out.write("'");
        if (expectBody) out.writeln(">");
        else out.writeln(" ");
    }

    /** Export Design */
    public void exportDesign(AcmeDesign design) throws IOException {
        out.writeln("<?xml version=\"1.0\"?>");
        out.writeln("<!-- Automatically generated by ADMLExporter v1.0 using ADML verions 1.0 -->");
        out.write("<!-- Generated ");
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getDefault());
        // Calendar months count from 0, so one is added; the date is read in the default time
        // zone.
        out.writeln((gc.get(GregorianCalendar.MONTH) + 1) + "/"
                    + gc.get(GregorianCalendar.DATE) + "/"
                    + gc.get(GregorianCalendar.YEAR) + " -->");
        // The design is registered under its tag's ID; on a new exporter this is the first call,
        // so the design gets ID 1.
        generateOpeningTag("Design", design, null, true);
        out.indent();
        // Each import is written with the path the design imports it by.
        for (AcmeEnumeration eImports = design.getImportedDesigns().enumerate(); eImports.moreItems();) {
            out.writeln("<ImportPathname identifier='" + generateID(null) + "' pathname='"
                        + ((AcmeImportedDesignRecord) eImports.getNextItem()).getDesignFilename() + "'/>");
        }
        // Design-level types are written before any family or system.
        exportTypespace(design.getTypes());
        // Every family is written before any system, and all of them draw from the same counter,
        // so ID numbers follow this order.
        for (AcmeEnumeration eFamilies = design.getFamilies(); eFamilies.moreItems();){
            export((AcmeFamily) eFamilies.getNextItem());
        }
        for (AcmeEnumeration eSystems = design.getSystems(); eSystems.moreItems();){
            export((AcmeSystem) eSystems.getNextItem());
        }
        out.unIndent();
        out.writeln("</Design>");
    }
    
    /** Export family element */
    private void export(AcmeFamily family) throws IOException {
        // exportConstituents takes an AcmeSystem and is passed this family, so AcmeFamily is a
        // kind of AcmeSystem. Unlike a system, a family's typespace, properties and constituents
        // sit directly in the Family tag, with no description or structure wrapper.
        generateOpeningTag("Family", family, family.getName(), true);
        out.indent();
        exportTypespace(family.getTypes());
        exportProperties(family);
        exportConstituents(family);
        out.unIndent();
        out.writeln("</Family>");
    }
    
    /** Export elements shared between families and systems */
    private void exportConstituents(AcmeSystem system) throws IOException {
        // Components and connectors are written first, which registers their ports and roles,
        // because each attachment below looks up those IDs in elementToId.
        for (AcmeEnumeration e = system.getComponents(); e.moreItems();) {
            export((AcmeComponent) e.getNextItem());
        }
        for (AcmeEnumeration e = system.getConnectors(); e.moreItems();) {
            export((AcmeConnector) e.getNextItem());
        }
        // The Attachments wrapper is written even when there are no attachments, so every family
        // and written structure has one.
        out.writeln("<Attachments identifier='" + generateID(null) + "'>");
        for(AcmeEnumeration e = system.getAttachments(); e.moreItems(); ) {
            export((AcmeAttachment) e.getNextItem());
        }
        out.writeln("</Attachments>");
        for (AcmeEnumeration e = system.getRepresentations(); e.moreItems();) {
            export((AcmeRepresentation) e.getNextItem());
        }
    }
    
    /** Export declarations of valid types in this context */
    private void exportTypespace(AcmeEnumeration types) throws IOException {
        // sort enumeration of types by creation order
        types.sortByCreationOrder();
        // Each pass reads the enumeration to its end, so it is reset before every pass.
        types.reset();
        // The five passes write component, connector, port and role types, then property types, so
        // each kind forms one run in creation order. A type of none of these kinds is skipped, and
        // an empty typespace writes nothing.
        while(types.moreItems()){
            AcmeType type = (AcmeType) types.getNextItem();
            if (type instanceof AcmeComponentType) export((AcmeComponentType) type);
        }
        types.reset();
        while(types.moreItems()){
            AcmeType type = (AcmeType) types.getNextItem();
            if (type instanceof AcmeConnectorType) export((AcmeConnectorType) type);
        }
        types.reset();
        while(types.moreItems()){
            AcmeType type = (AcmeType) types.getNextItem();
            if (type instanceof AcmePortType) export((AcmePortType) type);
        }
        types.reset();
        while(types.moreItems()){
            AcmeType type = (AcmeType) types.getNextItem();
            if (type instanceof AcmeRoleType) export((AcmeRoleType) type);
        }

        // generate property type declarations last
        types.reset();
        while(types.moreItems()){
            AcmeType type = (AcmeType) types.getNextItem();
            // With true, each property type is written as a full PropertyTypeDeclaration
            // registered under the type, not as a reference by name.
            if (type instanceof AcmePropertyType) export((AcmePropertyType) type, true);
        }
    }
    
    /** Iterate over a list of supertypes, emitting a declaration for
     * each */
    private boolean exportSuperTypes(AcmeElementType type, String tagName, String elementType) 
    throws IOException {
        // Supertypes are referred to by name ("#Name"), so they may be written later or come from
        // an imported family.
        AcmeEnumeration e = type.getSuperTypes().enumerate(new NoBaseClassesEnumFilter());
        // If no supertypes remain after filtering, nothing is written and the caller has no
        // wrapper to close.
        if (e.getSize() == 0) return false;
        // The tagName element, holding one ElementID per supertype, is intentionally left open,
        // and one indent level is kept. The description body written by the caller nests inside
        // it, and the caller closes it when this returns true.
        out.writeln("<" + tagName + ">");
        out.indent();
        while (e.moreItems()){
            // Each supertype becomes an ElementID with its own unregistered ID, and elementType
            // gives its kind, such as componenttype. For supertypes A and B, two ElementID blocks
            // holding #A and #B are written.
            out.writeln("<ElementID identifier='" + generateID(null) + "' type='" + elementType + "'>");
            out.indent();
            AcmeElementType superType = (AcmeElementType) e.getNextItem();
            out.writeln("#" + superType.getTypeName());
            out.unIndent();
            out.writeln("</ElementID>");            
        }
        // Returning true tells the caller to unIndent and close the wrapper after its body.
        return true;
    }
    
    /** Iterate over a list of declared types, emitting a declaration for
     * each */
    private boolean exportDeclaredTypes(AcmeElement element, String tagName, String elementType) 
        throws IOException {
        // Declared types are referred to by name, as supertypes are.
        if (element.getDeclaredTypes().getSize() == 0) return false;
        // As in exportSuperTypes, the wrapper is left open with one indent level for the caller to
        // close. Here every declared type is listed, with no filter.
        out.writeln("<" + tagName + ">");
        out.indent();
        for(AcmeEnumeration e = element.getDeclaredTypes(); e.moreItems();){
            out.writeln("<ElementID identifier='" + generateID(null) + "' type='" + elementType + "'>");
            out.indent();
            AcmeElementType declaredType = (AcmeElementType) e.getNextItem();
            out.writeln("#" + declaredType.getTypeName());
            out.unIndent();
            out.writeln("</ElementID>");
        }
        return true;
    }    
    
    /** Export the part of the specification which procescribes the
     *  structure of subsystems, if any */
    private void export(AcmeSystem system) throws IOException {
        generateOpeningTag("System", system, system.getName(), true);
        out.indent();
        out.writeln("<SystemDescription>");
        out.indent();
        // A system's declared types form an ExtendedSystemType wrapper whose ElementIDs have type
        // family; the structure, if any, is written inside it.
        boolean exportedTypes = exportDeclaredTypes(system, "ExtendedSystemType", "family");
        // export non-empty structure of system
        if (system.getComponents().getSize() != 0
            || system.getConnectors().getSize() != 0 
            || system.getRoles().getSize() != 0
            || system.getPorts().getSize() != 0
            || system.getProperties().getSize() != 0){
            // The structure is written only when the system has components, connectors, roles,
            // ports or properties. With none of these, its attachments and representations are not
            // written either. Inside the structure, properties come before constituents.
            out.writeln("<SystemStructure>");
            out.indent();
            exportProperties(system);
            exportConstituents(system);
            out.unIndent();
            out.writeln("</SystemStructure>");
        }
        // The wrapper opened by exportDeclaredTypes is closed only after the structure, so the
        // structure nests inside it.
        if (exportedTypes) {
            out.unIndent();
            out.writeln("</ExtendedSystemType>");
        }
        out.unIndent();
        out.writeln("</SystemDescription>");
        out.unIndent();
        out.writeln("</System>");
    }
    
    /** Export component instance */
    private void export(AcmeComponent component) throws IOException {
        // The opening tag registers the component before its description is written, so bindings
        // in its representations can look up its ID.
        generateOpeningTag("Component", component, component.getName(), true);
        out.indent();
        exportComponentDescription(component);
        out.unIndent();
        out.writeln("</Component>");
    }
    
    /** Export connector instance */
    private void export(AcmeConnector connector) throws IOException {
        // The connector is registered before its description, just as components are.
        generateOpeningTag("Connector", connector, connector.getName(), true);
        out.indent();
        exportConnectorDescription(connector);
        out.unIndent();
        out.writeln("</Connector>");
    }
    
    /** Export role instance */
    private void export(AcmeRole role) throws IOException {
        // The role is registered here, and attachments of the enclosing system cite this ID as
        // roleID.
        generateOpeningTag("Role", role, role.getName(), true);
        out.indent();
        exportRoleDescription(role);
        out.unIndent();
        out.writeln("</Role>");
    }

    /** Export port instance */
    private void export(AcmePort port) throws IOException {
        // The port is registered here, and attachments cite this ID as portID.
        generateOpeningTag("Port", port, port.getName(), true);
        out.indent();
        exportPortDescription(port);
        out.unIndent();
        out.writeln("</Port>");
    }
    
    /** Export properties instances defined on element */
    private void exportProperties(AcmeElement element) throws IOException {
        // Each property is registered under its own ID. Its type is written with isDeclaration
        // false, so a named type becomes a reference and an unnamed one is written inline, and a
        // null value leaves PropertyValue out. An element with no properties writes nothing.
        for(AcmeEnumeration e = element.getProperties(); e.moreItems();){
            AcmeProperty p = (AcmeProperty) e.getNextItem();
            generateOpeningTag("Property", p, p.getName(), true);
            out.indent();
            export(p.getType(), false);
            if (p.getValue() != null) export(p.getValue());
            out.unIndent();
            out.writeln("</Property>");
        }
    }
    /** Export property value */
    private void export(AcmePropertyValue value) throws IOException {
        out.writeln("<PropertyValue>");
        out.indent();
        // Int, float, boolean and enum values print their toString unchanged, and only strings are
        // escaped. A value of any kind not listed here gives an empty PropertyValue element.
        if (value instanceof AcmeInt) {
            // expectBody false leaves the tag open, so the next line adds the value attribute and
            // closes it with />. An int 3 gives a PropertyLiteralValue with value='3'.
            generateOpeningTag("PropertyLiteralValue", null, null, false);
            out.writeln("value='" + value.toString() + "'/>");
        } else if (value instanceof AcmeFloat){
            generateOpeningTag("PropertyLiteralValue", null, null, false);
            out.writeln("value='" + value.toString() + "'/>");
        } else if (value instanceof AcmeString){
            generateOpeningTag("PropertyLiteralValue", null, null, false);
            out.writeln("value='" + removeXMLSpecials(value.toString()) + "'/>");
        } else if (value instanceof AcmeBoolean){
            generateOpeningTag("PropertyLiteralValue", null, null, false);
            out.writeln("value='" + value.toString() + "'/>");
        } else if (value instanceof AcmeSet){
            // Set members go back through this method, each in its own PropertyValue, so nested
            // sets nest the same way.
            AcmeSet ps = (AcmeSet) value;
            generateOpeningTag("PropertySetValue", null, null, true);
            out.indent();
            AcmeEnumeration e = ps.getValues();
            while (e.moreItems()){
                AcmePropertyValue pv = (AcmePropertyValue) e.getNextItem();
                export(pv);
            }
            out.unIndent();
            out.writeln("</PropertySetValue>");
        } else if (value instanceof AcmeSequence){
            AcmeSequence ps = (AcmeSequence) value;
            generateOpeningTag("PropertySequenceValue", null, null, true);
            out.indent();
            AcmeEnumeration e = ps.getValues();
            while (e.moreItems()){
                AcmePropertyValue pv = (AcmePropertyValue) e.getNextItem();
                // Each element is wrapped in a PropertySequenceElement, as the importer reads it.
                out.writeln("<PropertySequenceElement>");
                export(pv);
                out.writeln("</PropertySequenceElement>");
            }
            out.unIndent();
            out.writeln("</PropertySequenceValue>");
        } else if (value instanceof AcmeEnum){
            generateOpeningTag("PropertyLiteralValue", null, null, false);
            out.writeln("value='" + value.toString() + "'/>");
        } else if (value instanceof AcmeRecord){
            // Each record field carries its name, then its type (a reference if the type is
            // named), then its value.
            AcmeRecord pr = (AcmeRecord) value;
            generateOpeningTag("PropertyRecordValue", null, null, true);
            out.indent();
            AcmeEnumeration e = pr.getFields();
            while (e.moreItems()){
                AcmeRecordField rf = (AcmeRecordField) e.getNextItem();
                generateOpeningTag("PropertyFieldValue", null, rf.getName(), true);
                out.indent();
                export(rf.getType(), false);
                export(rf.getValue());
                out.unIndent();
                out.writeln("</PropertyFieldValue>");
            }
            out.unIndent();
            out.writeln("</PropertyRecordValue>");
        }
        out.unIndent();
        out.writeln("</PropertyValue>");
    }
    
    /** Export property type declaration */
    private void export(AcmePropertyType type, boolean isDeclaration) throws IOException {
        // A declaration wraps the type in a PropertyTypeDeclaration registered under the type and
        // named after it; a use writes only the PropertyType.
        if (isDeclaration) {
            generateOpeningTag("PropertyTypeDeclaration", type, type.getTypeName(), true);
            out.indent();
        }
        generateOpeningTag("PropertyType", null, null, true);
        out.indent();
        // In a use, a named type is written as a reference, #Name, instead of its structure: a
        // property of a named type Speed gets an ElementID holding #Speed, while an anonymous set
        // type is spelled out. In a declaration the type's own structure follows.
        if (!isDeclaration && type.getTypeName() != null) {
            out.writeln("<ElementID identifier='" + generateID(null)
                     + "' type='propertytype' name='" + type.getTypeName() + "'>");
            out.writeln("#" + type.getTypeName());
            out.writeln("</ElementID>");
        } else if (type instanceof EnumType) {
            EnumType et = (EnumType) type;
            generateOpeningTag("PropertyEnumType", null, null, true);
            out.indent();
            for (AcmeEnumeration e = et.getValues(); e.moreItems();) {
                AcmeEnum v = (AcmeEnum) e.getNextItem();
                // Each enum value becomes an ElementID whose name and text are both the value's
                // toString.
                out.writeln("<ElementID identifier='" + generateID(null) + "' name='"
                            + v.toString() + "'>");
                out.writeln(v.toString());
                out.writeln("</ElementID>");
            }
            out.unIndent();
            out.writeln("</PropertyEnumType>");
        } else if (type instanceof FloatType) {
            // A literal type is a single self-closed tag with a fresh ID. A type of none of the
            // kinds here leaves PropertyType empty.
            out.writeln("<PropertyLiteralType type='float' identifier='" + generateID(null) + "'/>");
        } else if (type instanceof BooleanType) {
            out.writeln("<PropertyLiteralType type='boolean' identifier='" + generateID(null) + "'/>");
        } else if (type instanceof IntType) {
            out.writeln("<PropertyLiteralType type='int' identifier='" + generateID(null) + "'/>");
        } else if (type instanceof StringType) {
            out.writeln("<PropertyLiteralType type='string' identifier='" + generateID(null) + "'/>");
        } else if (type instanceof SetType) {
            SetType st = (SetType) type;
            generateOpeningTag("PropertySetType", null, null, true);
            out.indent();
            // The element type of a set or sequence goes back through this method with false, so a
            // named element type becomes a reference and an unnamed one nests.
            export((AcmePropertyType) st.getSetType(), false);
            out.unIndent();
            out.writeln("</PropertySetType>");
        } else if (type instanceof SequenceType) {
            SequenceType st = (SequenceType) type;
            generateOpeningTag("PropertySequenceType", null, null, true);
            out.indent();
            export(st.getSequenceType(), false);
            out.unIndent();
            out.writeln("</PropertySequenceType>");
        } else if (type instanceof RecordType) {
            RecordType rt = (RecordType) type;
            generateOpeningTag("PropertyRecordType", null, null, true);
            out.indent();
            for (AcmeEnumeration e = rt.getFields(); e.moreItems();) {
                AcmeRecordField f = (AcmeRecordField) e.getNextItem();
                // Each field declaration has its name and its type, which is written as a use, so
                // named field types become references.
                generateOpeningTag("PropertyFieldDeclaration", null, f.getName(), true);
                out.indent();
                export(f.getType(), false);
                out.unIndent();
                out.writeln("</PropertyFieldDeclaration>");
            }
            out.unIndent();
            out.writeln("</PropertyRecordType>");
        }
        out.unIndent();
        out.writeln("</PropertyType>");
        if (isDeclaration) {
            out.unIndent();
            out.writeln("</PropertyTypeDeclaration>");
        }
    }
    
    /** Export component type */
    private void export(AcmeComponentType componentType) throws IOException {

        // The type is registered under its name, and since it is an AcmeElementType its
        // description lists supertypes rather than declared types.
        generateOpeningTag("ComponentType", componentType, componentType.getTypeName(), true);
        out.indent();
        exportComponentDescription(componentType);
        out.unIndent();
        out.writeln("</ComponentType>");
    }
    
    /** Export component type description */
    private void exportComponentDescription(AcmeComponent component) throws IOException {
        
        out.writeln("<ComponentDescription>");
        out.indent();
        boolean exportedTypes;
        // Types and instances share this method, since AcmeComponentType is passed in as an
        // AcmeComponent. A type lists its supertypes and an instance its declared types, both as
        // ElementIDs of kind componenttype.
        if (component instanceof AcmeElementType)
            exportedTypes = exportSuperTypes((AcmeElementType) component, "ExtendedComponentType", "componenttype");
        else exportedTypes = exportDeclaredTypes(component, "ExtendedComponentType", "componenttype");
        
        // Each enumeration is fetched once: its size decides whether a body is written, and the
        // same enumeration is then walked.
        AcmeEnumeration ePorts = component.getPorts();
        AcmeEnumeration eReps = component.getRepresentations();
        if (ePorts.getSize() > 0 || component.getProperties().getSize() > 0 || eReps.getSize() > 0) {
            
            out.writeln("<ComponentBody>");
            out.indent();
            
            // The body writes properties, then ports, then representations. Ports come before
            // representations so that a binding whose outer element is one of these ports finds
            // its ID.
            exportProperties(component);
            while (ePorts.moreItems()) export((AcmePort) ePorts.getNextItem());

            while(eReps.moreItems()) export((AcmeRepresentation) eReps.getNextItem());
        
            out.unIndent();
            out.writeln("</ComponentBody>");
        }
        // The Extended wrapper left open by the helper is closed after the body, so the body nests
        // inside it.
        if (exportedTypes) {
            out.unIndent();
            out.writeln("</ExtendedComponentType>");
        }
        out.unIndent();
        out.writeln("</ComponentDescription>"); 
    }
    
    /** Export connector type */
    private void export(AcmeConnectorType connectorType) throws IOException {
        generateOpeningTag("ConnectorType", connectorType, connectorType.getTypeName(), true);
        out.indent();
        exportConnectorDescription(connectorType);
        out.unIndent();
        out.writeln("</ConnectorType>");
    }
    
    /** Export connector type description */
    private void exportConnectorDescription(AcmeConnector connector) throws IOException {

        out.writeln("<ConnectorDescription>");
        out.indent();
        boolean parentWasDefined = false;
        // Connectors follow the component scheme: a type lists supertypes and an instance lists
        // declared types, under ExtendedConnectorType.
        if (connector instanceof AcmeElementType)
            parentWasDefined = exportSuperTypes((AcmeElementType) connector, "ExtendedConnectorType", "connectortype");
        else parentWasDefined = exportDeclaredTypes(connector, "ExtendedConnectorType", "connectortype");
        
        AcmeEnumeration eRoles = connector.getRoles();
        AcmeEnumeration eReps = connector.getRepresentations();
        
        if (eRoles.getSize() > 0 || connector.getProperties().getSize() > 0 || eReps.getSize() > 0){
            
            out.writeln("<ConnectorBody>");
            out.indent();
            
            // Roles are written before representations so that bindings naming these roles find
            // their IDs.
            exportProperties(connector);
            while (eRoles.moreItems()) export((AcmeRole) eRoles.getNextItem());
            
            while(eReps.moreItems()) export((AcmeRepresentation) eReps.getNextItem());
            
            out.unIndent();
            out.writeln("</ConnectorBody>");
        }
        if (parentWasDefined) {
            out.unIndent();
            out.writeln("</ExtendedConnectorType>");
        }
        out.unIndent();
        out.writeln("</ConnectorDescription>");
    }
    
    /** Export port type */
    private void export(AcmePortType portType) throws IOException {
        generateOpeningTag("PortType", portType, portType.getTypeName(), true);
        out.indent();
        exportPortDescription(portType);
        out.unIndent();
        out.writeln("</PortType>");
    }
    
    /** Export port description */
    private void exportPortDescription(AcmePort port) throws IOException {

        out.writeln("<PortDescription>");
        out.indent();
        boolean parentWasDefined = false;
        // A port has no sub-elements of its own, so the body holds only properties and
        // representations and is written only if one of them exists.
        if (port instanceof AcmeElementType)
            parentWasDefined = exportSuperTypes((AcmeElementType) port, "ExtendedPortType", "porttype");
        else parentWasDefined = exportDeclaredTypes(port, "ExtendedPortType", "porttype");
        AcmeEnumeration eReps = port.getRepresentations();
        if (port.getProperties().getSize() > 0 || eReps.getSize() > 0){
            out.writeln("<PortBody>");
            out.indent();

            exportProperties(port);
            while ( eReps.moreItems()) export((AcmeRepresentation) eReps.getNextItem());
            
            out.unIndent();
            out.writeln("</PortBody>");
        }
        if (parentWasDefined) {
            out.unIndent();
            out.writeln("</ExtendedPortType>");
        }
        out.unIndent();
        out.writeln("</PortDescription>");
    }
    
    /** Export role type */
    private void export(AcmeRoleType roleType) throws IOException {
        generateOpeningTag("RoleType", roleType, roleType.getTypeName(), true);
        out.indent();
        exportRoleDescription(roleType);
        out.unIndent();
        out.writeln("</RoleType>");
    }
    
    /** Export role instance description */
    private void exportRoleDescription(AcmeRole role) throws IOException {
        out.writeln("<RoleDescription>");
        out.indent();
        
        // export supertypes, handling unnamed declared types 
        boolean parentWasDefined = false;
        if (role instanceof AcmeElementType){
            // Roles use the same scheme as ports: supertypes for a type, declared types for an
            // instance, and a body only when there are properties or representations.
            parentWasDefined = exportSuperTypes((AcmeElementType) role, "ExtendedRoleType", "roletype");
        } else  parentWasDefined = exportDeclaredTypes(role, "ExtendedRoleType", "roletype");

        AcmeEnumeration eReps = role.getRepresentations();
        if (role.getProperties().getSize() > 0 || eReps.getSize() > 0){
            out.writeln("<RoleBody>");
            out.indent();
            exportProperties(role);
            while (eReps.moreItems()) export((AcmeRepresentation) eReps.getNextItem());
            out.unIndent();
            out.writeln("</RoleBody>");
        }
        if (parentWasDefined) {
            out.unIndent();
            out.writeln("</ExtendedRoleType>");
        }
        out.unIndent();
        out.writeln("</RoleDescription>");
    }
    
    /** Export attachment */
    private void export (AcmeAttachment attachment) throws IOException {
        String id = generateID(null);
        // The port and role must already be in elementToId. If either is missing, get returns null
        // and toString throws a NullPointerException. exportConstituents meets this by writing
        // components and connectors first.
        String port = elementToId.get(attachment.getPort()).toString();
        String role = elementToId.get(attachment.getRole()).toString();
        // The attachment gets a fresh ID that is not registered, and its properties are written
        // inside it.
        out.writeln("<Attachment identifier='" + id + "' portID='"
                    + port + "' roleID='" + role + "'>");
        out.indent();
        exportProperties(attachment);
        out.unIndent();
        out.writeln("</Attachment>");
    }
    
    /** Export representation */
    private void export(AcmeRepresentation rep) throws IOException {
        generateOpeningTag("Representation", rep, rep.getName(), true);
        out.indent();
        // The inner system is exported before the bindings map, so every inner element a binding
        // names is registered by the time it is looked up.
        export((AcmeSystem) rep.getSystem());
        
        // export bindings map
        out.write("<BindingsMap identifier='" + generateID(null) + "'>");
        out.indent();
        AcmeBindingsMap abm = (AcmeBindingsMap) rep.getAbstractionMap();
        for (AcmeEnumeration e = abm.getBindings(); e.moreItems();) {
            AcmeBinding ab = (AcmeBinding) e.getNextItem();
            AcmeElement innerElement = ab.getInner();
            AcmeElement outerElement = ab.getOuter();
            // SourceID is the outer element's ID and TargetID the inner element's; both come from
            // elementToId, so each element must have gone through generateOpeningTag as itself.
            // The binding's properties are written inside it.
            out.writeln("<Binding SourceID='" + elementToId.get(outerElement).toString()
                        + "' TargetID='" + elementToId.get(innerElement).toString() + "'>");
            out.indent();
            exportProperties(ab);
            out.unIndent();
            out.writeln("</Binding>");
        }
        out.unIndent();
        out.writeln("</BindingsMap>");
        out.unIndent();
        out.writeln("</Representation>");
    }
}
