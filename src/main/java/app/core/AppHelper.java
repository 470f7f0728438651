/*
 * Bundles several unrelated callbacks in one final class, and the int passed to the constructor
 * decides which measurement flag supply() reads. Most other methods ignore that field. They map
 * proto numbers to member kinds, trim long stack traces, touch soloader lock files after a link
 * error, open a store page, and build cache entries and keys. Apart from the public static
 * instance field, the class keeps no shared state, so every method can be called in any order.
 */
package app.core;

import app.cache.StringCacheKey;
import app.config.ConfigSource;
import app.crash.StackTraceTrimmer;
import app.events.EventCallback;
import app.loader.LinkErrorHandler;
import app.measurement.support.FlagSupplier;
import app.notification.NotificationHelper;
import app.protocol.ValueFunction;
import app.request.RequestInfo;
import app.store.StoreLauncher;
import app.ttl.SystemUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.soloader.FileLocker;
import com.facebook.soloader.UnpackingSoSource;
import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.c3_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.j4_2;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.t4_2;
import com.google.android.gms.internal.measurement.v4;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.z3_2;
import com.google.gson.internal.ObjectConstructor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.Internal;

import rx.functions.Func1;
import rx.plugins.RxJavaPlugins;

public final class AppHelper implements FlagSupplier, Internal.EnumLiteMap, StackTraceTrimmer, Func1, LinkErrorHandler, EventCallback, ObjectConstructor, StoreLauncher, ValueFunction, ConfigSource {
    /**
     * Read only by supply(), where 2 through 12 pick a specific flag and any other value,
     * including 0 and 1, falls to the default branch.
     */
    public final int type;
    public AppHelper(int type) {
        this.type = type;
    }

    @Override
    public Internal.EnumLite findValueByNumber(int ordinal) {
        // Numbers with no matching member kind come back as whatever valueOf returns for them.
        return ProtoBuf.MemberKind.valueOf(ordinal);
    }

    @Override
    public void onEvent(int error, Serializable value) {
        if (error == 6 || error == 7 || error == 8) {
            Throwable throwable = (Throwable) value;
        }
    }

    public static AppHelper instance;

    @Override
    public boolean isEnabled() {
        // Always reports the flag as off.
        return false;
    }

    @Override
    public String getId() {
        return NotificationHelper.getChannelId();
    }

    @Override
    public Object construct() {
        // A fresh empty list on every call, so callers never share one instance.
        return new ArrayList<>();
    }

    // Keeps the first and last 512 frames of traces longer than 1024 frames
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        int newSize = Math.min(1024, stackTrace.length);
        // Traces of 1024 frames or fewer come back as the same array, not a copy.
        if(newSize == stackTrace.length) return stackTrace;
        StackTraceElement[] newStackTrace = new StackTraceElement[newSize];
        System.arraycopy(stackTrace, 0, newStackTrace, 0, 512);
        // For a 1500-frame trace this copies frames 1000 to 1499 (the last 512) into slots 512 to
        // 1023, right after frames 0 to 511.
        System.arraycopy(stackTrace, stackTrace.length - 512, newStackTrace, 512, 512);
        return newStackTrace;
    }

    @Override
    public boolean recover(UnsatisfiedLinkError e, com.facebook.soloader.SoSource[] soSources) {
        String buLibName = null;

        Objects.toString(e);
        if (buLibName != null) {
            ", retrying for specific library ".concat(buLibName);
        }
        // Only unpacking sources are visited, because only they have extraction directories with a
        // dso_lock file.
        for (com.facebook.soloader.SoSource soSource : soSources) {
            if (soSource instanceof UnpackingSoSource) {
                ArrayList<String> dirs = new ArrayList<>();
                // Fills dirs with the directories this source would add to the library path.
                soSource.addToLdLibraryPath(dirs);
                for (String dir : dirs) {
                // Acquire and release the source's lock file
                File lockFile = new File(dir, "dso_lock");
                try {
                    // Opening and at once closing the lock waits until any other holder of the
                    // lock has released it.
                    FileLocker.lock(lockFile).close();
                } catch (Exception exLockClose) {
                    Objects.toString(dir);
                }
                }
            }
        }
        // Always reports recovery, whether or not any lock was reached.
        return true;
    }

    @Override
    public void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the share link as a view intent restricted to a single package, so no app chooser
        // appears.
        intent.setData(Uri.parse(SystemUtil.getShareLink()));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    @Override
    public Object supply() {
        // Each branch first calls get() on a v holder, then reads one flag value. Branches 3, 9
        // and 11 narrow a Long to int. Branch 10 returns its String without a null check, while
        // the others throw NullPointerException on null.
        return switch (type) {
            case 2 -> {
                a3_2.v.get();
                // A null flag value makes requireNonNull throw instead of returning null.
                yield Objects.requireNonNull((Long) c3_2.a.a());
            }
            case 3 -> {
                a3_2.v.get();

                yield (int) ((Long) c3_2.Q.a()).longValue();
            }
            case 4 -> {
                x3_2.v.get();

                yield Objects.requireNonNull((Boolean) z3_2.b.a());
            }
            case 5 -> {
                h4_2.v.get();
                yield Objects.requireNonNull((Boolean) j4_2.f.a());
            }
            case 6 -> {
                a3_2.v.get();

                yield Objects.requireNonNull((Long) c3_2.N.a());
            }
            case 7 -> {
                a3_2.v.get();

                yield Objects.requireNonNull((Long) c3_2.C.a());
            }
            case 8 -> {
                a3_2.v.get();

                yield Objects.requireNonNull((Long) c3_2.D.a());
            }
            case 9 -> {
                a3_2.v.get();

                yield (int) ((Long) c3_2.s.a()).longValue();
            }
            case 10 -> {
                a3_2.v.get();
                yield (String) c3_2.G.a();
            }
            case 11 -> {
                a3_2.v.get();

                yield (int) ((Long) c3_2.t.a()).longValue();
            }
            case 12 -> {
                t4_2.v.get();
                yield Objects.requireNonNull((Boolean) v4.a.a());
            }
            default -> {
                o4_2.v.get();
                yield Objects.requireNonNull((Boolean) q4_2.c.a());
            }
        };
    }

    public CacheEntry createEntry(RequestInfo info, Object args) {
        // The cache entry is keyed by the source's string form together with the resize and
        // rotation options.
        CacheEntry entry = new CacheEntry(info.source.toString(), info.resizeOptions, info.rotationOptions);
        entry.callerContext = args;
        return entry;
    }

    @Override
    public Object apply(Object value) {
        // Throws ClassCastException if value is not an AtomicLong.
        return ((AtomicLong) value).get();
    }

    public StringCacheKey toCacheKey(Uri uri) {
        // Two URIs with the same string form produce equal keys.
        return new StringCacheKey(uri.toString());
    }

    @Override
    public Object call(Object value) {
        Throwable throwable = (Throwable) value;
        RxJavaPlugins.getInstance().getErrorHandler().getClass();
        // The throwable is returned unchanged.
        return throwable;
    }
}
