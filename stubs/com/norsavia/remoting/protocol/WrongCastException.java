// Stand-in for the SDK's com.norsavia.remoting.protocol.WrongCastException (not in this code base): a value of the
// engine protocol that has another type than the one read.
package com.norsavia.remoting.protocol;

public class WrongCastException extends ClassCastException {
    public WrongCastException(String message) {
        super(message);
    }
}
