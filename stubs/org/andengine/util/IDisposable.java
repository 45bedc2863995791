// Stand-in for AndEngine's IDisposable: only what this project calls, written from its callers.
package org.andengine.util;

public interface IDisposable {
    boolean isDisposed();

    void dispose() throws AlreadyDisposedException;

    class AlreadyDisposedException extends RuntimeException {}
}
