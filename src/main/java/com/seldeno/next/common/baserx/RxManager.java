package com.seldeno.next.common.baserx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Holds one screen's subscriptions: event-bus listeners registered with {@link #on} and streams
 * added with {@link #add}; {@link #clear} ends them all. Events posted with {@link #post} reach
 * every listener of the tag, in every RxManager, on the main thread.
 */
public class RxManager {
    /** The bus: the subjects of all registered listeners, per tag. */
    private static final Map<Object, List<Subject<Object>>> bus = new ConcurrentHashMap<>();

    private final Map<String, Subject<Object>> subjects = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Calls consumer on the main thread for every event posted under eventName. */
    @SuppressWarnings("unchecked")
    public <T> void on(String eventName, final Consumer<T> consumer) {
        Subject<Object> subject = PublishSubject.create().toSerialized();
        List<Subject<Object>> list = bus.get(eventName);
        if (list == null) {
            synchronized (bus) {
                list = bus.get(eventName);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    bus.put(eventName, list);
                }
            }
        }
        list.add(subject);
        Subject<Object> old = subjects.put(eventName, subject);
        if (old != null) {
            list.remove(old);
        }
        disposables.add(subject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        ((Consumer<Object>) consumer).accept(event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /** Sends content to every listener of tag. */
    public void post(Object tag, Object content) {
        List<Subject<Object>> list = bus.get(tag);
        if (list != null) {
            for (Subject<Object> subject : list) {
                subject.onNext(content);
            }
        }
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Ends every subscription and unregisters this manager's listeners. */
    public void clear() {
        disposables.clear();
        for (Map.Entry<String, Subject<Object>> entry : new ArrayList<>(subjects.entrySet())) {
            List<Subject<Object>> list = bus.get(entry.getKey());
            if (list != null) {
                list.remove(entry.getValue());
            }
        }
        subjects.clear();
    }
}
