// Stand-in for the in-app billing service: nothing to bind; BillingHelper answers the requests.
package com.app.magic.in_app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
