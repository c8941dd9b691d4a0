/*
 * Exposes this package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package jp.co.ixratra.sim.mushroom;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.ixratra.sim.mushroom.permission.C2D_MESSAGE";
    }
}
