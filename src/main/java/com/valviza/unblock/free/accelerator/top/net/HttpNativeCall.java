/*
 * Lists the outcomes a native HTTP call can report, nested in Status.ERROR_CODE; counting from the
 * top, ERR_NONE is code 0, SUCCESS 1, ERR_SSL_HANDSHAKE 9 and ERR_USER_CANCEL 10, so inserting or
 * moving a constant changes the code of every one after it.
 */
package com.valviza.unblock.free.accelerator.top.net;

/**
 * Status codes of a native HTTP call; a code is the ordinal of its constant.
 */
public final class HttpNativeCall {
    public static final class Status {
        public enum ERROR_CODE {
            ERR_NONE,
            SUCCESS,
            ERR_CONNECT,
            ERR_CONNECT_TIMEOUT_CONTINUE,
            ERR_CONNECT_TIMEOUT,
            ERR_PORT,
            ERR_SOCKET,
            ERR_REKEY_CONTINUE,
            ERR_RESEND,
            ERR_SSL_HANDSHAKE,
            ERR_USER_CANCEL
        }
    }
}
