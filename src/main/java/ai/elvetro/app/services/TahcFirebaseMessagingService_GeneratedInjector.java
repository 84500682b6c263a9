/*
 * Declares the method Hilt calls to fill a TahcFirebaseMessagingService's injected fields.
 */
package ai.elvetro.app.services;

public interface TahcFirebaseMessagingService_GeneratedInjector {
  void injectTahcFirebaseMessagingService(TahcFirebaseMessagingService tahcFirebaseMessagingService);
}
