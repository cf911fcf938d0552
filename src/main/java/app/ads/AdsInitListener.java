/*
 * Registers a single shared listener for the Google Mobile Ads initialization callback. Its
 * callback has an empty body, so initialization status is never read.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

	/**
	 * Shared instance, so every caller passes the same stateless listener object.
	 */
	public static final AdsInitListener INSTANCE = new AdsInitListener();

	@Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
	public final void onInitializationComplete(InitializationStatus initializationStatus) {
	}
}
