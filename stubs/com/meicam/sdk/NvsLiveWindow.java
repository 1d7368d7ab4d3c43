// Stand-in for the video SDK (com.meicam): a plain replacement so that the library builds and runs
// without the licensed SDK. The calling app brings the real one. The SDK's preview view; the
// library only keeps it.
package com.meicam.sdk;

public class NvsLiveWindow {
}
