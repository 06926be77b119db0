/*
 * Read-only view of a device as a name, an integer version and two untyped maps.
 */
package jalrivio;

import java.util.Map;

public interface DeviceInfo {

    int getVersion();

    Map getAttributes();

    Map getHeaders();

    String getName();
}
