package functions;

import rx.functions.Func5;

/**
 * Combines the latest values of five streams into one result; it is the Func5 that
 * Observable.combineLatest takes.
 */
public interface Combiner5<T1, T2, T3, T4, T5, R> extends Func5<T1, T2, T3, T4, T5, R> {

    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);

    @Override
    default R call(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5) {
        return apply(t1, t2, t3, t4, t5);
    }
}
