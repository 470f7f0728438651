/*
 * One class whose four fields serve several unrelated jobs, chosen by constructor: a 512-bucket
 * string interning table, a node in that table's chains, a saved placement of an ad WebView in its
 * parent, an install-referrer service client, and a lock-guarded looper-thread provider. The
 * fields are typed as Object and cast back at each use, so each method works only on an instance
 * built for its role. addSymbol interns strings, disconnect and fetchPackageInfo use the referrer
 * state, and obtainLooper counts users of a shared HandlerThread.
 */
package app.overlay;

import app.adutil.AdLogger;
import app.referrer.InstallReferrerInfo;
import app.referrer.service.ReferrerServiceProxy;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzcew;
import com.google.android.gms.internal.ads.zzflm;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;

public final class SymbolTable {
    public Object symbols;
    public Object chars;
    public final Object lock;
    /**
     * Holds the symbol count, a node's hash, the WebView's child index, the connection state or
     * the looper user count, depending on the role.
     */
    public int size;

    /** Install-referrer client view of the slots: state is size, service symbols, connection chars, context lock. */
    public int getState() {
        return size;
    }

    public void setState(int state) {
        size = state;
    }

    public Object getService() {
        return symbols;
    }

    public Object getConnection() {
        return chars;
    }

    public void setConnection(Object connection) {
        chars = connection;
    }

    public Object getContext() {
        return lock;
    }

    public SymbolTable(AcceleratorApplication context) {
        this.size = 0;
        this.lock = context.getApplicationContext();
    }

    /**
     * Mode 3 builds the interning table with two keys added up front; any other mode builds the
     * looper provider, with a fresh lock object and a user count of zero.
     */
    public SymbolTable(int mode) {
        switch (mode) {
            case 3:
                this.size = 0;
                this.symbols = new SymbolTable[512];
                this.chars = new String[512];
                this.lock = new char[512][];
                // This hash is given as a literal, while the next key uses hashCode(); a lookup of
                // "$ref" only matches this chain node if the caller passes the same hash value.
                addSymbol("$ref", 0, 4, 1185263);
                String key = JSON.DEFAULT_TYPE_KEY;
                addSymbol(key, 0, 5, key.hashCode());
                break;
            default:
                this.symbols = null;
                this.chars = null;
                this.size = 0;
                this.lock = new Object();
                break;
        }
    }

    /**
     * Builds a chain node from the first len chars of cbuf, keeping the interned string, its own
     * copy of the chars, the next node and the hash.
     */
    public SymbolTable(char[] cbuf, int len, int hash, SymbolTable next) {
        char[] buffer = new char[len];
        this.chars = buffer;
        System.arraycopy(cbuf, 0, buffer, 0, len);
        this.symbols = new String(buffer).intern();
        this.lock = next;
        this.size = hash;
    }

    /**
     * Records the WebView's layout params and zzE's result, then, with the parent confirmed to be
     * a ViewGroup, stores the parent and the index of zzF's view before removing that view and
     * calling zzan(true). The index is read before removal because indexOfChild returns -1
     * afterwards. A missing or non-ViewGroup parent throws OverlayException.
     */
    public SymbolTable(zzcew mraidWebView) throws OverlayException {
        ViewGroup.LayoutParams layoutParams = mraidWebView.getLayoutParams();
        this.symbols = layoutParams;
        ViewParent parent = mraidWebView.getParent();
        this.lock = mraidWebView.zzE();
        if (parent == null || !(parent instanceof ViewGroup)) {
            throw new OverlayException("Could not get the parent of the WebView for an overlay.");
        } else {
            ViewGroup viewGroup = (ViewGroup) parent;
            this.chars = viewGroup;
            this.size = viewGroup.indexOfChild(mraidWebView.zzF());
            viewGroup.removeView(mraidWebView.zzF());
            mraidWebView.zzan(true);
        }
    }

    public SymbolTable(String s, int position, int len, int hash, SymbolTable next) {
        String string = subString(position, len, s).intern();
        this.symbols = string;
        this.chars = string.toCharArray();
        this.lock = next;
        this.size = hash;
    }

    /**
     * Copies len chars starting at offset; a span running past the end of s throws
     * StringIndexOutOfBoundsException from charAt, and len 0 gives an empty string.
     */
    public static String subString(int offset, int len, String s) {
        char[] chars = new char[len];
        for (int k = offset; k < offset + len; ++k) {
            chars[k - offset] = s.charAt(k);
        }
        return new String(chars);
    }

    /**
     * Returns the interned string for the chars of symbol from position to position + len, first
     * trying the bucket's cached first entry and then walking its chain. The bucket is the low
     * nine bits of hash; for example, hash 1000 gives 1000 & 511 = 488.
     */
    public String addSymbol(String symbol, int position, int len, int hash) {
        String returnStr;
        // Bucket index within the 512-slot table
        int index = hash & 0x1FF;
        String[] stringArray = (String[]) this.chars;
        String firstStr = stringArray[index];

        char[][] charArray = (char[][]) this.lock;
        // True while the fast-path slot is still free
        boolean flag = true;
        int changeFlag = 0;
        if (firstStr != null) {
            // The fast path compares only length and chars, not the hash.
            if (firstStr.length() == len) {
                changeFlag = 1;
                char[] bufArray = charArray[index];
                for (int n = 0; n < len; ++n) {
                    if (symbol.charAt(position + n) != bufArray[n]) {
                        changeFlag = 0;
                        break;
                    }
                }
                if (changeFlag != 0) {
                    return firstStr;
                }
            }
            // A different string already fills the fast slot, so any node added below must not
            // overwrite that slot.
            flag = false;
        }
        SymbolTable[] st = (SymbolTable[]) this.symbols;
        SymbolTable next = st[index];
        int numColise = 0;
        while (next != null) {
            char[] nextArray = (char[]) next.chars;
            if (len == nextArray.length && hash == next.size) {
                int n;
                for (n = 0; n < len; ++n) {
                    if (symbol.charAt(position + n) != nextArray[n]) break;
                }
                if (n >= len) {
                    String keyStr = ((String) next.symbols);
                    return keyStr;
                }
                // Counts chain nodes that share the length and hash but differ in their chars.
                ++numColise;
            }
            next = ((SymbolTable) next.lock);
        }
        // After 8 such collisions, or once the table holds 4096 symbols, a plain copy that is not
        // interned is returned and nothing is stored.
        if (numColise >= 8) {
            returnStr = subString(position, len, symbol);
            return returnStr;
        }
        if (this.size >= 4096) {
            returnStr = subString(position, len, symbol);
            return returnStr;
        }
        // New nodes go at the head of the chain, so the most recently added symbol is found first.
        next = new SymbolTable(symbol, position, len, hash, st[index]);
        st[index] = next;
        returnStr = (String) next.symbols;
        if (flag) {
            stringArray[index] = returnStr;
            charArray[index] = (char[]) next.chars;
        }
        // The size grows only when a node is actually added, which keeps the 4096 limit a count of
        // stored symbols.
        ++this.size;
        return returnStr;
    }

    /**
     * Sets state 3, unbinds and clears the connection if one is held, and drops the service; a
     * second call does not unbind again because the connection is already null.
     */
    public void disconnect() {
        this.size = 3;
        ServiceConnection serviceConnection = (ServiceConnection) this.chars;
        if (serviceConnection != null) {
            Context context = (Context) this.lock;
            context.unbindService(serviceConnection);
            this.chars = null;
        }
        this.symbols = null;
    }

    public InstallReferrerInfo fetchPackageInfo() throws RemoteException {
        // Requires state 2 with both the service and the connection set; otherwise it throws
        // IllegalStateException.
        if (this.size == 2 && this.symbols != null && this.chars != null) {
            Bundle bundle = new Bundle();
            Context context = (Context) this.lock;
            bundle.putString("package_name", context.getPackageName());
            try {
                return new InstallReferrerInfo(((ReferrerServiceProxy) this.symbols).fetchReferrer(bundle));
            } catch (RemoteException e) {
                // A remote failure resets the state to 0 before rethrowing, so later calls throw
                // IllegalStateException until state 2 and a service are set again.
                this.size = 0;
                throw e;
            }
        } else {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
    }

    /**
     * Under the lock, a call that finds the count at zero starts the LooperProvider thread if none
     * exists, or else wakes threads waiting on the lock; later calls only require the thread to
     * exist. Each call increments the user count and returns the thread's looper.
     */
    public Looper obtainLooper() {
        Looper handlerLooper;
        Object lock = this.lock;
        synchronized (lock) {
            if (this.size == 0) {
                HandlerThread handlerThread2 = (HandlerThread) this.symbols;
                if (handlerThread2 == null) {
                    AdLogger.debug("Starting the looper thread.");
                    handlerThread2 = new HandlerThread("LooperProvider");
                    this.symbols = handlerThread2;
                    handlerThread2.start();
                    // getLooper on a started HandlerThread blocks until its looper is ready; that
                    // looper is wrapped in a zzflm kept in chars.
                    this.chars = new zzflm(((HandlerThread) this.symbols).getLooper());
                    AdLogger.debug("Looper thread started.");
                } else {
                    AdLogger.debug("Resuming the looper thread");
                    lock.notifyAll();
                }
            } else {
                Preconditions.checkNotNull((HandlerThread) this.symbols, "Invalid state: handlerThread should already been initialized.");
            }
            this.size = this.size + 1;
            handlerLooper = ((HandlerThread) this.symbols).getLooper();
        }

        return handlerLooper;
    }
}
