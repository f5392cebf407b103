/*
 * Retrofit CallAdapter factory that asks an RxJava call adapter factory for each adapter and wraps
 * the result in RxCallAdapterWrapper, so the shared ApiErrorParser sees the HTTP errors of every
 * reactive call it serves.
 */
package ru.vellanix.apps.khl.utils.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RxJavaErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    private final RxJavaCallAdapterFactory mFactory;
    private final ApiErrorParser<?> mErrorParser;

    public RxJavaErrorHandlingCallAdapterFactory(RxJavaCallAdapterFactory factory, ApiErrorParser<?> errorParser){
        this.mFactory = factory;
        this.mErrorParser = errorParser;
    }

    public static RxJavaErrorHandlingCallAdapterFactory create(RxJavaCallAdapterFactory factory, ApiErrorParser<?> errorParser) {
        return new RxJavaErrorHandlingCallAdapterFactory(factory, errorParser);
    }

    public static RxJavaErrorHandlingCallAdapterFactory create(ApiErrorParser<?> errorParser) {
        // Uses the stock RxJavaCallAdapterFactory with its default settings.
        return new RxJavaErrorHandlingCallAdapterFactory(RxJavaCallAdapterFactory.create(), errorParser);
    }

    @SuppressWarnings("unchecked")
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared return type is passed on so the wrapper can choose its error hook by raw
        // class.
        final CallAdapter wrapped = mFactory.get(type, annotations, retrofit);
        return new RxCallAdapterWrapper(type, wrapped, mErrorParser);
    }
}
