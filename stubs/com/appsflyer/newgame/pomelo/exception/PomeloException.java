// Stand-in for the repackaged Pomelo client's exception (no served jar): a protocol error.
package com.appsflyer.newgame.pomelo.exception;

public class PomeloException extends Exception {
    public PomeloException(String message) {
        super(message);
    }
}
