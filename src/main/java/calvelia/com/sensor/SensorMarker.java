/*
 * Empty marker interface in the sensor package that declares no methods.
 */
package calvelia.com.sensor;

public interface SensorMarker {
}
