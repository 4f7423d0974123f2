// Stand-in for com.github.kongpf8848.rx.math.operators.OperatorSum (served by no registry), over RxJava 2.
package com.github.kongpf8848.rx.math.operators;

import io.reactivex.Observable;

public final class OperatorSum {
    private OperatorSum() {
    }

    public static Observable<Integer> sumIntegers(Observable<Integer> source) {
        return source.reduce(0, Integer::sum).toObservable();
    }
}
