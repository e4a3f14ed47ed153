/*
 * Package-private callback that receives the Ability whose state changed.
 */
package com.qx.wz.nlp.ability;

interface AbilityListener {
    void abilityChanged(Ability ability);
}
