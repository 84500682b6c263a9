/*
 * Contract through which the root singleton component injects the TahcApplication instance.
 */
package ai.elvetro.app;

public interface TahcApplication_GeneratedInjector {
  void injectTahcApplication(TahcApplication tahcApplication);
}
