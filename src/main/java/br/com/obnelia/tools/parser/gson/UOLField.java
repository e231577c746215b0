/*
 * Generic serializable holder for one mutable value of type T, null until set by the one-argument
 * constructor or setValue.
 */
package br.com.obnelia.tools.parser.gson;

import java.io.Serializable;

public abstract class UOLField<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T mValue;

    public UOLField() {}

    public UOLField(T value) {
        this.mValue = value;
    }

    public T getValue() {
        return mValue;
    }

    public void setValue(T field) {
        this.mValue = field;
    }
}
