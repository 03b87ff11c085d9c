/* Stand-in for the JPush SDK (push service, not served): the service the SDK runs its connection in.
 * There is no JPush connection here, so it offers no binding. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
