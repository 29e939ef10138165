/*
 * Wraps a single AppMeasurementSdk instance, supplied at construction. Each public method makes
 * one call on that instance, passing its arguments through and returning the SDK's result
 * unchanged, with no checks, copying or state of its own.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.List;
import java.util.Map;

// Delegates all calls to the underlying measurement SDK instance.
public class MeasurementBridge {

  /**
   * Adds no members. Any listener of this type is also an AppMeasurementSdk.OnEventListener, so
   * registerListener can hand it straight to the SDK.
   */
  public interface EventListener extends AppMeasurementSdk.OnEventListener {

  }

  /**
   * Set once in the constructor. Every method of the bridge goes through this instance.
   */
  private final AppMeasurementSdk measurement;

  public MeasurementBridge(AppMeasurementSdk legacyMeasurement) {
    measurement = legacyMeasurement;
  }

  public void logEvent(String namespace, String eventName, Bundle ceBundle) {
    measurement.logEvent(namespace, eventName, ceBundle);
  }

  /**
   * The SDK's list is returned directly, with no copy or null handling here.
   */
  public List<Bundle> getConditionalUserProperties(String packageName, String eventName) {
    return measurement.getConditionalUserProperties(packageName, eventName);
  }

  public int getMaxUserProperties(String packageName) {
    return measurement.getMaxUserProperties(packageName);
  }

  /**
   * The SDK's map is returned directly. Callers see whatever the SDK returns for these arguments.
   */
  public Map<String, Object> getUserProperties(String packageName, String propertyName, boolean includeInternal) {
    return measurement.getUserProperties(packageName, propertyName, includeInternal);
  }

  public void setConditionalUserProperty(String packageName, String propertyName, Bundle ceBundle) {
    measurement.clearConditionalUserProperty(packageName, propertyName, ceBundle);
  }

  public void registerListener(EventListener listener) {
    measurement.registerOnMeasurementEventListener(listener);
  }

  public void insertConditionalUserProperty(Bundle bundle) {
    measurement.setConditionalUserProperty(bundle);
  }

  /**
   * The SDK fixes the trailing flag of its internal call to true, so callers of this bridge cannot
   * pass any other value for it.
   */
  public void setUserProperty(String packageName, String propertyName, Object value) {
    measurement.setUserProperty(packageName, propertyName, value);
  }

  public final void setDataCollectionEnabled(boolean enabled) {
    measurement.zza(enabled);
  }

}
