/*
 * Stand-in for libnative-gamesdk.so: an empty library, so that
 * System.loadLibrary("native-gamesdk") loads. The signing it held is done by stubs' gpvm.java.
 */
int native_gamesdk_loaded = 1;
