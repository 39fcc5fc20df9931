/*
 * Backs the test-provider calls of LocationManager with ShadowLocationManager's simulated
 * providers. A set of names records which providers were added. Adding enables nothing, enabling
 * and location updates pass straight through, and removing frees the name for a later add.
 */
package com.bravitor.autosimulate.common;

import android.location.Location;
import android.location.LocationManager;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** The device's GPS test provider, which Robolectric's location manager lacks, on its simulated providers. */
@Implements(LocationManager.class)
public class TestProviderShadow extends ShadowLocationManager {
  /**
   * The set belongs to one shadow, so it tracks the providers added through one LocationManager.
   */
  private final Set<String> testProviders = new HashSet<>();

  /** As on the API 22 devices that this app targets, a test provider can't be added twice. */
  @Implementation
  protected void addTestProvider(String provider, boolean requiresNetwork, boolean requiresSatellite,
      boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
      boolean supportsBearing, int powerRequirement, int accuracy) {
    // Set.add returns false for a name already there, so a second add fails until
    // removeTestProvider has run.
    if (!testProviders.add(provider)) {
      throw new IllegalArgumentException("Provider \"" + provider + "\" already exists");
    }
    // A newly added provider starts disabled until setTestProviderEnabled turns it on.
    setProviderEnabled(provider, false);
  }

  @Implementation
  protected void setTestProviderEnabled(String provider, boolean enabled) {
    setProviderEnabled(provider, enabled);
  }

  @Implementation
  protected void setTestProviderLocation(String provider, Location location) {
    simulateLocation(provider, location);
  }

  @Implementation
  protected void removeTestProvider(String provider) {
    // Dropping the name lets the same provider be added again after removal.
    testProviders.remove(provider);
    removeProvider(provider);
  }
}
