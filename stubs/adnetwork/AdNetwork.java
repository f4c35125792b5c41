/*
 * Stand-in for the advertisement network, which is not rebuilt here: it serves no ads and only
 * records the ad requests it gets.
 */
package adnetwork;

import java.util.ArrayList;
import java.util.List;

public final class AdNetwork {

    /** The package names that asked for an ad, in order. */
    public static final List<String> requests = new ArrayList<>();

    private AdNetwork() {
    }

    public static synchronized void requestAd(String packageName) {
        requests.add(packageName);
    }
}
