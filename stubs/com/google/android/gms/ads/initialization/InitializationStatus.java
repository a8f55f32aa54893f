// Stand-in for the mobile ads SDK (not the real library): the status of a finished start.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
