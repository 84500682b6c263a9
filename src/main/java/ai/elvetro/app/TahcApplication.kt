/*
 * Marks the application for Hilt; the base class injects it and builds the root component.
 */
package ai.elvetro.app

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class TahcApplication : Hilt_TahcApplication()
