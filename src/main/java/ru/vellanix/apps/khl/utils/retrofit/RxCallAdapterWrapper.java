/*
 * Wraps a Retrofit RxJava call adapter so that errors from Observable, Single and Completable
 * calls pass through an ApiErrorParser before reaching subscribers. The constructor classifies the
 * declared return type once, by its raw class. adapt lets the wrapped adapter build the reactive
 * object, then attaches onErrorResumeNext for the matching kind. Every error goes through
 * transform, which re-emits the processed error as Observable.error and converts it for Single or
 * Completable. Other return types come back as the wrapped adapter built them.
 */
package ru.vellanix.apps.khl.utils.retrofit;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;

import ru.vellanix.apps.khl.R;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;

final class RxCallAdapterWrapper<T> implements CallAdapter<R, Object> {

    private static final int TYPE_OBSERVABLE = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_COMPLETABLE = 4;
    private static final int TYPE_UNKNOWN = -1;

    private final CallAdapter<R, Object> mAdapter;
    private final ApiErrorParser<?> mErrorParser;
    /**
     * Return-type kind fixed in the constructor; TYPE_UNKNOWN leaves the adapted object untouched.
     */
    private final int mType;


    @SuppressWarnings("unchecked")
    public RxCallAdapterWrapper(Type returnType, CallAdapter<R, Object> wrapped, ApiErrorParser<?> errorParser){
        this.mAdapter = wrapped;
        this.mErrorParser = errorParser;
        mType = getType(returnType);
    }

    @Override
    public Type responseType() {
        return mAdapter.responseType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object adapt(Call<R> call) {
        // The cast in each branch depends on mType matching the raw class of the object the
        // wrapped adapter returned for this return type.
        final Object object = mAdapter.adapt(call);
        switch (mType) {
            case TYPE_OBSERVABLE: {
                return ((Observable) object).onErrorResumeNext((Func1) error -> transform((Throwable) error));
            }
            case TYPE_SINGLE: {
                return ((Single) object).onErrorResumeNext((Func1) error -> transformToSingle((Throwable) error));
            }
            case TYPE_COMPLETABLE: {
                return ((Completable) object).onErrorResumeNext(this::transformToCompletable);
            }
            default:
            case TYPE_UNKNOWN:
                return object;
        }
    }

    private Observable transform(Throwable t) {
        return Observable.error(processError(t, mErrorParser));
    }

    private Single transformToSingle(Throwable t) {
        return transform(t).toSingle();
    }

    private Completable transformToCompletable(Throwable t) {
        return transform(t).toCompletable();
    }

    /**
     * Errors that are not HttpException are returned unchanged. For an HttpException the error
     * body is read as a string and closed, then the parser is given the code, the message, the
     * body and, when available, the requested URL.
     */
    private static Throwable processError(Throwable t, ApiErrorParser<?> errorParser) {
        if (t instanceof HttpException) {
            final HttpException httpException = (HttpException) t;
            String body = null;
            final ResponseBody responseBody = httpException.response().errorBody();
            if (responseBody != null) {
                try {
                    // If reading fails, body stays null, so the parser is skipped and the original
                    // exception is kept.
                    body = responseBody.string();
                } catch (IOException ignored) {
                    // Fallback
                } finally {
                    responseBody.close();
                }
            }
            HttpUrl requestedUrl = null;
            try {
                // Reading the URL from the raw OkHttp response is best-effort: any throwable here
                // only leaves requestedUrl null, which selects the parser overload without a URL.
                final Response response = httpException.response().raw();
                requestedUrl = response.request().url();
                response.close();
            } catch (Throwable ignored) {}
            // The parser result replaces the original error unless it is null.
            Throwable parsed = null;
            // For example, a 404 with a body and a URL uses the four-argument overload, a body
            // without a URL uses the three-argument one, and with no body neither is called and t
            // is returned as is.
            if (body != null && requestedUrl != null) {
                parsed = errorParser.parseError(requestedUrl, httpException.code(), httpException.message(), body);
            } else if (body != null) {
                parsed = errorParser.parseError(httpException.code(), httpException.message(), body);
            }
            if (parsed != null) {
                t = parsed;
            }
        }
        return t;
    }


    /**
     * Only the raw class matters, so Observable<Foo> and a raw Observable both map to
     * TYPE_OBSERVABLE.
     */
    private static int getType(Type type) {
        final Class<?> clazz = getRawType(type);
        if (clazz == Observable.class) {
            return TYPE_OBSERVABLE;
        } else if (clazz == Completable.class) {
            return TYPE_COMPLETABLE;
        } else if (clazz == Single.class) {
            return TYPE_SINGLE;
        } else {
            return TYPE_UNKNOWN;
        }
    }

    private static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            // Type is a normal class.
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;

            // getRawType() returns Type instead of Class, so it has to be checked.
            Type rawType = parameterizedType.getRawType();
            if (!(rawType instanceof Class)) {
                throw new IllegalArgumentException();
            }
            return (Class<?>) rawType;
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // An empty array of the component's raw class yields the matching array class, e.g.
            // List<String>[] gives List[].
            return Array.newInstance(getRawType(componentType), 0).getClass();
        } else if (type instanceof TypeVariable) {
            // We could use the variable's bounds, but that won't work if there are multiple.
            // Having a raw type that's more general than necessary is okay.
            return Object.class;
        } else if (type instanceof WildcardType) {
            // Uses the first upper bound, so ? extends Observable<X> resolves to Observable and an
            // unbounded ? resolves to Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        } else {
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                    + "GenericArrayType, but <" + type + "> is of type " + type.getClass().getName());
        }
    }


}
