package acme.translators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import acmeLib.armaniParser.ArmaniParser;
import acmeLib.core.io.AcmeOutputStream;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rose RealTime export through the public calls, on a design read from Acme text. */
public class RoseRTExporterTest {

	static final String PIPES = "Family PipeFam = {\n"
		+ "    Port Type InPortT;\n"
		+ "    Port Type OutPortT;\n"
		+ "    Role Type SrcT;\n"
		+ "    Role Type SinkT;\n"
		+ "    Component Type FilterT;\n"
		+ "    Connector Type PipeT;\n"
		+ "};\n"
		+ "System pipes : PipeFam = {\n"
		+ "    Component grep : FilterT = {\n"
		+ "        Port out : OutPortT;\n"
		+ "        Property vis-x : float = 300.0;\n"
		+ "        Property vis-y : float = 400.0;\n"
		+ "    };\n"
		+ "    Component sort : FilterT = {\n"
		+ "        Port in : InPortT;\n"
		+ "        Property vis-x : float = 500.0;\n"
		+ "        Property vis-y : float = 400.0;\n"
		+ "    };\n"
		+ "    Connector p1 : PipeT = {\n"
		+ "        Role src : SrcT;\n"
		+ "        Role sink : SinkT;\n"
		+ "    };\n"
		+ "    Attachment grep.out to p1.src;\n"
		+ "    Attachment sort.in to p1.sink;\n"
		+ "};\n";

	/**
	 * Two component types whose plain components have the same ports, one component with a port
	 * type that the others of its type lack, and a representation whose bound port lies on the top
	 * edge of its component, right of the centre.
	 */
	static final String TYPED = "Family TypedFam = {\n"
		+ "    Port Type InT;\n"
		+ "    Port Type OutT;\n"
		+ "    Port Type CtlT;\n"
		+ "    Role Type SrcT;\n"
		+ "    Role Type SinkT;\n"
		+ "    Component Type FilterT;\n"
		+ "    Component Type StoreT;\n"
		+ "    Connector Type PipeT;\n"
		+ "};\n"
		+ "System typed : TypedFam = {\n"
		+ "    Component a : FilterT = {\n"
		+ "        Port in : InT;\n"
		+ "        Port out : OutT = { Property vis-x : float = 10.0; Property vis-y : float = -20.0; };\n"
		+ "        Property vis-height : float = 40.0;\n"
		+ "        Representation aRep = {\n"
		+ "            System aInner = { Component h : FilterT = { Port i : InT; Port o : OutT; }; };\n"
		+ "            Bindings { out to h.o; };\n"
		+ "        };\n"
		+ "    };\n"
		+ "    Component b : FilterT = { Port in : InT; Port out : OutT; };\n"
		+ "    Component s : StoreT = { Port in : InT; Port out : OutT; };\n"
		+ "    Component t : StoreT = { Port in : InT; Port out : OutT; Port ctl : CtlT; };\n"
		+ "    Connector p1 : PipeT = { Role src : SrcT; Role sink : SinkT; };\n"
		+ "    Attachment b.out to p1.src;\n"
		+ "    Attachment s.in to p1.sink;\n"
		+ "};\n";

	static String model;
	static File modelFile;
	static String typedModel;

	/** The layout keeps static state, so the design is exported once for all tests. */
	@BeforeClass
	public static void export() throws Exception {
		File dir = Files.createTempDirectory("rosert").toFile();
		File acme = new File(dir, "pipes.acme");
		Files.writeString(acme.toPath(), PIPES);
		RoseRTExporter exporter = new RoseRTExporter(new AcmeOutputStream());
		exporter.exportDesign(ArmaniParser.parseDesign(acme));
		modelFile = new File(dir, "pipes.rtmdl");
		exporter.writeToFile(modelFile.getPath());
		model = Files.readString(modelFile.toPath());

		File typed = new File(dir, "typed.acme");
		Files.writeString(typed.toPath(), TYPED);
		exporter = new RoseRTExporter(new AcmeOutputStream());
		exporter.exportDesign(ArmaniParser.parseDesign(typed));
		exporter.writeToFile(new File(dir, "typed.rtmdl").getPath());
		typedModel = Files.readString(new File(dir, "typed.rtmdl").toPath());
	}

	/** The text of the capsule class of the given name, up to the next one. */
	static String capsule(String name) {
		String from = typedModel.substring(typedModel.indexOf("(object Capsule \"" + name + "\""));
		int next = from.indexOf("(object Capsule ", 1);
		return next < 0 ? from : from.substring(0, next);
	}

	@Test
	public void writesModelAndReportFromTheDesignsNames() throws Exception {
		assertTrue(new File(modelFile.getPath() + ".err").length() > 0);
		String bare = model.replaceAll("\"[^\"]*\"", "");
		assertEquals(bare.length() - bare.replace("(", "").length(),
			bare.length() - bare.replace(")", "").length());
		assertTrue(model.contains("(object Capsule \"pipesSystem\""));
		assertTrue(model.contains("(object Capsule \"FilterT\""));
		assertTrue(model.contains("(object Protocol \"PipeT\""));
		assertTrue(model.contains("(object Collaboration \"Collaboration1\")"));
		assertTrue(model.contains("(object Connector \"p1\""));
		assertTrue(model.contains("ends \":Structure:grepFilterT:pOut\""));
		assertTrue(model.contains("(object CapsuleRoleVw \":Structure:sortFilterT\""));
	}

	@Test
	public void placesViewsAndLinksEveryReferenceToAView() {
		// vis-x 300 and vis-y 400 are moved from the Acme centre (360, 440) to the model's.
		assertTrue(model.contains("(object CapsuleRoleVw \":Structure:grepFilterT\" @11\n"));
		assertTrue(model.matches("(?s).*\":Structure:grepFilterT\" @11\\s+pos \\(662, 358\\).*"));
		assertTrue(model.matches("(?s).*vertices \\(list Points\\s+\\(\\d+, \\d+\\)\\s+\\(\\d+, \\d+\\).*"));
		Set ids = new HashSet();
		Matcher m = Pattern.compile("\\(object \\w+( \"[^\"]*\")? @(\\d+)").matcher(model);
		while (m.find())
			assertTrue("id used twice", ids.add(m.group(2)));
		m = Pattern.compile("(client|supplier) @(\\d+)").matcher(model);
		while (m.find())
			assertTrue(ids.contains(m.group(2)));
	}

	/**
	 * A base capsule holds only the ports that every component of its type has, and a component
	 * without a subclass of its own is classified by its own type.
	 */
	@Test
	public void derivesCapsulesFromEachTypesCommonPorts() {
		assertTrue(capsule("StoreT").contains("(object Port \"pOutT\""));
		assertFalse(capsule("StoreT").contains("pCtlT"));
		assertTrue(capsule("tStoreT").contains("(object Port \"pCtlT\""));
		assertFalse(typedModel.contains("sStoreT"));
		assertTrue(typedModel.matches("(?s).*\\(object CapsuleRole \"b\"\\s+classifier \"Logical View::FilterT\".*"));
		assertTrue(typedModel.matches("(?s).*\\(object CapsuleRole \"s\"\\s+classifier \"Logical View::StoreT\".*"));
	}

	/**
	 * A bound port on the top edge, right of its component's centre, is drawn at the same place
	 * on the perimeter.
	 */
	@Test
	public void placesABoundPortOnTheMatchingEdgeOfThePerimeter() {
		assertTrue(capsule("aFilterT"), capsule("aFilterT")
			.matches("(?s).*\\(object PortVw \":Structure:pOutT\" @\\d+\\s+pos \\(1175, 50\\).*"));
	}
}
