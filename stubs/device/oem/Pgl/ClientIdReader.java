// Stand-in for a device vendor's advertising-id service, which this machine does not have: it
// answers its callback with no id (null).
package device.oem.Pgl;

import android.content.Context;

public class ClientIdReader {
    public ClientIdReader(Context context) {
    }

    public void fetch(OaidFetcher.IdCallback callback) {
        callback.onResult(null);
    }
}
