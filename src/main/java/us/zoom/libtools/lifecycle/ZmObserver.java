/*
 * Abstract observer holding a wrapped observer; subclasses decide in onChanged whether to forward
 * each change to it.
 */
package us.zoom.libtools.lifecycle;

import androidx.lifecycle.Observer;

public abstract class ZmObserver<T> implements Observer<T> {
    protected final Observer<? super T> observer;

    protected ZmObserver(Observer<? super T> observer) {
        this.observer = observer;
    }

    @Override
    public abstract void onChanged(T t);
}
