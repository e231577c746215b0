package br.com.obnelia.tools.ads.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Um tamanho (crop) de propaganda, em dp: {"x": 300, "y": 250}.
 */
public class SizeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mX;
    private int mY;

    public int getX() {
        return mX;
    }

    @JsonSetter("x")
    public void setX(final int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    @JsonSetter("y")
    public void setY(final int y) {
        mY = y;
    }
}
