/*
 * Empty marker class with no members, holding neither state nor behavior.
 */
package ai.elvetro.app;

public final class TahcApplication_ComponentTreeDeps {
}
