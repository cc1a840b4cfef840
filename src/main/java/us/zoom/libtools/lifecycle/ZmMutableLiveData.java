package us.zoom.libtools.lifecycle;

import android.os.SystemClock;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmAppUtils;
import us.zoom.libtools.utils.ZmExceptionDumpUtils;

/**
 * Live data that tracks observers registered through
 * {@link ZmMutableLiveData#newobserve(LifecycleOwner, Observer)} or
 * {@link ZmMutableLiveData#newobserveForever(Observer)}.
 * <p>
 * Such observers are kept in {@link ZmMutableLiveData#unActivateObservers} until the next
 * {@link ZmMutableLiveData#setValue(Object)}; while they are there, the value held at
 * registration time is not delivered to them, unless a dispatch is pending.
 * Use {@link ZmMutableLiveData#setNeedSticky(boolean)} before
 * {@link ZmMutableLiveData#setValue(Object)} to keep the value for later observers.
 * <p>
 * If picture-in-picture mode must be handled, use
 * {@link ZmMutableLiveData#ZmMutableLiveData(boolean, boolean)} and call
 * {@link ZmMutableLiveData#onPictureInPictureModeChanged(boolean)} when the mode changes.
 */
public class ZmMutableLiveData<T> extends MutableLiveData<T> {

    private static final String logTag = "ZmMutableLiveData";

    /**
     * Holds the caller's observers, not their ZmObserver wrappers. Every setValue empties it, so
     * each observer waits for at most one setValue.
     */
    protected HashSet<Observer<? super T>> unActivateObservers = new HashSet<>();
    private final HashSet<Observer<? super T>> pendingObservers = new HashSet<>();
    /**
     * One flag shared by all observers; the first wrapper that delivers consumes it for everyone.
     */
    protected final AtomicBoolean dispatchPending = new AtomicBoolean(false);
    protected final AtomicBoolean cacheCleared = new AtomicBoolean(false);

    protected boolean inPictureInPictureMode = false;
    protected boolean needSticky = false;

    /**
     * Stays -1 until the first setValue; then milliseconds from SystemClock.elapsedRealtime.
     */
    private long lastUpdateTime = -1;

    protected final boolean needCachePipMode;

    public ZmMutableLiveData() {
        needCachePipMode = false;
    }

    public ZmMutableLiveData(T value, boolean needCachePipMode, boolean inPipMode) {
        super(value);
        this.needCachePipMode = needCachePipMode;
        this.inPictureInPictureMode = inPipMode;
    }

    public ZmMutableLiveData(boolean needCachePipMode, boolean inPipMode) {
        this.needCachePipMode = needCachePipMode;
        this.inPictureInPictureMode = inPipMode;
    }

    public void clearAllObserve(LifecycleOwner lifecycleOwner) {
        // Empties the whole set, including observers of other owners, which then take the next
        // change they see.
        unActivateObservers.clear();
        // Goes to super directly, because this class's removeObservers reports a misuse.
        super.removeObservers(lifecycleOwner);
    }

    /**
     * Skips the next change that reaches an observer created by this class.
     */
    public void clearChache() {
        cacheCleared.set(true);
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * @return false while {@link ZmMutableLiveData#needCachePipMode} is true and in PIP mode,
     * else super.hasActiveObservers, which depends on the lifecycle owners
     */
    @Override
    public boolean hasActiveObservers() {
        return needCachePipMode ? !inPictureInPictureMode && super.hasActiveObservers() : super.hasActiveObservers();
    }

    public boolean isNeedCachePipMode() {
        return needCachePipMode;
    }

    /**
     * @param owner    LifecycleOwner which controls the observer
     * @param observer The observer that will receive the events
     * @return obj of {@link ZmObserver}
     */
    public ZmObserver<T> newobserve(LifecycleOwner owner, Observer<? super T> observer) {
        unActivateObservers.add(observer);
        ZmObserver<T> zmObserver = new ZmObserver<T>(observer) {
            @Override
            public void onChanged(T t) {
                // The sets and flags here are plain fields, so delivery is expected on the main
                // thread only.
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observe onChanged");
                }
                // a cleared cache drops this event
                if (cacheCleared.compareAndSet(true, false)) {
                    return;
                }
                // dispatch if the observer has seen a setValue since registering,
                // or if a dispatch is still pending
                if (!unActivateObservers.contains(observer) || dispatchPending.compareAndSet(true, false)) {
                    if (needCachePipMode) {
                        // A skipped value is not stored per observer; leaving PIP resends the
                        // then-current value instead.
                        if (inPictureInPictureMode) {
                            // in PIP mode, remember the observer and dispatch later
                            pendingObservers.add(observer);
                            return;
                        }
                        // Only adds in this branch fill pendingObservers, so it stays empty when
                        // needCachePipMode is false.
                        pendingObservers.remove(observer);
                    }

                    try {
                        // Cleared even when the observer passed on the first condition, so a later
                        // registrant will not get the held value.
                        dispatchPending.set(false);
                        observer.onChanged(t);
                    } catch (RuntimeException runtimeException) {
                        ZmExceptionDumpUtils.throwRuntimeException(runtimeException);
                    }
                }
            }
        };

        observe(owner, zmObserver);
        return zmObserver;
    }

    /**
     * same as {@link ZmMutableLiveData#newobserve(LifecycleOwner, Observer)}, without PIP handling
     *
     * @param observer The observer to add.
     * @return obj of {@link ZmObserver}
     */
    public ZmObserver<T> newobserveForever(Observer<? super T> observer) {
        unActivateObservers.add(observer);
        ZmObserver<T> foreverObserver = new ZmObserver<T>(observer) {
            @Override
            public void onChanged(T t) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observeForever onChanged");
                }

                if (cacheCleared.compareAndSet(true, false)) {
                    return;
                }

                if (!unActivateObservers.contains(observer) || dispatchPending.compareAndSet(true, false)) {
                    try {
                        dispatchPending.set(false);
                        observer.onChanged(t);
                    } catch (RuntimeException runtimeException) {
                        ZmExceptionDumpUtils.throwRuntimeException(runtimeException);
                    }
                }
            }
        };
        observeForever(foreverObserver);
        return foreverObserver;
    }

    public void newremoveObserver(ZmObserver<? super T> observer) {
        // The sets hold the wrapped observer, while super holds the wrapper.
        unActivateObservers.remove(observer.observer);
        if (needCachePipMode) {
            pendingObservers.remove(observer.observer);
        }
        super.removeObserver(observer);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Any registration resets needSticky, so setNeedSticky(true) affects only setValue calls
        // made before the next registration.
        needSticky = false;
        super.observe(owner, observer);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        needSticky = false;
        super.observeForever(observer);
    }

    /**
     * @param pipModeEnable if in PIP mode
     */
    public void onPictureInPictureModeChanged(boolean pipModeEnable) {
        // Without PIP caching, a mode change is ignored; a repeat of the current mode passes, but
        // with no pending observers nothing is resent.
        if (!needCachePipMode && inPictureInPictureMode != pipModeEnable) {
            return;
        }
        inPictureInPictureMode = pipModeEnable;
        // leaving PIP mode, push pending
        if (!pipModeEnable) {
            if (hasObservers() && hasPendingObservers()) {
                // Resends the current value to every observer, not just pending ones, and also
                // updates lastUpdateTime.
                setValue(getValue());
            }
        }
    }

    @Override
    public void postValue(T value) {
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwRuntimeException(new IllegalThreadStateException("value=" + value));
        }

        ZMLog.d(logTag, "postValue mUnActivateObservers size=%d hasActiveObservers=%b"
                , unActivateObservers.size(), hasActiveObservers());

        // A post made after clearChache is not swallowed by it.
        cacheCleared.set(false);
        super.postValue(value);
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        ZmExceptionDumpUtils.throwRuntimeException(new RuntimeException("can not call removeObservers"));
        super.removeObservers(owner);
    }

    /**
     * Sets the sticky flag, so that the next setValue is kept for later observers.
     *
     * @param needSticky flag.
     */
    public void setNeedSticky(boolean needSticky) {
        this.needSticky = needSticky;
    }

    @Override
    public void setValue(T value) {
        ZMLog.d(logTag, "setValue mUnActivateObservers size=%d hasActiveObservers=%b"
                , unActivateObservers.size(), hasActiveObservers());

        // allow dispatch of this value to observers registered before it
        if (hasObservers() || needSticky) {
            // With no observers and no sticky request, the flag keeps its earlier state rather
            // than being cleared.
            dispatchPending.set(true);
        }

        cacheCleared.set(false);
        // Done before super.setValue, so the delivery it triggers already passes the membership
        // check.
        unActivateObservers.clear();

        lastUpdateTime = SystemClock.elapsedRealtime();

        super.setValue(value);
    }

    /**
     * whether has observers which had changed but not be dispatched
     *
     * @return true for has pending observers
     */
    protected boolean hasPendingObservers() {
        return !pendingObservers.isEmpty();
    }
}
