/*
 * Enumerates the outcomes of a file download or upload task: Success, then ten error kinds. They
 * run from a user cancel through parameter, network, socket, timeout, HTTP client and response
 * failures to file write and read errors. ErrorOther is the catch-all.
 */
package com.valviza.unblock.free.accelerator.top.net.download;

/** A file download or upload task; its result codes. */
public final class SomeFileDownUpTask {
    public enum FileDownUpResultCode {
        /**
         * The trailing numbers are the ordinals. Inserting a constant shifts every later code.
         */
        Success,            // 0
        ErrorUserCancel,    // 1
        ErrorParameter,     // 2
        ErrorNetwork,       // 3
        ErrorSocket,        // 4
        ErrorTimeout,       // 5
        ErrorOkHttp,        // 6
        ErrorResponse,      // 7
        ErrorWriteFile,     // 8
        ErrorReadFile,      // 9
        ErrorOther,         // 10
        ;

        /**
         * Takes no arguments, so each constant holds nothing beyond its name and ordinal.
         */
        FileDownUpResultCode() {
        }
    }
}
