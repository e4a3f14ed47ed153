package com.qx.wz.algo.bean;

/**
 * 导航方向: which ways to walk from the current point to the target (front/back/left/right) and
 * the remaining north (dx) and east (dy) offsets in meters.
 */
public class Compass {
    private boolean front;
    private boolean back;
    private boolean left;
    private boolean right;
    private double dx;
    private double dy;

    public Compass(boolean front, boolean back, boolean left, boolean right, double dx, double dy) {
        this.front = front;
        this.back = back;
        this.left = left;
        this.right = right;
        this.dx = dx;
        this.dy = dy;
    }

    public boolean isFront() {
        return front;
    }

    public boolean isBack() {
        return back;
    }

    public boolean isLeft() {
        return left;
    }

    public boolean isRight() {
        return right;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    @Override
    public String toString() {
        return "Compass{front=" + front + ", back=" + back + ", left=" + left + ", right=" + right + ", dx=" + dx + ", dy=" + dy + '}';
    }
}
