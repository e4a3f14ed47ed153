/*
 * Bundles a target angle pair, the current corrected and raw angle pairs, and two tilt components
 * for an angle-turn step. Instances come from the nested Builder, whose unset fields stay 0, and
 * the public setters allow changes after build. The builder names the tilt parts by the angle they
 * affect, while the built object stores them as X and Y.
 */
package com.rentalix.core.correct.angle;

public class AngleTurnInputData {
    private int mAimHa;
    private int mAimVa;

    private int mCurHa;
    private int mCurVa;

    private int mCurHaRaw;
    private int mCurVaRaw;

    /**
     * Receives the builder's horizontal tilt from setCurTiltHa.
     */
    private int mCurTiltY; //HA
    /**
     * Receives the builder's vertical tilt from setCurTiltVa.
     */
    private int mCurTiltX; //VA

    public int getAimHa() {
        return mAimHa;
    }

    public int getAimVa() {
        return mAimVa;
    }

    public int getCurHa() {
        return mCurHa;
    }

    public int getCurHaRaw() {
        return mCurHaRaw;
    }

    public int getCurTiltX() {
        return mCurTiltX;
    }

    public int getCurTiltY() {
        return mCurTiltY;
    }

    public int getCurVa() {
        return mCurVa;
    }

    public int getCurVaRaw() {
        return mCurVaRaw;
    }

    public void setAimHa(int mAimHa) {
        this.mAimHa = mAimHa;
    }

    public void setAimVa(int mAimVa) {
        this.mAimVa = mAimVa;
    }

    public void setCurHa(int mCurHa) {
        this.mCurHa = mCurHa;
    }

    public void setCurHaRaw(int mCurHaRaw) {
        this.mCurHaRaw = mCurHaRaw;
    }

    public void setCurTiltX(int mCurTiltX) {
        this.mCurTiltX = mCurTiltX;
    }

    public void setCurTiltY(int mCurTiltY) {
        this.mCurTiltY = mCurTiltY;
    }

    public void setCurVa(int mCurVa) {
        this.mCurVa = mCurVa;
    }

    public void setCurVaRaw(int mCurVaRaw) {
        this.mCurVaRaw = mCurVaRaw;
    }

    private AngleTurnInputData(Builder builder) {
        this.mAimHa = builder.mAimHa;
        this.mAimVa = builder.mAimVa;
        this.mCurHa = builder.mCurHa;
        this.mCurVa = builder.mCurVa;
        this.mCurHaRaw = builder.mCurHaRaw;
        this.mCurVaRaw = builder.mCurVaRaw;
        // Vertical tilt lands in X and horizontal tilt in Y; mixing these up when adding fields
        // would swap the axes.
        this.mCurTiltX = builder.mCurTiltVa;
        this.mCurTiltY = builder.mCurTiltHa;

    }

    /**
     * Each setter returns the same builder, so calls chain in any order. build copies the current
     * values, so one builder can make several independent instances.
     */
    public static class Builder {
        private int mAimHa;
        private int mAimVa;
        private int mCurHa;
        private int mCurVa;
        private int mCurHaRaw;
        private int mCurVaRaw;
        private int mCurTiltHa;
        private int mCurTiltVa;

        public Builder setAimHa(int aimHa) {
            this.mAimHa = aimHa;
            return this;
        }

        public Builder setAimVa(int aimVa) {
            this.mAimVa = aimVa;
            return this;
        }

        public Builder setCurHa(int curHa) {
            this.mCurHa = curHa;
            return this;
        }

        public Builder setCurVa(int curVa) {
            this.mCurVa = curVa;
            return this;
        }

        public Builder setCurHaRaw(int curHaRaw) {
            this.mCurHaRaw = curHaRaw;
            return this;
        }

        public Builder setCurVaRaw(int curVaRaw) {
            this.mCurVaRaw = curVaRaw;
            return this;
        }

        public Builder setCurTiltHa(int mCurTiltHa) {
            this.mCurTiltHa = mCurTiltHa;
            return this;
        }

        public Builder setCurTiltVa(int mCurTiltVa) {
            this.mCurTiltVa = mCurTiltVa;
            return this;
        }

        public AngleTurnInputData build() {
            return new AngleTurnInputData(this);
        }
    }
}
