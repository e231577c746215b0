// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, see Fabric): the type of the kits Fabric.Builder takes.
package io.fabric.sdk.android;

public abstract class Kit {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
