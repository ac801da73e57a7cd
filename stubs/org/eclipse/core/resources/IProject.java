package org.eclipse.core.resources;

/**
 * Stand-in for the Eclipse workspace project (org.eclipse.core.resources): a folder directly under the
 * workspace root.
 */
public interface IProject extends IContainer {
}
