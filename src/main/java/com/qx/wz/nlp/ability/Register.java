/*
 * Pairs a service with an ability listener through registerAbility, whose body is empty.
 */
package com.qx.wz.nlp.ability;

public class Register {
    public void registerAbility(ServiceList service, AbilityListener listener) {
    }
}
