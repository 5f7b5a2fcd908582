// Stand-in for the Bukkit 1.12 API: a velocity.
package org.bukkit.util;

/**
 * No setX or setZ, unlike Bukkit's Vector.
 */
public class Vector {

    private double x;
    private double y;
    private double z;

    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public double getZ() {
        return z;
    }
}
