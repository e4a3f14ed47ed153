/*
 * Base class for a capability that holds an enable flag, a level and an owner. As written, push,
 * pull and commit return true, setAbility does nothing, and getAbility returns its status argument
 * unchanged.
 */
package com.qx.wz.nlp.ability;

public abstract class Ability {
    private enum Level {
        LEVEL_SERVICE,
        LEVEL_MUDOLE,
        LEVEL_FEATURE;

        Level() {
        }
    }

    public int enable = 1;
    public Level abilityLevel = Level.LEVEL_SERVICE;
    public String owner = "";

    protected Ability() {
    }

    public boolean pushAbility() {
        return true;
    }

    public boolean pullAbility() {
        return true;
    }

    public boolean commitAbility() {
        return true;
    }

    public void setAbility(String capability, int code) {
    }

    public int getAbility(String capability, int status) {
        return status;
    }
}
