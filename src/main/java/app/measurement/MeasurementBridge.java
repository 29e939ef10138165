package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.v2_2;

import app.analytics.AnalyticsEventListener;

import java.util.List;
import java.util.Map;

// Delegates all calls to the underlying measurement SDK instance.
public class MeasurementBridge {

  /**
   * Adds no members. It only restricts registerListener to listeners of this type.
   */
  public interface EventListener extends AnalyticsEventListener {

  }

  /**
   * Every method passes its arguments to this instance unchanged and in order, and returns
   * whatever this instance returns.
   */
  private final v2_2 measurement;

  public MeasurementBridge(v2_2 legacyMeasurement) {
    measurement = legacyMeasurement;
  }

  public void logEvent(String namespace, String eventName, Bundle ceBundle) {
    measurement.F(namespace, eventName, ceBundle);
  }

  public List<Bundle> getConditionalUserProperties(String packageName, String eventName) {
    return measurement.z(packageName, eventName);
  }

  public int getMaxUserProperties(String packageName) {
    return measurement.o(packageName);
  }

  public Map<String, Object> getUserProperties(String packageName, String propertyName, boolean includeInternal) {
    return measurement.A(packageName, propertyName, includeInternal);
  }

  public void setConditionalUserProperty(String packageName, String propertyName, Bundle ceBundle) {
    measurement.H(packageName, propertyName, ceBundle);
  }

  public void registerListener(EventListener listener) {
    measurement.b(listener);
  }

  public void insertConditionalUserProperty(Bundle bundle) {
    measurement.c(bundle);
  }

  /**
   * The trailing true is fixed here, so callers of this bridge cannot pass any other value for it.
   */
  public void setUserProperty(String packageName, String propertyName, Object value) {
    measurement.g(packageName, propertyName, value, true);
  }

  public final void setDataCollectionEnabled(boolean enabled) {
    measurement.e(enabled);
  }

}
