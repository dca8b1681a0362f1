// Stand-in for a device vendor's advertising-id store, which this machine does not have: it
// holds no id (null).
package device.oem.Pgl;

import android.content.Context;

public class ProviderIdReader {
    public ProviderIdReader(Context context) {
    }

    public String getId() {
        return null;
    }
}
