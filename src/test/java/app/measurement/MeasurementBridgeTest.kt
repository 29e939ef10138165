/*
 * Checks that MeasurementBridge passes logEvent and setUserProperty calls to the AppMeasurementSdk
 * it wraps, keeping origin, name, parameters and call order unchanged.
 */
package app.measurement

import android.app.Application
import android.os.Bundle
import com.google.android.gms.measurement.api.AppMeasurementSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a plain Application: nothing of the app's start is on this path
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasurementBridgeTest {
    @Test
    fun passesEventsAndUserProperties() {
        val received = mutableListOf<String>()
        // A subclass built with a null argument records each call as a string instead of doing any
        // real measurement work.
        val measurement = object : AppMeasurementSdk(null) {
            override fun logEvent(origin: String, name: String, params: Bundle?) {
                received += "event $origin $name ${params?.getString("number")}"
            }

            override fun setUserProperty(origin: String, name: String, value: Any) {
                received += "property $origin $name $value"
            }
        }
        val bridge = MeasurementBridge(measurement)

        bridge.logEvent("app", "call_started", Bundle().apply { putString("number", "0301234") })
        bridge.setUserProperty("app", "role", "agent")

        // The bundle's number value shows up in the result, which shows the event parameters are
        // passed through.
        assertEquals(listOf("event app call_started 0301234", "property app role agent"), received)
    }
}
