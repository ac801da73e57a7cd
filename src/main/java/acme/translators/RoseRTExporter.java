package acme.translators;

import acme.translators.RoseRTTypes.RoseRTCapsule;
import acme.translators.RoseRTTypes.RoseRTCapsuleCollab;
import acme.translators.RoseRTTypes.RoseRTCapsulePerimeterVw;
import acme.translators.RoseRTTypes.RoseRTCapsuleRole;
import acme.translators.RoseRTTypes.RoseRTCapsuleRoleRelVw;
import acme.translators.RoseRTTypes.RoseRTCapsuleRoleVw;
import acme.translators.RoseRTTypes.RoseRTCapsuleVw;
import acme.translators.RoseRTTypes.RoseRTClassDiagram;
import acme.translators.RoseRTTypes.RoseRTCollabDiagram;
import acme.translators.RoseRTTypes.RoseRTCompartment;
import acme.translators.RoseRTTypes.RoseRTConnectionPtVw;
import acme.translators.RoseRTTypes.RoseRTConnector;
import acme.translators.RoseRTTypes.RoseRTConnectorVw;
import acme.translators.RoseRTTypes.RoseRTDesign;
import acme.translators.RoseRTTypes.RoseRTInheritVw;
import acme.translators.RoseRTTypes.RoseRTInheritanceRel;
import acme.translators.RoseRTTypes.RoseRTItemLabel;
import acme.translators.RoseRTTypes.RoseRTLayout;
import acme.translators.RoseRTTypes.RoseRTList;
import acme.translators.RoseRTTypes.RoseRTObject;
import acme.translators.RoseRTTypes.RoseRTPoint;
import acme.translators.RoseRTTypes.RoseRTPort;
import acme.translators.RoseRTTypes.RoseRTPortVw;
import acme.translators.RoseRTTypes.RoseRTProtocol;
import acme.translators.RoseRTTypes.RoseRTRefinement;
import acme.translators.RoseRTTypes.RoseRTSegLabel;
import acme.translators.RoseRTTypes.RoseRTString;

import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;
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
import acmeLib.properties.EnumValue;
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
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  This class is used to export an Acme design to Rose RealTime.
 *
 */
public class RoseRTExporter
{
	////////////////////////
	// Constants:
	////////////////////////
	
	private static int X_OFFSET = 25;
	private static int Y_OFFSET = 100;
	
	private static int VIS_FACTOR = 2;
	
	private static String SYSTEM_NAME = "System";
	private static String CARDINALITY = "*";
	private static String CAPSULE_STEREOTYPE = "<<Capsule>>";
	private static String CLASS_DIAGRAM_NAME = "Main";
	
	private static String COLLAB_NAME = "Structure";
	private static String COLLAB_DIAGRAM_NAME = "Structure Diagram";
	private static String BINDING_NAME = "bc";
	
	private static String STEREOTYPE_LABEL = "stereotype";
	
	private static String PATH_DELIM = "::";
	private static String STRUCT_DELIM = ":";
	
	private static String CAPVW_PREFIX = "CapVw-";
	private static String INHVW_PREFIX = "InhVw-";
	private static String RELVW_PREFIX = "RelVw-";
	
	
	// IO variables:
	// The standard output.
	private AcmeOutputStream out = null;
	// The standard error report output.
	private AcmeOutputStream err = null;

	// Flag set to true if the header has been output.
	private boolean headerOutput = false;
	/** 
	 * Flag that is set to true if visual properties are to be
	 * output as normal properties.  Otherwise, they will not be
	 * included in the output.
	 */
	private boolean includeVisProperties = true;

	// Various state info:
	private Hashtable idHash = null;
	private Hashtable tidHash = null;
	private Hashtable rtObjHash = null;
	private Hashtable rtViewHash = null;
	private Hashtable tallyHash = null;
	
	private RoseRTDesign petalDesign = null;
	private String rootCatName = null;
	private RoseRTList classList = null;
	private RoseRTList instList = null;
	private RoseRTList prtclList = null;
	
	/**
	 * IDs start at 10, so zero never identifies a view.
	 */
	int nextId = 10;

	/**
	 * The version number of this translator.
	 */
	private final static int version = 1;


	///////////////////////////////
	// Constructors
	///////////////////////////////

	/**
	 * Creates a new RoseRTExporter instance.
	 *
	 * @param out The AcmeOutputStream to use for the export.
	 */
	public RoseRTExporter(AcmeOutputStream out)
	{
		// Save off the output stream.
		this.out = out;

		// Create an error report stream.
		this.err = new AcmeOutputStream();

	// Just allocate a bunch of hashes...
		idHash = new Hashtable();
		tidHash = new Hashtable();
		rtObjHash = new Hashtable();
		rtViewHash = new Hashtable();
		tallyHash = new Hashtable();
		
		petalDesign = new RoseRTDesign("Model");
		// The root category name prefixes every qualified classifier name, joined with "::".
		rootCatName = petalDesign.classCat.getName();
		
		classList = new RoseRTList();
		instList = new RoseRTList();
		prtclList = new RoseRTList();
	}

	////////////////////////
	// Public Methods:
	////////////////////////

	/**
	 * Writes the exported model and the error report to files.
	 *
	 * @param fileName The name of the model file; the error report goes to fileName + ".err".
	 */
	public void writeToFile(String fileName)
	{
		// Write out the model file and the error report.
		try {

			// Write out the model file.
			File outFile = new File(fileName);
			// Example: "model" writes the model to "model" and the report to "model.err". An
			// exception is printed, not rethrown, and a failure on the model file also skips the
			// report.
			FileOutputStream strm = new FileOutputStream(outFile);
			try {
				out.writeTo(strm);
			} finally {
				strm.close();
			}

			// Write out the error report.
			outFile = new File(fileName + ".err");
			strm = new FileOutputStream(outFile);
			try {
				err.writeTo(strm);
			} finally {
				strm.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Export an AcmeDesign.
	 * We export here:
	 * <ul>
	 * <li>Types
	 * <li>Systems
	 * </ul>
	 *
	 * @param design The Acme design to export.
	 */
	public void exportDesign (AcmeDesign design) throws IOException
	{
		
	// Gather the connector types and state associated with them...
		exportTypespace(design.getTypes());
		exportSystems(design.getSystems());
		debugLists();
		
	// Generate the physical classes and instances...
		exportRTLogicalUnits();
		
	// Layout the graph...
		RoseRTLayout.layoutGraph();
		
	// Finally, write out the data

		// Document start
		out.writeln("\n(object PetalRT");
		out.indent();
		out.indent();
		out.writeln("version 60010");
		out.writeln("_written \"Rose RealTime 6.2.190.0\"");
		out.writeln("charSet 0)");
		out.writeln("");
		out.unIndent();
		out.unIndent();
		
	// Recursive exports in here:
		out.writeln(petalDesign.toString());

		out.close();
		
		err.writeln("\n");
		err.close();
	}


	/**
	 * This function is used to export the various types defined in the type space.
	 * We write them out in a particular order:
	 * <ul>
	 * <li>First, the property types.
	 * <li>Next, the component types and then the connector types.
	 * <li>Lastly, the port and role types.
	 * </ul>
	 *
	 * @param children The set of children ACME types to export.
	 */
	private void exportTypespace(AcmeEnumeration children) throws IOException
	{
		AcmeType child;

		// Sort the child members by the order they were created in the type space...
		children.sortByCreationOrder();

		// First go through and write out all of the property types...
		while (children.moreItems()) {

			// Get the next child member.
			child = (AcmeType) children.getNextItem();

			// Make sure the member is a property type.
			if (child instanceof AcmePropertyType) {
				exportPropertyTypeDecl((AcmePropertyType) child);
			}
		}

		// Now export each of the component types in the typespace...
		children.reset();
		while (children.moreItems()) {

			// Get the next child member.
			child = (AcmeType) children.getNextItem();

			// Make sure the member is a component type.
			if (child instanceof AcmeComponentType) {
				exportComponentType((AcmeComponentType) child);
			}
		}

		children.reset();
		while (children.moreItems()) {

			// Get the next child member.
			child = (AcmeType) children.getNextItem();

			// Make sure the member is a connector type.
			if (child instanceof AcmeConnectorType) {
				exportConnectorType((AcmeConnectorType) child);
			}
		}

		// Now go through and write out the port and role types...
		children.reset();
		while (children.moreItems()) {

			// Get the next child member.
			child = (AcmeType) children.getNextItem();

			// Make sure the member is a port type.
			if (child instanceof AcmePortType) {
				exportPortType((AcmePortType) child);
			}
			// Otherwise, it may be a role type.
			else if (child instanceof AcmeRoleType) {
				exportRoleType((AcmeRoleType) child);
			}
		}
	}


	/**
	 * This routine is used to export a property type declaration.
	 * This is just a type that may be used when declaring properties on design elements.
	 *
	 * @param child The property type declaration in the typespace.
	 */
	private void exportPropertyTypeDecl(AcmePropertyType child) throws IOException
	{
		// Property types are described only in the error report, never in the model.
		err.writeln("exportPropertyTypeDecl: name=" + child.getTypeName());
		exportPropertyType(child);
	}


	/**
	 * This recursive routine exports property type information.
	 * The kind of type is determined by the class of the object.
	 *
	 * @param baseType The property type to export.
	 */
	private void exportPropertyType(AcmePropertyType baseType) throws IOException
	{
		err.writeln("exportPropertyType:");
		err.indent();

		// Check for a record type...
		if (baseType instanceof RecordType) {
			err.writeln("<propertyRecordType>");
			err.indent();
			// Get the fields.
			RecordType recType = (RecordType) baseType;
			AcmeEnumeration fields = recType.getFields();
			while (fields.moreItems()) {
				AcmeRecordField field = (AcmeRecordField) fields.getNextItem();
				err.write("<propertyFieldDeclaration name='");
				err.write(field.getName());
				err.writeln("'>");
				err.indent();
				exportPropertyType(field.getType());
				err.unIndent();
				err.writeln("</propertyFieldDeclaration>");
			}
			err.unIndent();
			err.writeln("</propertyRecordType>");
		}
		// Check for a set type...
		else if (baseType instanceof SetType) {
			err.writeln("<propertySetType>");
			err.indent();
			SetType setType = (SetType) baseType;
			exportPropertyType((AcmePropertyType) setType.getSetType());
			err.unIndent();
			err.writeln("</propertySetType>");
		}
		// Check for a sequence type...
		else if (baseType instanceof SequenceType) {
			err.writeln("<propertySequenceType>");
			err.indent();
			SequenceType seqType = (SequenceType) baseType;
			exportPropertyType(seqType.getSequenceType());
			err.unIndent();
			err.writeln("</propertySequenceType>");
		}
		// Check for an enumeration type...
		else if (baseType instanceof EnumType) {
			err.writeln("<propertyEnumType>");
			err.indent();
			// Get the values.
			EnumType enumType = (EnumType) baseType;
			AcmeEnumeration values = enumType.getValues();
			while (values.moreItems()) {
				EnumValue value = (EnumValue) values.getNextItem();
				err.write("<value>");
				err.write(value.value);
				err.writeln("</value>");
			}
			err.unIndent();
			err.writeln("</propertyEnumType>");
		}
		// Check for a String type...
		else if (baseType instanceof StringType) {
			err.writeln("<propertyPrimitiveType type='string'/>");
		}
		// Check for an int type...
		else if (baseType instanceof IntType) {
			err.writeln("<propertyPrimitiveType type='int'/>");
		}
		// Check for a float type...
		else if (baseType instanceof FloatType) {
			err.writeln("<propertyPrimitiveType type='float'/>");
		}
		// Check for a Boolean type...
		else if (baseType instanceof BooleanType) {
			err.writeln("<propertyPrimitiveType type='boolean'/>");
		}
		err.unIndent();
	}


	/**
	 * Export all of the supertypes for the given element type (port, role, etc.).
	 * Note:  Several element types can have multiple super types or related types.
	 *
	 * @param elemType The element whose related types are to be exported.
	 */
	private void exportSuperTypes(AcmeElementType elemType) throws IOException
	{
	}


	/**
	 * Export a structural element's declared types.
	 * Component types that have no capsule class yet get one.
	 *
	 * @param element The element whose declared types are to be exported.
	 */
	private void exportTypes(AcmeElement element) throws IOException
	{
		int numTypes = element.getDeclaredTypes().getSize();

		err.writeln("exportTypes:");
		err.indent();

		// If there are any declared types, we need to export them.
		if (numTypes != 0) {

			// First get the enumeration of the declared types.
			AcmeEnumeration declaredTypes = element.getDeclaredTypes();

			// Run through and list all of the declared types.
			while (declaredTypes.moreItems()) {
				AcmeElementType elemType = (AcmeElementType) declaredTypes.getNextItem();

				if (elemType instanceof AcmeComponentType) {
					// A declared component type gets a capsule class only if none of that name
					// exists yet.
					if (classList.findName(elemType.getTypeName()) < 0) {
						RoseRTCapsule capsule = new RoseRTCapsule(elemType.getTypeName());
						classList.addLast(capsule);
					}
				}
				
				err.writeln("" + tidHash.get(elemType) + " name=" + elemType.getTypeName());
			}
		}
		err.unIndent();
	}


	/**
	 * Export a component type...
	 *
	 * @param compType The component type.
	 */
	private void exportComponentType(AcmeComponentType compType) throws IOException
	{
		err.writeln("exportComponentType: name=" + compType.getTypeName());
		err.indent();

		// Handle associated types plus extended inheritance relationship.
		exportSuperTypes(compType);

		// True component stuff...
		exportComponent(compType, null, null);
		err.unIndent();
	}


	/**
	 * Export a connector type...
	 *
	 * @param connType The connector type.
	 */
	private void exportConnectorType(AcmeConnectorType connType) throws IOException
	{
		err.writeln("exportConnectorType name=" + connType.getTypeName());
		err.indent();

		// Handle associated types plus extended inheritance relationship.
		exportSuperTypes(connType);

		// True connector stuff...
		exportConnector(connType, null, null, null);
		err.unIndent();
	}


	/**
	 * Export a port type...
	 *
	 * @param portType The port type.
	 */
	private void exportPortType(AcmePortType portType) throws IOException
	{
		err.writeln("exportPortType: name=" + portType.getTypeName());
		err.indent();

		// Export any related types (including inheritance)
		exportSuperTypes(portType);

		exportPort(portType);
		err.unIndent();
	}


	/**
	 * Export a role type along with any properties...
	 *
	 * @param roleType The role type.
	 */
	private void exportRoleType(AcmeRoleType roleType) throws IOException
	{
		err.writeln("exportRoleType: name=" + roleType.getTypeName());
		err.indent();

		// Export any related types.
		exportSuperTypes(roleType);

		// Last export the role as normal.
		exportRole(roleType);
		err.unIndent();
	}


	/**
	 * Export the family and then finish off with the associated declared types and related properties.
	 *
	 * @param family The family to export.
	 */
	private void exportFamily(AcmeFamily family) throws IOException
	{
		err.writeln("exportFamily: name=" + family.getName());
		err.indent();

		// Just export the family like any other system
		exportSystem(family, "", false);

		// Handle associated types.
		exportSuperTypes(family);

		// Last, export the typespace for this family...
		exportTypespace(family.getTypes());
		err.unIndent();
	}


	/**
	 * Export the first of a series of model systems.
	 * The system will be related to a logical class in the Rose RT model.
	 * Of course, if representations are defined, there may be more, and the relationship
	 * will be nested definitions...
	 *
	 * @param systems The set of systems to export.
	 */
	private void exportSystems(AcmeEnumeration systems) throws IOException
	{
		// Only the first system is exported; later ones are ignored.
		if (systems.moreItems()) {
			// Get the next child member.
			AcmeSystem sys = (AcmeSystem) systems.getNextItem();
			String capName = new String(sys.getName());
			// "System" is appended to the name unless it already contains it. A failed rename is
			// logged, and the capsule still uses the new name.
			if (capName.indexOf(SYSTEM_NAME) < 0) {
				capName = capName + SYSTEM_NAME;
				try {
				  sys.setName(capName);
				} catch (AcmeIllegalNameException ex0) {
					err.writeln("Name change for " + sys.getName() + " failed!");
				}
			}
			
			AcmeEnumeration componentEnum = new AcmeEnumeration();
			componentEnum.concatenate(sys.getComponents());
			AcmeEnumeration connectorEnum = new AcmeEnumeration();
			connectorEnum.concatenate(sys.getConnectors());			
			AcmeEnumeration attachmentEnum = new AcmeEnumeration();
			attachmentEnum.concatenate(sys.getAttachments());
			
			getAllItems(sys.getComponents(), componentEnum, connectorEnum, attachmentEnum);
			
			// Protocols must exist before deriveClassDiag, because generateRTPort takes each
			// port's protocol and conjugation from prtclList. getAllItems has already added the
			// components, connectors and attachments of nested representations, so both steps
			// cover every level.
			deriveProtocols(connectorEnum, attachmentEnum);
			deriveClassDiag(componentEnum);
			
			RoseRTCapsule capsule = new RoseRTCapsule(capName);
			capsule.setCollab(new RoseRTCapsuleCollab(COLLAB_NAME));
			capsule.setHasRep(true);
			// The system capsule is put first in classList. It must be there before exportSystem,
			// which looks it up by name.
			classList.addFirst(capsule);
			
			exportSystem(sys, capName, true);
		}
	}


	/**
	 * Export a model system.
	 * This should result in the structure of a Rose RT capsule being generated.
	 * Of course, if representations are defined, there may be more, and the relationship
	 * will be nested definitions...
	 *
	 * @param sys The system to export.
	 * @param capName The name of the capsule class the system is exported into.
	 * @param exportInnerTypes Flag indicating whether the system's declared types are exported.
	 */
	private void exportSystem(AcmeSystem sys, String capName, boolean exportInnerTypes) throws IOException
	{
		err.writeln("exportSystem: name=" + sys.getName());
		err.indent();
		
		// Do the composite class that is being refined, if necessary...
		int capIndex = classList.findName(capName);
		// Without a capsule of this name in classList, nothing is exported for the system.
		if (capIndex < 0) {
			err.writeln("Fatal error: exportSystem(): could not locate capsule class");
			return;
		}
		RoseRTCapsule capsule = (RoseRTCapsule)classList.get(capIndex);
		
			RoseRTCollabDiagram collabDiag = new RoseRTCollabDiagram(COLLAB_DIAGRAM_NAME);
			capsule.setCollabDiag(collabDiag);

			// Just like the boundary of a composite class...
			RoseRTCapsulePerimeterVw capPerimVw = new RoseRTCapsulePerimeterVw(COLLAB_NAME);
			capPerimVw.setID(generateID(null, capPerimVw));
			capPerimVw.setPos(RoseRTLayout.getCenter());
			capPerimVw.setWidth(RoseRTLayout.getWidth());
			capPerimVw.setHeight(RoseRTLayout.getHeight());
			
			// The boundary perimeter's port icons...
			RoseRTPortVw perimPrtVw = null;
			RoseRTItemLabel prtLbl = null;
			
			// The perimeter shows the capsule's own ports plus, for a subclass, the ports it
			// inherits.
			RoseRTList rtPortList = getAllRTPorts(capsule);
			Enumeration portEnum = rtPortList.elements();
			while (portEnum.hasMoreElements()) {
				RoseRTPort prt = (RoseRTPort)portEnum.nextElement();
				// Perimeter port views are named ":Structure:<port>", the name
				// exportRepresentation searches for.
				perimPrtVw = new RoseRTPortVw(STRUCT_DELIM + COLLAB_NAME + STRUCT_DELIM + prt.getName());
				perimPrtVw.setID(generateID(null, perimPrtVw));
				// Label of actual representation port view...
				prtLbl = new RoseRTItemLabel();
				prtLbl.setItemLabel(prt.getName());
				perimPrtVw.setObjLabel(prtLbl);
				
				capPerimVw.getIcons().addLast(perimPrtVw);
				instList.addLast(perimPrtVw);
			}
			collabDiag.getItems().addLast(capPerimVw);
		
		// The component icons...
		RoseRTCapsuleRole capRole = null;
		RoseRTCapsuleRoleVw capRoleVw = null;
		AcmeComponent component = null;
		
		AcmeEnumeration cmpntEnum = sys.getComponents();
		while (cmpntEnum.moreItems()) {
			component = (AcmeComponent)cmpntEnum.getNextItem();
			capRole = new RoseRTCapsuleRole(component.getName());
			capRoleVw = new RoseRTCapsuleRoleVw(STRUCT_DELIM + COLLAB_NAME + STRUCT_DELIM + component.getName());

			exportComponent(component, capRole, capRoleVw);
			// A subclass capsule keeps its roles and connectors in its first refinement rather
			// than in its own collaboration.
			if (capsule.hasParent()) {
				((RoseRTRefinement)capsule.getRefinements().get(0)).getClassifierRoles().addLast(capRole);
			}
			else {
				capsule.getCollab().getClassifierRoles().addLast(capRole);
			}
			collabDiag.getItems().addLast(capRoleVw);
		}
		
		// The connector icons...
		RoseRTConnector rtConn = null;
		RoseRTConnectorVw rtConnVw = null;
		AcmeConnector connector = null;
		AcmeAttachment attach = null;
		AcmeEnumeration attachEnum = null;
		
		AcmeEnumeration connEnum = sys.getConnectors();
		attachEnum = sys.getAttachments();
		while (connEnum.moreItems()) {
			connector = (AcmeConnector)connEnum.getNextItem();
			rtConn = new RoseRTConnector(connector.getName());
			rtConnVw = new RoseRTConnectorVw(STRUCT_DELIM + COLLAB_NAME + STRUCT_DELIM + connector.getName());

			exportConnector(connector, attachEnum, rtConn, rtConnVw);
			if (capsule.hasParent()) {
				((RoseRTRefinement)capsule.getRefinements().get(0)).getConnectors().addLast(rtConn);
			}
			else {
				capsule.getCollab().getConnectors().addLast(rtConn);
			}
			collabDiag.getItems().addLast(rtConnVw);
		}

		// Report the remaining attachments...
		int attachNum = 0;
		// findAttachedPort resets and advances this shared enumeration, so this loop starts where
		// the last lookup stopped. With no connectors, it reports every attachment.
		while (attachEnum.moreItems()) {
			attach = (AcmeAttachment)attachEnum.getNextItem();
			exportAttachment(attach, attachNum++);
		}

		// Now go through and check all of the type definitions...
		if (exportInnerTypes) {
			// The types...
			exportTypes(sys);
		}
		
		err.unIndent();
	}


	/**
	 * This routine is used to export a component instance (and internal representation).
	 *
	 * @param component The Component instance
	 */
	private void exportComponent(AcmeComponent component, RoseRTCapsuleRole capRole,
	                RoseRTCapsuleRoleVw capRoleVw) throws IOException
	{
		RoseRTConnectionPtVw compPrtVw = null;
		
		err.writeln("exportComponent: name=" + component.getName());
		err.indent();
		
		if (capRole != null) {
			// The role's classifier is the capsule class the component maps to, qualified with the
			// root category name.
			String className = getMatchingCapsuleClass(component);
			capRole.setClassifier(rootCatName + PATH_DELIM + className);
			instList.addLast(capRole);
		}
		
		if (capRoleVw != null) {
			capRoleVw.setID(generateID(component, capRoleVw));
			// Label of actual representation component view...
			RoseRTItemLabel capLbl = new RoseRTItemLabel();
			capLbl.setItemLabel(component.getName());
			capRoleVw.setObjLabel(capLbl);
			// This default position stays when vis-x or vis-y is absent.
			capRoleVw.setPos(0, 0);
			instList.addLast(capRoleVw);
		}
		
		AcmeEnumeration propEnum = component.getProperties();
		err.writeln(">>> Checking visual properties:");
		err.indent();
		while (propEnum.moreItems()) {
			AcmeProperty prop = (AcmeProperty) propEnum.getNextItem();
			String nmeStr = prop.getName();
			if (capRoleVw != null) {
				// The length check keeps substring from throwing on names shorter than four
				// characters. Visual properties must hold float values, or the cast fails.
				if (nmeStr.length() >= 4 && nmeStr.substring(0, 4).equalsIgnoreCase("vis-")) {
					err.writeln(">> Visual property '" + nmeStr + "=" + prop.getValue());
					if (nmeStr.equalsIgnoreCase("vis-x")) {
						capRoleVw.getPos().setX(RoseRTLayout.transformX(((AcmeFloat)prop.getValue()).getValue()));
					}
					else if (nmeStr.equalsIgnoreCase("vis-y")) {
						capRoleVw.getPos().setY(RoseRTLayout.transformY(((AcmeFloat)prop.getValue()).getValue()));
					}
					
					else if (nmeStr.equalsIgnoreCase("vis-width")) {
						capRoleVw.setWidth(RoseRTLayout.transformLength(((AcmeFloat)prop.getValue()).getValue()));
					}
					else if (nmeStr.equalsIgnoreCase("vis-height")) {
						capRoleVw.setHeight(RoseRTLayout.transformLength(((AcmeFloat)prop.getValue()).getValue()));
					}
				}
			}
		}
		err.unIndent();
		
		if (capRoleVw != null) {
			capRoleVw.getObjLabel().setPos(RoseRTLayout.getCapLabelPos(capRoleVw.getPos()));
			RoseRTPoint outerCorners = new RoseRTPoint(capRoleVw.getWidth(), capRoleVw.getHeight());
			
			AcmeEnumeration portEnum = component.getPorts();
			while (portEnum.moreItems()) {
				compPrtVw = exportPort((AcmePort)portEnum.getNextItem());
				// The origin is set before the position is shifted. It keeps the component's
				// position, while the port's position becomes absolute.
				compPrtVw.setOrigin(capRoleVw.getPos());
				// A port whose vertical offset is within one unit of half the component height
				// lies on the top or bottom edge and is flagged. Example: with height 40, y values
				// of -20 or 19 are flagged, and 10 is not.
				if ((Math.abs(Math.abs(compPrtVw.getPos().getY()) - capRoleVw.getHeight()/2) <= 1)) {
					compPrtVw.setUpLow(true);
				}
				
				// Port positions are relative to the component view...
				compPrtVw.setPos(compPrtVw.getPos().getX()+capRoleVw.getPos().getX(), 
				                 compPrtVw.getPos().getY()+capRoleVw.getPos().getY());
				compPrtVw.getObjLabel().setPos(RoseRTLayout.getLabelPos(
				              compPrtVw.getPos(), capRoleVw.getPos(), outerCorners));
				
				// Port view names get the role view's name as prefix, giving
				// ":Structure:<component>:<port>", the form exportRepresentation relies on.
				compPrtVw.setName(capRoleVw.getName() + STRUCT_DELIM + compPrtVw.getName());
				
				capRoleVw.getIcons().addLast(compPrtVw);
			}
		}

		// Export the first representation of the component, if any...
		AcmeEnumeration repEnum = component.getRepresentations();
		if (repEnum.moreItems()) {
			AcmeRepresentation rep = (AcmeRepresentation) repEnum.getNextItem();
			String repCapName = getMatchingCapsuleClass(component);
			err.writeln("> repCapName = " + repCapName);
			// These layout centre values apply only while the representation is exported.
			RoseRTLayout.oldCenterX = RoseRTLayout.OLD_RCENTER_X;
			RoseRTLayout.oldCenterY = RoseRTLayout.OLD_RCENTER_Y;
			exportRepresentation(rep, repCapName);
			RoseRTLayout.oldCenterX = RoseRTLayout.OLD_CENTER_X;
			RoseRTLayout.oldCenterY = RoseRTLayout.OLD_CENTER_Y;
		}
		err.unIndent();
	}


	/**
	 * This routine is used to export a connector instance.
	 *
	 * @param connector The connector instance
	 */
	private void exportConnector(AcmeConnector connector, AcmeEnumeration attachEnum,
	                RoseRTConnector rtConn, RoseRTConnectorVw rtConnVw) throws IOException
	{
		err.writeln("exportConnector: name=" + connector.getName());
		err.indent();
		
		if (rtConn != null) {
			rtConn.setCardinality(CARDINALITY);
			instList.addLast(rtConn);
		}
		
		if (rtConnVw != null) {
			rtConnVw.setID(generateID(connector, rtConnVw));
			RoseRTSegLabel segLbl = new RoseRTSegLabel();
			segLbl.setID(generateID(null, segLbl));
			rtConnVw.setObjLabel(segLbl);
			rtConnVw.setPos(0, 0);
			instList.addLast(rtConnVw);
		}

		// First do visual properties:
		AcmeEnumeration propEnum = connector.getProperties();
		while (propEnum.moreItems()) {
			AcmeProperty prop = (AcmeProperty) propEnum.getNextItem();
			String nmeStr = prop.getName();
			if (rtConnVw != null) {
				if (nmeStr.length() >= 4 && nmeStr.substring(0, 4).equalsIgnoreCase("vis-")) {
					if (nmeStr.equalsIgnoreCase("vis-x")) {
						rtConnVw.getPos().setX(RoseRTLayout.transformX(((AcmeFloat)prop.getValue()).getValue()));
					}
					else if (nmeStr.equalsIgnoreCase("vis-y")) {
						rtConnVw.getPos().setY(RoseRTLayout.transformY(((AcmeFloat)prop.getValue()).getValue()));
					}
				}
			}
		}
		
		
		if (rtConnVw != null) {
			rtConnVw.getObjLabel().setPos(RoseRTLayout.getLabelPos(rtConnVw.getPos()));
			
			AcmeEnumeration roleEnum = connector.getRoles();
			while (roleEnum.moreItems()) {
				AcmeRole role = (AcmeRole) roleEnum.getNextItem();

				AcmePort port = findAttachedPort(role, attachEnum);
				err.writeln("Role: " + role.getName() + " Attached port: " +
				                    (port == null ? "" : port.getName()));
				if (port == null) {
					continue;
				}
				
				String portTypeName = getElementType(port).getTypeName();
				// The port's ID comes from exportPort. exportSystem exports components, and so
				// their ports, before connectors, and this lookup depends on that order.
				int id = ((Integer)idHash.get(port)).intValue();
				// A port whose type name looks like a base port becomes the supplier end. Any
				// other port becomes the client, and an earlier client is moved to supplier.
				// Example: two non-base ports with IDs 12 then 15 end up as supplier 12 and client
				// 15. IDs start at 10, so a client above zero means one was already set.
				if (checkIfBasePort(portTypeName)) {
					rtConnVw.setSupplier(id);
				}
				else {
					if (rtConnVw.getClient() > 0) {
						rtConnVw.setSupplier(rtConnVw.getClient());
					}
					rtConnVw.setClient(id);
				}
				
			}
			generateRTConnEnds(rtConn, rtConnVw);
		}

		err.unIndent();
	}


	/**
	 * This routine is used to export a port instance.
	 *
	 * @param port The port instance
	 */
	private RoseRTConnectionPtVw exportPort(AcmePort port) throws IOException
	{
		err.writeln("exportPort: name=" + port.getName());
		err.indent();
		
		RoseRTConnectionPtVw prtVw = new RoseRTConnectionPtVw(port.getName());
		prtVw.setID(generateID(port, prtVw));
		// Label of actual representation port view...
		RoseRTItemLabel prtLbl = new RoseRTItemLabel();
		prtLbl.setItemLabel(port.getName());
		prtVw.setObjLabel(prtLbl);
		prtVw.setPos(0, 0);
		instList.addLast(prtVw);
		
		AcmeEnumeration propEnum = port.getProperties();
		while (propEnum.moreItems()) {
			AcmeProperty prop = (AcmeProperty) propEnum.getNextItem();
			String nmeStr = prop.getName();
			// Port vis-x and vis-y are offsets from the component, so they go through
			// transformLength rather than transformX and transformY.
			if (nmeStr.length() >= 4 && nmeStr.substring(0, 4).equalsIgnoreCase("vis-")) {
				if (nmeStr.equalsIgnoreCase("vis-x")) {
					prtVw.getPos().setX(RoseRTLayout.transformLength(((AcmeFloat)prop.getValue()).getValue()));
				}
				else if (nmeStr.equalsIgnoreCase("vis-y")) {
					prtVw.getPos().setY(RoseRTLayout.transformLength(((AcmeFloat)prop.getValue()).getValue()));
				}
			}
		}
		
		err.unIndent();
		return prtVw;
	}


	/**
	 * This routine is used to export a role instance.
	 *
	 * @param role The role instance
	 */
	private void exportRole(AcmeRole role) throws IOException
	{
		err.writeln("exportRole: name=" + role.getName());
		err.indent();

		// Export the role properties.
		AcmeEnumeration propEnum = role.getProperties();
		while (propEnum.moreItems()) {
			AcmeProperty prop = (AcmeProperty) propEnum.getNextItem();
			exportProperty(prop);
		}
		err.unIndent();
	}


	/**
	 * This routine is used to export a property.
	 * The property has a name, a type, and a value which is optional.
	 *
	 * @param child The property object
	 */
	private void exportProperty(AcmeProperty child) throws IOException
	{
		// First, see if we are supposed to include visual properties.
		if (!includeProperty(child)) {
			return;
		}

		err.writeln("exportProperty name=" + child.getName());
		err.indent();
		
		// We should have a property value...
		AcmePropertyValue value = child.getValue();
		if (value != null) {
			exportPropertyValue(value);
		}
		exportPropertyType(child.getType());
		err.unIndent();
	}


	/**
	 * This recursive routine is used to export a property value (eg. like what might be used in a record field).
	 *
	 * @param value The root property value.
	 */
	private void exportPropertyValue(AcmePropertyValue value) throws IOException
	{
		err.writeln("exportPropertyValue:");
		err.indent();

		// See if the value is a simple string value.
		if (value instanceof AcmeString) {
			// Cast to a string.
			AcmeString sVal = (AcmeString) value;
			err.writeln("AcmeString:");
			err.indent();
			err.writeln(sVal.getValue());
			err.unIndent();
		}
		// See if the value is an int value.
		else if (value instanceof AcmeInt) {
			// Cast to an int.
			AcmeInt iVal = (AcmeInt) value;
			err.writeln("AcmeInt:");
			err.indent();
			err.writeln("" + iVal.getValue());
			err.unIndent();
		}
		// See if the value is a float value.
		else if (value instanceof AcmeFloat) {
			// Cast to a float.
			AcmeFloat fVal = (AcmeFloat) value;
			err.writeln("AcmeFloat:");
			err.indent();
			err.writeln("" + fVal.getValue());
			err.unIndent();
		}
		// See if the value is a boolean value.
		else if (value instanceof AcmeBoolean) {
			// Cast to a boolean.
			AcmeBoolean bVal = (AcmeBoolean) value;
			err.writeln("AcmeBoolean:");
			err.indent();
			err.writeln("" + bVal.getValue());
			err.unIndent();
		}
		// See if the value is a set value.
		else if (value instanceof AcmeSet) {
			// Cast to a set.
			AcmeSet set = (AcmeSet) value;
			err.writeln("AcmeSet:");
			err.indent();

			// Run through all of the values in the set.
	                AcmePropertyValue propValue = null;
			AcmeEnumeration values = set.getValues();
			while (values.moreItems()) {
				propValue = (AcmePropertyValue) values.getNextItem();

				// Recursively export the property value.
				exportPropertyValue(propValue);
			}
			err.unIndent();
		}
		// See if the value is a sequence value.
		else if (value instanceof AcmeSequence) {
			// Cast to a sequence.
			AcmeSequence seq = (AcmeSequence) value;
			err.writeln("AcmeSequence:");
			err.indent();

			// Run through all of the values in the sequence.
	                AcmePropertyValue propValue = null;
			AcmeEnumeration seqValues = seq.getValues();
			while (seqValues.moreItems()) {
				propValue = (AcmePropertyValue) seqValues.getNextItem();

				// Recursively export the property value.
				exportPropertyValue(propValue);
			}
			err.unIndent();
		}
		// See if the value is an enum value.
		else if (value instanceof AcmeEnum) {
			// Enum values are not exported.
		}
		// See if the value is a record value.
		else if (value instanceof AcmeRecord) {
			// Cast to a record.
			AcmeRecord rec = (AcmeRecord) value;
			err.writeln("AcmeRecord:");
			err.indent();

			// Run through all of the fields in the record.
			AcmeEnumeration fields = rec.getFields();
			while (fields.moreItems()) {
				AcmeRecordField field = (AcmeRecordField) fields.getNextItem();
				err.writeln("fieldName=" + field.getName());
				err.indent();
				exportPropertyValue(field.getValue());
				err.unIndent();
			}
			err.unIndent();
		}
		err.unIndent();
	}


	/**
	 * Export an attachment instance...
	 *
	 * @param attach The attachment
	 * @param num The number of the attachment to export
	 */
	private void exportAttachment(AcmeAttachment attach, int num) throws IOException
	{
		err.writeln("exportAttachmentInstance:");
		err.indent();
		err.writeln("port=" + idHash.get(attach.getPort()));
		err.writeln("role=" + idHash.get(attach.getRole()));
		err.unIndent();
	}


	/**
	 * This routine is used to export a representation instance.
	 *
	 * @param rep The representation
	 * @param capName The name of the capsule class the representation is exported into.
	 */
	private void exportRepresentation(AcmeRepresentation rep, String capName) throws IOException
	{
		err.writeln("exportRepresentation:");
		err.indent();

		// The representation's system is exported into the capsule named capName, so its roles and
		// connectors land in that class, or in its refinement when it has a parent.
		exportSystem(rep.getSystem(), capName, true);
		
		int capIndex = classList.findName(capName);
		if (capIndex < 0) {
			err.writeln("Fatal error: exportRepresentation(): could not locate capsule class");
			return;
		}
		RoseRTCapsule capsule = (RoseRTCapsule)classList.get(capIndex);
		
		// First locate the perimeter view...
		RoseRTCapsulePerimeterVw capPerimVw = new RoseRTCapsulePerimeterVw();
		// exportSystem has just added the perimeter view to this capsule's collaboration diagram.
		// The empty instance only supplies its class for the search.
		int perimIndex = capsule.getCollabDiag().getItems().findClass(capPerimVw.getClass());
		if (perimIndex < 0) {
			err.writeln("Fatal error: exportRepresentation(): could not locate capsule perimeter" +
			              " view object within capsule class");
			return;
		}
		capPerimVw = (RoseRTCapsulePerimeterVw)capsule.getCollabDiag().getItems().get(perimIndex);
		
		int seqNum = 1;
		
                AcmeBinding binding = null;
		AcmeElement inner = null;
		AcmeElement outer = null;
		RoseRTConnector bindConn = null;
		RoseRTConnectorVw bindConnVw = null;
		
		Integer client = null;
		Integer supplier = null;
		RoseRTPortVw capPortVw = null;
		RoseRTSegLabel segLbl = null;
		AcmeBindingsMap bindingsMap = (AcmeBindingsMap) rep.getAbstractionMap();
		AcmeEnumeration bindings = bindingsMap.getBindings();
		
		while (bindings.moreItems()) {
			binding = (AcmeBinding) bindings.getNextItem();

			inner = (AcmeElement)binding.getInner();
			outer = (AcmeElement)binding.getOuter();

				// Inner and outer elements must already have IDs. The inner ones come from the
				// exportSystem call above, the outer ones from the enclosing component's ports.
				// The outer ID is used to fetch the port view, not as this view's supplier.
				client = (Integer)idHash.get(inner);
				supplier = (Integer)idHash.get(outer);

			err.writeln("exportBindingInstance:");
			err.indent();
			err.writeln("outer: " + supplier);
			err.writeln("inner: " + client);
			err.unIndent();
			
			// Binding connectors are named bc1, bc2 and so on, counting from 1 in each
			// representation.
			String bindName = BINDING_NAME + seqNum++;
			bindConn = new RoseRTConnector(bindName);
			

			bindConn.setCardinality(CARDINALITY);

			bindConnVw = new RoseRTConnectorVw(STRUCT_DELIM + COLLAB_NAME + STRUCT_DELIM + bindName);
			bindConnVw.setID(generateID(null, bindConnVw));
			segLbl = new RoseRTSegLabel();
			segLbl.setID(generateID(null, segLbl));
			bindConnVw.setObjLabel(segLbl);
			
			bindConnVw.setClient(client.intValue());
			
			// Now I need to find the port view within the perimeter view and assign it as
			// the supplier...
			RoseRTConnectionPtVw sPort = (RoseRTConnectionPtVw)rtObjHash.get(supplier);
			String sName = sPort.getName();
			
			// sName has the form ":Structure:<component>:<port>", and the component carries the
			// capsule's name. Removing the capsule name and the following ":" gives the perimeter
			// port view's name. Example: ":Structure:f1Filter:pData" in capsule "f1Filter" gives
			// iniIndex 11 and endIndex 20, so the result is ":Structure:pData". The capsule name
			// must occur in sName, or substring throws.
			int iniIndex = sName.indexOf(capsule.getName());
			int endIndex = iniIndex + capsule.getName().length() + STRUCT_DELIM.length();
			String compPortName = sName.substring(0, iniIndex) + 
			                      sName.substring(endIndex, sName.length());
			int portIndex = capPerimVw.getIcons().findName(compPortName);
			if (portIndex < 0) {
				err.writeln("Error: exportRepresentation(): could not locate port view object '" +
				              compPortName + "' within the capsule perimeter view object");
				continue;
			}
			capPortVw = (RoseRTPortVw)capPerimVw.getIcons().get(portIndex);
			
			bindConnVw.setSupplier(capPortVw.getID());
			generateRTConnEnds(bindConn, bindConnVw);
			
			RoseRTPoint outerCorners = new RoseRTPoint(capPerimVw.getWidth(), capPerimVw.getHeight());
			// The perimeter port is placed from the outer port view's position, its component
			// origin and the top-or-bottom flag set in exportComponent.
			capPortVw.setPos(
	                        RoseRTLayout.getExtrapPos(sPort.getPos(), sPort.getOrigin(), sPort.isUpLow(), 
				                            capPerimVw.getPos(), outerCorners));
			// Label of actual representation port view...
			capPortVw.getObjLabel().setPos(RoseRTLayout.getNearestLabelPos(
				capPortVw.getPos(), capPerimVw.getPos()));
			
			if (capsule.hasParent()) {
				((RoseRTRefinement)capsule.getRefinements().get(0)).getConnectors().addLast(bindConn);
			}
			else {
				capsule.getCollab().getConnectors().addLast(bindConn);
			}
			capsule.getCollabDiag().getItems().addLast(bindConnVw);
			
			instList.addLast(bindConn);
			instList.addLast(bindConnVw);
		}
		err.unIndent();
	}

	/**
	 * Builds the class diagram from classList in order: one view per capsule, an inheritance view
	 * from each subclass to its parent, and a relation view per capsule role. Capsules and
	 * protocols are added to the logical models.
	 */
	private void exportRTLogicalUnits()throws IOException
	{
		RoseRTCapsule capsule = null;
		RoseRTCapsuleVw capsuleVw = null;
		RoseRTCompartment roseRTComp = null;
		RoseRTClassDiagram diagram = new RoseRTClassDiagram(CLASS_DIAGRAM_NAME);
		
		RoseRTList capVwList = new RoseRTList();
		RoseRTList capInhVwList = new RoseRTList();
		RoseRTCapsuleRole capRole = null;
		String roleName = null;
		String roleClassifier = null;
		String roleCapName = null;
		int capIndex = -1;
		RoseRTCapsuleVw tgtCapsuleVw = null;
		
		RoseRTItemLabel itemLbl = null;
		
		Enumeration lMdlEnum = classList.elements();
		while (lMdlEnum.hasMoreElements()) {
			
			capsule = (RoseRTCapsule) lMdlEnum.nextElement();
			// Create the capsule class view 
			capsuleVw = new RoseRTCapsuleVw(capsule.getName());
			capsuleVw.setID(generateID(null, capsuleVw));
			
			capsuleVw.setRect(RoseRTLayout.addRectangle());
			capsuleVw.getRect().setName(CAPVW_PREFIX + capsuleVw.getName());
			
			// Now the view's label...
			itemLbl = new RoseRTItemLabel();
			itemLbl.setItemLabel(capsule.getName());
			itemLbl.setMaxWidth(RoseRTLayout.getPixelWidth(itemLbl.getItemLabel()));
			
			// The name label is centred horizontally on the rectangle. The stereotype label below
			// is placed higher through its larger offset.
			itemLbl.setPos(
			             capsuleVw.getRect().getCenter().getX() - itemLbl.getMaxWidth()/2, 
			             capsuleVw.getRect().getCenter().getY() - 50 -
			             RoseRTLayout.getPixelHeight(itemLbl.getItemLabel()));
			capsuleVw.setObjLabel(itemLbl);
			
			// The Capsule stereotype for the view...
			itemLbl = new RoseRTItemLabel();
			itemLbl.setLabel(STEREOTYPE_LABEL);
			itemLbl.setItemLabel(CAPSULE_STEREOTYPE);
			itemLbl.setMaxWidth(RoseRTLayout.getPixelWidth(itemLbl.getItemLabel()));
			
			itemLbl.setPos(
			             capsuleVw.getRect().getCenter().getX() - itemLbl.getMaxWidth()/2, 
			             capsuleVw.getRect().getCenter().getY() - 
			                         100 -
			             RoseRTLayout.getPixelHeight(itemLbl.getItemLabel()));
			capsuleVw.setStereotype(itemLbl);
			
			// The compartments and their pieces
			roseRTComp = new RoseRTCompartment();
			capsuleVw.setCompartment(roseRTComp);
			
			rtViewHash.put(capsule, capsuleVw);
			
			// And store the capsule
			diagram.getItems().addLast(capsuleVw);
			capVwList.addLast(capsuleVw);
			instList.addLast(capsuleVw);
			
		if (capsule.hasParent()) {
			// connect the refined version to the abstracted version
			((RoseRTRefinement)capsule.getRefinements().get(0)).setSupplierStructure(STRUCT_DELIM + COLLAB_NAME);
			
			RoseRTInheritVw inheritVw = new RoseRTInheritVw("");
			inheritVw.setID(generateID(null, inheritVw));
			inheritVw.setRectilinear();
			inheritVw.setClient(capsuleVw.getID());
			
			// capVwList holds only the views created so far, so a parent capsule must come before
			// its subclass in classList. deriveClassDiag appends each subclass after its base.
			capIndex = capVwList.findName(capsule.getParent().getName());
			if (capIndex < 0) {
				err.writeln("Fatal error: exportSystem(): could not locate capsule class");
			}
			else {
			tgtCapsuleVw = ((RoseRTCapsuleVw)capVwList.get(capIndex));
			inheritVw.setSupplier(tgtCapsuleVw.getID());
			// Do the capsule backward rectilinear links:
			inheritVw.getRect().setName(INHVW_PREFIX + inheritVw.getName());
			tgtCapsuleVw.getRect().getLinks().addLast(inheritVw);
			// also, do the backward link from the abstract
			// capsule to the refined
			capsuleVw.getRect().setName(CAPVW_PREFIX + capsuleVw.getName());
			inheritVw.getRect().getLinks().addLast(capsuleVw.getRect());
			}
			
			capInhVwList.addLast(inheritVw);
		}
		petalDesign.classCat.logicalModels.addLast(capsule);
		}
		
		RoseRTCapsuleRoleRelVw roleRelVw = null;
		RoseRTSegLabel segLbl = null;
		RoseRTList rolesList = null;
		RoseRTCapsuleVw srcCapsuleVw = null;
		
		RoseRTList rolesVwList = new RoseRTList();
		
		lMdlEnum = classList.elements();
		while (lMdlEnum.hasMoreElements()) {
			capsule = (RoseRTCapsule) lMdlEnum.nextElement();
			if (rtViewHash.containsKey(capsule)) {
				capsuleVw = (RoseRTCapsuleVw)rtViewHash.get(capsule);
				if (capsule.hasParent()) {
					rolesList = ((RoseRTRefinement)capsule.getRefinements().get(0)).getClassifierRoles();
				}
				else {
					rolesList = capsule.getCollab().getClassifierRoles();
				}
				
				if (rolesList.size() > 0) {
					Enumeration roleEnum = rolesList.elements();
					while (roleEnum.hasMoreElements()) {
						capRole = (RoseRTCapsuleRole)roleEnum.nextElement();
						roleName = capRole.getName();
						roleClassifier = capRole.getClassifier();
						// Classifiers are stored as "<root>::<class>"; the prefix is removed so
						// the class can be found by name.
						if (roleClassifier.indexOf(rootCatName + PATH_DELIM) == 0) {
							roleCapName = roleClassifier.substring(rootCatName.length() + PATH_DELIM.length());
						}
						else {
							roleCapName = roleClassifier;
						}
						
						capIndex = classList.findName(roleCapName);
						if (capIndex < 0) {
							err.writeln("Error: exportDesign(): could not locate capsule class " +
							 roleCapName + " while extracting the capsule role relation views");
							continue;
						}
						// Reassigning capsule does not disturb the outer loop, which runs on its
						// own enumeration.
						capsule = (RoseRTCapsule)classList.get(capIndex);
						if (rtViewHash.containsKey(capsule)) {
							srcCapsuleVw = (RoseRTCapsuleVw)rtViewHash.get(capsule);
						}
						else {
							err.writeln("Error: exportDesign(): could not locate capsule role view for " +
							             capsule.getName() + " while extracting the capsule role relation views");
							continue;
						}
						
						// We don't want to use the class view, but the role view...
						roleRelVw = new RoseRTCapsuleRoleRelVw(STRUCT_DELIM + COLLAB_NAME + STRUCT_DELIM + roleName);
						roleRelVw.setID(generateID(null, roleRelVw));
						roleRelVw.setRectilinear();

						// Name label for the backward rectilinear links
						segLbl = new RoseRTSegLabel();
						segLbl.setID(generateID(null, segLbl));
						segLbl.setItemLabel(roleName);
						roleRelVw.setObjLabel(segLbl);

						// Unlabeled multiplicity from capsule roles rel view...
						segLbl = new RoseRTSegLabel();
						segLbl.setID(generateID(null, segLbl));
						segLbl.setHidden(true);
						segLbl.setItemLabel("");
						roleRelVw.setObjLabel2(segLbl);
						
						// The relation runs from the role's class view as client to the view of
						// the capsule that owns the role as supplier.
						roleRelVw.setClient(srcCapsuleVw.getID());
						roleRelVw.setSupplier(capsuleVw.getID());
						
						roleRelVw.getRect().setName(RELVW_PREFIX + roleRelVw.getName());
						capsuleVw.getRect().getLinks().addLast(roleRelVw);
						srcCapsuleVw.getRect().setName(CAPVW_PREFIX + srcCapsuleVw.getName());
						roleRelVw.getRect().getLinks().addLast(srcCapsuleVw.getRect());
						
						rolesVwList.addLast(roleRelVw);
					}
				}
			}
			else {
				err.writeln("Error: exportDesign(): could not locate capsule role view for " +
				             capsule.getName() + " while extracting the capsule role relation views");
							continue;
			}
		}
		
		RoseRTProtocol prtcl = null;
		// Protocols follow all capsules among the logical models.
		Enumeration prtclEnum = prtclList.elements();
		while (prtclEnum.hasMoreElements()) {
			prtcl = (RoseRTProtocol)prtclEnum.nextElement();
			petalDesign.classCat.logicalModels.addLast(prtcl);
		}
		
		// Diagram items end up as capsule views, then inheritance views, then role relation views.
		Enumeration inheritEnum = capInhVwList.elements();
		while (inheritEnum.hasMoreElements()) {
			RoseRTInheritVw inheritVw = (RoseRTInheritVw) inheritEnum.nextElement();
			diagram.getItems().addLast(inheritVw);
		}
		
		Enumeration roleRelEnum = rolesVwList.elements();
		while (roleRelEnum.hasMoreElements()) {
			roleRelVw = (RoseRTCapsuleRoleRelVw) roleRelEnum.nextElement();
			diagram.getItems().addLast(roleRelVw);
		}
		
		petalDesign.classCat.logicalPresentations.addLast(diagram);
	}
	
	private void layoutClassDiagram()
	{
		
	}
	
	private boolean checkIfBasePort(String portName)
	{
	
		// Matching is by substring in three fixed casings. "routerPort" counts as a base port
		// because it contains "out", while "oUt" matches nothing.
		if (portName.indexOf("out") > -1 ||
		    portName.indexOf("Out") > -1 ||
		    portName.indexOf("OUT") > -1 ||
		    
		    portName.indexOf("source") > -1 ||
		    portName.indexOf("Source") > -1 ||
		    portName.indexOf("SOURCE") > -1 ||
		    
		    portName.indexOf("src") > -1 ||
		    portName.indexOf("Src") > -1 ||
		    portName.indexOf("SRC") > -1) {
		    	return true;
		    }
		return false;
	}
	
	/**
	 * Tallies port types per component and the minimum per component type. It creates a base
	 * capsule class per type with the minimum ports, and a subclass for each component that
	 * differs or has a representation. Finally it renames ports to match the generated port names.
	 */
	private void deriveClassDiag(AcmeEnumeration componentEnum)throws IOException
	{
		String portType = null;
		int numPrt = 0;
		String capType = null;
		// Dummy place to hold replicated ports
		String dmyCmpNme = "_Min_";
		AcmeComponent dmyComp = new AcmeComponent(dmyCmpNme);
		AcmeComponent rteComp = null;
		
		AcmePort port = null;
		Hashtable countHash = null;
		Hashtable rteCountHash = null;
		Hashtable typeHash = null;
		AcmeEnumeration ports = null;
		
		while (componentEnum.moreItems()) {
			rteComp = (AcmeComponent)componentEnum.getNextItem();
			capType = getElementType(rteComp).getTypeName();
			
			err.writeln(rteComp.getName() + " : " + capType);
			// tallyHash maps a component type name to a table keyed by component. Each value in
			// that table maps a port type name to the number of ports of that type on the
			// component.
			if (!tallyHash.containsKey(capType)) {
				typeHash = new Hashtable();
				tallyHash.put(capType, typeHash);
			}
			else {
				typeHash = (Hashtable)tallyHash.get(capType);
			}
			
			rteCountHash = new Hashtable();
			typeHash.put(rteComp, rteCountHash);
			ports = rteComp.getPorts();
			while (ports.moreItems()) {
				portType = getElementType((AcmePort)ports.getNextItem()).getTypeName();
				err.writeln("    " + portType);
				if (rteCountHash.containsKey(portType)) {
					numPrt = ((Integer)rteCountHash.get(portType)).intValue();
					++numPrt;
					rteCountHash.put(portType, new Integer(numPrt));
				}
				else {
					rteCountHash.put(portType, new Integer(1));
				}
			}
			
			// Under each component type, the "_Min_" key holds the lowest count per port type seen
			// so far; a port type that some component lacks has no entry. The base capsule class is
			// built from these counts.
			boolean firstOfType = !typeHash.containsKey(dmyComp);
			if (!firstOfType) {
				countHash = (Hashtable)typeHash.get(dmyComp);
				countHash.keySet().retainAll(rteCountHash.keySet());
			}
			else {
				countHash = new Hashtable();
				typeHash.put(dmyComp, countHash);
			}
			
			Enumeration prtMnmEnum = rteCountHash.keys();
			while (prtMnmEnum.hasMoreElements()) {
				portType = (String)prtMnmEnum.nextElement();
				numPrt = ((Integer)rteCountHash.get(portType)).intValue();
				if (countHash.containsKey(portType)) {
					if (numPrt < ((Integer)countHash.get(portType)).intValue()) {
						countHash.put(portType, new Integer(numPrt));
					}
				}
				else if (firstOfType) {
					countHash.put(portType, new Integer(numPrt));
				}
			}
		}
		
		// Now find all the minimum ports, and factor them into
		// the main hash:
		RoseRTCapsule capsule = null;
		RoseRTPort prt = null;
		Hashtable mnmHash = null;
		
		Enumeration capTypeEnum = tallyHash.keys();
		while (capTypeEnum.hasMoreElements()) {
			capType = (String)capTypeEnum.nextElement();
			int capIndex = classList.findName(capType);
			if (capIndex < 0) {
				capsule = new RoseRTCapsule(capType);
				capsule.setCollab(new RoseRTCapsuleCollab(COLLAB_NAME));
				classList.addLast(capsule);
			}
			else {
				capsule = (RoseRTCapsule)classList.get(capIndex);
			}
			typeHash = (Hashtable)tallyHash.get(capType);
			mnmHash = (Hashtable)typeHash.get(dmyComp);
			Enumeration prtMnmEnum = mnmHash.keys();
			while (prtMnmEnum.hasMoreElements()) {
				portType = (String)prtMnmEnum.nextElement();
				numPrt = ((Integer)mnmHash.get(portType)).intValue();
				for (int i = 1; i <= numPrt; ++i) {
					prt = generateRTPort(portType, i);
					capsule.getCollab().getPorts().addLast(prt);
				}
			}
			
			Enumeration rteCompEnum = typeHash.keys();
			while (rteCompEnum.hasMoreElements()) {
				rteComp = (AcmeComponent) rteCompEnum.nextElement();
				
				// The "_Min_" entry is itself a key of typeHash and its counts are mnmHash, so it
				// passes the count test. A real component gets its own subclass when its port
				// counts differ from the minimum or when it has a representation.
				if (isHashSameCount((Hashtable)typeHash.get(rteComp), mnmHash) && 
				    rteComp.getRepresentations().getSize() == 0) {
					continue;
				}
				
				// This component has unique properties, so
				// generate a new class for it...
				String newCapType = new String(rteComp.getName());
				// The component is renamed after its subclass so that getMatchingCapsuleClass
				// later finds the subclass by the component's name. Example: component "f1" of
				// type "Filter" becomes "f1Filter"; a name already containing "Filter" is kept. A
				// failed rename is only logged, and the old name stays on the component.
				if (newCapType.indexOf(capsule.getName()) < 0) {
					newCapType = newCapType + capsule.getName();
					try {
					  rteComp.setName(newCapType);
					} catch (AcmeIllegalNameException ex0) {
						err.writeln("Name change for " + rteComp.getName() + " failed!");
					}
				}
				RoseRTCapsule subCapsule = new RoseRTCapsule(newCapType);
				RoseRTInheritanceRel inhrt = new RoseRTInheritanceRel();
				inhrt.setSupplier(rootCatName + PATH_DELIM + capsule.getName());
				subCapsule.getInheritance().addLast(inhrt);
				
				subCapsule.getRefinements().addLast(new RoseRTRefinement());
				subCapsule.setParent(capsule);
				if (rteComp.getRepresentations().getSize() > 0) {
					subCapsule.setHasRep(true);
				}
				
				classList.addLast(subCapsule);
				
				rteCountHash = (Hashtable)typeHash.get(rteComp);
				Enumeration specPrtMnmEnum = rteCountHash.keys();
				while (specPrtMnmEnum.hasMoreElements()) {
					portType = (String)specPrtMnmEnum.nextElement();
					numPrt = ((Integer)rteCountHash.get(portType)).intValue();
					// Each subclass port continues the numbering after the inherited ones.
					// Example: a type whose components carry two and three DataPort ports has a
					// minimum of 2. The base capsule gets pData and pData2, and the three-port
					// component's subclass adds only pData3. A port type missing from mnmHash has a
					// minimum of none, so its ports start at 1.
					int mnmPrt = mnmHash.containsKey(portType) ? ((Integer)mnmHash.get(portType)).intValue() : 0;
					for (int i = mnmPrt+1; i <= numPrt; ++i) {
						prt = generateRTPort(portType, i);
						((RoseRTRefinement)subCapsule.getRefinements().get(0)).getPorts().addLast(prt);
					}
				}
			}
		}
		
		// Ports are renamed with the same scheme generateRTPort uses, numbering per type within
		// each component. This lets perimeter port views and bindings be matched by name later.
		// Example: a component with two DataPort ports gets pData and pData2.
		componentEnum.reset();
		while (componentEnum.moreItems()) {
			ports = ((AcmeComponent)componentEnum.getNextItem()).getPorts();
			countHash = new Hashtable();
			while (ports.moreItems()) {
				port = (AcmePort)ports.getNextItem();
				portType = getElementType(port).getTypeName();
				if (countHash.containsKey(portType)) {
					numPrt = ((Integer)countHash.get(portType)).intValue();
					++numPrt;
					countHash.put(portType, new Integer(numPrt));
				}
				else {
					numPrt = 1;
					countHash.put(portType, new Integer(numPrt));
				}
				try {
					port.setName(generateRTPortName(portType, numPrt));
				} catch (AcmeIllegalNameException ex0) {
					err.writeln("Name change for " + port.getName() + " failed!");
				}
			}
		}
	}

	/**
	 * Derives one protocol per connector type from the types of the ports its roles attach to.
	 */
	private void deriveProtocols(AcmeEnumeration connectorEnum, 
	                             AcmeEnumeration attachmentEnum)
	{
		String basePrtName = null;
		String conjugatePrtName = null;
		
		AcmeConnector connector = null;
		RoseRTProtocol prtcl = null;
		String prtclName = null;
		AcmeEnumeration roleEnum = null;
		AcmeRole role = null;
		AcmePort port = null;
		String portName = null;
		
		while (connectorEnum.moreItems()) {
			connector = (AcmeConnector)connectorEnum.getNextItem();
			prtclName = getElementType(connector).getTypeName();
			
			// There is one binary protocol per connector type name, and only the first connector
			// of each type decides its port names.
			if (prtclList.findName(prtclName) < 0) {
				prtcl = new RoseRTProtocol(prtclName);
				prtcl.makeBinary();
				prtclList.addLast(prtcl);
				
				roleEnum = connector.getRoles();
				
				port = null;
				basePrtName = null;
				conjugatePrtName = null;
				while (roleEnum.moreItems()) {
					role = (AcmeRole)roleEnum.getNextItem();
					port = findAttachedPort(role, attachmentEnum);
					if (port == null) {
						continue;
					}
					portName = getElementType(port).getTypeName();
					// A port type passing checkIfBasePort becomes the base. Otherwise, on the last
					// role when no base has been found, the previous non-base type is promoted to
					// base. Example: roles attached to types X then Y, neither base-like, give
					// base X and conjugate Y. Unattached roles are skipped.
					if (checkIfBasePort(portName)) {
						basePrtName = portName;
						continue;
					}
					if (!roleEnum.moreItems() && basePrtName == null) {
						basePrtName = conjugatePrtName;
					}
					conjugatePrtName = portName;
				}
				prtcl.setBasePortName(basePrtName);
				prtcl.setConjugatePortName(conjugatePrtName);
			}
		}
	}

	private AcmePort findAttachedPort(AcmeRole role, AcmeEnumeration attachmentEnum)
	{
		if (attachmentEnum == null) {
			return null;
		}
		
		AcmePort port = null;
		AcmeAttachment attachment = null;
		
		// The enumeration is shared with callers, so it is reset before every search. It is left
		// just past the match, or at the end.
		attachmentEnum.reset();
		
		// Run through all of the attachments to find
		// the one for this role.
		while (attachmentEnum.moreItems()) {

			// Get the next attachment.
			attachment = (AcmeAttachment) attachmentEnum.getNextItem();

			// Try to match the roles.
			if (attachment.getRole().equals(role)) {
				// The match succeeded, so just assign the port.
				port = attachment.getPort();
				break;
			}
		}
		return port;
	}

	private int generateID(AcmeElement element, RoseRTObject rtObj)
	{
		// IDs start at 10 and grow by one per call. An element maps to the most recent ID
		// generated for it, and every ID maps to its view in rtObjHash.
		int id = nextId++;
		Integer intID = new Integer(id);
		
		if (element != null) {
			idHash.put(element, intID);
		}
		
		rtObjHash.put(intID, rtObj);
		
		return id;
	}
	
	
	private RoseRTConnector generateRTConnEnds(RoseRTConnector rtConn, RoseRTConnectorVw rtConnVw)
	{
		Integer supplierID = null;
		Integer clientID = null;
		RoseRTObject rtObj = null;
		String rteName = null;
		RoseRTString endStr = null;
		
		// The supplier end is added before the client. An end whose ID is not in rtObjHash is
		// skipped.
		supplierID = new Integer(rtConnVw.getSupplier());
		if (rtObjHash.containsKey(supplierID)) {
			rtObj = (RoseRTObject)rtObjHash.get(supplierID);
			rteName = rtObj.getName();
			
			endStr = new RoseRTString("ends \"" + rteName + "\"");
			rtConn.getEnds().addLast(endStr);
		}
		
		clientID = new Integer(rtConnVw.getClient());
		if (rtObjHash.containsKey(clientID)) {
			rtObj = (RoseRTObject)rtObjHash.get(clientID);
			rteName = rtObj.getName();
			
			endStr = new RoseRTString("ends \"" + rteName + "\"");
			rtConn.getEnds().addLast(endStr);
		}
		
		return rtConn;
	}
	
	/**
	 * Every generated port is also recorded in instList.
	 */
	private RoseRTPort generateRTPort(String portName, int num)
	{
		String rtPrtName = generateRTPortName(portName, num);
		RoseRTPort prt = new RoseRTPort(rtPrtName);
		String prtclName = null;
		
		RoseRTProtocol prtcl = null;
		Enumeration prtclEnum = prtclList.elements();
		while (prtclEnum.hasMoreElements()) {
			prtcl = (RoseRTProtocol)prtclEnum.nextElement();
			// The port takes each protocol's classifier in turn. It stops at the first protocol
			// whose base or conjugate port type name matches, ignoring case. A base match leaves
			// the port unconjugated, and a conjugate match conjugates it.
			prt.setClassifier(rootCatName + PATH_DELIM + prtcl.getName());
			
			prtclName = prtcl.getBasePortName();
			if (prtclName != null && prtclName.equalsIgnoreCase(portName)) {
				prt.setConjugated(false);
				break;
			}
			prtclName = prtcl.getConjugatePortName();
			if (prtclName != null && prtclName.equalsIgnoreCase(portName)) {
				prt.setConjugated(true);
				break;
			}
		}

		instList.addLast(prt);
		return prt;
	}
	
	private String generateRTPortName(String origName, int num)
	{
		String prtName = new String(origName);
		
		// Everything from the first "Port", "port" or "PORT" on is dropped, in that search order,
		// and "p" is prefixed. Example: ("DataPort", 1) gives "pData" and ("DataPort", 3) gives
		// "pData3". A name with none of these is kept whole, so ("Sink", 1) gives "pSink".
		int delimIni = origName.indexOf("Port");
		if (delimIni == -1) {
			delimIni = origName.indexOf("port");
		}
		if (delimIni == -1) {
			delimIni = origName.indexOf("PORT");
		}
		if (delimIni > -1) {
			prtName = origName.substring(0, delimIni);
		}
		
		prtName = "p" + prtName;
		if (num > 1) {
			prtName = prtName + num; 
		}
		
		return prtName;
	}

	/**
	 * Depth first, adds the components, connectors and attachments of each component's first
	 * representation to the given enumerations. Only the first representation is followed.
	 */
	private void getAllItems(AcmeEnumeration componentEnum, AcmeEnumeration componentEnum2, 
	                                AcmeEnumeration connectorEnum, AcmeEnumeration attachmentEnum)
	{
		AcmeComponent component = null;
		AcmeRepresentation representation = null;
		AcmeSystem system = null;
		
		while (componentEnum.moreItems()) {
			component = (AcmeComponent)componentEnum.getNextItem();
			AcmeEnumeration representationEnum = component.getRepresentations();
			if (representationEnum.moreItems()) {
				representation = (AcmeRepresentation)representationEnum.getNextItem();
				system = representation.getSystem();
				
				componentEnum2.concatenate(system.getComponents());
				connectorEnum.concatenate(system.getConnectors());
				attachmentEnum.concatenate(system.getAttachments());
				
				getAllItems(system.getComponents(), componentEnum2, connectorEnum, attachmentEnum);
			}
		}
	}
	
	private RoseRTList getAllRTPorts(RoseRTCapsule capsule)
	{
		RoseRTList rtPortList = new RoseRTList();
		// A subclass collects its refinement ports first, then recursively those of the class
		// named by its first inheritance relation. The root category prefix is removed before that
		// lookup, so "<root>::Filter" is looked up as "Filter".
		if (capsule.hasParent()) {
			rtPortList.addAll(((RoseRTRefinement)capsule.getRefinements().get(0)).getPorts().getList());
			String capName = 
		             ((RoseRTInheritanceRel)capsule.getInheritance().get(0)).getSupplier();
			if (capName.indexOf(rootCatName + PATH_DELIM) == 0) {
				capName = capName.substring(rootCatName.length() + PATH_DELIM.length());
			}
			int capIndex = classList.findName(capName);
			if (capIndex >= 0) {
				rtPortList.addAll(getAllRTPorts((RoseRTCapsule)classList.get(capIndex)).getList());
			}
		}
		else {
			rtPortList.addAll(capsule.getCollab().getPorts().getList());
		}
		return rtPortList;
	}
	
	private AcmeElementType getElementType(AcmeElement elem)
	{
		// Only the first declared type counts, and null is returned when there is none. Callers
		// that read its type name therefore need every port, component and connector to declare a
		// type.
		AcmeEnumeration types = elem.getDeclaredTypes();
		if (types.moreItems()) {
			return (AcmeElementType)types.getNextItem();
		}
		return null;
	}
	
	private String getMatchingCapsuleClass(AcmeComponent component)throws IOException
	{
		String portType = null;
		int numberPrt = 0;
		
		Hashtable countHash = null;
		AcmeEnumeration ports = null;
		
		// A component renamed in deriveClassDiag has a capsule class of its own name, which wins
		// here.
		int capIndex = classList.findName(component.getName());
		if (capIndex > -1) {
			return ((RoseRTCapsule)classList.get(capIndex)).getName();
		}
		
		countHash = new Hashtable();
		
		ports = component.getPorts();
		while (ports.moreItems()) {
			portType = getElementType((AcmePort)ports.getNextItem()).getTypeName();

			if (countHash.containsKey(portType)) {
				numberPrt = ((Integer)countHash.get(portType)).intValue();
				++numberPrt;
				countHash.put(portType, new Integer(numberPrt));
			}
			else {
				countHash.put(portType, new Integer(1));
			}
		}
		
		Enumeration compEnum = null;
		AcmeComponent comp = null;
		String typeStr = null;
		Hashtable typeHash = null;
		
		// Otherwise the component's own type is used when one of its components, or its "_Min_"
		// entry, has exactly the same port-type counts; null is returned when none matches.
		// deriveClassDiag has tallied every component, so its type is in tallyHash.
		typeStr = getElementType(component).getTypeName();
		typeHash = (Hashtable)tallyHash.get(typeStr);
		compEnum = typeHash.keys();
		while (compEnum.hasMoreElements()) {
			comp = (AcmeComponent)compEnum.nextElement();
			if (isHashSameCount((Hashtable)typeHash.get(comp), countHash)) {
				return typeStr;
			}
		}
		
		return null;
	}

	/**
	 * Whether to include this property in the output or not.  In general, this will
	 * depend on whether or not visual properties are being written.
	 *
	 * @param child The property which is being considered.
	 * @return A boolean indicating whether or not the property should be included.
	 */
	private boolean includeProperty(AcmeProperty child)
	{
		// Assume that the property should be included.
		boolean result = true;

		// Also, see if it's a visual property.
		if (!includeVisProperties) {
			String nmeStr = child.getName();
			if (nmeStr.length() >= 4 && nmeStr.substring(0, 4).equalsIgnoreCase("vis-")) {
				result = false;
			}
		}
		return result;
	}
	
	private boolean isHashSameCount(Hashtable left, Hashtable right)
	{
		// Equal sizes plus equal values for every key of left means equal key sets, since a key
		// missing from right yields null and fails the comparison.
		if (left.size() != right.size()) {
			return false;
		}
		
		Enumeration enumL = null;
		Object key = null;
		enumL = left.keys();
		while (enumL.hasMoreElements()) {
			key = enumL.nextElement();
			
			if (!left.get(key).equals(right.get(key))) {
				return false;
			}
		}
		return true;
	}

	/////////////////////
	////// Debugging only...
	private void debugLists()throws IOException
	{
		RoseRTObject item = null;
		err.writeln("Classes:");
		err.indent();
		Enumeration rtEnum = classList.elements();
		while (rtEnum.hasMoreElements()) {
			item = (RoseRTObject)rtEnum.nextElement();
			err.writeln(item.getName());
		}
		err.unIndent();
		
		err.writeln("Instances:");
		err.indent();
		rtEnum = instList.elements();
		while (rtEnum.hasMoreElements()) {
			item = (RoseRTObject)rtEnum.nextElement();
			err.writeln(item.getName());
		}
		err.unIndent();
		
		err.writeln("Protocols:");
		err.indent();
		rtEnum = prtclList.elements();
		while (rtEnum.hasMoreElements()) {
			item = (RoseRTObject)rtEnum.nextElement();
			err.writeln(item.getName());
		}
		err.unIndent();
	}

}
