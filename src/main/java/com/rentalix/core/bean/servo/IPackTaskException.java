/*
 * Contract for any object that stores and returns one Throwable.
 */
package com.rentalix.core.bean.servo;

public interface IPackTaskException {

    Throwable getException();

    void setException(Throwable exception);
}
