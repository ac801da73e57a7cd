package AcmeStudio.core.resource;

/**
 * Stand-in for the host IDE's Acme design resource: only the extension of Acme files (no dot).
 */
public class ASDesign {
	public static final String FILE_EXT = "acme";
}
