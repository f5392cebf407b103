/*
 * Answers attribute lookups lazily: instead of one TypedArray for all attributes, each getter
 * resolves a single attribute through obtainStyledAttributes, reads slot 0 and recycles the result
 * before returning. The caller's index selects the attribute id from the array copied at
 * construction, and the stored AttributeSet and default style values are reused on every lookup.
 */
package ru.vellanix.apps.khl.utils.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Arrays;

final class AppCompatTypedArrayJB implements AppCompatTypedArray {

    /**
     * One-slot attribute buffer shared by every call of every instance; obtainStyledAttribute
     * overwrites its slot before each lookup.
     */
    private static final int[] ATTR = new int[1];

    private boolean      mRecycled;
    private final int[]       mAttributes;
    private final Context     mContext;
    private final AttributeSet      mAttributeSet;
    private final int mDefStyleAttr;
    private final int mDefStyleRes;


    AppCompatTypedArrayJB(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        mContext = context;
        mAttributeSet = set;
        // Copied so later changes to the caller's array do not alter which attribute an index
        // resolves to; a null array throws here.
        mAttributes = Arrays.copyOf(attrs, attrs.length);
        mDefStyleAttr = defStyleAttr;
        mDefStyleRes = defStyleRes;
    }

    @Override
    public Drawable getDrawable(int index) {
        // Maps index to attribute id, e.g. attrs {A, B} and getDrawable(1) resolve B alone; an
        // index outside attrs throws ArrayIndexOutOfBoundsException.
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getDrawable(0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getColorStateList(0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getBoolean(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public float getDimension(int index, float defValue) {
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getDimension(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getDimensionPixelSize(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public int getResourceId(int index, int defValue) {
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getResourceId(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public String getString(int index) {
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getString(0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public int getColor(int index, int defValue) {
        TypedArray typedArray = obtainStyledAttribute(mAttributes[index]);
        try {
            return typedArray.getColor(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Resolves one attribute against the stored AttributeSet, default style attribute and default
     * style resource, in a fresh TypedArray the caller must recycle.
     */
    private TypedArray obtainStyledAttribute(int styleAttribute) {
        ATTR[0] = styleAttribute;
        return mContext.obtainStyledAttributes(mAttributeSet, ATTR, mDefStyleAttr, mDefStyleRes);
    }

    private void assertRecycled() {
        if (mRecycled) {
            throw new RuntimeException("Cannot make calls to a recycled instance!");
        }
    }

    /**
     * Each getter already recycled its own TypedArray, so there is nothing to release here; this
     * only sets the flag.
     */
    @Override
    public void recycle() {
        mRecycled = true;
    }
}
